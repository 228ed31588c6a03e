/*
 * Manages the screen where the user binds and unbinds smart watches. It polls the server for the
 * devices shown there and renders each of three watch rows as bound or unbound, with a button that
 * opens the scan screen or asks to confirm an unbind. loadBinds is the shared refresh: the timer
 * started in onCreate, onResume, a successful activity result, two event bus events and the sync
 * requests all call it. It fills the device identities and status fields that the click handlers
 * and unbindWatch read later. For the main row, a sync toggle mirrors the server's health-data
 * authorization, and setChecked changes it from code while syncSwitch is false so the listener
 * ignores that change.
 */
package com.veldatia.one.app.tools.watch.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.util.AppUtils;
import com.veldatia.core.util.DetachableClickListener;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.extensionfunc.VIewExKt;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.dietsport.entity.UpdateSyncResp;
import com.veldatia.one.app.tools.hard.watch.model.BindingDeviceResp;
import com.veldatia.one.app.tools.watch.entity.SmartWatchResp;
import com.veldatia.one.app.tools.watch.entity.SmartWatchesData;
import com.veldatia.one.app.tools.hard.watch.event.AutoLoginEvent;
import com.veldatia.one.app.tools.hard.watch.event.UnbindWatchEvent;
import com.veldatia.one.app.tools.hard.watch.event.WatchLogoutEvent;
import com.veldatia.one.datalayer.PassportRepository;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.router.CommonRouter;
import com.belnofen.common_library.account.AccountManagerKt;
import com.veldatia.core.app.BaseActivity;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.extensionfunc.RxJavaExtKt;
import com.belnofen.common_library.model.HealthKitAuthorizationData;
import com.belnofen.common_library.model.HealthKitAuthorizationInitBody;
import com.belnofen.common_library.model.HealthKitAuthorizationResp;
import com.belnofen.common_library.model.LocationData;
import com.belnofen.common_library.model.UpdateHealthKitAuthorizationBody;
import com.belnofen.common_library.model.UpdateHealthKitAuthorizationResp;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.repository.HealthyRepository;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Reachable through this router path as well as through startActivity; both open the screen with
 * no extras.
 */
@Route(path = "/account/smart_watch")
public class SmartWatchActivity extends BaseActivity {
    private static final int WATCH_BIND = 1;
    private static final int WATCH_UNBIND = 0;
    private String apple_device_identity;
    private Disposable disposable;
    private HealthKitAuthorizationData healthKitAuthorizationData;
    private String huawei_device_identity;
    @BindView(R.id.ll_apple_bind_tips)
    LinearLayout ll_apple_bind_tips;
    @BindView(R.id.ll_huawei_bind_tips)
    LinearLayout ll_huawei_bind_tips;
    @BindView(R.id.ll_sync)
    LinearLayout ll_sync;
    @BindView(R.id.ll_watch)
    LinearLayout ll_watch;
    @BindView(R.id.ll_watch_bind_tips)
    LinearLayout ll_watch_bind_tips;
    private String oppo_device_identity;
    @BindView(R.id.tb_sync)
    ToggleButton tb_sync;
    @BindView(R.id.tv_apple)
    TextView tv_apple;
    @BindView(R.id.tv_apple_go)
    TextView tv_apple_go;
    @BindView(R.id.tv_apple_status)
    TextView tv_apple_status;
    @BindView(R.id.tv_huawei)
    TextView tv_huawei;
    @BindView(R.id.tv_huawei_go)
    TextView tv_huawei_go;
    @BindView(R.id.tv_huawei_status)
    TextView tv_huawei_status;
    @BindView(R.id.tv_watch_go)
    TextView tv_watch_go;
    @BindView(R.id.tv_watch_name)
    TextView tv_watch_name;
    @BindView(R.id.tv_watch_status)
    TextView tv_watch_status;
    /**
     * Row states: 1 means bound, 0 unbound and -1 not yet known; the click handlers act only on 0
     * or 1. initView sets watchStatus to 0 at once, so the main row can open the scanner before
     * the first load, while the other two rows ignore clicks until getBindWatchDevice reports
     * them.
     */
    private int watchStatus = -1;
    private int huaweiStatus = -1;
    private int appleStatus = -1;
    /**
     * Hint passed to the scan screen; every band-list response overwrites it with
     * support_watch_tips.
     */
    private String scanTips = "";
    /**
     * Set only by an AutoLoginEvent; checkoutSource clears it after one use, so the source-switch
     * dialog appears at most once per event.
     */
    private boolean checkSource = false;
    /**
     * Holds the last value sent by updateSyncV2, either "enable" or "disable".
     */
    private String state = "";
    /**
     * False only inside setChecked, so the toggle listener can tell a change made from code from a
     * tap by the user.
     */
    private boolean syncSwitch = true;

