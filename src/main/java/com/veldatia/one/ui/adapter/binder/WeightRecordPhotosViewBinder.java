/*
 * Binds weight photos into rows whose checkboxes, shown only in select mode, let the user pick at
 * most two photos. One selectedPhotos list is shared by every row of this binder. Each checkbox
 * click updates that list and the photo's isChecked flag, then passes the whole list to the
 * listener. setSelectMode redraws every row through the adapter. getSelectedPhotos returns the
 * same list object the binder keeps changing.
 */
package com.veldatia.one.ui.adapter.binder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DateHelper;
import com.veldatia.core.util.TextUtil;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.veldatia.one.model.mine.WeightPhoto;
import com.belnofen.common_library.utils.ViewUtils;
import com.belnofen.common_library.utils.WeightUnitManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class WeightRecordPhotosViewBinder extends ItemViewBinder<WeightPhoto, SimpleRcvViewHolder> {

    /**
     * Read on every bind to decide whether checkboxes are visible; setSelectMode changes it and
     * does not clear selectedPhotos.
     */
    private boolean isSelectMode = false;
    /**
     * Kept in click order; contains and remove depend on WeightPhoto's equals.
     */
    private List<WeightPhoto> selectedPhotos = new ArrayList<>();
    private OnItemCheckedChangeListener checkedChangeListener;

    public WeightRecordPhotosViewBinder(OnItemCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_weight_photo, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull final WeightPhoto item) {
        View flContent = holder.getView(R.id.fl_content);

        RoundedImageView ivPhoto = holder.getView(R.id.iv_photo);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivPhoto.getLayoutParams();
        // The height is (screen width − 47dp) / 2. For example, with a 1080px screen and dip2px
        // returning 141, the height is (1080 − 141) / 2 = 469px.
        params.height = (ViewUtils.getScreenWidth(holder.itemView.getContext())
                - ViewUtils.dip2px(holder.itemView.getContext(), 47)) / 2;
        ivPhoto.setLayoutParams(params);

        ImageLoaderProxy.load(item.thumb_photo_url, ivPhoto);

        // The weight and unit strings are joined with no separator.
        TextUtil.safeSetText(holder.getView(R.id.tv_weight), WeightUnitManager.INSTANCE.getWeight(holder.itemView.getContext(), item.weight) + WeightUnitManager.INSTANCE.weightUnit(holder.itemView.getContext()));
        TextUtil.safeSetText(holder.getView(R.id.tv_time), DateHelper.formatString(item.record_on, "yyyy年M月d日"));

        final CheckBox cbSelect = holder.getView(R.id.cb_select);
        cbSelect.setVisibility(isSelectMode ? View.VISIBLE : View.GONE);
        // Restored from the shared list because holders are reused for other photos.
        cbSelect.setChecked(selectedPhotos.contains(item));
        cbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // When two photos are already picked and this one is not among them, the checkbox
                // has already toggled itself on click, so this flips it back and shows a toast
                // instead of recording a third photo.
                if (!selectedPhotos.contains(item) && selectedPhotos.size() >= 2) {
                    cbSelect.setChecked(!cbSelect.isChecked());
                    BHToastUtil.show("最多选择两张图片");
                } else {
                    // Removing first means a re-check never adds the same photo twice.
                    selectedPhotos.remove(item);
                    if (cbSelect.isChecked()) {
                        selectedPhotos.add(item);
                        item.isChecked = true;
                    } else {
                        item.isChecked = false;
                    }
                    if (checkedChangeListener != null) {
                        // The listener receives the live shared list, not a snapshot.
                        checkedChangeListener.onCheckChanged(selectedPhotos);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Once two photos are picked, unpicked rows dim to 0.3 alpha. This is evaluated only when
        // a row binds, not at click time.
        flContent.setAlpha(selectedPhotos.size() >= 2 && !item.isChecked ? 0.3f : 1);
    }

    public void setSelectMode(boolean selectMode) {
        isSelectMode = selectMode;
        // getAdapter requires this binder to be registered with an adapter first.
        getAdapter().notifyDataSetChanged();
    }

    public List<WeightPhoto> getSelectedPhotos() {
        return selectedPhotos;
    }

    public interface OnItemCheckedChangeListener {
        void onCheckChanged(List<WeightPhoto> selectedPhotos);
    }
}
