/*
 * Shows the list of message categories and hands loading, read state and most taps to a
 * MsgCategoryHelper, which reports back through the listener methods. The helper follows the
 * activity's onCreate, onResume and onDestroy calls. Its first list creates the adapter, and later
 * changes reach the screen through refreshMessageCategoryList. Three list positions open fixed
 * screens directly, and a single toolbar action opens notification settings.
 */
package com.veldatia.one.status;

import com.veldatia.one.app.account.ui.activity.NotifySettingActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.veldatia.one.R;
import com.veldatia.one.model.MsgCategory;
import com.veldatia.one.shop.ShopMsgActivity;
import com.veldatia.one.ui.BroadcastListActivity;
import com.veldatia.one.ui.adapter.MsgCategoryAdapter;
import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.one.ui.helper.account.MsgCategoryHelper;
import com.veldatia.one.utils.BuilderIntent;
import com.belnofen.common_library.widgets.WholeListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MsgCategoryActivity extends GestureActivity implements AdapterView.OnItemClickListener,
        MsgCategoryHelper.MsgCategoryListener {
    static final String TAG = MsgCategoryActivity.class.getSimpleName();
    private WholeListView mListView;
    private MsgCategoryAdapter mAdapter;

    public static void start(Context context) {
        // Logs an analytics event from the caller's context before launching.
        MobclickAgent.onEvent(context, "status_viewMessageList");
        Intent intent = new Intent(context, MsgCategoryActivity.class);
        context.startActivity(intent);
    }

    private MsgCategoryHelper mMsgCategoryHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_message_category);
        MobclickAgent.onEvent(this, "status_viewMessageCate");
        setTitle(R.string.message_category);
        findViews();
        // The activity is passed as both context and listener, so the helper's callbacks land in
        // messageCategoryList and refreshMessageCategoryList.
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
        // Menu.FIRST is the id that onOptionsItemSelected matches to open notification settings.
        menu.add(0, Menu.FIRST, 1, R.string.action_config).setIcon(R.drawable.ic_reminder_setting).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // mark records whether this activity handled the item; any other item goes to the
        // superclass.
        boolean mark = false;
        Intent intent;
        switch (item.getItemId()) {
            case Menu.FIRST:
                intent = new Intent(this, NotifySettingActivity.class);
                startActivity(intent);
                mark = true;
                break;
        }
        if (mark) {
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void findViews() {
        mListView = (WholeListView) findViewById(R.id.listView);
        mListView.setOnItemClickListener(this);
        findViewById(R.id.tv_all_read).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marking every category read is left to the helper.
                mMsgCategoryHelper.allReaded();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 5, 6 and 7 are fixed: broadcasts, shop messages and the helper entry. Any
        // other position goes to clickOther with its index, so the adapter's row order must keep
        // those three rows in place.
        switch (position) {
            case 5:
                // 广播
                MobclickAgent.onEvent(ctx, "other_viewBroadcastsList");
                BuilderIntent builderIntent = new BuilderIntent(activity, BroadcastListActivity.class);
                builderIntent.startActivity();
                break;
            case 6:
                startActivity(new Intent(activity, ShopMsgActivity.class));
                break;
            case 7:
                // 小助手
                MobclickAgent.onEvent(ctx, "other_clickApnPage");
                mMsgCategoryHelper.clickHelper();
                break;
            default:
                mMsgCategoryHelper.clickOther(position);
                break;
        }
    }

    @Override
    public void messageCategoryList(ArrayList<MsgCategory> categories) {
        // Only the first list builds the adapter and later calls are ignored, so updates show only
        // if the helper changes that same list and then asks for a refresh.
        if (mAdapter == null) {
            mAdapter = new MsgCategoryAdapter(activity, categories);
            mListView.setAdapter(mAdapter);
        }
    }

    @Override
    public void refreshMessageCategoryList() {
        // Needs messageCategoryList to have run first, since the adapter exists only after it.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the helper's lifecycle alongside the activity's.
        mMsgCategoryHelper.onDestroy();
    }
}
