/*
 * Runs a keyword search over one user's timeline posts and shows the results in the list that
 * RecyclerViewActivity manages. A search field placed in the action bar starts a fresh page-1
 * request on every text change and on the keyboard's search action. Each request runs through
 * loadData, which calls StatusApi.searchDynamic with the trimmed query, the user id and the page.
 * Each result is wrapped as a PostViewModel and handed to the base class through an Observable. A
 * ListPlayHelper tied to the recycler view is paused and resumed together with the activity.
 */
package com.veldatia.one.status;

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
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.belnofen.common_library.net.StatusApi;
import com.veldatia.one.model.FoodWithUnit;
import com.belnofen.common_library.model.account.Post;
import com.veldatia.one.player.ListPlayHelper;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.ui.RecyclerViewActivity;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.core.util.KeyBoardUtils;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * <p>
 * 搜索用户Timeline
 * <p>
 */
public class UserTimelineSearchActivity extends RecyclerViewActivity {
    private List<FoodWithUnit> mSearchList;
    /**
     * Id of the user whose posts are searched, taken from the launch intent; it is -1 when the
     * extra is missing.
     */
    private int                mUserId;

    private EditText        etSearch;
    private View            viewClear;
    private View            viewCancelSearch;
    private ListPlayHelper  listPlayHelper;
    private static final String PARAMS_ID = "id";

    public UserTimelineSearchActivity() {
        mSearchList = new ArrayList<>();
    }

    /**
     * Starts the screen for the given user id. It does nothing when context is null.
     */
    public static void actionStart(
            int userId,
            Context context) {
        if (context != null) {
            Intent intent = new Intent(context, UserTimelineSearchActivity.class);
            intent.putExtra(PARAMS_ID, userId);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is read before super.onCreate, so the id is already set for any work the base class
        // starts there.
        mUserId = getIntent().getIntExtra(PARAMS_ID, -1);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        initToolbar();
    }

    @Override
    protected Observable<DataWithPage> loadData(final int mCurrentPage) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                // With an empty or whitespace-only query, nothing is requested or emitted, and
                // only the refresh spinner is stopped. For example, clearing the field triggers
                // afterTextChanged, then search, and ends here.
                if (!checkQueryStringValid()) {
                    // The spinner is stopped through post so the change runs on the view's UI
                    // thread rather than inside the subscribe call.
                    getRefreshLayout().post(new Runnable() {
                        @Override
                        public void run() {
                            getRefreshLayout().setRefreshing(false);
                        }
                    });
                    return;
                }
                String chineseStr = etSearch.getText().toString().trim();
                StatusApi.searchDynamic(chineseStr,
                        mUserId,
                        mCurrentPage,
                        new JsonCallback(UserTimelineSearchActivity.this) {
                            @Override
                            public void ok(JSONObject object) {
                                try {
                                    // Disabled posts are dropped before wrapping, so a page can
                                    // hold fewer items than the server returned.
                                    List<Post> posts = Post.removeDisablePost(Post.parsePosts(object.getJSONArray(
                                            "posts").toString()));
                                    List<PostViewModel> viewModels = new ArrayList<>();
                                    for (int i = 0; i < posts.size(); ++i) {
                                        PostViewModel item = new PostViewModel(posts.get(
                                                i), "belong_ui_timeline_search");
                                        viewModels.add(item);
                                    }
                                    DataWithPage dataPage = new DataWithPage();
                                    dataPage.dataList = new Items();
                                    dataPage.dataList.addAll(viewModels);
                                    // The response gives no page count here, so totalPage is fixed
                                    // at Integer.MAX_VALUE rather than taken from the data.
                                    dataPage.totalPage = Integer.MAX_VALUE;

                                    // Emitting is skipped once the subscriber has unsubscribed,
                                    // for example after a newer search has replaced this one.
                                    if (!subscriber.isUnsubscribed()) {
                                        subscriber.onNext(dataPage);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFinish() {
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onCompleted();
                                }
                            }
                        },
                        UserTimelineSearchActivity.this);
            }
        });
    }

    @Override
    protected void initAdapter(
            LoadMoreRcvAdapterWrapper recyclerViewAdapter,
            MultiTypeAdapter multiTypeAdapter) {
        // The helper is created here and not in the constructor because it needs the recycler
        // view. Until this runs, togglePlayer has nothing to act on.
        listPlayHelper = new ListPlayHelper(getRecyclerView());
        TimelineLinker timelineLinker = new TimelineLinker(listPlayHelper);
        // This registers PostViewModel one-to-many: the TimelineLinker picks which of its binders
        // renders each item.
        multiTypeAdapter.register(PostViewModel.class).to(timelineLinker.itemViewBinders)
                .withClassLinker(timelineLinker);
    }

    private void initToolbar() {
        // The view is inflated without a parent and then set as the action bar's custom view at
        // full width and height, in place of the title and up arrow.
        View toolbar = LayoutInflater.from(this).inflate(R.layout.subview_searcher_toolbar, null);
        etSearch = (EditText) toolbar.findViewById(R.id.et_search);
        viewClear = toolbar.findViewById(R.id.view_clear);
        viewCancelSearch = toolbar.findViewById(R.id.tv_search_cancel);

        etSearch.setHint("搜索TA的动态");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar
                .LayoutParams.MATCH_PARENT);
        getSupportActionBar().setCustomView(toolbar, layoutParams);

        viewClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also fires afterTextChanged, which hides this button and runs
                // search with an empty query.
                etSearch.setText("");
                mSearchList.clear();
            }
        });

        viewCancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(
                    CharSequence s,
                    int start,
                    int count,
                    int after) {

            }

            @Override
            public void onTextChanged(
                    CharSequence s,
                    int start,
                    int before,
                    int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the trimmed text is non-empty. Any change,
                // even one that only adds spaces, restarts the search at page 1.
                String key = s.toString().trim();
                boolean hasContent = !TextUtils.isEmpty(key);
                viewClear.setVisibility(hasContent ? View.VISIBLE : View.GONE);
                search();
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(
                    TextView v,
                    int actionId,
                    KeyEvent event) {
                // This accepts either the IME search action or a hardware Enter key-down. The
                // event can be null for IME actions, so it is checked before use.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event
                        .getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (!checkQueryStringValid()) {
                        BHToastUtil.show("请填写搜索关键字");
                    } else {
                        KeyBoardUtils.hideSoftInput(etSearch);
                        search();
                    }
                }
                // Returns true for every action id, so the editor action is always consumed here.
                return true;
            }
        });
    }

    private void search() {
        // Sets the base class's page field back to 1 before requestData, so a new query starts
        // from the first page.
        mCurrentPage = 1;
        requestData();
    }

    private boolean checkQueryStringValid() {
        // Trimmed, so a query of only spaces counts as empty.
        final String chineseStr = etSearch.getText().toString().trim();
        return !TextUtil.isEmpty(chineseStr);
    }

    /**
     * Pauses (false) or resumes (true) playback in the list. It is a no-op before initAdapter has
     * created the helper.
     */
    private void togglePlayer(Boolean toggle) {
        if (listPlayHelper != null) {
            listPlayHelper.togglePlayer(toggle);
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
