/*
 * Mutable company record, used as the element type of TycService search results; Lombok's @Data
 * generates getters, setters, equals, hashCode and toString. Registered capital and establishment
 * time are stored as plain strings, so this class does no parsing or format checking on them.
 */
package org.example.common.thirty.entity;

import lombok.Data;

@Data
public class Company {


    /**
     * 公司Id
     */
    private Long companyId;
    /**
     * 公司企业类型
     */
    private Integer companyType;
    /**
     * 公司企业状态
     */
    private String regStatus;
    /**
     * 注册资金
     */
    private String regCapital;
    /**
     * 公司类型
     */
    private Integer type;
    /**
     * 公司法人
     */
    private String legalPersonName;
    /**
     * 公司注册关系编码
     */
    private String regNumber;
    /**
     * 公司统一社会信息代码
     */
    private String creditCode;
    /**
     * 公司组织统一编码
     */
    private String orgNumber;
    /**
     * 公司成立时间
     */
    private String estiblishTime;
    /**
     * 公司名称
     */
    private String name;
    /**
     * 公司所属省份
     */
    private String base;


}
