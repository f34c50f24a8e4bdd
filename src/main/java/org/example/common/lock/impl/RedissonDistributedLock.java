package org.example.common.lock.impl;

import java.util.concurrent.TimeUnit;

import lombok.AllArgsConstructor;
import org.example.common.lock.DistributedLock;
import org.redisson.api.RLock;

@AllArgsConstructor
public class RedissonDistributedLock implements DistributedLock {

    private final RLock lock;

    @Override
    public boolean tryLock(long waitTime, long leaseTime, TimeUnit unit) throws InterruptedException {
        return lock.tryLock(waitTime, leaseTime, unit);
    }

    @Override
    public boolean tryLock(long leaseTime, TimeUnit unit) throws InterruptedException {
        return lock.tryLock(0, leaseTime, unit);
    }

    @Override
    public boolean tryLock() throws InterruptedException {
        return lock.tryLock();
    }

    @Override
    public void lock(long leaseTime, TimeUnit unit) {
        lock.lock(leaseTime, unit);
    }

    @Override
    public void unlock() {
        lock.unlock();
    }

    @Override
    public boolean isLocked() {
        return lock.isLocked();
    }

    @Override
    public boolean isHeldByThread(long threadId) {
        return lock.isHeldByThread(threadId);
    }

    @Override
    public boolean isHeldByCurrentThread() {
        return lock.isHeldByCurrentThread();
    }
}
