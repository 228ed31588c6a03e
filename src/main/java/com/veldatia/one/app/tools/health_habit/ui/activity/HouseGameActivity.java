/*
 * Shows the user's house games as pages of a ViewPager, one HouseGameFragment per game. onCreate
 * binds the views, sets up the toolbar, then loadData fetches the games with a loading HUD that is
 * dismissed in onFinish. A successful response with no games shows a toast and closes the screen;
 * otherwise updateView builds the pages, opens on the last house the user has joined, and on first
 * visit shows the rules dialog to users who have joined none. The rule image URL from the same
 * response is reused by the rules button.
 */
package com.veldatia.one.app.tools.health_habit.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.progresshud.ProgressHUD;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.ui.adapter.SimpleFragmentPagerAdapter;
import com.veldatia.one.ui.fragment.HouseGameFragment;
import com.veldatia.one.ui.fragment.HouseGameRulesDialog;
import com.veldatia.one.utils.SystemBarHelper;
import com.belnofen.common_library.common.OnePreference;
import com.veldatia.one.model.HouseGame;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.utils.ViewUtils;
import com.belnofen.common_library.widgets.ViewPagerFixed;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HouseGameActivity extends AppCompatActivity {

    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<HouseGame> mHouseGames  = new ArrayList<>();
    /**
     * Only ever set to true, inside updateView, when some game has a user house.
     */
    private boolean isParticipatedGame = false;
    /**
     * Filled from "rule_img" in the response; null until loadData's ok runs.
     */
    public  String  mHouseRuleImageUrl;
    @BindView(R.id.pageIndicator)
    CirclePageIndicator pageIndicator;
    @BindView(R.id.viewpager)
    ViewPagerFixed      viewpager;
    @BindView(R.id.toolbar)
    Toolbar             toolbar;
    private Unbinder    mUnbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_game);
        mUnbinder = ButterKnife.bind(this);

        initView();
        loadData();

        MobclickAgent.onEvent(this, "view_habit_game");
    }

    private void loadData() {
        ProgressHUD.showLoading(this);
        RecordApi.getUserHouseGameData(this, new OkHttpCallback() {

            @Override
            public void ok(JSONObject object) {
                // optString yields an empty string when the key is absent, which the emptiness
                // check below treats the same as no games.
                String houses = object.optString("houses");
                mHouseRuleImageUrl = object.optString("rule_img");

                if (TextUtils.isEmpty(houses)) {
                    BHToastUtil.show("游戏还未开放");
                    finish();
                    return;
                }
                // A non-empty string can still parse to an empty list, so emptiness is checked
                // again.
                mHouseGames = FastJsonUtils.parseList(houses, HouseGame.class);

                if (DataUtils.isEmpty(mHouseGames)) {
                    BHToastUtil.show("游戏还未开放");
                    finish();
                } else {
                    updateView();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ProgressHUD.dismiss();
            }
        });
    }

    private void initView() {
        SystemBarHelper.immersiveStatusBar(this);
        // On API 19 and above the toolbar gets a 25dp top margin, converted to pixels, after the
        // status bar is made immersive; the cast assumes a FrameLayout parent.
        if (Build.VERSION.SDK_INT >= 19) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
            layoutParams.topMargin = ViewUtils.dip2px(this, 25.0F);
        }
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_habit_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void updateView() {
        // Cleared first so a second call does not append duplicate pages.
        mFragmentList.clear();
        // Show the last house the user already takes part in
        int showIndex = 0;
        for (int i = 0; i < mHouseGames.size(); i++) {
            mFragmentList.add(HouseGameFragment.newInstance(mHouseGames.get(i)));
            if (mHouseGames.get(i).getUser_habit_house() != null) {
                isParticipatedGame = true;
                showIndex = i;
            }
        }
        SimpleFragmentPagerAdapter pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(),
                mFragmentList);
        // The adapter is built first, but nothing touches the views once the bindings are cleared
        // and viewpager is null.
        if (viewpager == null) return;
        viewpager.setAdapter(pagerAdapter);
        // Keeps every page alive, e.g. 4 games give a limit of 3; with one game the 0 is raised to
        // ViewPager's minimum of 1.
        viewpager.setOffscreenPageLimit(mFragmentList.size() - 1);

        pageIndicator.setViewPager(viewpager, showIndex);
        // The indicator only appears when there is more than one page.
        pageIndicator.setVisibility(mFragmentList.size() > 1 ? View.VISIBLE : View.GONE);

        viewpager.setCurrentItem(showIndex);

        // The preference flag is set right after showing, so the automatic dialog appears at most
        // once; joined users never get it automatically.
        if (!isParticipatedGame && !OnePreference.isHouseGameRuleDialogShown()) {
            HouseGameRulesDialog.showDialog(getSupportFragmentManager(), mHouseRuleImageUrl);
            OnePreference.setHouseGameRuleDialogShown(true);
        }
    }

    @OnClick(R.id.rl_rules)
    public void onViewClicked() {
        // Opened on demand; before the response arrives the image URL passed is still null.
        HouseGameRulesDialog.showDialog(getSupportFragmentManager(), mHouseRuleImageUrl);
    }

    @Override
    protected void onDestroy() {
        // Unbinding first clears the bound fields, so a late network callback sees a null
        // viewpager in updateView.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroy();
    }
}
