/*
 * Shows the health habits of one category in a list and lets the user add each habit. The category
 * code travels from newInstance through the fragment arguments into onCreate. loadFirst then
 * fetches the category's habits after a short delay, stores them in mHealthHabitsList and binds a
 * fresh adapter. Each row's add button marks its item as added and posts the add request. The
 * response callback either keeps that mark and broadcasts a HealthHabitRecordChangeEvent, or calls
 * resetHabitAddition to clear it and redraw the rows. The item objects in mHealthHabitsList are
 * shared by the adapter and that reset step.
 */
package com.veldatia.one.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.event.HealthHabitRecordChangeEvent;
import com.veldatia.one.ui.adapter.SimpleBaseAdapter;
import com.veldatia.core.app.BaseFragment;
import com.veldatia.one.model.HealthHabitDefaultItem;
import com.belnofen.common_library.net.OkHttpCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddHealthHabitsListFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the category code and onCreate reads it back.
     */
    private static final String HABIT_CATEGORY_CODE = "habit_category_code";
    @BindView(R.id.listview)
    ListView listview;
    private String                       mHabitCategoryCode;
    /**
     * Replaced wholesale by each non-null fetch response. The adapter wraps this same list, so
     * flags changed by resetHabitAddition show in the rows after a redraw.
     */
    private List<HealthHabitDefaultItem> mHealthHabitsList = new ArrayList<>();
    /**
     * Starts true and turns false only once a fetch returns a non-empty habit list. A null or
     * empty response leaves it true.
     */
    public  boolean                      isFirstLoad       = true;
    
    public AddHealthHabitsListFragment() {
        
    }
    
    /**
     * Puts the category code into the arguments bundle, where it survives fragment recreation and
     * is read back in onCreate.
     */
    public static AddHealthHabitsListFragment newInstance(String HabitCategoryCode) {
        AddHealthHabitsListFragment fragment = new AddHealthHabitsListFragment();
        Bundle args = new Bundle();
        args.putString(HABIT_CATEGORY_CODE, HabitCategoryCode);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here; every later fetch uses this code.
        mHabitCategoryCode = getArguments().getString(HABIT_CATEGORY_CODE);
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_health_habits_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    
    @Override
    public void loadFirst() {
        // The no-argument Handler binds to the calling thread's looper, so the fetch runs on that
        // thread 500 ms after loadFirst.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getHabitsCategoriesItem();
            }
        }, 500);
    }
    
    /**
     *  获取健康习惯分类下的具体的健康习惯
     */
    private void getHabitsCategoriesItem() {
        // The loading indicator is dismissed in onFinish, not in ok, so it also closes when the
        // response is null or holds no habits.
        showLoading();
        RecordApi.getHealthHabitsCategoriesItem(getActivity(),
                mHabitCategoryCode,
                new OkHttpCallback() {
                    @Override
                    public void ok(JSONObject jsonObject) {
                        super.ok(jsonObject);
                        if (jsonObject == null) {
                            return;
                        }
                        // optString yields the habits array as JSON text, which parseList turns
                        // into HealthHabitDefaultItem objects.
                        String array = jsonObject.optString("habits");
                        mHealthHabitsList = FastJsonUtils.parseList(array, HealthHabitDefaultItem.class);
                        // With an empty result no adapter is set, so the ListView keeps what it
                        // showed before and isFirstLoad stays true.
                        if (DataUtils.isEmpty(mHealthHabitsList)) {
                            return;
                        }
                        isFirstLoad = false;
                        showHealthHabitsList();
                    }
                    
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }
                });
    }
    
    /**
     * 显示健康列表
     */
    private void showHealthHabitsList() {
        // A new adapter is created on each successful load and wraps mHealthHabitsList itself, not
        // a copy made here.
        AddHealthHabitsListAdapter mAddHealthHabitsListAdapter = new AddHealthHabitsListAdapter(
                getActivity(), mHealthHabitsList);
        listview.setAdapter(mAddHealthHabitsListAdapter);
    }
    
    private class AddHealthHabitsListAdapter extends SimpleBaseAdapter<HealthHabitDefaultItem> {
        
        private AddHealthHabitsListAdapter(
                Context context, List<HealthHabitDefaultItem> items
        ) {
            super(context, items);
        }
        
        @Override
        public View getItemView(
                int position, View convertView, ViewHolder holder
        ) {
            // When getItem yields null, the row view is returned without text or a listener being
            // set.
            final HealthHabitDefaultItem habitItem = getItem(position);
            if (habitItem == null) {
                return convertView;
            }
            TextView tvHabitName = holder.getView(R.id.tv_health_habit_name);
            final Button btnAdd = holder.getView(R.id.btn_add);
            // An empty name leaves the text view's current text in place.
            if (!TextUtils.isEmpty(habitItem.name)) {
                tvHabitName.setText(habitItem.name);
            }
            // The button mirrors the item's addition flag: disabled with "已添加" once added, enabled
            // with "添加" otherwise.
            if (habitItem.addition) {
                btnAdd.setText("已添加");
                btnAdd.setEnabled(false);
            } else {
                btnAdd.setText("添加");
                btnAdd.setEnabled(true);
            }
            // The listener is set anew on each bind, so it captures this row's habitItem and
            // button.
            btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The flag is set and the button disabled before the request is posted, so
                    // repeated taps send at most one request per item. The flag is cleared again if
                    // the request fails or the server does not report success.
                    if (!habitItem.addition) {
                        habitItem.addition = true;
                        btnAdd.setText("已添加");
                        btnAdd.setEnabled(false);
                        addUserHealthHabit(habitItem.id);
                    }
                    // The click is reported to the analytics helper whether or not a request was
                    // sent.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return convertView;
        }
        
        @Override
        public int getItemResource() {
            return R.layout.item_default_health_habit;
        }
    }
    
    private void addUserHealthHabit(int id) {
        // The analytics event is recorded before the request, whatever its result.
        SensorsUtils.addHealthHabit(getContext(), "add");
        RecordApi.postAddUserHealthHabit(getActivity(), id, new OkHttpCallback() {
            // Set only when the server answers with success equal to 1. onFinish reads it to
            // decide whether to undo the mark set at the tap.
            private boolean added;

            @Override
            public void ok(JSONObject jsonObject) {
                super.ok(jsonObject);
                int resultCode = jsonObject.optInt("success");
                // Any other value, for example 0, leaves added false, so onFinish clears the mark
                // and the button can be tapped again.
                if (resultCode == 1) {
                    added = true;
                    BHToastUtil.show("添加成功");
                    EventBus.getDefault().post(new HealthHabitRecordChangeEvent());
                }
            }
            
            @Override
            public void fail(String message) {
                // Shows the server's message. added stays false here, so onFinish clears the mark
                // when it runs.
                BHToastUtil.show(message);
            }
            
            @Override
            public void onFinish() {
                super.onFinish();
                // Network errors reach only onFinish, so the flag is cleared here.
                if (!added) {
                    resetHabitAddition(id);
                }
            }
        });
    }
    
    /**
     * Clears the flag on every item with this id, then invalidateViews redraws the visible rows so
     * getItemView re-enables their buttons. For example, item 7 is tapped and the server answers
     * success 0. added stays false, onFinish calls this with 7, and item 7's button shows "添加"
     * again.
     */
    private void resetHabitAddition(int id) {
        if (mHealthHabitsList == null) {
            return;
        }
        for (HealthHabitDefaultItem item : mHealthHabitsList) {
            if (item != null && item.id == id) {
                item.addition = false;
            }
        }
        listview.invalidateViews();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    
}
