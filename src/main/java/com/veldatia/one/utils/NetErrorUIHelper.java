/*
 * Shows a network-error tip over a host view while the device has no active connection, and
 * dismisses it when connectivity returns. Callers get the headless fragment through create, which
 * reuses the one tagged with TAG. They then pass setUp the view to anchor to: setUp stores it,
 * registers a connectivity receiver on the application context and shows or hides the tip for the
 * current state. The receiver keeps isConnected and calls showOrHideNetTipUI only when that state
 * flips, and onDestroy dismisses the tip and unregisters.
 */
package com.veldatia.one.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.widgets.NetworkErrorView;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NetErrorUIHelper extends Fragment {
    private static final String TAG = "com.veldatia.one.utils.NetErrorUIHelper";
    private NetworkErrorView mNetTipUI;
    private View mView;

    /**
     * When hasInternet is true this only dismisses an existing tip. Otherwise it builds the tip
     * once, where a tap opens a bundled connection-error page and dismisses the tip, then
     * schedules showing it 200 ms later.
     */
    public void showOrHideNetTipUI(boolean hasInternet) {
        if (hasInternet) {
            if (this.mNetTipUI != null) {
                this.mNetTipUI.dismiss();
                return;
            }
            return;
        }
        if (this.mNetTipUI == null) {
            // mView must already be set by setUp; the tip is created with its context and reused
            // on later calls.
            this.mNetTipUI = new NetworkErrorView(this.mView.getContext());
            this.mNetTipUI.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                public void onClick(View v) {
                    BrowserActivity.comeOnBaby(v.getContext(), "", "file:///android_asset/html/connection_error.html");
                    NetErrorUIHelper.this.mNetTipUI.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        if (this.mView != null) {
            try {
                // Delay so the view is attached to a window before showing the popup
                this.mView.postDelayed(new Runnable() {
                    public void run() {
                        // Rechecks when the task runs because the view may be detached or the
                        // fragment destroyed during the delay; a null window token means there is
                        // no window to show over.
                        if (NetErrorUIHelper.this.mView != null && NetErrorUIHelper.this.mNetTipUI != null && NetErrorUIHelper.this.mView.getWindowToken() != null) {
                            try {
                                if (!NetErrorUIHelper.this.getActivity().isFinishing()) {
                                    // Gravity 48 is Gravity.TOP, so the tip sits at the top of the
                                    // window, shifted down by 25 dp converted to pixels for the
                                    // screen density.
                                    NetErrorUIHelper.this.mNetTipUI.showAtLocation(NetErrorUIHelper.this.mView, 48, 0, ViewUtils.dip2px(NetErrorUIHelper.this.mView.getContext(), 25.0f));
                                    return;
                                }
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                    }
                }, 200);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Last known connection state, used to ignore broadcasts that don't change it.
     */
    private boolean isConnected;
    private boolean isRegistered;
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Example: previous false and now true dismisses the tip; false and still false does
            // nothing.
            boolean previous = NetErrorUIHelper.this.isConnected;
            NetErrorUIHelper.this.isConnected = NetErrorUIHelper.this.isConnected(context);
            if (previous != NetErrorUIHelper.this.isConnected) {
                NetErrorUIHelper.this.showOrHideNetTipUI(NetErrorUIHelper.this.isConnected);
            }
        }
    };

    private void register() {
        if (!this.isRegistered) {
            // Seeded before registering so the first broadcast is compared against the real
            // current state; isRegistered stops a second setUp from registering twice.
            this.isConnected = isConnected(this.mView.getContext());
            // Registered on the application context rather than the view's, so it stays registered
            // until unregister removes it.
            this.mView.getContext().getApplicationContext().registerReceiver(this.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            this.isRegistered = true;
        }
    }

    private void unregister() {
        if (this.isRegistered) {
            // Skips the unregister call when there is no view context, but still clears the flag.
            if (!(this.mView == null || this.mView.getContext() == null)) {
                this.mView.getContext().getApplicationContext().unregisterReceiver(this.connectivityReceiver);
            }
            this.isRegistered = false;
        }
    }

    /**
     * Returns true only for an active network that reports connected; a missing manager, no active
     * network or any exception yields false.
     */
    private boolean isConnected(Context context) {
        boolean connected = false;
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    connected = true;
                }
                return connected;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public void onDestroy() {
        super.onDestroy();
        if (this.mNetTipUI != null) {
            this.mNetTipUI.dismiss();
        }
        unregister();
    }

    public void setUp(View view) {
        // Null views or views without a context are ignored, leaving the helper inactive.
        if (view != null && view.getContext() != null) {
            this.mView = view;
            register();
            showOrHideNetTipUI(isConnected(view.getContext()));
        }
    }

    /**
     * Repeated calls share one fragment found by TAG; commitAllowingStateLoss lets the add go
     * through after state is saved. On any exception a new instance that was never added to the
     * manager is returned.
     */
    public static NetErrorUIHelper create(FragmentManager fm) {
        try {
            NetErrorUIHelper fragment = (NetErrorUIHelper) fm.findFragmentByTag(TAG);
            if (fragment != null) {
                return fragment;
            }
            fragment = new NetErrorUIHelper();
            fm.beginTransaction().add((Fragment) fragment, TAG).commitAllowingStateLoss();
            return fragment;
        } catch (Exception e) {
            return new NetErrorUIHelper();
        }
    }

    /**
     * This and the following overrides call the superclass, then report the lifecycle event to the
     * analytics auto-track helper.
     */
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
