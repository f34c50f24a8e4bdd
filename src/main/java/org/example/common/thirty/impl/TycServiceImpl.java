/*
 * Searches companies by keyword and page with an HTTP GET that sends the configured token as
 * Authorization. Each entry of result.items in the JSON reply becomes a Company.
 */
package org.example.common.thirty.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;
import cn.hutool.core.map.MapUtil;
import cn.hutool.http.HttpRequest;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import java.util.List;
import java.util.stream.Collectors;

import org.example.common.exception.ApiCallException;
import org.example.common.thirty.TycService;
import org.example.common.thirty.entity.Company;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class TycServiceImpl implements TycService {

    @Value("${tyc.url}")
    private String url;
    @Value("${tyc.token}")
    private String token;

    @Override
    public List<Company> queryCompanyInfo(String keyword, Integer pageNo) {
        JSONObject reply = JSONUtil.parseObj(HttpRequest.get(url).form("word", keyword).form("pageNum", pageNo)
                .header("Authorization", token).execute().body());
        // A reply without error_code counts as success; any non-zero code throws ApiCallException
        // with the reply's reason.
        if (reply.getInt("error_code", 0) != 0) {
            throw new ApiCallException(reply.getStr("reason"));
        }
        // Only id is renamed, to companyId; every other field is copied when its name matches.
        CopyOptions options = CopyOptions.create().setFieldMapping(MapUtil.of("id", "companyId"));
        return reply.getByPath("result.items", JSONArray.class).stream()
                .map(item -> BeanUtil.toBean(item, Company.class, options)).collect(Collectors.toList());
    }
}
