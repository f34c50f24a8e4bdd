/*
 * Shared string constants: the http and https URL prefixes, plus the key names and key prefixes
 * used for repeat-submit checks, access tokens, OSS upload signatures and mini-program short-link
 * tokens.
 */
package org.example.common.constant;

public interface Constants {

    /**
     * http请求
     */
    String HTTP = "http://";

    /**
     * https请求
     */
    String HTTPS = "https://";


    /**
     * 重复提交前缀key
     */
    String REPEAT_SUBMIT_KEY="repeat_submit:";



    /**
     * access_token key
     */
    String  ACCESS_TOKEN = "access_token";




    /**
     * oss 上传签名 redis_key
     */
    String OSS_POST_SIGNATURE = "oss:post:signature";


    /**
     * 微信小程序短链token_key
     */
    String WX_MA_SHORT_LINK_TOKEN_KEY = "wx:ma:shortLink:token:";

}
