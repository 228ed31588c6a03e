// Stand-in for the Umeng push SDK's UTrack: notification clicks are recorded in memory (tests read them); nothing leaves the machine.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UTrack {

    private static final UTrack INSTANCE = new UTrack();

    private final List<String> clickedMessageIds = new ArrayList<>();

    public static UTrack getInstance(Context context) {
        return INSTANCE;
    }

    public synchronized void trackMsgClick(UMessage msg) {
        clickedMessageIds.add(msg.msg_id);
    }

    public synchronized List<String> getClickedMessageIds() {
        return Collections.unmodifiableList(new ArrayList<>(clickedMessageIds));
    }
}
