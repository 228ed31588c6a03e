/*
 * Dialog that adds one eating record for a food looked up by its code. Once the view exists, it
 * fetches the food, then configures the amount keyboard, whose results keep mAmount, mCalory,
 * mFoodUnitId and mUnitName current; it also fills a meal-type tab row and a date tab row. Commit
 * reads both tabs, posts the record and, on success, closes, broadcasts a DietEvent and calls the
 * change listener.
 */
package com.veldatia.one.ui.fragment;

import com.belnofen.common_library.base.BaseDialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.api.FoodApi;
import com.veldatia.api.RecordApi;
import com.veldatia.database.UserPreference;
import com.veldatia.model.FoodWithUnit;
import com.veldatia.model.RecordFood;
import com.veldatia.one.R;
import com.veldatia.one.event.DietEvent;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.JsonParams;
import com.veldatia.utils.DateFormatUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.utils.Helper;
import com.veldatia.one.widgets.tablayout.BooheeTabLayout;
import com.veldatia.widgets.tablayout.TabModel;
import com.booheee.view.keyboard.DietKeyboard;
import com.booheee.view.keyboard.OnDietResultListener;
import com.booheee.view.keyboard.Unit;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class SearchAddDietFragment extends BaseDialogFragment {

    @InjectView(R.id.txt_title)
    TextView txt_title;
    private String thumb_image_name;
    @InjectView(R.id.diet_keyboard)
    DietKeyboard diet_keyboard;
    @InjectView(R.id.diet_tab_layout)
    BooheeTabLayout dietTabLayout;
    @InjectView(R.id.time_tab_layout)
    BooheeTabLayout dateTabLayout;
    private List<TabModel> mDateList;
    private List<TabModel> mDietTypeList;
    /**
     * Stays 0 until the keyboard reports a result, which blocks commit.
     */
    private float          mAmount;
    /**
     * Starts as the food's calory and is then replaced by the calory the keyboard reports.
     */
    private float          mCalory;
    /**
     * Meal code taken from the selected tab at commit; kept for the DietEvent sent on success.
     */
    private int            mTimeType;
    private String         record_on;
    private int            mFoodUnitId;
    private String         mFoodName;
    private String         mUnitName;
    private String         mCode;
    private Handler        mHandler = new Handler();

    private static final String ARG_CODE = "code";

    /**
     * The code is held in a field and kept in arguments. An empty code means no food is loaded.
     */
    public static SearchAddDietFragment newInstance(String code) {
        SearchAddDietFragment addDietFragment = new SearchAddDietFragment();
        addDietFragment.mCode = code;
        Bundle args = new Bundle();
        args.putString(ARG_CODE, code);
        addDietFragment.setArguments(args);
        return addDietFragment;
    }

    private void initTitle() {
        txt_title.setText("添加饮食");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_add_diet, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);

        initTitle();
        // Restores the code from arguments when the system rebuilt the fragment and the field set
        // by newInstance is lost.
        if (mCode == null && getArguments() != null) {
            mCode = getArguments().getString(ARG_CODE);
        }
        // The food request runs in the background, so the tabs below are set up before its result
        // arrives.
        getFoodShowWithLight(mCode);
        initTab();
    }

    private void initTab() {
        mDietTypeList = new ArrayList<>();
        // Each tab's value is the time_type number sent with the record; paramsWithFoodRecord
        // parses it back to int.
        mDietTypeList.add(new TabModel("早餐", String.valueOf(1)));
        mDietTypeList.add(new TabModel("午餐", String.valueOf(2)));
        mDietTypeList.add(new TabModel("晚餐", String.valueOf(3)));
        mDietTypeList.add(new TabModel("上午加餐", String.valueOf(6)));
        mDietTypeList.add(new TabModel("下午加餐", String.valueOf(7)));
        mDietTypeList.add(new TabModel("晚上加餐", String.valueOf(8)));
        dietTabLayout.setupChild(mDietTypeList);
        mDateList = generateDateList();
        dateTabLayout.setupChild(mDateList);
        // Waits 500 ms, then scrolls the date row to index 5; onDetach cancels this if the dialog
        // leaves first.
        mHandler.postDelayed(delayRunnable, 500);
    }

    /**
     * Builds tabs for each day from five days ago to tomorrow as returned by getEveryday,
     * labelling today with a fixed string and other days as month-day without leading zeros; each
     * tab's value keeps the yyyy-MM-dd form sent as record_on. If the range includes both ends,
     * that is seven tabs with today at index 5, the one delayRunnable scrolls to.
     */
    private List<TabModel> generateDateList() {
        List<TabModel> modelList = new ArrayList<>();
        Date right = new Date(new Date().getTime() + 24 * 60 * 60 * 1000);
        List<String> dateList =
                DateFormatUtils.getEveryday(DateFormatUtils.date2string(new Date(new Date()
                        .getTime() - 5 * 24 * 60 * 60 * 1000), "yyyy-MM-dd"),
                        DateFormatUtils.date2string(right, "yyyy-MM-dd"));
        if (dateList.size() > 0) {
            for (String date : dateList) {
                if (DateFormatUtils.isToday(date)) {
                    modelList.add(new TabModel("今天", date));
                } else {
                    modelList.add(new TabModel(DateFormatUtils.string2String(date, "M-d"), date));
                }
            }
        }
        return modelList;
    }

    Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            // The null check covers the view fields being cleared by ButterKnife.reset before the
            // delayed run.
            if (dateTabLayout != null && mDateList.size() > 5) {
                dateTabLayout.scrollToTab(5);
            }
        }
    };

    @Override
    public void onDetach() {
        mHandler.removeCallbacks(delayRunnable);
        super.onDetach();
    }

    @OnClick({R.id.txt_cancel, R.id.txt_commit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_cancel:
                // Logs an analytics event, then closes even if state was already saved.
                MobclickAgent.onEvent(getActivity(), "tool_searchfood_canceladd");

                dismissAllowingStateLoss();
                break;
            case R.id.txt_commit:
                // Blocks commits before the keyboard has reported a positive amount, including
                // before the food has loaded.
                if (mAmount <= 0) {
                    Helper.showToast("输入不能为零");
                    break;
                }
                createEating();
                break;
        }
    }

    private void initDietKeyboard(FoodWithUnit food) {
        mCalory = food.calory;
        mCode = food.code;
        mFoodName = food.name;
        List<Unit> units = new ArrayList<>();
        // A food without units gets one fallback unit in grams with eat_weight 1.0; mUnitName is
        // set here only in this case, otherwise it first comes from onResult.
        if (food.units == null || food.units.size() == 0) {
            Unit foodUnit = new Unit();
            mUnitName = "克";
            foodUnit.unit_name = mUnitName;
            foodUnit.eat_weight = "1.0";
            units.add(foodUnit);
        } else {
            units.addAll(food.units);
        }
        diet_keyboard.setOnResultListener(new OnDietResultListener() {
            @Override
            public void onResult(float amount, float calory, int unit_id, String unit_name) {
                mAmount = amount;
                mCalory = calory;
                mFoodUnitId = unit_id;
                mUnitName = unit_name;
            }
        });
        // Starts at amount 100 with the first unit, passing calory divided by 100; e.g. a calory
        // of 250 gives 2.5.
        diet_keyboard.init(100, mCalory / 100, units.get(0), units);
        if (!TextUtils.isEmpty(food.thumb_image_name)) {
            thumb_image_name = food.thumb_image_name;
        }
    }

    /**
     * Shows loading, posts the record, and hides loading again in onFinish. On success the dialog
     * closes; a DietEvent with the meal code and edit type 1, plus a toast, follow only if the
     * response parses as a RecordFood, while the change listener is called either way.
     */
    private void createEating() {
        showLoading();
        RecordApi.createEating(paramsWithFoodRecord(), getActivity(),
                new JsonCallback(getActivity()) {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        dismissAllowingStateLoss();
                        RecordFood recordFood = FastJsonUtils.fromJson(object, RecordFood.class);
                        if (recordFood != null) {
                            EventBus.getDefault().post(
                                    new DietEvent().setTimeType(mTimeType)
                                            .setRecordFood(recordFood)
                                            .setEditType(1));
                            Helper.showToast("添加饮食记录成功");
                        }
                        if (changeListener != null) {
                            changeListener.onFinish();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }
                });
    }

    private JsonParams paramsWithFoodRecord() {
        JsonParams params = new JsonParams();
        // Reads both tabs at commit time and stores the meal code in mTimeType, which ok uses for
        // the DietEvent.
        mTimeType = Integer.parseInt(dietTabLayout.getSelected());
        record_on = dateTabLayout.getSelected();
        params.put("token", UserPreference.getToken(getActivity()));
        params.put("record_on", record_on);
        params.put("unit_name", mUnitName);
        params.put("amount", mAmount);
        params.put("code", mCode);
        params.put("food_name", mFoodName);
        params.put("food_unit_id", mFoodUnitId);
        params.put("calory", mCalory);
        params.put("time_type", mTimeType);
        return params;
    }

    private void getFoodShowWithLight(String code) {
        // A null or empty code makes no request, leaving the keyboard without a food.
        if (!TextUtils.isEmpty(code)) {
            FoodApi.getFoodShowWithLight(code, getActivity(), new JsonCallback(getActivity()) {
                @Override
                public void ok(JSONObject object) {
                    super.ok(object);
                    final FoodWithUnit food = FastJsonUtils.fromJson(object, FoodWithUnit.class);
                    // isAdded keeps a response that arrives after the dialog closed from touching
                    // its views.
                    if (food != null && isAdded()) {
                        initDietKeyboard(food);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected views, which delayRunnable's null check relies on.
        ButterKnife.reset(this);
    }
}
