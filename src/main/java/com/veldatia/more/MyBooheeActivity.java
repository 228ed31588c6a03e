/*
 * Shows a fixed list of four account entries and opens the screen that matches the tapped
 * position. initData pairs each icon in ICON_IDS with the title at the same index of a
 * string-array resource, so both must hold at least four items in the same order. onItemClick maps
 * list positions to destinations and logs an analytics event before most of them.
 */
package com.veldatia.more;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.veldatia.account.UserProfileActivity;
import com.veldatia.database.UserPreference;
import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.one.model.MsgCategory;
import com.veldatia.one.R;
import com.veldatia.one.http.client.StatusClient;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.ui.adapter.MsgCategoryAdapter;
import com.veldatia.one.app.account.ui.activity.FriendShipActivity;
import com.veldatia.one.app.discover.ui.activity.MyTimelineActivity;
import com.veldatia.one.app.account.order.ui.OrderListActivity;
import com.veldatia.one.utils.BuilderIntent;
import com.veldatia.utils.AccountUtils;
import com.veldatia.widgets.CheckAccountPopwindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MyBooheeActivity extends GestureActivity implements AdapterView.OnItemClickListener {
    static final String TAG = MyBooheeActivity.class.getSimpleName();
    private ListView mListView;
    private MsgCategoryAdapter mAdapter;
    private ArrayList<MsgCategory> mCategories;
    /**
     * Icons in list order; each index must match the title at the same index and the position
     * handled in onItemClick.
     */
    private static final int ICON_IDS[] = {R.drawable.ic_action_profile, R.drawable.fitness_plan,
            R.drawable.ic_more_my_page, R.drawable.ic_more_friends};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_boohee);
        setTitle(R.string.my_boohee);
        findViews();
        initData();
    }

    private void findViews() {
        mListView = (ListView) findViewById(R.id.listView);
        mListView.setOnItemClickListener(this);
    }

    private void initData() {
        String[] mTitles = getResources().getStringArray(R.array.my_boohee_category);
        mCategories = new ArrayList<>();
        mCategories.add(new MsgCategory(ICON_IDS[0], mTitles[0]));
        mCategories.add(new MsgCategory(ICON_IDS[1], mTitles[1]));
        mCategories.add(new MsgCategory(ICON_IDS[2], mTitles[2]));
        mCategories.add(new MsgCategory(ICON_IDS[3], mTitles[3]));
        mAdapter = new MsgCategoryAdapter(activity, mCategories);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the order in which initData added the categories.
        switch (position) {
            case 0:
                new BuilderIntent(activity, UserProfileActivity.class).startActivity();
                break;

            case 1:
                MobclickAgent.onEvent(this, "mine_clickThinPlan");
                // Visitor accounts get a popup and navigation stops here; no browser is opened.
                if (AccountUtils.isVisitorAccount(this)) {
                    // 访客弹窗
                    CheckAccountPopwindow.showVisitorPopWindow(this);
                    return;
                }
                // Opens the in-app browser on an absolute URL built from a path that carries the
                // user's token, inserted through a positional format argument.
                new BuilderIntent(this, BrowserActivity.class)
                        .putExtra("url", StatusClient
                                .getAbsoluteUrl(String.format("/api/v1/milestones/free_gate?token=%1$s",
                                        UserPreference.getToken(this))))
                        .putExtra("title", getString(R.string.fitness_program))
                        .startActivity();
                break;

            case 2:
                MobclickAgent.onEvent(this, "mine_clickMyTimeline");
                new BuilderIntent(activity, MyTimelineActivity.class).startActivity();
                break;

            case 3:
                MobclickAgent.onEvent(this, "mine_clickFriendPage");
                // Opens the friendship screen with 0 as its "position" extra.
                new BuilderIntent(activity, FriendShipActivity.class).putExtra("position", 0).startActivity();
                break;

            case 4:
                MobclickAgent.onEvent(this, "mine_clickOrderPage");
                new BuilderIntent(activity, OrderListActivity.class).startActivity();
                break;

            default:
                break;
        }
    }
}
