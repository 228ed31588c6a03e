/*
 * Opens the live or replay player screen for a user and looks up that user's live-stream entry.
 * toLivePlayActivity fills in a caller-supplied Intent and starts it, while getLiveInfo asks the
 * shared TCVideoListMgr singleton for the live list and reports the first matching entry, or null,
 * through the callback.
 */
package com.veldatia.one.app.live.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.veldatia.core.util.TextUtil;
import com.veldatia.one.app.live.model.TCVideoInfo;
import com.veldatia.one.app.live.ui.activity.LivePlayerActivity;
import com.veldatia.one.app.live.ui.activity.LiveVideoActivity;
import com.veldatia.one.app.live.utils.TCVideoListMgr;
import com.veldatia.one.datalayer.http.IResponse;
import com.belnofen.common_library.utils.ListUtil;

import java.util.ArrayList;

public class LiveManager {

    /**
     * 根据直播状态打开直播页或回放页
     */
    public static void toLivePlayActivity(
            Context context,
            boolean isLive,
            String userId,
            Intent intent) {

        // An empty or null user id returns silently, so no screen opens and the caller gets no
        // signal.
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        if (isLive) {
            intent.setClass(context, LivePlayerActivity.class);
        } else {
            intent.setClass(context, LiveVideoActivity.class);
        }
        // Extras go onto the caller's own intent, so any earlier "live" or "user_id" values are
        // replaced.
        intent.putExtra("live", isLive);

        intent.putExtra("user_id", userId);
        context.startActivity(intent);
    }


    /**
     * 在直播列表中查找该用户的直播信息，找不到时回调 null
     */
    public void getLiveInfo(String userid, final IResponse<TCVideoInfo> responseData) {
        // With an empty id the callback is never invoked, unlike a missing match, which reports
        // null.
        if (TextUtil.isEmpty(userid)) {
            return;
        }
        TCVideoListMgr.getInstance().fetchLiveList(new TCVideoListMgr.Listener() {
            @Override
            public void onVideoList(int errorCode, ArrayList<TCVideoInfo> videos, boolean isEnd) {
                // Ids match case-insensitively and the first match returns early, so null is
                // reported only when the list is empty or nothing matches; errorCode and isEnd are
                // not consulted.
                if (!ListUtil.isEmpty(videos)) {
                    for (TCVideoInfo info : videos) {
                        if (userid.equalsIgnoreCase(info.userid)) {
                            if (responseData != null) {
                                responseData.onResponse(info);
                                return;
                            }
                        }
                    }
                    if (responseData != null) {
                        responseData.onResponse(null);
                    }
                } else if (responseData != null) {
                    responseData.onResponse(null);
                }
            }
        });
    }

}
