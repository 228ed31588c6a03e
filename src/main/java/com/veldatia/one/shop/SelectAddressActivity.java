/*
 * Lets the user pick a shipping address from a list that is fetched again on every resume, and
 * returns the choice to the launching activity through setResult. One start overload passes a
 * preselected Address with a caller-chosen request code. The other passes an order id string,
 * which may also carry an address id, under CHANGE_ADDRESS_CODE. When an order id is present and
 * an address is chosen, the order's address is updated on the server before the activity finishes.
 * An AddAddressEvent received while the activity is registered makes the next refresh select the
 * first list entry.
 */
package com.veldatia.one.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldatia.core.http.JsonParams;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.KeyBoardUtils;
import com.veldatia.one.R;
import com.veldatia.one.router.AccountRouter;
import com.veldatia.one.app.shop.ui.activity.AddressEditActivity;
import com.veldatia.one.datalayer.http.api.ShopApi;
import com.veldatia.one.event.AddAddressEvent;
import com.veldatia.one.shop.adapter.SelectAddressAdapter;
import com.veldatia.core.app.BaseActivity;
import com.belnofen.common_library.model.account.Address;
import com.belnofen.common_library.net.OkHttpCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SelectAddressActivity extends BaseActivity implements View.OnClickListener, SelectAddressAdapter.OnItemClickListener {
    public static final int CHANGE_ADDRESS_CODE = 1;
    static final String TAG = SelectAddressActivity.class.getName();
    private static final String SELECT_ADDRESS = "SELECT_ADDRESS";
    private static final String ORDER_ID = "order_id";
    /**
     * This list is shared with the adapter and refilled in place on each refresh, never replaced,
     * so the adapter always reads the current data.
     */
    private List<Address> mAddressList = new ArrayList();
    private Address selectAddress;
    private String mOrderId;
    private String addressId;
    /**
     * Set by onEventMainThread and reset by the next refresh that returns a non-empty list.
     */
    private boolean isFirstAddAddress = false;
    private RecyclerView recycler_view;
    private TextView txt_address_hint;

    private SelectAddressAdapter selectAddressAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uchoice_select_address);
        // Paired with the unregister call in onDestroy; until then onEventMainThread receives
        // AddAddressEvent.
        EventBus.getDefault().register(this);
        initIntent();
        initView();
    }

    private void initIntent() {
        if (getIntent() == null) {
            return;
        }
        // Null when started through the order-id overload, so the adapter then starts with no
        // selection.
        selectAddress = ((Address) getIntent().getSerializableExtra(SELECT_ADDRESS));
        setAddressId();
    }

    public static void start(Activity activity, Address address, int requestCode) {
        Intent intent = new Intent(activity, SelectAddressActivity.class);
        intent.putExtra(SELECT_ADDRESS, address);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Only launches when the context is an Activity; any other context makes this call do nothing.
     */
    public static void start(Context context, String orderId) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Intent intent = new Intent(activity, SelectAddressActivity.class);
            intent.putExtra(ORDER_ID, orderId);
            activity.startActivityForResult(intent, CHANGE_ADDRESS_CODE);
        }
    }

    /**
     * The order id extra may carry "orderId/addressId".
     */
    private void setAddressId() {
        String orderId = getIntent().getStringExtra(ORDER_ID);
        if (orderId != null) {
            // Example: "123/45" sets mOrderId "123" and addressId "45", while "123/45/6" splits
            // into three parts and sets neither. "123/" splits into one part because trailing
            // empty strings are dropped, so it also sets neither.
            if (orderId.contains("/")) {
                String[] order = orderId.split("/");
                if (order.length == 2) {
                    mOrderId = order[0];
                    addressId = order[1];
                }
            } else {
                mOrderId = orderId;
            }
        }
    }

    private void initView() {
        recycler_view = findViewById(R.id.recycler_view);
        txt_address_hint = findViewById(R.id.txt_address_hint);
        Button bt_add_address = findViewById(R.id.bt_add_address);
        bt_add_address.setOnClickListener(this);

        recycler_view.setHasFixedSize(true);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the same list instance that getAddressList refills, so
        // notifyDataSetChanged is enough to show new data.
        selectAddressAdapter = new SelectAddressAdapter(mAddressList, selectAddress);
        recycler_view.setAdapter(selectAddressAdapter);
        selectAddressAdapter.setOnItemClickListener(this);
    }

    /**
     * After a refresh, the selection is chosen in this order: the first entry if an address was
     * just added; else the entry matching addressId; else the current selection if it is still in
     * the list; else none.
     */
    private void getAddressList() {
        ShopApi.getShipmentAddress(this, new OkHttpCallback() {
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                if (mAddressList == null) return;
                mAddressList.clear();
                List<Address> addressList = Address.parseAddress(json);
                if (addressList != null && addressList.size() > 0) {
                    Address position = getAddressPosition(addressList);
                    if (isFirstAddAddress) {
                        isFirstAddAddress = false;
                        selectAddressAdapter.setSelectAddress(addressList.get(0));
                    } else {
                        if (position != null) {
                            selectAddressAdapter.setSelectAddress(position);
                        } else {
                            if (!addressList.contains(selectAddressAdapter.getSelectAddress())) {
                                selectAddressAdapter.setSelectAddress(null);
                            } else {
                                // contains and indexOf compare with equals, so the selection is
                                // swapped for the matching object from the fresh list.
                                selectAddressAdapter.setSelectAddress(addressList.get(addressList.indexOf(selectAddressAdapter.getSelectAddress())));
                            }
                        }
                    }
                    // Rows are added only after the selection is settled, so one
                    // notifyDataSetChanged redraws both.
                    mAddressList.addAll(addressList);
                    selectAddressAdapter.notifyDataSetChanged();
                    txt_address_hint.setVisibility(View.GONE);
                    recycler_view.setVisibility(View.VISIBLE);
                } else {
                    // An empty or unparsed response clears the selection and shows the hint in
                    // place of the list.
                    selectAddressAdapter.setSelectAddress(null);
                    txt_address_hint.setVisibility(View.VISIBLE);
                    recycler_view.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Returns the first address whose id, turned into a string, equals addressId. Returns null if
     * addressId is unset or nothing matches.
     */
    private Address getAddressPosition(List<Address> addressList) {
        if (addressId != null) {
            for (int i = 0; i < addressList.size(); i++) {
                if (TextUtils.equals(addressId, String.valueOf(addressList.get(i).id))) {
                    return addressList.get(i);
                }
            }
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here picks up changes made in the screens opened from this one, such as
        // address editing and address management.
        getAddressList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The item id reuses CHANGE_ADDRESS_CODE, which is the id onOptionsItemSelected checks
        // for.
        menu.add(0, CHANGE_ADDRESS_CODE, 1, R.string.al_menu).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == CHANGE_ADDRESS_CODE) {
            AccountRouter.toManageAddressActivity();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return onOptionsItemSelected;

    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyBoardUtils.hideSoftInput(activity);
    }

    @Override
    public void onBackPressed() {
        // Back goes through close with the adapter's current selection, which may be null, instead
        // of a plain finish.
        close(selectAddressAdapter.getSelectAddress());
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.bt_add_address) {
            Intent intent = new Intent(ctx, AddressEditActivity.class);
            intent.putExtra("address_type", 1);
            startActivity(intent);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void onEventMainThread(AddAddressEvent event) {
        isFirstAddAddress = true;
    }

    @Override
    public void itemClickListener(View view, Address address) {
        selectAddressAdapter.setSelectAddress(address);
        // An item click selects the address and then leaves through the same close path as the
        // back button.
        onBackPressed();
    }

    /**
     * With an order id, a null selection finishes with an empty result and any other selection
     * updates the order first. Without an order id, the selection is returned as it is, even when
     * null.
     */
    private void close(final Address updatedAddress) {
        if (!TextUtils.isEmpty(mOrderId)) {
            if (updatedAddress == null) {
                goToResult();
            } else {
                changeAddress(updatedAddress);
            }
        } else {
            goToResult(updatedAddress);
        }
    }

    private void changeAddress(final Address address) {
        // A failure while building the request body ends with a toast and an empty result, so the
        // caller still gets RESULT_OK.
        try {
            JsonParams params = new JsonParams();
            JSONObject obj = new JSONObject();
            obj.put("real_name", address.real_name);
            obj.put("cellphone", address.cellphone);
            obj.put("address_province", address.province);
            obj.put("address_city", address.city);
            obj.put("address_district", address.district);
            obj.put("address_zipcode", address.zipcode);
            obj.put("address_street", address.street);
            params.put("address", obj);
            // Only this ok callback finishes the activity with the address; until then the screen
            // stays open.
            ShopApi.updateOrderAddress(this, mOrderId, params, new OkHttpCallback() {
                @Override
                public void ok(JSONObject json) {
                    super.ok(json);
                    goToResult(address);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            BHToastUtil.show("修改地址失败");
            goToResult();
        }
    }

    private void goToResult(Address updatedAddress) {
        Intent intent = new Intent();
        // The caller reads the chosen address from the "data" extra, and it may be null.
        intent.putExtra("data", updatedAddress);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void goToResult() {
        // Sets RESULT_OK with no "data" extra, so the caller receives no address.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
