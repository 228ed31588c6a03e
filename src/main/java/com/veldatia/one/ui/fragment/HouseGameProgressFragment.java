/*
 * Shows the progress screen of a habit-house game, using a HouseGame passed in the arguments
 * bundle. newInstance stores the game, onCreate reads it back, and onCreateView binds the views
 * and then calls initView. initView moves the title below the toolbar and fills in the background,
 * house image, subtitle and tip, while initProgressView maps the schedule count to one of 22
 * progress drawables. When the house state is "completion", a completion dialog opens, and its
 * confirm button asks the server for the award. The Sensors Data overrides only pass lifecycle and
 * visibility events on to analytics.
 */
package com.veldatia.one.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.model.HouseGame;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONObject;

/**
 * description: house game progress
 */
public class HouseGameProgressFragment extends Fragment {

    /**
     * newInstance and onCreate share this bundle key, so both must use the same value or the data
     * comes back null.
     */
    private static final String PARAMS_HOUSE_GAME_DATA = "param_house_game_data";
    /**
     * This state value marks a finished house and is the only one that opens the completion
     * dialog.
     */
    private static final String HOUSE_STATUS_COMPLETED = "completion";
    /**
     * These heights are in dp and are added together to place the title below the toolbar and the
     * status bar.
     */
    private static final int HEIGHT_TOOLBAR = 48;
    private static final int HEIGHT_STATUSBAR = 25;
    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.img_bg)
    ImageView imgBg;
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;
    @BindView(R.id.img_house)
    ImageView imgHouse;
    @BindView(R.id.img_progress)
    ImageView imgProgress;
    @BindView(com.belnofen.baby_library.R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_progress)
    TextView tvProgress;

    /**
     * Set from the arguments in onCreate. It stays null when no arguments were set, and then
     * initView only adjusts the title margin.
     */
    private HouseGame mHouseGameData;

    /**
     * Stops the completion dialog from opening again when initView runs a second time on this
     * instance, which happens when the view is recreated.
     */
    private boolean isCompleteDialogShown = false;

    /**
     * The game goes into the arguments bundle, so the system can give it back if it recreates the
     * fragment.
     */
    public static HouseGameProgressFragment newInstance(HouseGame houseGame) {
        Bundle args = new Bundle();
        args.putParcelable(PARAMS_HOUSE_GAME_DATA, houseGame);
        HouseGameProgressFragment fragment = new HouseGameProgressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mHouseGameData = getArguments().getParcelable(PARAMS_HOUSE_GAME_DATA);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_house_game_progress, container, false);
        // Binding must happen before initView, because initView reads the bound views.
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams) imgTitle.getLayoutParams();
        // On API 19 and later the margin also covers the status bar, so 48 + 25 = 73 dp is
        // converted to pixels. Below API 19 only the 48 dp toolbar height is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            titleParams.topMargin = ViewUtils.dip2px(getContext(), HEIGHT_TOOLBAR + HEIGHT_STATUSBAR);
        } else {
            titleParams.topMargin = ViewUtils.dip2px(getContext(), HEIGHT_TOOLBAR);
        }
        if (mHouseGameData == null) {
            return;
        }
        initProgressView();
        ImageLoaderProxy.load(getActivity(), mHouseGameData.getBackground_url(), imgBg);
        ImageLoaderProxy.load(getActivity(), mHouseGameData.getUser_habit_house().getImage(), imgHouse);
        // The subtitle places the habit name inside a fixed sentence.
        tvSubTitle.setText("从此养成" + mHouseGameData.getUser_habit_house().getHabit_name() + "的好习惯");
        tvTip.setText("" + mHouseGameData.getUser_habit_house().getCorpus());
        if (mHouseGameData != null && mHouseGameData.getUser_habit_house() != null && !TextUtils.isEmpty(mHouseGameData
                .getUser_habit_house().getState())) {
            // The dialog opens only for a completed house, and at most once for each fragment
            // instance. Any other state leaves a plain progress screen.
            if (HOUSE_STATUS_COMPLETED.equals(mHouseGameData.getUser_habit_house().getState()) &&
                    !isCompleteDialogShown) {
                // The dialog is hosted by this fragment's child fragment manager and is titled
                // with the game's name.
                HouseGameCompleteDialog.show(getChildFragmentManager(), mHouseGameData.getName(), new
                        HouseGameCompleteDialog
                                .OnConfirmClick() {
                            @Override
                            public void onClick(final DialogFragment dialogFragment) {
                                // Confirming asks the server for the award for this house, found
                                // by its id. The dialog stays open while the request is running.
                                RecordApi.getHouseGameAward(getContext(), mHouseGameData.getUser_habit_house()
                                        .getId(), new OkHttpCallback() {
                                    @Override
                                    public void ok(JSONObject data) {
                                        super.ok(data);
                                        // optInt returns 0 when "success" is missing, so only an
                                        // explicit 1 shows the toast and closes the dialog. Any
                                        // other reply leaves the dialog open so the user can
                                        // confirm again.
                                        if (data.optInt("success") == 1) {
                                            BHToastUtil.show("领取成功");
                                            // Allowing state loss lets the dismiss go through even
                                            // if the reply arrives after the host has saved its
                                            // state.
                                            dialogFragment.dismissAllowingStateLoss();
                                        }
                                    }
                                });
                            }
                        });
                // The flag is set as soon as the dialog is shown, not after the award, so a
                // recreated view does not open a second dialog on top of it.
                isCompleteDialogShown = true;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Without a house record, the bar shows the empty stage 0 image.
     */
    private void initProgressView() {
        if (mHouseGameData == null || mHouseGameData.getUser_habit_house() == null) {
            imgProgress.setBackgroundResource(R.drawable.img_building_progress_0);
            return;
        }
        // Shows the schedule count followed by the backslash string resource. For example, a
        // schedule of 5 shows "5" followed by that string.
        tvProgress.setText(mHouseGameData.getUser_habit_house().getSchedule() + getString(R.string.backslash));
        // Each schedule from 0 to 21 picks its own drawable. Values outside that range reach
        // default and keep whatever background the view already had, so 22 changes nothing.
        switch (mHouseGameData.getUser_habit_house().getSchedule()) {
            case 0:
                imgProgress.setBackgroundResource(R.drawable.img_building_progress_0);
                break;
            case 1:
                imgProgress.setBackgroundResource(R.drawable.img_building_progress_1);
                break;
            case 2:
                imgProgress.setBackgroundResource(R.drawable.img_building_progress_2);
                break;
            case 3:
                imgProgress.setBackgroundResource(R.drawable.img_building_progress_3);
                break;
            case 4:
                imgProgress.setBackgroundResource(R.drawable.img_building_progress_4);
                break;
            case 5:
                imgProgress.setBackgroundResource(R.drawable.img_building_progress_5);
                break;
            case 6:
                imgProgress.setBackgroundResource(R.drawable.img_building_progress_6);
                break;
            case 7:
                imgProgress.setBackgroundResource(R.drawable.img_building_progress_7);
                break;
            case 8:
                imgProgress.setBackgroundResource(R.drawable.img_building_progress_8);
                break;
            case 9:
                imgProgress.setBackgroundResource(R.drawable.img_building_progress_9);
                break;
            case 10:
                imgProgress.setBackgroundResource(R.drawable.img_building_progress_10);
                break;
            case 11:
                imgProgress.setBackgroundResource(R.drawable.img_building_progress_11);
                break;
            case 12:
                imgProgress.setBackgroundResource(R.drawable.img_building_progress_12);
                break;
            case 13:
                imgProgress.setBackgroundResource(R.drawable.img_building_progress_13);
                break;
            case 14:
                imgProgress.setBackgroundResource(R.drawable.img_building_progress_14);
                break;
            case 15:
                imgProgress.setBackgroundResource(R.drawable.img_building_progress_15);
                break;
            case 16:
                imgProgress.setBackgroundResource(R.drawable.img_building_progress_16);
                break;
            case 17:
                imgProgress.setBackgroundResource(R.drawable.img_building_progress_17);
                break;
            case 18:
                imgProgress.setBackgroundResource(R.drawable.img_building_progress_18);
                break;
            case 19:
                imgProgress.setBackgroundResource(R.drawable.img_building_progress_19);
                break;
            case 20:
                imgProgress.setBackgroundResource(R.drawable.img_building_progress_20);
                break;
            case 21:
                imgProgress.setBackgroundResource(R.drawable.img_building_progress_21);
                break;
            default:
                break;
        }
    }

    /**
     * This override and the three after it call super and then report the same event to Sensors
     * Data.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
