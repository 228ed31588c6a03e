/*
 * Remembers whether the user has a bound "cling" device, held in one shared instance.
 * initBindOldClingStatus asks the server for the bound hardware and stores the id of the first
 * matching entry, or UNBIND_CLING otherwise. showClingCompatAlert shows a dismiss-only dialog only
 * when an id is stored. Until a response arrives the state is UNBIND_CLING, so no alert shows.
 */
package com.veldatia.one.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.http.api.RecordApi;
import com.veldatia.one.model.UserBindSmartHardware;

import java.util.List;

import org.json.JSONObject;

public class ClingCompatUtils {
    /**
     * Sentinel meaning no bound cling device; a real id is never 0 or this value.
     */
    public static final int UNBIND_CLING = -1;
    private int mClingOldId = UNBIND_CLING;

    public static ClingCompatUtils mInstance;

    /**
     * Created on first call; later calls return the same object, so mClingOldId is shared
     * app-wide.
     */
    public static ClingCompatUtils getInstance() {
        if (mInstance == null) {
            mInstance = new ClingCompatUtils();
        }
        return mInstance;
    }

    public boolean isUnBindOldCling() {
        return mClingOldId == UNBIND_CLING;
    }

    public void initBindOldClingStatus(Context context) {
        if (context == null) {
            return;
        }

        RecordApi.getUserBindSmartHardware(context, new JsonCallback(context) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // A null response, an empty list and a failed request all reset to UNBIND_CLING,
                // so a stale id from an earlier call does not survive.
                if (object == null) {
                    mClingOldId = UNBIND_CLING;
                    return;
                }
                // "utensils" holds a JSON array string that FastJsonUtils parses into the list.
                String utensils = object.optString("utensils");
                List<UserBindSmartHardware> userBindSmartHardwareList = FastJsonUtils.parseList(utensils, UserBindSmartHardware.class);
                if (DataUtils.isEmpty(userBindSmartHardwareList)) {
                    mClingOldId = UNBIND_CLING;
                    return;
                }
                for (UserBindSmartHardware userBindSmartHardware : userBindSmartHardwareList) {
                    if (userBindSmartHardware == null) {
                        continue;
                    }
                    // The first entry with provider "cling", is_bind true and a non-zero id wins.
                    // For example, with [cling unbound, cling bound id 7], the stored id is 7.
                    if ("cling".equals(userBindSmartHardware.provider)
                            && userBindSmartHardware.is_bind
                            && userBindSmartHardware.id != 0) {
                        mClingOldId = userBindSmartHardware.id;
                        return;
                    }
                }
                mClingOldId = UNBIND_CLING;
            }

            @Override
            public void fail(String message) {
                super.fail(message);
                mClingOldId = UNBIND_CLING;
            }
        });
    }

    public void showClingCompatAlert(Context context) {
        // No dialog without a context or when no cling device is bound.
        if (context == null || isUnBindOldCling()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(R.string.cling_compat_alert_content)
                .setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
