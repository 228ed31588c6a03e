/*
 * Binds a user-made cooked dish into a list row and lets the user delete it from both the server
 * and the list. Binding wires the row tap to the constructor's listener, loads the cover image,
 * shows name and calories per serving, and turns the iv_light view into a delete button. The
 * delete button opens a confirmation dialog; confirming calls FoodApi.deleteSingleCustomCook and,
 * after a successful response, removes the dish from the adapter's item list and notifies the
 * adapter. For a "baby" account the calorie text and delete button are hidden on every row.
 */
package com.veldatia.one.ui.adapter.binder;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener;
import com.veldatia.core.util.extensionfunc.VIewExKt;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.FoodApi;
import com.belnofen.common_library.model.other.CustomCookItem;
import com.belnofen.common_library.net.OkHttpCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class CookFoodViewBinder extends ItemViewBinder<CustomCookItem, SimpleRcvViewHolder> {

    private OnItemClickListener onItemClickListener;
    private String accountType;

    public CookFoodViewBinder(OnItemClickListener onItemClickListener, String accountType) {
        this.onItemClickListener = onItemClickListener;
        this.accountType = accountType;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_add_custom_cook_list, parent, false);
        return new SimpleRcvViewHolder(view);
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull CustomCookItem cook) {

        // The tap listener captures this bind's cook object, so it forwards the item currently
        // shown in the row.
        VIewExKt.setOnAvoidMultipleClickListener(holder.itemView, new OnAvoidMultipleClickListener() {
            @Override
            public void avoidMultipleClickListener(@NotNull View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(cook);
                }
            }
        });

        ImageView icon = holder.getView(R.id.civ_icon);
        // With a null or empty photo no image load is started for this bind.
        if (!TextUtils.isEmpty(cook.photo)) {
            String coverUrl;
            // A photo value that already contains either scheme is used unchanged; anything else
            // gets the plain http scheme prefixed.
            if (cook.photo.contains("http://") || cook.photo.contains("https://")) {
                coverUrl = cook.photo;
            } else {
                coverUrl = "http://" + cook.photo;
            }
            ImageLoaderProxy.load(icon.getContext(), coverUrl, R.drawable.img_default_food, icon);
        }
        TextView foodNameTV = holder.getView(R.id.tv_name);
        foodNameTV.setText(cook.name);
        TextView caloryTV = holder.getView(R.id.tv_calory);
        // Formats with one decimal in the default locale, which the SuppressLint annotation
        // acknowledges; e.g. 88.26 becomes 88.3 followed by the per-serving unit text.
        caloryTV.setText(String.format("%.1f 千卡/份", cook.calory));
        ImageView delIV = holder.getView(R.id.iv_light);
        // The iv_light view is used here as the delete button, and its background is set again on
        // every bind.
        delIV.setBackgroundResource(R.drawable.icom_food_delete);
        delIV.setOnClickListener(new DelListener(cook));

        if ("baby".equals(accountType)) {
            caloryTV.setVisibility(View.GONE);
            delIV.setVisibility(View.GONE);
        }
    }

    public interface OnItemClickListener {
        void onClick(CustomCookItem cook);
    }

    /**
     * Holds the dish captured at bind time so the dialog and the request act on that exact object
     * even if the row is later rebound.
     */
    private class DelListener implements View.OnClickListener {

        private CustomCookItem food;

        public DelListener(CustomCookItem food) {
            this.food = food;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Only the positive button acts; the negative button has no listener and just
            // dismisses. The outer click is tracked right after show, before the user chooses.
            new AlertDialog.Builder(v.getContext()).setMessage("确定要删除吗？")
                    .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            // A null dish only records the dialog click and sends no request.
                            if (food == null) {
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                return;
                            }
                            // Both callbacks remove the row once the server has confirmed the delete.
                            // The index is looked up again at
                            // callback time because the list may have changed during the request.
                            FoodApi.deleteSingleCustomCook(food.id, v.getContext(), new OkHttpCallback() {
                                // Set only in ok, so onFinish removes anything only after a
                                // successful response.
                                private boolean deleted;

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    // If ok already removed the dish and no equal item remains,
                                    // indexOf returns -1 and this step changes nothing.
                                    int index = getAdapter().getItems().indexOf(food);
                                    if (deleted && index != -1 && index < getAdapter().getItems().size()) {
                                        getAdapter().getItems().remove(index);
                                        getAdapter().notifyItemRemoved(index);
                                    }
                                }

                                @Override
                                public void ok(JSONObject object) {
                                    super.ok(object);
                                    deleted = true;
                                    // The index is taken at this moment, so notifyItemRemoved
                                    // reports the position the dish actually had when it was
                                    // removed.
                                    int index = getAdapter().getItems().indexOf(food);
                                    if (index != -1 && index < getAdapter().getItems().size()) {
                                        getAdapter().getItems().remove(index);
                                        getAdapter().notifyItemRemoved(index);
                                    }
                                }
                            });
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }).setNegativeButton("取消", null).show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
