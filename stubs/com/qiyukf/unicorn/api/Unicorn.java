// Stand-in for the Qiyu customer-service SDK: keeps whether it was started, the user it was told of and the chat sessions opened (no chat screen).
package com.qiyukf.unicorn.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Unicorn {

    /** A chat session the app opened: its title, the scene it came from and any goods card. */
    public static final class Session {
        public final String title;
        public final String source;
        public final String card;

        Session(String title, String source, String card) {
            this.title = title;
            this.source = source;
            this.card = card;
        }
    }

    private static boolean started;
    private static String userId;
    private static String userData;
    private static final List<Session> SESSIONS = new ArrayList<>();

    private Unicorn() {
    }

    public static synchronized void init(Context context) {
        started = true;
    }

    public static synchronized boolean isServiceAvailable() {
        return started;
    }

    public static synchronized void setUserInfo(String id, String data) {
        userId = id;
        userData = data;
    }

    public static synchronized String getUserId() {
        return userId;
    }

    public static synchronized String getUserData() {
        return userData;
    }

    public static synchronized void logout() {
        userId = null;
        userData = null;
    }

    public static synchronized void openServiceActivity(Context context, String title, String source, String card) {
        SESSIONS.add(new Session(title, source, card));
    }

    public static synchronized void quitServiceActivity() {
        SESSIONS.clear();
    }

    public static synchronized List<Session> sessions() {
        return Collections.unmodifiableList(new ArrayList<>(SESSIONS));
    }
}
