/*
 * Lets a user add foods to one baby meal from six food-source tabs, by search or by barcode scan,
 * and shows what is already on that meal's dinner plate. The date and meal type from the launching
 * intent feed every fragment, the search screen and the eatings request. EventBus events from the
 * tabs and dialogs trigger getEating, which reloads the meal's records from the server and redraws
 * the plate list. It then either sets the badge directly or first plays the two-stage fly-to-plate
 * animation, whose end sets the badge. Deleting an item goes through the server and then reloads.
 */
package com.veldatia.one.app.tools.baby.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allen.library.SuperButton;
import com.veldatia.core.app.AppResourcesManager;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.SensorsApi;
import com.veldatia.core.util.permission.PermissionUtils;
import com.veldatia.one.R;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.home.ui.activity.UploadFoodActivity;
import com.veldatia.one.app.tools.baby.bean.BabyCertificate;
import com.veldatia.one.app.tools.baby.ui.dialog.AddBabyDietFragment;
import com.veldatia.one.app.tools.dietsport.ui.activity.SearchFoodActivity;
import com.veldatia.one.app.tools.dietsport.ui.fragment.MyFoodUploadFragment;
import com.veldatia.one.app.tools.dietsport.ui.viewbinder.BabyDinnerPlateVB;
import com.veldatia.one.app.tools.food.ui.activity.ScannerActivity;
import com.veldatia.one.datalayer.http.api.FoodApi;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.event.AddFinishAnimEvent;
import com.veldatia.one.event.DietEvent;
import com.veldatia.one.event.RefreshDietSportEvent;
import com.veldatia.one.ui.base.PermissionActivity;
import com.veldatia.one.ui.fragment.CommonFoodFragment;
import com.veldatia.one.ui.fragment.CookFoodFragment;
import com.veldatia.one.ui.fragment.CustomFoodFragment;
import com.veldatia.one.ui.fragment.EatingMealsFragment;
import com.veldatia.one.ui.fragment.FavourFoodFragment;
import com.veldatia.one.utils.FoodUtils;
import com.veldatia.one.widgets.PagerSlidingTabStrip;
import com.belnofen.common_library.adapter.ArrayPagerAdapter;
import com.veldatia.one.event.AddFoodFinishEvent;
import com.belnofen.common_library.event.DeleteFoodEvent;
import com.belnofen.common_library.model.other.FoodInfo;
import com.belnofen.common_library.model.other.RecordFood;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.utils.ListUtil;
import com.belnofen.common_library.utils.ViewUtils;
import com.belnofen.common_library.widgets.ViewPagerFixed;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import q.rorbin.badgeview.QBadgeView;

/**
 * <p/>
 * 宝宝添加饮食界面，带加入餐盘的动画
 */
public class AddBabyFoodListActivity extends PermissionActivity {

    @BindView(R.id.fl_dinner_plate)
    FrameLayout       fl_dinner_plate;
    @BindView(R.id.iv_diet_cart)
    ImageView         iv_diet_cart;
    @BindView(R.id.iv_dinner_plate)
    ImageView         iv_dinner_plate;
    @BindView(R.id.btn_complete)
    SuperButton       btn_complete;
    @BindView(R.id.rv_food)
    RecyclerView      rv_food;
    @BindView(R.id.rl_mask)
    RelativeLayout    rl_mask;
    @BindView(R.id.view_pager)
    ViewPagerFixed    mViewPager;
    @BindView(R.id.sliding_tab)
    PagerSlidingTabStrip mSlidingTab;

    /**
     * Tab titles, index-aligned with the fragments added in initFragments; onPageSelected relies
     * on index 1 being the favourites tab and index 4 the uploads tab.
     */
    private String[] mTitles = {"常见", "收藏", "自定义", "套餐", "我的上传", "我的菜肴"};

