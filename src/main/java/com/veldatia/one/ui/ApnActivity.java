/*
 * Shows customer-service messages as a chat list that pages backwards in time. Every onResume
 * clears the list and loads the newest page. Each pull-to-refresh then asks for older messages,
 * using the id of the first message shown as the cursor. mDataList is shared with the adapter and
 * kept oldest-first, so each new page is inserted at index 0. The ask-question button opens a
 * question-type picker, and the chosen category is passed on to the question editor.
 */
package com.veldatia.one.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.widgets.SafeLinearLayoutManager;
import com.veldatia.one.R;
import com.veldatia.one.app.account.ui.activity.QuestionEditActivity;
import com.veldatia.one.datalayer.http.api.MessengerApi;
import com.veldatia.one.ui.adapter.CustomerServiceChatAdapter;
import com.veldatia.one.ui.fragment.ChooseQuestionTypeFragment;
import com.belnofen.common_library.model.other.CategoryModel;
import com.belnofen.common_library.net.ApnContent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ApnActivity extends BaseActivity {

    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;
    @BindView(R.id.rv_main)
    RecyclerView       rvMain;

    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<ApnContent>     mDataList = new ArrayList<>();
    private CustomerServiceChatAdapter mAdapter;
    /**
     * Cursor for the next request: the id of mDataList's first element, reset to 0 for a fresh
     * load.
     */
    private long                 mLastId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apn);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        rvMain.setHasFixedSize(true);
        SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(this);
        rvMain.setLayoutManager(layoutManager);
        mAdapter = new CustomerServiceChatAdapter(this, mDataList);
        rvMain.setAdapter(mAdapter);
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               requestMessage(false);
            }
        });
    }

    /**
     * isFirst true clears the cursor, the list and the adapter before asking; false keeps both and
     * fetches the page before mLastId.
     */
    private void requestMessage(final boolean isFirst) {
        if (isFirst) {
            mLastId = 0;
            mDataList.clear();
            mAdapter.notifyDataSetChanged();
        }
        MessengerApi.v2GetMessage(this, (int) mLastId, new JsonCallback() {
            @Override
            public void ok(JSONObject object) {
                List<ApnContent> eachList = FastJsonUtils.parseList(object.optString("messages"),
                                                                    ApnContent.class);
                if (eachList != null && eachList.size() > 0) {
                    // Prepending keeps older messages on top. For example, with ids 5,6,7 shown
                    // and a page of 2,3,4 arriving, the list becomes 2..7 and mLastId becomes 2.
                    mDataList.addAll(0, eachList);
                    mLastId = mDataList.get(0).id;
                    mAdapter.notifyDataSetChanged();
                    // A first load scrolls to the newest message at the bottom. A refresh scrolls
                    // to the last inserted item, which is the one just above the old first
                    // message: for a page of 3 that is position 2.
                    if(isFirst) {
                        rvMain.scrollToPosition(mDataList.size() - 1);
                    } else {
                        rvMain.scrollToPosition(eachList.size() - 1);
                    }
                    // The items have already been copied into mDataList, so clearing this page
                    // list does not affect what is shown.
                    eachList.clear();
                } else {
                    // An empty or missing page leaves the list and the cursor unchanged and only
                    // shows the no-more-messages toast.
                    BHToastUtil.show(R.string.apn_no_more);
                }
            }

            @Override
            public void onFinish() {
                // Ends the refresh spinner after success or failure; the null check covers a
                // callback that arrives after the field was cleared.
                if (srlRefresh != null) {
                    srlRefresh.setRefreshing(false);
                }
            }
        });
    }

    @OnClick(R.id.tv_ask_question)
    public void onViewClicked() {
        ChooseQuestionTypeFragment.showDialog(this, getSupportFragmentManager(), new ChooseQuestionTypeFragment.OnSelectListener() {
            @Override
            public void onSelected(CategoryModel categoryModel) {
                QuestionEditActivity.start(ApnActivity.this, categoryModel.content,
                                           categoryModel.key);
            }
        });
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ApnActivity.class));
    }

    /**
     * Keeps the caller's intent and its extras, and only retargets it to this activity.
     */
    public static void start(Context context, Intent intent) {
        intent.setClass(context, ApnActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first start, so returning from the question editor
        // reloads from the newest messages.
        requestMessage(true);
    }
}
