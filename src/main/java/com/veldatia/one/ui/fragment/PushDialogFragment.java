/*
 * Shows a dialog with a title and a message and, when the positive button is tapped, hands the
 * stored push fields to PushUtils.handleMessage. The static show method packs the values into the
 * fragment's arguments. After onCreateView has inflated the layout and bound the views,
 * onViewCreated reads those arguments back into the fields. The two buttons share onClick: cancel
 * only closes the dialog, while positive first handles the message and then closes it.
 */
package com.veldatia.one.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.one.R;
import com.veldatia.one.push.PushUtils;
import com.belnofen.common_library.base.BaseDialogFragment;

public class PushDialogFragment extends BaseDialogFragment {

    private static final String TAG = "PushDialogFragment";
    /**
     * Fields start empty and are replaced from the arguments in onViewCreated. If reading fails
     * partway, each keeps whatever was set before the failure.
     */
    private String url = "";
    private String title = "";
    private String msg = "";
    private String taskid = "";
    private String messageid = "";
    private String btaskid = "";

    @BindView(R.id.txt_title)
    TextView txt_title;
    @BindView(R.id.txt_msg)
    TextView txtMsg;

    @OnClick({R.id.btn_cancel, R.id.btn_pos})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_pos:
                // msg is not passed on; the call gets url, title, the three ids and a fixed code
                // string.
                PushUtils.handleMessage(getActivity(), url, title, taskid, messageid, "60002", btaskid);
                dismiss();
                break;
        }
    }

    public static void show(Activity act, FragmentManager fm, String title, String msg, String url, String taskid, String messageid,
                            String btaskid) {
        // A null or finishing activity returns without creating the dialog, so show does nothing
        // in that case.
        if (act == null || act.isFinishing()) {
            return;
        }
        PushDialogFragment pushBooheeDialogFragment = new PushDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putString("taskid", taskid);
        bundle.putString("messageid", messageid);
        bundle.putString("btaskid", btaskid);
        // Passing values through arguments rather than setters keeps them in the fragment's saved
        // state, so a recreated dialog reads the same values.
        pushBooheeDialogFragment.setArguments(bundle);
        pushBooheeDialogFragment.show(fm, TAG);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_check_dialog, container, false);
        // Binding must happen here, before onViewCreated writes to txt_title and txtMsg.
        ButterKnife.bind(PushDialogFragment.this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() is null when the fragment was not created through show. The resulting
        // exception is caught and printed, leaving the fields at their empty defaults, so both
        // labels get empty text.
        try {
            title = getArguments().getString("title");
            msg = getArguments().getString("msg");
            url = getArguments().getString("url");
            taskid = getArguments().getString("taskid");
            messageid = getArguments().getString("messageid");
            btaskid = getArguments().getString("btaskid");
        } catch (Exception e) {
            e.printStackTrace();
        }
        txt_title.setText(title);
        txtMsg.setText(msg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
