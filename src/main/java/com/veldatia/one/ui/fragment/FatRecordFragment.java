/*
 * The ruler writes each new value into percent and the label. The send button builds a
 * WeightRecord for today from percent and the stored user's latest weight, and WeightRecordHelper
 * posts it. The dialog closes itself only when a RefreshWeightPhotoEvent arrives, which it listens
 * for between onCreateView and onDestroyView. The close icon dismisses without sending.
 */
package com.veldatia.one.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.one.R;
import com.veldatia.one.event.RefreshWeightPhotoEvent;
import com.veldatia.one.model.User;
import com.veldatia.one.model.mine.WeightRecord;
import com.veldatia.one.utils.WeightRecordHelper;
import com.belnofen.common_library.base.BaseDialogFragment;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.widgets.BooheeRulerView;

import de.greenrobot.event.EventBus;

import java.util.Date;

/**
 * Bottom dialog for the user to record today's body-fat percent from a ruler; the weight sent
 * with it is the user's latest weight. The parent account's twin is ParentFatRecordFragment.
 */
public class FatRecordFragment extends BaseDialogFragment {

    private TextView           tvWeight;
    private BooheeRulerView    ruler;
    /** The last ruler value, sent as bodyfat; 20 until the ruler reports a change. */
    private float              percent = 20f;
    /**
     * Created in onAttach for this fragment. sendRequest does nothing while it is still null.
     */
    private WeightRecordHelper mHelper;

    public static FatRecordFragment newInstance() {
        return new FatRecordFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mHelper = new WeightRecordHelper(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fat_record, container, false);
        tvWeight = view.findViewById(R.id.tv_weight);
        ruler = view.findViewById(R.id.ruler);
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_send).setOnClickListener(v -> sendRequest());
        // Registered here and unregistered in onDestroyView, so the subscription follows the
        // view's life. onEventMainThread must stay public for EventBus to find it.
        EventBus.getDefault().register(this);
        removeDialogPadding();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ruler starts at percent, so a recreated view resumes from the last value. The
        // callback ignores values that arrive after the fragment is removed.
        ruler.init(5, 70, percent, 1f, 10, value -> {
            if (isRemoved()) {
                return;
            }
            percent = value;
            tvWeight.setText(String.valueOf(value));
        });
        // Shows the starting value before the ruler reports any change, e.g. "20.0" for a new
        // dialog.
        tvWeight.setText(String.valueOf(percent));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is shown embedded rather than as a dialog, and the
        // window setup is then skipped.
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            // A fully transparent window background, so only the layout's own drawing shows. The
            // window then sits at the bottom, spans the width and is as tall as its content.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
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

    /** The helper's post succeeded. */
    public void onEventMainThread(RefreshWeightPhotoEvent event) {
        dismissAllowingStateLoss();
    }

    private void sendRequest() {
        if (mHelper == null) {
            return;
        }
        User user = UserRepository.getUser();
        WeightRecord record = new WeightRecord();
        // Concatenation turns the number into text, e.g. 65.5 becomes "65.5". With no stored user
        // the weight is sent as "0.0".
        record.weight = (user == null ? 0f : user.latest_weight) + "";
        record.bodyfat = percent + "";
        record.source = WeightRecord.SOURCE_SCALE;
        // Always today's date in yyyy-MM-dd form, so this dialog cannot record for another day.
        record.record_on = DateFormatUtils.date2string(new Date(), "yyyy-MM-dd");
        mHelper.recordFat(record, "", "");
    }
}
