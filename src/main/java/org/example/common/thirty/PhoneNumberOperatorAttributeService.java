/*
 * Single lookup contract: a phone number goes in, and its carrier and region attributes come out.
 */
package org.example.common.thirty;

import org.example.common.thirty.entity.PhoneNumberAttribute;

/**
 * 查询手机号码运行商
 */
public interface PhoneNumberOperatorAttributeService {

    PhoneNumberAttribute queryPhoneAttribute(String phoneNumber);

}
