/*
 * Shows the home diet plan card: for a paying user, the dishes of the current meal from the daily
 * recipes; for others, the same meal from today's entry of a weekly plan. provideSourceData first
 * fetches the service info, stores it in serviceInfo and picks the second request from its paid
 * flag. renderView reads that same field to decide which type to cast the result to, so the two
 * must stay in step. bindEvent registers on EventBus, each HomeFragmentShow event calls load()
 * again, and clean unregisters.
 */
package com.veldatia.one.home.lego;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.datalayer.ColumbusRepository;
import com.veldatia.one.datalayer.ContentRepository;
import com.veldatia.one.model.DailyRecipes;
import com.veldatia.one.model.DailyRecipesDietItem;
import com.veldatia.one.model.DailyRecipesMealTypeItem;
import com.belnofen.common_library.model.other.DietPlanV2;
import com.belnofen.common_library.model.other.DietPlanV2Data;
import com.belnofen.common_library.model.other.DietPlanV2DataInfo;
import com.belnofen.common_library.model.other.DietPlanV2Detail;
import com.belnofen.common_library.model.other.DietServiceData;
import com.belnofen.common_library.model.other.DietServiceInfo;
import com.veldatia.one.model.HomeFragmentShow;
import com.veldatia.one.app.home.ui.activity.diet.DietPlanActivityV2;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.Calendar;

import org.jetbrains.annotations.Nullable;

/**
 * 首页 - 美食计划
 */

public class HomeDietPlanLego extends Lego {

    /**
     * Written inside the flatMap before the second request runs. While it is null, renderView
     * draws nothing.
     */
    private DietServiceData serviceInfo;

    public HomeDietPlanLego(ViewGroup parent) {
        super(R.layout.layout_home_diet_plan, parent);
    }

    @Override
    protected void bindEvent() {
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), "click_home_food_plan");
                DietPlanActivityV2.start(getContext());
            }
        });
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    protected Observable provideSourceData() {
        return ColumbusRepository.INSTANCE.getServiceInfo()
                .flatMap(new Function<DietServiceInfo, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(DietServiceInfo dietServiceInfo) throws Exception {
                        serviceInfo = dietServiceInfo.getData();
                        // A paid service yields DailyRecipes, otherwise DietPlanV2; the casts in
                        // renderView rely on this pairing.
                        return dietServiceInfo.getData().isPay() ? ColumbusRepository.INSTANCE.getDailyRecipes() : ContentRepository.INSTANCE.getDietPlanHome();
                    }
                });
    }

    @Override
    protected void renderView(@Nullable Object object) {
        super.renderView(object);
        // Both the stored service info and a result are required; otherwise the views keep their
        // previous text.
        if (serviceInfo != null && object != null) {
            TextView tvPlan = (TextView) getView().findViewById(R.id.tv_plan);
            TextView tvSubtitle = (TextView) getView().findViewById(R.id.tv_subtitle);

            if (serviceInfo.isPay()) {
                tvPlan.setText(serviceInfo.getName());

                DailyRecipes dailyRecipes = (DailyRecipes) object;
                int mealType = dailyRecipes.getMealType();
                String typeText = "";
                String foodName = "";
                // Only the first item whose meal type equals the recipes' current meal type is
                // used, and its dishes are joined with "、".
                for (DailyRecipesMealTypeItem item : dailyRecipes.getData().getMeal_type_items()) {
                    if (mealType != item.getMeal_type()) {
                        continue;
                    }
                    typeText = item.getMeal_type_text();
                    for (DailyRecipesDietItem dietItem : item.getDiet_items()) {
                        foodName += dietItem.getFood_name() + "、";
                    }
                    break;
                }
                // Example: dishes A and B build "A、B、", which is trimmed to "A、B" and shown as the
                // meal type text, then "：", then the list. With no match or no dishes, the
                // subtitle is left unchanged.
                if (!TextUtils.isEmpty(foodName)) {
                    foodName = foodName.substring(0, foodName.length() - 1);
                    tvSubtitle.setText(typeText + "：" + foodName);
                }
            } else {
                // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so day - 1 indexes
                // the plan's days 0 to 6; a Tuesday gives 3, which is index 2.
                int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                // The unpaid plan shows no plan name.
                tvPlan.setText("");

                DietPlanV2 dietPlanV2 = (DietPlanV2) object;
                String mealType = dietPlanV2.getMealType();
                String typeText = "";
                String foodName = "";
                for (DietPlanV2DataInfo infoList : dietPlanV2.getData().get(day - 1).getData()) {
                    // The meal type is matched by string equality against each entry's set type,
                    // and the first match wins, as in the paid branch.
                    if (!mealType.equals(infoList.getSet_type())) {
                        continue;
                    }
                    typeText = infoList.getName();
                    for (DietPlanV2Detail detail : infoList.getDetail()) {
                        foodName += detail.getName() + "、";
                    }
                    break;
                }
                if (!TextUtils.isEmpty(foodName)) {
                    foodName = foodName.substring(0, foodName.length() - 1);
                    tvSubtitle.setText(typeText + "：" + foodName);
                }
            }
        }
    }

    /**
     * Reloads the card each time a HomeFragmentShow event is posted. EventBus delivers it on the
     * main thread because of the method name.
     */
    public void onEventMainThread(HomeFragmentShow event) {
        load();
    }

    @Override
    protected void clean() {
        super.clean();
        // Pairs with the register call in bindEvent.
        EventBus.getDefault().unregister(this);
    }
}
