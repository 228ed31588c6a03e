/*
 * Shows a swipeable pager of house games loaded from the server. onCreate binds the views and sets
 * up the toolbar, then loadData requests the games. The response callback stores the games and the
 * rule image URL, or closes the screen when no games come back. Otherwise updateView builds one
 * fragment per game, opens on a game the user has joined, and shows the rules dialog once for
 * users who have not joined any. The rule image URL is shared with the rules button, and onDestroy
 * calls RequestManager.cancelAll with this activity.
 */
package com.veldatia.one.ui;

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

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.RequestManager;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.progresshud.ProgressHUD;
import com.veldatia.one.R;
import com.belnofen.common_library.common.OnePreference;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.ui.adapter.SimpleFragmentPagerAdapter;
import com.veldatia.one.ui.fragment.HouseGameFragment;
import com.veldatia.one.ui.fragment.HouseGameRulesDialog;
import com.veldatia.one.utils.SystemBarHelper;
import com.veldatia.one.model.HouseGame;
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

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.pageIndicator)
    CirclePageIndicator pageIndicator;
    @BindView(R.id.viewpager)
    ViewPagerFixed viewpager;
    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<HouseGame> mHouseGames = new ArrayList<>();
    /**
     * Becomes true when any game carries a user_habit_house; while it stays false, updateView may
     * show the rules dialog automatically.
     */
    private boolean isParticipatedGame = false;
    /**
     * Filled from "rule_img" when the response arrives and read by both dialog calls; it is null
     * until then, and an empty string if the key is absent.
     */
    public String mHouseRuleImageUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_game);
        ButterKnife.bind(this);
        initView();
        loadData();
        MobclickAgent.onEvent(this, "view_habit_game");
    }

    private void loadData() {
        // Shown before the request and hidden in the callback's onFinish, not in ok, whose early
        // returns would otherwise leave it showing.
        ProgressHUD.showLoading(this);
        RecordApi.getUserHouseGameData(this, new JsonCallback() {
            @Override
            public void ok(JSONObject jsonObject) {
                // optString returns an empty string for a missing key, so this single check covers
                // both a missing and an empty "houses" value.
                String houseGamesString = jsonObject.optString("houses");
                mHouseRuleImageUrl = jsonObject.optString("rule_img");
                if (TextUtils.isEmpty(houseGamesString)) {
                    BHToastUtil.show("游戏还未开放");
                    HouseGameActivity.this.finish();
                    return;
                }
                // A second check is needed because a non-empty string can still parse to no games.
                mHouseGames = FastJsonUtils.parseList(houseGamesString, HouseGame.class);
                if (DataUtils.isEmpty(mHouseGames)) {
                    BHToastUtil.show("游戏还未开放");
                    HouseGameActivity.this.finish();
                    return;
                }
                updateView();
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
        // From API 19 the status bar is drawn over the content after immersiveStatusBar, so the
        // toolbar is pushed down 25dp to stay clear of it.
        if (Build.VERSION.SDK_INT >= 19) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
            params.topMargin = ViewUtils.dip2px(this, 25.0f);
        }
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_habit_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                HouseGameActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void updateView() {
        mFragmentList.clear();
        int selectedPage = 0;
        // If several games are joined, selectedPage ends on the last one: for games 0, 1 and 2
        // with 0 and 2 joined, the pager opens on page 2.
        for (int i = 0; i < mHouseGames.size(); i++) {
            mFragmentList.add(HouseGameFragment.newInstance(mHouseGames.get(i)));
            if (mHouseGames.get(i).getUser_habit_house() != null) {
                isParticipatedGame = true;
                selectedPage = i;
            }
        }
        SimpleFragmentPagerAdapter adapter = new SimpleFragmentPagerAdapter
                (getSupportFragmentManager(), mFragmentList);
        if (viewpager == null) {
            return;
        }
        viewpager.setAdapter(adapter);
        // Keeps every page alive: three games give a limit of 2. A single game gives 0, which
        // ViewPager raises to its minimum of 1.
        viewpager.setOffscreenPageLimit(mFragmentList.size() - 1);
        pageIndicator.setViewPager(viewpager, selectedPage);
        pageIndicator.setVisibility(mFragmentList.size() <= 1 ? View.GONE : View.VISIBLE);
        viewpager.setCurrentItem(selectedPage);
        // The preference is set right after showing, so the automatic dialog appears at most once
        // across launches, and only for users who joined no game.
        if (!isParticipatedGame && !OnePreference.isHouseGameRuleDialogShown()) {
            HouseGameRulesDialog.showDialog(getSupportFragmentManager(), mHouseRuleImageUrl);
            OnePreference.setHouseGameRuleDialogShown(true);
        }
    }

    @OnClick(R.id.fl_rules)
    public void onViewClicked() {
        // Opened from the rules button; before the response arrives, the URL passed is still null.
        HouseGameRulesDialog.showDialog(getSupportFragmentManager(), mHouseRuleImageUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestManager.cancelAll(this);

    }
}
