/*
 * Binds a course lecturer row with avatar, name, description and a share action. The activity and
 * fragment manager passed at construction are used only to show ShareCourseDialog with the
 * lecturer's share info when the share text is tapped, after which the tap is reported to the
 * analytics helper.
 */
package com.veldatia.one.ui.adapter.binder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.ui.fragment.ShareCourseDialog;
import com.belnofen.common_library.model.other.CourseDetailLecturer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import me.drakeet.multitype.ItemViewBinder;

public class CourseDetailLecturerViewBinder extends ItemViewBinder<CourseDetailLecturer, SimpleRcvViewHolder> {

    private Activity activity;
    private final FragmentManager fm;

    public CourseDetailLecturerViewBinder(Activity activity, FragmentManager fm) {
        this.fm = fm;
        this.activity = activity;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_course_detail_lecturer, parent, false);
        return new SimpleRcvViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull CourseDetailLecturer lecturer) {

        TextView shareVIew = holder.getView(R.id.tv_share);
        ImageView avatarIV = holder.getView(R.id.avatar_image);
        TextView nameTV = holder.getView(R.id.tv_name);
        TextView descTV = holder.getView(R.id.tv_desc);

        // The lambda captures this bind's lecturer, so the dialog shares the item currently shown
        // in the row.
        shareVIew.setOnClickListener(view -> {
            ShareCourseDialog.newInstance(lecturer.shareInfo).showDialog(activity, fm, "ShareCourseDialog");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        ImageLoaderProxy.load(avatarIV.getContext(), lecturer.avatar_url, avatarIV);
        // TextUtils.isEmpty treats null as empty, so a null or empty name or description both set
        // an empty string.
        nameTV.setText(TextUtils.isEmpty(lecturer.name) ? "" : lecturer.name);
        descTV.setText(TextUtils.isEmpty(lecturer.desc) ? "" : lecturer.desc);
    }
}
