package org.example.common.thirty.entity;

import java.io.Serializable;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 短链接生成请求体
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class ShortLinkGenerateRequest implements Serializable {
    /**
     * 长链接
     */
    private String longUrl;

    /**
     *   查询参数
     */
    private  Map<String, Object> query;

    /**
     * 微信小程序appId
     */
    private String appId;

    /**
     * 微信小程序密钥
     */
    private String secret;






}
