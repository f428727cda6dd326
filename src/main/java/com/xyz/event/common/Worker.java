package com.xyz.event.common;

/**
 * 在 TaskManager 后台线程上执行的任务。
 */
public interface Worker {
    void work();
}
