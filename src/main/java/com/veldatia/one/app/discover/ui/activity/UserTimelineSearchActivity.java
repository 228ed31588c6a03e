/*
 * Searches one user's posts from a text box placed in the action bar and shows the hits in the
 * list supplied by RecyclerViewActivity. actionStart passes the user id as an extra, which
 * onCreate reads into mUserId. initToolbar builds the search bar, and each text change or
 * search-key press resets the page to 1 and asks the base class for data. loadData wraps
 * StatusApi.searchDynamic in an Observable that turns the returned posts into PostViewModel items.
 * initAdapter registers those items with binders that share a ListPlayHelper, which onPause and
 * onResume stop and restart.
 */
package com.veldatia.one.app.discover.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.KeyBoardUtils;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.R;
import com.veldatia.one.app.common.ui.activity.RecyclerViewActivity;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.discover.ui.viewbinder.TimelineLinker;
import com.veldatia.one.player.ListPlayHelper;
import com.belnofen.common_library.model.account.Post;
import com.belnofen.common_library.model.other.FoodWithUnit;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.StatusApi;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class UserTimelineSearchActivity extends RecyclerViewActivity {

    /**
     * Intent extra key under which actionStart stores the user id and onCreate reads it back.
     */
    private static final String PARAMS_ID = "id";

    private EditText etSearch;

    /**
     * Id of the user whose posts are searched; it is -1 when the intent has no id extra.
     */
    private int mUserId;

    private View viewClear;

    private ListPlayHelper listPlayHelper;

    private List<FoodWithUnit> mSearchList = new ArrayList<>();


    /**
     * Does nothing when context is null; otherwise it starts this screen with userId as the
     * PARAMS_ID extra.
     */
    public static void actionStart(int userId, Context context) {

        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, UserTimelineSearchActivity.class);
        intent.putExtra(PARAMS_ID, userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Read before super.onCreate, so the id is set before the base class's creation work runs.
        mUserId = getIntent().getIntExtra(PARAMS_ID, -1);

        super.onCreate(savedInstanceState);

    }


    @Override
    protected void initView() {

        super.initView();

        initToolbar();
    }

    @Override
    protected Observable<DataWithPage> loadData(final int page) {

        // Each subscription runs one request for the given page with the current trimmed query.
        // With a blank query nothing is requested and nothing is emitted; only the refresh spinner
        // is turned off, posted to the refresh layout so it runs on the UI thread.
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {

                if (!UserTimelineSearchActivity.this.checkQueryStringValid()) {
                    UserTimelineSearchActivity.this.getRefreshLayout().post(new Runnable() {
                        @Override
                        public void run() {
                            UserTimelineSearchActivity.this.getRefreshLayout().setRefreshing(false);
                        }
                    });
                    return;
                }

                // The query is trimmed, so "  cake " is sent as "cake"; the activity itself is
                // passed as the last argument.
                StatusApi.searchDynamic(etSearch.getText().toString().trim(), mUserId, page,
                    new OkHttpCallback() {

                        @Override
                        public void ok(JSONObject response) {

                            try {
                                // Posts are parsed from the "posts" array, then filtered by
                                // removeDisablePost, and each remaining post is wrapped with a
                                // fixed source tag.
                                List<Post> posts =
                                    Post.removeDisablePost(
                                        Post.parsePosts(response.getJSONArray("posts")
                                            .toString()));

                                List<PostViewModel> models = new ArrayList<>();

                                for (int i = 0; i < posts.size(); i++) {
                                    models.add(
                                        new PostViewModel(posts.get(i),
                                            "belong_ui_timeline_search"));
                                }

                                DataWithPage dataWithPage = new DataWithPage();
                                dataWithPage.dataList = new Items();
                                dataWithPage.dataList.addAll(models);
                                // The response's page count is not read, so the total is set to
                                // the largest int, which no page number can exceed.
                                dataWithPage.totalPage = Integer.MAX_VALUE;

                                // Each emit first checks isUnsubscribed, so a subscriber that has
                                // gone away gets no further calls.
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onNext(dataWithPage);
                                }
                            } catch (JSONException e) {
                                // On a parse failure, no page is emitted; the error is passed on
                                // so the list shows the failure.
                                e.printStackTrace();
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onError(e);
                                }
                            }

                        }

                        // Completes the stream when the callback reports that the request has
                        // finished.
                        @Override
                        public void onFinish() {

                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onCompleted();
                            }
                        }
                    }, UserTimelineSearchActivity.this);
            }
        });

    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper rcvAdapterWrapper,
        MultiTypeAdapter multiTypeAdapter) {

        // Kept in a field so that onPause and onResume can stop and restart playback in the list.
        listPlayHelper = new ListPlayHelper(getRecyclerView());

        final TimelineLinker linker = new TimelineLinker(listPlayHelper);

        // PostViewModel items can map to several binders, and the linker picks one for each item.
        multiTypeAdapter.register(PostViewModel.class)
            .to(linker.itemViewBinders)
            .withClassLinker(linker);

    }

    private void initToolbar() {

        // The searcher layout is inflated without a parent and then set as the action bar's custom
        // view, filling it through the MATCH_PARENT params below.
        View root = LayoutInflater.from(this).inflate(R.layout.subview_searcher_toolbar, null);

        etSearch = (EditText) root.findViewById(R.id.et_search);
        viewClear = root.findViewById(R.id.view_clear);

        View tvCancel = root.findViewById(R.id.tv_search_cancel);

        etSearch.setHint("\u641c\u7d22TA\u7684\u52a8\u6001");

        // Hides the up arrow and the title and enables the custom view, so only the search bar
        // shows.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
        }

        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);

        getSupportActionBar().setCustomView(root, params);

        viewClear.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {

                // Clearing the text also fires the text watcher below, which hides this button and
                // runs a new search.
                etSearch.setText("");
                mSearchList.clear();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {

                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs on every edit. The clear button shows only when the trimmed text is non-empty,
            // so "   " hides it, and each edit starts a new search from page 1.
            @Override
            public void afterTextChanged(Editable s) {

                String query = s.toString().trim();

                boolean isLegalStr = !TextUtils.isEmpty(query);

                viewClear.setVisibility(isLegalStr ? View.VISIBLE : View.GONE);

                search();
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Handles the keyboard's search action or an Enter key-down. With a blank query it
                // shows a toast and sends nothing; otherwise it hides the keyboard and searches
                // from page 1. Every branch returns true, so the event is always consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN)) {

                    if (!UserTimelineSearchActivity.this.checkQueryStringValid()) {

                        BHToastUtil.show("\u8bf7\u586b\u5199\u641c\u7d22\u5173\u952e\u5b57");

                        return true;
                    }

                    KeyBoardUtils.hideSoftInput(UserTimelineSearchActivity.this.etSearch);
                    UserTimelineSearchActivity.this.search();
                    return true;
                }

                return true;
            }
        });

    }


    /**
     * Resets mCurrentPage to 1 before requestData, so the request loads the first page for the
     * current query.
     */
    private void search() {

        mCurrentPage = 1;
        requestData();

    }

    /**
     * A query is valid when it is non-empty after trimming, the same test the text watcher uses
     * for the clear button.
     */
    private boolean checkQueryStringValid() {

        return !TextUtil.isEmpty(etSearch.getText().toString().trim());
    }

    /**
     * Null-checked because listPlayHelper is set only once initAdapter has run.
     */
    private void togglePlayer(Boolean play) {
        if (listPlayHelper != null) {
            listPlayHelper.togglePlayer(play);
        }
    }

    /**
     * Playback stops whenever the screen leaves the foreground.
     */
    @Override
    protected void onPause() {

        super.onPause();

        togglePlayer(false);
    }

    /**
     * Playback restarts when the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();

        togglePlayer(true);
    }
}
