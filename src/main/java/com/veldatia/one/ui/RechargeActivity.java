/*
 * Lets the user top up a phone number with either fee or data, chosen by an intent extra,
 * optionally paying part of the price with diamonds and paying the rest through one of two pay
 * channels. A typed or picked number goes through a text watcher that formats it;
 * dealInputPhoneNumber then checks it and, for a legal 11-digit number, calls requestRechargeInfo.
 * Each server reply refreshes the SKU grid, the diamond section and the total, and changing the
 * SKU or the diamond checkbox asks the server again. Pressing pay posts an order with the current
 * number, SKU and diamond choice. The reply either starts a payment through PayService, whose
 * callbacks close the screen, or goes straight to the result screen.
 */
package com.veldatia.one.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.AppUtils;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.belnofen.common_library.common.OnePreference;
import com.veldatia.one.datalayer.database.UserRepository;
import com.belnofen.common_library.net.StatusApi;
import com.veldatia.one.event.RechargeEvent;
import com.veldatia.one.model.User;
import com.veldatia.one.model.status.DiamondExchangeInfo;
import com.veldatia.one.model.status.RechargeOrder;
import com.veldatia.one.pay.PayService;
import com.veldatia.one.ui.adapter.RechargeAdapter;
import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.one.utils.PhoneUtils;
import com.belnofen.common_library.utils.ViewUtils;
import com.belnofen.common_library.widgets.AnimCheckBox;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONObject;

public class RechargeActivity extends GestureActivity implements PayService.OnFinishPayListener {
    /**
     * Intent extra key written by comeOnBaby and read in onCreate, where a missing extra falls
     * back to RECHARGE_TYPE_COST.
     */
    private static final String RECHARGE_TYPE = "recharge_type";
    private static final String RECHARGE_FEE_COMMON_QUESTION_URL =
            "https://shop.example/store/pages/mobile_cost_faq";
    private static final String RECHARGE_DATA_COMMON_QUESTION_UPL =
            "https://shop.example/store/pages/mobile_traffic_faq";
    private static final String TAG = RechargeActivity.class.getName();
    /**
     * The two values of mRechargeType; they pick the title, the FAQ page, the deduction text
     * format and are sent with each info request.
     */
    public static final int RECHARGE_TYPE_COST = 0;
    public static final int RECHARGE_TYPE_FLOW = 1;
    @BindView(R.id.et_phone_number_edit)
    EditText etPhoneNumberEdit;
    @BindView(R.id.tv_phone_number_info)
    TextView tvPhoneNumberInfo;
    @BindView(R.id.gv_recharge_gridview)
    GridView gvRechargeGridview;
    @BindView(R.id.ll_recharge_skus)
    LinearLayout llRechargeSkus;
    @BindView(R.id.tv_diamond_count)
    TextView tvDiamondCount;
    @BindView(R.id.tv_exchange_deduction)
    TextView tvExchangeDeduction;
    @BindView(R.id.iv_warning)
    ImageView ivWarning;
    @BindView(R.id.check_box_exchange)
    AnimCheckBox checkBoxExchange;
    @BindView(R.id.tv_exchange_personal_quota)
    TextView tvExchangePersonalQuota;
    @BindView(R.id.ll_diamond_exchange_info)
    LinearLayout llDiamondExchangeInfo;
    @BindView(R.id.tb_alipay)
    ToggleButton tbAlipay;
    @BindView(R.id.ll_wechat)
    LinearLayout llWechat;
    @BindView(R.id.tb_wechat)
    ToggleButton tbWechat;
    @BindView(R.id.ll_pay_type)
    LinearLayout llPayType;
    @BindView(R.id.tv_pay_all_value)
    TextView tvPayAllValue;

