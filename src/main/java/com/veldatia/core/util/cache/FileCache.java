package com.veldatia.core.util.cache;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A small cache of text and JSON values kept as files in the app cache ("FileCache" folder), one
 * file per key. A value put with a lifetime (seconds) reads as missing once it has expired.
 */
public class FileCache {

    private static final String DIR_NAME = "FileCache";
    private static final char SEPARATOR = ' ';
    private static FileCache sInstance;

    private final File mDir;

    private FileCache(File dir) {
        mDir = dir;
        if (!mDir.exists()) {
            mDir.mkdirs();
        }
    }

    /**
     * Prepares the cache folder at start-up.
     */
    public static void init(Context context) {
        get(context);
    }

    public static synchronized FileCache get(Context context) {
        if (sInstance == null) {
            sInstance = new FileCache(new File(context.getApplicationContext().getCacheDir(), DIR_NAME));
        }
        return sInstance;
    }

    public void put(String key, String value) {
        write(key, "-1" + SEPARATOR + (value == null ? "" : value));
    }

    public void put(String key, String value, int saveTimeSeconds) {
        long expiresAt = System.currentTimeMillis() + saveTimeSeconds * 1000L;
        write(key, expiresAt + "" + SEPARATOR + (value == null ? "" : value));
    }

    public void put(String key, JSONObject value) {
        put(key, value == null ? null : value.toString());
    }

    public void put(String key, JSONObject value, int saveTimeSeconds) {
        put(key, value == null ? null : value.toString(), saveTimeSeconds);
    }

    /**
     * The value, or null when missing or expired.
     */
    public String getAsString(String key) {
        String stored = read(key);
        if (stored == null) {
            return null;
        }
        int split = stored.indexOf(SEPARATOR);
        if (split < 0) {
            return null;
        }
        long expiresAt;
        try {
            expiresAt = Long.parseLong(stored.substring(0, split));
        } catch (NumberFormatException e) {
            return null;
        }
        if (expiresAt != -1 && System.currentTimeMillis() > expiresAt) {
            remove(key);
            return null;
        }
        return stored.substring(split + 1);
    }

    public JSONObject getAsJSONObject(String key) {
        String value = getAsString(key);
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(value);
        } catch (JSONException e) {
            return null;
        }
    }

    public boolean remove(String key) {
        File file = file(key);
        return file.exists() && file.delete();
    }

    private File file(String key) {
        return new File(mDir, String.valueOf(key.hashCode()));
    }

    private synchronized void write(String key, String content) {
        if (!mDir.exists()) {
            mDir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file(key))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private synchronized String read(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            char[] buffer = new char[4096];
            int read;
            while ((read = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, read);
            }
        } catch (IOException e) {
            return null;
        }
        return builder.toString();
    }
}
