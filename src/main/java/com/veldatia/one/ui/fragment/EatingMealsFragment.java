/*
 * A paged list of meal packages inside a RecyclerViewFragment, set up by meal type, record time
 * and an optional account type from the fragment arguments. loadData turns one repository page
 * into a DataWithPage holding the packs and the total page count. initAdapter adds a header with
 * help and see-more links and registers the item binder. Tapping a pack builds a one-portion
 * RecordFood and opens the baby or the regular add dialog, chosen by account type. Deleting a pack
 * removes it from the local item list. After the first visible call, each resume reloads from page
 * one.
 */
package com.veldatia.one.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.R;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.app.home.ui.activity.diet.DietPlazaActivity;
import com.veldatia.one.app.tools.baby.ui.dialog.AddBabyDietMealsFragment;
import com.veldatia.one.app.tools.dietsport.statistics.DietSportCommand;
import com.veldatia.one.app.tools.dietsport.statistics.DietSportStatisticsInvoker;
import com.veldatia.one.datalayer.DietPackageRepository;
import com.veldatia.one.ui.adapter.binder.DietMealViewBinder;
import com.veldatia.one.widgets.DividerItemDecoration;
import com.belnofen.common_library.model.other.MealPack;
import com.belnofen.common_library.model.other.RecordFood;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;

import rx.Observable;

public class EatingMealsFragment extends RecyclerViewFragment {
    /**
     * Keys shared by newInstance when writing the arguments and by onCreate when reading them.
     */
    private static final String ACCOUNT_TYPE  = "account_type";
    private static final String PARAM_MEAL_TYPE = "meal_type";
    private static final String PARAM_RECORD_TIME = "record_time";

    private int mMealType;
    private String mRecordTime;
    private String accountType;

    /**
     * Stays true until onFragmentFirstVisible runs. Until then, onResume sends no request of its
     * own.
     */
    private boolean isFirst = true;

    /**
     * Leaves the account type absent, so accountType is null and every "baby" check takes the
     * regular branch.
     */
    public static EatingMealsFragment newInstance(int type, String recordTime) {
        Bundle bundle = new Bundle();
        EatingMealsFragment eatingMealsFragment = new EatingMealsFragment();
        bundle.putInt(PARAM_MEAL_TYPE, type);
        bundle.putString(PARAM_RECORD_TIME, recordTime);
        eatingMealsFragment.setArguments(bundle);
        return eatingMealsFragment;
    }

    public static EatingMealsFragment newInstance(int type, String recordTime, String
            accountType) {
        Bundle bundle = new Bundle();
        EatingMealsFragment eatingMealsFragment = new EatingMealsFragment();
        bundle.putInt(PARAM_MEAL_TYPE, type);
        bundle.putString(PARAM_RECORD_TIME, recordTime);
        bundle.putString(ACCOUNT_TYPE, accountType);
        eatingMealsFragment.setArguments(bundle);
        return eatingMealsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the meal type stays 0 and the time and account strings stay null.
        if (getArguments() != null) {
            mMealType = getArguments().getInt(PARAM_MEAL_TYPE);
            mRecordTime = getArguments().getString(PARAM_RECORD_TIME);
            accountType = getArguments().getString(ACCOUNT_TYPE);
        }
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        isFirst = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isFirst) {
            // Paging starts again at page 1, so a returning user sees fresh data, for example
            // after adding food in a dialog or in the plaza activity.
            mCurrentPage = 1;
            requestData();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // A divider is added once per view creation, after the base class has built the
        // RecyclerView.
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getContext(), 1));
        return view;
    }

    @Override
    protected Observable<DataWithPage> loadData(int page) {
        // Emits exactly one page and then completes, and does nothing if the subscriber has
        // already left. Request errors go to HttpErrorConsumer and are also passed to the subscriber.
        return Observable.unsafeCreate(subscriber ->  DietPackageRepository.INSTANCE.getDietMealList(page).compose(bindToLifecycle()).doOnError(throwable -> {
            if (!subscriber.isUnsubscribed()) {
                subscriber.onError(throwable);
            }
        }).subscribe(dietMealModel -> {
            // A null meal_packs still yields a page, empty but carrying the server's total page
            // count.
            DataWithPage pages = new DataWithPage();

            pages.dataList = new Items();
            if (dietMealModel.getMeal_packs() != null) {
                pages.dataList.addAll(dietMealModel.getMeal_packs());
            }
            pages.totalPage = dietMealModel.getTotal_pages();
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(pages);
                subscriber.onCompleted();
            }
        }, new HttpErrorConsumer()));
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper wrapper, MultiTypeAdapter multiTypeAdapter) {
        // The header goes through the load-more wrapper, so it sits above the pack items.
        wrapper.setHeaderView(generateHeader());
        multiTypeAdapter.register(MealPack.class, new DietMealViewBinder(new DietMealViewBinder.DietMealActionListener() {
            @Override
            public void onItemClick(@NotNull MealPack mealPack) {
                // One portion of the pack is recorded. Its calories come from the pack's string,
                // so "350" gives 350f and an empty string gives 0.
                RecordFood recordFood = new RecordFood();
                recordFood.time_type = mMealType;
                recordFood.record_on = mRecordTime;
                recordFood.amount = 1f;
                recordFood.calory = TextUtils.isEmpty(mealPack.getCalorie())?0:Float.parseFloat(mealPack.getCalorie());
                recordFood.food_name = mealPack.getName();
                recordFood.unit_name = "份";
                recordFood.thumb_img_url = mealPack.getThumb_url();
                recordFood.id = mealPack.getId();
                // The activity is checked before any dialog is shown, so nothing opens on a
                // missing or finishing activity.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                // Only the exact value "baby" opens the baby dialog. Any other value, null
                // included, logs the add-food statistic and opens the regular dialog.
                if ("baby".equals(accountType)) {
                    AddBabyDietMealsFragment.newInstance("套餐", 0, recordFood.clone()).show(getActivity(), getFragmentManager(), "addCustomDietFragment");
                } else {
                    DietSportStatisticsInvoker.INSTANCE.call(DietSportCommand.ClickAddFood);
                    AddDietMealsFragment.newInstance("套餐", 0, recordFood.clone()).show(getActivity(), getFragmentManager(), "addCustomDietFragment");
                }
            }

            @Override
            public void onDelete(@NotNull MealPack mealPack) {
                // The index is read before removal, because afterwards indexOf would give -1. The
                // adapter is only notified when remove actually removed the item.
                int pos = getItems().indexOf(mealPack);
                if (getItems().remove(mealPack)) {
                    multiTypeAdapter.notifyItemRemoved(pos);
                }
            }
        }, accountType));
    }

    private View generateHeader() {
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_eating_meals_header, getRecyclerView(), false);
        View whatView = header.findViewById(R.id.tv_what);
        // The help link is hidden for baby accounts. For others it opens a FAQ page and logs the
        // click.
        if ("baby".equals(accountType)) {
            whatView.setVisibility(View.GONE);
        } else {
            whatView.setVisibility(View.VISIBLE);
            whatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BrowserActivity.comeOnBaby(v.getContext(), "", "https://shop.example/store/pages/faq_meal_package");
                    DietSportStatisticsInvoker.INSTANCE.call(DietSportCommand.ClickWhatPackage);
                }
            });
        }
        header.findViewById(R.id.tv_see).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorsUtils.toMealPackChannel(getContext(), "add_diet_more_meal");
                // Opens the plaza with the same meal type and account type, so it keeps this
                // list's context.
                DietPlazaActivity.start(v.getContext(), mMealType, accountType);
            }
        });
        return header;
    }
}