    /**
     * Opens this screen without extras, for callers that do not use the router path.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, SmartWatchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_watch);
        ButterKnife.bind(this);
        // Registered before the first refresh so no watch event is missed; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        // initView must run first, because the toggle listener has to exist before any refresh can
        // call setChecked.
        initView();
        checkLoginStatus();
    }

    private void checkLoginStatus() {
        // First tick after 5 seconds, then every 10 seconds (5, 15, 25 s and so on), each one a
        // full loadBinds. Ticks are observed on the main thread because loadBinds touches views;
        // onDestroy disposes the timer.
        this.disposable = Observable.interval(5, 10, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe((tick) -> {
            loadBinds();
        });
    }

    private void initView() {
        // Lets the main row's button open the scanner before the server has answered.
        this.watchStatus = 0;

        // Each of the three buttons records the same page statistic, then acts only if the
        // permission check passes.
        VIewExKt.setOnAvoidMultipleClickListener(tv_watch_go, (v) -> {
            AccountManagerKt.statisticsRegistrationPage("scan_watch");
            if (AccountManagerKt.clickPermissionValidationV1()){
                clickWatchButton();
            }
        });
        VIewExKt.setOnAvoidMultipleClickListener(tv_huawei_go, (v) -> {
            AccountManagerKt.statisticsRegistrationPage("scan_watch");
            if (AccountManagerKt.clickPermissionValidationV1()){
                clickHuaweiButton();
            }
        });
        VIewExKt.setOnAvoidMultipleClickListener(tv_apple_go, (v) -> {
            AccountManagerKt.statisticsRegistrationPage("scan_watch");
            if (AccountManagerKt.clickPermissionValidationV1()){
                clickAppleButton();
            }
        });
        // A user tap goes to the server only when it did not come from setChecked and the
        // authorization data has already loaded.
        this.tb_sync.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A change made by setChecked: just re-arm the flag and skip the server.
                if (!SmartWatchActivity.this.syncSwitch) {
                    SmartWatchActivity.this.syncSwitch = true;
                } else if (SmartWatchActivity.this.healthKitAuthorizationData == null) {
                    SmartWatchActivity.this.setChecked(!isChecked);
                } else {
                    SmartWatchActivity.this.updateStatus(isChecked);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
    }

    /**
     * Chooses the action from the server's current source type. An empty type calls
     * initSyncSource, which turns the toggle on even if the user switched it off. The type that
     * initSyncSource registers sends the new value. The two other known types open a confirmation
     * dialog. Any other type does nothing, and the toggle keeps the user's value.
     */
    private void updateStatus(boolean isChecked) {
        String current_source_type = this.healthKitAuthorizationData.getCurrent_source_type();
        if (TextUtils.isEmpty(current_source_type)) {
            initSyncSource();
        } else if (current_source_type.equals("oppo")) {
            updateHealthKitAuthorization(isChecked);
        } else if (current_source_type.equals("android_huawei")) {
            showHuaWeiDialog();
        } else if (current_source_type.equals("ios")) {
            showIOSDialog();
        }

    }

