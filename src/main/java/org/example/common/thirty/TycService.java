package org.example.common.thirty;

import java.util.List;

import org.example.common.thirty.entity.Company;

/**
 * 第三方天眼查询
 */
public interface TycService {

    /**
     * 查询公司信息
     * @param keyword 关键词
     * @param pageNo 第几页
     * @return 列表
     */
    List<Company> queryCompanyInfo(String keyword, Integer pageNo);

}
