/*
 * Binds search history strings into rows for a multitype RecyclerView list. Each row shows the
 * text and forwards a tap on the whole row, with that string, to the listener given at
 * construction.
 */
package com.veldatia.one.status.viewbinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.core.util.TextUtil;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 搜索历史
 */

public class SearchHistoryViewBinder extends ItemViewBinder<String, SimpleRcvViewHolder> {

    /**
     * May be null; taps are then ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public SearchHistoryViewBinder(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull
            ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_search_history, parent,
                false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull final String
            item) {
        // Finds the title view inside the row and sets it through TextUtil.safeSetText rather than
        // calling setText directly.
        TextView tvSearchHistory = (TextView) holder.getView(R.id.tv_title);
        TextUtil.safeSetText(tvSearchHistory, item);
        // A new listener is set on every bind, so a recycled row reports the string it is
        // currently bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(item);
                }
            }
        });
    }

    public interface OnItemClickListener {

        void onClick(String item);
    }

}