    /**
     * Runs the first of two requests; updateSyncV2 starts only from this success callback.
     * dismissLoading runs only on the success path of the second request. Only the first two flags
     * in the body follow isChecked; the other three are always false.
     */
    private void updateHealthKitAuthorization(final boolean isChecked) {
        this.showLoading();
        RxJavaExtKt.addToOwner(HealthyRepository.INSTANCE.updateHealthKitAuthorization(new UpdateHealthKitAuthorizationBody(isChecked, isChecked, false, false, false)).subscribe(new Consumer<UpdateHealthKitAuthorizationResp>() {
            @Override
            public void accept(UpdateHealthKitAuthorizationResp updateHealthKitAuthorizationResp) throws Exception {
                SmartWatchActivity.this.updateSyncV2(isChecked);
            }
        }, new HttpErrorConsumer()), this);
    }

    /**
     * Needs oppo_device_identity, which getBindWatchDevice sets. It reloads afterwards so the
     * toggle shows the state stored on the server.
     */
    private void updateSyncV2(final boolean isChecked) {
        if (isChecked) {
            this.state = "enable";
        } else {
            this.state = "disable";
        }

        RxJavaExtKt.addToOwner(PassportRepository.INSTANCE.updateSyncV2(this.state, this.oppo_device_identity).subscribe(new Consumer<UpdateSyncResp>() {
            @Override
            public void accept(UpdateSyncResp updateSyncResp) throws Exception {
                SmartWatchActivity.this.dismissLoading();
                SmartWatchActivity.this.loadBinds();
            }
        }, new HttpErrorConsumer()), this);
    }

    /**
     * 1 asks to confirm an unbind of watchType 0, and 0 opens the scanner. Any other value, such
     * as -1, does nothing. All three rows open the same scan screen with the same tips.
     */
    private void clickWatchButton() {
        if (this.watchStatus == 1) {
            this.showUnbindWatchDialog(0);
        } else if (this.watchStatus == 0) {
            CommonRouter.toWatchScanCodeActivity(this, this.scanTips);
        }
    }

    private void clickHuaweiButton() {
        if (this.huaweiStatus == 1) {
            this.showUnbindWatchDialog(1);
        } else if (this.huaweiStatus == 0) {
            CommonRouter.toWatchScanCodeActivity(this, this.scanTips);
        }
    }

    private void clickAppleButton() {
        if (this.appleStatus == 1) {
            this.showUnbindWatchDialog(2);
        } else if (this.appleStatus == 0) {
            CommonRouter.toWatchScanCodeActivity(this, this.scanTips);
        }
    }

    /**
     * watchType 0, 1 and 2 choose the identity of the main, second and third row. If that row was
     * never reported, the identity is null and no request is sent. On success only the chosen row
     * is redrawn locally, and the next poll confirms it against the server.
     */
    @SuppressLint({"CheckResult"})
    private void unbindWatch(final int watchType) {
        String device_identity = null;
        if (watchType == 0) {
            device_identity = this.oppo_device_identity;
        } else if (watchType == 1) {
            device_identity = this.huawei_device_identity;
        } else if (watchType == 2) {
            device_identity = this.apple_device_identity;
        }

        if (device_identity != null) {
            PassportRepository.INSTANCE.unbindWatch(UserRepository.getToken(), device_identity).subscribe(() -> {
                if (watchType == 0) {
                    showUnbindWatchView();
                    // Only the main row posts an unbind event, carrying the identity that was just
                    // removed.
                    UnbindWatchEvent event = new UnbindWatchEvent();
                    event.device_identity = oppo_device_identity;
                    EventBus.getDefault().post(event);
                } else if (watchType == 1) {
                    showUnbindHuaweiWatch();
                } else if (watchType == 2) {
                    showUnbindAppleWatch();
                }

            }, new HttpErrorConsumer());
        }
    }

