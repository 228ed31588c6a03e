/*
 * Container fragment that picks which house game screen to show. It reads a HouseGame from its
 * arguments in onCreate and, while its view is being created, puts a progress fragment into
 * fl_container if user_habit_house is set, or a start fragment if not. Both child fragments get
 * the same HouseGame. The remaining overrides only report lifecycle events to analytics.
 */
package com.veldatia.one.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldatia.one.R;
import com.veldatia.one.model.HouseGame;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HouseGameFragment extends Fragment {

    /**
     * Arguments key for the parcelable HouseGame.
     */
    private static final String PARAMS_HOUSE_GAME_DATA = "param_house_game_data";

    private HouseGame mHouseGameData;

    public static HouseGameFragment newInstance(HouseGame houseGame) {
        Bundle bundle = new Bundle();
        // Passing the game as a parcelable argument lets it survive fragment recreation.
        bundle.putParcelable(PARAMS_HOUSE_GAME_DATA, houseGame);
        HouseGameFragment fragment = new HouseGameFragment();
        fragment.setArguments(bundle);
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
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_house_game, container, false);
        // The child transaction is committed asynchronously, so it runs after the inflated view
        // holding fl_container has been returned.
        initView();
        return view;
    }

    private void initView() {
        // Without data, no child is added and the container stays empty.
        if (mHouseGameData == null) {
            return;
        }
        // An existing user_habit_house means the game has started, so the progress screen is used
        // instead of the start screen.
        if (mHouseGameData.getUser_habit_house() != null) {
            getChildFragmentManager().beginTransaction().replace(R.id.fl_container, HouseGameProgressFragment.newInstance(mHouseGameData)).commit();
        } else {
            getChildFragmentManager().beginTransaction().replace(R.id.fl_container, HouseGameStartFragment.newInstance(mHouseGameData)).commit();
        }
    }

    /**
     * This and the following overrides only forward events to analytics tracking.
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
