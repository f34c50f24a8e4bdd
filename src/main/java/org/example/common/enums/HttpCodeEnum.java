/*
 * Pairs each outcome with an HTTP-style status number and a Chinese description; the HttpCodeEnum
 * constructor of ServiceException uses that description as its message.
 */
package org.example.common.enums;

public enum  HttpCodeEnum {

    SUCCESS(200,"操作成功"),
    ERROR(500,"操作失败"),
    PARAM_ERROR(400,"参数错误"),
    UNAUTHORIZED(401,"未登录"),
    FORBIDDEN(403,"未授权");

    private final int code;
    private final String desc;

    HttpCodeEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }


}
