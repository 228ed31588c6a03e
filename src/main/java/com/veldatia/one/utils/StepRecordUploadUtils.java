/*
 * Uploads daily step totals once per calendar day. uploadStepRecord takes the end of yesterday
 * from getYesterdayTime and, when it differs from the stored last-upload mark, asks ClingProxy for
 * the day totals from the second after that mark, capped at seven days, up to yesterday's end.
 * Each total becomes one record with its date, distance, sport calories, steps and the tag
 * "cling", and the list is posted as "records". The mark moves to yesterday's end only in the
 * success callback, so a failed or empty upload retries the same span on the next call.
 */
package com.veldatia.one.utils;

import com.veldatia.core.util.Helper;
import android.content.Context;

import com.belnofen.common_library.common.OnePreference;
import com.veldatia.one.home.ClingProxy;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.JsonParams;
import com.veldatia.one.http.api.RecordApi;
import com.veldatia.one.model.ClingStepRecordUpload;
import com.tortavia.clingsdk.model.DayTotalDataModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;

public class StepRecordUploadUtils {
    private static final String TAG = StepRecordUploadUtils.class.getSimpleName();
    private static final long SECONDS_FOR_SEVEN_DAYS = 7 * 24 * 60 * 60;

    /**
     * 每天上传昨天的数据
     */
    public static void uploadStepRecord(final Context context) {
        // Computed once and captured by the callback, so the mark stored on success matches the
        // span that was actually sent.
        final long yesterdayTime = getYesterdayTime();
        Helper.showLog(TAG, "uploadStepRecord-> lateUploadTime:" + OnePreference.getStepRecordLateUploadTime() +
                " && yesterdayTime:" + getYesterdayTime());
        if (OnePreference.getStepRecordLateUploadTime() != yesterdayTime) {
            final JSONArray uploadData = getUploadData(yesterdayTime);
            // Nothing is posted when no day totals exist, and the mark stays unchanged.
            if (uploadData != null && uploadData.length() != 0) {
                JsonParams params = new JsonParams();
                params.put("records", uploadData);
                Helper.showLog(TAG, "uploadData-> " + params.toString());
                RecordApi.postUploadStepRecord(params, context, new JsonCallback(context) {
                    @Override
                    public void ok(final String content) {
                        super.ok(content);
                        Helper.showLog(TAG, "uploadSuccess-> record time:" + yesterdayTime);
                        OnePreference.setStepRecordLateUploadTime(yesterdayTime);
                    }
                });
            }
        }
    }

    /**
     * 返回需要上传的数据
     */
    public static JSONArray getUploadData(final long yesterdayTime) {
        JSONArray jsonArray = null;
        try {
            long startTime = getStartTime(yesterdayTime);
            long endTime = getEndTime(yesterdayTime);
            Helper.showLog(TAG, "getUploadData-> startTime:" + startTime + " && endTime:" + endTime);
            List<ClingStepRecordUpload> stepDatas = getStepData(startTime, endTime);
            // A list with no entries serialises to an empty array, which the caller treats as
            // nothing to upload.
            jsonArray = new JSONArray(FastJsonUtils.toJson(stepDatas));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * 封装成所需要的数据
     */
    private static List<ClingStepRecordUpload> getStepData(final long startTime, final long endTime) {
        List<ClingStepRecordUpload> stepData = new ArrayList<ClingStepRecordUpload>();
        TreeSet<DayTotalDataModel> dayTotalList = ClingProxy.getInstance()
                .getDayTotalDataBetween(startTime, endTime);
        // A null result from ClingProxy yields an empty list rather than null.
        if (dayTotalList != null) {
            Helper.showLog(TAG, "getDayTotalList-> " + dayTotalList.toString());
            for (DayTotalDataModel dayTotal : dayTotalList) {
                stepData.add(new ClingStepRecordUpload(convertTime(dayTotal.mDayBeginTime),
                        dayTotal.mDistanceTotal, dayTotal.mCaloriesSport, dayTotal.mStepTotal, "cling"));
            }
            Helper.showLog(TAG, "stepData-> " + stepData.toString());
        }
        return stepData;
    }

    /**
     * 时间转换
     */
    private static String convertTime(final long time) {
        // Only the calendar date of each day's start is sent, formatted in the default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return dateFormat.format(new Date(time * 1000));
    }

    /**
     * 结束时间
     */
    private static long getEndTime(final long time) {
        // Inclusive end: yesterday at 23:59:59 as produced by getYesterdayTime.
        return time;
    }

    /**
     * 开始时间
     */
    private static long getStartTime(final long time) {
        // Adding one second to the mark, which is a previous day's 23:59:59, makes the start that
        // next midnight.
        long uploadTime = OnePreference.getStepRecordLateUploadTime();
        // 最多上传前七日的数据
        if (time - uploadTime > SECONDS_FOR_SEVEN_DAYS) {
            // With the cap, time − 604800 + 1 is midnight seven days before today, so at most
            // seven whole days ending yesterday are queried.
            uploadTime = time - SECONDS_FOR_SEVEN_DAYS;
            return uploadTime + 1;
        }
        return uploadTime + 1;
    }

    /**
     * 昨天时间戳
     */
    private static long getYesterdayTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Today's midnight minus one second gives yesterday 23:59:59; leftover milliseconds are
        // dropped by the division to seconds.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.add(Calendar.SECOND, -1);
        return calendar.getTimeInMillis() / 1000;
    }
}
