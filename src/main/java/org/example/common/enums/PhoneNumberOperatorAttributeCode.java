/*
 * Lists the status code strings a phone-number lookup can report, each with a Chinese description;
 * Lombok's @Getter on the two fields generates getCode and getInfo.
 */
package org.example.common.enums;

import lombok.Getter;

public enum PhoneNumberOperatorAttributeCode {

    OK("OK", "成功"),
    INVALID_PARAMETER("InvalidParameter", "手机号错误"),
    PHONE_NUMBER_NOT_FOUND("PhoneNumberNotfound", "手机号查询不到归属地"),
    /**
     * Unlike the other codes, this code string carries an isp. prefix.
     */
    UNKNOWN("isp.UNKNOWN", "未知错误"),
    REQUEST_FREQUENCY_LIMIT("RequestFrequencyLimit", "请求频繁");

    @Getter
    private final String code;
    @Getter
    private final String info;

    PhoneNumberOperatorAttributeCode(final String code, final String info) {
        this.code = code;
        this.info = info;
    }
}
