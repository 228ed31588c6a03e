// Stand-in for the Umeng share SDK's UMShareAPI: every share and sign-in request is recorded and answered cancelled, unless a test's own call set another answer.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMShareAPI {

    /** One request made to the SDK: a share, a share board opened, or a sign-in. */
    public static class Request {
        public final String kind;
        public final SHARE_MEDIA platform;
        public final String text;
        public final Object media;

        Request(String kind, SHARE_MEDIA platform, String text, Object media) {
            this.kind = kind;
            this.platform = platform;
            this.text = text;
            this.media = media;
        }
    }

    public static final String KIND_SHARE = "share";
    public static final String KIND_BOARD = "board";
    public static final String KIND_AUTH = "auth";

    /** The sign-in action code reported with an auth answer. */
    public static final int ACTION_GET_INFO = 2;

    private static final List<Request> requests = new ArrayList<>();
    private static boolean succeed;
    private static Map<String, String> authData;
    private static SHARE_MEDIA boardChoice;

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Signs in on the platform: recorded, then answered on the main thread. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        record(new Request(KIND_AUTH, platform, null, null));
        listener.onStart(platform);
        final boolean ok;
        final Map<String, String> data;
        synchronized (requests) {
            ok = succeed;
            data = authData == null ? new HashMap<String, String>() : new HashMap<>(authData);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.onComplete(platform, ACTION_GET_INFO, data);
                } else {
                    listener.onCancel(platform, ACTION_GET_INFO);
                }
            }
        });
    }

    /** Results of the platforms' own screens; the stand-in opens none, so there is nothing to finish. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }

    // ---- stand-in controls, for tests ----

    /** Answers the following shares and sign-ins as done; a sign-in reports these user fields. */
    public static void answerSucceeded(Map<String, String> signInData) {
        synchronized (requests) {
            succeed = true;
            authData = signInData;
        }
    }

    /** Has the following share boards answered by a tap on this platform (null: the board is dismissed). */
    public static void answerBoardWith(SHARE_MEDIA platform) {
        synchronized (requests) {
            boardChoice = platform;
        }
    }

    /** Back to the default: everything cancelled, the board dismissed, the log emptied. */
    public static void reset() {
        synchronized (requests) {
            succeed = false;
            authData = null;
            boardChoice = null;
            requests.clear();
        }
    }

    public static List<Request> getRequests() {
        synchronized (requests) {
            return Collections.unmodifiableList(new ArrayList<>(requests));
        }
    }

    // ---- used by ShareAction ----

    static void record(Request request) {
        synchronized (requests) {
            requests.add(request);
        }
    }

    static boolean shareSucceeds() {
        synchronized (requests) {
            return succeed;
        }
    }

    static SHARE_MEDIA boardChoice() {
        synchronized (requests) {
            return boardChoice;
        }
    }

    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
