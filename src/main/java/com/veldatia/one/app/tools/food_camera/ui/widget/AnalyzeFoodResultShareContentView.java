/*
 * Share-card variant of the result view: it inflates its own layout, draws a QR code, shows the
 * budget text and original photo, and lays out the food grid with share-mode item views. It fills
 * only the budget text and photo hooks; the tips image and advice title hooks do nothing. No add
 * button is shown because isAddConfig keeps the base value of false. When the photo load yields a
 * resource, the listener set through setImageLoadListener is told.
 */
package com.veldatia.one.app.tools.food_camera.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.core.constant.QRCode;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.imageloader.ProgressResource;
import com.veldatia.core.util.extensionfunc.VIewExKt;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.food_camera.ui.widget.callback.IFoodImgLoad;
import com.belnofen.common_library.utils.ViewUtils;

import java.io.File;

import rx.functions.Action1;

/**
 * Description：分析的图片的控件
 */
public class AnalyzeFoodResultShareContentView extends AbstractAnalyzeFoodResultView {
    private ImageView foodIv;
    private TextView  budgetCaloriesTv;
    private LinearLayout contentLayout;
    private IFoodImgLoad listener;

    public AnalyzeFoodResultShareContentView(@NonNull Context context) {
        super(context);

        initView();
    }

    public AnalyzeFoodResultShareContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public AnalyzeFoodResultShareContentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        // Inflated with attach set to true, so the layout's views become children of this view and
        // the findViewById calls below can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_analyze_food_result_share_content, this, true);

        foodIv = findViewById(R.id.iv_food);
        budgetCaloriesTv = findViewById(R.id.tv_budget_calories);

        // The row container is looked up by an id from the core module's resources, not the app's.
        contentLayout = findViewById(com.veldatia.core.R.id.ll_content);

        ImageView ivQrCode = findViewById(R.id.iv_qr_code);
        // A QR code is drawn only when the layout has the image view, at a 56dp side with the
        // given drawable.
        if (ivQrCode != null) {
            VIewExKt.createQRCodeByString(ivQrCode, QRCode.Companion.getQRCode("food_recognize"), ViewUtils.dip2px(56), R.drawable.push);
        }
    }

    public void setImageLoadListener(IFoodImgLoad imageLoadListener) {
        listener = imageLoadListener;
    }

    @Override
    void budgetCalories(String budgetCalories) {
        budgetCaloriesTv.setText(budgetCalories);
    }

    @Override
    void originalImageUrl(String originalImageUrl) {
        // Each ProgressResource that loadAndMonitor emits is checked, and the listener is told
        // only for one with a non-null resource and only if it was set by then. Errors are printed
        // and not passed on.
        ImageLoaderProxy.loadAndMonitor(getContext(), originalImageUrl, foodIv)
                .subscribe(new Action1<ProgressResource<File>>() {
                    @Override
                    public void call(ProgressResource<File> fileProgressResource) {
                        if (fileProgressResource.getResource() != null && listener != null) {
                            listener.imageLoadSuccess();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    void tipsImageUrl(String tipsImageUrl) {

    }

    @Override
    void adviceTitle(String title) {

    }

    @Override
    protected boolean isShare() {
        // Makes manually added food items render in share mode.
        return true;
    }

    @Override
    LinearLayout getFoodListContentViewGroup() {
        return contentLayout;
    }
}
