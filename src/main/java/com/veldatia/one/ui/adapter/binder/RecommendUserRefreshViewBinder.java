/*
 * Adds a clickable refresh row at the end of a recommended-user block. A click spins the row's
 * icon and requests a new set of recommended users. A non-empty response replaces every header,
 * user and refresh item in the adapter's list with a freshly built block. The shared animator
 * spins from the click until the request callback reports it has finished.
 */
package com.veldatia.one.ui.adapter.binder;

import android.animation.ObjectAnimator;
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
     * Built on first use, then reused for every later refresh and pointed at the ImageView of
     * whichever holder was clicked.
     */
    private ObjectAnimator recommendUserRefreshAnimator;

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_refresh, parent, false);
        return new SimpleRcvViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(
            @NonNull final SimpleRcvViewHolder holder, @NonNull RecommendUserRefresh item) {
        // A new listener is set on every bind, so it captures the holder currently showing this
        // row rather than one from an earlier bind.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                startRefreshImageView((ImageView) holder.getView(R.id.img_refresh));
                // The animation starts before the request is sent and is stopped only from the
                // callback's onFinish.
                refreshData(holder.itemView.getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        holder.itemView.setOnClickListener(listener);
    }

    private void startRefreshImageView(ImageView refreshImageView) {
        if (recommendUserRefreshAnimator == null) {
            // Rotates from 0 to 360 degrees and repeats without end. The linear interpolator keeps
            // the speed constant across each repeat, so the spin shows no pause.
            recommendUserRefreshAnimator =
                    ObjectAnimator.ofFloat(refreshImageView, "rotation",
                            new float[]{0f, 360f});
            recommendUserRefreshAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            recommendUserRefreshAnimator.setInterpolator(new LinearInterpolator());
        }
        // Retargeting is needed on every call, because the animator was created for the first view
        // that was clicked and a later click may come from a different holder.
        recommendUserRefreshAnimator.setTarget(refreshImageView);
        recommendUserRefreshAnimator.start();
    }

    private void stopRefreshImageView() {
        if (recommendUserRefreshAnimator != null) {
            // Does nothing if no refresh has ever started.
            recommendUserRefreshAnimator.cancel();
        }
    }

    private void refreshData(Context context) {
        StatusApi.getDiscoverRecommendUsers(
                context,
                new JsonCallback(context) {
                    @Override
                    public void ok(JSONObject object) {
                        // A null response, or one whose users list is empty, leaves the current
                        // list untouched.
                        if (object != null) {
                            List<StatusUser> statusUsers = FastJsonUtils
                                    .parseList(object.optString("users"),
                                            StatusUser.class);
                            if (!DataUtils.isEmpty(statusUsers)) {
                                processData(statusUsers);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        stopRefreshImageView();
                    }
                });
    }

    // Replaces the existing recommendation block (label, users, refresh item) with the new users
    private void processData(List<StatusUser> statusUsers) {
        // Requires the adapter's list to be an Items instance, otherwise this cast throws
        // ClassCastException.
        Items items = (Items) this.getAdapter().getItems();
        Iterator<Object> iterator = items.iterator();
        // Removes every header, user and refresh item anywhere in the list, not just one block.
        // Removing through the iterator avoids ConcurrentModificationException.
        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (item instanceof RecommendUserLabelSearchViewBinder.RecommendUserLabel
                    || item instanceof StatusUser
                    || item instanceof RecommendUserRefresh) {
                iterator.remove();
            }
        }
        // The block is rebuilt at the end of the list. For example, [Label, U1, Refresh, B] with
        // new users [U3] becomes [B, Label, U3, Refresh].
        items.add(new RecommendUserLabelSearchViewBinder.RecommendUserLabel());
        items.addAll(statusUsers);
        items.add(new RecommendUserRefresh());
        // A full notify is used because both removals and insertions have changed positions.
        this.getAdapter().notifyDataSetChanged();
    }

    /**
     * Carries no fields. It only marks the refresh row's position and is matched by type when the
     * block is rebuilt.
     */
    public static class RecommendUserRefresh {
    }
}
