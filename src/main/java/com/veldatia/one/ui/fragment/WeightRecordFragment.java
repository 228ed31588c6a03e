/*
 * Starts the ruler at the record's weight, or at a fallback from the user profile, with range and
 * value in the chosen unit, and copies the ruler value into the weight text. Send checks that text
 * against the record through needUpdate. Only for a change or a new entry does it convert the text
 * to kilograms and hand it, with the date, to the helper. EventBus registration spans onCreateView
 * to onDestroyView so the success event can close the dialog.
 */
package com.veldatia.one.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.veldatia.core.util.ArithmeticUtil;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.one.R;
import com.veldatia.one.event.RefreshWeightPhotoEvent;
import com.veldatia.one.model.User;
import com.veldatia.one.model.mine.WeightRecord;
import com.veldatia.one.utils.WeightRecordHelper;
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.utils.NumberUtils;
import com.belnofen.common_library.utils.WeightUnitManager;
import com.belnofen.common_library.widgets.BooheeRulerView;

import de.greenrobot.event.EventBus;

/**
 * Bottom dialog for entering the user's own weight for one date on a ruler. Sending posts the
 * weight through WeightRecordHelper; when the post succeeds the change listener runs and the
 * dialog closes.
 */
public class WeightRecordFragment extends BaseDialogFragmentV2 {

    private BooheeRulerView    ruler;
    private TextView           tvWeight;
    private TextView           tvDate;
    private TextView           tvUnit;
    /**
     * Date of the entry. It is passed to the helper and shown by updateDate as today, yesterday or
     * a full date.
     */
    private String             record_on;
    /**
     * Record being edited, or null for a new entry. It supplies the starting weight and the value
     * needUpdate compares against.
     */
    private WeightRecord       mRecord;
    private boolean            isShowBindScale;
    private WeightRecordHelper mHelper;

    public static WeightRecordFragment newInstance(WeightRecord record, String recordOn) {
        return newInstance(record, recordOn, false);
    }

