/*
 * Shows a full-screen dialog with one recorded food: its image, name, amount with unit and rounded
 * calories. Long-pressing the row and confirming sends a delete request, opens
 * DietFoodGuideStepSixFragment through the manager captured in onCreate, and dismisses this
 * dialog. The next step opens without waiting for the server. Only a successful delete posts a
 * DietEvent on EventBus. The lifecycle runs in order: onCreate reads the food from the arguments,
 * onCreateView binds the views, onViewCreated fills them, and onActivityCreated sizes the window.
 */
package com.veldatia.one.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.event.DietEvent;
import com.belnofen.common_library.model.other.RecordFood;
import com.belnofen.common_library.base.BaseDialogFragment;
import com.veldatia.one.utils.FoodUtils;
import com.belnofen.common_library.utils.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class DietFoodGuideStepFiveFragment extends BaseDialogFragment {
    private static final String TAG = "DietFoodGuideStepFiveFragment";
    /**
     * Read back from the arguments in onCreate, so it is set before initView uses it.
     */
    private RecordFood recordFood;
    @BindView(R.id.iv_avatar)
    RoundedImageView ivAvatar;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.txt_count)
    TextView txtCount;
    @BindView(R.id.txt_calory)
    TextView txtCalory;
    @BindView(R.id.rl_record_food)
    RelativeLayout rlRecordFood;
    /**
     * Kept from onCreate so the confirm handler can show the next step; the handler uses it before
     * dismiss() runs.
     */
    private FragmentManager mFragmentManager;

    /**
     * The food goes in the arguments, so a dialog the system rebuilds has it too. initView reads
     * recordFood without a null check, so food must be non-null.
     */
    public static void show(FragmentManager manager, RecordFood food) {
        DietFoodGuideStepFiveFragment fragment = new DietFoodGuideStepFiveFragment();
        Bundle args = new Bundle();
        args.putParcelable("record_food", food);
        fragment.setArguments(args);
        fragment.show(manager, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only filled by show(); a fragment created any other way fails here
        // with a null arguments bundle.
        recordFood = getArguments().getParcelable("record_food");
        mFragmentManager = getFragmentManager();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diet_food_guide_step_five, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window may be null, so it is checked before it is sized to the screen width and full
        // height. The transparent background lets only the layout's own drawing show.
        Window window = getDialog().getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewUtils.getScreenWidth(getActivity());
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private void initView() {
        // getDialog() can be null when the fragment is not shown as a dialog; then no key handling
        // is installed.
        if (null != getDialog()) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true for the back key consumes it, so back never closes this
                    // dialog; every other key gets the default handling.
                    return (keyCode == KeyEvent.KEYCODE_BACK);
                }
            });
        }
        ImageLoaderProxy.load(getActivity(), recordFood.thumb_img_url, R.drawable.img_default_food, ivAvatar);
        txtName.setText(recordFood.food_name);
        txtCount.setText(
                recordFood.amount + FoodUtils.getUnit(recordFood.unit_name, recordFood.is_liquid));
        // Math.round gives the nearest whole number, with halves rounded up: 152.5 shows as 153
        // and 152.4 as 152, followed by the suffix.
        txtCalory.setText(Math.round(recordFood.calory) + "千卡");
        rlRecordFood.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The dialog has only a delete button; dismissing it any other way leaves the food
                // in place.
                new AlertDialog.Builder(getActivity())
                        .setMessage("确定要删除吗？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The index is always 0 here; it is only carried into the
                                // DietEvent.
                                DietFoodGuideStepFiveFragment.deleteEating(getActivity(), recordFood, 0);
                                DietFoodGuideStepSixFragment.show(mFragmentManager);
                                dismiss();
                            }
                        }).show();
                // Returning false means the long press is not reported as consumed.
                return false;
            }
        });
    }

    /**
     * Static so other screens can call it with their own list index. recordFood and index are
     * final because the anonymous callback reads them after the request returns.
     */
    public static void deleteEating(FragmentActivity activity, final RecordFood recordFood, final int index) {
        RecordApi.deleteEating(recordFood.id, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject response) {
                // The base callback's handling runs before the event is posted; the event is only
                // sent from ok, so a failed delete posts nothing.
                super.ok(response);
                EventBus.getDefault().post(new DietEvent().setTimeType(recordFood.time_type)
                        .setIndex(index)
                        .setEditType(3));
            }
        });
    }
}
