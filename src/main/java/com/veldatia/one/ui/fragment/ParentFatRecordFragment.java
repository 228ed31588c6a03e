/*
 * A bottom dialog where a ruler sets a body-fat value for a parent account's scale user. The
 * ruler's change listener copies each value into percent and tvWeight. Send builds a WeightRecord
 * from the user's last weight, that percent and today's date, and hands it to
 * WeightRecordHelper.recordFat with the user's role credentials. The close icon dismisses the
 * dialog.
 */
package com.veldatia.one.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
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

import com.veldatia.core.app.AppResourcesManager;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.one.R;
import com.veldatia.one.model.mine.WeightRecord;
import com.veldatia.one.utils.WeightRecordHelper;
import com.belnofen.common_library.base.BaseDialogFragment;
import com.belnofen.common_library.utils.AccountManager;
import com.belnofen.common_library.widgets.BooheeRulerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Date;

public class ParentFatRecordFragment extends BaseDialogFragment {
    public static final String TAG = "FatRecordFragment";

    @BindView(R.id.tv_weight)
    TextView tvWeight;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.ruler)
    BooheeRulerView ruler;

    @BindView(R.id.tv_send)
    TextView        tvSend;

    /**
     * Latest ruler value, sent as bodyfat; it stays 20 until the ruler reports a change.
     */
    float            percent = 20f;
    private WeightRecordHelper mHelper;


    public static ParentFatRecordFragment newInstance() {
        ParentFatRecordFragment fragment = new ParentFatRecordFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both onAttach overloads can run for one attach, so initHelper creates the helper only
        // when none exists.
        initHelper();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initHelper();
    }

    private void initHelper() {
        if (mHelper == null) {
            mHelper = new WeightRecordHelper(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fat_record, container, false);
        ButterKnife.bind(this, view);
        removeDialogPadding();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Text, ruler indicator and send button take the parent theme color at full opacity.
        tvWeight.setTextColor(AppResourcesManager.INSTANCE.getParentThemeColor(1.0f));
        tvUnit.setTextColor(AppResourcesManager.INSTANCE.getParentThemeColor(1.0f));
        ruler.setIndicatorColor(AppResourcesManager.INSTANCE.getParentThemeColor(1.0f));
        tvSend.setBackgroundColor(AppResourcesManager.INSTANCE.getParentThemeColor(1.0f));

        ruler.init(5, 70, 20, 1f, 10, new BooheeRulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                // Changes that arrive after the fragment is removed are ignored, so the bound
                // views are not touched.
                if (isRemoved()) {
                    return;
                }
                updateWeightView(value);
            }
        });
    }

    @OnClick({
            com.veldatia.boohee_shop.R.id.iv_close, R.id.tv_send
    })
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case com.veldatia.boohee_shop.R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_send:
                sendRequest();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Anchors the dialog to the bottom at full width and content height, with a transparent
        // background and slide animation.
        Dialog dialog = getDialog();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        final WindowManager.LayoutParams dialogParams = dialog.getWindow().getAttributes();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        dialogParams.gravity = Gravity.BOTTOM;
        dialogParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(dialogParams);
        window.setWindowAnimations(R.style.DialogBottomInOut);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void updateWeightView(float value) {
        percent = value;
        // Shows the raw float, e.g. 23f is displayed as "23.0".
        tvWeight.setText(String.valueOf(value));
    }

    /**
     * The dialog is not dismissed here; the record carries source 1 and today's "yyyy-MM-dd" date
     * along with the scale user's last weight.
     */
    private void sendRequest() {
        if (mHelper == null || tvWeight == null) {
            return;
        }
        WeightRecord record = new WeightRecord();
        record.weight = AccountManager.getScaleUserModel().getLastWidget() + "";
        record.bodyfat = percent + "";
        record.source = 1;
        Date date = new Date();
        record.record_on = DateFormatUtils.date2string(date, "yyyy-MM-dd");
        mHelper.recordFat(record, AccountManager.getScaleUserModel().getRole_user_key(), AccountManager.getScaleUserModel().getRole_token());
    }


}
