/*
 * Shows a centred confirmation dialog summarising one shop order: recipient, phone, address, item
 * count, postage and price. newInstance stores the order id in the arguments, onCreate reads it
 * back, and onCreateView binds the views and starts getOrderDetail. That request's response fills
 * the views through initView once the order has items. Every bound control closes the dialog, and
 * tv_config also first opens a browser page for changing the order's address.
 */
package com.veldatia.one.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.http.client.BooheeClient;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.datalayer.http.api.ShopApi;
import com.belnofen.common_library.base.BaseDialogFragment;
import com.belnofen.common_library.common.OnePreference;
import com.belnofen.common_library.common.UserRepository;
import com.veldatia.one.model.OrderDetailModel;
import com.belnofen.common_library.net.OkHttpCallback;

import org.json.JSONObject;

public class ConfirmOrderInfoDialogFragment extends BaseDialogFragment {

    /**
     * Argument key for the order id.
     */
    private static final String            ORDER_ID = "order_id";
    private              OrderDetailModel  orderDetailModel;
    @BindView(R.id.tv_real_name) TextView tv_real_name;
    @BindView(R.id.tv_phone) TextView      tv_phone;
    @BindView(R.id.tv_address_details) TextView tv_address_details;
    @BindView(R.id.tv_count) TextView    tv_count;
    @BindView(R.id.tv_carriage) TextView tv_carriage;
    @BindView(R.id.tv_price) TextView    tv_price;
    /**
     * -1 means no order id was given; getOrderDetail then sends no request.
     */
    private              int               mOrderId = -1;

    public static ConfirmOrderInfoDialogFragment newInstance(int orderId) {
        Bundle bundle = new Bundle();
        bundle.putInt(ORDER_ID, orderId);
        ConfirmOrderInfoDialogFragment dialog = new ConfirmOrderInfoDialogFragment();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mOrderId = getArguments().getInt(ORDER_ID, -1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout parameters are dropped and the window
        // attributes set in createDialog decide the size.
        View view = inflater.inflate(R.layout.dialog_confirm_order_info, null);
        ButterKnife.bind(this, view);
        getOrderDetail();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({2131299834, 2131299830})
    public void onClick(View view) {
        // Without an activity the browser cannot be started, so the dialog only closes.
        if (getActivity() == null) {
            dismiss();
            return;
        }
        if (view.getId() == R.id.tv_config) {
            String token = UserRepository.getToken();
            String userKey = UserRepository.getUserKey();
            BooheeClient client = BooheeClient.build("truck");
            // The address page uses the order id stored in OnePreference, not mOrderId. For id 42
            // the path becomes "/app/shop/modify-address?id=42", getWebURL makes it a full
            // address, and the token and user key are appended as extra query parameters.
            String url = String.format("?id=%d", OnePreference.getGoodsOrderId());
            url = client.getWebURL("/app/shop/modify-address" + url);
            String browseUrl = String.format("%s&token=%s&user_key=%s", url, token, userKey);
            BrowserActivity.startNewTask(getActivity(), "修改订单信息", browseUrl);
        }
        // Reached for both controls, so every click closes the dialog.
        dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDialog();
    }

    /**
     * Touching outside does not close the dialog. The window is centred, its decor padding removed
     * and its width set to MATCH_PARENT so the content spans the screen width while the height
     * wraps.
     */
    private Dialog createDialog() {
        Dialog dialog = new Dialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.DialogCenterInOut);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        return dialog;
    }

    private void getOrderDetail() {
        if (mOrderId == -1) {
            return;
        }
        OkHttpCallback callback = new OkHttpCallback() {
            @Override
            public void ok(JSONObject jsonObject) {
                super.ok(jsonObject);
                // The order is read from the "order" field; when this yields null the views are
                // left unfilled.
                orderDetailModel = FastJsonUtils.fromJson(jsonObject.optJSONObject("order"),
                        OrderDetailModel.class);
                if (orderDetailModel == null) {
                    return;
                }
                // An order with an empty items list is not displayed even though it parsed.
                if (!DataUtils.isEmpty(orderDetailModel.items)) {
                    initView();
                }
            }
        };
        ShopApi.getOrderDetailV2(mOrderId, getActivity(), callback);
    }

    @SuppressLint("DefaultLocale")
    private void initView() {
        // Amounts use two decimals, so a carriage of 8.5 shows as 8.50 and a price of 99 as 99.00.
        tv_carriage.setText(String.format(" （包含邮费%.2f元)", orderDetailModel.carriage));
        tv_count.setText(String.format("共%d件商品", orderDetailModel.goods_count));
        tv_price.setText(String.format(" ¥ %.2f", orderDetailModel.price));

        tv_real_name.setText(String.format("收件人：%s", orderDetailModel.real_name));
        tv_phone.setText(String.format("电话：%s", orderDetailModel.cellphone));
        // Address parts are joined with single spaces; a zip code that TextUtil.isNull reports as
        // null becomes an empty string, which leaves a trailing space.
        String address = String.format("%1$s %2$s %3$s %4$s %5$s",
                orderDetailModel.address_province,
                orderDetailModel.address_city,
                orderDetailModel.address_district,
                orderDetailModel.address_street,
                TextUtil.isNull(orderDetailModel.address_zipcode) ? "" : orderDetailModel.address_zipcode);
        tv_address_details.setText(address);
    }
}
