/*
 * Screen that shows message categories in a list, with a menu button that opens notification
 * settings and a button that marks all messages read. MsgCategoryHelper does the data work. It is
 * created in onCreate and receives the onCreate, onResume and onDestroy lifecycle calls, and it
 * answers through messageCategoryList and refreshMessageCategoryList. List positions 5, 6 and 7
 * open the broadcast list, the shop message screen, or the helper's clickHelper, and other
 * positions go to clickOther. Clicks and menu choices are also reported to analytics.
 */
package com.veldatia.one.app.account.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.veldatia.one.R;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.model.MsgCategory;
import com.veldatia.one.shop.ShopMsgActivity;
import com.veldatia.one.app.account.ui.activity.NotifySettingActivity;
import com.veldatia.one.ui.BroadcastListActivity;
import com.veldatia.one.ui.adapter.MsgCategoryAdapter;
import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.one.ui.helper.account.MsgCategoryHelper;
import com.veldatia.one.utils.BuilderIntent;
import com.belnofen.common_library.widgets.WholeListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

@Deprecated
public class MsgCategoryActivity extends GestureActivity
        implements AdapterView.OnItemClickListener, MsgCategoryHelper.MsgCategoryListener {

    static final String TAG = MsgCategoryActivity.class.getSimpleName();

    private WholeListView mListView;
    private MsgCategoryAdapter mAdapter;
    private MsgCategoryHelper mMsgCategoryHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_message_category);

        MobclickAgent.onEvent(this, "status_viewMessageCate");
        setTitle(R.string.message_category);
        // findViews runs before the helper starts, so mListView is already set if the helper's
        // onCreate calls back into messageCategoryList.
        findViews();

        mMsgCategoryHelper = new MsgCategoryHelper(this, this);
        mMsgCategoryHelper.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMsgCategoryHelper.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the id that onOptionsItemSelected matches to open NotifySettingActivity;
        // SHOW_AS_ACTION_ALWAYS keeps the item on the action bar.
        menu.add(Menu.NONE, 1, 1, R.string.action_config).setIcon(R.drawable.ic_reminder_setting)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @SensorsDataInstrumented
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The result is kept in flag so that the tracking call runs after either branch, before
        // the method returns.
        boolean flag;
        switch (item.getItemId()) {
            case 1:
                startActivity(new Intent(this, NotifySettingActivity.class));
                flag = true;
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return flag;
    }

    private void findViews() {
        mListView = (WholeListView) findViewById(R.id.listView);
        mListView.setOnItemClickListener(this);
        findViewById(R.id.tv_all_read).setOnClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsUtils.clickMessagesAlreadyread(MsgCategoryActivity.this);
                mMsgCategoryHelper.allReaded();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @SensorsDataInstrumented
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Cases match fixed row indexes, so changing the order of the categories the helper
        // supplies changes which row each case handles; tapping row 6, for example, always opens
        // ShopMsgActivity.
        switch (position) {
            case 7:
                MobclickAgent.onEvent(ctx, "other_clickApnPage");
                mMsgCategoryHelper.clickHelper();
                break;
            case 5:
                MobclickAgent.onEvent(ctx, "other_viewBroadcastsList");
                SensorsUtils.viewMessagesBroadcastList(ctx);
                new BuilderIntent(activity, BroadcastListActivity.class).startActivity();
                break;
            case 6:
                SensorsUtils.viewMessagesInformationList(ctx);
                startActivity(new Intent(activity, ShopMsgActivity.class));
                break;
            default:
                mMsgCategoryHelper.clickOther(position);
                break;
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public void messageCategoryList(ArrayList<MsgCategory> mcs) {
        // Only the first call builds the adapter; later calls with a new list are ignored, and
        // updates are shown through refreshMessageCategoryList.
        if (mAdapter == null) {
            mAdapter = new MsgCategoryAdapter(activity, mcs);
            mListView.setAdapter(mAdapter);
        }
    }

    @Override
    public void refreshMessageCategoryList() {
        // Must run only after messageCategoryList, because mAdapter stays null until that first
        // callback.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is told after the activity's own teardown, so it may still run while the
        // views exist.
        mMsgCategoryHelper.onDestroy();
    }
}
