/*
 * Shows one diet package fetched by the id passed in the launching Intent and lets the user save
 * it or copy it into a diet record. onCreate binds the views, sets up the toolbar and scroll
 * behaviour in initView, then starts the detail request. When the detail arrives, a separate
 * view-record request is fired on the io scheduler, and the result is stored in
 * mDietPackageDetailInfo before refreshUI fills every view. The click handlers read that stored
 * info and the same id. Every request result is delivered through an RxJava Disposable held in a
 * field, and onDestroy disposes those fields and ends the chart animation.
 */
package com.veldatia.one.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.DietPackageRepository;
import com.veldatia.one.datalayer.utils.HttpErrorConsumer;
import com.veldatia.one.model.DietPackageDetailInfo;
import com.veldatia.one.model.DietPackageFoodItem;
import com.veldatia.one.ui.adapter.DietPackageFoodAdapter;
import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.one.ui.fragment.CopyDietPackageDatePickFragment;
import com.veldatia.one.utils.BooheeScheme;
import com.belnofen.common_library.utils.NumberUtils;
import com.belnofen.common_library.utils.SubscriptionHelper;
import com.veldatia.one.utils.UrlUtils;
import com.belnofen.common_library.utils.ViewUtils;
import com.veldatia.one.widgets.NutritionProportionView;
import com.veldatia.one.widgets.ObservableScrollView;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DietPackageDetailActivity extends GestureActivity {

    /**
     * Intent extra key; start writes the package id under it and onCreate reads it back.
     */
    private static final String EXTRA_DIET_PACKAGE_ID = "extra_diet_package_id";

    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.scrollview)
    ObservableScrollView scrollview;
    @BindView(R.id.tv_protein_percent)
    TextView tvProteinPercent;
    @BindView(R.id.tv_protein_amount)
    TextView tvProteinAmount;
    @BindView(R.id.tv_fat_percent)
    TextView tvFatPercent;
    @BindView(R.id.tv_fat_amount)
    TextView tvFatAmount;
    @BindView(R.id.tv_carbohydrate_percent)
    TextView tvCarbohydratePercent;
    @BindView(R.id.tv_carbohydrate_amount)
    TextView tvCarbohydrateAmount;
    @BindView(R.id.tv_browse_msg)
    TextView tvBrowseMsg;
    @BindView(R.id.iv_diet_img)
    ImageView ivDietImg;
    @BindView(R.id.tv_diet_name)
    TextView tvDietName;
    @BindView(R.id.tv_calory_amount)
    TextView tvCaloryAmount;
    @BindView(R.id.tv_note_title)
    TextView tvNoteTitle;
    @BindView(R.id.tv_note)
    TextView tvNote;
    @BindView(R.id.tv_view_detail_course)
    TextView tvViewDetailCourse;
    @BindView(R.id.rv_food_contain)
    RecyclerView rvFoodContain;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.view_distribute)
    NutritionProportionView viewDistribute;
    @BindView(R.id.fl_toolbar)
    FrameLayout flToolbar;
    /**
     * Backing list for the food adapter; refreshUI appends the package foods to it rather than
     * replacing it.
     */
    private List<DietPackageFoodItem> mFoodList = new ArrayList<>();
    private DietPackageFoodAdapter mAdapter;
    /**
     * The three request disposables are disposed in onDestroy.
     */
    private Disposable saveDietSubscribe;
    private Disposable copyToDietSubscribe;
    private Disposable detailSubscribe;
    private ObjectAnimator objectAnimator;
    /**
     * Stays null until the detail request succeeds, so onClick and refreshUI both check it before
     * use.
     */
    private DietPackageDetailInfo mDietPackageDetailInfo;
    /**
     * Package id from the Intent, or -1 when the extra is missing; every repository call in this
     * class uses it.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diet_package_detail);
        ButterKnife.bind(this);
        MobclickAgent.onEvent(this, "view_meal_package_detail");
        id = getIntent().getIntExtra(EXTRA_DIET_PACKAGE_ID, -1);
        initView();
        // initView runs first so the layout manager and scroll listener are ready before refreshUI
        // can run.
        getDietPackageDetailInfo();

    }

    private void initView() {
        hideAppBar();
        // Moves the back button down by the status bar height plus 12dp so it does not sit under
        // the status bar.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivBack.getLayoutParams();
        layoutParams.setMargins(ViewUtils.dip2px(activity, 16), ViewUtils.getStatusBarHeight() + ViewUtils
                .dip2px(activity, 12), 0, 0);

        // Below KitKat the toolbar gets no top padding; from KitKat on it is padded by
        // statusBarHeight.
        flToolbar.setPadding(0, Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ? 0 : statusBarHeight, 0, 0);

        rvFoodContain.setLayoutManager(new LinearLayoutManager(this));
        // Unfocusable so the list does not take focus and shift the scroll view; with nested
        // scrolling off, the list scrolls as one block inside the outer scroll view.
        rvFoodContain.setFocusable(false);
        rvFoodContain.setNestedScrollingEnabled(false);

        // fade the toolbar in while scrolling through the first 100px
        scrollview.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Below 16px the toolbar is fully hidden, then alpha is y/100 (y = 50 gives 0.5),
                // so at y = 16 it jumps straight to 0.16.
                if (y < 16) {
                    flToolbar.setAlpha(0);
                } else if (y < 100) {
                    float alpha = (float) y / 100;
                    flToolbar.setAlpha(alpha);
                } else {
                    flToolbar.setAlpha(1);
                }
            }
        });

    }

    /**
     * Loads the package detail; a view record is posted for each emitted detail before the UI is
     * refreshed on the main thread.
     */
    private void getDietPackageDetailInfo() {
        detailSubscribe = DietPackageRepository.INSTANCE.getDietPackageDetailInfo(id)
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<DietPackageDetailInfo>() {
                              @Override
                              public void accept
                                      (DietPackageDetailInfo dietPackageDetailInfo) throws
                                      Exception {
                                  // Posts a view record for this id; success is ignored and errors
                                  // go to HttpErrorConsumer, and the returned Disposable is not
                                  // kept.
                                  DietPackageRepository.INSTANCE
                                          .getDietPackageDetailViewRecord(id)
                                          .subscribe(new Action() {
                                                         @Override
                                                         public void run() throws Exception {

                                                         }
                                                     },
                                                  new HttpErrorConsumer());
                              }

                          }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DietPackageDetailInfo>() {
                    @Override
                    public void accept(DietPackageDetailInfo dietPackageDetailInfo) throws Exception {
                        // Runs on the main thread thanks to the observeOn just before subscribe,
                        // which refreshUI needs because it touches views.
                        mDietPackageDetailInfo = dietPackageDetailInfo;
                        refreshUI();
                    }
                }, new HttpErrorConsumer());
    }

    @OnClick({
            R.id.fl_copy,
            R.id.tv_view_detail_course,
            R.id.iv_back,
            R.id.iv_arrow_left_toolbar,
            R.id.fl_save
    })
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens a date picker; its callback hands the picked date string and type to
            // copyToDietRecord.
            case R.id.fl_copy:
                CopyDietPackageDatePickFragment copyDietPackageDatePickFragment = CopyDietPackageDatePickFragment
                        .newInstance();
                copyDietPackageDatePickFragment.setPickListener(new CopyDietPackageDatePickFragment
                        .OnDateAndTimePickListener() {
                    @Override
                    public void onPick(String dateStr, int type) {
                        copyToDietRecord(dateStr, type);
                    }
                });
                copyDietPackageDatePickFragment.show(getSupportFragmentManager(),
                        "CopyDietPackageDatePickFragment");
                break;
            case R.id.iv_back:
            case R.id.iv_arrow_left_toolbar:
                finish();
                break;
            case R.id.fl_save:
                saveAsMyDietPackage();
                break;
            case R.id.tv_view_detail_course:
                // The recipe button works only once the detail has loaded with a non-empty link:
                // links starting with "http" open in BrowserActivity after UrlUtils.handleUrl,
                // those starting with "boohee" go to BooheeScheme, and any other link does
                // nothing.
                if (mDietPackageDetailInfo != null && !TextUtils.isEmpty
                        (mDietPackageDetailInfo.recipe_link)) {
                    if (mDietPackageDetailInfo.recipe_link.startsWith("http")) {
                        BrowserActivity.comeOnBaby(activity, "", UrlUtils.handleUrl
                                (mDietPackageDetailInfo.recipe_link));
                    } else if (mDietPackageDetailInfo.recipe_link.startsWith("boohee")) {
                        BooheeScheme.handleUrl(activity, mDietPackageDetailInfo.recipe_link);
                    }
                }
                break;
        }
    }


    /**
     * Saves this package into the user's own packages and shows a confirmation dialog on success;
     * failures go to HttpErrorConsumer.
     */
    private void saveAsMyDietPackage() {
        saveDietSubscribe = DietPackageRepository.INSTANCE.postSaveAsMyDietPackage(id)
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        // The dialog is only built while scrollview is non-null.
                        if (scrollview != null) {
                            new AlertDialog.Builder(activity)
                                    .setTitle("保存成功")
                                    .setMessage("你可以在添加饮食记录时，在「套餐」标签页里使用该套餐。")
                                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                    }
                }, new HttpErrorConsumer());
    }

    private void copyToDietRecord(String dateStr, int type) {
        // Copies the package into the diet record for the picked date and type, with a fixed
        // fourth argument of 1.
        copyToDietSubscribe = DietPackageRepository.INSTANCE.postCopyToDietRecord(id, dateStr,
                type, 1).subscribe(new Action() {
            @Override
            public void run() throws Exception {
                // Also skips the dialog once the activity is finishing, so no dialog is built for
                // a closing window.
                if (scrollview != null && !isFinishing()) {
                    new AlertDialog.Builder(activity)
                            .setTitle("复制成功")
                            .setMessage("该套餐已复制到饮食记录。")
                            .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("去饮食记录看看", new DialogInterface
                                    .OnClickListener() {
                                // The negative button leaves the dialog open and jumps to
                                // DietSportCalendarActivity to see the copied record.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DietSportCalendarActivity.start(activity);
                                }
                            })
                            .show();
                }
            }
        }, new HttpErrorConsumer());


    }

    /**
     * Fills all views from mDietPackageDetailInfo; does nothing if the info is missing or the
     * views are not bound.
     */
    private void refreshUI() {
        if (mDietPackageDetailInfo != null && ivDietImg != null) {
            String viewCount = String.valueOf(mDietPackageDetailInfo.view_count);
            // Counts above 10000 are shown in units of 万: 25000 becomes 25000 / 10000f = 2.5,
            // formatted by NumberUtils.safeParseFloatWithOneDot and suffixed; exactly 10000 stays
            // "10000".
            if (mDietPackageDetailInfo.view_count > 10000) {
                viewCount = NumberUtils.safeParseFloatWithOneDot(
                        mDietPackageDetailInfo.view_count / 10000f) +
                        "万";
            }


            ImageLoaderProxy.load(activity, mDietPackageDetailInfo.img_url, ivDietImg);
            tvDietName.setText(mDietPackageDetailInfo.name + "");
            ImageLoaderProxy.load(activity, mDietPackageDetailInfo.user_avatar_url, R.drawable
                    .img_default_avatar, ivAvatar);
            tvNickname.setText(mDietPackageDetailInfo.user_name);
            tvBrowseMsg.setText(String.format("%1$s 次浏览 · %2$d 次保存", viewCount,
                    mDietPackageDetailInfo.save_count));

            // Each nutrient shows its percentage and its gram amount, with the unit appended as a
            // suffix.
            tvProteinPercent.setText(mDietPackageDetailInfo.p_protein + "%");
            tvProteinAmount.setText(mDietPackageDetailInfo.w_protein + "克");
            tvFatPercent.setText(mDietPackageDetailInfo.p_fat + "%");
            tvFatAmount.setText(mDietPackageDetailInfo.w_fat + "克");
            tvCarbohydratePercent.setText(mDietPackageDetailInfo.p_carbohydrate + "%");
            tvCarbohydrateAmount.setText(mDietPackageDetailInfo.w_carbohydrate + "克");

            tvCaloryAmount.setText(mDietPackageDetailInfo.calorie + "");

            // Falls back to a placeholder text when the note is null or empty.
            tvNote.setText(!TextUtils.isEmpty(mDietPackageDetailInfo.note) ? mDietPackageDetailInfo
                    .note : "暂无内容");

            // Shows the recipe button under the same non-empty-link condition that onClick checks.
            tvViewDetailCourse.setVisibility(!TextUtils.isEmpty(mDietPackageDetailInfo.recipe_link)
                    ? View.VISIBLE : View.GONE);

            // The three percentages go through NumberUtils.safeParseInt before being handed to the
            // proportion chart.
            viewDistribute.setNutritionPercent(NumberUtils.safeParseInt(mDietPackageDetailInfo
                    .p_protein), NumberUtils.safeParseInt(mDietPackageDetailInfo.p_fat), NumberUtils
                    .safeParseInt(mDietPackageDetailInfo.p_carbohydrate));
            // ObjectAnimator drives the chart's "progress" property from 0 to 360 over 1000ms by
            // reflection, so NutritionProportionView needs a matching setter.
            objectAnimator = ObjectAnimator.ofFloat(viewDistribute, "progress", 0, 360);
            objectAnimator.setDuration(1000);
            objectAnimator.start();

            // An empty or null food list leaves mFoodList as it was, and the adapter is still
            // created so the list shows empty.
            if (!DataUtils.isEmpty(mDietPackageDetailInfo.foods)) {
                mFoodList.addAll(mDietPackageDetailInfo.foods);
            }
            // A new adapter is created and attached on each refresh.
            mAdapter = new DietPackageFoodAdapter(mFoodList);
            rvFoodContain.setAdapter(mAdapter);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing here stops any pending result from reaching views after destruction.
        super.onDestroy();
        SubscriptionHelper.unsubscribe(saveDietSubscribe, copyToDietSubscribe);
        if (detailSubscribe != null) {
            detailSubscribe.dispose();
        }
        if (objectAnimator != null) {
            // end() jumps the animation to its final value and stops it.
            objectAnimator.end();
        }
    }

    public static void start(Context context, int id, Intent i) {
        // Does nothing when the context or Intent is null; the caller's Intent is reused, and
        // setClass overrides any target it already had.
        if (context != null && i != null) {
            i.setClass(context, DietPackageDetailActivity.class);
            i.putExtra(EXTRA_DIET_PACKAGE_ID, id);
            context.startActivity(i);
        }
    }

}
