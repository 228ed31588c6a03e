package com.veldatia.one.app.common.sensors;

import android.content.Context;
import android.text.TextUtils;

import com.veldatia.one.utils.BooheeScheme;

/**
 * A tapped notification: reports the app link's page and value, or "web" and the address.
 */
public class SensorsPush {

    public static void clickPush(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith(BooheeScheme.SCHEME)) {
            String[] parts = BooheeScheme.parseSchemeUrl(url);
            SensorsUtils.clickPush(parts[0], parts.length > 1 ? parts[1] : parts[0]);
        } else {
            SensorsUtils.clickPush("web", url);
        }
    }
}
