/*
 * Renders a grid cell for a weight-record photo with its weight, unit and date, and lets the user
 * pick up to two photos while select mode is on. One selectedPhotos list is shared by all rows of
 * this binder. Each checkbox click updates that list, sets the photo's isChecked flag and passes
 * the list to the listener given to the constructor. setSelectMode toggles checkbox visibility and
 * rebinds every row through the adapter. Once two photos are chosen, the cells not chosen are
 * drawn faded.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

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
import com.veldatia.one.R;
import com.veldatia.one.app.tools.weight.utils.WeightUnitManager;
import com.veldatia.one.model.mine.WeightPhoto;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.belnofen.common_library.utils.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class WeightRecordPhotosViewBinder extends ItemViewBinder<WeightPhoto, SimpleRcvViewHolder> {
    private boolean                   isSelectMode   = false;
    /**
     * Shared across every row and returned as is by getSelectedPhotos, so callers and the listener
     * see the same live list. Membership checks rely on WeightPhoto's equals.
     */
    private List<WeightPhoto>         selectedPhotos = new ArrayList<>();
    private OnItemCheckedChangeListener checkedChangeListener;

    public WeightRecordPhotosViewBinder(OnItemCheckedChangeListener onItemCheckedChangeListener) {
        this.checkedChangeListener = onItemCheckedChangeListener;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_weight_photo, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final SimpleRcvViewHolder holder, @NonNull final WeightPhoto photo) {
        View flContent = holder.getView(R.id.fl_content);
        RoundedImageView imageView = (RoundedImageView) holder.getView(R.id.iv_old_photo);
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) imageView.getLayoutParams();//取控件imageView当前的布局参数
        // The height is half of (screen width minus 47dp), using integer division. For example, on
        // a 1080px-wide screen where 47dp comes to 141px, the height is (1080 - 141) / 2 = 469px.
        layoutParams.height =
                (ViewUtils.getScreenWidth(holder.itemView.getContext()) - ViewUtils.dip2px(holder.itemView.getContext(), 47)) / 2; //控件的高设为(屏幕宽度-47dp)的一半
        imageView.setLayoutParams(layoutParams);
        ImageLoaderProxy.load(photo.thumb_photo_url, imageView);
        TextUtil.safeSetText((TextView) holder.getView(R.id.tv_weight),
                WeightUnitManager.INSTANCE.getWeight(holder.itemView.getContext(), photo.weight) +
                        WeightUnitManager.INSTANCE.weightUnit(holder.itemView.getContext()));
        TextUtil.safeSetText((TextView) holder.getView(R.id.tv_time),
                DateHelper.formatString(photo.record_on, "yyyy年M月d日"));

        final CheckBox cbSelect = (CheckBox) holder.getView(R.id.cb_select);

        cbSelect.setVisibility(isSelectMode ? View.VISIBLE : View.GONE);
        // The check state is restored from the shared list because a recycled row's box may still
        // hold another photo's state.
        cbSelect.setChecked(selectedPhotos.contains(photo));
        cbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // By the time this runs, the click has already toggled the box. When a third photo
                // is tried, the box is flipped back and a toast is shown, while the list and the
                // listener are left untouched.
                if (!selectedPhotos.contains(photo) && selectedPhotos.size() >= 2) {
                    cbSelect.setChecked(cbSelect.isChecked() ? false : true);
                    BHToastUtil.show("最多选择两张图片");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                } else {
                    // Removing first and re-adding only when checked keeps each photo in the list
                    // at most once, whichever way the box moved.
                    selectedPhotos.remove(photo);
                    if (cbSelect.isChecked()) {
                        selectedPhotos.add(photo);
                        photo.isChecked = true;
                    } else {
                        photo.isChecked = false;
                    }
                    if (checkedChangeListener != null) {
                        checkedChangeListener.onCheckChanged(selectedPhotos);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }
        });
        // The cell is faded to 0.3 alpha when two photos are chosen and this one is not. This
        // check reads photo.isChecked, which the click handler sets, rather than the list.
        flContent.setAlpha(selectedPhotos.size() >= 2 && !photo.isChecked ? 0.3f : 1.0f);
    }

    /**
     * Every row is rebound so that each checkbox picks up the new visibility. The rebind is
     * skipped while getAdapter returns null.
     */
    public void setSelectMode(boolean selectMode) {
        isSelectMode = selectMode;
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    public List<WeightPhoto> getSelectedPhotos() {
        return selectedPhotos;
    }

    public interface OnItemCheckedChangeListener {
        void onCheckChanged(List<WeightPhoto> selectedPhotos);
    }
}
