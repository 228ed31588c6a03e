/*
 * Shows a bottom dialog where the user picks how many days ahead the baby vaccine reminder fires,
 * from the same day up to seven days early. initView reads the saved index from OnePreference, and
 * a RecyclerView lists the eight labels with the row at that index highlighted. Tapping a row only
 * changes mSelectDate and redraws the list. Confirm writes the index back to OnePreference, calls
 * callChangeListener and dismisses; cancel dismisses without saving.
 */
package com.veldatia.one.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.one.R;
import com.belnofen.common_library.base.BaseDialogFragment;
import com.belnofen.common_library.common.OnePreference;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BabyVaccineReminderDatePickFragment extends BaseDialogFragment {

    public static final String TAG = "BabyVaccineReminderDatePickFragment";

    @BindView(R.id.rv_reminder_date)
    RecyclerView rvReminderDate;

    /**
     * Index into dateArray of the highlighted row, and the exact value persisted on confirm, so 0
     * stands for the first label.
     */
    private int mSelectDate;
    /**
     * The position of each label is what gets stored, so reordering or inserting entries would
     * change the meaning of values already saved.
     */
    private String[] dateArray = {"当天", "提前1天", "提前2天", "提前3天", "提前4天", "提前5天", "提前6天", "提前7天"};

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // An out-of-range index, e.g. a stored preference of 9 read back in initView, is
                // not written, so only 0 to 7 reach the preference; callChangeListener still runs
                // either way.
                if (mSelectDate >= 0 && mSelectDate < dateArray.length) {
                    OnePreference.setBabyVaccineReminderDate(mSelectDate);
                }
                callChangeListener();
                dismiss();
                break;
        }
        // Runs for both buttons, after dismiss has been called.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static BabyVaccineReminderDatePickFragment newInstance() {
        return new BabyVaccineReminderDatePickFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_baby_vaccine_reminder_date_pick, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Turns the dialog into a full-width sheet pinned to the bottom edge with a transparent
        // window background, so the inflated layout supplies the visible look; a null window
        // leaves the default dialog styling.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.DialogBottomInOut);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initView() {
        // Must be set before the adapter is attached so the first bind already knows which row to
        // highlight.
        mSelectDate = OnePreference.getBabyVaccineReminderDate();
        VaccineReminderDatePickAdapter adapter = new VaccineReminderDatePickAdapter();
        rvReminderDate.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvReminderDate.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private class VaccineReminderDatePickAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_baby_vaccine_reminder_date, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // The label at the holder's adapter position fills the row.
            holder.tvReminderDate.setText(dateArray[holder.getAdapterPosition()]);
            // The selected row gets the accent colour, 18sp text and a visible check, and every
            // other row is reset to gray, 15sp and no check; both branches are needed because
            // recycled holders keep whatever styling they last had.
            if (holder.getAdapterPosition() == mSelectDate) {
                holder.tvReminderDate.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_color_8CD7D1));
                holder.tvReminderDate.setTextSize(18);
                holder.ivCheck.setVisibility(View.VISIBLE);
            } else {
                holder.tvReminderDate.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_gray));
                holder.tvReminderDate.setTextSize(15);
                holder.ivCheck.setVisibility(View.GONE);
            }
            holder.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The position is read from the holder when the click happens, not when the
                    // listener was created; notifyDataSetChanged rebinds all rows so the old check
                    // disappears and the new one shows.
                    mSelectDate = holder.getAdapterPosition();
                    notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public int getItemCount() {
            return dateArray.length;
        }

    }

    /**
     * Holds the clickable row container, the label and the check icon, found by id in
     * item_baby_vaccine_reminder_date.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rlItem;
        private TextView tvReminderDate;
        private ImageView ivCheck;

        public ViewHolder(View view) {
            super(view);
            rlItem = (RelativeLayout) view.findViewById(R.id.rl_item);
            tvReminderDate = (TextView) view.findViewById(R.id.tv_reminder_date);
            ivCheck = (ImageView) view.findViewById(R.id.iv_check);
        }
    }

}
