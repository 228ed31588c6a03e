/*
 * Lists the user's babies for switching: onCreate fetches the baby list from the server into an
 * adapter, and picking a baby posts a BabyChangeEvent with its id and closes the screen. Choosing
 * to add a baby opens the add screen with a bottom slide-in animation. The activity is registered
 * on EventBus from onCreate to onDestroy and closes itself when an AddBabySuccessEvent arrives.
 */
package com.veldatia.one.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.baby.BabyAddActivity;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.event.AddBabySuccessEvent;
import com.veldatia.one.event.BabyChangeEvent;
import com.veldatia.one.ui.adapter.BabyChangeAdapter;
import com.belnofen.common_library.model.other.BabyList;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 更换宝宝页面
 */
public class BabyChangeActivity extends BaseActivity {

    /**
     * The adapter receives this same list instance, so initData fills it in place and only has to
     * notify.
     */
    private List<BabyList.ResultBean> mList = new ArrayList<>();
    private BabyChangeAdapter mAdapter;

    @BindView(R.id.rv)
    RecyclerView rv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_baby);
        ButterKnife.bind(this);
        // Registering here, before any add flow can start, lets AddBabySuccessEvent reach this
        // screen; the matching unregister in onDestroy keeps the bus from holding a finished
        // activity.
        EventBus.getDefault().register(this);
        init();
    }

    private void init() {
        initView();
        initData();
    }

    private void initView() {
        setNavigatorColor(R.color.primary_green_color);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(mAdapter = new BabyChangeAdapter(mList));
        mAdapter.setOnItemClickListener(new BabyChangeAdapter.itemClickListener() {

            @Override
            public void changeBaby(BabyList.ResultBean resultBean, int position) {
                EventBus.getDefault().post(new BabyChangeEvent(resultBean.id));
                finish();
            }

            @Override
            public void addBaby() {
                startActivity(new Intent(BabyChangeActivity.this, BabyAddActivity.class));
                overridePendingTransition(R.anim.dialog_bottom_in, 0);
            }
        });
    }

    private void initData() {
        showLoading();
        RecordApi.getBabyList(this, new JsonCallback() {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // A null body, unparsable JSON or missing results leave the list empty without any
                // message.
                if (object == null) return;
                BabyList babyList = FastJsonUtils.fromJson(object, BabyList.class);
                if (babyList == null || babyList.results == null) return;
                // Results are appended rather than replacing; the list starts empty and this
                // request runs once per onCreate.
                mList.addAll(babyList.results);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
    }

    // 监听是否添加新宝宝
    public void onEventMainThread(AddBabySuccessEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
