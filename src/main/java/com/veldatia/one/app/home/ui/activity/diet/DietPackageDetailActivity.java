/*
 * Shows one diet package: onCreate reads the package id, page source and account type from the
 * intent, lays out the header, and requests the detail. The detail is stored in
 * mDietPackageDetailInfo and rendered by refreshUI on the main thread. Click handlers then act on
 * that state and the id: they copy the package into a dated meal record, save it to the user's own
 * packages, open the recipe link or full image, or share a generated card through
 * FoodSetMealShareHelper. Each network call keeps its Disposable so onDestroy can drop pending
 * callbacks, and result callbacks check scrollview before touching views.
 */
package com.veldatia.one.app.home.ui.activity.diet;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.model.ShareText;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.permission.PermissionUtils;
import com.veldatia.one.R;
import com.veldatia.one.router.AccountRouter;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.app.home.ui.helper.FoodSetMealShareHelper;
import com.veldatia.one.app.tools.baby.bean.BabyCertificate;
import com.veldatia.one.app.tools.dietsport.helper.DietRecordSuccessHelper;
import com.veldatia.one.datalayer.DietPackageRepository;
import com.veldatia.one.event.RefreshDietSportEvent;
import com.veldatia.one.ui.adapter.DietPackageFoodAdapter;
import com.veldatia.one.ui.fragment.CopyDietPackageDatePickFragment;
import com.veldatia.one.ui.fragment.FoodPictureDialogFragment;
import com.veldatia.one.utils.BooheeScheme;
import com.veldatia.one.utils.IdentityUtils;
import com.veldatia.one.utils.UrlUtils;
import com.veldatia.one.widgets.IdentityView;
import com.veldatia.one.widgets.NutritionProportionView;
import com.veldatia.one.widgets.ObservableScrollView;
import com.belnofen.common_library.account.AccountManagerKt;
import com.veldatia.core.app.BaseActivity;
import com.belnofen.common_library.model.other.DietPackageDetailInfo;
import com.belnofen.common_library.model.other.DietPackageFoodItem;
import com.belnofen.common_library.router.tools.baby.BabyRouterKt;
import com.belnofen.common_library.utils.HttpUtils;
import com.belnofen.common_library.utils.NumberUtils;
import com.belnofen.common_library.utils.SubscriptionHelper;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Callers should launch through the static start methods so the id and page-source extras are set;
 * without the id extra, every request is made with -1.
 */
public class DietPackageDetailActivity extends BaseActivity {
    /**
     * Intent extra keys shared by the start methods and onCreate; accountType is read under its
     * own literal key instead.
     */
    private static final String EXTRA_DIET_PACKAGE_ID = "extra_diet_package_id";
    private static final String PAGE_FROM = "page_from";

    @BindView(R.id.rv_food_contain)
    RecyclerView                 rvFoodContain;
    @BindView(R.id.fl_toolbar)
    RelativeLayout               flToolbar;
    @BindView(R.id.tv_diet_name)
    TextView                     tvDietName;
    @BindView(R.id.tv_browse_msg)
    TextView                     tvBrowseMsg;
    @BindView(R.id.tv_carbohydrate_amount)
    TextView                     tvCarbohydrateAmount;
    @BindView(R.id.tv_carbohydrate_percent)
    TextView                     tvCarbohydratePercent;
    @BindView(R.id.tv_fat_amount)
    TextView                     tvFatAmount;
    @BindView(R.id.tv_fat_percent)
    TextView                     tvFatPercent;
    @BindView(R.id.tv_protein_amount)
    TextView                     tvProteinAmount;
    @BindView(R.id.tv_protein_percent)
    TextView                     tvProteinPercent;
    @BindView(R.id.tv_calory_amount)
    TextView                     tvCaloryAmount;
    @BindView(R.id.scrollview)
    ObservableScrollView         scrollview;
    @BindView(R.id.tv_note)
    TextView                     tvNote;
    @BindView(R.id.tv_note_title)
    TextView                     tvNoteTitle;
    @BindView(R.id.view_distribute)
    NutritionProportionView      viewDistribute;
    @BindView(R.id.iv_diet_img)
    ImageView                    ivDietImg;
    @BindView(R.id.iv_back)
    ImageView                    ivBack;
    @BindView(R.id.iv_share)
    ImageView                    iv_share;
    @BindView(R.id.tv_view_detail_course)
    TextView                     tvViewDetailCourse;
    @BindView(R.id.identity_view)
    IdentityView                 identityView;
    @BindView(R.id.tv_nickname)
    TextView                     tvNickname;
    @BindView(R.id.ll_share)
    LinearLayout                 mLlShare;
    @BindView(R.id.fl_share_content)
    FrameLayout                  mFlShareContent;

