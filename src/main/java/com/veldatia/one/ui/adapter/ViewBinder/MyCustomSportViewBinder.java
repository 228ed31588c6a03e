/*
 * Lists the user's custom sport entries using the food list row layout: a name, rounded calories
 * and a per-amount unit label, with the light icon turned into a delete button. Tapping a row
 * hands its entry to the callback given at construction. Delete goes through a confirmation dialog
 * and then a server call. Only when the server answers ok is the entry removed from the adapter's
 * list and the removal animated.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.FoodApi;
import com.veldatia.one.model.CustomSport;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

import org.json.JSONObject;

public class MyCustomSportViewBinder extends ItemViewBinder<CustomSport, SimpleRcvViewHolder> {

    /**
     * Supplied by the owner and may be null; row taps are then only reported to analytics.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClick(CustomSport customSport);
    }

    public MyCustomSportViewBinder(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    @NonNull
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull final LayoutInflater inflater, @NonNull final ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_add_food_list, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final SimpleRcvViewHolder holder, @NonNull final CustomSport customSport) {
        ImageView view = holder.getView(R.id.civ_icon);

        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_calory = holder.getView(R.id.tv_calory);
        TextView tv_unit = holder.getView(R.id.tv_unit);
        ImageView iv_health_light = holder.getView(R.id.iv_light);

        tv_name.setText(customSport.activity_name);
        // Calorie text is parsed as a float and rounded to a whole number, so 152.6 shows as 153;
        // an empty or null value shows 0.
        if (!TextUtils.isEmpty(customSport.calory)) {
            tv_calory.setText(Math.round(Float.parseFloat(customSport.calory)) + "");
        } else {
            tv_calory.setText("0");
        }
        // Amount and unit name directly follow the fixed prefix, so amount 30 with unit min gives
        // " 千卡/30min".
        tv_unit.setText(String.format(" 千卡/%1$s%2$s", customSport.amount, customSport.unit_name));

        iv_health_light.setBackgroundResource(R.drawable.ic_delete_grey);
        // A new listener on each bind ties the delete action to the entry shown now, since the
        // holder may have shown another entry before.
        iv_health_light.setOnClickListener(new DelListener(customSport));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(customSport);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Holds one entry and runs the confirm-then-delete flow for it; the cancel button has no
     * handler and only closes the dialog.
     */
    private class DelListener implements View.OnClickListener {
        private CustomSport customSport;

        public DelListener(CustomSport customSport) {
            this.customSport = customSport;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(final View v) {
            new AlertDialog.Builder(v.getContext()).setMessage("确定要删除吗？").setPositiveButton("删除",
                    new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int id) {

                            // The request is sent only after the delete button is pressed, and the
                            // list stays unchanged until the server replies.
                            FoodApi.deleteCustomActivities(customSport.id, v.getContext(), new JsonCallback(v.getContext()) {
                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                }

                                @Override
                                public void ok(JSONObject object) {
                                    super.ok(object);

                                    // The entry is looked up again instead of reusing a bind
                                    // position, because rows may have moved while the request was
                                    // out. indexOf gives -1 if the entry is already gone, and the
                                    // range check then skips the removal.
                                    int position = getAdapter().getItems().indexOf(customSport);
                                    if (position >= 0 && position < getAdapter().getItems().size()) {
                                        getAdapter().getItems().remove(position);
                                        // Notifying one removal right after changing the list
                                        // keeps the adapter's count and its list in step.
                                        getAdapter().notifyItemRemoved(position);
                                    }
                                }
                            });
                            SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                        }
                    }).setNegativeButton("取消", null).show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
