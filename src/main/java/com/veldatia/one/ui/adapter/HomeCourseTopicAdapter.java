/*
 * Binds course topic entries into tiles sized for two per row, each showing a picture and a name.
 * On each bind it measures the display width, subtracts the outer margins and the gap between
 * columns, and halves the rest for the picture width. It then sets a 16:9 height and loads the
 * picture with rounded corners. Tapping a picture hands the entry's link to
 * BooheeScheme.handleUrl. HomeTopicItemDecoration adds the matching column gap and row spacing
 * from the same interval dimension.
 */
package com.veldatia.one.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderOptions;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.model.course.HomeCourse;
import com.veldatia.one.utils.BooheeScheme;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class HomeCourseTopicAdapter extends RecyclerView.Adapter<SimpleRcvViewHolder> {

    /**
     * May be null; getItemCount then reports 0, so onBindViewHolder is never reached.
     */
    private List<HomeCourse.TopicsBean.DataBean> mList;

    public HomeCourseTopicAdapter(List<HomeCourse.TopicsBean.DataBean> list) {
        this.mList = list;
    }

    @Override
    public SimpleRcvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_course_topics,
                parent, false);
        return new SimpleRcvViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleRcvViewHolder holder, int position) {
        final HomeCourse.TopicsBean.DataBean dataBean = mList.get(position);
        ImageView item_pic = (ImageView) holder.getView(2131297308);
        TextView item_name = (TextView) holder.getView(2131299267);
        item_name.setText(TextUtils.isEmpty(dataBean.getName()) ? "" : dataBean.getName());

        // The tile size is recomputed on every bind from the full display width, not from the
        // RecyclerView's own width.
        WindowManager wm = (WindowManager) MyApplication.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        float leftMargin = MyApplication.getContext().getResources()
                .getDimension(R.dimen.course_left_right_margin);
        float itemInterval = MyApplication.getContext().getResources()
                .getDimension(R.dimen.course_item_interval);
        // Two columns share what is left after both side margins and one gap: a 1080 px screen
        // with 30 px margins and a 20 px gap gives (1080 - 60 - 20) / 2 = 500.
        width = (int) ((width - leftMargin * 2 - itemInterval) / 2f);
        // Integer division runs before the multiply, so 500 / 16 = 31 and the height becomes 279
        // instead of 281.
        int height = width / 16 * 9;
        ViewGroup.LayoutParams params = item_pic.getLayoutParams();
        params.width = width;
        params.height = height;
        item_pic.setLayoutParams(params);
        // The 4 dp corner radius is converted to pixels before it is handed to the loader.
        ImageLoaderProxy.load(item_pic.getContext(), dataBean.getPic_url(), item_pic,
                new ImageLoaderOptions().setScaleType(0).setRadius(
                        ViewUtils.dip2px(MyApplication.getContext(), 4)));

        // Only the picture is clickable; the name text gets no listener.
        item_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                BooheeScheme.handleUrl(v.getContext(), dataBean.getLink());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
}
