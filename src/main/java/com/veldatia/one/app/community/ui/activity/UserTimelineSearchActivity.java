/*
 * Searches one user's posts by keyword and shows the results in the inherited paged recycler view.
 * The action bar shows an inflated search bar instead of a title. Every text change and every
 * accepted search key press resets paging to page 1 and calls requestData, which reaches loadData.
 * loadData sends the trimmed query and mUserId to StatusApi.searchDynamic, keeps only enabled
 * posts, wraps each in a PostViewModel and emits one DataWithPage per request. initAdapter creates
 * a ListPlayHelper on the recycler view and binds posts through a TimelineLinker; onPause and
 * onResume call togglePlayer on that helper with false and true.
 */
package com.veldatia.one.app.community.ui.activity;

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
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.KeyBoardUtils;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.R;
import com.belnofen.common_library.net.StatusApi;
import com.veldatia.one.player.ListPlayHelper;
import com.veldatia.one.app.discover.ui.viewbinder.TimelineLinker;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.common.ui.activity.RecyclerViewActivity;
import com.belnofen.common_library.model.account.Post;
import com.belnofen.common_library.model.other.FoodWithUnit;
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
     * Intent extra key for the user id whose posts are searched; actionStart writes it and
     * onCreate reads it.
     */
    private static final String PARAMS_ID = "id";

    private EditText etSearch;
    private View viewClear;
    private List<FoodWithUnit> mSearchList = new ArrayList<>();
    private ListPlayHelper listPlayHelper;
    /**
     * User id sent with every search request; it is -1 when the starting intent lacks the extra.
     */
    private int mUserId;

    /**
     * Does nothing when context is null; otherwise starts this screen with the id as an int extra.
     */
    public static void actionStart(int id, Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, UserTimelineSearchActivity.class);
        intent.putExtra(PARAMS_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the id is set before anything the base class runs during
        // creation; it defaults to -1 when absent.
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
        // Each subscription runs one search request. The subscriber gets onNext from ok, onError
        // when parsing fails, and onCompleted from onFinish.
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                // An empty or whitespace-only query sends no request and emits nothing; only the
                // refresh spinner is switched off, posted to the refresh layout.
                if (!checkQueryStringValid()) {
                    getRefreshLayout().post(new Runnable() {
                        @Override
                        public void run() {
                            getRefreshLayout().setRefreshing(false);
                        }
                    });
                    return;
                }
                StatusApi.searchDynamic(etSearch.getText().toString().trim(), mUserId, page, new JsonCallback(UserTimelineSearchActivity.this) {
                    @Override
                    public void ok(JSONObject body) {
                        try {
                            // Disabled posts are dropped after parsing, so a page can hold fewer
                            // items than the server sent, or none if every post was disabled.
                            List<Post> posts = Post.parsePosts(body.getJSONArray("posts").toString());
                            posts = Post.removeDisablePost(posts);
                            List<PostViewModel> postViewModels = new ArrayList<>();
                            for (int index = 0; index < posts.size(); index++) {
                                // Each view model carries the fixed source tag
                                // belong_ui_timeline_search alongside its post.
                                PostViewModel postViewModel = new PostViewModel(posts.get(index), "belong_ui_timeline_search");
                                postViewModels.add(postViewModel);
                            }
                            DataWithPage dataWithPage = new DataWithPage();
                            dataWithPage.dataList = new Items();
                            dataWithPage.dataList.addAll(postViewModels);
                            // No page count is read from the response; Integer.MAX_VALUE is
                            // reported, so the total never marks a page as the last one.
                            dataWithPage.totalPage = Integer.MAX_VALUE;
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(dataWithPage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onError(e);
                            }
                        }
                    }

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
    protected void initAdapter(LoadMoreRcvAdapterWrapper mWrapperAdapter, MultiTypeAdapter mAdapter) {
        // The play helper is tied to this recycler view and shared with the linker, which picks
        // one of its binders for each PostViewModel.
        listPlayHelper = new ListPlayHelper(getRecyclerView());
        TimelineLinker timelineLinker = new TimelineLinker(listPlayHelper);
        mAdapter.register(PostViewModel.class).
                to(timelineLinker.itemViewBinders).withClassLinker(timelineLinker);
    }

    private void initToolbar() {
        // Inflates the search bar and installs it as the action bar's full-size custom view, then
        // wires the clear button, the cancel button, typing and the search key.
        View mView = LayoutInflater.from(this).inflate(R.layout.subview_searcher_toolbar, null);
        etSearch = (EditText) mView.findViewById(R.id.et_search);
        viewClear = mView.findViewById(R.id.view_clear);
        View tvCancle = mView.findViewById(R.id.tv_search_cancel);
        etSearch.setHint("搜索TA的动态");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
        }
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT
        );
        getSupportActionBar().setCustomView(mView, layout);
        viewClear.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which hides this button and calls
                // search; loadData then sees an empty query and only stops the spinner.
                etSearch.setText("");
                mSearchList.clear();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            public void afterTextChanged(Editable s) {
                // Runs on every edit. The clear button shows only when the trimmed text is
                // non-empty, and search restarts from page 1 each time.
                String queryString = s.toString().trim();
                boolean hasStr = !TextUtils.isEmpty(queryString);
                if (hasStr) {
                    viewClear.setVisibility(View.VISIBLE);
                } else {
                    viewClear.setVisibility(View.GONE);
                }
                search();
            }

        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Reacts to the IME search action or an Enter key-down. It returns true in every
                // case, so the editor never handles the action itself.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // An empty query shows a toast and is not searched; otherwise the keyboard is
                    // hidden before the search starts.
                    if (!checkQueryStringValid()) {
                        BHToastUtil.show("请填写搜索关键字");
                        return true;
                    }
                    KeyBoardUtils.hideSoftInput(etSearch);
                    search();
                }
                return true;
            }
        });
    }

    private void search() {
        // Resets paging before requestData, so a new query starts at page 1 instead of continuing
        // the previous query's page number.
        mCurrentPage = 1;
        requestData();
    }

    /**
     * True when the trimmed text is non-empty; loadData and the search key both use it to block
     * empty queries.
     */
    private boolean checkQueryStringValid() {
        String searchString = etSearch.getText().toString().trim();
        boolean hasStr = !TextUtil.isEmpty(searchString);
        return hasStr;
    }

    /**
     * Does nothing until initAdapter has created the helper.
     */
    private void togglePlayer(Boolean playOrPause) {
        if (this.listPlayHelper != null) {
            this.listPlayHelper.togglePlayer(playOrPause);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        togglePlayer(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        togglePlayer(true);
    }
}
