/*
 * Binds course topic entries to a two-column grid of cards. Each card shows a name, an image with
 * a shadow overlay, and a tap target that passes the topic's link to BooheeScheme. The card size
 * is worked out on every bind from the current screen width, so the image and its shadow always
 * get the same size.
 */
package com.veldatia.one.ui.adapter;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.model.course.CourseTopic;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.utils.BooheeScheme;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class CourseTopicAdapter extends RecyclerView.Adapter<SimpleRcvViewHolder> {
    /**
     * Starts empty, so a null list passed to the constructor still gives zero items. A non-null
     * list is kept by reference, so a caller that changes it must notify the adapter.
     */
    private List<CourseTopic.TopicsBean> mList = new ArrayList<>();

    public CourseTopicAdapter(List<CourseTopic.TopicsBean> list) {
        if (list != null) {
            mList = list;
        }
    }

    @Override
    public SimpleRcvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_topics, parent, false);
        return new SimpleRcvViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(SimpleRcvViewHolder holder, int position) {
        // A position past the end of the list leaves the holder exactly as it was.
        if (mList != null && mList.size() > position) {
            final CourseTopic.TopicsBean item = mList.get(position);

            ImageView ivIcon = holder.getView(com.veldatia.core.R.id.iv_icon);
            ImageView ivShadow = holder.getView(R.id.iv_shadow);
            TextView tvName = holder.getView(R.id.tv_name);
            tvName.setText(TextUtils.isEmpty(item.getName()) ? "" : item.getName());

            // The size comes from the application context's default display, not from the parent's
            // width. If the window service is unavailable, the image is not sized, not loaded and
            // not made clickable.
            WindowManager wm = (WindowManager) MyApplication.getContext()
                                                            .getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Point point = new Point();
                wm.getDefaultDisplay().getSize(point);
                int screenWidth = point.x;

                // two columns with a 16:9 ratio
                int width = (screenWidth - ViewUtils.dip2px(MyApplication.getContext(), 20)) / 2;
                // Integer division truncates before scaling. For example, with a 1080 px screen
                // and 20 dp equal to 60 px, width is (1080-60)/2 = 510; then 510/16 = 31, and 31*9
                // = 279 px tall.
                int height = width / 16 * 9;

                ViewGroup.LayoutParams param = ivIcon.getLayoutParams();
                ViewGroup.LayoutParams params2 = ivShadow.getLayoutParams();
                param.width = width;
                param.height = height;
                params2.width = width;
                params2.height = height;
                ivIcon.setLayoutParams(param);
                ivShadow.setLayoutParams(params2);
                ImageLoaderProxy.load(item.getPic_url(), ivIcon);

                // Only the image is clickable. The listener captures this position's item, and the
                // holder's next bind replaces the listener.
                ivIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        BooheeScheme.handleUrl(view.getContext(), item.getLink());
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }


}
