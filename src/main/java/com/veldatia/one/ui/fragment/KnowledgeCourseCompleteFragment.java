/*
 * A dialog shown when a knowledge course is finished. It shows the course name and lets the user
 * type a message. Pressing complete passes the trimmed message to the host
 * KnowledgeCourseDetailActivity and closes the dialog.
 */
package com.veldatia.one.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.one.R;
import com.veldatia.one.app.course.ui.activity.KnowledgeCourseDetailActivity;
import com.belnofen.common_library.base.BaseDialogFragment;
import com.veldatia.one.model.KnowledgeCourseDetail;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class KnowledgeCourseCompleteFragment extends BaseDialogFragment {

    public static final String TAG = "KnowledgeCourseCompleteFragment";

    @BindView(R.id.tv_course_name)
    TextView tvCourseName;
    @BindView(R.id.et_message)
    EditText etMessage;

    /**
     * newInstance sets this field directly instead of using arguments. When it is null,
     * onViewCreated leaves the course name unset.
     */
    private KnowledgeCourseDetail mCourseDetail;

    @OnClick(R.id.tv_complete)
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_complete:
                // The message is trimmed, so input made only of spaces reaches the activity as an
                // empty string. The host must be a KnowledgeCourseDetailActivity, or the cast
                // throws ClassCastException.
                String message = etMessage.getText().toString().trim();
                ((KnowledgeCourseDetailActivity) getActivity()).postDynamic(message);
                dismiss();
                break;

            default:
                break;
        }
        // Every click is reported to Sensors Data after it is handled, including clicks whose id
        // matches no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static KnowledgeCourseCompleteFragment newInstance(KnowledgeCourseDetail mCourseDetail) {
        KnowledgeCourseCompleteFragment fragment = new KnowledgeCourseCompleteFragment();
        fragment.mCourseDetail = mCourseDetail;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Replaces the window's background with a fully transparent ColorDrawable(0), so only the
        // inflated layout is visible.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        View rootView = inflater.inflate(R.layout.fragment_knowledge_course_complete, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        if (mCourseDetail == null) {
            return;
        }
        // Joining the name to "" turns it into a String before it is passed to setText.
        tvCourseName.setText("" + mCourseDetail.name);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
