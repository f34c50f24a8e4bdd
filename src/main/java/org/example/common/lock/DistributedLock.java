package org.example.common.lock;

import java.util.concurrent.TimeUnit;

/**
 * Each instance wraps one lock key from DistributedLockFactory. Ownership is per thread, as
 * isHeldByThread shows, so call unlock in a finally block on the acquiring thread, and only after
 * a tryLock that returned true or a lock call that returned.
 */
public interface DistributedLock {

    /**
     * 在一定的等待时间内获取分布式锁，如果获取不到锁则会在一定的等待时间后重试，获取到锁后会在一定的时间后自动释放锁。<br>
     * 等待时间单位由 {@code unit} 参数指定。<br>
     * 锁的自动超时时间单位由 {@code unit} 参数指定。
     *
     * @param waitTime 等待时间
     * @param leaseTime 锁自动超时时间
     * @param unit 时间单位
     * @return 是否获取锁成功
     * @throws InterruptedException 中断异常
     */
    boolean tryLock(long waitTime, long leaseTime, TimeUnit unit) throws InterruptedException;

    /**
     * 尝试获取分布式锁，获取成功后会在一定的时间后自动释放锁，如果获取不到不会重试。<br>
     * 锁的自动超时时间单位由 {@code unit} 参数指定。
     *
     * @param leaseTime 最长等待锁释放时间
     * @param unit 最长等待锁释放时间单位
     * @return 是否获取锁成功
     * @throws InterruptedException 中断异常
     */
    boolean tryLock(long leaseTime, TimeUnit unit) throws InterruptedException;

    /**
     * 尝试获取分布式锁，获取成功后会在一定的时间后自动释放锁，如果获取不到不会重试。
     *
     * @return 是否获取锁成功
     * @throws InterruptedException 中断异常
     */
    boolean tryLock() throws InterruptedException;

    /**
     * 获取分布式锁，一直等待锁直至获取成功，获取成功后会在一定的时间后自动释放锁。<br>
     * 锁的自动超时时间单位由 {@code unit} 参数指定。
     *
     * @param leaseTime 最长等待锁释放时间
     * @param unit 最长等待锁释放时间单位
     */
    void lock(long leaseTime, TimeUnit unit);

    /**
     * 释放分布式锁
     */
    void unlock();

    /**
     * 判断当前锁是否被加锁
     */
    boolean isLocked();

    /**
     * 判断当前锁是否被指定线程持有
     *
     * @param threadId 线程id
     * @return 是否被指定线程持有
     */
    boolean isHeldByThread(long threadId);

    /**
     * 判断当前锁是否被自身线程持有
     */
    boolean isHeldByCurrentThread();

}
