// Stand-in for the old Qiniu SDK's Conf: the key pair (stand-in values), the upload token and the key of a new upload.
package com.qiniu.config;

import com.qiniu.auth.AuthException;
import com.qiniu.auth.Mac;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Conf {

    public static final String ACCESS_KEY = "stand-in-access-key";
    public static final String SECRET_KEY = "stand-in-secret-key";
    public static final String BUCKET = "stand-in";

    /** An upload token for the bucket, valid for an hour; null when signing fails. */
    public static String getToken() {
        long deadline = System.currentTimeMillis() / 1000 + 3600;
        String policy = "{\"scope\":\"" + BUCKET + "\",\"deadline\":" + deadline + "}";
        try {
            return new Mac(ACCESS_KEY, SECRET_KEY).signWithData(policy.getBytes(StandardCharsets.UTF_8));
        } catch (AuthException e) {
            return null;
        }
    }

    /** "prefix/<random>.jpg" */
    public static String getUploadFileName(String prefix) {
        return prefix + "/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
    }
}
