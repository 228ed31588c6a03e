/*
 * onCreateView binds the views, sends all six clickable ids to onClickView and registers on
 * EventBus until onDestroyView. initTitle, refreshView, initUnitTab and initRulerView are not
 * called here; they read the protected fields, so a subclass sets recordOn, timeType, foodImage,
 * foodName, currentUnitName, currentUnitEatWeight and caloryPer before calling them. Keyboard
 * results arrive through onValue and onValueRefresh, which recompute amount, grams and calories,
 * and tab changes go to refreshUnit. The title opens ChangeDateAndTimeTypeFragment, and its answer
 * comes back through onEventMainThread, which updates recordOn and timeType.
 */
package com.veldatia.one.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.booheee.view.keyboard.NumberOnlyKeyboard;
import com.booheee.view.keyboard.OnResultListener;
import com.belnofen.common_library.base.BaseDialogFragment;
import com.belnofen.common_library.utils.DietitianUrlUtils;
import com.belnofen.common_library.utils.NumberUtils;
import com.belnofen.common_library.utils.ViewUtils;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.utils.DietSportUtils;
import com.veldatia.one.utils.FoodUtils;
import com.veldatia.one.widgets.tablayout.BooheeTabLayout;
import com.veldatia.one.widgets.tablayout.TabModelInterface;
import com.veldatia.tools_library.dietsport_record.event.ChangDataAndTimeTypeEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Base bottom dialog for entering an amount of a food or sport record: title with date and meal,
 * the item, its unit tabs and the number keyboard. Subclasses supply the unit change
 * (refreshUnit) and the save (confirm), and may override the delete, info, amount-keeping and
 * time-change hooks.
 */
