/*
 * Choices of string ID format: snowflake digits or a hyphen-free UUID.
 */
package org.example.common.enums;

/**
 * 主键生成类型
 */
public enum IdType {

    SNOWFLAKE,
    UUID
}
