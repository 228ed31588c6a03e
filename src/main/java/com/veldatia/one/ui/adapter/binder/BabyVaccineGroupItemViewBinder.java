/*
 * Binds one vaccine row inside a group: name, a must/optional tag, shot info, description, an
 * optional replacement note, a divider chosen by whether the row ends its group, and the actual
 * inoculation date when the row is checked. Tapping the checkbox on a checked row sends a delete
 * request and flips item.checked only on success. On an unchecked row, the tap opens the shared
 * dialog instead. putVaccineShotRecord applies a finished dialog result by flipping the flag or
 * just refreshing. babyId and birthday must be set on this binder beforehand, since the delete
 * request and the dialog read them.
 */
package com.veldatia.one.ui.adapter.binder;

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

import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.TextUtil;
import com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener;
import com.veldatia.core.util.extensionfunc.VIewExKt;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.ui.dialog.BabyVaccineDialogFragment;
import com.veldatia.core.app.BaseActivity;
import com.belnofen.common_library.model.other.BabyVaccineGroup;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.utils.ViewUtils;

import me.drakeet.multitype.ItemViewBinder;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 宝宝疫苗组分组项
 */
public class BabyVaccineGroupItemViewBinder extends ItemViewBinder<BabyVaccineGroup.BabyVaccineGroupItem, SimpleRcvViewHolder> {

    /**
     * Sent with delete requests; it stays 0 until setBabyId is called.
     */
    private int babyId;
    /**
     * While this is null or empty, taps on the checkbox or the date row open no dialog.
     */
    public String birthday;
    /**
     * A single dialog instance is shared by every row this binder shows.
     */
    private BabyVaccineDialogFragment babyVaccineDialogFragment;

