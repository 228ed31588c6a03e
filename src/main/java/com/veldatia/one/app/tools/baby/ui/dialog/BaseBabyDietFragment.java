/*
 * Bottom dialog base for recording a baby food entry. It shows the food image and name, a tab
 * strip of units and a number keypad, and turns the keypad value into a gram weight and a calorie
 * figure. Subclasses fill the protected food fields, then call refreshView, initUnitTab and
 * initRulerView. A tab change calls back into refreshUnit, and keypad input runs through onValue
 * into onValueRefresh, which sets amount, gramValue and calory before confirm can read them. The
 * dialog is registered on the event bus between onCreateView and onDestroyView, so a date and meal
 * change event re-renders the title.
 */
package com.veldatia.one.app.tools.baby.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.datalayer.http.api.ShopApi;
import com.veldatia.one.ui.fragment.ChangeDateAndTimeTypeFragment;
import com.veldatia.one.utils.AdvertManager;
import com.veldatia.one.utils.BooheeScheme;
import com.veldatia.one.utils.DietSportUtils;
import com.veldatia.one.utils.FoodUtils;
import com.veldatia.one.widgets.tablayout.BooheeTabLayout;
import com.veldatia.tools_library.dietsport_record.event.ChangDataAndTimeTypeEvent;
import com.booheee.view.keyboard.NumberOnlyKeyboard;
import com.booheee.view.keyboard.OnResultListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.belnofen.common_library.base.BaseDialogFragment;
import com.belnofen.common_library.model.other.RecommendAdvert;
import com.veldatia.one.widgets.tablayout.TabModelInterface;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.utils.DietitianUrlUtils;
import com.belnofen.common_library.utils.NumberUtils;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONObject;

