// Stand-in for the QN scale SDK's QNLogListener: the SDK's log lines.
package com.yolanda.health.qnblesdk.listener;

public interface QNLogListener {
    void onLog(String log);
}
