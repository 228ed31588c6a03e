/*
 * Shows a list of babies as selectable items, followed by an "add baby" entry while the list holds
 * fewer than 7. getItemCount decides whether that extra slot exists, and onBindViewHolder treats
 * any position past the last list index as that slot. Clicks go to the registered
 * itemClickListener, either as addBaby or as changeBaby with the tapped entry, and each click is
 * also reported to the analytics click tracker. The constructor keeps the caller's list itself, so
 * later changes to it show once the adapter is notified.
 */
package com.veldatia.one.ui.adapter;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.belnofen.common_library.model.other.BabyList;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class BabyChangeAdapter extends RecyclerView.Adapter<SimpleRcvViewHolder> {

    /**
     * Backing list shared with the caller; it is read in getItemCount and onBindViewHolder and
     * never modified here.
     */
    private List<BabyList.ResultBean> mList;

    /**
     * Optional; while it is null, taps are still tracked but trigger no action.
     */
    private itemClickListener mListener;

    public void setOnItemClickListener(itemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * One callback for the trailing add slot and one for an existing baby.
     */
    public interface itemClickListener {

        void addBaby();

        void changeBaby(BabyList.ResultBean result, int position);
    }

    public BabyChangeAdapter(List<BabyList.ResultBean> list) {
        this.mList = list;
    }

    @Override
    public SimpleRcvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_change_baby,
                parent, false);
        return new SimpleRcvViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SimpleRcvViewHolder holder, int position) {
        TextView baby_name = (TextView) holder.getView(2131299267);
        ImageView baby_pic = (ImageView) holder.getView(2131297308);
        LinearLayout item = (LinearLayout) holder.getView(R.id.ll_item);

        // Only the extra slot from getItemCount reaches this branch: with 3 babies the count is 4,
        // and position 3 > 2 selects it; with 7 babies there is no such slot.
        if (position > mList.size() - 1) {
            baby_name.setText("添加宝宝");
            ImageLoaderProxy.load(MyApplication.getContext(),
                    getUriFromDrawableRes(R.drawable.ic_add_baby_white), baby_pic);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.addBaby();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            final BabyList.ResultBean result = mList.get(position);
            // Without an avatar URL, a bundled placeholder is chosen by sex: only the exact string
            // "male" gives the boy image, and any other value, including null, gives the girl
            // image.
            if (TextUtils.isEmpty(result.avatar_url)) {
                if ("male".equals(result.sex)) {
                    ImageLoaderProxy.load(MyApplication.getContext(),
                            getUriFromDrawableRes(R.drawable.img_baby_boy), baby_pic);
                } else {
                    ImageLoaderProxy.load(MyApplication.getContext(),
                            getUriFromDrawableRes(R.drawable.img_baby_girl), baby_pic);
                }
            } else {
                ImageLoaderProxy.loadCircle(MyApplication.getContext(), result.avatar_url, -1,
                        baby_pic);
            }

            baby_name.setText(TextUtils.isEmpty(result.name) ? "" : result.name);

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (mListener != null) {
                        // The position is read when the tap happens instead of being captured at
                        // bind time, so it stays current if items moved since binding; result
                        // itself is the entry captured at bind time.
                        mListener.changeBaby(result, holder.getAdapterPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {

        // one extra slot for the "add baby" entry while there are fewer than 7 babies
        if (mList.size() < 7) {
            return mList.size() + 1;
        } else {
            return mList.size();
        }
    }

    private Uri getUriFromDrawableRes(int id) {
        Resources resources = MyApplication.getContext()
                .getResources();
        StringBuilder sb = new StringBuilder();
        return Uri.parse(
                sb.append(ContentResolver.SCHEME_ANDROID_RESOURCE + "://")
                        .append(resources.getResourcePackageName(id)).append("/")
                        .append(resources.getResourceTypeName(id)).append("/")
                        .append(resources.getResourceEntryName(id))
                        .toString());
    }
}
