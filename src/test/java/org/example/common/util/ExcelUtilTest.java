/*
 * Builds workbooks in memory with EasyExcel, runs them through ExcelUtil and reads the results
 * back to check reading with validation, column exclusion, named sheets, template filling and
 * download headers. Row is the model in every case: name must not be blank, and index and errorMsg
 * take no column, so that read can fill them in.
 */
package org.example.common.util;

import static org.junit.jupiter.api.Assertions.*;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.read.metadata.ReadSheet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;

class ExcelUtilTest {

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Row {
        @NotBlank(message = "姓名不能为空")
        private String name;
        private Integer age;
        @ExcelIgnore
        private Integer index;
        @ExcelIgnore
        private String errorMsg;
    }

    private static final List<Row> ROWS = Arrays.asList(new Row("张三", 20, null, null), new Row("李四", 30, null, null));

    /**
     * headRowNumber(0) returns every row, header included, as a map from column index to cell
     * text.
     */
    private static List<Map<Integer, String>> cells(byte[] xlsx) {
        return EasyExcel.read(new ByteArrayInputStream(xlsx)).headRowNumber(0).sheet().doReadSync();
    }

    @Test
    void readNumbersRowsValidatesAndSkipsEmptyRows() {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // With no head class all four lists become plain rows: a name header, a full row, a row
        // with only a note in the third column, and a row with an age but no name.
        EasyExcel.write(os).sheet().doWrite(Arrays.asList(Arrays.asList("name"), Arrays.asList("张三", 20),
                Arrays.asList(null, null, "备注"), Arrays.asList(null, 30)));
        List<Row> rows = ExcelUtil.read(new ByteArrayInputStream(os.toByteArray()), Row.class, 1);
        // The note-only row sets no Row field and is dropped, which leaves two rows.
        assertEquals(2, rows.size());
        assertEquals(1, rows.get(0).getIndex());
        assertNull(rows.get(0).getErrorMsg());
        // index counts data rows from 1, with the dropped row still counted, so the nameless row
        // is 3.
        assertEquals(3, rows.get(1).getIndex());
        assertEquals("第3行数据校验失败，错误信息：姓名不能为空", rows.get(1).getErrorMsg());
    }

    @Test
    void writeLeavesOutExcludedColumnAndWriteSheetAddsNamedSheets() {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        ExcelUtil.write(os, ROWS, Collections.singletonList("age"), Row.class);
        // With age excluded, the header row holds only name, at column 0.
        assertEquals(Collections.singletonMap(0, "name"), cells(os.toByteArray()).get(0));

        os = new ByteArrayOutputStream();
        ExcelWriter writer = EasyExcel.write(os).build();
        // Each call adds a sheet with the given index and name to the same writer; the workbook
        // bytes are complete only after finish.
        ExcelUtil.writeSheet(writer, 0, "一月", Row.class, Collections.emptyList(), ROWS);
        ExcelUtil.writeSheet(writer, 1, "二月", Row.class, Collections.emptyList(), ROWS.subList(0, 1));
        writer.finish();
        List<ReadSheet> sheets = EasyExcel.read(new ByteArrayInputStream(os.toByteArray())).build().excelExecutor().sheetList();
        assertEquals("一月", sheets.get(0).getSheetName());
        assertEquals("二月", sheets.get(1).getSheetName());
    }

    @Test
    void fillExcelFillsTemplate() {
        ByteArrayOutputStream template = new ByteArrayOutputStream();
        // The template's single row holds list placeholders, and fillExcel repeats that row for
        // each element of ROWS: row 0 gets the first name and row 1 the second age, 30.
        EasyExcel.write(template).sheet().doWrite(Collections.singletonList(Arrays.asList("{.name}", "{.age}")));
        ByteArrayOutputStream os = (ByteArrayOutputStream) ExcelUtil.fillExcel(new ByteArrayInputStream(template.toByteArray()), ROWS, Row.class);
        List<Map<Integer, String>> cells = cells(os.toByteArray());
        assertEquals("张三", cells.get(0).get(0));
        assertEquals("30", cells.get(1).get(1));
    }

    @Test
    void setResponseHeaderNamesDownload() throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        ExcelUtil.setResponseHeader(response, "报表 1");
        assertTrue(response.getContentType().contains("spreadsheetml.sheet"));
        // The name is URL-encoded with its space as + and gets .xlsx appended; the header is
        // exposed so that browser scripts can read it.
        assertEquals("attachment;filename=%E6%8A%A5%E8%A1%A8+1.xlsx", response.getHeader("Content-disposition"));
        assertEquals("Content-disposition", response.getHeader("Access-Control-Expose-Headers"));
    }
}
