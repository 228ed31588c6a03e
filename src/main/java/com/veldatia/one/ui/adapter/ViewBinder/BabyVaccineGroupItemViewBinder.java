package com.veldatia.one.ui.adapter.ViewBinder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.model.BabyVaccineGroup;
import com.veldatia.one.ui.BrowserActivity;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

import org.json.JSONObject;

/**
 * One vaccine row. Tapping the checkbox toggles the shot record on the server, and tapping the row
 * opens the vaccine's detail page.
 */
public class BabyVaccineGroupItemViewBinder extends ItemViewBinder<BabyVaccineGroup.BabyVaccineGroupItem, SimpleRcvViewHolder> {

    /**
     * Sent with every shot-record request. It must be set before any checkbox is tapped, or the
     * int default 0 is sent.
     */
    private int babyId;

    public void setBabyId(int babyId) {
        this.babyId = babyId;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.view_baby_vaccine_group_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder,
                                    @NonNull final BabyVaccineGroup.BabyVaccineGroupItem item) {
        final CheckBox cbShotVaccine = holder.getView(R.id.cb_shot_vaccine);
        TextView tvVaccineName = holder.getView(R.id.tv_vaccine_name);
        TextView tvVaccineType = holder.getView(R.id.tv_vaccine_type);
        TextView tvShotInfo = holder.getView(R.id.tv_shot_info);
        TextView tvVaccineDescribe = holder.getView(R.id.tv_vaccine_describe);
        TextView tvReplaceVaccine = holder.getView(R.id.tv_replace_vaccine);
        LinearLayout llReplaceVaccine = holder.getView(R.id.ll_replace_vaccine);
        View dividerShort = holder.getView(R.id.view_divide_line_shot);
        View dividerLong = holder.getView(R.id.view_divide_line_long);

        cbShotVaccine.setChecked(item.checked);
        tvVaccineName.setText(item.name + "");
        if (TextUtils.equals("must", item.type)) {
            tvVaccineType.setText("必打");
            tvVaccineType.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.shape_corner_border_green_fill));
        } else if (TextUtils.equals("option", item.type)) {
            tvVaccineType.setText("自费");
            tvVaccineType.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.shape_corner_border_gray_fill));
        }
        tvShotInfo.setText(item.shot_info);
        tvVaccineDescribe.setText(item.detail + "");
        // The replacement-note row is hidden when the note is null or empty.
        if (TextUtils.isEmpty(item.replace_note)) {
            llReplaceVaccine.setVisibility(View.GONE);
        }else {
            llReplaceVaccine.setVisibility(View.VISIBLE);
            tvReplaceVaccine.setText(item.replace_note);
        }
        // The last item of a group gets the long divider and the others the short one. Both views
        // are set on every bind because holders are recycled.
        if (item.isGroupLastOne) {
            dividerShort.setVisibility(View.GONE);
            dividerLong.setVisibility(View.VISIBLE);
        } else {
            dividerShort.setVisibility(View.VISIBLE);
            dividerLong.setVisibility(View.GONE);
        }

        cbShotVaccine.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // A rapid second tap is ignored but still reported to analytics.
                if (ViewUtils.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                // A CheckBox toggles itself on click, so this puts it back to the model state. The
                // box changes only after the server confirms and the adapter rebinds.
                cbShotVaccine.setChecked(item.checked);
                putVaccineShotRecord(holder.itemView.getContext(), item);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                BrowserActivity.comeOnBaby(holder.itemView.getContext(), "疫苗介绍", item.detail_url);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    /**
     * Requests the opposite of the current checked state. The model flips only when the response
     * has success == 1. A failure shows the message and leaves the state unchanged.
     */
    private void putVaccineShotRecord(Context context, final BabyVaccineGroup.BabyVaccineGroupItem vaccineItem) {
        RecordApi.putBabyVaccineShotRecord(context, babyId, vaccineItem.id, !vaccineItem.checked, vaccineItem.shot_seq, new JsonCallback(context) {
            @Override
            public void ok(JSONObject object) {
                int success = object.optInt("success");
                if (success == 1) {
                    vaccineItem.checked = !vaccineItem.checked ? true : false;
                    // A full rebind redraws every checkbox from its model value.
                    getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void fail(String message) {
                BHToastUtil.show(message);
            }
        });

    }

}
