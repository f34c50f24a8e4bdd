/*
 * Hands out IDs from Hutool's snowflake generator, as a Long or as a decimal string, or as a
 * 32-character hex UUID without hyphens.
 */
package org.example.common.id.impl;

import cn.hutool.core.util.IdUtil;
import org.example.common.enums.IdType;
import org.example.common.id.IdGenerateService;
import org.springframework.stereotype.Service;

@Service
public class IdGenerateServiceImpl implements IdGenerateService {

    @Override
    public Long nextId() {
        return IdUtil.getSnowflakeNextId();
    }

    @Override
    public String nextIdStr(IdType type) {
        // Only UUID is checked for, so SNOWFLAKE and a null type both give the snowflake string.
        return type == IdType.UUID ? IdUtil.simpleUUID() : IdUtil.getSnowflakeNextIdStr();
    }

    @Override
    public String nextIdStr() {
        return nextIdStr(IdType.SNOWFLAKE);
    }
}
