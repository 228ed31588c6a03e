// Stand-in for the old Qiniu SDK's Mac: signs data with the secret key (HMAC-SHA1, URL-safe Base64) as "accessKey:sign:data".
package com.qiniu.auth;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.spec.SecretKeySpec;

public class Mac {

    private final String accessKey;
    private final String secretKey;

    public Mac(String accessKey, String secretKey) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
    }

    public String signWithData(byte[] data) throws AuthException {
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            int flags = Base64.URL_SAFE | Base64.NO_WRAP;
            String encoded = Base64.encodeToString(data, flags);
            String sign = Base64.encodeToString(mac.doFinal(encoded.getBytes(StandardCharsets.UTF_8)), flags);
            return accessKey + ":" + sign + ":" + encoded;
        } catch (Exception e) {
            throw new AuthException("sign failed", e);
        }
    }
}
