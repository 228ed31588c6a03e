/*
 * Wraps an existing RecyclerView adapter and attaches a DefLoadUI2 footer, whose loading state
 * callers drive through load, loadFail, noMore or setStatus. When binding the footer position, the
 * footer is hidden if the list holds only header and footer rows or if footer display is switched
 * off. Every other position is bound by the parent wrapper.
 */
package com.veldatia.one.ui.adapter.recycler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.veldatia.core.widgets.refresh.ExRcvAdapterWrapper;
import com.veldatia.one.widgets.loadmoreui.LoadMoreUIHandle;
import com.veldatia.one.widgets.loadmoreui.DefLoadUI2;

public class LoadMoreRcvAdapterWrapper2 extends ExRcvAdapterWrapper {

    /**
     * Created in both constructors, so it is non-null once construction finishes;
     * setLoadingMoreProgressbarColors, setStatus and getStatus rely on that without null checks.
     */
    private DefLoadUI2 defLoadUI;
    protected boolean isShowFooter = true;

    public LoadMoreRcvAdapterWrapper2(RecyclerView.Adapter adapter, Context context) {
        super(adapter);
        addDefLoadUI(context);
    }

    public LoadMoreRcvAdapterWrapper2(@NonNull RecyclerView.Adapter realAdapter, Context context, RecyclerView.LayoutManager layoutManager) {
        super(realAdapter,layoutManager);
        addDefLoadUI(context);
    }

    private void addDefLoadUI(Context context) {
        defLoadUI = new DefLoadUI2(context);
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
        try {
            // 99931: footer item view type
            if (getItemViewType(position) == 99931) {
                // Example: with one header, one footer and no data rows, getItemCount() is 2,
                // which equals 1 + 1, so the footer is GONE.
                holder.itemView.setVisibility(getItemCount() == getFooterCount() + getHeaderCount() || !isShowFooter ? View.GONE : View.VISIBLE);
            } else {
                super.onBindViewHolder(holder, position);
            }
        }catch (Exception ex){
            Log.e("LoadMoreRcvAdapterWrapper2", "onBindViewHolder failed at position " + position, ex);
        }
    }

    public void setFooterShow(boolean isShowFooter){
        if (this.isShowFooter == isShowFooter){
            return;
        }
        // No notify call is made, so an already-bound footer keeps its visibility until it is
        // bound again.
        this.isShowFooter = isShowFooter;
    }

}
