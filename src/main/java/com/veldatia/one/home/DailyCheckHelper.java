/*
 * Runs the automatic daily check-in. When the stored preference allows it, it asks the server
 * whether today is already checked in, and sends the check-in request only if it is not. A
 * successful check-in records it in preferences, logs an analytics event and shows a fragment with
 * the returned day count. An error reply shows the first error message as a toast. Both requests
 * are asynchronous, so callers get no result back.
 */
package com.veldatia.one.home;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.belnofen.common_library.common.OnePreference;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.http.api.StatusApi;
import com.veldatia.one.ui.fragment.EverydayCheckInToastFragment;
import com.veldatia.one.utils.BHToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailyCheckHelper {

    /**
     * Does nothing when the automatic check-in preference is off.
     */
    public static void autoDailyCheckIn(final Context context) {
        boolean isOpenAutomaticCheckIn = OnePreference.getPrefDiamondSignAutomatic();
        if (isOpenAutomaticCheckIn) {
            getTodayCheckInfo(context);
        }
    }

    /**
     * 获取今日是否已签到，未签到则自动签到
     */
    public static void getTodayCheckInfo(final Context context) {
        StatusApi.getCheckIn(context, new JsonCallback(context) {

            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // optBoolean yields false when the key is absent, so a reply without "checked"
                // also triggers a check-in request.
                boolean isCkeckIn = object.optBoolean("checked");
                if (!isCkeckIn) {
                    checkInToday(context);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 今日签到
     */
    private static void checkInToday(final Context context) {
        StatusApi.checkIn(context, new JsonCallback(context) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                OnePreference.setPrefSignRecord();
                boolean isCkeckIn = object.optBoolean("checked");
                // optInt yields 0 when "checkin_days" is missing, and that 0 is what the fragment
                // would show.
                int checkInCount = object.optInt("checkin_days");
                MobclickAgent.onEvent(context, "auto_click_checkin");
                if (isCkeckIn) {
                    // The cast requires the passed context to be an AppCompatActivity; any other
                    // context throws ClassCastException here.
                    EverydayCheckInToastFragment.newInstance(checkInCount)
                            .show(((AppCompatActivity) context).getSupportFragmentManager());
                }
            }

            @Override
            public void ok(JSONObject object, boolean hasError) {
                super.ok(object, hasError);
                JSONArray errors = object.optJSONArray("errors");
                if (errors != null) {
                    // Only the first error entry is shown, and only when its "messages" string is
                    // non-empty.
                    JSONObject errorItem = errors.optJSONObject(0);
                    if (errorItem != null && !TextUtils.isEmpty(errorItem.optString("messages"))) {
                        BHToastUtil.show(errorItem.optString("messages"));
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
