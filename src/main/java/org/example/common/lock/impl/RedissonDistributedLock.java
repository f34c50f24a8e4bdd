/*
 * Adapts a Redisson RLock to DistributedLock. Lombok forwards every DistributedLock method to the
 * RLock except the signature listed in NoWaitTryLock.
 */
package org.example.common.lock.impl;

import java.util.concurrent.TimeUnit;

import lombok.AllArgsConstructor;
import lombok.experimental.Delegate;
import org.example.common.lock.DistributedLock;
import org.redisson.api.RLock;

/**
 * Redisson 分布式锁，除不重试的 tryLock(leaseTime, unit) 外均直接委托给 RLock
 */
@AllArgsConstructor
public class RedissonDistributedLock implements DistributedLock {

    @Delegate(types = DistributedLock.class, excludes = NoWaitTryLock.class)
    private final RLock lock;

    @Override
    public boolean tryLock(long leaseTime, TimeUnit unit) throws InterruptedException {
        // The first argument of the two-argument form is taken as lease time here, and the wait is
        // zero, so the call returns false at once if another thread holds the lock.
        return lock.tryLock(0, leaseTime, unit);
    }

    private interface NoWaitTryLock {
        boolean tryLock(long leaseTime, TimeUnit unit) throws InterruptedException;
    }
}
