package org.example.common.oss;

import java.io.InputStream;
import java.util.Map;

public interface OssService {


    /**
     * 上传文件
     * @param ins 文件流
     * @param fileName 文件名
     * @param isOverwrite 是否允许覆盖  true 允许 false 不允许
     * @return 返回oss文件名
     */
    String uploadObject(InputStream ins, String fileName, boolean isOverwrite);


    /**
     * 判断文件是否存在
     * @param fileName 文件名
     * @return 是否存在
     */
    Boolean exists(String fileName);


    /**
     * 上传阿里文件，不允许文件覆盖
     */
    String uploadObject(InputStream ins, String fileName);


    /**
     * Returns form fields for a direct post upload into dir; Constants.OSS_POST_SIGNATURE is the
     * matching redis key.
     */
    Map<String, Object> getPostSignature(String dir);
}
