/*
 * Binds each CustomFood into a list row. Every bind fills the photo, name and calorie texts, shows
 * or hides parts by the account type fixed at construction, and attaches a fresh row-click and
 * delete listener that capture that bind's food. A delete first asks for confirmation, then calls
 * the server. Only on success does it remove the food from the adapter's item list and announce
 * the removal, so a failed request leaves the row in place.
 */
package com.veldatia.one.ui.adapter.binder;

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
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.IFoodRepository;
import com.belnofen.common_library.model.other.CustomFood;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.OldHttpHelperKt;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import me.drakeet.multitype.ItemViewBinder;

import org.json.JSONObject;

/**
 * Row for one of the user's custom foods: photo, name and calories per amount and unit. The light
 * icon is reused as a delete button, which removes the food on the server and then from the list.
 */
public class CustomFoodViewBinder extends ItemViewBinder<CustomFood, SimpleRcvViewHolder> {

    /**
     * May be null; a row click then only records the tracking event.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Compared with "baby" on each bind; a null value counts as a non-baby account, because equals
     * is called on the literal.
     */
    private String accountType;

    public interface OnItemClickListener {
        void onClick(CustomFood food);
    }

    public CustomFoodViewBinder(OnItemClickListener onItemClickListener, String accountType) {
        this.onItemClickListener = onItemClickListener;
        this.accountType = accountType;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated against the parent with attachToRoot false, so the row gets the parent's layout
        // params and the list attaches it itself.
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_add_food_list, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull final CustomFood food) {
        ImageView icon = holder.getView(R.id.civ_icon);
        ImageLoaderProxy.load(icon.getContext(), food.image_url, R.drawable.img_default_food, icon);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvCalory = holder.getView(R.id.tv_calory);
        TextView tvUnit = holder.getView(R.id.tv_unit);
        tvName.setText(food.food_name);
        // calory is text: rounded to a whole number, e.g. "123.6" shows 124; empty shows "0".
        tvCalory.setText(TextUtils.isEmpty(food.calory) ? "0"
                : String.valueOf(Math.round(Float.parseFloat(food.calory))));
        // Joins amount and unit name after the calorie label; for example, amount 100 and unit "克"
        // show " 千卡/100克".
        tvUnit.setText(String.format(" 千卡/%1$s%2$s", food.amount, food.unit_name));

        ImageView ivDelete = holder.getView(R.id.iv_light);
        // Set on every bind, so a recycled row always shows the delete icon here.
        ivDelete.setBackgroundResource(R.drawable.ic_delete_grey);
        // A new listener per bind holds the food shown now, so a recycled row deletes its own food.
        ivDelete.setOnClickListener(new DelListener(food));
        // Baby accounts pick foods only: calories and delete are hidden.
        if ("baby".equals(accountType)) {
            tvCalory.setVisibility(View.GONE);
            tvUnit.setVisibility(View.GONE);
            ivDelete.setVisibility(View.GONE);
        } else {
            // Both branches set every visibility, so a row recycled from a baby account's hidden
            // state is shown again.
            tvCalory.setVisibility(View.VISIBLE);
            tvUnit.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.VISIBLE);
        }

        // The click hands over the food captured in this bind and is tracked after the callback
        // runs.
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
    }

    /**
     * Asks first, then deletes on the server; the row goes only once the server reports success.
     */
    private class DelListener implements View.OnClickListener {
        /**
         * Fixed when the row is bound; the delete acts on this food even if the row is later
         * reused.
         */
        private final CustomFood food;

        DelListener(CustomFood food) {
            this.food = food;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(final View v) {
            // The dialog uses the clicked view's context; the cancel button has no listener and
            // only closes the dialog.
            new AlertDialog.Builder(v.getContext()).setMessage("确定要删除吗？").setPositiveButton("删除",
                    new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            HashMap<String, Object> map = OldHttpHelperKt
                                    .addBasicParams(new HashMap<String, Object>(), true);
                            // Deletes by food.id and subscribes with the clicked view's context.
                            OldHttpHelperKt.subscribe(IFoodRepository.INSTANCE.deleteCustomFoodV2(food.id, map),
                                    v.getContext(), new OkHttpCallback() {
                                        @Override
                                        public void ok(JSONObject object) {
                                            super.ok(object);
                                            // Looked up now: the list may have changed meanwhile.
                                            int position = getAdapter().getItems().indexOf(food);
                                            // indexOf gives -1 when the list no longer holds this
                                            // food, for example after the items were replaced, so
                                            // nothing is removed.
                                            if (position >= 0) {
                                                getAdapter().getItems().remove(position);
                                                // The removal is announced after the list change, so
                                                // the adapter's count matches the change it reports.
                                                getAdapter().notifyItemRemoved(position);
                                            }
                                        }
                                    });
                            // Tracks the dialog click as soon as the request starts; it does not
                            // wait for the server's reply.
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }).setNegativeButton("取消", null).show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
