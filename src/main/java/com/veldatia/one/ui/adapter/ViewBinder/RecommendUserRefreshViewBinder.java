/*
 * Draws the refresh row at the end of a recommended-user block and rebuilds that block when the
 * row is tapped. A tap spins the row's refresh icon and asks StatusApi for recommended users. A
 * non-empty "users" list replaces every label, user and refresh item in the adapter's shared list
 * with a new label, the returned users and a new refresh row. The spin is stopped in the
 * callback's onFinish, after the outcome is handled. The animator field is shared by every row
 * this binder binds, so only one icon spins at a time.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.belnofen.common_library.net.StatusApi;
import com.belnofen.common_library.model.other.StatusUser;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Iterator;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;

import org.json.JSONObject;

public class RecommendUserRefreshViewBinder extends
        ItemViewBinder<RecommendUserRefreshViewBinder.RecommendUserRefresh, SimpleRcvViewHolder> {
    /**
     * One animator per binder. It is created lazily on the first tap, reused afterwards, and is
     * pointed at the tapped row's ImageView on every start.
     */
    private ObjectAnimator recommendUserRefreshAnimator;

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(
                inflater.inflate(R.layout.item_refresh, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final SimpleRcvViewHolder holder,
                                    @NonNull RecommendUserRefresh item) {
        // The listener keeps the holder, so the icon and context are looked up when the tap
        // happens, not when the row is bound.
        View.OnClickListener refreshListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                startRefreshImageView((ImageView) holder.getView(R.id.img_refresh));
                refreshData(holder.itemView.getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        holder.itemView.setOnClickListener(refreshListener);
    }

    private void startRefreshImageView(ImageView imageView) {
        if (recommendUserRefreshAnimator == null) {
            // A 0 to 360 degree turn repeated forever with a linear interpolator keeps the speed
            // constant, with no slowdown at the end of each turn.
            recommendUserRefreshAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 360f);
            recommendUserRefreshAnimator.setRepeatCount(ValueAnimator.INFINITE);
            recommendUserRefreshAnimator.setInterpolator(new LinearInterpolator());
        }
        // The cached animator may still point at another row's icon, for example after the row was
        // recycled, so the target is set again before every start.
        recommendUserRefreshAnimator.setTarget(imageView);
        recommendUserRefreshAnimator.start();
    }

    private void stopRefreshImageView() {
        if (recommendUserRefreshAnimator != null) {
            recommendUserRefreshAnimator.cancel();
        }
    }

    private void refreshData(Context context) {
        StatusApi.getDiscoverRecommendUsers(context, new JsonCallback(context) {
            @Override
            public void ok(JSONObject object) {
                if (object != null) {
                    List<StatusUser> statusUsers = FastJsonUtils.parseList(object.optString(
                            "users"), StatusUser.class);
                    // When the parsed list is empty, the adapter list is left untouched and the
                    // old recommendations stay on screen.
                    if (!DataUtils.isEmpty(statusUsers)) {
                        processData(statusUsers);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // This runs after the parent's finish handling, so the icon stops spinning even
                // when ok did not rebuild the list.
                stopRefreshImageView();
            }
        });
    }

    private void processData(List<StatusUser> statusUsers) {
        // The cast needs the adapter to hold a MultiType Items list.
        Items items = (Items) getAdapter().getItems();
        Iterator<Object> iterator = items.iterator();
        while (iterator.hasNext()) {
            Object temp = iterator.next();
            // Matching items are removed anywhere in the list, not only inside one block. Removing
            // through the iterator avoids a ConcurrentModificationException during the loop.
            if (temp instanceof RecommendUserLabelSearchViewBinder.RecommendUserLabel || temp instanceof StatusUser || temp instanceof RecommendUserRefresh) {
                iterator.remove();
            }
        }
        // The new block is appended at the end. For example, [Header, Label, U1, U2, Refresh,
        // Footer] becomes [Header, Footer, Label, U3, U4, Refresh], so any item that came after
        // the old block now sits before it.
        items.add(new RecommendUserLabelSearchViewBinder.RecommendUserLabel());
        items.addAll(statusUsers);
        items.add(new RecommendUserRefresh());
        // Positions can move anywhere in the list, so the whole list is redrawn rather than a
        // range.
        getAdapter().notifyDataSetChanged();
    }

    /**
     * A marker with no fields; adding one to the list is what makes this binder draw a refresh
     * row.
     */
    public static class RecommendUserRefresh {
    }
}
