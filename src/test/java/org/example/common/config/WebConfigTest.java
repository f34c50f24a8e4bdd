package org.example.common.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.hutool.extra.spring.SpringUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.example.common.enums.IdType;
import org.example.common.id.IdGenerateService;
import org.example.common.lock.DistributedLock;
import org.example.common.lock.factory.DistributedLockFactory;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class WebConfigTest {

    @Resource
    private IdGenerateService idGenerateService;
    @Resource
    private DistributedLockFactory distributedLockFactory;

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
}
