package com.garvoza.client.lib.rxbus;

/**
 * 订阅方法在哪个线程执行
 */
public enum ThreadMode {
    /**
     * The thread that posts the event.
     */
    CURRENT_THREAD,
    /**
     * The Android main thread.
     */
    MAIN
}
