/*
 * Backs a ListView of foods the user uploaded. Each row shows a thumbnail, a name that falls back
 * to the barcode, rounded calories with amount and unit, and a delete icon. The delete icon asks
 * for confirmation, calls the delete API, and on success tells DelListener so the owner can drop
 * the row. The adapter also handles row taps itself, having registered with the list view in its
 * constructor. A row opens food detail when the food has a code, and otherwise opens its
 * upload-state screen. Rows are filled into the holder passed to getItemView, and getItemResource
 * gives the row layout.
 */
package com.veldatia.one.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.dietsport.ui.activity.UploadStateActivity;
import com.veldatia.one.app.tools.food.FoodRouterKt;
import com.veldatia.one.datalayer.http.api.FoodApi;
import com.veldatia.one.utils.FoodUtils;
import com.veldatia.one.widgets.BooheeListView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.veldatia.one.model.UploadFood;
import com.belnofen.common_library.net.OkHttpCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import org.json.JSONObject;

public class UploadAdapter extends SimpleBaseAdapter<UploadFood> implements AdapterView
        .OnItemClickListener {

    private DelListener mDelListener;

    public UploadAdapter(Context context, List<UploadFood> data, BooheeListView listView) {
        super(context, data);
        // The adapter registers itself as the item click listener of the given list view, so row
        // taps reach onItemClick.
        listView.setOnItemClickListener(this);
    }

    @Override
    public View getItemView(int position, View contentView, ViewHolder holder) {
        final UploadFood food = getItem(position);

        // A missing item returns the row view without touching its contents.
        if (food == null) {
            return contentView;
        }

        final RoundedImageView image = (RoundedImageView) holder.getView(R.id.civ_icon);
        ImageLoaderProxy.load(image.getContext(), food.thumb_img_url, R.drawable.img_default_food,
                image);

        TextView name = (TextView) holder.getView(R.id.tv_name);
        // Uses the barcode when the food has no name.
        String namestr = TextUtils.isEmpty(food.food_name) ? food.barcode : food.food_name;
        name.setText(namestr);

        TextView calory = (TextView) holder.getView(R.id.tv_calory);
        TextView content = (TextView) holder.getView(R.id.tv_content);

        // Calories are rounded to the nearest whole number, so 123.5 shows as 124.
        String calorystr = String.valueOf(Math.round(food.calory));
        calory.setText(calorystr);

        String contentstr = String.format(" 千卡/%1$s%2$s", food.amount,
                FoodUtils.getUnit(food.unit_name, false));
        content.setText(contentstr);

        ImageView delete = (ImageView) holder.getView(R.id.iv_light);
        // A new listener is set on each bind, capturing this row's food, so a recycled row deletes
        // the food it currently shows.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(final View anchorView) {
                showDelDialog(anchorView);
                SensorsDataAutoTrackHelper.trackViewOnClick(anchorView);
            }

            private void showDelDialog(final View anchorView) {
                new AlertDialog.Builder(anchorView.getContext()).setMessage("确定要删除吗？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                if (food == null) {
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    return;
                                }
                                // Deletes by the food's id; the dialog click is tracked right
                                // after the request is sent, not after it completes.
                                FoodApi.deleteUploadFood(food.id, anchorView.getContext(),
                                        new OkHttpCallback() {
                                            @Override
                                            public void onFinish() {
                                                super.onFinish();
                                            }

                                            @Override
                                            public void ok(JSONObject object) {
                                                // Only a successful response reaches the listener,
                                                // and mDelListener is read when the response
                                                // arrives.
                                                super.ok(object);
                                                if (mDelListener != null) {
                                                    mDelListener.delete(food);
                                                }
                                            }
                                        });
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });

        return contentView;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_upload;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final UploadFood food = getItem(position);
        // A food with a null or empty code goes to its upload-state screen by id instead of the
        // detail page.
        if (!TextUtils.isEmpty(food.code)) {
            FoodRouterKt.toFoodDetailActivity(context, food.code, false);
        } else {
            UploadStateActivity.comeOnBaby(context, food.id);
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    public void setDelListener(DelListener delListener) {
        mDelListener = delListener;
    }

    public interface DelListener {
        void delete(UploadFood food);
    }
}
