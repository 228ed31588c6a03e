/*
 * Shows a list of countries with their dial codes, with sticky group headers and a side index bar.
 * The bundled JSON asset is read and flattened into one CityBean list on a new thread. That list
 * is then handed on the main thread to the index bar, the adapter and the header decoration, which
 * all share the same list instance. Tapping a row returns the chosen bean to the caller and closes
 * the screen.
 */
package com.veldatia.one.app.account.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.veldatia.core.util.AssetUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.model.city.CityBean;
import com.veldatia.one.model.city.CityData;
import com.veldatia.one.model.city.CityEntity;
import com.veldatia.one.ui.adapter.CityAdapter;
import com.veldatia.one.widgets.DividerItemDecoration;
import com.veldatia.one.widgets.citypicker.IndexBar.widget.IndexBar;
import com.veldatia.one.widgets.citypicker.suspension.SuspensionDecoration;
import com.veldatia.core.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CityPickerActivity extends BaseActivity implements CityAdapter.CityListener {
    public static final int        CITY_PICKER = 16;
    private             CityAdapter      mAdapter;
    private             SuspensionDecoration mDecoration;

    private List<CityBean> mData;
    private IndexBar mIndexBar;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_city_picker);
        // Views must be built first, because the subscriber in initData writes into mAdapter,
        // mDecoration and mIndexBar.
        initViews();
        initData();
    }

    private void initViews() {
        RecyclerView recyclerView = findViewById(R.id.list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // mData has not been assigned yet, so the adapter and the decoration receive the loaded
        // list later through setDatas and setmDatas.
        mAdapter = new CityAdapter(this, mData);
        mAdapter.registerCityListener(this);
        mDecoration = new SuspensionDecoration(this, mData);
        // Item decorations draw in the order they are added, so the sticky headers are drawn
        // before the divider lines.
        recyclerView.addItemDecoration(mDecoration);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        TextView tvSideBarHint = findViewById(R.id.tvSideBarHint);
        mIndexBar = findViewById(R.id.indexBar);
        mIndexBar.setmPressedShowTextView(tvSideBarHint)
                 .setNeedRealIndex(true)
                 .setmLayoutManager(manager);
    }

    private void initData() {
        // The body runs on whichever thread subscribes, and subscribeOn below moves that to a new
        // thread, so the asset read and the parse stay off the main thread.
        Observable<List<CityBean>> observable = Observable.unsafeCreate(new Observable.OnSubscribe<List<CityBean>>() {
            @Override public void call(Subscriber<? super List<CityBean>> subscriber) {
                String jsonString = AssetUtils.readStringFromFile(CityPickerActivity.this, "json/country.json");
                // On a failed read nothing is emitted, so the views keep the data they were built
                // with.
                if (jsonString == null) return;
                List<CityEntity> allCityEntities = FastJsonUtils.parseList(jsonString, CityEntity.class);
                List<CityBean> result = new ArrayList<>();
                // Every entity's data array is flattened into one list in file order; entities
                // holding 3 and 2 entries give 5 beans.
                for (CityEntity cityEntity : allCityEntities) {
                    for (CityData cityData : cityEntity.data) {
                        CityBean bean = new CityBean();
                        bean.countryName = cityData.countryName;
                        bean.countryCode = cityData.countryCode;
                        bean.phoneCode = cityData.phoneCode;
                        // Shown name carries the dial code, e.g. "Name +86"
                        bean.countryName = String.format("%s +%s", cityData.countryName, cityData.phoneCode);
                        result.add(bean);
                    }
                }
                // Only onNext is signalled here; onCompleted is not called from this body.
                subscriber.onNext(result);
            }
        });
        Subscriber<List<CityBean>> subscriber = new Subscriber<List<CityBean>>() {
            @Override public void onCompleted() {

            }

            @Override public void onError(Throwable e) {

            }

            @Override public void onNext(List<CityBean> cityBeanList) {
                // observeOn delivers this on the main thread, which is what allows the views to be
                // updated here.
                mData = cityBeanList;
                mIndexBar.setmSourceDatas(cityBeanList).invalidate();
                mAdapter.setDatas(cityBeanList);
                mDecoration.setmDatas(cityBeanList);
            }
        };
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    @Override public void cityClick(CityBean city) {
        Intent intent = new Intent();
        // The caller reads the chosen bean from the "city" extra, together with RESULT_OK, in its
        // onActivityResult.
        intent.putExtra("city", city);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override protected void onDestroy() {
        // Unregistering before super.onDestroy means the adapter no longer calls back into this
        // finished activity.
        mAdapter.unregisterCityListener();
        super.onDestroy();
    }
}
