/*
 * Home screen for the user's consultant: a pull-to-refresh list of posts under a header with the
 * consultant's avatar and name, a link to a solution page, and a chat button. onCreate builds the
 * list and its header, injects the views and sets the adapter, then fires three independent
 * requests. Consultant info fills the header and stores the chat id, the solutions reply decides
 * which header actions are visible, and the posts request fills the list. Paging state is kept in
 * mPage and in mDataList, which the adapter reads directly.
 */
package com.veldatia.one.onekey;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.one.R;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.http.client.BingoClient;
import com.veldatia.one.onekey.adapter.PostMessageAdapter;
import com.veldatia.one.onekey.model.PostMessage;
import com.veldatia.core.app.BaseActivity;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.utility.ImageLoaderOptions;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.utils.Helper;
import com.veldatia.utils.MeiQiaHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UserHomeActivity extends BaseActivity {

    @InjectView(R.id.iv_avatar)
    ImageView ivAvatar;
    @InjectView(R.id.tv_name)
    TextView tvName;
    @InjectView(R.id.tv_start)
    TextView tvStart;
    @InjectView(R.id.bt_start)
    Button btStart;

    /**
     * Found by hand rather than injected, because this list must exist so the header can be
     * attached before ButterKnife.inject runs.
     */
    PullToRefreshListView viewRefresh;

    private List<PostMessage> mDataList = new ArrayList<>();
    private PostMessageAdapter mAdapter;
    /**
     * Chat id from the consultant reply. It stays null until that reply arrives, and while it is
     * null or empty the chat button does nothing.
     */
    private String mIMId;
    /**
     * Next page to request: 1 after a refresh, and raised by one after each reply that carries
     * posts.
     */
    private int mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ok_user_home);
        viewRefresh = (PullToRefreshListView) findViewById(R.id.view_refresh);
        // The header is attached before inject so that injected views inside it can be found by
        // the required lookups. It is also attached before initView sets the adapter, the order
        // older ListView versions require for header views.
        viewRefresh.getRefreshableView().addHeaderView(LayoutInflater.from(this).inflate(R.layout.subview_ok_user_home_head, null));
        ButterKnife.inject(this);
        initView();
        requestConsultorsInfo();
        requestSolutions();
        requestPostMessage(false);
    }

    private void initView() {
        // Pulling down reloads from page 1, and pulling up appends the next page.
        viewRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestPostMessage(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestPostMessage(true);
            }
        });
        mAdapter = new PostMessageAdapter(this, mDataList);
        viewRefresh.setAdapter(mAdapter);
    }

    private void requestConsultorsInfo() {
        showLoading();
        BingoClient.get("/api/v1/consultors", new JsonCallback(this) {
            @Override
            public void ok(JSONObject object) {
                if (object != null) {
                    String name = object.optString("name");
                    tvName.setText(name);
                    String photo = object.optString("photo");
                    ImageLoader.getInstance().displayImage(photo, ivAvatar, ImageLoaderOptions.global(R.drawable.default_avatar));
                    // optString gives an empty string when im_id is missing, which onClick treats
                    // as having no chat target.
                    mIMId = object.optString("im_id");
                }
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void fail(String message) {
                Helper.showToast(message);
            }
        }, this);
    }

    private void requestSolutions() {
        showLoading();
        BingoClient.get("/api/v1/solutions", new JsonCallback(this) {
            @Override
            public void ok(JSONObject object) {
                if (object != null) {
                    final String url = object.optString("url");
                    if (TextUtils.isEmpty(url)) {
                        tvStart.setVisibility(View.GONE);
                    } else {
                        tvStart.setVisibility(View.VISIBLE);
                        // This listener replaces the one bound by the injector. Once a URL is
                        // known, a tap on tvStart opens it directly with an empty title and never
                        // reaches the tv_start case in onClick.
                        tvStart.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BrowserActivity.comeOnBaby(UserHomeActivity.this, "", url);
                            }
                        });
                    }
                    // A missing chat_status reads as false and hides the chat button.
                    boolean chatStatus = object.optBoolean("chat_status");
                    btStart.setVisibility(chatStatus ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void fail(String message) {
                Helper.showToast(message);
            }
        }, this);
    }

    private void requestPostMessage(final boolean isLoadMore) {
        if (!isLoadMore) {
            // A refresh resets only the page number; the list is cleared later in ok, so the old
            // posts stay visible if the refresh fails.
            mPage = 1;
        }
        showLoading();
        BingoClient.get(String.format("/api/v1/posts?page=%s", mPage), new JsonCallback(this) {
            @Override
            public void ok(JSONObject object) {
                if (object != null) {
                    String data = object.optString("posts");
                    if (!TextUtils.isEmpty(data)) {
                        List<PostMessage> tmp = FastJsonUtils.parseList(data, PostMessage.class);
                        if (!isLoadMore) {
                            mDataList.clear();
                        }
                        mDataList.addAll(tmp);
                        mAdapter.notifyDataSetChanged();
                        // Example: the first load fetches page 1 and leaves mPage at 2, a pull-up
                        // fetches page 2 and leaves 3, and a pull-down fetches page 1 again. A
                        // reply without "posts" leaves mPage unchanged, so the next pull-up asks
                        // for the same page.
                        mPage++;
                    }
                }
            }

            @Override
            public void onFinish() {
                dismissLoading();
                // The pull indicator is ended here next to dismissLoading, in the same place for
                // both pull directions.
                viewRefresh.onRefreshComplete();
            }

            @Override
            public void fail(String message) {
                Helper.showToast(message);
            }
        }, this);
    }

    @OnClick({R.id.tv_start, R.id.bt_start})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_start:
                // Reached only while tvStart still has its injected listener. It passes the
                // relative solutions path rather than a URL from the reply.
                BrowserActivity.comeOnBaby(this, getString(R.string.one_key_boohee), "/api/v1/solutions");
                break;
            case R.id.bt_start:
                if(!TextUtils.isEmpty(mIMId)) {
                    MeiQiaHelper.startChatWithSprcifyAgent(this, mIMId);
                }
                break;
        }
    }

    public static void comeOnBaby(Context context) {
        if(context != null) {
            Intent intent = new Intent(context, UserHomeActivity.class);
            context.startActivity(intent);
        }
    }
}
