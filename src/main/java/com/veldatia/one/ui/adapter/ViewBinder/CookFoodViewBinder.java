/*
 * Binds a user-made dish row with its photo, name and per-serving calories, and turns the
 * health-light slot into a delete button. Tapping the row passes the dish to the listener given at
 * construction. Tapping delete opens a confirm dialog. Confirming calls FoodApi to delete the dish
 * on the server, and only once that request succeeds is the dish removed from the adapter's item
 * list with a removal animation.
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
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.FoodApi;
import com.veldatia.one.model.CustomCookItem;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

import org.json.JSONObject;

public class CookFoodViewBinder extends ItemViewBinder<CustomCookItem, SimpleRcvViewHolder> {

    private OnItemClickListener onItemClickListener;

    public CookFoodViewBinder(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_add_custom_cook_list, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final SimpleRcvViewHolder holder,
                                    @NonNull final CustomCookItem cook) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(cook);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        ImageView civIcon = holder.getView(R.id.civ_icon);
        if (!TextUtils.isEmpty(cook.photo)) {
            String url = cook.photo.contains("http://") || cook.photo.contains("https://")
                    ? cook.photo : "http://" + cook.photo;
            ImageLoaderProxy.load(civIcon.getContext(), url, R.drawable.img_default_food, civIcon);
        }

        TextView tvName = holder.getView(R.id.text_name);
        tvName.setText(cook.name);

        TextView tvCalory = holder.getView(R.id.tv_calory);
        // The %.1f format keeps one decimal, so 123.45 shows as 123.5, followed by the per-serving
        // unit text.
        tvCalory.setText(String.format("%.1f 千卡/份", cook.calory));

        ImageView iv_health_light = holder.getView(R.id.iv_light);
        // The health-light view is reused as the delete control. Its background becomes the delete
        // icon, and it gets its own listener bound to this dish.
        iv_health_light.setBackgroundResource(R.drawable.icom_food_delete);
        iv_health_light.setOnClickListener(new DelListener(cook));
    }

    public interface OnItemClickListener {
        void onClick(CustomCookItem cook);
    }

    /**
     * Holds the dish captured at bind time, so confirming deletes that dish even if the row has
     * since been rebound to another.
     */
    private class DelListener implements View.OnClickListener {

        private CustomCookItem food;

        public DelListener(CustomCookItem food) {
            this.food = food;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(final View v) {
            // Builds the confirm dialog. Its negative button has no listener, so that button only
            // dismisses the dialog.
            new android.app.AlertDialog.Builder(v.getContext()).setMessage("确定要删除吗？")
                    .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int id) {
                            // A null dish closes the dialog with only the tracking call.
                            if (food == null) {
                                SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                                return;
                            }
                            FoodApi.deleteSingleCustomCook(food.id, v.getContext(),
                                    new JsonCallback(v.getContext()) {
                                        // Set by ok, so that onFinish can tell a successful
                                        // request from a failed one.
                                        private boolean succeeded;

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                            // Runs after the request ends. It removes the dish
                                            // only if ok ran and indexOf still finds the dish in
                                            // the list, and it does nothing after a failure.
                                            int index = getAdapter().getItems().indexOf(food);
                                            if (succeeded && index != -1 && index < getAdapter().getItems().size()) {
                                                getAdapter().getItems().remove(index);
                                                getAdapter().notifyItemRemoved(index);
                                            }
                                        }

                                        @Override
                                        public void ok(JSONObject object) {
                                            super.ok(object);
                                            succeeded = true;
                                            // The dish is found by indexOf when the response
                                            // arrives rather than by its bound position, because
                                            // rows may have moved while the request was pending.
                                            // notifyItemRemoved then animates just that row.
                                            int index = getAdapter().getItems().indexOf(food);
                                            if (index != -1 && index < getAdapter().getItems().size()) {
                                                getAdapter().getItems().remove(index);
                                                getAdapter().notifyItemRemoved(index);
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