    public static WeightRecordFragment newInstance(WeightRecord record, String recordOn, boolean isShowBindScale) {
        WeightRecordFragment fragment = new WeightRecordFragment();
        fragment.mRecord = record;
        fragment.record_on = recordOn;
        fragment.isShowBindScale = isShowBindScale;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created on each attach and null before it, which sendRequest checks.
        mHelper = new WeightRecordHelper(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_weight_record, container, false);
        ruler = v.findViewById(R.id.ruler);
        tvWeight = v.findViewById(R.id.tv_weight);
        tvDate = v.findViewById(R.id.tv_date);
        tvUnit = v.findViewById(R.id.tv_unit);
        v.findViewById(R.id.iv_close).setOnClickListener(view -> dismiss());
        v.findViewById(R.id.tv_send).setOnClickListener(view -> {
            // Sending happens only if something changed; otherwise send just closes the dialog.
            if (needUpdate()) {
                sendRequest();
            } else {
                dismiss();
            }
        });
        // Register without a guard, paired with the unregister in onDestroyView; EventBus throws
        // if the same subscriber registers twice.
        EventBus.getDefault().register(this);
        removeDialogPadding();
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateDate(record_on);
        BooheeRulerView.OnValueChangeListener listener = value -> {
            // The ruler may still report after the dialog is removed, and the update is skipped
            // then.
            if (isRemoved()) {
                return;
            }
            tvWeight.setText(String.valueOf(value));
        };
        // The ruler's range follows the unit setting, as in the other weight dialogs.
        if (WeightUnitManager.INSTANCE.getWeightUnit(getContext())) {
            // The jin range of 50 to 400 is the kilogram range of 25 to 200 doubled, matching the
            // halving in sendRequest; the start weight goes through the unit conversion.
            ruler.init(50f, 400f, WeightUnitManager.INSTANCE.getWeight(getContext(), getWeight(mRecord)), 1f, 10, listener);
        } else {
            ruler.init(25.0f, 200.0f, getWeight(mRecord), 1f, 10, listener);
        }
        // The text starts from ruler.getValue rather than from the start weight, so it matches the
        // value the ruler settled on.
        tvWeight.setText(String.valueOf(ruler.getValue()));
        tvUnit.setText(WeightUnitManager.INSTANCE.weightUnit(getContext()));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            // Transparent background, bottom gravity, full width and slide animation, set up the
            // same way as in ScaleRecordFragment.
            window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.BOTTOM;
            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wlp);
            window.setWindowAnimations(R.style.DialogBottomInOut);
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The large-image screen deleted the record's photo.
        if (requestCode == WeightRecordHelper.REQUEST_SHOW && resultCode == Activity.RESULT_OK && mRecord != null) {
            // Only the record's photo list is cleared; this dialog shows no image, so nothing is
            // redrawn.
            mRecord.photos = null;
        }
    }

    /** The helper's post succeeded. */
    public void onEventMainThread(RefreshWeightPhotoEvent event) {
        callChangeListener();
        // dismissAllowingStateLoss is used because the event may arrive after the host has saved
        // its state.
        dismissAllowingStateLoss();
    }

    private void updateDate(String date) {
        // Today and yesterday get labels by name; any other date is reformatted into a
        // year-month-day pattern.
        if (DateFormatUtils.isToday(date)) {
            tvDate.setText("今天");
        } else if (DateFormatUtils.isYeterday(date)) {
            tvDate.setText("昨天");
        } else {
            tvDate.setText(DateFormatUtils.string2String(date, "yyyy年M月d日"));
        }
    }

    /** The record's weight, else the user's latest weight, else 50. */
    private float getWeight(WeightRecord record) {
        // Example: a record weight of 0 or 250 is out of range, so a user latest_weight of 62.5 is
        // used instead; if that is also outside 30 to 200, the result is 50.
        float weight = record != null ? ArithmeticUtil.safeParseFloat(record.weight) : 0.0f;
        User user = UserRepository.getUser();
        if (!isWeightValid(weight) && user != null) {
            weight = user.latest_weight;
        }
        if (!isWeightValid(weight)) {
            weight = 50;
        }
        return weight;
    }

    private boolean isWeightValid(float weight) {
        // Both bounds are inclusive: 30 and 200 pass, 29.9 does not.
        return weight >= 30f && weight <= 200;
    }

    private boolean needUpdate() {
        // A new entry, or a weight text that is not yet set, always counts as changed and is sent.
        if (mRecord == null || TextUtils.isEmpty(tvWeight.getText())) return true;
        String weight = tvWeight.getText().toString();
        if (WeightUnitManager.INSTANCE.getWeightUnit(getContext())) {
            // The ruler shows jin; compare in kilograms as the record is kept.
            weight = NumberUtils.formatFloatWithOneDouble(Float.valueOf(weight) / 2);
            return ArithmeticUtil.safeParseFloat(weight) != ArithmeticUtil.safeParseFloat(mRecord.weight);
        }
        // In kilograms the two texts are compared exactly as strings, so "60.0" and "60" count as
        // different and the weight is sent.
        return !weight.equals(mRecord.weight);
    }

    private void sendRequest() {
        // Without a helper, before attach, send does nothing, not even close the dialog.
        if (mHelper == null) return;
        String weight = tvWeight.getText().toString();
        if (WeightUnitManager.INSTANCE.getWeightUnit(getContext())) {
            // The ruler shows jin (half kilograms); the record is kept in kilograms.
            weight = NumberUtils.formatFloatWithOneDouble(Float.valueOf(weight) / 2);
        }
        // Sent under the "record" kind with the kilogram text and the entry date; success comes
        // back as RefreshWeightPhotoEvent.
        mHelper.sendRequest("record", weight, record_on, null, null, null);
    }
}
