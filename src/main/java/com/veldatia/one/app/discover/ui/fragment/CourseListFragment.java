/*
 * Shows a list of course lessons in a RecyclerView created in code, numbers each row by its
 * position, and opens the lesson's detail screen on tap. newInstance stores the list as parcelable
 * arguments. onCreate copies it into mDataList and builds the adapter over that same list, so
 * later in-place changes made by notifyDataChange appear once the adapter is notified. onAttach
 * keeps the host activity, which the row click uses to start the detail screen. The remaining
 * overrides forward lifecycle events to the analytics helper.
 */
package com.veldatia.one.app.discover.ui.fragment;

import android.annotation.SuppressLint;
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
    private RecyclerView mRecyclerView;
    /**
     * Shared with CourseAdapter by reference; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the same list.
     */
    private List<CourseListCatalogueItem> mDataList = new ArrayList<>();
    private CourseAdapter mAdapter;
    private AppCompatActivity mActivity;

    /**
     * The cast requires dataList to be an ArrayList; any other List type throws a
     * ClassCastException here.
     */
    public static CourseListFragment newInstance(List<CourseListCatalogueItem> dataList) {
        CourseListFragment fragment = new CourseListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_COURSE_DATA, (ArrayList<? extends Parcelable>) dataList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        // Without arguments the method returns before mAdapter is built, so mAdapter stays null,
        // and notifyDataChange ignores data while it is null.
        if (bundle == null) {
            return;
        }

        ArrayList<CourseListCatalogueItem> arrayList = bundle.getParcelableArrayList(KEY_COURSE_DATA);

        // An empty or missing list leaves mDataList empty, so the adapter starts with no rows.
        if (arrayList != null && arrayList.size() > 0) {
            mDataList.addAll(arrayList);
        }

        mAdapter = new CourseAdapter(mDataList);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The whole view is a bare RecyclerView; its layout manager and adapter are attached in
        // onViewCreated.
        mRecyclerView = new RecyclerView(getActivity());

        return mRecyclerView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Requires the host to be an AppCompatActivity; any other host throws on this cast.
        mActivity = (AppCompatActivity) context;

    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Fixed size tells the RecyclerView that changes to its items do not change its own size.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * A null or empty list is ignored, so rows cannot be cleared through this method; updates are
     * also ignored until onCreate has built the adapter.
     */
    public void notifyDataChange(List<CourseListCatalogueItem> data) {

        if (data == null || data.size() <= 0) {
            return;
        }

        if (mAdapter != null) {
            mDataList.clear();
            mDataList.addAll(data);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    /**
     * Holds a row's views, which are looked up once for each inflated row.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_id;

        public TextView tv_name;

        public View view_content;

        public View view_checked;

        public TextView tv_try;


        public ViewHolder(View itemView) {

            super(itemView);

            tv_id = (TextView) itemView.findViewById(R.id.tv_id);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            view_content = itemView.findViewById(R.id.view_content);
            view_checked = itemView.findViewById(R.id.view_checked);
            tv_try = (TextView) itemView.findViewById(R.id.tv_try);
        }

    }


    /**
     * An inner class, so onClick can reach the fragment's mActivity; the adapter itself is the
     * click listener for every row.
     */
    private class CourseAdapter extends RecyclerView.Adapter<CourseListFragment.ViewHolder>
            implements
            View.OnClickListener {

        private List<CourseListCatalogueItem> mDataList;

        public CourseAdapter(List<CourseListCatalogueItem> dataList) {
            mDataList = dataList;
        }

        @Override
        public CourseListFragment.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_list, parent, false);

            return new CourseListFragment.ViewHolder(view);
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void onBindViewHolder(CourseListFragment.ViewHolder holder, int position) {

            CourseListCatalogueItem item = mDataList.get(position);

            // The item is stored as the row's tag, so the shared onClick can tell which lesson was
            // tapped.
            holder.view_content.setTag(item);
            holder.view_content.setOnClickListener(this);

            if (item.isVideo()) {
                // Numbering is one-based from the adapter position, so the first row gets 1 and
                // the third gets 3. Video items and other items use different format strings.
                holder.tv_id.setText(String.format("\u7b2c %1$d \u8bfe", holder.getAdapterPosition() + 1));
            } else {
                holder.tv_id.setText(String.format("\u7b2c %1$d \u671f", holder.getAdapterPosition() + 1));
            }

            holder.tv_name.setText(item.getName());

            // The preview label shows only when preview is allowed, and its text depends on
            // whether the item is a video; the check mark shows only for finished items.
            holder.tv_try.setVisibility(item.getAllow_preview() ? View.VISIBLE : View.GONE);

            holder.tv_try.setText(item.isVideo() ? "\u8bd5\u770b" : "\u8bd5\u542c");
            holder.view_checked.setVisibility(item.isFinish() ? View.VISIBLE : View.GONE);

        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {

            // Reads back the item set as the tag in onBindViewHolder and opens its lesson by
            // course id and lesson id.
            CourseListCatalogueItem item = (CourseListCatalogueItem) v.getTag();

            KnowledgeCourseDetailActivity.start(mActivity, item.getCourseId(), item.getLessonId());

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
