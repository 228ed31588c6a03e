/*
 * Binds a user's uploaded foods into list rows showing the thumbnail, name, rounded calories, and
 * amount with unit. Tapping the row passes the food to the OnItemClickListener given at
 * construction, with repeated taps filtered. Tapping the delete icon opens a confirmation dialog
 * whose positive button sends a delete request by food id. After success, the food is removed from
 * the adapter's item list. For the account type "baby", the calorie, amount and delete views are
 * hidden.
 */
package com.veldatia.one.ui.adapter.binder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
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
import com.veldatia.one.utils.FoodUtils;
import com.veldatia.one.model.UploadFood;
import com.belnofen.common_library.net.OkHttpCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class MyUploadFoodViewBinder extends ItemViewBinder<UploadFood, SimpleRcvViewHolder> {

    /**
     * May be null; the row click checks it before calling.
     */
    private OnItemClickListener onItemClickListener;

    public MyUploadFoodViewBinder(OnItemClickListener onItemClickListener,String accountType){
        this.onItemClickListener=onItemClickListener;
        this.accountType=accountType;
    }
    /**
     * Compared as "baby".equals(accountType) on each bind, so a null value simply does not match.
     */
    private String accountType;
    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_add_food_list, parent, false);
        return new SimpleRcvViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull UploadFood food) {
        // Reset on each bind so a recycled holder reports the food it currently shows.
        VIewExKt.setOnAvoidMultipleClickListener(holder.itemView, new OnAvoidMultipleClickListener() {
            @Override
            public void avoidMultipleClickListener(@NotNull View view) {
                if(onItemClickListener!=null){
                    onItemClickListener.onClick(food);
                }
            }
        });


        ImageView ivIcon = holder.getView(R.id.civ_icon);
        TextView tvName = holder.getView(R.id.tv_pabulum_name);
        ImageView ivLight = holder.getView(R.id.iv_light);
        TextView tvCalories = holder.getView(R.id.tv_calory);
        TextView tvWeight = holder.getView(R.id.tv_pabulum_unit);

        // Calories are rounded to the nearest whole number. For example, 123.5 shows as 124.
        tvCalories.setText(String.valueOf(Math.round(food.calory)));
        // The fixed calorie label and slash come first, then the amount, then the unit text
        // returned by FoodUtils.getUnit.
        tvWeight.setText(String.format(" 千卡/%1$s%2$s", food.amount, FoodUtils.getUnit(food.unit_name, false)));
        tvName.setText(food.food_name);
        ImageLoaderProxy.load(
                ivIcon.getContext(),
                food.thumb_img_url,
                R.drawable.img_default_food,
                ivIcon);
        ivLight.setBackgroundResource(R.drawable.icom_food_delete);
        // A new DelListener is created per bind, holding this bind's food.
        ivLight.setOnClickListener(new DelListener(food));
        if("baby".equals(accountType)){
            tvCalories.setVisibility(View.GONE);
            tvWeight.setVisibility(View.GONE);
            ivLight.setVisibility(View.GONE);
        }

    }




    /**
     * Keeps the food of the row it was bound with, so the dialog and the request act on that item
     * even if the holder is later reused.
     */
    private class DelListener implements View.OnClickListener {
        private UploadFood food;

        public DelListener(UploadFood uploadFood) {
            this.food = uploadFood;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(final View v) {
            new AlertDialog.Builder(v.getContext()).setMessage("确定要删除吗？").setPositiveButton("删除", new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    // A null food ends after the tracking call, and no request is sent.
                    if (food == null) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        return;
                    }
                    FoodApi.deleteUploadFood(food.id, v.getContext(), new OkHttpCallback() {
                        // Set only in ok. onFinish reads it to skip list changes when the request
                        // did not succeed.
                        private boolean deleted;

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            if (!deleted) {
                                return;
                            }
                            // Repeats the lookup done in ok. indexOf gives -1 once no equal item
                            // remains in the list, and the guard then returns without touching the
                            // adapter.
                            int index = getAdapter().getItems().indexOf(food);
                            if (index == -1 || index >= getAdapter().getItems().size()) {
                                return;
                            }
                            getAdapter().getItems().remove(index);
                            getAdapter().notifyItemRemoved(index);

                        }





                        @Override
                        public void ok(JSONObject jso) {
                            super.ok(jso);
                            deleted = true;
                            int index = getAdapter().getItems().indexOf(food);
                            if (index == -1 || index >= getAdapter().getItems().size()) {
                                return;
                            }
                            getAdapter().getItems().remove(index);
                            getAdapter().notifyItemRemoved(index);
                        }
                    });
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            }).setNegativeButton("取消", null).show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Receives the UploadFood of the tapped row.
     */
    public interface OnItemClickListener{
        void onClick(UploadFood uploadFood);
    }
}
