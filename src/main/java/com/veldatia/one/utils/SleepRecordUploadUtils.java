/*
 * Uploads sleep records for the periods between stored 18:00 boundaries. uploadSleepRecord
 * compares the stored last-upload mark with the latest 18:00 boundary from getYesterdayTime; when
 * they differ, it builds a JSON array spanning from the mark, capped at seven days back, to one
 * second before that boundary. getSleepData splits that span into one-day windows, keeps sleep
 * activities (miSporttype 0) from the ClingProxy sport bubble, picks a start and end inside each
 * window and encodes each minute's sleep state as a letter. The array is posted with source
 * "cling", and the mark advances only in the success callback, so a failed or empty upload leaves
 * the span to be retried on the next call.
 */
package com.veldatia.one.utils;

import com.veldatia.core.util.Helper;
import android.content.Context;

import com.belnofen.common_library.common.OnePreference;
import com.veldatia.one.home.ClingProxy;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.JsonParams;
import com.veldatia.one.http.api.RecordApi;
import com.veldatia.one.model.ClingSleepRecordUpload;
import com.tortavia.clingsdk.model.MinuteData;
import com.tortavia.clingsdk.model.TimeActivityModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SleepRecordUploadUtils {
    private static final String TAG = SleepRecordUploadUtils.class.getSimpleName();
    private static final long SECONDS_FOR_ONE_DAYS = 24 * 60 * 60;
    private static final long SECONDS_FOR_SEVEN_DAYS = SECONDS_FOR_ONE_DAYS * 7;
    public static final long SECONDS_FOR_THIRTY_MINUTE = 30 * 60;

    /**
     * 每天上传昨天的数据
     */
    public static void uploadSleepRecord(final Context context) {
        Helper.showLog(TAG, "uploadSleepRecord-> lateUploadTime:" + OnePreference.getSleepRecordLateUploadTime() +
                " && yesterdayTime:" + getYesterdayTime());
        // Skips all work when the mark already equals the current boundary, so calling this
        // repeatedly within one 18:00-to-18:00 period uploads at most once.
        if (OnePreference.getSleepRecordLateUploadTime() != getYesterdayTime()) {
            final long yesterdayTime2 = getYesterdayTime();
            final JSONArray uploadDate = getUploadDate(yesterdayTime2);
            // An empty array posts nothing and leaves the mark unchanged.
            if (uploadDate != null && uploadDate.length() != 0) {
                JsonParams params = new JsonParams();
                params.put("records", uploadDate);
                params.put("source", "cling");
                Helper.showLog(TAG, "uploadData-> " + params.toString());
                RecordApi.postUploadSleepRecord(params, context, new JsonCallback(context) {
                    public void ok(final JSONObject jsonObject) {
                        super.ok(jsonObject);
                        Helper.showLog(TAG, "uploadSuccess-> record time:" + yesterdayTime2);
                        // Storing the boundary only after success means the next span starts from
                        // the last successful upload.
                        OnePreference.setSleepRecordLateUploadTime(yesterdayTime2);
                    }
                });
            }
        }
    }

    /**
     * 返回需要上传的数据
     */
    private static JSONArray getUploadDate(final long yesterdayTime) {
        JSONArray jsonArray = null;
        try {
            // The end is one second before the boundary, so a sleep window ends at 17:59:59.
            long endTime = getEndTime(yesterdayTime);
            long startTime = getStartTime(yesterdayTime);
            Helper.showLog(TAG, "getUploadDate-> startTime:" + startTime + " && endTime:" + endTime);
            final List<ClingSleepRecordUpload> sleepData = getSleepData(startTime, endTime);
            jsonArray = new JSONArray(FastJsonUtils.toJson(sleepData));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * 查询睡眠数据
     */
    private static List<ClingSleepRecordUpload> getSleepData(final long startTime, final long endTime) {
        List<ClingSleepRecordUpload> sleepData = new ArrayList<ClingSleepRecordUpload>();
        // The window count is the span divided by 86399, truncated; for a capped seven-day span,
        // 604799 / 86399 gives 7 windows, and for a one-day span, 86399 / 86399 gives 1.
        for (long i = 0; i < (endTime - startTime) / (SECONDS_FOR_ONE_DAYS - 1); i++) {
            TreeSet<TimeActivityModel> bubble;
            // Window i covers start + 86400·i through start + 86400·(i+1) − 1, so consecutive
            // windows meet without overlap.
            long initStartTime = startTime + SECONDS_FOR_ONE_DAYS * i;
            long initEndTime = SECONDS_FOR_ONE_DAYS * (i + 1) + startTime - 1;
            bubble = ClingProxy.getInstance().getSportBubble(initStartTime, initEndTime);
            if (bubble == null || bubble.size() == 0) {
                continue;
            }
            Helper.showLog(TAG, "getBubble-> " + bubble.toString());
            List<TimeActivityModel> activityList = new ArrayList<TimeActivityModel>();
            for (TimeActivityModel activityModel : bubble) {
                // Only sport type 0 entries are kept. Their times are clamped to the window, which
                // changes the models returned by getSportBubble in place.
                if (activityModel.miSporttype == 0) {
                    if (activityModel.mlStartTime < initStartTime) {
                        activityModel.mlStartTime = initStartTime;
                    }

                    if (activityModel.mlEndTime > initEndTime) {
                        activityModel.mlEndTime = initEndTime;
                    }
                    activityList.add(activityModel);
                }
            }
            if (activityList.size() == 0) {
                continue;
            }
            // Sorting by start time lets the scan below find the earliest long activity and makes
            // the last element the one that starts latest.
            Collections.sort(activityList, new Comparator<TimeActivityModel>() {

                @Override
                public int compare(TimeActivityModel arg0, TimeActivityModel arg1) {
                    return (int) (arg0.mlStartTime - arg1.mlStartTime);
                }
            });

            long currentStart = initStartTime;
            // The record ends where the latest-starting activity ends, which is not necessarily
            // the latest end among the activities.
            long currentEnd = activityList.get(activityList.size() - 1).mlEndTime;
            for (TimeActivityModel activityModel : activityList) {
                // The record starts at the first activity longer than 30 minutes (1800 s); if none
                // qualifies, it starts at the window start.
                if (activityModel.mlEndTime - activityModel.mlStartTime > SECONDS_FOR_THIRTY_MINUTE) {
                    currentStart = activityModel.mlStartTime;
                    break;
                }
            }
            ArrayList<MinuteData> minuteTotalDataBetween = ClingProxy
                    .getInstance().getMinuteTotalDataBetween(currentStart, currentEnd);
            if (minuteTotalDataBetween != null && minuteTotalDataBetween.size() != 0) {
                StringBuilder sb = new StringBuilder();
                for (MinuteData minuteTotalData : minuteTotalDataBetween) {
                    // Each minute adds one letter, so a record spanning 120 minutes normally gives
                    // a 120-character string.
                    sb.append(segmentConvert(minuteTotalData.getSleepState()));
                }
                // Days whose minute query returns null or nothing add no record.
                sleepData.add(new ClingSleepRecordUpload(timeConvert(currentStart), timeConvert
                        (currentEnd), sb.toString()));
            }
        }
        Helper.showLog(TAG, "sleepData-> " + sleepData.toString());
        return sleepData;
    }

    /**
     * 时间转String
     */
    private static String timeConvert(final long time) {
        // Times are stored in seconds and turned into milliseconds for Date. The output includes
        // the zone offset in the default locale's format.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
        return dateFormat.format(new Date(time * 1000));
    }

    /**
     * 睡眠状态转换
     */
    private static String segmentConvert(int s) {
        // States 0 to 3 map to z, a, b and c; any other value maps to the empty string, so that
        // minute is left out of the segment string.
        String segmentStr = "";
        switch (s) {
            case 0:
                segmentStr = "z";
                break;
            case 1:
                segmentStr = "a";
                break;
            case 2:
                segmentStr = "b";
                break;
            case 3:
                segmentStr = "c";
                break;
        }
        return segmentStr;
    }

    /**
     * 结束时间
     */
    private static long getEndTime(final long time) {
        return time - 1;
    }

    /**
     * 开始时间
     */
    private static long getStartTime(final long time) {
        // The last-upload mark is the start itself, not the second after it, so the first window
        // starts exactly at the previous boundary.
        long lateUploadTime = OnePreference.getSleepRecordLateUploadTime();
        // 最多上传前七日的数据
        if (time - lateUploadTime > SECONDS_FOR_SEVEN_DAYS) {
            // Capped so a stale mark never spans more than seven days; a mark ten days old still
            // yields a start seven days before the boundary.
            lateUploadTime = time - SECONDS_FOR_SEVEN_DAYS;
        }
        return lateUploadTime;
    }

    /**
     * 昨天时间戳
     */
    public static long getYesterdayTime() {
        // Before 18:00 this returns yesterday at 18:00:00, otherwise today at 18:00:00; for
        // example, 10:00 gives the previous day's 18:00 and 20:00 gives the same day's. Leftover
        // milliseconds are dropped by the division, giving epoch seconds.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour < 18) {
            calendar.add(Calendar.DAY_OF_YEAR, -1);
        }
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }
}
