/*
 * Turns each UploadFood into a row of a multitype RecyclerView list showing the rounded calories,
 * amount and unit, name and thumbnail, and gives the row two click targets. A tap on the row hands
 * the food to the OnItemClickListener passed to the constructor. A tap on the small icon opens a
 * confirmation dialog that asks FoodApi to delete the food by id. After a successful reply, it
 * removes the matching item from the adapter's list. Each listener captures the food bound at that
 * moment, so every rebind of a recycled holder replaces both listeners.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.FoodApi;
import com.veldatia.one.model.UploadFood;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.utils.FoodUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

import org.json.JSONObject;

public class MyUploadFoodViewBinder extends ItemViewBinder<UploadFood, SimpleRcvViewHolder> {

    /**
     * May be null, in which case a row tap only records the click for analytics.
     */
    private OnItemClickListener onItemClickListener;

    public MyUploadFoodViewBinder(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_add_food_list, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull UploadFood food) {

        // Set on every bind rather than in onCreateViewHolder because the listener must capture
        // the food currently shown in this recycled holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(food);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ImageView civ_title = (ImageView) holder.getView(R.id.civ_icon);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        ImageView iv_health_light = (ImageView) holder.getView(R.id.iv_light);
        TextView tv_calory = (TextView) holder.getView(R.id.tv_calory);
        TextView tv_unit = (TextView) holder.getView(R.id.tv_unit);

        // Rounded to a whole number for display, so 52.5 shows as 53 and 52.4 as 52.
        tv_calory.setText(String.valueOf(Math.round(food.calory)));
        // The leading space separates this text from the calorie number, then amount fills %1$s
        // and the unit text from FoodUtils.getUnit fills %2$s.
        tv_unit.setText(String.format(" 千卡/%1$s%2$s", food.amount, FoodUtils.getUnit(food.unit_name, false)));
        tv_name.setText(food.food_name);
        ImageLoaderProxy.load(civ_title.getContext(), food.thumb_img_url, R.drawable.img_default_food, civ_title);
        // The light icon is reused as a delete button here: its background becomes the delete
        // drawable and its click opens the confirmation for this food.
        iv_health_light.setBackgroundResource(R.drawable.icom_food_delete);
        iv_health_light.setOnClickListener(new DelListener(food));

    }

    public interface OnItemClickListener {

        void onClick(UploadFood uploadFood);
    }

    /**
     * Holds the food from bind time and asks the user to confirm before sending the delete request
     * for it.
     */
    private class DelListener implements View.OnClickListener {

        private UploadFood food;

        public DelListener(UploadFood food) {
            this.food = food;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(final View v) {
            // The negative button has no listener, so choosing it only dismisses the dialog.
            new AlertDialog.Builder(v.getContext())
                    .setMessage("确定要删除吗？")
                    .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int id) {
                            // With no food there is no id to send, so only the dialog click is
                            // tracked and no request is made.
                            if (food == null) {
                                SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                                return;
                            }
                            // Both the request and its callback use the clicked view's context.
                            FoodApi.deleteUploadFood(food.id, v.getContext(), new JsonCallback(v.getContext()) {
                                // Becomes true only in ok, so after a failed request onFinish
                                // leaves the list unchanged.
                                private boolean deleted;

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    if (!deleted) {
                                        return;
                                    }
                                    // The row is looked up again with indexOf (equals) instead of
                                    // using the bound position, since the list may have changed
                                    // while the request ran. Both onFinish (only after ok) and ok
                                    // remove the row; whichever runs second finds -1 and returns.
                                    int index = getAdapter().getItems().indexOf(food);
                                    if (index == -1 || index >= getAdapter().getItems().size()) {
                                        return;
                                    }
                                    getAdapter().getItems().remove(index);
                                    // Notifying the single removed position lets the adapter
                                    // animate just that row and shift the rows below it up by one.
                                    getAdapter().notifyItemRemoved(index);
                                }

                                @Override
                                public void ok(JSONObject response) {
                                    super.ok(response);
                                    // Set before this method touches the list, so onFinish knows
                                    // the server accepted the delete.
                                    deleted = true;
                                    int index = getAdapter().getItems().indexOf(food);
                                    if (index == -1 || index >= getAdapter().getItems().size()) {
                                        return;
                                    }
                                    getAdapter().getItems().remove(index);
                                    getAdapter().notifyItemRemoved(index);
                                }
                            });
                            // The click is tracked once the delete call has been made, whatever
                            // its later result.
                            SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
            // Recorded as soon as the dialog is shown, independent of which button is then chosen.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

}
