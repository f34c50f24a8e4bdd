package org.example.common.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.hutool.core.codec.Base64;
import cn.hutool.extra.spring.SpringUtil;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.example.common.constant.Constants;
import org.example.common.enums.IdType;
import org.example.common.exception.ServiceException;
import org.example.common.id.IdGenerateService;
import org.example.common.lock.DistributedLock;
import org.example.common.lock.factory.DistributedLockFactory;
import org.example.common.oss.OssService;
import org.example.stubs.ProviderStub;
import org.junit.jupiter.api.Test;
import org.redisson.api.RedissonClient;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class WebConfigTest {

    @Resource
    private IdGenerateService idGenerateService;
    @Resource
    private DistributedLockFactory distributedLockFactory;
    @Resource
    private OssService ossService;
    @Resource
    private RedissonClient redissonClient;

    @Test
    void idsDifferAndKeepTheirForms() {
        assertSame(idGenerateService, SpringUtil.getBean(IdGenerateService.class));
        assertNotEquals(idGenerateService.nextId(), idGenerateService.nextId());
        assertTrue(idGenerateService.nextIdStr().matches("\\d{15,19}"));
        assertTrue(idGenerateService.nextIdStr(IdType.SNOWFLAKE).matches("\\d{15,19}"));
        assertTrue(idGenerateService.nextIdStr(IdType.UUID).matches("[0-9a-f]{32}"));
    }

    @Test
    void lockKeepsOtherThreadsOutUntilUnlocked() throws Exception {
        DistributedLock lock = distributedLockFactory.getDistributedLock("test:lock");
        DistributedLock same = distributedLockFactory.getDistributedLock("test:lock");
        ExecutorService other = Executors.newSingleThreadExecutor();
        lock.lock(30, TimeUnit.SECONDS);
        assertTrue(lock.isHeldByCurrentThread() && lock.isHeldByThread(Thread.currentThread().getId()));
        assertFalse(other.submit(() -> same.tryLock()).get());
        assertFalse(other.submit(same::isHeldByCurrentThread).get());
        assertTrue(same.isLocked());
        lock.unlock();
        assertFalse(lock.isLocked());
        assertTrue(other.submit(() -> same.tryLock(1, 30, TimeUnit.SECONDS)).get());
        assertFalse(lock.isHeldByCurrentThread());
        other.submit(same::unlock).get();
        other.shutdown();
    }

    @Test
    void uploadOverwritesOnlyWhenAllowed() {
        assertEquals("test/a.txt", ossService.uploadObject(new ByteArrayInputStream("one".getBytes()), "test/a.txt"));
        assertTrue(ossService.exists("test/a.txt"));
        assertFalse(ossService.exists("test/b.txt"));
        assertThrows(ServiceException.class, () -> ossService.uploadObject(new ByteArrayInputStream("two".getBytes()), "test/a.txt"));
        assertEquals("one", new String(ProviderStub.OBJECTS.get("/example/test/a.txt")));
        ossService.uploadObject(new ByteArrayInputStream("three".getBytes()), "test/a.txt", true);
        assertEquals("three", new String(ProviderStub.OBJECTS.get("/example/test/a.txt")));
    }

    @Test
    void postSignatureIsKeptInRedis() {
        redissonClient.getBucket(Constants.OSS_POST_SIGNATURE).delete();
        Map<String, Object> signature = ossService.getPostSignature("upload/");
        assertEquals(new HashSet<>(Arrays.asList("accessId", "policy", "signature", "dir", "host", "expire")), signature.keySet());
        assertTrue(Base64.decodeStr((String) signature.get("policy")).contains("[\"starts-with\",\"$key\",\"upload"));
        assertEquals(signature, ossService.getPostSignature("other/"));
    }
}
