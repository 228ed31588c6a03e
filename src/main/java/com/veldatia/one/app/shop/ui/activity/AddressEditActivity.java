/*
 * Edit mode is chosen when the intent carries an Address and the type is not TYPE_ADD. The form is
 * then filled from that object, and the same object is the one saved; otherwise a new Address is
 * filled. The region list is fetched on the first region tap and kept in mRegions, and the picker
 * writes province, city and district straight into mAddress. Saving validates with check, copies
 * the text fields into mAddress and sends it. On success it posts AddAddressEvent and returns the
 * address as the result.
 */
package com.veldatia.one.app.shop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.ShopApi;
import com.veldatia.one.event.AddAddressEvent;
import com.veldatia.one.widgets.widget.RegionSelectDialogFragment;
import com.belnofen.common_library.model.account.Address;
import com.belnofen.common_library.net.OkHttpCallback;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * Adds a delivery address ("address_type" 1) or edits the one passed as "address": name, phone,
 * region picked from the region list, street, post code and the default flag.
 */
public class AddressEditActivity extends BaseActivity {

    public static final String EXTRA_ADDRESS_TYPE = "address_type";
    public static final String EXTRA_ADDRESS = "address";
    public static final int TYPE_ADD = 1;

    private EditText etRealName;
    private EditText etCellphone;
    private TextView tvRegion;
    private EditText etStreet;
    private EditText etZipcode;
    private CheckBox cbDefault;

    private Address mAddress;
    private JSONObject mRegions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_edit);
        etRealName = findViewById(R.id.et_real_name);
        etCellphone = findViewById(R.id.et_cellphone);
        tvRegion = findViewById(R.id.tv_region);
        etStreet = findViewById(R.id.et_street);
        etZipcode = findViewById(R.id.et_zipcode);
        cbDefault = findViewById(R.id.cb_default);
        Object address = getIntent().getSerializableExtra(EXTRA_ADDRESS);
        // Both conditions are needed. Type 1 forces add mode even when an address is passed, and a
        // missing or non-Address extra falls back to a new address.
        if (getIntent().getIntExtra(EXTRA_ADDRESS_TYPE, 0) != TYPE_ADD && address instanceof Address) {
            mAddress = (Address) address;
            etRealName.setText(mAddress.real_name);
            etCellphone.setText(mAddress.cellphone);
            etStreet.setText(mAddress.street);
            etZipcode.setText(mAddress.zipcode);
            cbDefault.setChecked(mAddress.isDefault);
            showRegion();
        } else {
            mAddress = new Address();
        }
        tvRegion.setOnClickListener(v -> pickRegion());
        findViewById(R.id.btn_save).setOnClickListener(v -> save());
    }

    private void showRegion() {
        // With an empty province the region view keeps its current text, as for a new address.
        if (!TextUtils.isEmpty(mAddress.province)) {
            tvRegion.setText(mAddress.province + " " + mAddress.city + " " + mAddress.district);
        }
    }

    private void pickRegion() {
        // After one successful fetch, later taps reuse mRegions. A null response shows no dialog,
        // so the next tap fetches again.
        if (mRegions != null) {
            showRegionDialog();
            return;
        }
        ShopApi.getRegions("", this, new OkHttpCallback() {
            @Override
            public void ok(JSONObject object) {
                if (object != null) {
                    mRegions = object;
                    showRegionDialog();
                }
            }
        });
    }

    private void showRegionDialog() {
        RegionSelectDialogFragment dialog = RegionSelectDialogFragment.Companion.newInstance();
        dialog.initAddressData(mRegions);
        // The chosen names go straight into mAddress, so they are saved although no text field
        // holds them.
        dialog.setRegionChangeListener((province, city, area) -> {
            mAddress.province = province;
            mAddress.city = city;
            mAddress.district = area;
            showRegion();
        });
        dialog.showDialog(this, getSupportFragmentManager(), "region", mAddress.province, mAddress.city,
                mAddress.district);
    }

    /**
     * Returns the message for the first field that is wrong, or null when all are set.
     */
    static Integer check(String name, String cellphone, Address region, String street) {
        if (TextUtils.isEmpty(name)) {
            return R.string.address_name_empty;
        }
        // Example: "10000000000" passes, while a ten-digit number or one with a leading "+" fails.
        // The whole string must be a 1 followed by exactly ten digits.
        if (cellphone == null || !cellphone.matches("1\\d{10}")) {
            return R.string.address_phone_wrong;
        }
        // District is not checked, so a region with only a province and a city passes.
        if (TextUtils.isEmpty(region.province) || TextUtils.isEmpty(region.city)) {
            return R.string.address_region_empty;
        }
        if (TextUtils.isEmpty(street)) {
            return R.string.address_street_empty;
        }
        return null;
    }

    private void save() {
        String name = etRealName.getText().toString().trim();
        String cellphone = etCellphone.getText().toString().trim();
        String street = etStreet.getText().toString().trim();
        // Validation runs on trimmed text. The zip code is neither checked nor required.
        Integer error = check(name, cellphone, mAddress, street);
        if (error != null) {
            BHToastUtil.show(error);
            return;
        }
        // mAddress changes only after check passes, so a failed save leaves it as it was, apart
        // from a region already picked.
        mAddress.real_name = name;
        mAddress.cellphone = cellphone;
        mAddress.street = street;
        mAddress.zipcode = etZipcode.getText().toString().trim();
        mAddress.isDefault = cbDefault.isChecked();
        showLoading();
        ShopApi.updateShipmentAddress(mAddress, this, new OkHttpCallback() {
            @Override
            public void ok(JSONObject object) {
                // On success, other listeners get AddAddressEvent and the caller gets mAddress
                // under "data" as the result.
                EventBus.getDefault().post(new AddAddressEvent());
                setResult(RESULT_OK, new Intent().putExtra("data", mAddress));
                finish();
            }

            @Override
            public void fail(String error) {
                BHToastUtil.show(error);
            }

            // Pairs with the showLoading call made before the request.
            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }
}