    private String mAccountBindPhoneNumber;
    /**
     * This same list instance is handed to RechargeAdapter, so refreshSkusData refills it in place
     * rather than replacing it, and the grid click handler reads SKU ids from it by position.
     */
    private ArrayList<DiamondExchangeInfo.SkuItem> mSkusList = new ArrayList<>();
    /**
     * 当前选择流量或者话费 亦或者是具体的 sku
     */
    private int mCurrentSelectedSkuId = 0;
    /**
     * PayType, 1=>支付宝， 2=>微信支付
     */
    private int payType = 1;
    private int mRechargeType;
    private RechargeOrder mRechargeOrder;
    private RechargeAdapter mRechargeAdapter;
    private boolean isRequestSuccess = false;
    /**
     * Set only when dealInputPhoneNumber accepts a number, so it keeps the last legal number when
     * the field later holds something shorter or invalid, and it stays null until a legal number
     * has been entered.
     */
    private String mPhoneNumber;
    private DiamondExchangeInfo mDiamondExchangeInfo;
    /**
     * Comes from the last server reply; isUseDiamond ANDs it with the checkbox, so a checkbox left
     * checked while hidden is still sent as false.
     */
    private boolean canUseDiamond = true;
    /**
     * Diamond count reported by the server, shown in tvDiamondCount and sent back unchanged when
     * the order is posted.
     */
    private int mDiamondUsedCount;
    private boolean isUnknowPhoneNumber = false;
    /**
     * Gates the grid click, the checkbox listener and the pay button, so nothing is requested or
     * ordered until the current number passes the checks.
     */
    private boolean isLegalPhoneNumber = false;
    private PayService mPayService;

    @OnClick({
            R.id.iv_phone_contact,
            R.id.btn_go_pay,
            R.id.ll_wechat,
            R.id.ll_alipay})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_phone_contact:
                // Opens the contact phone picker with request code 0, which onActivityResult
                // checks before reading the picked number.
                Intent phoneContact = new Intent(Intent.ACTION_PICK,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                startActivityForResult(phoneContact, 0);
                break;
            case R.id.ll_wechat:
                payType = 2;
                tbWechat.setChecked(true);
                tbAlipay.setChecked(false);
                break;
            case R.id.ll_alipay:
                payType = 1;
                tbAlipay.setChecked(true);
                tbWechat.setChecked(false);
                break;
            case R.id.btn_go_pay:
                // A fast second tap still records the click event before returning, so every tap
                // is tracked once even when ignored.
                if (ViewUtils.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (isLegalPhoneNumber) {
                    // Maps payType to the payWay value the order API receives: 1 becomes alipay
                    // and 2 becomes weixinapp.
                    String payWay = "";
                    if (payType == 1) {
                        payWay = "alipay";
                    } else if (payType == 2) {
                        payWay = "weixinapp";
                    }
                    rechargeOrder(mPhoneNumber, mCurrentSelectedSkuId, isUseDiamond(),
                            mDiamondUsedCount, payWay);
                } else {
                    // An invalid number only gets a red hint here; the unknown-operator text takes
                    // priority over the generic error text, mirroring dealInputPhoneNumber.
                    if (isUnknowPhoneNumber) {
                        tvPhoneNumberInfo.setText(getString(R.string
                                .diamond_convert_unknow_operator));
                    } else {
                        tvPhoneNumberInfo.setText(getString(R.string
                                .diamond_convert_error_number_remind));
                    }
                    tvPhoneNumberInfo.setTextColor(getResources().getColor(R.color.red));
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_recharge_commom_question, menu);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consume;
        // The FAQ action is consumed even if mRechargeType matches neither constant, in which case
        // no page opens.
        if (item.getItemId() == R.id.action_common_question) {
            if (mRechargeType == RECHARGE_TYPE_COST) {
                BrowserActivity.comeOnBaby(this, getString(R.string.question_nomal),
                        RECHARGE_FEE_COMMON_QUESTION_URL);
            } else if (mRechargeType == RECHARGE_TYPE_FLOW) {
                BrowserActivity.comeOnBaby(this, getString(R.string.question_nomal),
                        RECHARGE_DATA_COMMON_QUESTION_UPL);
            }
            consume = true;
        } else {
            consume = super.onOptionsItemSelected(item);
        }
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return consume;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_telephone_fee);
        ButterKnife.bind(this);
        // Registered before any request so a RechargeEvent can close the screen at any point;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mRechargeType = getIntent().getIntExtra(RECHARGE_TYPE, RECHARGE_TYPE_COST);
        if (mRechargeType == RECHARGE_TYPE_COST) {
            setTitle(getString(R.string.diamond_convert_activity_recharge_fee));
        } else if (mRechargeType == RECHARGE_TYPE_FLOW) {
            setTitle(getString(R.string.diamond_convert_activity_recharge_data));
        }
        initView();
        // initView must run first because initDate may set text on the phone field, and that fires
        // the watcher added in initView.
        initDate();
    }

