/*
 * Lets the user add sports to one date. onCreate binds the views, registers with EventBus, sets up
 * the common and custom sport tabs for that date, and loads the date's recorded sports. Those
 * records fill sportList, which feeds both the plate list and the calorie total. A SportEvent or
 * CustomSportEvent triggers a reload. A DeleteSportEvent removes one record on the server and then
 * reloads. The search dialog looks up sports by name and opens the duration dialog for the one
 * picked. Registration with the bus in onCreate is undone in onDestroy.
 */
package com.veldatia.one.app.tools.dietsport.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.dietsport.event.DeleteSportEvent;
import com.veldatia.one.app.tools.dietsport.ui.fragment.CommonSportListFragment;
import com.veldatia.one.app.tools.dietsport.ui.fragment.MyCustomSportListFragment;
import com.veldatia.one.app.tools.dietsport.ui.viewbinder.AdultSportPlateVB;
import com.veldatia.one.datalayer.IFoodRepository;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.event.AddSportFinish;
import com.veldatia.one.event.CustomSportEvent;
import com.veldatia.one.event.RefreshDietSportEvent;
import com.veldatia.one.event.SportEvent;
import com.veldatia.one.ui.fragment.AddSportFragment;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.widgets.PagerSlidingTabStrip;
import com.belnofen.common_library.adapter.ArrayPagerAdapter;
import com.belnofen.common_library.model.other.RecordSport;
import com.belnofen.common_library.model.other.Sport;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.OldHttpHelperKt;
import com.belnofen.common_library.utils.ListUtil;
import com.belnofen.common_library.widgets.ViewPagerFixed;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import de.greenrobot.event.EventBus;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Adds sports to one day: common and custom sports in tabs, a search, and the "plate" of the
 * day's sports with their calories summed, where a sport can be removed again.
 */
public class AddSportListActivity extends BaseActivity {

    /**
     * Intent extra key for the date: start writes it and onCreate reads it into record_on.
     */
    private static final String KEY_DATE = "key_date";

    @BindView(R.id.sliding_tab)
    PagerSlidingTabStrip mSlidingTab;
    @BindView(R.id.view_pager)
    ViewPagerFixed mViewPager;
    @BindView(R.id.iv_sport_cart)
    ImageView iv_sport_cart;
    @BindView(R.id.rl_mask)
    RelativeLayout rl_mask;
    @BindView(R.id.fl_plate)
    FrameLayout fl_plate;
    @BindView(R.id.rv_sport)
    RecyclerView rv_sport;
    @BindView(R.id.tv_total_calorie)
    TextView tv_total_calorie;
    @BindView(R.id.iv_plate)
    ImageView iv_plate;

    /**
     * Tab titles, in the same order as the fragments that onCreate adds to mContentFragments.
     */
    private final String[] mTitles = {"常见", "自定义"};
    private final List<Fragment> mContentFragments = new ArrayList<>();
    /**
     * Recorded sports of the day. Each getActivities response replaces them wholesale. They decide
     * whether the plate may open and whether onDestroy posts AddSportFinish.
     */
    private final ArrayList<RecordSport> sportList = new ArrayList<>();
    /**
     * Rows behind the plate's adapter, refilled from sportList after every load.
     */
    private final Items items = new Items();
    private final MultiTypeAdapter adapter = new MultiTypeAdapter(items);
    /**
     * Date taken from the intent. It is passed to both tab fragments, to every record request, and
     * to each record built in addSport.
     */
    private String record_on;

