/*
 * Shows the user's shipping addresses in a RecyclerView, with a hint view taking its place
 * whenever there are none. The list is fetched again on every resume, so returning from
 * AddressEditActivity, which the add button opens, refreshes it. At creation the region data is
 * also synced: the timestamp of the cached regions.json is sent to the server, and the file is
 * overwritten only when the server answers with a different timestamp.
 */
package com.veldatia.one.shop;

import com.veldatia.one.app.shop.ui.activity.AddressEditActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.Helper;
import com.veldatia.core.util.TextUtil;
import com.veldatia.core.util.file.FileUtils;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.ShopApi;
import com.belnofen.common_library.model.account.Address;
import com.veldatia.one.shop.adapter.ManageAddressAdapter;
import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.one.utils.App;
import com.veldatia.core.util.KeyBoardUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理收获地址页面
 */
public class ManageAddressActivity extends GestureActivity implements View.OnClickListener {

    static final String TAG = ManageAddressActivity.class.getName();
    private RecyclerView recycler_view;
    private Button bt_add_address;
    private TextView txt_address_hint;

    /**
     * Timestamp of the cached region file. It stays empty when no file exists or the file fails to
     * parse, and that empty value is what gets sent to the server.
     */
    private String timestampString = "";
    private ManageAddressAdapter manageAddressAdapter;
    /**
     * Backing list handed to the adapter; refreshes clear and refill it rather than assigning a
     * new list to the field.
     */
    private List<Address> mAddressList = new ArrayList<>();

    public static void start(Context context) {
        Intent starter = new Intent(context, ManageAddressActivity.class);
        context.startActivity(starter);
    }

    public static void start(Context context, Intent intent) {
        // Returns silently on null input; otherwise the caller's intent, with any extras it
        // carries, is retargeted to this activity.
        if (context == null || intent == null) return;
        intent.setClass(context, ManageAddressActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uchoice_manage_address);
        findView();
        // Regions are synced once per creation, while the address list is loaded in onResume.
        getRegions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getAddressList();
    }

    private void findView() {
        this.recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        this.txt_address_hint = (TextView) findViewById(R.id.txt_address_hint);
        this.bt_add_address = (Button) findViewById(R.id.bt_add_address);
        this.bt_add_address.setOnClickListener(this);

        recycler_view.setHasFixedSize(true);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        manageAddressAdapter = new ManageAddressAdapter(ctx, mAddressList);
        recycler_view.setAdapter(manageAddressAdapter);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // Covers deletions made through the adapter: once the last item is removed, the hint
        // replaces the empty list without a new request.
        manageAddressAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                if (ManageAddressActivity.this.manageAddressAdapter == null) return;
                if (txt_address_hint != null && recycler_view != null) {
                    if (ManageAddressActivity.this.manageAddressAdapter.getItemCount() == 0) {
                        txt_address_hint.setVisibility(View.VISIBLE);
                        recycler_view.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void getRegions() {
        String str = FileUtils.readStrFromAPP(App.FILE_PATH, "regions.json");
        if (!TextUtil.isEmpty(str)) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                // optString yields an empty string when the key is missing, so a cached file
                // without a timestamp is treated like no cache.
                timestampString = jsonObject.optString("timestamp");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Helper.showLog(TAG, "本地时间戳:" + timestampString);

        ShopApi.getRegions(timestampString, this, new JsonCallback(this) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                String timestamp = object.optString("timestamp");
                Helper.showLog(TAG, "服务器时间戳:" + timestamp);
                // Example: with a local value of 100 and a server value of 105, the whole response
                // is written over regions.json; a server value of 100, or an empty one, leaves the
                // file as it is.
                if (!TextUtil.isEmpty(timestamp) && !timestamp.equals(timestampString)) {
                    String data = object.toString();
                    if (!TextUtil.isEmpty(data)) {
                        Helper.showLog(TAG, "保存地区数据到本地:" + data);
                        FileUtils.saveStrToAPP(data, App.FILE_PATH, "regions.json");
                    }
                }
            }
        });
    }

    private void getAddressList() {
        ShopApi.getShipmentAddress(this, new JsonCallback(this) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                List<Address> addressList = Address.parseAddress(object);
                // On a null or empty result only the views switch to the hint; mAddressList keeps
                // its old entries.
                if (addressList != null && addressList.size() > 0) {
                    mAddressList.clear();
                    mAddressList.addAll(addressList);
                    manageAddressAdapter.notifyDataSetChanged();
                    txt_address_hint.setVisibility(View.GONE);
                    recycler_view.setVisibility(View.VISIBLE);
                } else {
                    txt_address_hint.setVisibility(View.VISIBLE);
                    recycler_view.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any open soft keyboard whenever this screen leaves the foreground.
        KeyBoardUtils.hideSoftInput(activity);
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK to a caller that started this screen for a result, whether
        // or not anything changed.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_add_address:
                Intent intent = new Intent(ctx, AddressEditActivity.class);
                // address_type 1 is passed to the editor as is; a new address appears here when
                // onResume reloads the list.
                intent.putExtra("address_type", 1);
                startActivity(intent);
                break;
        }
    }
}
