/*
 * Reads push configuration for the app: a cached value fetched through DimManager, entries from
 * the application's manifest meta-data, and an auth token built from three of those entries.
 * getAuthToken calls getMetaData three times and digests the joined values plus the package name.
 * It then XORs the digest bytes with the contents of init.pid, which readInitFile loads. Each
 * public method catches its own errors, logs them through Logger2, and falls back to an empty
 * string or null rather than throwing.
 */
package com.getui.gis.sdk.support;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.getui.gtc.dim.DimManager;
import com.getui.gtc.dim.DimRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class PushConfig {

    /**
     * Returns the string DimManager yields for the fixed key, or an empty string when the value is
     * empty or null or the lookup throws. The cast to String means a non-string value also lands
     * in the catch and gives an empty string.
     */
    public static String getDimCache() {
        String cache = "";
        try {
            DimRequest request = new DimRequest.Builder()
                    .key("dim-2-1-22-1")
                    .storageCacheValidTime(0L) // 持久缓存有效时长
                    .useExpiredCacheForReserve(true)  // 使用过期的缓存作为兜底
                    .build();
            // 请求
            String n = (String) DimManager.getInstance().get(request);
            if (!TextUtils.isEmpty(n)) {
                cache = n;
            }
        } catch (Throwable e) {
            Logger2.error(e);
        }
        return cache;
    }

    /**
     * 重新计算 token
     */
    public static String getAuthToken(Context context) {
        // Yields null unless all three meta-data entries are non-empty, the digest is non-empty,
        // and the init file has exactly as many bytes as the digest string. Any exception,
        // including one raised while reading the init file, also ends in the catch and a null
        // return.
        try {
            String appId = getMetaData(context, "PUSH_APPID");
            String appSecret = getMetaData(context, "PUSH_APPSECRET");
            String appKey = getMetaData(context, "PUSH_APPKEY");

            byte[] token = null;
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSecret) && !TextUtils.isEmpty(appKey)) {
                // The package name is appended, so the same three meta-data values give a
                // different digested input in each app package.
                String appSign = appId + appSecret + appKey + context.getPackageName();
                appSign = DigestUtil.digest(appSign);
                if (!TextUtils.isEmpty(appSign)) token = appSign.getBytes();
            }
            if (token != null) {
                byte[] initBytes = readInitFile(context);
                // Lengths must match because the XOR pairs bytes by index; on a mismatch control
                // falls through to return null.
                if (token.length == initBytes.length) {
                    byte[] buff = new byte[initBytes.length];
                    // Example: token byte 0x41 XOR init byte 0x03 gives 0x42; the result is
                    // decoded with the platform default charset.
                    for (int m = 0; m < buff.length; m++) {
                        buff[m] = (byte) (token[m] ^ initBytes[m]);
                    }
                    return new String(buff);
                }
            }
        } catch (Throwable e) {
            Logger2.error(e);
        }
        return null;
    }

    /**
     * Scans the meta-data bundle for an exact key match and returns its value via toString, so
     * numeric or boolean entries come back as text. Returns an empty string when there is no
     * bundle, no match, or the package lookup fails.
     */
    public static String getMetaData(Context context, String key) {
        String metaData = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            int flag = PackageManager.GET_META_DATA;
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), flag);
            Bundle bundle = applicationInfo.metaData;
            if (bundle != null) {
                for (String k : bundle.keySet()) {
                    if (k.equals(key)) {
                        metaData = bundle.get(k).toString();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error(e);
        }
        return metaData;
    }

    /**
     * Loads the whole init.pid file from the app's files directory into memory in 1024-byte
     * chunks. Returns null when the file is absent or reading throws. Each stream is closed in
     * finally inside its own catch, so a failing close on one does not skip the other.
     */
    private static byte[] readInitFile(Context context) {
        byte[] result = null;
        String path = "/data/data/" + context.getPackageName() + "/files/init.pid";
        if (new File(path).exists()) {
            FileInputStream inputStream = null;
            ByteArrayOutputStream outputStream = null;
            try {
                inputStream = new FileInputStream(path);
                outputStream = new ByteArrayOutputStream();
                byte[] buff = new byte[1024];
                int len;
                while ((len = inputStream.read(buff)) != -1) {
                    outputStream.write(buff, 0, len);
                }
                result = outputStream.toByteArray();
            } catch (Throwable e) {
                Logger2.error(e);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Throwable e2) {
                        Logger2.error(e2);
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Throwable e2) {
                        Logger2.error(e2);
                    }
                }
            }
        }
        return result;
    }
}
