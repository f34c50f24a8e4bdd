/*
 * Wraps EasyExcel to read sheet rows into beans with per-row validation, to write bean lists to a
 * stream or to a named sheet, to fill a template, and to set HTTP download headers. Reading counts
 * each row the listener receives and skips beans whose fields are all null. For the rest it stores
 * the row counter, and any validation errors, into optional fields by reflection. writeSheet
 * leaves creating and closing the ExcelWriter to the caller.
 */
package org.example.common.util;

import cn.hutool.core.util.ReflectUtil;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.read.builder.ExcelReaderBuilder;
import com.alibaba.excel.read.listener.ReadListener;
import com.alibaba.excel.write.builder.ExcelWriterSheetBuilder;
import com.alibaba.excel.write.metadata.WriteSheet;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.servlet.http.HttpServletResponse;

import org.springframework.util.CollectionUtils;

public class ExcelUtil {

    /**
     * 读取Excel
     * @param inputStream excel输入流
     * @param clazz 映射实体
     * @param headRowNumber 表头行数
     * @return list 数据集合
     * @param <T> T
     */
    public static <T> List<T> read(InputStream inputStream, Class<T> clazz, Integer headRowNumber) {
        // The listener fills this list, and doRead runs synchronously, so the list is complete
        // when returned.
        List<T> list = new ArrayList<>();
        // headRowNumber rows are treated as header and not delivered; ignoreEmptyRow drops blank
        // rows before invoke.
        EasyExcel.read(inputStream, clazz, new ReadListener<T>() {
            // Counts delivered rows from the first data row, so with one header row the third data
            // row gets 3 (sheet row 4).
            private int index = 0;
            @Override
            public void invoke(T data, AnalysisContext analysisContext) {
                // Incremented before the all-null check, so skipped rows still advance the
                // numbering of later rows.
                index++;
                if (ValidateUtil.isAllFieldNull(data)) {
                    return;
                }
                try {
                    // getField yields null when the class lacks the field, so index and errorMsg
                    // are optional; if present they must accept these values or set throws.
                    Field indexField = ReflectUtil.getField(clazz, "index");
                    if (Objects.nonNull(indexField)) {
                        indexField.setAccessible(true);
                        indexField.set(data, index);
                    }
                    // Failing rows are still added, carrying errorMsg, so the caller can report
                    // them.
                    List<String> errorList = ValidateUtil.validateBean(data);
                    if (!CollectionUtils.isEmpty(errorList)) {
                        Field errorMsgField = ReflectUtil.getField(clazz, "errorMsg");
                        if (Objects.nonNull(errorMsgField)) {
                            errorMsgField.setAccessible(true);
                            // For example, row 3 with errors a and b reads "第3行数据校验失败，错误信息：a,b".
                            errorMsgField.set(data, "第" + index + "行数据校验失败，错误信息：" + String.join(",", errorList));
                        }
                    }
                } catch (IllegalAccessException e) {
                    // Aborts the whole read.
                    throw new RuntimeException(e);
                }
                list.add(data);
            }

            @Override
            public void doAfterAllAnalysed(AnalysisContext analysisContext) {
            }
        }).ignoreEmptyRow(true).headRowNumber(headRowNumber).sheet().doRead();
        return list;
    }

    /**
     * One default sheet, with headers taken from clazz.
     */
    public static <T> void write(OutputStream outputStream, List<T> data, Class<T> clazz) {
        EasyExcel.write(outputStream, clazz).sheet().doWrite(data);
    }

    /**
     * 导出excel时 对应字段如果不需要导出该字段 传对应参数
     * @param outputStream 输出流
     * @param data 实体集合
     * @param excludeColumnFiledNames 排除字段
     * @param clazz 实体类
     * @param <T> T
     */
    public static <T> void write(OutputStream outputStream, List<T> data, List<String> excludeColumnFiledNames, Class<T> clazz) {
        // Exclusions are matched against Java field names of clazz.
        EasyExcel.write(outputStream, clazz).sheet().excludeColumnFiledNames(excludeColumnFiledNames).doWrite(data);
    }

    /**
     * Repeated calls with different sheetNo on one writer build a multi-sheet workbook.
     */
    public static <T> void writeSheet(ExcelWriter writer, int sheetNo, String sheetName, Class<T> clazz, List<String> excludeColumnFiledNames, List<T> data) {
        WriteSheet writeSheet = EasyExcel.writerSheet(sheetNo, sheetName).head(clazz).excludeColumnFiledNames(excludeColumnFiledNames).build();
        writer.write(data, writeSheet);
    }

    /**
     * 按模版生成Excel
     * @param inputStream excel模版输入流
     * @param data 填充数据
     * @param clazz 实体类
     */
    public static <T> OutputStream fillExcel(InputStream inputStream, List<T> data, Class<T> clazz) {
        // The whole filled workbook is buffered in memory.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // Only the template's first sheet is filled.
        EasyExcel.write(os, clazz).withTemplate(inputStream).sheet(0).doFill(data);
        return os;
    }

    /**
     * Response设置Excel信息
     * @param response Response
     */
    public static void setResponseHeader(HttpServletResponse response, String fileName) throws UnsupportedEncodingException {
        response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet;charset=utf-8");
        response.setCharacterEncoding("utf-8");
        // URL-encoding keeps non-ASCII names intact, with spaces becoming '+'; ".xlsx" is
        // appended, so pass the name without an extension.
        response.setHeader("Content-disposition", "attachment;filename=" + URLEncoder.encode(fileName, "UTF-8") + ".xlsx");
        // Lets cross-origin browser scripts read the filename header.
        response.setHeader("Access-Control-Expose-Headers", "Content-disposition");
    }
}
