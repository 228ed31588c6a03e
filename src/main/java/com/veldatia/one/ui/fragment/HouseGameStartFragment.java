/*
 * Shows the start screen of a habit-house game. After the user picks a habit, it starts the game
 * on the server and replaces itself with the progress screen. The HouseGame arrives in the
 * arguments bundle. initView places the title, loads the silhouette and background, and sets the
 * start image to match whether the game is locked. Tapping start opens a habit chooser dialog. Its
 * confirm calls startHouseGame, which stores the server reply in the same HouseGame and passes it
 * to HouseGameProgressFragment in the parent fragment's container. The Sensors Data overrides pass
 * lifecycle and visibility events on to analytics.
 */
package com.veldatia.one.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.belnofen.common_library.model.other.HabitHouseGame;
import com.veldatia.one.model.HouseGame;
import com.veldatia.one.model.SelectHabitData;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONObject;

/**
 * description: start a house game
 */
public class HouseGameStartFragment extends Fragment {
    /**
     * Uses the same key value as HouseGameProgressFragment. The data is read back in onCreate.
     */
    private static final String PARAMS_HOUSE_GAME_DATA = "param_house_game_data";
    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.img_bg)
    ImageView imgBg;
    @BindView(R.id.img_house)
    ImageView imgHouse;
    @BindView(R.id.img_start)
    ImageView imgStart;
    private static final int HEIGHT_TOOLBAR = 48;
    private static final int HEIGHT_STATUSBAR = 25;

    /**
     * Null when no arguments were set. initView then stops after setting the title margin, and
     * startHouseGame depends on this field being set.
     */
    private HouseGame mHouseGameData;


    public static HouseGameStartFragment newInstance(HouseGame houseGame) {
        Bundle args = new Bundle();
        args.putParcelable(PARAMS_HOUSE_GAME_DATA, houseGame);
        HouseGameStartFragment fragment = new HouseGameStartFragment();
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
        View rootView = inflater.inflate(R.layout.fragment_house_game_start, container, false);
        // Binding registers the click listener on img_start, and that makes the view clickable.
        // initView runs afterwards, so setClickable(false) for a locked game is not undone.
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams) imgTitle.getLayoutParams();
        // On API 19 and later the title clears 48 + 25 = 73 dp. Below that it clears only the 48
        // dp toolbar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            titleParams.topMargin = ViewUtils.dip2px(getContext(), HEIGHT_TOOLBAR + HEIGHT_STATUSBAR);
        } else {
            titleParams.topMargin = ViewUtils.dip2px(getContext(), HEIGHT_TOOLBAR);
        }
        if (mHouseGameData == null) {
            return;
        }
        ImageLoaderProxy.load(getActivity(), mHouseGameData.getSilhouette_url(), imgHouse);
        ImageLoaderProxy.load(getActivity(), mHouseGameData.getBackground_url(), imgBg);
        // A locked game shows the locked image and ignores taps. An unlocked game shows the start
        // image and keeps the click handler.
        if (mHouseGameData.isLock()) {
            imgStart.setBackgroundResource(R.drawable.img_building_locked);
            imgStart.setClickable(false);
        } else {
            imgStart.setBackgroundResource(R.drawable.img_building_start);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @OnClick(R.id.img_start)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_start:
                // The chooser is hosted on this fragment's child fragment manager. Its confirm
                // passes both the chosen habit and the dialog itself, so the dialog is closed only
                // after the server call succeeds.
                HabitTargetChooseDialog.show(getChildFragmentManager(), new HabitTargetChooseDialog
                        .ConfirmClickListener() {
                    @Override
                    public void onClick(SelectHabitData selectHabitData, final HabitTargetChooseDialog
                            dialogFragment) {
                        startHouseGame(selectHabitData, dialogFragment);
                    }
                });
                break;
            default:
                break;
        }
    }

    private void startHouseGame(SelectHabitData selectHabitData, final HabitTargetChooseDialog dialogFragment) {
        // Sends the game id and the chosen habit id, narrowed to int.
        RecordApi.startUserHouseGame(getContext(), mHouseGameData.getId(), (int) selectHabitData.id, new
                OkHttpCallback() {
            @Override
            public void ok(JSONObject data) {
                super.ok(data);
                // If parsing gives null, the dialog stays open and the screen does not change.
                HabitHouseGame habitHouseGame = FastJsonUtils.fromJson(data, HabitHouseGame.class);
                if (habitHouseGame != null) {
                    dialogFragment.dismissAllowingStateLoss();
                    // The parsed record is stored on the shared HouseGame, so the progress screen
                    // receives it through its own arguments.
                    mHouseGameData.setUser_habit_house(habitHouseGame);
                    // The screen switches only when this fragment has a parent. The replacement
                    // goes into the parent's fl_container and allows state loss, because the reply
                    // may arrive after state was saved.
                    if (getParentFragment() != null && getParentFragment().getChildFragmentManager() != null) {
                        getParentFragment().getChildFragmentManager().beginTransaction().replace(
                                com.belnofen.baby_library.R.id.fl_container,
                                HouseGameProgressFragment.newInstance(mHouseGameData)).commitAllowingStateLoss();
                    }
                }
            }
        });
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
