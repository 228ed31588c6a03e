/*
 * Lets the user choose a city from a server-supplied list and saves it to the user's profile
 * before moving on to phone verification. onCreate binds views, wires two adapters and the letter
 * sidebar, then requests the data. The response fills a header showing the located city, a grid of
 * hot cities, and a flat list sorted into letter groups. A tap in either adapter reaches
 * onCitySelected, which stores the chosen id and refreshes both adapters. The next button sends
 * that id with a PUT and then opens MobileCheckActivity.
 */
package com.veldatia.one.onekey;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.api.OnekeyApi;
import com.veldatia.one.R;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.JsonParams;
import com.veldatia.one.http.client.BingoClient;
import com.veldatia.one.onekey.adapter.HotCityAdapter;
import com.veldatia.one.onekey.model.City;
import com.veldatia.one.onekey.model.LetterCity;
import com.veldatia.one.onekey.widget.ExpandGridView;
import com.veldatia.one.onekey.widget.sortlistview.OnCitySelectedListener;
import com.veldatia.one.onekey.widget.sortlistview.PinyinComparator;
import com.veldatia.one.onekey.widget.sortlistview.SideBar;
import com.veldatia.one.onekey.widget.sortlistview.SortAdapter;
import com.veldatia.core.app.BaseActivity;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.utils.Helper;
import com.veldatia.core.util.TextUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CityListActivity extends BaseActivity implements OnCitySelectedListener {

    @InjectView(R.id.lv_city)
    ListView lv_city;
    @InjectView(R.id.sidebar)
    SideBar sidebar;
    @InjectView(R.id.tv_letter_dialog)
    TextView tv_letter_dialog;
    /**
     * A value of -1 means no city is chosen, and the next button refuses to continue while it
     * holds. It takes either the server's located city id or the user's pick.
     */
    private int mCityId = -1;
    private SortAdapter mSortAdapter;
    /**
     * The flattened cities from every letter group. This is the same list object given to
     * SortAdapter in initViews, and it is filled in place once the server answers.
     */
    private List<City> mCityList = new ArrayList<City>();
    private PinyinComparator pinyinComparator;
    private HotCityAdapter mHotCityAdapter;
    private ExpandGridView gv_hot;
    private TextView tv_gps;
    private String mCityName;
    private List<City> mHotList = new ArrayList<City>();
    /**
     * Holds the raw letter groups from the response's "all" field. Each group's cities are copied
     * into mCityList.
     */
    private List<LetterCity> mLetterCities = new ArrayList<LetterCity>();

    /**
     * Launches the screen with no extras. All of its data comes from the request made in onCreate.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, CityListActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ok_city_list);
        // Binding must come before initViews, which reads lv_city, sidebar and tv_letter_dialog
        // straight away.
        ButterKnife.inject(this);
        initViews();
        requestCityList();
    }

    /**
     * As a side effect this sets tv_gps and gv_hot. initViews calls it before touching gv_hot, and
     * the response handler later writes to tv_gps.
     */
    private View getHeaderView() {
        View headerView = LayoutInflater.from(ctx).inflate(R.layout.header_ok_city_select, null);
        tv_gps = (TextView) headerView.findViewById(R.id.tv_gps);
        gv_hot = (ExpandGridView) headerView.findViewById(R.id.gv_hot);
        return headerView;
    }

    private void initViews() {
        pinyinComparator = new PinyinComparator();
        mSortAdapter = new SortAdapter(activity, mCityId, mCityList);
        // The header is added before setAdapter, which older Android versions require for header
        // views.
        lv_city.addHeaderView(getHeaderView());

        lv_city.setAdapter(mSortAdapter);
        mSortAdapter.setOnCitySelectedListener(this);

        mHotCityAdapter = new HotCityAdapter(activity, mCityId, mHotList);
        gv_hot.setAdapter(mHotCityAdapter);
        // Both adapters report to this activity, so a tap in the hot grid or the full list ends in
        // onCitySelected.
        mHotCityAdapter.setOnCitySelectedListener(this);

        sidebar.setTextView(tv_letter_dialog);
        //设置右侧触摸监听
        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if (mSortAdapter != null) {
                    // Takes the first character of the touched letter and finds the first list
                    // position in that section. A result of -1 means no city sits under that
                    // letter, so the list stays where it is.
                    int position = mSortAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        lv_city.setSelection(position);
                    }
                }

            }
        });
    }

    /**
     * 访问服务器获取数据
     */
    private void requestCityList() {
        // The loading indicator opened here is closed in the callback's onFinish.
        showLoading();
        OnekeyApi.getCityList(activity, new JsonCallback(this) {

            @Override
            public void ok(JSONObject json) {
                JSONObject jsonObject = json.optJSONObject("city");
                // city_id arrives as a string. When it is missing or empty, mCityId stays -1 and
                // nothing is preselected. For example, "12" becomes 12, and each adapter marks
                // that city once updateListView runs.
                if (jsonObject != null && !TextUtils.isEmpty(jsonObject.optString("city_id"))) {
                    mCityId = Integer.parseInt(jsonObject.optString("city_id"));
                }
                // A located name such as "Foo" is shown as "Foo(GPS)". A missing name or missing
                // city object shows a fixed placeholder instead.
                mCityName = jsonObject != null ? jsonObject.optString("city_name") : null;
                if (!TextUtils.isEmpty(mCityName)) {
                    tv_gps.setText(mCityName + "(GPS)");
                } else {
                    tv_gps.setText("无");
                }
                String jsonHotList = json.optString("hot");
                if (!TextUtil.isEmpty(jsonHotList)) {

                    List<City> cityHotList = FastJsonUtils.parseList(jsonHotList, City.class);
                    if (cityHotList != null && cityHotList.size() > 0) {
                        // The hot list is appended to rather than replaced. The adapter is then
                        // refreshed with the current id so the located city shows as selected.
                        mHotList.addAll(cityHotList);
                        mHotCityAdapter.updateListView(mCityId);
                    }
                }
                String jsonCityList = json.optString("all");
                if (!TextUtil.isEmpty(jsonCityList)) {
                    List<LetterCity> letterCities = FastJsonUtils.parseList(jsonCityList, LetterCity
                            .class);

                    if (letterCities != null && letterCities.size() > 0) {
                        mLetterCities.addAll(letterCities);
                    }
                }
                if (mLetterCities != null && mLetterCities.size() > 0) {
                    for (LetterCity letterCities : mLetterCities) {
                        List<City> cities = letterCities.cities;
                        if (cities != null && cities.size() > 0) {
                            for (City city : cities) {
                                // Tags every city with its group's letter in upper case, so "b"
                                // becomes "B" for the sidebar lookup. The groups keep the order
                                // the server sent.
                                city.sortLetters = letterCities.first_word.toUpperCase();
                            }
                            mCityList.addAll(cities);
                        }
                    }
                    // Refreshes the adapter only when at least one letter group arrived. The
                    // listener is then set again on the same adapter.
                    mSortAdapter.updateListView(mCityId);
                    mSortAdapter.setOnCitySelectedListener(CityListActivity.this);
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and failure, so the indicator never stays open.
                dismissLoading();
            }
        });

    }

    /**
     * Builds new City objects that carry only city_id and city_name, one for each input entry and
     * in the same order. An empty input gives an empty list.
     */
    private List<City> filledData(List<City> date) {
        List<City> mSortList = new ArrayList<City>();

        for (int i = 0; i < date.size(); i++) {
            City sortModel = new City();
            sortModel.city_id = date.get(i).city_id;
            sortModel.city_name = date.get(i).city_name;
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    @Override
    public void onCitySelected(int city_id, String city_name) {
        mCityId = city_id;
        mCityName = city_name;
        mSortAdapter.updateListView(city_id);
        mHotCityAdapter.updateListView(city_id);
    }

    @OnClick(R.id.bt_next)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_next:
                if (mCityId == -1) {
                    Helper.showToast("请选择城市");
                } else {
                    sendLocationToServer();
                }
                break;
        }
    }

    /**
     * Sends {"user":{"city_id":id}} with a PUT to the user endpoint. Success tells other
     * subscribers to refresh, opens phone verification and finishes this screen so Back does not
     * return to it.
     */
    private void sendLocationToServer() {
        showLoading();
        JsonParams user = new JsonParams();
        user.put("city_id", mCityId);
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("user", user);
        BingoClient.put("/api/v1/user", jsonParams, new JsonCallback(this) {
            @Override
            public void ok(JSONObject json) {
                Helper.showToast(R.string.city_set_succeed);
                EventBus.getDefault().post("refresh_one_key_status");
                MobileCheckActivity.comeOnBaby(CityListActivity.this);
                CityListActivity.this.finish();
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void fail(String msg) {
                // Failure only shows the message. The screen stays open, so the user can press
                // next again.
                Helper.showToast(msg);
            }
        }, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