public abstract class BaseDietFragment extends BaseDialogFragment implements OnResultListener,
        BooheeTabLayout.OnTabChangeListener {

    public static final String KEY_DATE = "date";
    public static final String KEY_TIME_TYPE = "time_type";
    /**
     * Argument read when the estimate link is tapped; a missing bundle or key passes a null code
     * to DietitianUrlUtils.getFoodAppraisal.
     */
    public static final String FOOD_CODE = "food_code";

    protected TextView tvTitle;
    protected ImageView ivDiet;
    protected View llDiet;
    protected TextView tvDietName;
    protected TextView tvCaloryPer;
    protected ImageView ivCaloryStatus;
    protected ImageView mIvArrow;
    protected TextView tvWeight;
    protected TextView tvUnitValue;
    protected TextView tvEstimate;
    protected NumberOnlyKeyboard keyboard;
    protected BooheeTabLayout dietUnitTab;
    protected TextView tvDelete;
    protected View llDietInfo;
    protected TextView tvUnitName;

    /**
     * May lack a scheme; refreshView adds one when the text does not start with http.
     */
    protected String foodImage;
    protected boolean is_liquid;
    protected String foodName;
    protected String currentUnitName;
    /**
     * Weight of one current unit, as text; onValueRefresh parses it, and an empty value counts as
     * 0 grams.
     */
    protected String currentUnitEatWeight;
    /**
     * Passed to FoodUtils.switchToLight to set the calorie status icon.
     */
    protected int healthLight;
    /** The item's calories. */
    protected float foodCalory;
    /**
     * Record date; while it is empty initTitle leaves the title unchanged.
     */
    protected String recordOn;
    protected int timeType;
    protected int foodId;
    /** Whether the title opens the date and meal picker. */
    protected boolean isEditTime = true;

    /**
     * Bound to the looper of the thread that creates the fragment; used only to delay the tab
     * selection in initUnitTab.
     */
    protected Handler mHandler = new Handler();

    /** -1 means no amount entered yet; commit is ignored while it holds. */
    protected float amount = -1;
    /** Calories per gram (or per unit, with a unit weight of "1"). */
    protected float caloryPer;
    /**
     * Recomputed by onValueRefresh on every keyboard value.
     */
    protected float gramValue;
    protected float calory;

    protected int currentFoodUnitId;

    /**
     * One listener shared by all the clickable views; onClickView picks the action by view id.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onClickView(v);
        }
    };

    /**
     * Clicks that arrive after the fragment has been removed are dropped.
     */
    public void onClickView(View view) {
        if (isRemoved()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.tv_estimate) {
            String foodCode = getArguments() != null ? getArguments().getString(FOOD_CODE) : null;
            BrowserActivity.comeOnBaby(getActivity(), "", DietitianUrlUtils.getFoodAppraisal(foodCode));
        } else if (id == R.id.tv_title) {
            // The picker's answer comes back through onEventMainThread.
            if (isEditTime) {
                clickChangeTime();
                ChangeDateAndTimeTypeFragment.newInstance(recordOn, timeType, "diet").show
                        (getChildFragmentManager(), "change");
            }
        } else if (id == R.id.txt_cancel) {
            cancel();
        } else if (id == R.id.txt_commit) {
            if (amount != -1) {
                confirm();
            }
        } else if (id == R.id.tv_delete) {
            // Deletion needs a second confirmation: only the positive button runs deleteEating,
            // and the negative button just closes the alert.
            new AlertDialog.Builder(getActivity()).setMessage("确定要删除吗？").setPositiveButton("删除",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteEating();
                        }
                    }).setNegativeButton("取消", null).show();
        } else if (id == R.id.ll_diet_info) {
            dietInfo();
        }
    }

    /** Hook: the item's detail. Does nothing by default. */
    protected void dietInfo() {
    }

    /** Hook run after the user confirms deletion. Does nothing by default. */
    protected void deleteEating() {
    }

    /** Hook run when the title opens the date and meal picker. */
    protected void clickChangeTime() {
    }

    /** Hook run when the picker has changed the date or meal. */
    protected void changeTimeV2() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.fragment_base_diet, container, false);
        tvTitle = dialogView.findViewById(R.id.tv_title);
        ivDiet = dialogView.findViewById(R.id.iv_diet);
        llDiet = dialogView.findViewById(R.id.ll_diet);
        tvDietName = dialogView.findViewById(R.id.tv_diet_name);
        tvCaloryPer = dialogView.findViewById(R.id.tv_calory_per);
        ivCaloryStatus = dialogView.findViewById(R.id.iv_calory_status);
        mIvArrow = dialogView.findViewById(R.id.iv_arrow);
        tvWeight = dialogView.findViewById(R.id.tv_weight);
        tvUnitValue = dialogView.findViewById(R.id.tv_unit_value);
        tvEstimate = dialogView.findViewById(R.id.tv_estimate);
        keyboard = dialogView.findViewById(R.id.keyboard);
        dietUnitTab = dialogView.findViewById(R.id.diet_unit_tab);
        tvDelete = dialogView.findViewById(R.id.tv_delete);
        llDietInfo = dialogView.findViewById(R.id.ll_diet_info);
        tvUnitName = dialogView.findViewById(R.id.tv_unit_name);
        // Each id must exist in fragment_base_diet, because calling setOnClickListener on a
        // missing view would throw.
        int[] clickIds = {R.id.tv_estimate, R.id.tv_title, R.id.txt_cancel, R.id.txt_commit, R.id.tv_delete,
                R.id.ll_diet_info};
        for (int clickId : clickIds) {
            dialogView.findViewById(clickId).setOnClickListener(clickListener);
        }
        // Events reach this dialog only while its views exist.
        EventBus.getDefault().register(this);
        // Guarded because a DialogFragment used without a dialog has no window.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setWindowAnimations(R.style.DialogBottomInOut);
        }
        return dialogView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set once the view exists, so keyboard values reach onValue from then on.
        keyboard.setOnResultListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Needs a dialog with a window; it is widened to the screen width and full height, with a
        // transparent background so only the layout's own panel shows.
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = ViewUtils.getScreenWidth(getActivity());
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(params);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * The title reads as the date alone or as the date, a slash and the meal name; an empty meal
     * name drops the slash.
     */
    protected void initTitle() {
        if (!TextUtils.isEmpty(recordOn)) {
            String dateString = DateFormatUtils.transferDateString(recordOn);
            String timeName = DietSportUtils.getTimeTypeName(timeType);
            tvTitle.setText(TextUtils.isEmpty(timeName) ? dateString : dateString + "/" + timeName);
        }
    }

    protected void refreshView() {
        // Text already starting with http, https included, passes unchanged; an empty image leaves
        // the default food drawable as placeholder.
        if (!TextUtils.isEmpty(foodImage) && !foodImage.startsWith("http")) {
            foodImage = "http://" + foodImage;
        }
        ImageLoaderProxy.load(this, foodImage, R.drawable.img_default_food, ivDiet);
        tvDietName.setText(foodName);
        FoodUtils.switchToLight(healthLight, ivCaloryStatus);
    }

    /**
     * An empty list leaves the tab bar untouched. Otherwise the tabs are built at once, while the
     * selection runs on mHandler after 500 ms and checks isRemoved again, since the dialog may
     * have closed in between.
     */
    protected void initUnitTab(final List<TabModelInterface> foodTabUnits, final int currentIndex) {
        if (isRemoved()) {
            return;
        }
        if (foodTabUnits.size() > 0) {
            dietUnitTab.setOnTabChangeListener(this);
            dietUnitTab.setupChild(foodTabUnits);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isRemoved()) {
                        return;
                    }
                    // A negative index selects the second tab when there are several.
                    if (foodTabUnits.size() > 1) {
                        dietUnitTab.scrollToTab(currentIndex >= 0 ? currentIndex : 1);
                    } else {
                        // With a single tab a negative index becomes 0.
                        dietUnitTab.scrollToTab(currentIndex < 0 ? 0 : currentIndex);
                    }
                }
            }, 500L);
        }
    }

    /**
     * Receives the tab position each time a unit tab is selected, through onTabChanged.
     */
    protected abstract void refreshUnit(int position);

    /**
     * Reached from the commit button only after an amount has been entered.
     */
    protected abstract void confirm();

    protected void cancel() {
        // Closes without saving; dismissAllowingStateLoss does not throw if the host state has
        // already been saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void onValue(String value) {
        // Keyboard text is parsed by NumberUtils.safeParseFloat before the totals are recomputed.
        onValueRefresh(NumberUtils.safeParseFloat(value));
    }

    /**
     * Grams = unit weight × amount, calories = caloryPer × grams. An empty unit weight gives 0.
     */
    public void onValueRefresh(float keyBoardValue) {
        // For example, a unit weight of "150" and an amount of 2 give 300 grams, and with
        // caloryPer 0.5 that gives 150 calories. A non-empty unit weight must be numeric text, or
        // Float.parseFloat throws.
        amount = keyBoardValue;
        if (TextUtil.isEmpty(currentUnitEatWeight)) {
            gramValue = 0;
        } else {
            gramValue = Float.parseFloat(currentUnitEatWeight) * amount;
        }
        calory = caloryPer * gramValue;
        tvUnitValue.setText(String.valueOf(keyBoardValue));
        tvUnitName.setText(currentUnitName);
        // Grams are rounded only for display, so 12.6 shows as 13, while gramValue keeps the
        // fraction.
        tvWeight.setText(Math.round(gramValue) + FoodUtils.getUnit(is_liquid));
    }

    @Override
    public void onTabChanged(int selectPosition) {
        refreshUnit(selectPosition);
    }

    protected void initRulerView() {
        if (TextUtils.isEmpty(currentUnitName)) {
            return;
        }
        // The keyboard's minimum, maximum and starting value all come from FoodUtils for the
        // current unit name.
        FoodUtils.FoodUnitMaxAndMin minAndMax = FoodUtils.getMinValueWithFoodUnit(currentUnitName);
        // Subclasses returning true keep the amount already loaded.
        if (!needHoldAmount()) {
            amount = minAndMax.currentValue;
        }
        keyboard.init(amount, minAndMax.minValue, minAndMax.maxValue);
        // Called directly so the labels show the starting value without waiting for a keyboard
        // event.
        onValueRefresh(amount);
    }

    /**
     * Default false: initRulerView replaces amount with the unit's start value.
     */
    protected boolean needHoldAmount() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onCreateView, so each view creation registers exactly once.
        EventBus.getDefault().unregister(this);
    }

    /** Answer from the picker opened by the title; the date is kept as yyyy-MM-dd. */
    public void onEventMainThread(ChangDataAndTimeTypeEvent event) {
        // Both fields change before initTitle and changeTimeV2 run, so each sees the new date and
        // meal. Any posted event of this type reaches every registered diet dialog.
        recordOn = DateFormatUtils.string2String(event.date, "yyyy-MM-dd");
        timeType = event.timeType;
        initTitle();
        changeTimeV2();
    }
}
