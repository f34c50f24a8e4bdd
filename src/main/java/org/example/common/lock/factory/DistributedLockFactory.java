package org.example.common.lock.factory;

import org.example.common.lock.DistributedLock;

/**
 * Callers passing the same lockKey contend for the same lock.
 */
public interface DistributedLockFactory {


    /**
     * 获取分布式锁
     * @param lockKey 锁key
     * @return 分布式锁
     */
    DistributedLock getDistributedLock(String lockKey);

}
