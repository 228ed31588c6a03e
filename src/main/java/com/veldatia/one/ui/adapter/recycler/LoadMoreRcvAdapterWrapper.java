/*
 * Wraps an existing RecyclerView adapter and attaches a default load-more footer whose state
 * callers drive. Both constructors create the DefLoadUI footer, and load, loadFail, noMore and
 * setStatus forward to it. Binding is intercepted so the footer row is hidden when the list holds
 * only headers and footer or when footer display is turned off, while other rows go to the wrapped
 * adapter.
 */
package com.veldatia.one.ui.adapter.recycler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.veldatia.core.widgets.refresh.ExRcvAdapterWrapper;
import com.veldatia.one.widgets.loadmoreui.DefLoadUI;
import com.veldatia.one.widgets.loadmoreui.LoadMoreUIHandle;

public class LoadMoreRcvAdapterWrapper extends ExRcvAdapterWrapper {

    /**
     * Created in both constructors, so it is set for the wrapper's whole life.
     */
    private DefLoadUI defLoadUI;
    /**
     * Read only when the footer row is bound.
     */
    protected boolean isShowFooter = true;

    public LoadMoreRcvAdapterWrapper(RecyclerView.Adapter adapter, Context context) {
        super(adapter);
        addDefLoadUI(context);
    }

    public LoadMoreRcvAdapterWrapper(@NonNull RecyclerView.Adapter adapter, Context context, RecyclerView.LayoutManager mLayoutManager) {
        super(adapter, mLayoutManager);
        addDefLoadUI(context);
    }

    private void addDefLoadUI(Context context) {
        defLoadUI = new DefLoadUI(context);
        setFooterView(defLoadUI);
    }

    public void setLoadingMoreProgressbarColors(int... colors) {
        defLoadUI.setLoadingMoreProgressbarColors(colors);
    }

    public void load() {
        if (defLoadUI != null) {
            defLoadUI.load();
        }
    }

    public void loadFail() {
        if (defLoadUI != null) {
            defLoadUI.loadFail();
        }
    }

    public void noMore() {
        if (defLoadUI != null) {
            defLoadUI.noMore();
        }
    }

    public void setStatus(LoadMoreUIHandle.LoadStatus status) {
        defLoadUI.setStatus(status);
    }

    public LoadMoreUIHandle.LoadStatus getStatus() {
        return defLoadUI.getStatus();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is logged with its position and not rethrown, so the holder
        // keeps its previous contents.
        try {
            // 99931 is the view type of the footer
            if (getItemViewType(position) == 99931) {
                // Example: one header, one footer and no data rows gives an item count of 2 equal
                // to 1 + 1, so the footer is set to GONE.
                if (getItemCount() == getFooterCount() + getHeaderCount() || !isShowFooter) {
                    holder.itemView.setVisibility(View.GONE);
                } else {
                    holder.itemView.setVisibility(View.VISIBLE);
                }
            } else {
                super.onBindViewHolder(holder, position);
            }
        } catch (Exception e) {
            Log.e("LoadMoreRcvAdapterWrapper", "onBindViewHolder failed at position " + position, e);
        }
    }

    /**
     * Only stores the flag without notifying the adapter, so the change shows the next time the
     * footer row is bound.
     */
    public void setFooterShow(boolean isShowFooter) {
        if (this.isShowFooter == isShowFooter) {
            return;
        }
        this.isShowFooter = isShowFooter;
    }
}
