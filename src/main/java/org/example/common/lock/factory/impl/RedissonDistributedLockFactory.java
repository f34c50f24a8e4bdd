/*
 * Wraps the Redisson lock for a key in a new RedissonDistributedLock on each call. Wrappers made
 * for the same key share one Redis lock, so ownership follows the thread, not the wrapper.
 */
package org.example.common.lock.factory.impl;

import javax.annotation.Resource;

import org.example.common.lock.DistributedLock;
import org.example.common.lock.factory.DistributedLockFactory;
import org.example.common.lock.impl.RedissonDistributedLock;
import org.redisson.api.RedissonClient;
import org.springframework.stereotype.Component;

@Component
public class RedissonDistributedLockFactory implements DistributedLockFactory {

    @Resource
    private RedissonClient redissonClient;

    @Override
    public DistributedLock getDistributedLock(String lockKey) {
        return new RedissonDistributedLock(redissonClient.getLock(lockKey));
    }
}
