/*
 * Binds a CourseDetailLecturer into an item_course_detail_lecturer row: the avatar loads through
 * ImageLoaderProxy, and the name and introduction are filled in. A share view appears only when
 * isShare is true. Tapping it shows a ShareCourseDialog built from shareInfo, using the
 * FragmentManager passed in at construction.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.R;
import com.veldatia.one.model.CourseDetailLecturer;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.ui.fragment.ShareCourseDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public class CourseDetailLecturerViewBinder extends ItemViewBinder<CourseDetailLecturer, SimpleRcvViewHolder> {

    /**
     * Every share dialog is shown through this manager under the tag "ShareCourseDialog", so it
     * has to stay usable for as long as these rows can be tapped.
     */
    private final FragmentManager fm;

    public CourseDetailLecturerViewBinder(FragmentManager fm) {
        this.fm = fm;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_course_detail_lecturer, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull final CourseDetailLecturer item) {
        TextView tvShare = holder.getView(R.id.tv_share);
        ImageView iconImage = holder.getView(R.id.avatar_image);
        TextView tvName = holder.getView(R.id.name_text);
        TextView tvDesc = holder.getView(R.id.introduction_text);
        tvShare.setVisibility(item.isShare ? View.VISIBLE : View.GONE);
        // The listener is attached even when the view is GONE. A GONE view receives no taps, so
        // only rows with isShare can open the dialog.
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ShareCourseDialog.newInstance(item.shareInfo).show(fm, "ShareCourseDialog");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ImageLoaderProxy.load(iconImage.getContext(), item.avatar_url, iconImage);
        // A null or empty name or description is replaced with "" so that a recycled row never
        // keeps the previous lecturer's text.
        tvName.setText(TextUtils.isEmpty(item.name) ? "" : item.name);
        tvDesc.setText(TextUtils.isEmpty(item.desc) ? "" : item.desc);
    }

}
