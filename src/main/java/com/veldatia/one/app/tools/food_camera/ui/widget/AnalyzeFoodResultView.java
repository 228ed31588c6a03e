/*
 * Interactive result screen that adds a synchronize row, an ad banner, a feedback link and an
 * original-image link to the base view, each wired in initView behind a repeat-tap guard. The
 * budget text, photo and a date-plus-meal line come through the base class hooks. The caller sets
 * the ad image, lottery count, ad link and banner visibility. The add button shows for fewer than
 * 30 foods and opens the photo clipping screen. Feedback saves an image of the food list area and
 * opens a question editor with it.
 */
package com.veldatia.one.app.tools.food_camera.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener;
import com.veldatia.core.util.extensionfunc.VIewExKt;
import com.veldatia.one.R;
import com.veldatia.one.app.account.ui.activity.ClipImageActivity;
import com.veldatia.one.app.account.ui.activity.QuestionEditActivity;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.tools.food_camera.util.FoodUtils;
import com.veldatia.one.utils.BooheeScheme;
import com.belnofen.common_library.utils.ListUtil;

import io.reactivex.functions.Consumer;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Description：分析的结果和图片的控件
 */
public class AnalyzeFoodResultView extends AbstractAnalyzeFoodResultView {

    /**
     * Link opened by the ad banner; it stays "" until setLinkUrl receives a non-empty value.
     */
    private        String                     booheeUrl = "";
    private ImageView                  foodIv;
    private ImageView                  advertisementIv;
    private TextView                   lotteryCountTv;
    private FrameLayout                advertisementLayout;
    private TextView                   budgetCaloriesTv;
    private TextView                   syncInfoTv;
    /**
     * Date used in the meal line; the constructors that take attributes leave it empty, so the
     * line then starts with a space.
     */
    private String                     date      = "";
    private IAnalyzeFoodResultListener mIAnalyzeFoodResultListener;
    private LinearLayout               contentLayout;

