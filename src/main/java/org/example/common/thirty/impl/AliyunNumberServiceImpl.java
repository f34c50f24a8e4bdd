/*
 * Calls Aliyun's number service through one SDK client built after injection from the access keys.
 * Both public methods go through call, which splits the configured endpoint into protocol and
 * host, adds the AuthCode and the given name/value pairs, and parses the reply body as JSON.
 * queryPhoneAttribute copies Data only when Code matches the OK code, but always returns the Code.
 * validateIdentityCard is true only when Data.IsConsistent is the string 1.
 */
package org.example.common.thirty.impl;

import cn.hutool.core.util.URLUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import com.aliyuncs.CommonRequest;
import com.aliyuncs.DefaultAcsClient;
import com.aliyuncs.IAcsClient;
import com.aliyuncs.exceptions.ClientException;
import com.aliyuncs.http.MethodType;
import com.aliyuncs.http.ProtocolType;
import com.aliyuncs.profile.DefaultProfile;

import java.net.URL;

import javax.annotation.PostConstruct;

import org.example.common.enums.PhoneNumberOperatorAttributeCode;
import org.example.common.exception.ApiCallException;
import org.example.common.thirty.IdentityCardService;
import org.example.common.thirty.PhoneNumberOperatorAttributeService;
import org.example.common.thirty.entity.PhoneNumberAttribute;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 阿里云号码百科：手机号归属与身份证二要素核验
 */
@Service
public class AliyunNumberServiceImpl implements PhoneNumberOperatorAttributeService, IdentityCardService {

    @Value("${aliyun.dytns.endpoint}")
    private String endpoint;
    @Value("${aliyun.dytns.auth-code}")
    private String authCode;
    @Value("${aliyun.access-key-id}")
    private String accessKeyId;
    @Value("${aliyun.access-key-secret}")
    private String accessKeySecret;

    private IAcsClient client;

    @PostConstruct
    public void init() {
        client = new DefaultAcsClient(DefaultProfile.getProfile("cn-hangzhou", accessKeyId, accessKeySecret));
    }

    @Override
    public PhoneNumberAttribute queryPhoneAttribute(String phoneNumber) {
        JSONObject reply = call("DescribePhoneNumberOperatorAttribute", "InputNumber", phoneNumber, "Mask", "NORMAL");
        String code = reply.getStr("Code");
        // For any other code the fields are read from an empty object, so every attribute is null
        // and only the returned code shows the outcome.
        JSONObject data = PhoneNumberOperatorAttributeCode.OK.getCode().equals(code) ? reply.getJSONObject("Data") : new JSONObject();
        return new PhoneNumberAttribute(data.getStr("BasicCarrier"), data.getStr("Carrier"), data.getStr("City"),
                data.getBool("IsNumberPortability"), data.getLong("NumberSegment"), data.getStr("Province"), code);
    }

    @Override
    public boolean validateIdentityCard(String name, String idCard) {
        JSONObject reply = call("CertNoTwoElementVerification", "CertName", name, "CertNo", idCard);
        // A missing Data or IsConsistent gives null here, which counts as false.
        return "1".equals(reply.getByPath("Data.IsConsistent", String.class));
    }

    /**
     * params must come as name, value pairs; with an odd count, the lookup of the last name's
     * value throws ArrayIndexOutOfBoundsException.
     */
    private JSONObject call(String action, String... params) {
        URL url = URLUtil.url(endpoint);
        CommonRequest request = new CommonRequest();
        request.setSysMethod(MethodType.POST);
        // The endpoint's scheme picks the protocol (http or https); any other scheme makes valueOf
        // throw IllegalArgumentException.
        request.setSysProtocol(ProtocolType.valueOf(url.getProtocol().toUpperCase()));
        // The authority keeps any port from the endpoint, so a host:port endpoint is reached on
        // that port.
        request.setSysDomain(url.getAuthority());
        request.setSysVersion("2020-02-17");
        request.setSysAction(action);
        request.putQueryParameter("AuthCode", authCode);
        for (int i = 0; i < params.length; i += 2) {
            request.putQueryParameter(params[i], params[i + 1]);
        }
        try {
            return JSONUtil.parseObj(client.getCommonResponse(request).getData());
        } catch (ClientException e) {
            throw new ApiCallException(e.getMessage());
        }
    }
}
