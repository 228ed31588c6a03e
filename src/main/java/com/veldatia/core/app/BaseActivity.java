/*
 * Base activity for every screen. onCreate installs a shared frame layout, a transparent status
 * bar and lifecycle observers, and setContentView(int) places the page inside that frame and sets
 * up the toolbar and app bar. A BehaviorSubject carries integer lifecycle markers: 0 is emitted in
 * onCreate and 7 in onDestroy, and bindToLifecycle filters on them. Static AppUtils.isAppActive is
 * shared across activities, so a foreground HTTPS check runs once per return to the foreground.
 * Touch dispatch hides the soft keyboard when a touch lands outside the views that keep it open.
 */
package com.veldatia.core.app;

import android.arch.lifecycle.LifecycleObserver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.veldatia.core.R;
import com.veldatia.core.coroutine.CoroutineSupport;
import com.veldatia.core.eventbus.BaseEventHelper;
import com.veldatia.core.http.HttpsCheck;
import com.veldatia.core.http.RequestManager;
import com.veldatia.core.player.AssistPlayer;
import com.veldatia.core.util.AppUtils;
import com.veldatia.core.util.CoreUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.core.util.Helper;
import com.veldatia.core.util.KeyBoardUtils;
import com.veldatia.core.util.LifecycleTransformer;
import com.veldatia.core.util.ViewFinder;
import com.veldatia.core.util.progresshud.ProgressHUD;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import io.reactivex.functions.Predicate;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Same object as ctx; both are assigned in onCreate.
     */
    public BaseActivity activity;
    protected AppBarLayout appbar;
    protected ViewFinder finder;

    /**
     * Read once in onCreate and used as the app bar's top padding in setContentView(int).
     */
    protected int statusBarHeight = 0;
    /**
     * Lifecycle markers for bindToLifecycle. It replays the latest value to new subscribers, so
     * binding to 0 after onCreate matches at once.
     */
    private BehaviorSubject<Integer> lifecycleSubject = BehaviorSubject.create();

    private LinearLayout rootLayout;
    protected Toolbar toolbar;

    /**
     * Whether AssistPlayer already had a previous player when this screen was created; onDestroy
     * leaves the player alive in that case.
     */
    private boolean backToPlay = false;
    public BaseActivityLifecycle activityLifecycle;

    //协程
    private CoroutineSupport coroutineSupport = new CoroutineSupport();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs the shared frame before any subclass code runs. The subclass's own
        // setContentView(int) then looks up root_layout inside this layout.
        super.setContentView(R.layout.activity_base);
        activityLifecycle = new BaseActivityLifecycle(this);
        getLifecycle().addObserver(activityLifecycle);

        lifecycleSubject.onNext(0);
        ctx = this;
        activity = this;
        Helper.showLog(this.toString());
        finder = new ViewFinder(this);
        statusBarHeight = CoreUtil.getStatusBarHeight();
        setTranslucentStatus();
        backToPlay = AssistPlayer.get().hasPrePlayer();

        // Uses activity, so it must stay after the assignment above.
        PushAgent.getInstance(activity).onAppStart();

        getLifecycle().addObserver(createEvent());
        // Each factory is called twice, and the observer that gets registered is the one from the
        // second call.
        if (createHelper() != null) {
            addObserver(createHelper());
        }

        if(createHelpers() != null){
            for (LifecycleObserver helper : createHelpers()) {
                if (helper != null) {
                    addObserver(helper);
                }
            }
        }
    }

    /**
     * Hook for the event-bus observer that every screen registers; override it to supply a
     * different one.
     */
    protected LifecycleObserver createEvent() {
        return new BaseEventHelper(this);
    }

    protected LifecycleObserver createHelper() {
        return null;
    }

    protected LifecycleObserver[] createHelpers() {
        return null;
    }

    protected void addObserver(LifecycleObserver helper) {
        getLifecycle().addObserver(helper);
    }

    /**
     * On API 21+ the window draws edge to edge with a transparent status bar. On API 19–20 it uses
     * the translucent flag instead. In both cases content sits under the status bar, which is why
     * setContentView(int) pads the app bar by statusBarHeight.
     */
    private void setTranslucentStatus() {
        // 5.0以上系统状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // 清除透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 让布局延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // 设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置透明
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * toolbar and appbar are assigned only by setContentView(int), so these helpers throw
     * NullPointerException if called before it.
     */
    public void hideToolBar() {
        getToolbar().setVisibility(View.GONE);
    }

    public void hideAppBar() {
        getAppbar().setVisibility(View.GONE);
    }

    public void showAppBar() {
        getAppbar().setVisibility(View.VISIBLE);
    }

    public Context ctx;

    /**
     * The page's view when a subclass builds it itself (e.g. from a binding); setContentView(int) then adds it in
     * place of the layout.
     */
    public View getLayoutView() {
        return null;
    }

    @Override public void setContentView(int layoutResId) {

        // Does not call super. The page is added as a child of root_layout from activity_base,
        // which onCreate set. If that view is absent, nothing is added and toolbar and appbar stay
        // null.
        rootLayout = findViewById(R.id.root_layout);
        if (rootLayout == null) {
            return;
        }

        View layoutView = getLayoutView();
        // A view from getLayoutView() takes precedence, and layoutResId is then ignored. Either
        // view fills the root layout.
        rootLayout.addView(layoutView != null ? layoutView : View.inflate(this, layoutResId, null),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

        toolbar = findViewById(R.id.toolbar);
        appbar = findViewById(R.id.appbar);
        appbar.setBackgroundColor(AppResourcesManager.INSTANCE.getThemeColor());
        toolbar.setBackgroundColor(AppResourcesManager.INSTANCE.getThemeColor());
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        if (appbar != null) {
            // Pushes the bar's content below the status bar that setTranslucentStatus lets content
            // draw under. Below API 19 no such overlap exists, so the padding is 0.
            appbar.setPadding(0,
                              android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT
                                      ? statusBarHeight : 0, 0, 0);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            appbar.setElevation(3.0f);
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public AppBarLayout getAppbar() {
        return appbar;
    }

    /**
     * Takes a color resource id, which is resolved through ContextCompat, not an ARGB value.
     */
    public void setNavigatorColor(int color) {
        getToolbar().setBackgroundColor(ContextCompat.getColor(activity, color));
        getAppbar().setBackgroundColor(ContextCompat.getColor(activity, color));
    }

    /**
     * Takes a resolved ARGB color, for example Color.RED.
     */
    public void setNavigatorBgColor(@ColorInt int color) {
        getToolbar().setBackgroundColor(color);
        getAppbar().setBackgroundColor(color);
    }

    /**
     * Sets a drawable resource as the background of both bars.
     */
    public void setNavigatorColorResource(@DrawableRes int color) {
        getToolbar().setBackgroundResource(color);
        getAppbar().setBackgroundResource(color);
    }

    // 不保存页面状态
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Only has an effect on API 21+, matching the 3dp elevation set in setContentView(int).
     */
    public void hideElevation() {
        if (Build.VERSION.SDK_INT >= 21) {
            appbar.setElevation(0f);
        }
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as Back. Exceptions from onBackPressed are swallowed and the
        // item counts as handled. Both branches report the item to SensorsData.
        if (item.getItemId() == android.R.id.home) {
            try {
                onBackPressed();
            } catch (Exception ignore) {
            }

            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        } else {
            boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return onOptionsItemSelected;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking is skipped in debug builds.
        if (!AppBuild.getDebug()) {
            MobclickAgent.onResume(this);
        }
        // The flag is cleared in onStop once the app leaves the foreground, so this branch runs on
        // the first resume after each return.
        if (!AppUtils.isAppActive) {
            AppUtils.isAppActive = true;
            //程序切到前台时检测切换https
            HttpsCheck.httpsCheck();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!AppBuild.getDebug()) {
            MobclickAgent.onPause(this);
        }
    }

    public void showLoading() {
        ProgressHUD.showLoading(this);
    }

    public void dismissLoading() {
        ProgressHUD.dismiss();
    }

    @Override
    protected void onStop() {
        // The check runs before super.onStop() while this activity is still stopping.
        if (!AppUtils.isForeground(this)) {
            AppUtils.isAppActive = false;
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Emits 7 first, so streams bound by bindToLifecycle() see the destroy marker before
        // requests and jobs are cancelled.
        lifecycleSubject.onNext(7);
        RequestManager.cancelAll(this);
        if (!backToPlay) {
            try {
                // Player failures are printed and do not stop the rest of the teardown.
                AssistPlayer.get().destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        coroutineSupport.cancelAllJob();
        super.onDestroy();
    }

    protected String getStringExtra(String key) {
        return getIntent().getStringExtra(key);
    }

    protected int getIntExtra(String key) {
        // Returns -1 when the key is missing.
        return getIntent().getIntExtra(key, -1);
    }

    /** Called on each touch down anywhere in the screen, before it is dispatched. */
    public void touchActivity() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any exception during dispatch is swallowed, and the event is then reported as consumed
        // by returning true.
        try {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                touchActivity();
                //获得当前获得焦点的View
                View v = getCurrentFocus();
                // The focused view may be null; isShouldHideKeyboard skips null entries.
                List<View> excludeList = new ArrayList<>();
                excludeList.add(getCurrentFocus());
                //判断用户点击的是否是输入框以外的区域
                if (isShouldHideKeyboard(getNoHideKeyboardViews(excludeList), ev)) {
                    KeyBoardUtils.hideSoftInput(v);
                }
            }
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {

        }
        return true;
    }

    /**
     * Hook that lets subclasses add views, such as a send button, whose taps should keep the
     * keyboard open. By default only the focused view is listed.
     */
    protected List<View> getNoHideKeyboardViews(List<View> excludeList) {
        return excludeList;
    }

    protected boolean isShouldHideKeyboard(List<View> noHideKeyboardViews,
                                           MotionEvent event) {
        // Bounds are taken from getLocationInWindow and compared strictly. For example, with left
        // 100 and width 200, a touch at x = 300 counts as outside. Touches inside any listed view
        // return false. An empty list returns true.
        if (!DataUtils.isEmpty(noHideKeyboardViews)) {
            for (View v : noHideKeyboardViews) {
                if (v != null) {
                    int[] l = { 0, 0 };
                    v.getLocationInWindow(l);
                    int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                            + v.getWidth();
                    if (event.getX() > left && event.getX() < right
                            && event.getY() > top && event.getY() < bottom) {
                        // 保留点击EditText的事件
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Defaults to 7, the marker onDestroy emits.
     */
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return bindToLifecycle(7);
    }

    public <T> LifecycleTransformer<T> bindToLifecycle(final int event) {
        // Only emissions equal to event pass the filter. Unboxing the Integer makes this a value
        // comparison.
        return new LifecycleTransformer<>(lifecycleSubject.filter(new Predicate<Integer>() {
            @Override
            public boolean test(Integer integer) throws Exception {
                return integer == event;
            }
        }));
    }

    /**
     * Reads the framework string resource config_mainBuiltInDisplayCutout. The result is true only
     * when the id resolves and the string is non-empty, and any exception yields false.
     */
    protected boolean isDisplayCutout() {
        boolean isDisplayCutout = false;
        try {
            Resources resources = getResources();
            int resourceId =
                    resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
            String cutout = null;
            if (resourceId > 0) {
                cutout = resources.getString(resourceId);
            }
            isDisplayCutout = cutout != null && !TextUtils.isEmpty(cutout);
            return isDisplayCutout;
        } catch (Exception e) {
            return false;
        }
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    public CoroutineSupport getCoroutineSupport() {
        return coroutineSupport;
    }
}