    private void initView() {
        etPhoneNumberEdit.addTextChangedListener(phoneEditTextWatcher);
        gvRechargeGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A SKU tap is ignored without a legal number; otherwise the adapter highlights it
                // and the server is asked for prices with the new SKU id.
                if (isLegalPhoneNumber) {
                    if (mRechargeAdapter != null) {
                        mRechargeAdapter.setCurrentSelected(position);
                    }
                    mCurrentSelectedSkuId = mSkusList.get(position).id;
                    requestRechargeInfo();
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        checkBoxExchange.setOnCheckedChangeListener(new AnimCheckBox.OnCheckedChangeListener() {
            @Override
            public void onChange(boolean isChecked) {
                if (isLegalPhoneNumber) {
                    requestRechargeInfo();
                }
            }
        });
        // Sets the toggles from the initial payType of 1, so the first pay channel starts
        // selected.
        if (payType == 1) {
            tbAlipay.setChecked(true);
            tbWechat.setChecked(false);
        } else if (payType == 2) {
            tbWechat.setChecked(true);
            tbAlipay.setChecked(false);
        }
    }

    private void initDate() {
        User mUser = UserRepository.getUser();
        mAccountBindPhoneNumber = mUser.cellphone;
        // A bound number is put in the field, and the watcher formats it and triggers the request;
        // without one the request goes out at once with mPhoneNumber still null, and the reply
        // decides what is shown.
        if (!TextUtils.isEmpty(mAccountBindPhoneNumber)) {
            etPhoneNumberEdit.setText(mAccountBindPhoneNumber);
        } else {
            requestRechargeInfo();
        }
    }

    private void dealInputPhoneNumber(String formatPhoneNumber) {
        // Spaces are stripped first, so formatted input with separators still counts as 11 digits;
        // for example "123 4567 8901" becomes "12345678901" and passes the length check.
        String strPhoneNumber = formatPhoneNumber.replaceAll(" ", "");
        // Any other length clears both flags and the hint but leaves mPhoneNumber and the grid as
        // they were.
        if (strPhoneNumber.length() != 11) {
            isUnknowPhoneNumber = false;
            isLegalPhoneNumber = false;
            tvPhoneNumberInfo.setText("");
        } else {
            boolean isErrorPhoneNumber =
                    PhoneUtils.isErrorPhoneNumber(this, strPhoneNumber);
            isUnknowPhoneNumber = PhoneUtils.isUnknowPhoneNumber(this, strPhoneNumber);
            // Legal means neither check failed; the error check is tested before the
            // unknown-operator check when picking the hint.
            isLegalPhoneNumber = !isErrorPhoneNumber && !isUnknowPhoneNumber;
            if (isErrorPhoneNumber) {
                tvPhoneNumberInfo.setText(getString(R.string.diamond_convert_error_number_remind));
                tvPhoneNumberInfo.setTextColor(getResources().getColor(R.color.red));
            } else if (isUnknowPhoneNumber) {
                tvPhoneNumberInfo.setText(getString(R.string.diamond_convert_unknow_operator));
                tvPhoneNumberInfo.setTextColor(getResources().getColor(R.color.red));
            } else {
                mPhoneNumber = strPhoneNumber;
                String strPhoneOperator =
                        PhoneUtils.getPhoneOperator(this, strPhoneNumber);
                // The hint shows the operator with one of three texts: the bound-account format if
                // the number equals the account phone, the contact format if a contact name
                // matches, or the operator name alone.
                if (TextUtils.equals(strPhoneNumber, mAccountBindPhoneNumber)) {
                    tvPhoneNumberInfo.setText(
                            String.format(getString(R.string.diamond_convert_account_bind_phone),
                                    strPhoneOperator));
                } else {
                    String strContactName = PhoneUtils.getMatchedContactName(this,
                            strPhoneNumber);
                    if (!TextUtils.isEmpty(strContactName)) {
                        tvPhoneNumberInfo.setText(
                                String.format(getString(R.string.diamond_convert_recharge_contact),
                                        strContactName,
                                        strPhoneOperator));
                    } else {
                        tvPhoneNumberInfo.setText(strPhoneOperator);
                    }
                }
                tvPhoneNumberInfo.setTextColor(getResources().getColor(R.color.light_gray));
                mCurrentSelectedSkuId = 0;//每换一次号码，都需要刷新流量或者话费选择的选中状态
                if (mRechargeAdapter != null) {
                    mRechargeAdapter.setCurrentSelected(0);
                }
                requestRechargeInfo();
            }
        }
    }

    private TextWatcher phoneEditTextWatcher = new TextWatcher() {
        // setText inside onTextChanged fires onTextChanged again; the flag makes that nested call
        // only reset itself, so the text is formatted once per user edit and not endlessly.
        private boolean isChange = false;//避免递归调用，定义flag
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s != null) {
                // An emptied field clears the flags and hint from the last number and returns
                // here.
                if (s.length() == 0) {
                    dealInputPhoneNumber(s.toString());
                    return;
                }
                if (isChange) {
                    isChange = false;
                } else {
                    isChange = true;
                    String inputString = s.toString();
                    // Spaces are removed before formatting so already formatted text is not
                    // formatted twice; an empty formatted result leaves the field untouched.
                    inputString = inputString.replace(" ", "");
                    final String finalString = PhoneUtils.getFormatPhoneNumber(inputString);
                    if (!TextUtils.isEmpty(finalString)) {
                        etPhoneNumberEdit.setText(finalString);
                        // Moves the cursor to the end because replacing the text would otherwise
                        // reset its position.
                        etPhoneNumberEdit.setSelection(finalString.length());
                        dealInputPhoneNumber(finalString);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code used for the contact picker; setting the picked number on the
        // field runs it through the same watcher as typed input.
        if (resultCode == Activity.RESULT_OK && requestCode == 0)
            if (data != null) {
                Uri uri = data.getData();
                String phoneNumber = PhoneUtils.getPhoneNumberByUri(this, uri);
                if (!TextUtils.isEmpty(phoneNumber)) {
                    etPhoneNumberEdit.setText(phoneNumber);
                }
            }
    }

    private void requestRechargeInfo() {
        // Sends the current number, SKU id, diamond choice and recharge type; the reply drives
        // every section of the screen.
        StatusApi.getRechargeInfo(this, mPhoneNumber, mCurrentSelectedSkuId, isUseDiamond(),
                mRechargeType, new JsonCallback(this) {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        mDiamondExchangeInfo =
                                FastJsonUtils.fromJson(object, DiamondExchangeInfo.class);
                        if (mDiamondExchangeInfo != null) {
                            // The flag tells onFinish that this request produced usable data;
                            // onFinish resets it so the next request starts unset.
                            isRequestSuccess = true;
                            // Showing the sections must come before refreshPaymentInfo, which may
                            // hide the pay-type row for a zero amount; the other order would make
                            // the row visible again.
                            showRechargeInfo();
                            refreshSkusData();
                            refreshDiamondExchangeInfo();
                            refreshPaymentInfo();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // If the reply failed or could not be parsed, the three sections are
                        // hidden rather than left showing stale prices.
                        if (!isRequestSuccess) {
                            hideRechargeInfo();
                        }
                        isRequestSuccess = false;
                    }
                });
    }

    private void refreshSkusData() {
        // The server's current_sku replaces the local selection, so the server decides which SKU
        // is selected after every request.
        mCurrentSelectedSkuId = mDiamondExchangeInfo.current_sku;
        ArrayList<DiamondExchangeInfo.SkuItem> skusList = mDiamondExchangeInfo.skus;
        // An empty or missing SKU list keeps the previous items; the adapter is created once and
        // later only told that the shared list changed.
        if (!DataUtils.isEmpty(skusList)) {
            mSkusList.clear();
            mSkusList.addAll(skusList);
            if (mRechargeAdapter == null) {
                mRechargeAdapter = new RechargeAdapter(this, mRechargeType, mSkusList);
                gvRechargeGridview.setAdapter(mRechargeAdapter);
            } else {
                mRechargeAdapter.notifyDataSetChanged();
            }
        }
    }

    private void refreshDiamondExchangeInfo() {
        DiamondExchangeInfo.DiamondInfo dimondInfo = mDiamondExchangeInfo.diamond;
        // Without a diamond object nothing here changes, including the notes text.
        if (dimondInfo != null) {
            canUseDiamond = dimondInfo.can_use;
            // When diamonds can be used the checkbox is shown and the deduction is formatted per
            // recharge type; otherwise a warning icon replaces the checkbox and the server's cause
            // and title fill the two text views.
            if (canUseDiamond) {
                checkBoxExchange.setVisibility(View.VISIBLE);
                ivWarning.setVisibility(View.GONE);
                mDiamondUsedCount = dimondInfo.count;
                String deduction = dimondInfo.deduction;
                tvDiamondCount.setText(String.format(getString(R.string.diamond_convert_used_num),
                        mDiamondUsedCount));
                if (!TextUtils.isEmpty(deduction)) {
                    String deductionText = "";
                    if (mRechargeType == RECHARGE_TYPE_COST) {
                        deductionText = String.format(getString(R.string.diamond_convert_fee_rmb),
                                deduction);
                    } else if (mRechargeType == RECHARGE_TYPE_FLOW) {
                        deductionText = String.format(getString(R.string.diamond_convert_data_rmb),
                                deduction);
                    }
                    SpannableStringBuilder style = new SpannableStringBuilder(deductionText);
                    // Colors the text between its first three and its last three characters; for a
                    // 10-character string that is indices 3 through 6.
                    style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color
                                    .navbar_red)), 3, deductionText.length() - 3,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    tvExchangeDeduction.setText(style);
                }
            } else {
                ivWarning.setVisibility(View.VISIBLE);
                checkBoxExchange.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(dimondInfo.cause)) {
                    tvDiamondCount.setText(dimondInfo.cause);
                }
                if (!TextUtils.isEmpty(dimondInfo.title)) {
                    tvExchangeDeduction.setText(dimondInfo.title);
                }
            }

            if (!TextUtils.isEmpty(mDiamondExchangeInfo.notes)) {
                tvExchangePersonalQuota.setText(mDiamondExchangeInfo.notes);
            }
        }
    }

