/*
 * Bottom-sheet dialog that lists refund reasons as a single-choice list and reports the chosen
 * reason and its index to a listener on confirm. The starting index comes from the argument bundle
 * in onAttach, and the adapter callback updates mSelectPosition as the user picks. The close icon
 * only dismisses. The caller must supply the list with setRefundReasonList before the view is
 * created, because initRecyclerView runs once from onViewCreated and builds nothing while the list
 * is null. Confirm does nothing unless both the list and the listener are set.
 */
package com.veldatia.one.app.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.app.account.ui.adapter.RefundReasonAdapter;
import com.veldatia.one.ui.base.BHDialogFragmentV4;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RefundReasonDialog extends BHDialogFragmentV4 {

    /**
     * Bundle key shared by newInstance and onAttach.
     */
    private static final String KEY_POSITION = "position";
    /**
     * Index into mRefundReasons: it starts from the argument and is overwritten by the adapter
     * callback. It is passed straight to get on confirm, so it must lie within the list's bounds.
     */
    private int mSelectPosition;
    private List<String> mRefundReasons;
    private RecyclerView    mRecyclerView;
    private TextView        tvConfirm;
    private ImageView       ivClose;
    private OnConfirmListener mListener;

    public static RefundReasonDialog newInstance(int position) {
        Bundle bundle = new Bundle();
        RefundReasonDialog dialog = new RefundReasonDialog();
        bundle.putInt(KEY_POSITION, position);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments is dereferenced directly, so the dialog must be created through
        // newInstance.
        mSelectPosition = getArguments().getInt(KEY_POSITION);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_refund_reason, container, false);
        mRecyclerView = view.findViewById(R.id.rv_refund_reason);
        // These two ids resolve through a different R class than rv_refund_reason, but they must
        // still exist in dialog_refund_reason or the listeners below fail.
        tvConfirm = view.findViewById(com.veldatia.boohee_shop.R.id.tv_confirm);
        ivClose = view.findViewById(com.veldatia.boohee_shop.R.id.iv_close);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (mListener != null && mRefundReasons != null) {
                    dismiss();
                    // With position 2, for example, the listener receives mRefundReasons.get(2)
                    // and 2.
                    mListener.onConfirm(mRefundReasons.get(mSelectPosition), mSelectPosition);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return initDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the full-width, content-height size from initDialog once the dialog is showing.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                    .WRAP_CONTENT);
        }
    }

    private Dialog initDialog() {
        // The bottom-dialog theme, bottom gravity, slide animation and zero decor padding let the
        // sheet span the screen width at the bottom edge.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.DialogBottomInOut);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        return dialog;
    }

    private void initRecyclerView() {
        // Called only from onViewCreated, so a list set after the view exists is never shown.
        if (mRecyclerView != null && mRefundReasons != null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            RefundReasonAdapter adapter = new RefundReasonAdapter(getActivity(), mRefundReasons,
                    mSelectPosition, new RefundReasonAdapter.OnSelectReasonListener() {
                @Override
                public void onSelectReason(@NotNull int position) {
                    mSelectPosition = position;
                }
            });
            mRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the listener releases the caller; a view created again needs setConfirmListener
        // again before confirm can report.
        mListener = null;
    }

    public void setRefundReasonList(@NotNull List<String> refundReasons) {
        // Stores the caller's list reference as is.
        mRefundReasons = refundReasons;
    }

    public void setConfirmListener(OnConfirmListener listener) {
        mListener = listener;
    }

    public interface OnConfirmListener {

        void onConfirm(String selectReason, int position);
    }
}
