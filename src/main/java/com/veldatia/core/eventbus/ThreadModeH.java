/*
 * Lists the four choices of thread on which an event handler can run.
 */
package com.veldatia.core.eventbus;

public enum ThreadModeH {

    /**
     * 在事件提交的那个线程响应事件。此事件拥有最小的资源消耗
     */
    PostThread,

    /**
     * 响应的方法在主线程进行
     */
    MainThread,

    /**
     * 响应的方法在子线程，如果事件提交的那条线程是子线程，那么将在那个线程上响应。
     */
    BackgroundThread,

    /**
     * 响应的方法会在新线程中执行
     */
    Async
}
