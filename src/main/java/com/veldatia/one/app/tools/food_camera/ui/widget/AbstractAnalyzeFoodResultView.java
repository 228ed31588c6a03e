/*
 * Renders one food-recognition result as a vertical layout, leaving the concrete views to
 * subclasses. setAnalyzeFoodResult stores the result and passes the budget text, promotion icon
 * and title, original photo URL and meal type to hooks that subclasses implement, then rebuilds
 * the food grid. The grid goes into the container from getFoodListContentViewGroup, two items per
 * horizontal row, and may end with an add button that isAddConfig and clickAddMenu control. Each
 * food view reads its data lazily from the shared analyzeFoodResult field by index. User actions
 * on a food view are forwarded to the ClickFoodListener with the item's position and id.
 */
package com.veldatia.one.app.tools.food_camera.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener;
import com.veldatia.core.util.extensionfunc.VIewExKt;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.food_camera.ui.widget.callback.IAnalyzeFood;
import com.veldatia.one.app.tools.food_camera.ui.widget.callback.IAnalyzeFoodEdit;
import com.veldatia.tools_library.food_photo.entity.AnalyzeFoodResult;
import com.belnofen.common_library.utils.ListUtil;
import com.belnofen.common_library.utils.ViewUtils;

import org.jetbrains.annotations.NotNull;

/**
 * Description：分析的结果和图片的控件
 */
public abstract class AbstractAnalyzeFoodResultView extends LinearLayout {

    /**
     * Gap in dp for the two-column grid: a row loses three gaps (left, middle, right) and the rest
     * splits into two equal columns of (screenWidth - 3 * MARGIN dp) / 2.
     */
    private static final int MARGIN = 18;

    /**
     * Set only by setAnalyzeFoodResult; the food views' data callbacks read it again on every
     * call, so it must stay non-null once a grid exists.
     */
    protected AnalyzeFoodResult analyzeFoodResult;
    private ClickFoodListener   clickFoodListener;

    public AbstractAnalyzeFoodResultView(@NonNull Context context) {
        super(context);
    }

    public AbstractAnalyzeFoodResultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractAnalyzeFoodResultView(@NonNull
                                                 Context context, @Nullable AttributeSet attrs, int
                                                 defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only this constructor sets vertical orientation; the one- and two-argument constructors
        // keep LinearLayout's default.
        setOrientation(VERTICAL);
    }

