/*
 * Serializable carrier and region result for one phone number. Lombok's @AllArgsConstructor takes
 * all seven fields in declaration order, from basicCarrier through code, so adding or reordering
 * fields changes that constructor's signature for every caller.
 */
package org.example.common.thirty.entity;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

@AllArgsConstructor
@Data
public class PhoneNumberAttribute implements Serializable {

    /*
    基础运营商
     */
    public String basicCarrier;

    /**
     * 运营商
     */
    public String carrier;
    /**
     * 城市
     */
    public String city;
    /**
     * 是否携号转网
     */
    public Boolean isNumberPortability;
    /**
     * 号段
     */
    public Long numberSegment;
    /**
     * 省份
     */
    public String province;

    /**
     * 阿里云返回状态码
     */
    private String code;


}
