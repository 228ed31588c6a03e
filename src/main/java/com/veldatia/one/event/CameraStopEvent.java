/*
 * An empty event type whose constructor only calls Object's constructor.
 */
package com.veldatia.one.event;

/**
 * 关闭摄像头事件
 */

public class CameraStopEvent {

    public CameraStopEvent() {
        super();
    }
}
