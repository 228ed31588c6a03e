/*
 * Lets the signed-in user search their own posts from a search box placed in the action bar. Every
 * text change resets to page 1 and reloads, and the keyboard's search action does the same after
 * hiding the keyboard. loadData checks that the trimmed keyword is non-empty and a user is
 * present; if not it only stops the refresh spinner, otherwise it calls searchDynamic with the
 * keyword, user id and page number. Each response becomes a page of post rows with no page limit,
 * and video playback pauses and resumes with the activity.
 */
package com.veldatia.one.app.discover.ui.activity;

import android.content.Context;
import android.content.Intent;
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

import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.KeyBoardUtils;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.R;
import com.veldatia.one.app.common.ui.activity.RecyclerViewActivity;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.discover.ui.viewbinder.TimelineLinker;
import com.veldatia.one.player.ListPlayHelper;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.model.account.Post;
import com.veldatia.one.model.User;
import com.belnofen.common_library.model.other.FoodWithUnit;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.StatusApi;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class MyTimelineSearchActivity extends RecyclerViewActivity {
    private EditText etSearch;
    private View viewClear;
    private List<FoodWithUnit> mSearchList = new ArrayList<>();
    private ListPlayHelper listPlayHelper;

    /**
     * Start activity of this class
     *
     * @param ctx the calling context
     */
    public static void actionStart(Context ctx) {
        // A null context is ignored, so nothing is started.
        if (ctx == null) {
            return;
        }
        Intent intent = new Intent(ctx, MyTimelineSearchActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void initView() {
        // initToolbar runs after super.initView because it configures the support action bar the
        // base class sets up.
        super.initView();
        initToolbar();
    }

    @Override
    protected Observable<DataWithPage> loadData(int page) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {

            @Override
            public void call(Subscriber<? super DataWithPage> subscriber) {
                // An invalid query emits nothing and never completes; the spinner is switched off
                // on the next frame of the refresh layout instead.
                if (!checkQueryStringValid()) {
                    // In case that empty UI persists
                    getRefreshLayout().post(new Runnable() {

                        @Override
                        public void run() {
                            getRefreshLayout().setRefreshing(false);
                        }
                    });
                    return;
                }
                // getUser is non-null here because checkQueryStringValid just checked it; unlike
                // the timeline screen, paging passes the page number rather than a cursor id.
                StatusApi.searchDynamic(etSearch.getText().toString().trim(), UserRepository.getUser().id, page,
                        new OkHttpCallback() {
                            @Override
                            public void ok(JSONObject object) {
                                try {
                                    List<Post> posts = Post.removeDisablePost(Post.parsePosts(object.getJSONArray
                                            ("posts").toString()));
                                    final List<PostViewModel> postViewModels = new ArrayList<>();
                                    for (int i = 0; i < posts.size(); i++) {
                                        PostViewModel postViewModel = new PostViewModel(posts.get(i),
                                                "belong_ui_mine");
                                        postViewModels.add(postViewModel);
                                    }
                                    DataWithPage dataWithPage = new DataWithPage();
                                    dataWithPage.dataList = new Items();
                                    dataWithPage.dataList.addAll(postViewModels);
                                    // Integer.MAX_VALUE keeps paging open until the caller stops
                                    // requesting.
                                    dataWithPage.totalPage = Integer.MAX_VALUE;
                                    if (!subscriber.isUnsubscribed()) {
                                        subscriber.onNext(dataWithPage);
                                    }
                                } catch (JSONException e) {
                                    // A parse failure emits no page; onFinish still completes the
                                    // subscriber.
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
                        MyTimelineSearchActivity.this);
            }
        });
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper wrapper, MultiTypeAdapter adapter) {
        listPlayHelper = new ListPlayHelper(getRecyclerView());
        // No touch callback is given, so rows here are not refreshed after a ClickTimelineEvent.
        TimelineLinker linker = new TimelineLinker(listPlayHelper);
        adapter.register(PostViewModel.class).to(
                linker.itemViewBinders
        ).withClassLinker(linker);
    }

    private void initToolbar() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View customNav = inflater.inflate(R.layout.subview_searcher_toolbar, null);
        etSearch = customNav.findViewById(R.id.et_search);
        viewClear = customNav.findViewById(R.id.view_clear);
        View tvSearchCancel = customNav.findViewById(R.id.tv_search_cancel);
        etSearch.setHint("搜索我的动态");
        // The up arrow and title are hidden and the custom search bar fills the whole action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        getSupportActionBar().setCustomView(customNav, layoutParams);

        // View listener
        viewClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which reloads with an empty query;
                // loadData then just stops the spinner.
                etSearch.setText("");
                mSearchList.clear();
            }
        });

        tvSearchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button shows only while the trimmed text is non-empty; every edit,
                // including one that leaves only spaces, triggers a page-one reload.
                boolean isEmpty = TextUtils.isEmpty(editable.toString().trim());
                viewClear.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                mCurrentPage = 1;
                requestData();
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the IME search action or a hardware Enter key-down; the listener returns
                // true for every action, so the editor never handles one itself.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent
                        .KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    mCurrentPage = 1;
                    // The empty-keyword toast appears only on an explicit search, not while
                    // typing.
                    if (!checkQueryStringValid()) {
                        BHToastUtil.show("请填写搜索关键字");
                        return true;
                    }
                    // The keyboard is hidden only for a valid query, before the reload starts.
                    KeyBoardUtils.hideSoftInput(etSearch);
                    requestData();
                }
                return true;
            }
        });
    }

    private boolean checkQueryStringValid() {
        // Valid only when the trimmed keyword is non-empty and a user is signed in; both loadData
        // and the search action rely on this check.
        String keyword = etSearch.getText().toString().trim();
        User user = UserRepository.getUser();
        return (!TextUtil.isEmpty(keyword) && user != null);
    }

    private void togglePlayer(Boolean state) {
        // listPlayHelper is null until initAdapter runs, so early lifecycle calls do nothing.
        if (listPlayHelper != null) {
            listPlayHelper.togglePlayer(state);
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