    /**
     * The sync row appears only when the AppUtils device check passes, and then the authorization
     * is fetched. Because every poll passes through here while the main watch is bound, that
     * request repeats about every 10 seconds.
     */
    private void showBindWatchView() {
        this.watchStatus = 1;
        this.ll_watch_bind_tips.setVisibility(View.VISIBLE);
        this.tv_watch_status.setText("已绑定");
        this.tv_watch_go.setText("解绑");
        if (AppUtils.isHuaWei()) {
            this.ll_sync.setVisibility(View.VISIBLE);
            this.getHealthKitAuthorizationStatus();
        } else {
            this.ll_sync.setVisibility(View.GONE);
        }

    }

    /**
     * Also hides the sync row, because syncing applies only to a bound main watch.
     */
    private void showUnbindWatchView() {
        this.watchStatus = 0;
        this.ll_watch_bind_tips.setVisibility(View.GONE);
        this.tv_watch_status.setText("未连接");
        this.tv_watch_go.setText("扫码绑定");
        this.ll_sync.setVisibility(View.GONE);
    }

    /**
     * Skipped once the activity is finishing. The loading indicator is shown here and dismissed in
     * onFinish. A null parse result leaves every view as it was.
     */
    private void loadBinds() {
        if (!this.isFinishing()) {
            this.showLoading();
            RecordApi.getBands(this, new OkHttpCallback() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    SmartWatchActivity.this.dismissLoading();
                }

                @Override
                public void ok(JSONObject response) {
                    super.ok(response);
                    BindingDeviceResp resp = FastJsonUtils.fromJson(response, BindingDeviceResp.class);
                    // Checked again because the response can arrive after the user has left the
                    // screen.
                    if (!SmartWatchActivity.this.isFinishing()) {
                        if (resp != null) {
                            // Refreshed on every response, so the scanner always gets the latest
                            // hint.
                            SmartWatchActivity.this.scanTips = resp.support_watch_tips;
                            if (resp.display_smart_watch) {
                                SmartWatchActivity.this.ll_watch.setVisibility(View.VISIBLE);
                                // Row details come from a second request; this response only
                                // decides whether the watch section is visible.
                                SmartWatchActivity.this.getBindWatchDevice();
                            } else {
                                // Hiding the section also hides the main row's tips, so no stale
                                // bound state stays visible.
                                SmartWatchActivity.this.ll_watch_bind_tips.setVisibility(View.GONE);
                                SmartWatchActivity.this.ll_watch.setVisibility(View.GONE);
                            }
                        }

                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Applies to any request code, so any screen started from here that returns RESULT_OK
        // triggers a reload.
        super.onActivityResult(requestCode, resultCode, data);
        // Reload after the scan screen reports success.
        if (resultCode == RESULT_OK) {
            this.loadBinds();
        }

    }

    /**
     * The negative button has no listener, so cancelling only closes the dialog and nothing is
     * sent.
     */
    private void showUnbindWatchDialog(final int watchType) {
        (new AlertDialog.Builder(this)).setMessage("确定解绑手表？").setPositiveButton("确定", (dialog, which) -> {
            unbindWatch(watchType);
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }).setNegativeButton("取消", null).show();
    }

    /**
     * Entries are matched by exact name; entries with an empty name and unknown names are skipped.
     * If a name repeats, the last entry wins. A row missing from the list keeps its previous
     * identity and state.
     */
    @SuppressLint({"CheckResult"})
    private void getBindWatchDevice() {
        PassportRepository.INSTANCE.getSmartWatch().subscribe(new Consumer<SmartWatchResp>() {
            @Override
            public void accept(SmartWatchResp smartWatchResp) throws Exception {
                if (smartWatchResp != null) {
                    for (SmartWatchesData data : smartWatchResp.smart_watches) {
                        if (TextUtils.isEmpty(data.name)) {
                            continue;
                        }

                        if (data.name.equals("OPPO Watch")) {
                            SmartWatchActivity.this.tv_watch_name.setText(data.name);
                            SmartWatchActivity.this.oppo_device_identity = data.device_identity;
                            if (data.bind_status) {
                                SmartWatchActivity.this.showBindWatchView();
                            } else {
                                // Hidden here as well as in showUnbindWatchView, so the sync row
                                // never stays visible for an unbound main watch.
                                SmartWatchActivity.this.ll_sync.setVisibility(View.GONE);
                                SmartWatchActivity.this.showUnbindWatchView();
                            }
                        } else if (data.name.equals("HUAWEI WATCH")) {
                            SmartWatchActivity.this.tv_huawei.setText(data.name);
                            SmartWatchActivity.this.huawei_device_identity = data.device_identity;
                            if (data.bind_status) {
                                SmartWatchActivity.this.showBindHuaweiWatch();
                            } else {
                                SmartWatchActivity.this.showUnbindHuaweiWatch();
                            }
                        } else if (data.name.equals("Apple Watch")) {
                            SmartWatchActivity.this.tv_apple.setText(data.name);
                            SmartWatchActivity.this.apple_device_identity = data.device_identity;
                            if (data.bind_status) {
                                SmartWatchActivity.this.showBindAppleWatch();
                            } else {
                                SmartWatchActivity.this.showUnbindAppleWatch();
                            }
                        }
                    }
                }
            }
        }, new HttpErrorConsumer());
    }

    /**
     * Marks the second row bound and turns its button into an unbind action.
     */
    private void showBindHuaweiWatch() {
        this.huaweiStatus = 1;
        this.ll_huawei_bind_tips.setVisibility(View.VISIBLE);
        this.tv_huawei_status.setText("已绑定");
        this.tv_huawei_go.setText("解绑");
    }

    /**
     * Marks the second row unbound; unbindWatch also calls this after a successful unbind of type
     * 1.
     */
    private void showUnbindHuaweiWatch() {
        this.huaweiStatus = 0;
        this.ll_huawei_bind_tips.setVisibility(View.GONE);
        this.tv_huawei_status.setText("未绑定");
        this.tv_huawei_go.setText("扫码绑定");
    }

    /**
     * Marks the third row bound and turns its button into an unbind action.
     */
    private void showBindAppleWatch() {
        this.appleStatus = 1;
        this.ll_apple_bind_tips.setVisibility(View.VISIBLE);
        this.tv_apple_status.setText("已绑定");
        this.tv_apple_go.setText("解绑");
    }

    /**
     * Marks the third row unbound; unbindWatch also calls this after a successful unbind of type
     * 2.
     */
    private void showUnbindAppleWatch() {
        this.appleStatus = 0;
        this.ll_apple_bind_tips.setVisibility(View.GONE);
        this.tv_apple_status.setText("未绑定");
        this.tv_apple_go.setText("扫码绑定");
    }

    /**
     * Stores the response data before checkoutSource runs, because checkoutSource and the toggle
     * listener both read the stored data.
     */
    private void getHealthKitAuthorizationStatus() {
        this.showLoading();
        RxJavaExtKt.addToOwner(HealthyRepository.INSTANCE.getHealthKitAuthorizationStatus().subscribe(new Consumer<HealthKitAuthorizationResp>() {
            @Override
            public void accept(HealthKitAuthorizationResp healthKitAuthorizationResp) throws Exception {
                SmartWatchActivity.this.dismissLoading();
                // Once this is set, user taps on the toggle reach updateStatus instead of being
                // reverted.
                SmartWatchActivity.this.healthKitAuthorizationData = healthKitAuthorizationResp.getData();
                SmartWatchActivity.this.checkoutSource();
            }
        }, new HttpErrorConsumer()), this);
    }

    /**
     * Empty source: toggle off. The type that initSyncSource registers: the toggle mirrors
     * sync_other_sport. Another type: toggle off, and the first check after an AutoLoginEvent also
     * shows that type's dialog. Example: checkSource is true and the type differs, so the flag is
     * cleared, the dialog opens and the toggle goes off; the next poll only turns it off again.
     */
    private void checkoutSource() {
        String source_type = this.healthKitAuthorizationData.getCurrent_source_type();
        if (!TextUtils.isEmpty(source_type)) {
            if (source_type.equals("oppo")) {
                this.setChecked(this.healthKitAuthorizationData.getSync_other_sport());
            } else {
                if (!this.checkSource) {
                    this.setChecked(false);
                    return;
                }

                this.checkSource = false;
                if (source_type.equals("android_huawei")) {
                    this.showHuaWeiDialog();
                } else if (source_type.equals("ios")) {
                    this.showIOSDialog();
                }

                this.setChecked(false);
            }
        } else {
            this.setChecked(false);
        }

    }

    /**
     * Clearing syncSwitch first makes the listener return early, so this change sends nothing. If
     * the value is unchanged, the listener is not called at all.
     */
    private void setChecked(boolean checked) {
        this.syncSwitch = false;
        this.tb_sync.setChecked(checked);
        this.syncSwitch = true;
    }

    /**
     * The dialog cannot be cancelled, so one of the two buttons always runs. The positive button
     * carries the deny listener, which turns the toggle off; the negative button carries the
     * confirm listener, which switches the source.
     */
    private void showHuaWeiDialog() {
        DetachableClickListener denyListener = DetachableClickListener.wrap(new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                SmartWatchActivity.this.setChecked(false);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        DetachableClickListener confirmListener = DetachableClickListener.wrap(new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                SmartWatchActivity.this.initSyncSource();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        // Built on the activity field rather than this, so both dialogs attach to whatever that
        // inherited field holds.
        android.app.AlertDialog dialog = (new android.app.AlertDialog.Builder(activity)).setMessage("开启后，将不再从华为运动健康同步运动热量数据，是否确认？").setCancelable(false).setPositiveButton("否", denyListener).setNegativeButton("是", confirmListener).create();
        dialog.show();
        denyListener.clearOnDetach(dialog);
        confirmListener.clearOnDetach(dialog);
    }

    /**
     * Same flow as the previous dialog with a different message: deny turns the toggle off,
     * confirm calls initSyncSource.
     */
    private void showIOSDialog() {
        DetachableClickListener denyListener = DetachableClickListener.wrap(new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                SmartWatchActivity.this.setChecked(false);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        DetachableClickListener confirmListener = DetachableClickListener.wrap(new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                SmartWatchActivity.this.initSyncSource();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        android.app.AlertDialog dialog = (new android.app.AlertDialog.Builder(activity)).setMessage("开启后，将不再从苹果健康同步运动热量数据，是否确认？").setCancelable(false).setPositiveButton("否", denyListener).setNegativeButton("是", confirmListener).create();
        dialog.show();
        denyListener.clearOnDetach(dialog);
        confirmListener.clearOnDetach(dialog);
    }

    /**
     * Registers the source type that checkoutSource treats as this screen's own, with an empty
     * first argument and fixed location flags. On success the toggle is turned on without a
     * request, and a reload confirms it.
     */
    private void initSyncSource() {
        this.showLoading();
        RxJavaExtKt.addToOwner(HealthyRepository.INSTANCE.healthKitAuthorizationInit(new HealthKitAuthorizationInitBody("", "oppo", new LocationData(true, true, false, false, false))).subscribe(() -> {
            dismissLoading();
            setChecked(true);
            loadBinds();
        }, new HttpErrorConsumer()), this);
    }

    /**
     * Stops the polling timer; without this, loadBinds would keep running after the screen is
     * destroyed, although isFinishing would skip the work.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (this.disposable != null && !this.disposable.isDisposed()) {
            this.disposable.dispose();
        }

    }

    /**
     * Also covers the first display, so the data arrives before the timer's first tick at 5
     * seconds.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.loadBinds();
    }

    /**
     * A logout elsewhere changes the bindings, so the screen reloads.
     */
    public void onEventMainThread(WatchLogoutEvent event) {
        this.loadBinds();
    }

    /**
     * The flag is used only if the reload reaches checkoutSource through a bound main watch with
     * the device check passing. Otherwise it stays set until a later refresh gets there.
     */
    public void onEventMainThread(AutoLoginEvent event) {
        this.checkSource = true;
        this.loadBinds();
    }

}