    public static void start(Context context, String date) {
        Intent intent = new Intent(context, AddSportListActivity.class);
        intent.putExtra(KEY_DATE, date);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sport_list);
        ButterKnife.bind(this);
        // EventBus calls the onEventMainThread handlers below only while the activity is
        // registered; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setTitle("添加运动");
        record_on = getStringExtra(KEY_DATE);
        rv_sport.setLayoutManager(new LinearLayoutManager(this));
        // MultiTypeAdapter needs a binder registered for every item class it shows, so RecordSport
        // gets one before the adapter is attached.
        adapter.register(RecordSport.class, new AdultSportPlateVB());
        rv_sport.setAdapter(adapter);
        mContentFragments.add(CommonSportListFragment.newInstance(record_on));
        mContentFragments.add(MyCustomSportListFragment.newInstance(record_on));
        // The limit equals the page count (two), so switching tabs keeps both fragments alive
        // instead of recreating them.
        mViewPager.setOffscreenPageLimit(mContentFragments.size());
        mViewPager.setAdapter(new ArrayPagerAdapter(getSupportFragmentManager(), mContentFragments, mTitles));
        mSlidingTab.setViewPager(mViewPager);
        // First load of the plate; events reload it later.
        getActivities();
    }

    @OnClick({R.id.rl_mask, R.id.fl_plate, R.id.rl_sport_search, R.id.btn_complete, R.id.ll_calories})
    public void onClick(View view) {
        int id = view.getId();
        // Tapping the dim mask outside the plate closes it.
        if (id == R.id.rl_mask) {
            rl_mask.setVisibility(View.GONE);
        } else if (id == R.id.fl_plate || id == R.id.ll_calories) {
            // The plate opens only with something on it.
            if (rl_mask.getVisibility() == View.VISIBLE) {
                rl_mask.setVisibility(View.GONE);
            } else if (!ListUtil.isEmpty(sportList)) {
                rl_mask.setVisibility(View.VISIBLE);
            } else {
                BHToastUtil.show("请先添加运动");
            }
        } else if (id == R.id.rl_sport_search) {
            showSearchDialog();
        } else if (id == R.id.btn_complete) {
            rl_mask.setVisibility(View.GONE);
            finish();
        }
    }

    /** The day's sports, for the plate and the calorie total. */
    private void getActivities() {
        showLoading();
        RecordApi.getActivities(record_on, this, new OkHttpCallback() {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // The list is cleared before the add, so the response replaces the old records. A
                // null parse result leaves the plate empty.
                sportList.clear();
                List<RecordSport> list = RecordSport.parseList(object, "data");
                if (list != null) {
                    sportList.addAll(list);
                }
                // Calories are summed as floats and rounded once for display, for example 120.4 +
                // 80.3 = 200.7, shown as 201.
                float total = 0;
                for (RecordSport sport : sportList) {
                    total += sport.calory;
                }
                tv_total_calorie.setText(String.format(Locale.CHINA, "%d", Math.round(total)));
                // With no records the cart icon is hidden and the mask is closed, so the plate
                // cannot stay open with nothing on it, for example after its last sport is
                // deleted.
                iv_sport_cart.setVisibility(sportList.isEmpty() ? View.GONE : View.VISIBLE);
                if (sportList.isEmpty()) {
                    rl_mask.setVisibility(View.GONE);
                }
                items.clear();
                items.addAll(sportList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
    }

    private void showSearchDialog() {
        // The dialog's only content is a plain EditText built in code; its text is trimmed before
        // searching.
        final EditText editText = new EditText(this);
        editText.setHint("搜索运动");
        new AlertDialog.Builder(this).setView(editText)
                .setPositiveButton("搜索", (dialog, which) -> searchSport(editText.getText().toString().trim()))
                .setNegativeButton("取消", null)
                .show();
    }

    private void searchSport(String query) {
        // A query of only spaces is already empty after the trim, so it also gets this toast.
        if (TextUtils.isEmpty(query)) {
            BHToastUtil.show("请输入运动名称");
            return;
        }
        // Basic request parameters plus the query; only the first page of results is asked for.
        HashMap<String, Object> map = OldHttpHelperKt.addBasicParams(new HashMap<String, Object>(), false);
        map.put("q", query);
        map.put("page", 1);
        OldHttpHelperKt.subscribe(IFoodRepository.INSTANCE.getActivitiesSearch(map), this, new OkHttpCallback() {
            @Override
            public void ok(JSONObject response) {
                super.ok(response);
                final List<Sport> sports = FastJsonUtils.parseList(response.optString("activities"), Sport.class);
                // Nothing more is shown if the screen is already closing when the response
                // arrives.
                if (isFinishing()) {
                    return;
                }
                if (ListUtil.isEmpty(sports)) {
                    BHToastUtil.show("没有找到这个运动");
                    return;
                }
                // Names are kept in the same order as sports, so the picked index maps straight
                // back to sports.get(which).
                String[] names = new String[sports.size()];
                for (int i = 0; i < sports.size(); i++) {
                    names[i] = sports.get(i).name;
                }
                new AlertDialog.Builder(AddSportListActivity.this)
                        .setItems(names, (dialog, which) -> addSport(sports.get(which)))
                        .show();
            }
        });
    }

    /** Opens the duration dialog for a sport, as the common list does. */
    private void addSport(Sport sport) {
        // Builds a record from the search hit. Float.parseFloat expects mets to be a numeric
        // string. The unit is minutes, and record_on puts the record on this screen's date.
        RecordSport recordSport = new RecordSport();
        recordSport.mets = Float.parseFloat(sport.mets);
        recordSport.activity_name = sport.name;
        recordSport.activity_id = sport.id;
        recordSport.unit_name = "分钟";
        recordSport.thumb_img_url = sport.big_photo_url;
        recordSport.record_on = record_on;
        AddSportFragment.newInstance("搜索", 0, recordSport).show(this, getSupportFragmentManager(), "addSportFragment");
    }

    /**
     * A sport was recorded elsewhere, so the plate and total are reloaded.
     */
    public void onEventMainThread(SportEvent event) {
        getActivities();
    }

    public void onEventMainThread(CustomSportEvent event) {
        getActivities();
    }

    /**
     * Deletes the record with the event's id. On success RefreshDietSportEvent tells other
     * screens. onFinish reloads the plate once the request has ended.
     */
    public void onEventMainThread(DeleteSportEvent event) {
        showLoading();
        RecordApi.deleteActivity(event.getId(), this, new OkHttpCallback() {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                EventBus.getDefault().post(new RefreshDietSportEvent());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
                getActivities();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The diary hears that sports were added only when the day has any.
        if (!sportList.isEmpty()) {
            EventBus.getDefault().post(new AddSportFinish());
        }
        // Unregistered before super.onDestroy, matching the register in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
