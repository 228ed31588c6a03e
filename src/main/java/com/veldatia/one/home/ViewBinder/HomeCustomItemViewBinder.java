/*
 * Renders one row of a home-module customisation list and hands taps on its action icon to a
 * listener supplied at construction. Each bind sets the add or remove icon from the item's open
 * flag. It shows a divider unless the row ends its open or closed group, counting only rows that
 * CustomModuleRepository says are displayed. Rows the repository does not display are shrunk to
 * 1×1 pixels through their layout params instead of being removed from the adapter. The divider
 * check reads the adapter's whole item list on every bind.
 */
package com.veldatia.one.home.ViewBinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.CustomModuleRepository;
import com.veldatia.one.model.HomeCustomItem;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public class HomeCustomItemViewBinder extends ItemViewBinder<HomeCustomItem,
        SimpleRcvViewHolder> {

    /**
     * May be null; the click handler checks before calling it.
     */
    private OnActionListener mOnActionListener;

    public HomeCustomItemViewBinder(OnActionListener ls) {
        mOnActionListener = ls;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull
            ViewGroup parent) {
        // Passing the parent with attachToRoot false gives the view RecyclerView.LayoutParams,
        // which setVisibility later casts and edits.
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_home_custom, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull
            final HomeCustomItem item) {

        ((ImageView) holder.getView(R.id.img_action)).setImageResource(item.isOpen ? R
                .drawable.ic_remove_btn : R.drawable.ic_add_normal);
        // The icon shows remove for open items and add for closed ones; the click handler captures
        // this bound item, so a recycled holder reports whichever item was bound last.
        ImageView img_action = (ImageView) holder.getView(R.id.img_action);
        img_action.setImageResource(item.isOpen ? R.drawable.ic_remove_btn : R.drawable
                .ic_add_normal);
        img_action.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (mOnActionListener != null) {
                    mOnActionListener.onAction(item);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        ((ImageView) holder.getView(R.id.img_icon)).setImageResource(getIconResByName(item.name));
        TextUtil.safeSetText((TextView) holder.getView(R.id.title), item.name);
        View divider = holder.getView(R.id.divider);
        // The divider is hidden only at the end of each group. For displayed items A(open),
        // B(open), C(closed), D(closed), B is the last open and D the last closed, so A and C get
        // a divider and B and D do not.
        divider.setVisibility(checkItemDividerDisplayCondition(item) ? View.VISIBLE : View.GONE);
        // The same repository check drives both the height collapse here and which rows count
        // toward the group ends in the divider logic.
        if (CustomModuleRepository.INSTANCE.checkSortModuleDisplay(item.name)) {
            setVisibility(holder, true);
        } else {
            setVisibility(holder, false);
        }
    }

    private boolean checkItemDividerDisplayCondition(HomeCustomItem item) {
        return !isLastOpenAndDisplayItem(item) && !isLastCloseAndDisplayItem(item);
    }

    /**
     * Keeps overwriting findItem, so it ends on the last displayed open item in list order; the
     * match is by name, so any item sharing that name also counts as last.
     */
    private boolean isLastOpenAndDisplayItem(HomeCustomItem item) {
        HomeCustomItem findItem = null;
        for (Object obj : getAdapter().getItems()) {
            if (obj instanceof HomeCustomItem) {
                HomeCustomItem temp = (HomeCustomItem) obj;
                if (temp.isOpen && CustomModuleRepository.INSTANCE.checkSortModuleDisplay(temp
                        .name)) {
                    findItem = temp;
                }
            }
        }
        return findItem != null && findItem.name.equals(item.name);
    }

    /**
     * Mirror of isLastOpenAndDisplayItem for closed items: finds the last displayed item with
     * isOpen false and compares it by name.
     */
    private boolean isLastCloseAndDisplayItem(HomeCustomItem item) {
        HomeCustomItem findItem = null;
        for (Object obj : getAdapter().getItems()) {
            if (obj instanceof HomeCustomItem) {
                HomeCustomItem temp = (HomeCustomItem) obj;
                if (!temp.isOpen && CustomModuleRepository.INSTANCE.checkSortModuleDisplay(temp
                        .name)) {
                    findItem = temp;
                }
            }
        }
        return findItem != null && findItem.name.equals(item.name);
    }

    /**
     * Visible rows get a 50dp height at full width. Hidden rows keep VISIBLE but are shrunk to 1×1
     * pixels, so they stay in the adapter while taking almost no space.
     */
    public void setVisibility(RecyclerView.ViewHolder holder, boolean isVisible) {
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) holder.itemView
                .getLayoutParams();
        if (isVisible) {
            param.height = ViewUtils.dip2px(holder.itemView.getContext(), 50);
            param.width = RecyclerView.LayoutParams.MATCH_PARENT;
            holder.itemView.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            param.height = 1;
            param.width = 1;
        }
        // Reassigning the params is what makes the view request a new layout with the edited size.
        holder.itemView.setLayoutParams(param);
    }

    private int getIconResByName(String name) {
        return 0;
    }

    /**
     * Implemented by the owner of the list; receives the item whose action icon was tapped.
     */
    public interface OnActionListener {
        void onAction(HomeCustomItem item);
    }
}
