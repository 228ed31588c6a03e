/*
 * Lets the user pick a city and saves the choice on the server. onCreate fetches a city list. The
 * response's "city" becomes the preselected city: it is shown in tvGps and stored through
 * setCityData. Its "areas" become one inflated section per area, each holding a CitiesAdapter
 * grid. Adapters read the selection through getCityId and change it through setCityData and
 * notifyDataSetChanged, so mCityId is the state shared between the activity and all grids. The
 * next button PUTs the chosen city id, posts a refresh event, opens MobileCheckActivity and
 * finishes.
 */
package com.veldatia.one.onekey;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.one.R;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.JsonParams;
import com.veldatia.one.http.client.OnekeyClient;
import com.veldatia.one.onekey.adapter.CitiesAdapter;
import com.veldatia.one.onekey.model.Area;
import com.veldatia.one.onekey.widget.ExpandGridView;
import com.veldatia.core.app.BaseActivity;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.utils.Helper;
import com.veldatia.core.util.TextUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CitySelectActivity extends BaseActivity {
    @InjectView(R.id.tv_gps)
    TextView tvGps;
    @InjectView(R.id.view_content)
    LinearLayout viewContent;

    /**
     * Holds every adapter created by initCityTable, so one selection change can redraw the grids
     * of all areas.
     */
    private List<CitiesAdapter> mAdapterList = new ArrayList<>();
    private List<Area> mAreaList;
    /**
     * The selected city id, and the value sendLocationToServer sends. It stays 0 until the
     * response's "city" or a tap sets it.
     */
    private int mCityId;
    private String mCityName;

    @OnClick({R.id.bt_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_next:
                sendLocationToServer();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ok_city_select);
        // Must follow setContentView so the ids resolve in the inflated layout. It must also come
        // before requestCityList, whose callback writes to tvGps and viewContent.
        ButterKnife.inject(this);
        requestCityList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAdapterList.clear();
    }

    private void requestCityList() {
        // Each showLoading is paired with the dismissLoading in the callback's onFinish.
        showLoading();

        OnekeyClient.get("/api/v1/cities", new JsonCallback(this) {
            @Override
            public void ok(JSONObject object) {
                // With no payload there is nothing to choose from, so the screen closes.
                if (null == object) {
                    CitySelectActivity.this.finish();
                    return;
                }
                JSONObject cityObj = object.optJSONObject("city");
                if (null != cityObj) {
                    // optInt gives 0 and optString gives "" when the keys are absent.
                    int cityId = cityObj.optInt("city_id");
                    String cityName = cityObj.optString("city_name");
                    tvGps.setText(cityName);
                    tvGps.setTag(cityId);
                    // Setting the selection here, before the adapters exist, means the grids first
                    // draw with the server's city checked.
                    setCityData(cityId, cityName);
                }
                // "areas" is read as a string and parsed into Area objects. An empty string or an
                // empty parsed list adds no sections.
                String areas = object.optString("areas");
                if (!TextUtil.isEmpty(areas)) {
                    mAreaList = FastJsonUtils.parseList(areas, Area.class);
                    if (null != mAreaList && mAreaList.size() > 0) {
                        initCityTable(mAreaList);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }

            // Mock responses wrap the payload in a "cities" object
            @Override
            public void finishWithMock(JSONObject json) {
                try {
                    // If the "cities" key is missing, the JSONException is printed, ok is never
                    // called and no sections are built.
                    ok(json.getJSONObject("cities"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, this);
    }

    private void initCityTable(List<Area> areas) {
        for (Area area : areas) {
            // A null area or one with no cities is skipped, so areas after it are still shown.
            if (null == area || null == area.cities || 0 == area.cities.size()) {
                continue;
            }
            // With a null parent the section is inflated standalone and only then added to
            // viewContent.
            View areaView = LayoutInflater.from(this).inflate(R.layout.subview_ok_city_area, null);
            if (null != areaView) {
                ((TextView) areaView.findViewById(R.id.tv_area)).setText(area.area_name);
                final ExpandGridView rv_content = (ExpandGridView) areaView.findViewById(R.id.view_content);
                CitiesAdapter adapter = new CitiesAdapter(this, area.cities);
                rv_content.setAdapter(adapter);
                viewContent.addView(areaView);
                // Registering the adapter lets notifyDataSetChanged reach this area's grid.
                mAdapterList.add(adapter);
            }
        }
    }

    private void sendLocationToServer() {
        showLoading();
        // The body nests the id under "user", e.g. {"user": {"city_id": 12}} for city 12.
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("city_id", mCityId);

        JsonParams pullParams = new JsonParams();
        pullParams.put("user", jsonParams);

        OnekeyClient.put("/api/v1/user", pullParams, new JsonCallback(this) {

            @Override
            public void ok(JSONObject object) {
                // After success, the string event tells subscribers to refresh, the next screen
                // opens and this one closes.
                Helper.showToast(R.string.city_set_succeed);
                EventBus.getDefault().post(
                        "refresh_one_key_status");
                MobileCheckActivity.comeOnBaby(CitySelectActivity.this);
                CitySelectActivity.this.finish();
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void fail(String msg) {
                // Shows the failure message as given and leaves the screen open for another try.
                Helper.showToast(msg);
            }
        }, this);
    }

    /**
     * Called with the server's default city and by CitiesAdapter on each check. Each call
     * overwrites the previous selection.
     */
    public void setCityData(int cityId, String cityName) {
        mCityId = cityId;
        mCityName = cityName;
    }

    public int getCityId() {
        return mCityId;
    }

    /**
     * Redraws every area so each checkbox is recomputed against the new mCityId. This is how
     * checking a city in one area unchecks the one in another area.
     */
    public void notifyDataSetChanged() {
        if (mAdapterList.size() > 0) {
            for (CitiesAdapter adapter : mAdapterList) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A null context is ignored. The activity starts without extras and loads everything itself.
     */
    public static void comeOnBaby(Context activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, CitySelectActivity.class);
            activity.startActivity(intent);
        }
    }
}