public abstract class BaseBabyDietFragment extends BaseDialogFragment implements OnResultListener,
        BooheeTabLayout.OnTabChangeListener {

    public static final String TAG = "BaseBabyDietFragment";
    public static final String KEY_DATE = "date";
    public static final String KEY_TIME_TYPE = "time_type";
    /**
     * Argument key whose value is passed into the food appraisal URL when the estimate label is
     * tapped; the other two keys are plain argument names.
     */
    public static final String FOOD_CODE = "food_code";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_diet)
    RoundedImageView ivDiet;
    @BindView(R.id.tv_diet_name)
    TextView tvDietName;
    @BindView(R.id.iv_arrow)
    ImageView mIvArrow;
    @BindView(R.id.tv_weight)
    TextView tvWeight;
    @BindView(R.id.tv_unit_value)
    TextView tvUnitValue;
    @BindView(R.id.tv_estimate)
    TextView tvEstimate;
    @BindView(R.id.keyboard)
    NumberOnlyKeyboard keyboard;
    @BindView(R.id.diet_unit_tab)
    BooheeTabLayout dietUnitTab;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.ll_diet_info)
    RelativeLayout llDietInfo;
    @BindView(R.id.tv_unit_name)
    TextView tvUnitName;
    @BindView(R.id.tv_advert)
    TextView tvAdvert;
    protected String foodImage;

    /**
     * Picks the unit suffix that FoodUtils.getUnit appends to the weight label in onValueRefresh.
     */
    protected boolean is_liquid;
    protected String foodName;
    protected String currentUnitName;
    /**
     * Grams for one of the current unit, kept as a decimal string; when it is empty the weight is
     * shown as 0.
     */
    protected String currentUnitEatWeight;
    protected int healthLight;
    /**
     * 食物的热量
     */
    protected float foodCalory;
    protected String recordOn;
    protected int timeType;
    protected int foodId;
    /**
     * Tapping the title opens the date and meal chooser only while this is true; it is
     * package-visible, so classes in this package can set it.
     */
    boolean isEditTime;

    /**
     * Created with the fragment, so its delayed runnables, such as the tab scroll in initUnitTab,
     * run on that thread.
     */
    protected Handler mHandler = new Handler();

    /**
     * -1 means the keypad has produced no value yet, and the commit button does nothing while it
     * holds; a value of 0 still passes.
     */
    protected float amount = -1;
    /**
     * Multiplied by gramValue in onValueRefresh, so it acts as a per-gram calorie rate.
     */
    protected float caloryPer;
    protected float gramValue;
    protected float calory;

    protected int currentFoodUnitId;

    @OnClick({R.id.tv_estimate, R.id.tv_title, R.id.txt_cancel, R.id.txt_commit, R.id.tv_delete, R.id.ll_diet_info})
    public void onClickView(View view) {
        // Clicks that arrive once isRemoved reports true are dropped, so none of the branches
        // below touch a dialog that is going away.
        if (isRemoved()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_estimate:
                // Assumes the dialog was created with an arguments bundle; the code value is read
                // at tap time, not cached.
                String foodCode = getArguments().getString(FOOD_CODE);
                BrowserActivity.comeOnBaby(getActivity(), "", DietitianUrlUtils.getFoodAppraisal(foodCode));
                break;
            case R.id.tv_title:
                if (isEditTime) {
                    ChangeDateAndTimeTypeFragment.newInstance(recordOn, timeType, "baby").show
                            (getChildFragmentManager(), "change");
                }
                break;
            case R.id.txt_cancel:
                cancel();
                break;
            case R.id.txt_commit:
                if (amount != -1) {
                    confirm();
                }
                break;
            case R.id.tv_delete:
                // Deletion runs only from the positive button of this confirmation; the negative
                // button just closes the alert.
                new android.app.AlertDialog.Builder(getActivity()).setMessage("确定要删除吗？").setPositiveButton
                        ("删除", new DialogInterface.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        deleteEating();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).setNegativeButton("取消", null).show();
                break;
            case R.id.ll_diet_info:
                dietInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Empty hook for subclasses, run when the food info row is tapped.
     */
    protected void dietInfo() {

    }

    /**
     * Empty hook for subclasses, run after the user confirms deletion.
     */
    protected void deleteEating() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.fragment_base_baby_diet, container, false);
        ButterKnife.bind(this, dialogView);
        // Must stay paired with the unregister in onDestroyView, or a second registration of the
        // same instance fails on the bus.
        EventBus.getDefault().register(this);
        getDialog().getWindow().setWindowAnimations(R.style.DialogBottomInOut);
        return dialogView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Posted through ivDiet, so the advert request starts on the main thread 4000 ms after the
        // activity is created.
        ivDiet.postDelayed(new Runnable() {

            @Override
            public void run() {
                getAdvertData();
            }
        }, 4000);
        // Routes every keypad result to onValue.
        keyboard.setOnResultListener(this);
    }

    private void getAdvertData() {
        ShopApi.getRecommendAdvert(3, "", getContext(), new OkHttpCallback() {

            @Override
            public void ok(JSONObject data) {
                // A null payload leaves the advert label hidden.
                if (data == null) {
                    return;
                }
                RecommendAdvert recommendAdvert = FastJsonUtils.fromJson(data, RecommendAdvert.class);
                showAdvertView(recommendAdvert);
            }
        });
    }

    private void showAdvertView(final RecommendAdvert recommendAdvert) {
        // The dialog may have been detached or closed during the delay and the network call, so
        // nothing is shown unless it is still added to a live activity.
        if (recommendAdvert == null || TextUtil.isEmpty(recommendAdvert.getContent()) || isDetached() || getActivity
                () == null || !isAdded()) {
            return;
        }
        AdvertManager.updateFoodRecordShowDate();
        TextUtil.safeSetText(tvAdvert, "需要食物秤?");
        // Expands the prompt horizontally from zero to full width over 500 ms, with the pivot
        // taken from the label's right coordinate.
        ObjectAnimator animator = ObjectAnimator.ofFloat(tvAdvert, "scaleX", 0, 1).setDuration(500L);
        tvAdvert.setPivotX(tvAdvert.getRight());
        MobclickAgent.onEvent(getContext(), "show_food_record_ad");
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // The click listener is attached only after the animation ends; tvAdvert is null
                // once the bindings are cleared, so the callback exits then.
                if (tvAdvert == null) {
                    return;
                }
                tvAdvert.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        BooheeScheme.estimateFoodHandleUrl(getContext(), recommendAdvert.getContent());
                        MobclickAgent.onEvent(getContext(), "click_food_record_ad");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        });
        animator.start();
    }


    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Full screen width, full height and a transparent window background, so only the layout's
        // own panel is drawn.
        params.width = ViewUtils.getScreenWidth(getActivity());
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(params);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    protected void initTitle() {
        // With no record date the title keeps its previous text; otherwise it reads as the
        // formatted date, a slash, then the meal name for timeType.
        if (!TextUtils.isEmpty(recordOn)) {
            String dateString = DateFormatUtils.transferDateString(recordOn);
            tvTitle.setText(dateString + "/" + DietSportUtils.getTimeTypeName(timeType));
        }
    }

    protected void refreshView() {
        String previouseImage = "http://";
        if (!TextUtils.isEmpty(foodImage) && !foodImage.startsWith("http")) {
            foodImage = previouseImage + foodImage;
        }
        ImageLoaderProxy.load(this, foodImage, R.drawable.img_default_food, ivDiet);
        tvDietName.setText(foodName);
    }

    protected void initUnitTab(final List<TabModelInterface> foodTabUnits, final int currentIndex) {
        if (isRemoved()) {
            return;
        }
        // An empty list leaves the tab strip untouched and without a listener.
        if (foodTabUnits.size() > 0) {
            dietUnitTab.setOnTabChangeListener(this);
            dietUnitTab.setupChild(foodTabUnits);
            // The initial scroll waits 500 ms and checks again whether the dialog was removed in
            // the meantime.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (isRemoved()) {
                        return;
                    }
                    // With several tabs, a negative index selects tab 1; for example, -1 with
                    // three tabs gives 1. With one tab, a negative index becomes 0.
                    if (foodTabUnits.size() > 1) {
                        dietUnitTab.scrollToTab(currentIndex >= 0 ? currentIndex : 1);
                    } else {
                        dietUnitTab.scrollToTab(currentIndex < 0 ? 0 : currentIndex);
                    }
                }
            }, 500L);
        }
    }

    protected abstract void refreshUnit(int position);

    protected abstract void confirm();

    protected void cancel() {
        // Dismissing with state loss allowed avoids an exception if the user cancels after the
        // host has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onValue(String value) {
        onValueRefresh(NumberUtils.safeParseFloat(value));
    }

    /**
     * Worked example: a unit weight of "50", a keypad value of 2 and caloryPer 0.8 give gramValue
     * 100 and calory 80, and the weight label shows 100 with the unit suffix. A non-empty unit
     * weight that is not numeric makes Float.parseFloat throw.
     */
    public void onValueRefresh(float keyBoardValue) {
        amount = keyBoardValue;
        if (TextUtil.isEmpty(currentUnitEatWeight)) {
            gramValue = 0;
        } else {
            gramValue = Float.parseFloat(currentUnitEatWeight) * amount;
        }
        calory = caloryPer * gramValue;
        tvUnitValue.setText(String.valueOf(keyBoardValue));
        tvUnitName.setText(currentUnitName);
        tvWeight.setText(Math.round(gramValue) + FoodUtils.getUnit(is_liquid));
    }

    @Override
    public void onTabChanged(int selectPosition) {
        refreshUnit(selectPosition);
    }


    protected void initRulerView() {
        // With no current unit the keypad is not set up and amount keeps its old value.
        if (TextUtils.isEmpty(currentUnitName)) {
            return;
        }
        FoodUtils.FoodUnitMaxAndMin minAndMax = FoodUtils.getMinValueWithFoodUnit(currentUnitName);
        // By default amount is reset to the unit's suggested value; a subclass that returns true
        // from needHoldAmount keeps the amount it already holds.
        if (!needHoldAmount()) {
            amount = minAndMax.currentValue;
        }
        keyboard.init(amount, minAndMax.minValue, minAndMax.maxValue);
        // Pushes the starting amount through the same calculation, so the labels match the keypad
        // before any key is pressed.
        onValueRefresh(amount);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    protected boolean needHoldAmount() {
        return false;
    }

    public void onEventMainThread(ChangDataAndTimeTypeEvent event) {
        // The event date is stored in yyyy-MM-dd form before the title is rebuilt; the
        // onEventMainThread name makes the bus deliver this on the main thread.
        recordOn = DateFormatUtils.string2String(event.date, "yyyy-MM-dd");
        timeType = event.timeType;
        initTitle();
    }

}
