/*
 * Shows a list of course lessons passed in as Parcelable arguments, in a RecyclerView created in
 * code. onCreate copies the arguments into mDataList and builds the adapter over that same list,
 * so notifyDataChange can replace the contents in place and redraw. Each row shows a numbered
 * label, a thumbnail, the name, a preview badge and a finished marker. Tapping a row opens the
 * lesson detail screen for that row's course and lesson ids, using the activity captured in
 * onAttach.
 */
package com.veldatia.one.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderOptions;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.model.course.CourseListCatalogueItem;
import com.veldatia.one.ui.KnowledgeCourseDetailActivity;
import com.belnofen.common_library.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseListFragment extends Fragment {

    private static final String KEY_COURSE_DATA = "key_course_data";

    private AppCompatActivity mActivity;
    private LinearLayoutManager mLayoutManager;
    private CourseAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private List<CourseListCatalogueItem> mDataList = new ArrayList<>();

    /**
     * The cast requires the caller's list to be an ArrayList; each item travels through the
     * arguments Bundle as a Parcelable.
     */
    public static CourseListFragment newInstance(List<CourseListCatalogueItem> data) {

        CourseListFragment fragment = new CourseListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_COURSE_DATA, (ArrayList<? extends Parcelable>) data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built only when arguments exist and shares mDataList, so later changes to
        // that list show after a notify.
        Bundle bundle = getArguments();
        if (bundle != null) {
            ArrayList<CourseListCatalogueItem> dataList = bundle.getParcelableArrayList
                    (KEY_COURSE_DATA);
            if (dataList != null && dataList.size() > 0) {
                mDataList.addAll(dataList);
            }
            mAdapter = new CourseAdapter(mDataList);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // No layout file is used; the fragment's whole view is this RecyclerView.
        mRecyclerView = new RecyclerView(getActivity());
        return mRecyclerView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (AppCompatActivity) context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Null or empty lists are ignored, so the shown list cannot be cleared this way; nothing
     * changes while no adapter exists.
     */
    public void notifyDataChange(List<CourseListCatalogueItem> dataList) {
        if (dataList != null && dataList.size() > 0 && mAdapter != null) {
            mDataList.clear();
            mDataList.addAll(dataList);
            mAdapter.notifyDataSetChanged();
        }
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {

        public View view_content;
        public TextView tv_id;
        public TextView tv_name;
        public TextView tv_try;
        public ImageView iv_icon;
        public View view_checked;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_id = (TextView) itemView.findViewById(R.id.tv_id);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            view_content = itemView.findViewById(R.id.view_content);
            view_checked = itemView.findViewById(R.id.view_checked);
            tv_try = (TextView) itemView.findViewById(R.id.tv_try);
        }
    }

    /**
     * One listener instance serves every row; the clicked item is recovered from the view's tag.
     */
    private class CourseAdapter extends RecyclerView.Adapter<ViewHolder> implements View
            .OnClickListener {

        private List<CourseListCatalogueItem> mDataList;

        public CourseAdapter(List<CourseListCatalogueItem> dataList) {
            mDataList = dataList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_course_list, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            CourseListCatalogueItem item = mDataList.get(i);

            // The tag carries the item so onClick can find the course and lesson for this row.
            viewHolder.view_content.setTag(item);
            viewHolder.view_content.setOnClickListener(this);
            ImageLoaderProxy.load(viewHolder.iv_icon.getContext(), item.getThumb_url(),
                    viewHolder.iv_icon, new ImageLoaderOptions().setScaleType(0)
                            .setRadius(ViewUtils.dip2px(MyApplication
                            .getContext(), 4)));

            // The label number is the adapter position plus one, so the first row reads 1; video
            // items use one label wording and other items another.
            if (item.isVideo()) {
                viewHolder.tv_id.setText(String.format("第 %1$d 课", viewHolder.getAdapterPosition() +
                        1));
            } else {
                viewHolder.tv_id.setText(String.format("第 %1$d 期", viewHolder.getAdapterPosition() +
                        1));
            }

            viewHolder.tv_name.setText(item.getName());

            // The preview badge appears only for items that allow preview, and its wording depends
            // on whether the item is a video.
            viewHolder.tv_try.setVisibility(item.getAllow_preview() ? View.VISIBLE : View.GONE);
            viewHolder.tv_try.setText(item.isVideo() ? "试看" : "试听");
            // Marks lessons the item reports as finished.
            viewHolder.view_checked.setVisibility(item.isFinish() ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        @Override
        public void onClick(View v) {
            // Reads the item stored on the row in onBindViewHolder, then opens the detail screen
            // from the activity saved in onAttach.
            CourseListCatalogueItem item = (CourseListCatalogueItem) v.getTag();
            KnowledgeCourseDetailActivity.start(mActivity, item.getCourseId(), item.getLessonId());
        }
    }
}