    public void setBabyId(int babyId) {
        this.babyId = babyId;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Each new holder replaces the shared dialog, so every row's clicks use the instance
        // created most recently.
        babyVaccineDialogFragment = BabyVaccineDialogFragment.Companion.newInstance();
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.view_baby_vaccine_group_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull BabyVaccineGroup.BabyVaccineGroupItem item) {
        CheckBox cbShotVaccine = holder.getView(R.id.cb_shot_vaccine);
        TextView tvVaccineName = holder.getView(R.id.tv_vaccine_name);
        TextView tvVaccineType = holder.getView(R.id.tv_vaccine_type);
        TextView tvShotInfo = holder.getView(R.id.tv_shot_info);
        TextView tvVaccineDescribe = holder.getView(R.id.tv_vaccine_describe);
        TextView tvReplaceVaccine = holder.getView(R.id.tv_replace_vaccine);
        TextView tvInoculationDate = holder.getView(R.id.tv_inoculation_date);

        LinearLayout llReplaceVaccine = holder.getView(R.id.ll_replace_vaccine);
        LinearLayout llInoculationDate = holder.getView(R.id.ll_inoculation_date);

        View viewDivideLineShot = holder.getView(R.id.view_divide_line_shot);
        View viewDivideLineLong = holder.getView(R.id.view_divide_line_long);

        // The actual-date row is tied to the checked state; unchecked rows hide it.
        llInoculationDate.setVisibility(item.checked ? View.VISIBLE : View.GONE);
        if (TextUtil.isEmpty(item.inoculate_date)) {
            tvInoculationDate.setText("实际接种日：未设置");
        } else {
            tvInoculationDate.setText("实际接种日：" + item.inoculate_date);
        }
        cbShotVaccine.setChecked(item.checked);

        tvVaccineName.setText("" + item.name);

        // Only the types "must" and "option" set the tag; any other type leaves the tag's text and
        // background as they were.
        if (TextUtils.equals("must", item.type)) {
            tvVaccineType.setText("必打");
            tvVaccineType.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.shape_corner_border_green_fill_baby));
        } else if (TextUtils.equals("option", item.type)) {
            tvVaccineType.setText("自费");
            tvVaccineType.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.shape_corner_border_gray_fill));
        }

        tvShotInfo.setText(item.shot_info);
        tvVaccineDescribe.setText("" + item.detail);

        // An empty replacement note hides its whole block; otherwise the block is shown with the
        // note.
        if (TextUtils.isEmpty(item.replace_note)) {
            llReplaceVaccine.setVisibility(View.GONE);
        } else {
            llReplaceVaccine.setVisibility(View.VISIBLE);
            tvReplaceVaccine.setText(item.replace_note);
        }

        // The last row of a group gets the long divider to separate it from the next group; every
        // other row gets the short one.
        if (item.isGroupLastOne) {
            viewDivideLineShot.setVisibility(View.GONE);
            viewDivideLineLong.setVisibility(View.VISIBLE);
        } else {
            viewDivideLineShot.setVisibility(View.VISIBLE);
            viewDivideLineLong.setVisibility(View.GONE);
        }

        VIewExKt.setOnAvoidMultipleClickListener(cbShotVaccine, new OnAvoidMultipleClickListener() {
            @Override
            public void avoidMultipleClickListener(@NotNull View v) {
                // A second guard on top of the multiple-click listener, so rapid taps return
                // without doing anything.
                if (ViewUtils.isFastDoubleClick()) {
                    return;
                }
                // CheckBox toggles itself before the listener runs, so this resets it to the model
                // state. The box only changes once item.checked changes and the adapter rebinds.
                cbShotVaccine.setChecked(item.checked);
                // A checked item means undoing a shot, which goes straight to the server. An
                // unchecked item opens the dialog with false, marking it as a checkbox action
                // rather than a date edit.
                if (item.checked) {
                    deleteVaccineShotRecord(holder.itemView.getContext(), item);
                } else {
                    if (!TextUtils.isEmpty(birthday)) {
                        // The cast requires the list to be hosted in a BaseActivity; any other
                        // context throws ClassCastException here.
                        babyVaccineDialogFragment.show(((BaseActivity) holder.itemView.getContext()).getSupportFragmentManager(), "babyVaccineDialogFragment", item, false, birthday);
                    }
                }
            }
        });

        VIewExKt.setOnAvoidMultipleClickListener(llInoculationDate, new OnAvoidMultipleClickListener() {
            @Override
            public void avoidMultipleClickListener(@NotNull View v) {
                // Passing true makes the later result count as a date edit, so the checked state
                // is left alone.
                if (!TextUtils.isEmpty(birthday)) {
                    babyVaccineDialogFragment.show(((BaseActivity) holder.itemView.getContext()).getSupportFragmentManager(), "babyVaccineDialogFragment", item, true, birthday);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere else on the row opens the item's detail_url in the browser
                // screen under the title "疫苗介绍".
                BrowserActivity.comeOnBaby(holder.itemView.getContext(), "疫苗介绍", item.detail_url, ContextCompat.getColor(MyApplication.getContext(), R.color.common_color_8CD7D1));
            }
        });
    }

    /**
     * 处理疫苗打卡记录
     *
     * @param isDateClick  是否是 【实际接种日】 点击
     */
    public void putVaccineShotRecord(int isFinish, BabyVaccineGroup.BabyVaccineGroupItem item, boolean isDateClick) {
        // Only isFinish == 1 has any effect. A date edit just rebinds to show the new date. A
        // checkbox result flips checked, so an unchecked row becomes checked and its date row
        // appears on rebind.
        if (isFinish == 1) {
            if (isDateClick) {
                getAdapter().notifyDataSetChanged();
            } else {
                item.checked = !item.checked;
                getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * 删除疫苗打卡记录
     */
    private void deleteVaccineShotRecord(Context context, BabyVaccineGroup.BabyVaccineGroupItem vaccineItem) {
        // item.checked is changed only inside the success branch below, so a failed or rejected
        // request leaves the row checked.
        RecordApi.putBabyVaccineShotRecord(context, babyId, vaccineItem.id, false, vaccineItem.shot_seq, "", new OkHttpCallback() {
            @Override
            public void ok(JSONObject object) {
                // Any success value other than 1 leaves the row unchanged and shows no message.
                if (object.optInt("success") == 1) {
                    vaccineItem.checked = !vaccineItem.checked;
                    // notifyDataSetChanged rebinds every row, not just this one.
                    getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void fail(String msg) {
                // The failure message is shown as a toast, and the item keeps its checked state.
                BHToastUtil.show(msg);
            }
        });
    }
}
