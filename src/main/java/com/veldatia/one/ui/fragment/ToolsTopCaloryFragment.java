/*
 * Shows how many calories the user may still eat today, with a ring for the share of today's
 * budget already eaten. The user comes from the arguments written by newInstance and is read in
 * onCreate. onCreate also registers with EventBus, and the registration lasts until onDestroy.
 * Once the layout is bound, initView reads the remaining calories from OnePreference and gets the
 * ring value from the cached "today_calory" record through getProgress. onEventMainThread later
 * replaces both from a CanCaloryEvent.
 */
package com.veldatia.one.ui.fragment;

import com.veldatia.core.app.BaseFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belnofen.common_library.common.OnePreference;
import com.veldatia.model.LocalCaloryRecord;
import com.veldatia.one.model.User;
import com.veldatia.one.widgets.risenumber.RiseNumberTextView;
import com.veldatia.one.R;
import com.veldatia.one.event.CanCaloryEvent;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.utils.FoodUtils;
import com.belnofen.common_library.utils.ViewUtils;
import com.veldatia.widgets.CircularProgressBar;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class ToolsTopCaloryFragment extends BaseFragment {

    @InjectView(R.id.image)
    ImageView                   bgImage;
    @InjectView(R.id.progress_bar)
    CircularProgressBar         progressBar;
    @InjectView(R.id.tv_score)
    RiseNumberTextView          tvScore;
    @InjectView(R.id.tv_des)
    TextView                    tvDes;
    @InjectView(R.id.tv_goal)
    TextView                    tvGoal;
    @InjectView(R.id.tv_unit)
    TextView                    tvUnit;
    private User                mUser;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This needs construction through newInstance, which stores the user under the "user" key
        // read here.
        mUser = (User) getArguments().getSerializable("user");
        EventBus.getDefault()
                .register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tools_top, container, false);
        // Fills the @InjectView fields through ToolsTopCaloryFragment$$ViewInjector; they are null
        // before this line and again after onDestroyView.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view fields become null while the fragment and its EventBus registration can still
        // live on, which is why onEventMainThread checks them for null.
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault()
                .unregister(this);
    }

    private void initView() {
        int canCalory = OnePreference.getInstance(getActivity())
                                     .getCanCalory();
        // -99999: no remaining calories stored yet, show the target instead
        if (canCalory == -99999) {
            // With no stored value, the score rises to the target instead, shown as 0 if the
            // target is not positive, and the ring is not animated.
            ViewUtils.startRiseNumber(tvScore, mUser.target_calory > 0 ? mUser.target_calory : 0);
        } else {
            // A negative remainder such as -250 is shown as 0.
            canCalory = canCalory > 0 ? canCalory : 0;
            ViewUtils.startRiseNumber(tvScore, canCalory);
            progressBar.setProgressColor(Color.parseColor("#56D14F"));
            progressBar.animateProgess(getProgress(), new DecelerateInterpolator());
        }

        // The goal line shows the raw target_calory, even in the branch where the score was
        // clamped to 0.
        tvGoal.setText(String.format(getString(R.string.tools_calory_target), mUser.target_calory));
        tvDes.setText(R.string.tools_calory_allow);
        tvUnit.setText(R.string.tools_calory_unit);
    }

    /**
     * Percent of the day's budget eaten: diet * 100 / (target + sport), with integer division. For
     * example, 900 eaten against a 1500 target with 300 burned gives 900 * 100 / 1800 = 50.
     * Returns 0 when there is no cached "today_calory" record, no user or a budget of 0.
     */
    private int getProgress() {
        int calories = 0;
        JSONObject object = mCache.getAsJSONObject("today_calory");
        if (object != null && mUser != null) {
            LocalCaloryRecord caloryRecord = FastJsonUtils.fromJson(object, LocalCaloryRecord.class);
            // A diet total of 0 or below leaves calories at 0, so the ring shows 0 percent.
            if (Integer.parseInt(caloryRecord.totalDietCalory) > 0) {
                calories = Integer.parseInt(caloryRecord.totalDietCalory);
            }
            int budget;
            // When target_weight is not -1, the sport total is parsed as a float, passed through
            // FoodUtils.calculateSportCalory and truncated by the int cast. When it is -1, the
            // stored total is added as an int without conversion.
            if (mUser.target_weight != -1) {
                budget = mUser.target_calory + (int) FoodUtils.calculateSportCalory(Float.parseFloat(caloryRecord.totalSportCalory));
            } else {
                budget = mUser.target_calory + Integer.parseInt(caloryRecord.totalSportCalory);
            }
            // The division is integer division and truncates, so 700 eaten against a budget of
            // 1800 gives 70000 / 1800 = 38.
            calories = budget != 0 ? calories * 100 / budget : 0;

        }
        return calories;
    }

    /**
     * Stores the user in the arguments so that onCreate can read it again, also when the system
     * recreates the fragment from saved state.
     */
    public static ToolsTopCaloryFragment newInstance(User user) {
        ToolsTopCaloryFragment fragment = new ToolsTopCaloryFragment();
        Bundle args = new Bundle();
        args.putSerializable("user", user);
        fragment.setArguments(args);
        return fragment;
    }

    public void onEventMainThread(CanCaloryEvent calory) {
        // The event can arrive between onDestroyView and onDestroy, when the bound views are null.
        if (tvScore == null || progressBar == null) {
            return;
        }
        // A positive value is set as text straight away, without the rising animation, while the
        // ring is recomputed from the cached record rather than from the event.
        if (calory != null && calory.getCalory() > 0) {
            tvScore.setText("" + calory.getCalory());
            progressBar.setProgress(getProgress());
        } else {
            // A null event, zero or a negative value shows 0 with the ring full at 100.
            tvScore.setText("0");
            progressBar.setProgress(100);
        }
    }
}
