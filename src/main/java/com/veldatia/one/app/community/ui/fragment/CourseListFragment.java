/*
 * Shows a read-only list of course catalogue entries and opens the lesson detail screen when a row
 * is tapped. Entries arrive as a parcelable list in the arguments. onCreate copies them into
 * mDataList and builds the adapter over that same list object, so notifyDataChange only has to
 * refill the list and notify. The RecyclerView is created in code in onCreateView and gets its
 * layout manager and adapter in onViewCreated. The Sensors callbacks report view creation, resume,
 * hide and visibility changes.
 */
package com.veldatia.one.app.community.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.app.course.ui.activity.KnowledgeCourseDetailActivity;
import com.veldatia.one.model.course.CourseListCatalogueItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class CourseListFragment extends Fragment {

    private static final String KEY_COURSE_DATA = "key_course_data";

    private AppCompatActivity mActivity;
    private RecyclerView mRecyclerView;
    private CourseAdapter mAdapter;
    /**
     * Backing list shared by reference with CourseAdapter; only its contents are ever replaced,
     * never the list object.
     */
    private List<CourseListCatalogueItem> mDataList = new ArrayList<>();


    /**
     * The list is cast to ArrayList for the bundle, so callers must pass an ArrayList; any other
     * List type throws ClassCastException here.
     */
    public static CourseListFragment newInstance(List<CourseListCatalogueItem> data) {
        CourseListFragment fragment = new CourseListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_COURSE_DATA, (ArrayList<? extends Parcelable>) data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        List<CourseListCatalogueItem> data = bundle.getParcelableArrayList(KEY_COURSE_DATA);
        // A null or empty list leaves mDataList empty, and the adapter is still created over it.
        if (data != null && data.size() > 0) {
            mDataList.addAll(data);
        }
        mAdapter = new CourseAdapter(mDataList);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRecyclerView = new RecyclerView(getActivity());
        return mRecyclerView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity, since the cast throws otherwise; row clicks use
        // it to start the detail screen.
        mActivity = (AppCompatActivity) context;
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fixed size and disabled nested scrolling are set before the adapter is attached, so the
        // list does not take part in a parent's nested scrolling.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    public void notifyDataChange(List<CourseListCatalogueItem> toUpdateData) {
        // A null or empty update is ignored, so this method never empties the list; it also does
        // nothing before onCreate has built the adapter.
        if (toUpdateData == null || toUpdateData.size() <= 0) {
            return;
        }
        if (mAdapter != null) {
            // The list is refilled in place because the adapter holds the same object; assigning a
            // new list to the field would leave the adapter on the old one.
            mDataList.clear();
            mDataList.addAll(toUpdateData);
            mAdapter.notifyDataSetChanged();
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Inner class so onClick can reach the fragment's mActivity. One listener instance serves
     * every row, and each row's item travels in the view tag.
     */
    private class CourseAdapter extends RecyclerView.Adapter<ViewHolder> implements View
            .OnClickListener {

        private List<CourseListCatalogueItem> mDataList;


        public CourseAdapter(List<CourseListCatalogueItem> data) {
            this.mDataList = data;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_list, parent, false);
            return new ViewHolder(view);
        }


        @SuppressLint("DefaultLocale")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The bound item goes into the row's tag so onClick can recover it without a position
            // lookup.
            CourseListCatalogueItem catalogueItem = mDataList.get(position);
            holder.view_content.setTag(catalogueItem);
            holder.view_content.setOnClickListener(this);
            if (catalogueItem.isVideo()) {
                // Rows are numbered from 1 by position, not by any item field. For example,
                // position 0 shows 第 1 课 for a video and 第 1 期 otherwise.
                holder.tv_id.setText(String.format("第 %1$d 课", holder.getAdapterPosition() + 1));
            } else {
                holder.tv_id.setText(String.format("第 %1$d 期", holder.getAdapterPosition() + 1));
            }
            holder.tv_name.setText(catalogueItem.getName());
            // The trial label shows only when preview is allowed, with one wording for video items
            // and another for the rest. The check mark shows only for finished items.
            holder.tv_try.setVisibility(catalogueItem.getAllow_preview() ? View.VISIBLE : View.GONE);
            holder.tv_try.setText(catalogueItem.isVideo() ? "试看" : "试听");
            holder.view_checked.setVisibility(catalogueItem.isFinish() ? View.VISIBLE : View.GONE);
        }


        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View view) {
            // The tag is set in onBindViewHolder, so it holds the item most recently bound to this
            // row.
            CourseListCatalogueItem catalogueItem = (CourseListCatalogueItem) view.getTag();
            KnowledgeCourseDetailActivity.start(mActivity, catalogueItem.getCourseId(), catalogueItem.getLessonId());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    /**
     * Caches the five row views, looked up once for each inflated row.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_id;
        public TextView tv_name;
        public TextView tv_try;
        public View view_content;
        public View view_checked;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tv_id = (TextView) itemView.findViewById(R.id.tv_id);
            this.tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            this.view_content = itemView.findViewById(R.id.view_content);
            this.view_checked = itemView.findViewById(R.id.view_checked);
            this.tv_try = (TextView) itemView.findViewById(R.id.tv_try);
        }
    }
}
