/*
 * Stores files in one Aliyun OSS bucket and gives browsers a signed policy for posting to it
 * directly. Endpoint, bucket and keys come from properties, and init builds the single OSS client
 * that every method uses. getPostSignature keeps its result in one Redis entry and rebuilds it
 * only after that entry has expired or been removed.
 */
package org.example.common.oss.impl;

import com.aliyun.oss.OSS;
import com.aliyun.oss.OSSClientBuilder;
import com.aliyun.oss.common.utils.BinaryUtil;
import com.aliyun.oss.model.MatchMode;
import com.aliyun.oss.model.PolicyConditions;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.example.common.constant.Constants;
import org.example.common.exception.ServiceException;
import org.example.common.oss.OssService;
import org.redisson.api.RBucket;
import org.redisson.api.RedissonClient;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class AliyunOssServiceImpl implements OssService {

    // 直传签名有效期（秒）
    private static final long EXPIRE_SECONDS = 1800;

    @Value("${aliyun.oss.endpoint}")
    private String endpoint;
    @Value("${aliyun.oss.bucket}")
    private String bucket;
    @Value("${aliyun.access-key-id}")
    private String accessKeyId;
    @Value("${aliyun.access-key-secret}")
    private String accessKeySecret;
    @Resource
    private RedissonClient redissonClient;

    private OSS ossClient;

    @PostConstruct
    public void init() {
        ossClient = new OSSClientBuilder().build(endpoint, accessKeyId, accessKeySecret);
    }

    @Override
    public String uploadObject(InputStream ins, String fileName, boolean isOverwrite) {
        // With overwrite off, a key that already exists makes the call throw before anything is
        // sent, so the stored object is left as it was.
        if (!isOverwrite && exists(fileName)) {
            throw new ServiceException("文件已存在：" + fileName);
        }
        ossClient.putObject(bucket, fileName, ins);
        return fileName;
    }

    @Override
    public Boolean exists(String fileName) {
        return ossClient.doesObjectExist(bucket, fileName);
    }

    @Override
    public String uploadObject(InputStream ins, String fileName) {
        return uploadObject(ins, fileName, false);
    }

    @Override
    public Map<String, Object> getPostSignature(String dir) {
        // The cache key does not include dir, so while the entry lives every caller gets the map
        // built for the first dir, including its key condition.
        RBucket<Map<String, Object>> cache = redissonClient.getBucket(Constants.OSS_POST_SIGNATURE);
        Map<String, Object> signature = cache.get();
        if (signature != null) {
            return signature;
        }
        // expire is in epoch seconds, t + 1800 at time t, and is multiplied back to milliseconds
        // for the policy Date.
        long expire = System.currentTimeMillis() / 1000 + EXPIRE_SECONDS;
        PolicyConditions conditions = new PolicyConditions();
        conditions.addConditionItem(MatchMode.StartWith, PolicyConditions.COND_KEY, dir);
        String postPolicy = ossClient.generatePostPolicy(new Date(expire * 1000), conditions);
        signature = new HashMap<>();
        signature.put("accessId", accessKeyId);
        signature.put("policy", BinaryUtil.toBase64String(postPolicy.getBytes(StandardCharsets.UTF_8)));
        signature.put("signature", ossClient.calculatePostSignature(postPolicy));
        signature.put("dir", dir);
        String scheme = endpoint.startsWith(Constants.HTTPS) ? Constants.HTTPS : Constants.HTTP;
        signature.put("host", scheme + bucket + "." + endpoint.replaceFirst("^https?://", ""));
        signature.put("expire", expire);
        // 签名过期前一分钟失效，避免前端拿到即将过期的签名
        cache.set(signature, EXPIRE_SECONDS - 60, TimeUnit.SECONDS);
        return signature;
    }
}
