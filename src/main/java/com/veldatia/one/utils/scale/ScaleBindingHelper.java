/*
 * Decides what happens when the user starts a weighing: with a bound scale it checks Bluetooth LE
 * support, Bluetooth state and location services, then opens the connect-wait screen and starts a
 * scan; without one it opens the scale intro screen. Both startScan overloads first set or clear
 * the current scale user in AccountManager, then share startRealScan. Each path that goes ahead
 * records a click event whose page name comes from the numeric source page. The bound checks read
 * the stored WeightScale on every call.
 */
package com.veldatia.one.utils.scale;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.veldatia.core.util.AppUtils;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.permission.BleUtil;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.shop.ui.activity.ScaleIntroActivity;
import com.veldatia.one.ui.ScaleConnectWaitActivity;
import com.veldatia.one.widgets.dialog.ScaleLocationDialog;
import com.belnofen.common_library.common.OnePreference;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.model.ScaleUserModel;
import com.veldatia.one.model.WeightScale;
import com.belnofen.common_library.utils.AccountManager;
import com.belnofen.common_library.utils.ViewUtils;

/**
 * 体脂秤绑定帮助类
 */
public class ScaleBindingHelper {

    /**
     * 开始扫描体脂秤
     */
    public static void startScan(Activity context, int currentPage, ScaleUserModel model) {
        //保存当前称重用户
        AccountManager.setScaleUserModel(model);
        startRealScan(context, currentPage);
    }

    /**
     * Clears the saved scale user, so the scan runs with no selected user.
     */
    public static void startScan(Activity context, int currentPage) {
        AccountManager.setScaleUserModel(null);
        startRealScan(context, currentPage);
    }

    /**
     * A null context returns silently. Checks run in order: BLE support, Bluetooth on, then
     * location; a failing check shows a message and returns before any scan starts.
     */
    private static void startRealScan(Activity context, int currentPage) {
        if (context == null) {
            return;
        }
        if (isBindScale()) {
            /* 不支持BLE设备 */
            if (!BleUtil.hasBleFeature(context)) {
                BHToastUtil.showTopMsg("不支持蓝牙设备!");
                return;
            }

            /* 打开蓝牙 */
            if (!BleUtil.isBleOpen()) {
                ViewUtils.showOpenBleMsg(context);
                return;
            }
            // Location being off is skipped when the "do_not_remind_again" flag is set; otherwise
            // the dialog is shown first.
            if (AppUtils.isLocServiceEnable(context) || UserRepository.getBooleanValue("do_not_remind_again")) {
                ScaleConnectWaitActivity.start(context);
                //开始扫描
                ScaleScanUtils.getInstance().startScan(currentPage);
                clickButtonWeightScale(context, currentPage, "weigh_weightscale");
            } else {
                ScaleLocationDialog dialog = new ScaleLocationDialog();
                // Only the cancel callback is handled, and it runs the same three steps as the
                // direct path, so cancelling the dialog still starts the scan.
                dialog.setOnClickListener(new ScaleLocationDialog.IClickListener() {
                    @Override public void onCancleClick() {
                        ScaleConnectWaitActivity.start(context);
                        //开始扫描
                        ScaleScanUtils.getInstance().startScan(currentPage);
                        clickButtonWeightScale(context, currentPage, "weigh_weightscale");
                    }
                });
                // The context must be an AppCompatActivity here, or the cast throws
                // ClassCastException.
                dialog.show(context, ((AppCompatActivity) context).getSupportFragmentManager());
            }
        } else {
            // With no bound scale, a "bind" click is recorded before the intro screen opens.
            clickButtonWeightScale(context, currentPage, "bind_weightscale");
            ScaleIntroActivity.startActivity(context);
        }
    }


    /**
     * 是否绑定体脂秤
     */
    public static boolean isBindScale() {
        WeightScale mWeightScale = OnePreference.getWeightScale();
        // A stored scale with an empty or null MAC counts as not bound.
        if (mWeightScale == null || TextUtils.isEmpty(mWeightScale.mac)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns true only when a scale is bound and its model equals "BH20WP" exactly.
     */
    public static boolean isWeighingScale() {
        WeightScale mWeightScale = OnePreference.getWeightScale();
        if (mWeightScale == null || TextUtils.isEmpty(mWeightScale.mac)) {
            return false;
        } else {
            if (TextUtils.equals(mWeightScale.model, "BH20WP")) {
                return true;
            } else {
                return false;
            }
        }
    }


    /**
     * Maps the source page number to a page name, for example 101 or 103 to "homepage" and 99 to
     * "weightprogress_page". Any other number leaves pageName empty, so no event is sent.
     */
    private static void clickButtonWeightScale(Context context, int currentPage, String buttonName) {
        String pageName = "";
        //按来源页面编号确定埋点页面名
        switch (currentPage) {
            case 101:
            case 103:
                pageName = "homepage";
                break;
            case 102:
                pageName = "add_page";
                break;
            case 104:
                pageName = "new_homepage";
                break;
            case 99:
                pageName = "weightprogress_page";
                break;
            case 100:
                pageName = "weightcalendar_page";
                break;
            default:
        }
        if (!TextUtils.isEmpty(pageName)) {
            SensorsUtils.clickButtonWeightscale(context, pageName, buttonName);
        }
    }

}
