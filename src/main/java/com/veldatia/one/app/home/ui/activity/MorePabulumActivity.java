/*
 * Shows a flat, editable list of members in a RecyclerView and hands it back to the caller as an
 * activity result. The list comes from the caller's KEY_PABULUM_UPLOAD extra or, when that is
 * absent, from the helper's fetch, which calls getMorePabulum back with grouped data. The adapter
 * reports amount edits through SaveEdit, which writes them onto the listed beans, and the upload
 * menu action returns the list under KEY_PABULUM.
 */
package com.veldatia.one.app.home.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.one.R;
import com.veldatia.one.app.common.request.GetMorePabulumHelper;
import com.veldatia.one.app.common.request.callback.IGetMorePabulumListener;
import com.veldatia.one.app.home.entity.PabulumRsp;
import com.veldatia.one.app.home.ui.adapter.MorePabulumRvAdapter;
import com.veldatia.core.app.BaseActivity;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MorePabulumActivity extends BaseActivity implements MorePabulumRvAdapter
        .SaveEditListener,
        IGetMorePabulumListener {
    public static final String KEY_PABULUM        = "key_pabulum";
    public static final String KEY_PABULUM_UPLOAD = "key_pabulum_upload";
    public static final int REQUEST_CODE_PABULUM = 0x3f3;

    @BindView(R.id.rv_more_pabulum)
    RecyclerView mRvMorePabulum;
    private MorePabulumRvAdapter mAdapter;
    private List<PabulumRsp.MembersBean>           mPabulumDatas;
    private GetMorePabulumHelper                   mGetMorePabulumHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_pabulum);
        ButterKnife.bind(this);
        // The helper and adapter must exist before handleIntent, which either starts a fetch
        // through the helper or fills the adapter directly.
        initHelper();
        initRecyclerView();
        handleIntent();
    }

    private void initHelper() {
        mGetMorePabulumHelper = new GetMorePabulumHelper(this, this);
        addObserver(mGetMorePabulumHelper);
    }

    private void initRecyclerView() {
        mRvMorePabulum.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MorePabulumRvAdapter(this);
        mRvMorePabulum.setAdapter(mAdapter);
    }

    private void handleIntent() {
        Intent intent = getIntent();
        ArrayList<PabulumRsp.MembersBean> membersBeans = intent.getParcelableArrayListExtra
                (KEY_PABULUM_UPLOAD);
        // Without the upload extra the data is fetched instead; otherwise the passed beans go into
        // mPabulumDatas, which is handed to the adapter and edited by SaveEdit.
        if (membersBeans == null || mAdapter == null) {
            mGetMorePabulumHelper.getMorePabulum();
        } else {
            mPabulumDatas = new ArrayList<>();
            for (int i = 0; i < membersBeans.size(); i++) {
                PabulumRsp.MembersBean membersBean = membersBeans.get(i);
                mPabulumDatas.add(membersBean);
                mAdapter.setmDatas(mPabulumDatas);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_upload_food, menu);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_upload_food) {
            // A second tap in quick succession is consumed and tracked but does not finish the
            // screen again.
            if (ViewUtils.isFastDoubleClick()) {
                SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                return true;
            }
            backToUploadActivity();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    private void backToUploadActivity() {
        Intent intent = new Intent();
        // Before any data arrives the list is null and the result is RESULT_OK with no list extra;
        // otherwise the copy includes any group header beans added in getMorePabulum.
        if (mPabulumDatas != null) {
            ArrayList<PabulumRsp.MembersBean> datas = new ArrayList<>(mPabulumDatas);
            intent.putParcelableArrayListExtra(KEY_PABULUM, datas);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void SaveEdit(int position, String text) {
        try {
            if (mPabulumDatas != null) {
                // The position indexes the same list the adapter was given, so it must follow
                // adapter order; an out-of-range position throws and is only logged.
                PabulumRsp.MembersBean bean = mPabulumDatas.get(position);
                bean.setAmount(text);
            }
        } catch (Exception e) {
            Log.e(MorePabulumActivity.class.getSimpleName(), e.getMessage());
        }
    }

    @Override
    public void getMorePabulum(@NotNull List<? extends PabulumRsp> data) {
        mPabulumDatas = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            PabulumRsp pabulumRsp = data.get(i);
            String groupName = pabulumRsp.getGroup_name();
            List<PabulumRsp.MembersBean> list = pabulumRsp.getMembers();
            // Groups are flattened: a group with a non-empty name first gets a header bean with
            // en_name "title_tag" and cn_name set to the group name, then its members follow. For
            // example, group A with x and y, then an unnamed group with z, give [A header, x, y,
            // z].
            if (!TextUtils.isEmpty(groupName)) {
                PabulumRsp.MembersBean bean = new PabulumRsp.MembersBean();
                bean.setCn_name(groupName);
                bean.setEn_name("title_tag");
                mPabulumDatas.add(bean);
            }
            mPabulumDatas.addAll(list);
        }
        if (mAdapter != null) {
            mAdapter.setmDatas(mPabulumDatas);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setResp(@Nullable String resp) {

    }
}