    /**
     * Backs the food list adapter; it starts empty and receives the package's foods in refreshUI.
     */
    private List<DietPackageFoodItem> mFoodList = new ArrayList<>();
    /**
     * Null until the detail request succeeds, so the handlers that read it check for null first.
     */
    private DietPackageDetailInfo     mDietPackageDetailInfo;
    /**
     * Package id from the intent, -1 when absent; it is sent by the detail, view-record, save and
     * copy requests.
     */
    private long                      id;
    private String                    mPageFrom;
    /**
     * Kept so onDestroy can end the chart animation started in refreshUI.
     */
    private ObjectAnimator  objectAnimator;
    private FoodSetMealShareHelper mShareHelper;
    /**
     * Passed to the share helper as its tag.
     */
    private String                 TAG  = DietPackageDetailActivity.class
            .getSimpleName();

    private Disposable saveDietSubscribe;
    private Disposable copyToDietSubscribe;
    private Disposable detailSubscribe;

    /**
     * Read in onCreate; the value "baby" makes copyToDietRecord send the baby credentials and open
     * the baby diet record.
     */
    private String accountType ;

    @OnClick({
            R.id.iv_back,
            R.id.iv_arrow_left_toolbar,
            R.id.iv_share_toolbar,
            R.id.iv_share,
            R.id.tv_view_detail_course,
            R.id.fl_copy,
            R.id.fl_save,
            R.id.iv_diet_img,
    })
    public void onClick(View v) {
        // Recipe, copy and save act only after an account check passes; save uses
        // clickPermissionValidation while recipe and copy use the V1 form.
        switch (v.getId()) {

            case R.id.iv_back:
            case R.id.iv_arrow_left_toolbar:
                finish();
                break;
            case R.id.iv_share:
            case R.id.iv_share_toolbar:
                share();
                break;
            case R.id.tv_view_detail_course:
                // Only links starting with http are passed through UrlUtils.handleUrl and opened
                // in the browser page; links with the second prefix go to the in-app scheme
                // handler, and any other link does nothing.
                if (mDietPackageDetailInfo != null && !TextUtils.isEmpty(mDietPackageDetailInfo.recipe_link)) {
                    if (AccountManagerKt.clickPermissionValidationV1()) {
                        if (mDietPackageDetailInfo.recipe_link.startsWith("http")) {
                            BrowserActivity.comeOnBaby(activity, "", UrlUtils.handleUrl(mDietPackageDetailInfo.recipe_link));
                        } else if (mDietPackageDetailInfo.recipe_link.startsWith("boohee")) {
                            BooheeScheme.handleUrl(activity, mDietPackageDetailInfo.recipe_link);
                        }
                    }
                }
                break;

            case R.id.fl_copy:
                if (AccountManagerKt.clickPermissionValidationV1()) {
                    // The picker reports a date string and a meal type, which are passed straight
                    // to copyToDietRecord.
                    CopyDietPackageDatePickFragment fragment = CopyDietPackageDatePickFragment.newInstance();
                    fragment.setPickListener((date, type) -> {

                        copyToDietRecord(date, type);
                    });
                    fragment.show(this, getSupportFragmentManager(), "CopyDietPackageDatePickFragment");
                }
                break;

            case R.id.fl_save:
                if (AccountManagerKt.clickPermissionValidation()) {
                    saveAsMyDietPackage();
                }
                break;

            case R.id.iv_diet_img:
                // The full-size image opens only once the detail holds an original image URL;
                // before the detail loads, a tap does nothing.
                if (mDietPackageDetailInfo != null && !TextUtils.isEmpty(mDietPackageDetailInfo.original_img_url)) {
                    FoodPictureDialogFragment.newInstance(mDietPackageDetailInfo.original_img_url)
                            .show(activity, activity.getSupportFragmentManager(), "FoodPictureDialogFragment");
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diet_package_detail);
        // Views must be bound before initView touches them.
        ButterKnife.bind(this);
        MobclickAgent.onEvent(this, "view_meal_package_detail");
        // Read before the detail request, which sends id and mPageFrom.
        id = getIntent().getLongExtra(EXTRA_DIET_PACKAGE_ID, -1);
        mPageFrom = getIntent().getStringExtra(PAGE_FROM);
        accountType = getStringExtra("accountType");
        initView();
        getDietPackageDetailInfo();
        // The share helper is created after the request starts; share() skips sharing while it is
        // null.
        mShareHelper = new FoodSetMealShareHelper(this, TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // share() hands this container to the share helper; emptying it on each resume removes any
        // views left in it when the user comes back.
        if (mFlShareContent != null) {
            mFlShareContent.removeAllViews();
        }
    }

    private void initView() {
        hideAppBar();
        // The back and share buttons sit over the header image, so their top margin is the status
        // bar height plus 12dp; each is 16dp from its screen edge.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivBack.getLayoutParams();
        layoutParams.setMargins(ViewUtils.dip2px(activity, 16), ViewUtils.getStatusBarHeight() + ViewUtils.dip2px(activity, 12), 0, 0);
        RelativeLayout.LayoutParams shareLayoutParams = (RelativeLayout.LayoutParams) iv_share.getLayoutParams();
        shareLayoutParams.setMargins(0, ViewUtils.getStatusBarHeight() + ViewUtils.dip2px(activity, 12), ViewUtils.dip2px(activity, 16), 0);
        // On KitKat and later, the toolbar is padded by the status bar height so its content
        // starts below the bar.
        flToolbar.setPadding(0, Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? statusBarHeight : 0, 0, 0);
        rvFoodContain.setLayoutManager(new LinearLayoutManager(this));
        // The list sits inside the scroll view, so it neither takes focus nor scrolls itself; the
        // outer scroll view does all scrolling.
        rvFoodContain.setFocusable(false);
        rvFoodContain.setNestedScrollingEnabled(false);
        scrollview.setScrollViewListener((view, l, y, oldl, oldt) -> {
            // The toolbar fades in with scroll: it is hidden below 16px, uses alpha y/100 up to
            // 100px, and is fully shown after that. For y = 50 the alpha is 0.5; at y = 16 it
            // jumps from 0 to 0.16.
            if (y < 16) {
                flToolbar.setAlpha(0);
            } else if (y < 100) {
                flToolbar.setAlpha(y / 100f);
            } else {
                flToolbar.setAlpha(1f);
            }
        });
    }

    @SuppressLint("CheckResult")
    private void getDietPackageDetailInfo() {
        // The detail response moves to the io scheduler so the view-record call in doOnNext is
        // made off the main thread. Only then does it move back to the main thread for refreshUI.
        detailSubscribe = DietPackageRepository.INSTANCE.getDietPackageDetailInfo(id,mPageFrom)
                .observeOn(Schedulers.io())
                .doOnNext(it->{
                    // A failed view-record call does not stop the detail from rendering, since its
                    // errors go to its own HttpErrorConsumer.
                    DietPackageRepository.INSTANCE.getDietPackageDetailViewRecord(id)
                            .subscribe(()->{},new HttpErrorConsumer());
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((detailInfo)->{
            mDietPackageDetailInfo=detailInfo;
                refreshUI();
        },new HttpErrorConsumer());
    }

    @SuppressLint("CheckResult")
    private void saveAsMyDietPackage() {
        // The analytics click is sent only when the detail, which holds the calorie value, has
        // loaded; the save request itself needs only id.
        if (mDietPackageDetailInfo != null) {
            SensorsUtils.app_click_save_my_meal_pack(mDietPackageDetailInfo.calorie);
        }
        saveDietSubscribe=DietPackageRepository.INSTANCE.postSaveAsMyDietPackage(
                id)
                .subscribe(()->{
                    // A null scrollview is taken as the views being gone, so no dialog is built.
                    if (scrollview == null) {
                        return;
                    }
                    new AlertDialog.Builder(activity)
                            .setTitle("保存成功")
                            .setMessage("你可以在添加饮食记录时，在「套餐」标签页里使用该套餐。")
                            .setPositiveButton("确认", (dialog, which) -> {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            })
                            .show();
                },new HttpErrorConsumer());
    }

    @SuppressLint("CheckResult")
    private void copyToDietRecord(String date, int type) {
        // Both branches send the same id, date, type, count of 1 and page label. The baby branch
        // adds the baby user key and token, and the branches also differ in where the dialog's
        // second button leads.
        if ("baby".equals(accountType)){
            copyToDietSubscribe = DietPackageRepository.INSTANCE
                    .postCopyToDietRecord(
                            id,
                            BabyCertificate.INSTANCE.getUserKey()
                            , BabyCertificate.INSTANCE.getToken()
                            ,date, type, 1, "套餐详情页")
                    .subscribe(()->{
                        if (scrollview == null) {
                            return;
                        }

                        // Also skips the dialog once the activity is finishing, so nothing is
                        // shown over a closing page.
                        if (isFinishing()) {
                            return;
                        }


                        // Before the dialog, a flag is set on the record-success helper and a
                        // RefreshDietSportEvent is posted, so subscribers to that event learn that
                        // a record was added.
                        DietRecordSuccessHelper.Companion.setCHECK_CHALLENGE_STATUS(true);
                        EventBus.getDefault().post(new RefreshDietSportEvent());
                        new AlertDialog.Builder(activity)
                                .setTitle("复制成功")
                                .setMessage("该套餐已复制到饮食记录。")
                                .setPositiveButton("知道了", (dialog, which) -> {
                                    dialog.dismiss();
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                })
                                .setNegativeButton("去饮食记录看看", (dialog, which) -> {
                                    // Opens the baby diet record rather than the calendar used by
                                    // the other branch.
                                    BabyRouterKt.toBabyDietRecordActivity();
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                })
                                .show();
                    },new HttpErrorConsumer());
        }else {
            copyToDietSubscribe = DietPackageRepository.INSTANCE
                    .postCopyToDietRecord(
                            id, date, type, 1, "套餐详情页")
                    .subscribe(()->{
                        if (scrollview == null) {
                            return;
                        }

                        if (isFinishing()) {
                            return;
                        }


                        DietRecordSuccessHelper.Companion.setCHECK_CHALLENGE_STATUS(true);
                        EventBus.getDefault().post(new RefreshDietSportEvent());
                        new AlertDialog.Builder(activity)
                                .setTitle("复制成功")
                                .setMessage("该套餐已复制到饮食记录。")
                                .setPositiveButton("知道了", (dialog, which) -> {
                                    dialog.dismiss();
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                })
                                .setNegativeButton("去饮食记录看看", (dialog, which) -> {
                                    // The calendar route is called with a null second argument.
                                    AccountRouter.toDietSportCalendarActivityV2(activity, null);
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                })
                                .show();
                    },new HttpErrorConsumer());
        }
    }

    @SuppressLint("DefaultLocale")
    private void refreshUI() {
        // The detail request is disposed in onDestroy. A null ivDietImg is still taken as the
        // views being gone, and nothing is touched.
        if (mDietPackageDetailInfo == null || ivDietImg == null) {
            return;
        }

        // View counts above 10000 are shown in units of 万: 25300 becomes 2.53 before
        // NumberUtils.safeParseFloatWithOneDot and then gets the 万 suffix. A count of exactly
        // 10000 stays a plain number.
        String viewCount = String.valueOf(mDietPackageDetailInfo.view_count);

        if (mDietPackageDetailInfo.view_count > 10000) {

            float view_count = mDietPackageDetailInfo.view_count / 10000f;
            String viewCountParse = String.valueOf(NumberUtils.safeParseFloatWithOneDot(view_count));

            viewCount = viewCountParse + "万";
        }

        ImageLoaderProxy.load(activity, mDietPackageDetailInfo.img_url, ivDietImg);
        // Appending an empty string turns a null name into the text "null" rather than passing
        // null to setText.
        tvDietName.setText(mDietPackageDetailInfo.name + "");
        IdentityUtils.setEasyVipStatus(mDietPackageDetailInfo.is_vip, identityView);
        ImageLoaderProxy.load(activity, mDietPackageDetailInfo.user_avatar_url, R.drawable.img_default_avatar, identityView.getAvatarIv());

        tvNickname.setText(mDietPackageDetailInfo.user_name);
        // viewCount goes in as a string because it may carry the 万 suffix; save_count must be an
        // integral type to match %2$d.
        tvBrowseMsg.setText(String.format("%1$s 次浏览 · %2$d 次保存", viewCount, mDietPackageDetailInfo.save_count));
        // Percent fields get a % suffix and weight fields a 克 (gram) suffix, shown as the detail
        // returns them.
        tvProteinPercent.setText(mDietPackageDetailInfo.p_protein + "%");
        tvProteinAmount.setText(mDietPackageDetailInfo.w_protein + "克");
        tvFatPercent.setText(mDietPackageDetailInfo.p_fat + "%");
        tvFatAmount.setText(mDietPackageDetailInfo.w_fat + "克");
        tvCarbohydratePercent.setText(mDietPackageDetailInfo.p_carbohydrate + "%");
        tvCarbohydrateAmount.setText(mDietPackageDetailInfo.w_carbohydrate + "克");
        tvCaloryAmount.setText(mDietPackageDetailInfo.calorie + "");
        // An empty note shows placeholder text, and the recipe button is hidden when there is no
        // recipe link, matching the click handler's own check.
        tvNote.setText(TextUtils.isEmpty(mDietPackageDetailInfo.note) ? "暂无内容" : mDietPackageDetailInfo.note);
        tvViewDetailCourse.setVisibility(TextUtils.isEmpty(mDietPackageDetailInfo.recipe_link) ? View.GONE : View.VISIBLE);
        // The percent strings are parsed with NumberUtils.safeParseInt before they go to the
        // chart.
        viewDistribute.setNutritionPercent(NumberUtils.safeParseInt(mDietPackageDetailInfo.p_protein),
                NumberUtils.safeParseInt(mDietPackageDetailInfo.p_fat),
                NumberUtils.safeParseInt(mDietPackageDetailInfo.p_carbohydrate));
        // The chart's progress property is animated from 0 to 360 over 1000 ms; ObjectAnimator
        // needs a matching setter on NutritionProportionView.
        objectAnimator = ObjectAnimator.ofFloat(viewDistribute, "progress", 0, 360);
        objectAnimator.setDuration(1000);
        objectAnimator.start();


        // Foods are appended to mFoodList only when present, and a new adapter is set either way,
        // so an empty package shows an empty list.
        if (!DataUtils.isEmpty(mDietPackageDetailInfo.foods)) {
            mFoodList.addAll(mDietPackageDetailInfo.foods);
        }
        DietPackageFoodAdapter dietPackageFoodAdapter = new DietPackageFoodAdapter(mFoodList);
        rvFoodContain.setAdapter(dietPackageFoodAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The save, copy and detail requests are disposed here. The view-record request is not
        // tracked.
        SubscriptionHelper.unsubscribe(saveDietSubscribe, copyToDietSubscribe);
        // Disposing the detail request keeps refreshUI from running after the views are gone.
        if (detailSubscribe != null) {
            detailSubscribe.dispose();
        }
        // Ending the animator stops it from driving the chart after the activity is destroyed.
        if (objectAnimator != null) {
            objectAnimator.end();
        }

        if (mShareHelper != null) {
            // The helper is released and nulled, so a later share() call does nothing.
            mShareHelper.onRecycle();
            mShareHelper = null;
        }
    }

    /**
     * Fills the caller's Intent, so any extras it already holds go along; the page source is
     * always "push" here. A null context or intent returns without launching.
     */
    public static void start(Context context, long dietPackageId, Intent from) {
        if (context == null || from == null) {
            return;
        }

        from.setClass(context, DietPackageDetailActivity.class);
        from.putExtra(EXTRA_DIET_PACKAGE_ID, dietPackageId);
        from.putExtra(PAGE_FROM, "push");
        context.startActivity(from);
    }

    /**
     * Works like the other start method, but the caller names the page source, which is then sent
     * with the detail request.
     */
    public static void start(Context context, long dietPackageId, String from,Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        intent.setClass(context, DietPackageDetailActivity.class);
        intent.putExtra(EXTRA_DIET_PACKAGE_ID, dietPackageId);
        intent.putExtra(PAGE_FROM, from);
        context.startActivity(intent);
    }

    private void share() {
        // Without a network, a toast is shown and nothing is shared.
        if (!HttpUtils.isNetworkAvailable(this)) {
            BHToastUtil.show("连接错误，请检查您的网络稍后重试");
            return;
        }

        String content = "存储\n\n请允许使用您的\"存储\"权限，为了您可以正常使用分享图片、保存壁纸、删除下载运动课程视频文件、上传体检档案、配料表识别、食物识别、上传包装食品、体重对比、更新应用、饮食日记、食物纠错核心业务功能。";
        // The storage permission check is given an explanation text; when the check does not pass,
        // this call shares nothing.
        if (PermissionUtils.checkWriteExternalStorage(this, content)) {
            // The share texts come from the displayed name, so a tap before the detail loads uses
            // whatever tvDietName shows at that point.
            if (mShareHelper != null && tvDietName.getText()!=null) {
                //分享
                try {
                    String mealPackName = tvDietName.getText().toString();
                    String weiboText = String.format("#示例应用#%s@示例账户", mealPackName);
                    String mealString = String.format("%s@示例", mealPackName);
                    // The three channel texts are serialized to JSON for the helper; the WeChat
                    // text is left empty.
                    ShareText shareText = new ShareText.Builder()
                            .setBooheeShareTextText(mealString)
                            .setWechartShareTextText("")
                            .setWeiboShareTextText(weiboText)
                            .build();

                    mShareHelper.setShareText(FastJsonUtils.toJson(shareText));
                    mShareHelper.share(mLlShare, mFlShareContent, mealPackName);
                    SensorsUtils.appClickButton("share_setmeal_detail");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
