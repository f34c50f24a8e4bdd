/*
 * Spring Boot tests that fetch each common service through Hutool's SpringUtil and check it end to
 * end. They cover ID formats, lock ownership across threads, overwrite rules for uploads, the
 * Redis-cached post signature, phone and ID card lookups, and company search.
 */
package org.example.common.config;

import static cn.hutool.extra.spring.SpringUtil.getBean;
import static org.junit.jupiter.api.Assertions.*;

import cn.hutool.core.codec.Base64;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.example.common.constant.Constants;
import org.example.common.enums.IdType;
import org.example.common.enums.PhoneNumberOperatorAttributeCode;
import org.example.common.exception.ApiCallException;
import org.example.common.exception.ServiceException;
import org.example.common.id.IdGenerateService;
import org.example.common.lock.DistributedLock;
import org.example.common.lock.factory.DistributedLockFactory;
import org.example.common.oss.OssService;
import org.example.common.thirty.IdentityCardService;
import org.example.common.thirty.PhoneNumberOperatorAttributeService;
import org.example.common.thirty.TycService;
import org.example.common.thirty.entity.Company;
import org.example.common.thirty.entity.PhoneNumberAttribute;
import org.example.stubs.ProviderStub;
import org.junit.jupiter.api.Test;
import org.redisson.api.RedissonClient;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class WebConfigTest {

    @Test
    void idsDifferAndKeepTheirForms() {
        IdGenerateService ids = getBean(IdGenerateService.class);
        assertNotEquals(ids.nextId(), ids.nextId());
        // A snowflake ID is a positive long, so its string has at most 19 digits; 15 is the lower
        // bound this check accepts.
        assertTrue(ids.nextIdStr().matches("\\d{15,19}"));
        assertTrue(ids.nextIdStr(IdType.UUID).matches("[0-9a-f]{32}"));
    }

    @Test
    void lockKeepsOtherThreadsOutUntilUnlocked() throws Exception {
        DistributedLock lock = getBean(DistributedLockFactory.class).getDistributedLock("test:lock");
        // Both wrappers share the Redis lock for test:lock, so the checks below test ownership per
        // thread.
        DistributedLock same = getBean(DistributedLockFactory.class).getDistributedLock("test:lock");
        ExecutorService other = Executors.newSingleThreadExecutor();
        lock.lock(30, TimeUnit.SECONDS);
        assertTrue(lock.isHeldByCurrentThread() && lock.isHeldByThread(Thread.currentThread().getId()));
        // No-argument tryLock does not wait, so it returns false at once while the main thread
        // holds the lock.
        assertFalse(other.submit(() -> same.tryLock()).get());
        assertFalse(other.submit(same::isHeldByCurrentThread).get());
        assertTrue(same.isLocked());
        lock.unlock();
        assertFalse(lock.isLocked());
        // Here 1 is the wait and 30 the lease, in RLock's three-argument form, which succeeds now
        // that the lock is free.
        assertTrue(other.submit(() -> same.tryLock(1, 30, TimeUnit.SECONDS)).get());
        // The worker thread owns the lock now, so it has to release it.
        other.submit(same::unlock).get();
        other.shutdown();
    }

    @Test
    void uploadOverwritesOnlyWhenAllowed() {
        OssService oss = getBean(OssService.class);
        assertEquals("test/a.txt", oss.uploadObject(new ByteArrayInputStream("one".getBytes()), "test/a.txt"));
        assertTrue(oss.exists("test/a.txt"));
        assertFalse(oss.exists("test/b.txt"));
        assertThrows(ServiceException.class, () -> oss.uploadObject(new ByteArrayInputStream("two".getBytes()), "test/a.txt"));
        // Objects are keyed /bucket/key, so the configured bucket here is example; content one
        // shows that the refused upload wrote nothing.
        assertEquals("one", new String(ProviderStub.OBJECTS.get("/example/test/a.txt")));
        oss.uploadObject(new ByteArrayInputStream("three".getBytes()), "test/a.txt", true);
        assertEquals("three", new String(ProviderStub.OBJECTS.get("/example/test/a.txt")));
    }

    @Test
    void postSignatureIsKeptInRedis() {
        // Deleting the cached entry makes the next call build a fresh signature, whatever earlier
        // runs left in Redis.
        getBean(RedissonClient.class).getBucket(Constants.OSS_POST_SIGNATURE).delete();
        Map<String, Object> signature = getBean(OssService.class).getPostSignature("upload/");
        assertEquals(new HashSet<>(Arrays.asList("accessId", "policy", "signature", "dir", "host", "expire")), signature.keySet());
        assertTrue(Base64.decodeStr((String) signature.get("policy")).contains("[\"starts-with\",\"$key\",\"upload"));
        // A different dir still gets the identical cached map.
        assertEquals(signature, getBean(OssService.class).getPostSignature("other/"));
    }

    @Test
    void phoneAttributeIsFilledOnlyForOk() {
        PhoneNumberAttribute mobile = getBean(PhoneNumberOperatorAttributeService.class).queryPhoneAttribute("13912345678");
        assertEquals(PhoneNumberOperatorAttributeCode.OK.getCode(), mobile.getCode());
        assertEquals("中国移动", mobile.getCarrier());
        assertEquals("江苏省", mobile.getProvince());
        // NumberSegment is the first seven digits of the national number, so 13912345678 gives
        // 1391234.
        assertEquals(1391234L, mobile.getNumberSegment());
        PhoneNumberAttribute invalid = getBean(PhoneNumberOperatorAttributeService.class).queryPhoneAttribute("12345");
        assertEquals(PhoneNumberOperatorAttributeCode.INVALID_PARAMETER.getCode(), invalid.getCode());
        // A non-OK code still comes back, with every attribute null.
        assertNull(invalid.getCarrier());
    }

    @Test
    void identityCardIsCheckedWithItsName() {
        assertTrue(getBean(IdentityCardService.class).validateIdentityCard("张三", "11010519491231002X"));
        assertFalse(getBean(IdentityCardService.class).validateIdentityCard("张三", "110105194912310021"));
    }

    @Test
    void companySearchMapsItemsAndRefusesErrorCodes() {
        List<Company> companies = getBean(TycService.class).queryCompanyInfo("科技", 1);
        assertEquals(2, companies.size());
        assertEquals(1001L, companies.get(0).getCompanyId());
        assertEquals("2015-03-18 00:00:00.0", companies.get(0).getEstiblishTime());
        // A null keyword gets a reply with a non-zero error_code, which the service turns into
        // ApiCallException.
        assertThrows(ApiCallException.class, () -> getBean(TycService.class).queryCompanyInfo(null, 1));
    }
}