    public AnalyzeFoodResultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();

    }

    /**
     * The only constructor that takes the date.
     */
    public AnalyzeFoodResultView(@NonNull Context context, String date) {
        super(context);
        this.date = date;
        initView();
    }

    public AnalyzeFoodResultView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_analyze_food_result, this, true);

        foodIv = findViewById(R.id.iv_food);
        advertisementLayout = findViewById(R.id.fl_advertisement);
        budgetCaloriesTv = findViewById(R.id.tv_budget_calories);
        advertisementIv = findViewById(R.id.iv_advertisement);
        lotteryCountTv = findViewById(R.id.tv_lottery_count);
        syncInfoTv = findViewById(R.id.tv_sync_info);
        LinearLayout synchronizedLayout = findViewById(R.id.ll_synchronized);
        TextView feedbackTv = findViewById(R.id.tv_feedback);
        TextView originalImageTv = findViewById(R.id.tv_check_original_image);

        contentLayout = findViewById(com.veldatia.core.R.id.ll_content);

        setUnderline(feedbackTv);
        setUnderline(originalImageTv);
        // The synchronize row only asks the listener to show its dialog; with no listener the tap
        // is ignored.
        VIewExKt.setOnAvoidMultipleClickListener(synchronizedLayout, new OnAvoidMultipleClickListener() {
            @Override
            public void avoidMultipleClickListener(@NotNull View v) {
                if (mIAnalyzeFoodResultListener != null) {
                    mIAnalyzeFoodResultListener.showSynchronizedDialog();
                }
            }
        });

        VIewExKt.setOnAvoidMultipleClickListener(advertisementLayout, new OnAvoidMultipleClickListener() {
            @Override
            public void avoidMultipleClickListener(@NotNull View v) {
                // Records the click event, then hands the stored link to the scheme handler even
                // when it is still empty.
                SensorsUtils.appClickButton("food_recognize_result_ad");
                BooheeScheme.handleUrl(getContext(), booheeUrl);
            }
        });

        VIewExKt.setOnAvoidMultipleClickListener(feedbackTv, new OnAvoidMultipleClickListener() {
            @Override
            public void avoidMultipleClickListener(@NotNull View v) {
                screenShotViewSaveToFile();
            }
        });

        VIewExKt.setOnAvoidMultipleClickListener(originalImageTv, new OnAvoidMultipleClickListener() {
            @Override
            public void avoidMultipleClickListener(@NotNull View v) {
                if (mIAnalyzeFoodResultListener != null) {
                    // Needs both a listener and a non-empty original_url; otherwise the tap does
                    // nothing.
                    if (analyzeFoodResult != null && !TextUtils.isEmpty(analyzeFoodResult.original_url)) {
                        mIAnalyzeFoodResultListener.showOriginalImage(analyzeFoodResult.original_url);
                    }
                }
            }
        });
    }


    @SuppressLint("CheckResult")
    private void screenShotViewSaveToFile() {
        // Saves an image of contentLayout, the food rows, to a file. When the file arrives and a
        // result exists, it opens the question editor with the "bug" category, the file path, the
        // original photo URL and the current budget text.
        VIewExKt.screenShotViewSaveToFile(contentLayout)
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        if (analyzeFoodResult != null) {
                            QuestionEditActivity.start(getContext(), "Bug反馈和优化建议", "bug", file.getAbsolutePath(), analyzeFoodResult
                                    .original_url, budgetCaloriesTv.getText().toString());
                        }
                    }
                });
    }

    public void setAdvertisementImageUrl(String imageUrl) {
        // A missing view or an empty URL skips the load, keeping the last image.
        if (advertisementIv == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        ImageLoaderProxy.load(imageUrl, advertisementIv);
    }

    public void setLotteryCount(String lotteryCount) {
        // A missing view or empty text keeps the current count.
        if (lotteryCountTv == null || TextUtils.isEmpty(lotteryCount)) {
            return;
        }
        lotteryCountTv.setText(lotteryCount);
    }

    public void setLinkUrl(String linkUrl) {
        // Empty links are ignored, so the previous link stays in effect.
        if (!TextUtils.isEmpty(linkUrl)) {
            booheeUrl = linkUrl;
        }
    }

    public void setVisible(boolean isVisible) {
        if (advertisementLayout == null) {
            return;
        }
        // GONE rather than INVISIBLE, so a hidden banner takes up no space.
        advertisementLayout.setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    void budgetCalories(String budgetCalories) {
        budgetCaloriesTv.setText(budgetCalories);
    }

    @Override
    void originalImageUrl(String originalImageUrl) {
        ImageLoaderProxy.load(originalImageUrl, foodIv);
    }

    @Override
    void tipsImageUrl(String tipsImageUrl) {

    }

    @Override
    void adviceTitle(String title) {
    }

    @Override
    LinearLayout getFoodListContentViewGroup() {
        return contentLayout;
    }

    public void setIAnalyzeFoodResultListener(IAnalyzeFoodResultListener iAnalyzeFoodResultListener) {
        mIAnalyzeFoodResultListener = iAnalyzeFoodResultListener;
    }

    public interface IAnalyzeFoodResultListener {

        void showOriginalImage(String url);

        void showSynchronizedDialog();
    }

    @Override
    protected boolean isAddConfig() {
        // The add button shows for 0 to 29 foods and not at 30 or more; with no result it is
        // hidden.
        return analyzeFoodResult != null && ListUtil.getSize(analyzeFoodResult.foods) < 30;
    }

    @Override
    protected void clickAddMenu() {
        SensorsUtils.appAddFoodRecognizeResult();
        // Records the event, then casts the context to Activity, so this view must live in an
        // Activity context.
        ClipImageActivity.comeOnBabyAndAddPhoto(((Activity) getContext()), analyzeFoodResult.original_url);
    }

    @Override
    protected void getMealType(String meal_type) {
        // Each hyphen in the date becomes a dot, followed by a space and the meal name that
        // FoodUtils gives for meal_type.
        syncInfoTv.setText(String.format("%s %s", date.replace("-", "."),
                FoodUtils.INSTANCE.getMealType(meal_type)));
    }
}