    private void refreshPaymentInfo() {
        String amount = mDiamondExchangeInfo.amount;
        if (!TextUtils.isEmpty(amount)) {
            try {
                Float f_amount = Float.valueOf(amount);
                // An amount that parses to zero, such as "0.00", hides the pay channel choice;
                // text that does not parse leaves the row as showRechargeInfo set it, while the
                // total label is still written.
                if (f_amount == 0) {
                    llPayType.setVisibility(View.GONE);
                } else {
                    llPayType.setVisibility(View.VISIBLE);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // The total is shown as returned with a currency prefix, so "12.5" appears as ¥12.5.
            tvPayAllValue.setText(String.format("¥%s", amount));
        }
    }

    private void showRechargeInfo() {
        llRechargeSkus.setVisibility(View.VISIBLE);
        llDiamondExchangeInfo.setVisibility(View.VISIBLE);
        llPayType.setVisibility(View.VISIBLE);
    }

    private void hideRechargeInfo() {
        // Does nothing when the bound views are null.
        if (llRechargeSkus != null) {
            llRechargeSkus.setVisibility(View.INVISIBLE);
            llDiamondExchangeInfo.setVisibility(View.INVISIBLE);
            llPayType.setVisibility(View.INVISIBLE);
        }
    }

    private boolean isUseDiamond() {
        return canUseDiamond && checkBoxExchange.isChecked();
    }

    private void rechargeOrder(String cellphone, int skuId, boolean useDiamond, int diamond,
                               String payWay) {
        // The order reuses the last mDiamondUsedCount from the info reply and the checkbox state
        // at tap time.
        StatusApi.postRechargeOrder(this, cellphone, skuId, useDiamond, diamond, payWay,
                new JsonCallback(this) {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        mRechargeOrder = FastJsonUtils.fromJson(object, RechargeOrder.class);
                        if (mRechargeOrder != null) {
                            int success = mRechargeOrder.success;
                            // success 1 with a pay URL starts payment; success 1 without one goes
                            // to the result screen using the recharge flag and closes this screen;
                            // success 0 shows the server message as a toast; any other value does
                            // nothing.
                            if (success == 1) {
                                String payUrl = mRechargeOrder.pay_url;
                                if (!TextUtils.isEmpty(payUrl)) {
                                    doPay(payUrl);
                                } else {
                                    boolean recharge = mRechargeOrder.recharge;
                                    if (recharge) {
                                        RechargeResultActivity.comeOnBaby(RechargeActivity.this,
                                                true);
                                        RechargeActivity.this.finish();
                                    } else {
                                        RechargeResultActivity.comeOnBaby(RechargeActivity.this,
                                                false);
                                        RechargeActivity.this.finish();
                                    }
                                }
                            } else if (success == 0) {
                                String message = mRechargeOrder.message;
                                if (!TextUtils.isEmpty(message)) {
                                    BHToastUtil.show(message);
                                }
                            }
                        }
                    }
                });
    }

    private void doPay(String url) {
        // Stores the order type before payment starts.
        OnePreference.setOrderType(10004);
        // A new PayService is made for each payment, with this activity as its listener so
        // onPaySuccess or onPayFail end the screen.
        mPayService = new PayService(this);
        mPayService.setOnFinishPayLinstener(this);
        boolean isPaySupported = AppUtils.isAppInstalled(activity, "com.tencent.mm");
        // payType 2 needs the checked package to be installed and only shows a toast if it is
        // missing; payType 1 starts its payment without a check.
        if (payType == 2) {
            if (!isPaySupported) {
                BHToastUtil.show(R.string.wechat_uninstall);
            } else {
                mPayService.doWeixinPay(url);
            }
        } else if (payType == 1) {
            mPayService.doAliPay(url);
        }
    }

    @Override
    public void onPaySuccess() {
        // Both outcome callbacks show a toast, open the result screen with the outcome and close
        // this screen.
        BHToastUtil.show("支付成功");
        RechargeResultActivity.comeOnBaby(this, true);
        finish();
    }

    @Override
    public void onPayFinished() {

    }

    @Override
    public void onPayFail() {
        BHToastUtil.show(R.string.pay_failed);
        RechargeResultActivity.comeOnBaby(this, false);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(RechargeEvent event) {
        finish();
    }

    public static void comeOnBaby(Context context, int rechargeType) {
        // A null context starts nothing; the type given here is what onCreate reads from
        // RECHARGE_TYPE.
        if (context != null) {
            Intent intent = new Intent(context, RechargeActivity.class);
            intent.putExtra(RECHARGE_TYPE, rechargeType);
            context.startActivity(intent);
        }
    }
}
