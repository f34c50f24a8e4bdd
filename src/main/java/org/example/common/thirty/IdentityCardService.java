package org.example.common.thirty;

/**
 * 第三方身份证验证
 */
public interface IdentityCardService {

    /**
     * 身份证是否真实现存
     *
     * @param idCard 身份证
     * @param name 姓名
     * @return true 是
     */
    boolean validateIdentityCard(String name, String idCard);


}
