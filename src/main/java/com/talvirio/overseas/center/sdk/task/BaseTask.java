/*
 * Contract for a task whose work begins when start is called.
 */
package com.talvirio.overseas.center.sdk.task;

/**
 * 任务
 */
public interface BaseTask {
    void start();
}