    /**
     * 每行两个排列食物，并在末尾放置添加按钮
     */
    private void setFoodView() {
        // With no container the grid is skipped; otherwise old rows are cleared first so repeated
        // calls do not stack them.
        LinearLayout countViewGroup = getFoodListContentViewGroup();
        if (countViewGroup == null) return;
        countViewGroup.removeAllViews();
        LinearLayout linearLayout = createHorizontalLinearLayout();
        int foodSize = ListUtil.getSize(analyzeFoodResult.foods);
        for (int i = 0; i < foodSize; i++) {
            // A list of exactly one food uses the wide single layout; any other count uses
            // half-width columns.
            if (foodSize == 1) {
                setSingleFoodItemView(linearLayout, i);
            } else {
                setMultipleFoodItemView(linearLayout, i);
            }
            // A row is attached after every second item, and an odd last item's row is attached at
            // once. After the loop, linearLayout is either that half-filled last row or a fresh,
            // unattached empty row.
            if ((i + 1) % 2 == 0) {
                countViewGroup.addView(linearLayout);
                linearLayout = createHorizontalLinearLayout();
            } else {
                if (i == foodSize - 1) {
                    countViewGroup.addView(linearLayout);
                }
            }
        }
        // Trace: 3 foods give rows [0,1] and [2]; the last row holds one child, so the add button
        // sits beside food 2 at column width. With 4 foods the leftover row is empty, so the else
        // branch runs. One food, or none, also reaches the else branch.
        if (linearLayout.getChildCount() == 1 && ListUtil.getSize(analyzeFoodResult.foods) > 1) {
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams((ViewUtils.getScreenWidth
                            (getContext()) - ViewUtils.dip2px(MARGIN) * 3) / 2, ViewGroup
                            .LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            createAddMenu(linearLayout, layoutParams);
        } else {
            // The button becomes its own line in the container, as wide as a single food item:
            // screen width minus 2 × 56dp.
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams((ViewUtils.getScreenWidth
                            (getContext()) - ViewUtils.dip2px(56) * 2), ViewGroup
                            .LayoutParams.WRAP_CONTENT);
            // One food gets a right-side margin; zero or an even count centers the button
            // horizontally.
            if (ListUtil.getSize(analyzeFoodResult.foods) == 1) {
                layoutParams.rightMargin = ViewUtils.dip2px(19.0f);
                layoutParams.topMargin = ViewUtils.dip2px(26);
                layoutParams.bottomMargin = ViewUtils.dip2px(16);
            } else {
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                layoutParams.topMargin = ViewUtils.dip2px(26);
                layoutParams.rightMargin = ViewUtils.dip2px(12.0f);
                layoutParams.bottomMargin = ViewUtils.dip2px(16);
            }
            createAddMenu(countViewGroup, layoutParams);
        }
    }

    /**
     * Does nothing unless isAddConfig returns true. The item is inflated without a parent, so the
     * params given to addView set its size. The icon's params are read after addView and cast to
     * LinearLayout.LayoutParams, which needs the icon's parent in item_add_food_menu to be a
     * LinearLayout.
     */
    private void createAddMenu(LinearLayout countViewGroup, LinearLayout.LayoutParams params) {
        if (isAddConfig()) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_add_food_menu,
                    null, false);
            ImageView ivAddFood = view.findViewById(R.id.iv_add_food);
            VIewExKt.setOnAvoidMultipleClickListener(ivAddFood,
                    new OnAvoidMultipleClickListener() {
                        @Override
                        public void avoidMultipleClickListener(@NotNull View v) {
                            clickAddMenu();
                        }
                    });
            countViewGroup.addView(view, params);
            LinearLayout.LayoutParams ivParams = (LayoutParams) ivAddFood.getLayoutParams();
            // The icon is square, with a side of one column width minus 30dp, whatever width the
            // menu item itself was given.
            ivParams.width = (ViewUtils.getScreenWidth(getContext()) - ViewUtils.dip2px
                    (MARGIN) * 3) / 2 - ViewUtils.dip2px(30);
            ivParams.height = (ViewUtils.getScreenWidth(getContext()) - ViewUtils.dip2px
                    (MARGIN) * 3) / 2 - ViewUtils.dip2px(30);
            ivAddFood.setLayoutParams(ivParams);
        }
    }

    //是否显示添加按钮
    boolean isAddConfig() {
        // The base class never shows the add button; subclasses override this.
        return false;
    }

    /**
     * Hook for taps on the add button; the base class does nothing.
     */
    void clickAddMenu() {

    }

    public void setClickFoodListener(ClickFoodListener clickFoodListener) {
        this.clickFoodListener = clickFoodListener;
    }

    /**
     * 处理单个食物的情况
     *
     * @param position 食物在列表中的位置
     */
    private void setSingleFoodItemView(LinearLayout linearLayout, int position) {
        // Type 1, at the same width as the full-width add button, shifted right by a 38dp left
        // margin.
        ItemFoodView foodView = createFoodItemView(1, position,
                linearLayout);
        foodView.setViewWidth(ViewUtils.getScreenWidth(getContext()) - ViewUtils
                .dip2px(56) * 2);
        linearLayout.addView(foodView);
        LinearLayout.LayoutParams foodViewParams = (LinearLayout
                .LayoutParams) foodView.getLayoutParams();
        foodViewParams.leftMargin = ViewUtils.dip2px(38);
    }

    /**
     * 处理超过2个食物的情况
     *
     * @param position 食物在列表中的位置
     */
    private void setMultipleFoodItemView(LinearLayout linearLayout, int position) {
        // Type 0 at one column width, with one gap on the right and 9dp above and below.
        ItemFoodView foodView = createFoodItemView(0, position,
                linearLayout);
        foodView.setViewWidth((ViewUtils.getScreenWidth(getContext()) - ViewUtils
                .dip2px(MARGIN) * 3) / 2);
        linearLayout.addView(foodView);
        LinearLayout.LayoutParams foodViewParams = (LinearLayout
                .LayoutParams) foodView.getLayoutParams();
        foodViewParams.rightMargin = ViewUtils.dip2px(MARGIN);
        foodViewParams.topMargin = ViewUtils.dip2px(9.0f);
        foodViewParams.bottomMargin = ViewUtils.dip2px(9.0f);
    }

    /**
     * 创建食物
     *
     * @param type 0 多个食物；1 单个食物；2 手动添加
     */
    private ItemFoodView createFoodItemView(int type, final int position, final LinearLayout
            linearLayout) {
        // Manually added foods ignore the type argument and use type 2, the share flag and edit
        // callbacks. Other foods use the given type, open error correction on tap and get no edit
        // callback. Both data adapters look the food up by position on each call, so they show
        // whatever list analyzeFoodResult holds at that time.
        final ItemFoodView foodView;
        if (analyzeFoodResult.foods.get(position).manual_added) {
            foodView = new ItemFoodView(getContext())
                    .setType(2);
            foodView.setShare(isShare());
            foodView.setFoodInfo(new IAnalyzeFood() {
                @Override
                public String foodWeight() {
                    return analyzeFoodResult.foods.get(position).weight;
                }

                @Override
                public String foodImageUrl() {
                    return analyzeFoodResult.foods.get(position).photo_url;
                }

                @Override
                public String foodName() {
                    return analyzeFoodResult.foods.get(position).food_name;
                }

                @Override
                public String foodBeat() {
                    return analyzeFoodResult.foods.get(position).calory;
                }

                @Override
                public int foodEatingCount() {
                    return analyzeFoodResult.foods.get(position).bites;
                }
            }, new IAnalyzeFoodEdit() {
                @Override
                public void deletePhoto() {
                    if (clickFoodListener != null) {
                        clickFoodListener.deleteFood(position, analyzeFoodResult.foods.get
                                (position).id);
                        // The view leaves its row only after the listener has been told; with no
                        // listener, delete does nothing and the view stays.
                        linearLayout.removeView(foodView);
                    }
                }

                @Override
                public void editPhoto() {
                    if (clickFoodListener != null) {
                        clickFoodListener.editPhoto(position, analyzeFoodResult.foods.get(position)
                                .id);
                    }
                }

                @Override
                public void errorCorrectionFood() {
                    if (clickFoodListener != null) {
                        clickFoodListener.errorCorrectionFood(position, analyzeFoodResult.foods
                                .get(position).id);
                    }
                }

                @Override
                public void addFoodFirstErrorCorrection(boolean isFirst) {
                    if (clickFoodListener != null) {
                        clickFoodListener.addFoodFirstErrorCorrection(isFirst);
                    }
                }
            });
        } else {
            foodView = new ItemFoodView(getContext()).setType(type);
            // A tap on a recognized food first reports addFoodFirstErrorCorrection(false), then
            // asks for error correction of that item; with no listener the tap is ignored.
            VIewExKt.setOnAvoidMultipleClickListener(foodView, new OnAvoidMultipleClickListener() {
                @Override
                public void avoidMultipleClickListener(@NotNull View v) {
                    if (clickFoodListener != null) {
                        clickFoodListener.addFoodFirstErrorCorrection(false);
                        clickFoodListener.errorCorrectionFood(position, analyzeFoodResult.foods.get
                                (position).id);
                    }
                }
            });
            foodView.setFoodInfo(new IAnalyzeFood() {
                @Override
                public String foodWeight() {
                    return analyzeFoodResult.foods.get(position).weight;
                }

                @Override
                public String foodImageUrl() {
                    return analyzeFoodResult.foods.get(position).photo_url;
                }

                @NotNull
                @Override
                public String foodName() {
                    return analyzeFoodResult.foods.get(position).food_name;
                }

                @Override
                public String foodBeat() {
                    return analyzeFoodResult.foods.get(position).calory;
                }

                @Override
                public int foodEatingCount() {
                    return analyzeFoodResult.foods.get(position).bites;
                }
            }, null);
        }
        return foodView;
    }

    /**
     * Passed to manually added items only; the base value is false.
     */
    boolean isShare() {
        return false;
    }

    private LinearLayout createHorizontalLinearLayout() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        // Each row spans the parent's width, wraps its height and places its items left to right.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(HORIZONTAL);
        return linearLayout;
    }

    /**
     * 带下划线
     *
     * @param textView 需要设置的TextView
     */
    public static void setUnderline(TextView textView) {
        // setFlags replaces every paint flag with the underline flag, which is why anti-aliasing
        // has to be switched back on next.
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
    }

    public void setAnalyzeFoodResult(final AnalyzeFoodResult analyzeFoodResult) {
        // A null result is ignored, and the previous result and views stay.
        if (analyzeFoodResult == null) {
            return;
        }
        this.analyzeFoodResult = analyzeFoodResult;
        // The budget text is set only when there are exactly two bounds, shown as a range: {"400",
        // "600"} gives "400-600".
        if (this.analyzeFoodResult.budget_calory != null && this.analyzeFoodResult.budget_calory
                .length == 2) {

            budgetCalories(String.format("这餐青柠建议你吃 %s-%s千卡", this.analyzeFoodResult
                    .budget_calory[0], this.analyzeFoodResult.budget_calory[1]));
        }

        tipsImageUrl(this.analyzeFoodResult.promotion.icon);

        // Empty promotion text is passed on as a single space.
        if (TextUtils.isEmpty(this.analyzeFoodResult.promotion.text)) {
            adviceTitle(" ");
        } else {
            adviceTitle(this.analyzeFoodResult.promotion.text);
        }

        // The photo hook runs only for a non-empty URL, so otherwise the earlier image stays.
        if (!TextUtils.isEmpty(this.analyzeFoodResult.original_url)) {
            originalImageUrl(this.analyzeFoodResult.original_url);
        }

        getMealType(this.analyzeFoodResult.meal_type);

        // The grid is built last, after the field is assigned, because it and its item callbacks
        // read that field.
        setFoodView();
    }

    /**
     * Hook that receives the raw meal_type; the base class ignores it.
     */
    void getMealType(String meal_type) {
    }

    abstract void originalImageUrl(String originalImageUrl);

    abstract void tipsImageUrl(String tipsImageUrl);

    abstract void adviceTitle(String title);

    abstract void budgetCalories(String budgetCalories);

    /**
     * Must return the container that receives the rows; null skips the grid entirely.
     */
    abstract LinearLayout getFoodListContentViewGroup();

    /**
     * Receives actions from food items, with position as the index in foods when the grid was
     * built and id as that food's id.
     */
    public interface ClickFoodListener {
        void deleteFood(int position, long id);

        void editPhoto(int position, long id);

        void errorCorrectionFood(int position, long id);

        void addFoodFirstErrorCorrection(boolean b);
    }
}
