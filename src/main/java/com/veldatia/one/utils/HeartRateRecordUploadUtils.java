/*
 * Builds daily heart rate summaries from Cling minute data and uploads them. uploadHeartRate takes
 * the days after the last uploaded day up to yesterday, looking back at most seven days.
 * getHeartRateData splits each day into 48 half-hour slots, averages the non-zero readings and
 * counts minutes per intensity band, and the result is posted as a JSON "records" array. The
 * stored last upload time, yesterday's last second, is written only after the server accepts the
 * records, so an empty or failed upload is tried again on a later call.
 */
package com.veldatia.one.utils;

import com.veldatia.core.util.Helper;
import android.content.Context;

import com.belnofen.common_library.common.OnePreference;
import com.belnofen.common_library.common.UserRepository;
import com.veldatia.one.home.ClingProxy;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.JsonParams;
import com.veldatia.one.http.api.RecordApi;
import com.veldatia.one.model.HeartRateRecordUpload;
import com.tortavia.clingsdk.model.MinuteData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeartRateRecordUploadUtils {
    private static final String TAG = "HeartRateRecordUploadUtils";
    //半小时的秒数
    public static final long SECONDS_FOR_HALF_HOUR = (long) 30 * 60;
    //一天的秒数
    private static final long SECONDS_FOR_ONE_DAYS = (long) 24 * 60 * 60;
    private static final long SECONDS_FOR_SEVEN_DAYS = (long) 7 * 24 * 60 * 60;

    /**
     * 220 minus the user's age, read once when the class loads, so later age changes have no
     * effect. For example, age 30 gives 190 and baselines 114, 133, 152 and 171.
     */
    private static final int MAX_HEART_RATE = 220 - UserRepository.getUser().getAge();
    public static final int LOW_BASELINE = (int) (MAX_HEART_RATE * 0.6);
    public static final int MEDIUM_BASELINE = (int) (MAX_HEART_RATE * 0.7);
    public static final int MHIGH_BASELINE = (int) (MAX_HEART_RATE * 0.8);
    public static final int HIGH_BASELINE = (int) (MAX_HEART_RATE * 0.9);

    public static void uploadHeartRate(Context context) {
        //每次获取上次上传之后到昨天的数据
        final long yesterdayTime = getYesterdayTime();
        Helper.showLog(TAG, "uploadHeartRate-> lateUploadTime:" + OnePreference.getHeartRateRecordLateUploadTime()
                + " && yesterdayTime:" + getYesterdayTime());
        //昨天的数据已上传过则不再上传
        if (OnePreference.getHeartRateRecordLateUploadTime() != yesterdayTime) {
            JSONArray array = getUploadData(yesterdayTime);

            // An empty array means no day had readings, so nothing is posted and the stored time
            // stays as it is.
            if (array == null || array.length() == 0) {
                return;
            }
            JsonParams params = new JsonParams();
            params.put("records", array);
            Helper.showLog(TAG, "uploadData-> " + params.toString());
            RecordApi.postUploadHeartRateRecord(params, context, new JsonCallback(context) {
                @Override
                public void ok(JSONObject jsonObject) {
                    super.ok(jsonObject);
                    Helper.showLog(TAG, "uploadSuccess-> record time:" + yesterdayTime);
                    OnePreference.setHeartRateRecordLateUploadTime(yesterdayTime);
                }
            });
        }

    }

    private static JSONArray getUploadData(long yesterdayTime) {
        JSONArray array = null;
        try {
            long startTime = getStartTime(yesterdayTime);
            long endTime = getEndTime(yesterdayTime);
            Helper.showLog(TAG, "getUploadData-> startTime:" + startTime + " && endTime:" + endTime);
            List<HeartRateRecordUpload> heartRateData = getHeartRateData(startTime, endTime);

            array = new JSONArray(FastJsonUtils.toJson(heartRateData));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return array;
    }

    private static List<HeartRateRecordUpload> getHeartRateData(long start, long end) {
        List<HeartRateRecordUpload> uploadDatas = new ArrayList<>();
        // Day count is the span divided by 86399. Seven days back gives 604799 / 86399 = 7, and
        // one day gives 86399 / 86399 = 1. Day i starts at start + i * 86400.
        for (int i = 0; i < (end - start) / (SECONDS_FOR_ONE_DAYS - 1); i++) {
            long recordOn = start + i * SECONDS_FOR_ONE_DAYS;
            int lowIntensive = 0, mediumIntensive = 0, mghighIntensive = 0, highIntensive = 0;
            int oneDayHeartRateTotal = 0, oneDayHeartRateCount = 0;
            StringBuilder sb = new StringBuilder();
            for (int j = 0; j < 48; j++) {
                int halfhourHeartRateTotal = 0, halfhourHeartRateCount = 0;
                // Slot j of day i covers 1800 seconds starting at start + i * 86400 + j * 1800,
                // with the end second inclusive.
                long firstTimeOfHalfHour = i * SECONDS_FOR_ONE_DAYS + start + j * SECONDS_FOR_HALF_HOUR;
                long lastTimeofHalfHour = firstTimeOfHalfHour + SECONDS_FOR_HALF_HOUR - 1;
                ArrayList<MinuteData> minuteDatas = ClingProxy.getInstance().getMinuteTotalDataBetween
                        (firstTimeOfHalfHour, lastTimeofHalfHour);
                for (MinuteData data : minuteDatas) {
                    // Zero readings are left out of both the averages and the intensity counts.
                    // Readings below LOW_BASELINE count toward the average but toward no band.
                    if (data.getHeartRate() != 0) {
                        halfhourHeartRateTotal += data.getHeartRate();
                        halfhourHeartRateCount++;
                        if (data.getHeartRate() >= HIGH_BASELINE) {
                            highIntensive++;
                        } else if (data.getHeartRate() >= MHIGH_BASELINE) {
                            mghighIntensive++;
                        } else if (data.getHeartRate() >= MEDIUM_BASELINE) {
                            mediumIntensive++;
                        } else if (data.getHeartRate() >= LOW_BASELINE) {
                            lowIntensive++;
                        }
                    }
                }
                oneDayHeartRateTotal += halfhourHeartRateTotal;
                oneDayHeartRateCount += halfhourHeartRateCount;
                // Slot averages use integer division, and an empty slot is written as 0, giving 48
                // comma-separated values per day.
                sb.append(String.valueOf(halfhourHeartRateCount == 0 ? 0 : halfhourHeartRateTotal /
                        halfhourHeartRateCount));
                if (j != 47) {
                    sb.append(",");
                }
            }
            // Days without any reading are left out of the upload.
            if (oneDayHeartRateCount != 0) {
                int avgValue = oneDayHeartRateTotal / oneDayHeartRateCount;
                uploadDatas.add(new HeartRateRecordUpload(avgValue,
                        convertTime(recordOn), "cling", lowIntensive,
                        mediumIntensive, mghighIntensive, highIntensive, sb.toString()));
            }
        }
        Helper.showLog(TAG, "HeartRateData-> " + uploadDatas.toString());
        return uploadDatas;
    }

    private static String convertTime(long time) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        // Seconds are turned back into milliseconds and formatted in the default time zone as a
        // yyyy-MM-dd date.
        return sf.format(new Date(time * 1000));
    }

    private static long getEndTime(long yesterdayTime) {
        return yesterdayTime;
    }

    private static long getStartTime(long yesterdayTime) {
        long lateUploadTime = OnePreference.getHeartRateRecordLateUploadTime();
        // Example: after ten days without an upload, the range starts at yesterday minus 604800
        // plus 1 and so covers only the last seven days.
        if (yesterdayTime - lateUploadTime > SECONDS_FOR_SEVEN_DAYS) {
            //最多回溯七天
            return yesterdayTime - SECONDS_FOR_SEVEN_DAYS + 1;
        } else {
            return lateUploadTime + 1;
        }
    }

    public static long getYesterdayTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        //设置时间为0时
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        //减一秒得到昨天的最后一秒
        calendar.add(Calendar.SECOND, -1);

        // Epoch seconds of yesterday's 23:59:59. The Calendar's leftover milliseconds are dropped
        // by the division.
        return (calendar.getTimeInMillis()) / 1000;
    }

}
