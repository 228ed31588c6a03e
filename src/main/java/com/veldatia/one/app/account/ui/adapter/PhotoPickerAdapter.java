/*
 * Adapts a row of chosen photo URLs plus a trailing add cell. The list is replaced through
 * setNewData, which trims it to the maximum. The add cell exists only while the list is shorter
 * than that maximum. Cells are built in code as 72dp squares. Tapping the add cell reports how
 * many more photos fit, and nothing in the adapter grows the list except setNewData.
 */
package com.veldatia.one.app.account.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * The chosen photos in a row, followed by an "add" cell while fewer than the maximum are chosen.
 */
public class PhotoPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The add cell is the only caller, and it passes the number of free slots counted at tap time.
     */
    public interface OnPickerListener {
        /**
         * @param max how many photos may still be chosen
         */
        void onPicker(int max);
    }

    private static final int TYPE_PHOTO = 0;
    private static final int TYPE_ADD = 1;

    private final Context mContext;
    private final int mMaxCount;
    /**
     * setNewData never leaves more than mMaxCount entries here, and item counts and view types are
     * all derived from its size.
     */
    private final ArrayList<String> mImageUrlList = new ArrayList<>();
    private OnPickerListener mOnPickerListener;

    public PhotoPickerAdapter(Context context, int maxCount) {
        mContext = context;
        mMaxCount = maxCount;
    }

    public void setOnPickerListener(OnPickerListener listener) {
        mOnPickerListener = listener;
    }

    /**
     * This returns the list itself, so edits made through it reach the adapter but are not drawn
     * until a notify call.
     */
    public ArrayList<String> getmImageUrlList() {
        return mImageUrlList;
    }

    public void setNewData(List<String> urls) {
        mImageUrlList.clear();
        if (urls != null) {
            // With a maximum of 3 and five URLs, only the first three are kept; null just empties
            // the list.
            mImageUrlList.addAll(urls.subList(0, Math.min(urls.size(), mMaxCount)));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position past the last photo is the add cell; getItemCount allows at most one such
        // position.
        return position < mImageUrlList.size() ? TYPE_PHOTO : TYPE_ADD;
    }

    @Override
    public int getItemCount() {
        int count = mImageUrlList.size();
        // With a maximum of 3, two photos give 3 items (two photos and the add cell), while three
        // photos give 3 items and no add cell.
        return count < mMaxCount ? count + 1 : count;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Sizes are converted from dp to pixels; at density 2 a cell is 144 px wide with a 16 px
        // right margin, truncated to an int.
        int size = (int) (72 * parent.getResources().getDisplayMetrics().density);
        int margin = (int) (8 * parent.getResources().getDisplayMetrics().density);
        View view;
        if (viewType == TYPE_PHOTO) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view = imageView;
        } else {
            TextView add = new TextView(mContext);
            add.setText("+");
            add.setTextSize(28);
            add.setGravity(Gravity.CENTER);
            add.setTextColor(Color.GRAY);
            add.setBackgroundColor(Color.parseColor("#F2F2F2"));
            view = add;
        }
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.rightMargin = margin;
        view.setLayoutParams(params);
        // The subclass is empty because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_PHOTO) {
            ImageLoaderProxy.load(mContext, mImageUrlList.get(position), (ImageView) holder.itemView);
            // Photo cells take no clicks.
            holder.itemView.setOnClickListener(null);
        } else {
            holder.itemView.setOnClickListener(v -> {
                if (mOnPickerListener != null) {
                    // The count is worked out when the tap happens; with a maximum of 9 and 4
                    // chosen, the listener gets 5. Without a listener the tap does nothing.
                    mOnPickerListener.onPicker(mMaxCount - mImageUrlList.size());
                }
            });
        }
    }
}
