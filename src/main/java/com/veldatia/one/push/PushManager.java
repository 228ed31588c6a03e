/*
 * Composite push channel: a process-wide singleton that holds one XMPush and one GTPush keyed by
 * name. Each lifecycle call is forwarded to both, while saveToken goes only to the named one.
 */
package com.veldatia.one.push;

import android.content.Context;

import java.util.HashMap;

public class PushManager extends BHPush {

    static final String GT_PUSH = "GT_PUSH";
    static final String XM_PUSH = "XM_PUSH";

    /**
     * Keys are GT_PUSH and XM_PUSH. Because this is a HashMap, the order in which the two clients
     * are called is not defined, so neither may rely on running first.
     */
    private HashMap<String, BHPush> mPushClient;

    private PushManager() {
        mPushClient = new HashMap<>();
        mPushClient.put(XM_PUSH, new XMPush());
        mPushClient.put(GT_PUSH, new GTPush());
    }

    public static PushManager getInstance() {
        return SingleHolder.INSTANCE;
    }

    @Override
    public void unBindRegId(Context context) {
        for (String key : mPushClient.keySet()) {
            mPushClient.get(key).unBindRegId(context);
        }
    }

    @Override
    public void bindRegId(Context context) {
        for (String key : mPushClient.keySet()) {
            mPushClient.get(key).bindRegId(context);
        }
    }

    @Override
    public void saveToken(String pushName, String token) {
        // An unknown pushName is ignored rather than causing a failure.
        if (mPushClient.get(pushName) != null) {
            mPushClient.get(pushName).saveToken(pushName, token);
        }
    }

    @Override
    public void initPush(Context context) {
        for (String key : mPushClient.keySet()) {
            mPushClient.get(key).initPush(context);
        }
    }

    @Override
    public void resumePush() {
        for (String key : mPushClient.keySet()) {
            mPushClient.get(key).resumePush();
        }
    }

    @Override
    public void pausePush() {
        for (String key : mPushClient.keySet()) {
            mPushClient.get(key).pausePush();
        }
    }

    /**
     * Holder idiom: the JVM builds INSTANCE once, on the first getInstance call, and class
     * initialisation makes that creation thread-safe.
     */
    private static class SingleHolder {
        public static PushManager INSTANCE = new PushManager();
    }
}
