/*
 * Full-width bottom dialog that lists refund reasons and reports the one chosen. newInstance
 * stores the preselected index in the arguments, and onAttach reads it back. The adapter's
 * callback updates the index as the user picks, and the confirm button dismisses the dialog and
 * passes the reason at that index, plus the index, to the listener. The reason list and listener
 * are plain fields, not saved in the arguments. setRefundReasonList and setConfirmListener must be
 * called before the view is created, and again on any recreated instance.
 */
package com.veldatia.one.app.account.order.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.app.account.order.adapter.RefundReasonAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 退货原因选择dialog
 */

public class RefundReasonDialog extends DialogFragment {

    private RecyclerView mRecyclerView;
    private List<String> mRefundReasons;
    private OnConfirmListener mListener;
    private static final String KEY_POSITION = "position";
    private TextView tvConfirm;
    /**
     * Index into mRefundReasons; it starts from the argument and follows the adapter's selection.
     */
    private int mSelectPosition;

    public interface OnConfirmListener {

        // 点击确定, 返回选中的原因和位置
        void onConfirm(String reason, int position);
    }

    public static RefundReasonDialog newInstance(int position) {
        Bundle args = new Bundle();

        RefundReasonDialog fragment = new RefundReasonDialog();
        args.putInt(KEY_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the fragment was built by newInstance; otherwise getArguments returns null.
        mSelectPosition = getArguments().getInt(KEY_POSITION);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_refund_reason, container, false);
        mRecyclerView = rootView.findViewById(R.id.rv_refund_reason);
        tvConfirm = rootView.findViewById(com.belnofen.sleep_library.R.id.tv_confirm);

        return rootView;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initRecyclerView();

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Without a list or a listener the tap does nothing but the analytics call. The
                // stored index must lie within the list, or get throws IndexOutOfBoundsException.
                if (mListener != null && mRefundReasons != null) {
                    dismiss();
                    mListener.onConfirm(mRefundReasons.get(mSelectPosition), mSelectPosition);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = initDialog();

        return dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();

        // The width is applied again on every resume so the sheet spans the screen while the
        // dialog is showing.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    private Dialog initDialog() {
        // The dialog is built by hand with the bottom style. Its window sits at the bottom and
        // slides with the in/out animation, and zero decor padding lets the content reach the
        // screen edges.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        Window mWindow = dialog.getWindow();
        if (mWindow != null) {
            mWindow.setGravity(Gravity.BOTTOM);
            mWindow.setWindowAnimations(R.style.DialogBottomInOut);
            mWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = mWindow.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mWindow.setAttributes(attributes);
        }
        return dialog;
    }

    private void initRecyclerView() {
        // If setRefundReasonList was not called before the view was created, no adapter is set and
        // the list stays empty.
        if (mRecyclerView != null && mRefundReasons != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManager);

            RefundReasonAdapter adapter = new RefundReasonAdapter(getActivity(), mRefundReasons,
                    mSelectPosition, new RefundReasonAdapter.OnSelectReasonListener() {
                @Override
                public void onSelectReason(@NotNull int position) {
                    // Only the index is kept; the reason string is looked up on confirm.
                    mSelectPosition = position;
                }
            });
            mRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is cleared along with the view, so a dialog shown again must be given a
        // listener again.
        mListener = null;
    }

    public void setRefundReasonList(@NotNull List<String> refundReasons) {
        mRefundReasons = refundReasons;
    }

    public void setConfirmListener(OnConfirmListener listener) {
        mListener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards visibility changes to Sensors analytics.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reports the visible-to-user hint to Sensors analytics.
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
