package com.veldatia.one.push;

import android.content.Context;
import android.text.TextUtils;

import com.veldatia.core.http.JsonParams;
import com.veldatia.core.util.AppUtils;
import com.veldatia.one.app.account.util.AccountUtils;
import com.veldatia.one.datalayer.MessageRepository;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.net.OldHttpHelperKt;

/**
 * Xiaomi channel. The Xiaomi SDK is driven by the Getui manufacturer channel (BHGTIntentService
 * saves its registration id here), so this client only keeps the id and binds it to the user on
 * the server; turning push on and off is done by the Getui client.
 */
public class XMPush extends BHPush {

    /**
     * The key BHGTIntentService compares a new registration id against.
     */
    static final String KEY_REG_ID = "KEY_REG_ID";

    @Override
    public void initPush(Context context) {
    }

    @Override
    public void resumePush() {
    }

    @Override
    public void pausePush() {
    }

    @Override
    public void saveToken(String pushName, String token) {
        UserRepository.setValue(KEY_REG_ID, token);
    }

    /**
     * Binds only when logged in and a registration id is saved.
     */
    @Override
    public void bindRegId(Context context) {
        String regId = UserRepository.getStringValue(KEY_REG_ID);
        if (!AccountUtils.isLogin() || TextUtils.isEmpty(regId)) {
            return;
        }
        JsonParams params = new JsonParams();
        params.put("reg_id", regId);
        params.put("device_token", AppUtils.getIMEI());
        OldHttpHelperKt.subscribe(MessageRepository.INSTANCE.androidDoveConnect(OldHttpHelperKt.toMap(params)), context, null);
    }

    @Override
    public void unBindRegId(Context context) {
        String regId = UserRepository.getStringValue(KEY_REG_ID);
        if (TextUtils.isEmpty(regId)) {
            return;
        }
        JsonParams params = new JsonParams();
        params.put("reg_id", regId);
        OldHttpHelperKt.subscribe(MessageRepository.INSTANCE.unBindXM(OldHttpHelperKt.toMap(params)), context, null);
    }
}