    private static final String       KEY_TIME_TYPE       = "key_time_type";
    private static final String       KEY_DATE            = "key_date";
    private static final int          REQUEST_SCAN_CODE   = 175;
    private              AnimatorSet  set1;
    private              AnimatorSet  set2;
    /**
     * Static, so every instance shares it; onDestroy clears every pending post on it.
     */
    private static Handler     mHandler = new Handler();
    private int                mTimeType;
    private String             record_on;
    private QBadgeView mMessageBadge;

    /**
     * Chains the animation: when the pop-in set ends, the fly-to-plate set starts.
     */
    private AnimatorListenerAdapter animatorListenerAdapter1 = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (set2 != null) {
                set2.start();
            }
        }
    };

    /**
     * After the flight the cart image is hidden and its translation and scale are animated back to
     * the start. The next run therefore begins from its layout position. The badge count is only
     * set here, after the animation ends.
     */
    private AnimatorListenerAdapter animatorListenerAdapter2 = new AnimatorListenerAdapter() {

        @Override
        public void onAnimationEnd(Animator animation) {
            iv_diet_cart.setVisibility(View.GONE);
            iv_diet_cart.animate().translationX(0).translationY(0).scaleX(1).scaleY(1);
            setBadgeNumber(ListUtil.getSize(foodList));
        }
    };

    /**
     * Records of the current meal type only, filled by getEating; they are reversed in place
     * before display. items mirrors the list for the adapter.
     */
    private ArrayList<RecordFood>  foodList      = new ArrayList<>();
    private Items                  items         = new Items();
    private MultiTypeAdapter       adapter       = new MultiTypeAdapter(items);
    private BabyDinnerPlateVB babyDinnerPlateVB = new BabyDinnerPlateVB();
    private List<Fragment> mContentFragments = new ArrayList<>();

    /**
     * Does nothing unless BabyCertificate reports a true certificate status.
     */
    public static void start(Context context, int timeType, String date) {

        if (BabyCertificate.INSTANCE.getCertificateStatus()) {
            Intent intent = new Intent(context, AddBabyFoodListActivity.class);
            intent.putExtra(KEY_TIME_TYPE, timeType);
            intent.putExtra(KEY_DATE, date);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_add_food_list);
        setNavigatorBgColor(AppResourcesManager.INSTANCE.getBabyThemeColor(1f));
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy; the onEventMainThread methods below are
        // the handlers.
        EventBus.getDefault()
                .register(this);

        // The order matters. initParams must run before initViews and initFragments, which read
        // mTimeType and record_on. initAnim must run before any getEating(true) and before
        // onDestroy, since cancelAnim uses set1 and set2 without null checks.
        initParams();
        initViews();
        initMessageBade();
        initFragments();
        initViewPager();
        initAnim();
        getEating(false);
    }

    private void initParams() {
        mTimeType = getIntExtra(KEY_TIME_TYPE);
        record_on = getStringExtra(KEY_DATE);
    }

    private void initMessageBade() {
        // Defers badge creation through the shared handler. setBadgeNumber builds the badge itself
        // if a count arrives before this post has run.
        mHandler.post(() -> initBadge());
    }

    private void initBadge() {
        mMessageBadge = new QBadgeView(getBaseContext());
        mMessageBadge.bindTarget(findViewById(R.id.fl_dinner_plate));
        mMessageBadge.setBadgeTextColor(Color.WHITE);
        mMessageBadge.setShowShadow(false);
        mMessageBadge.setBadgeGravity(Gravity.END | Gravity.TOP);
        mMessageBadge.setBadgeBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color
                .primary_red_color));
        mMessageBadge.hide(true);
    }

    private void initViews() {
        setTitle("添加" + FoodUtils.getDietName(ctx, mTimeType));
        fl_dinner_plate.setOnClickListener(view -> {
            SensorsApi.app_click_diet_plate();
            // A tap toggles the plate list: it hides the mask if shown, opens it only when the
            // plate has food, and otherwise shows a toast.
            if (rl_mask.getVisibility() == View.VISIBLE) {
                rl_mask.setVisibility(View.GONE);
            } else if (!ListUtil.isEmpty(foodList)) {
                rl_mask.setVisibility(View.VISIBLE);
            } else {
                BHToastUtil.show("请先添加食物");
            }
        });
        btn_complete.setOnClickListener(view -> {
            rl_mask.setVisibility(View.GONE);
            AddBabyFoodListActivity.this.finish();
        });
        rv_food.setNestedScrollingEnabled(false);
        rv_food.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));
        rv_food.setAdapter(adapter);
        adapter.register(RecordFood.class, babyDinnerPlateVB);
        rl_mask.setOnClickListener(view -> rl_mask.setVisibility(View.GONE));
    }

    private void initFragments() {
        CommonFoodFragment commonFoodFragment = CommonFoodFragment.newInstance(mTimeType,
                record_on, "baby");
        mContentFragments.add(commonFoodFragment);
        FavourFoodFragment favourFoodFragment = FavourFoodFragment.newInstance(mTimeType, record_on,
                "baby");
        mContentFragments.add(favourFoodFragment);
        CustomFoodFragment customFoodFragment = CustomFoodFragment.newInstance(mTimeType, record_on,
                "baby");
        mContentFragments.add(customFoodFragment);
        EatingMealsFragment eatingMealsFragment = EatingMealsFragment.newInstance(mTimeType,
                record_on, "baby");
        mContentFragments.add(eatingMealsFragment);
        MyFoodUploadFragment myFoodUploadFragment = MyFoodUploadFragment.newInstance(mTimeType,
                record_on, "baby");
        mContentFragments.add(myFoodUploadFragment);
        CookFoodFragment cookFoodFragment = CookFoodFragment.newInstance(mTimeType, record_on,
                "baby");
        mContentFragments.add(cookFoodFragment);
    }

    private void initViewPager() {
        // The limit equals the fragment count (six), so no tab page is destroyed when swiping.
        mViewPager.setOffscreenPageLimit(mContentFragments.size());
        mViewPager.setAdapter(new ArrayPagerAdapter(getSupportFragmentManager(),
                mContentFragments, mTitles));
        mSlidingTab.setViewPager(mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 1) {
                    MobclickAgent.onEvent(ctx, "tool_foodandsport_favoritetab");
                } else if (position == 4) {
                    MobclickAgent.onEvent(ctx, "tool_foodandsport_minetab");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tells listeners that food was added only when the plate still held at least one record
        // at close.
        if (ListUtil.getSize(foodList) > 0) {
            EventBus.getDefault()
                    .post(new AddFoodFinishEvent());
        }
        cancelAnim();
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault()
                .unregister(this);
    }

    private void cancelAnim() {
        // Assumes initAnim has created both sets.
        if (set1.isRunning()) {
            set1.cancel();
        }
        if (set2.isRunning()) {
            set2.cancel();
        }
        set1.removeListener(animatorListenerAdapter1);
        set2.removeListener(animatorListenerAdapter2);
    }

    private void initAnim() {
        int screenWidth = ViewUtils.getScreenWidth(ctx);
        int screenHeight = ViewUtils.getScreenHeight(ctx);
        // Target offsets for the flight, relative to the cart image's start. On a 1080x1920 screen
        // where 50dp is 150px and 80dp is 240px, centerX = -(540 - 150) = -390 and centerY = 960 -
        // 240 = 720. The image therefore moves 390px left and 720px down.
        float centerX = -(screenWidth / 2.0f - ViewUtils.dip2px(activity, 50));
        float centerY = screenHeight / 2 - ViewUtils.dip2px(activity, 80);

        // The first stage grows the image from 0 to 2x. The second shrinks it from 2x to 0.5x
        // while it moves.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(iv_diet_cart, "scaleX", 0, 2);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(iv_diet_cart, "scaleY", 0, 2);

        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(iv_diet_cart, "scaleX", 2, 0.5f);
        ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(iv_diet_cart, "scaleY", 2, 0.5f);

        ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(iv_diet_cart, "translationX", 0,
                centerX);
        objectAnimator5.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator objectAnimator6 = ObjectAnimator.ofFloat(iv_diet_cart, "translationY", 0,
                centerY);
        objectAnimator6.setInterpolator(new LinearInterpolator());

        set1 = new AnimatorSet();
        // The overshoot interpolator is set on the set, so both scale animators bounce slightly
        // past 2x before settling.
        set1.setInterpolator(new OvershootInterpolator());
        set1.playTogether(objectAnimator1, objectAnimator2);
        set1.setDuration(500);

        set2 = new AnimatorSet();
        // No interpolator is set on this set, so the move keeps its own interpolators: X
        // decelerates while Y stays linear, giving a curved path.
        set2.playTogether(objectAnimator5, objectAnimator6, objectAnimator3,
                objectAnimator4);
        set2.setDuration(600);

        set1.addListener(animatorListenerAdapter1);
        set2.addListener(animatorListenerAdapter2);
    }

    private void setTranslateAnim() {
        // The image must be visible before set1 starts, because animatorListenerAdapter2 hides it
        // after each run.
        iv_diet_cart.setVisibility(View.VISIBLE);
        set1.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no result data the method returns before the super call.
        if (data == null) return;

        if (requestCode == REQUEST_SCAN_CODE) {
            // Only the scanner result is handled here; a null code is ignored.
            String code = data.getStringExtra("CODE_DATA");
            if (code != null) {
                searchFoodWithCode(code);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void searchFoodWithCode(final String code) {
        if (TextUtils.isEmpty(code)) return;

        // Only the first food returned is used. If there is no match, or that entry has an empty
        // code, the user is offered the upload dialog for the scanned code. Otherwise the add-diet
        // dialog opens with the server's code.
        FoodApi.getFoodWithBarcode(code, activity, new OkHttpCallback() {
            @Override
            public void ok(JSONObject data) {
                super.ok(data);

                List<FoodInfo> foods = FastJsonUtils.parseList(data.optString("foods"),
                        FoodInfo.class);

                if (foods == null || foods.size() == 0) {
                    showUploadDialog(code);
                } else {
                    FoodInfo foodInfo = foods.get(0);
                    if (TextUtils.isEmpty(foodInfo.code)) {
                        showUploadDialog(code);
                    } else {
                        loadFoodWithCode(foodInfo.code);
                    }
                }
            }
        });
    }

    private void loadFoodWithCode(String code) {
        AddBabyDietFragment.newInstance("扫一扫", mTimeType, record_on, code)
                .show(this, getSupportFragmentManager(), "addDietFragment");
    }

    private void showUploadDialog(final String code) {
        new AlertDialog.Builder(activity).setMessage(R.string.upload_food_dialog)
                .setPositiveButton(R.string.upload_food_dialog_confirm, (dialog, which) -> {
                    MobclickAgent.onEvent(ctx, "tool_searchfood_assistadd");
                    // Passes the scanned barcode on to the baby upload screen.
                    UploadFoodActivity.comeOnBabyWithCode(ctx, code);
                })
                .setNegativeButton(R.string.upload_food_dialog_cancel, null)
                .show();
    }

    @OnClick({R.id.iv_food_scan, R.id.rl_food_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_food_search:
                SearchFoodActivity.start(ctx, mTimeType, record_on, "baby");
                break;
            case R.id.iv_food_scan:
                SensorsUtils.app_scan_food_code("add_diet");
                // The scanner opens only if requestCameraPermission returns true. When it does,
                // the result returns through onActivityResult with REQUEST_SCAN_CODE.
                if (PermissionUtils.requestCameraPermission(this,
                        "相机\n\n请允许使用您的\"相机\"权限，为了您可以正常使用动态发送、食物扫码识别、配料表识别、食物识别、头像拍照上传、上传包装食品、智能手表绑定、体重对比、饮食日记、食物纠错核心业务功能。")) {
                    ScannerActivity.startScannerForResult(activity,
                            REQUEST_SCAN_CODE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * isAnim chooses between the fly-to-plate animation, whose end sets the badge, and setting the
     * badge at once. The loading indicator shown here is dismissed in onFinish whatever the
     * outcome.
     */
    private void getEating(final boolean isAnim) {
        showLoading();
        RecordApi.getBabyEatings(record_on, this, new OkHttpCallback() {
            @Override
            public void ok(JSONObject data) {
                super.ok(data);
                // Fetches every baby eating for record_on and keeps only those whose time_type
                // equals this meal. For example, with records of types 1, 2 and 1 and mTimeType 1,
                // two are kept.
                foodList.clear();
                List<RecordFood> recordFoodList = FastJsonUtils.parseList(data.optString("data"),
                        RecordFood.class);
                for (RecordFood foodInfo : recordFoodList) {
                    if (foodInfo.time_type == mTimeType) {
                        foodList.add(foodInfo);
                    }
                }
                if (isAnim) {
                    setTranslateAnim();
                } else {
                    setBadgeNumber(ListUtil.getSize(foodList));
                }
                if (ListUtil.isEmpty(foodList)) {
                    iv_dinner_plate.setImageDrawable(ContextCompat.getDrawable(AddBabyFoodListActivity.this, R.drawable
                            .app_dinner_plate_empty));
                    // An empty plate cannot keep the list overlay open.
                    rl_mask.setVisibility(View.GONE);
                } else {
                    iv_dinner_plate.setImageDrawable(ContextCompat.getDrawable(AddBabyFoodListActivity.this, R.drawable
                            .app_icon_dinner_plate_v1));
                }
                // The cast requires rv_food's parent to be a LinearLayout. With more than four
                // items the list gets a fixed 279dp height, so five items scroll inside 279dp;
                // with four or fewer it takes height 0 and weight 1 to fill the remaining space.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rv_food.getLayoutParams();
                if (ListUtil.getSize(foodList) > 4) {
                    params.height = ViewUtils.dip2px(279);
                    params.weight = 0;
                } else {
                    params.height = ViewUtils.dip2px(0);
                    params.weight = 1;
                }
                rv_food.setLayoutParams(params);
                // Reverses the filtered list in place before display, so items show in the reverse
                // of the server's order.
                Collections.reverse(foodList);
                items.clear();
                items.addAll(foodList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
    }

    /**
     * 设置小红点
     */
    private void setBadgeNumber(int number) {
        // Covers a count arriving before the deferred initBadge post has run.
        if (mMessageBadge == null) {
            initBadge();
        }
        mMessageBadge.setBadgeNumber(number);
    }

    public void onEventMainThread(AddFinishAnimEvent event) {
        String url = event.getThumb_image_name();
        if (!TextUtils.isEmpty(url) && !url.contains("storage") && !url.contains("http")) url = "http://" + url;
        ImageLoaderProxy.load(this, url, R.drawable.img_default_food, iv_diet_cart);
        // Reloads the plate with animation, so the newly added food's image flies to the plate.
        getEating(true);
    }

    public void onEventMainThread(DietEvent event) {
        getEating(false);
    }

    public void onEventMainThread(DeleteFoodEvent event) {
        showLoading();
        // The reload runs in onFinish, so the plate is refreshed whether or not the delete
        // succeeded.
        RecordApi.deleteBabyEating(event.getId(), this, new OkHttpCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
                getEating(false);
            }
        });
    }

    /**
     * Reloads without animation.
     */
    public void onEventMainThread(RefreshDietSportEvent event) {
        getEating(false);
    }

}
