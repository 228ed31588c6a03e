/*
 * Searches the signed-in user's own posts by keyword and shows the results in the paged list
 * provided by RecyclerViewActivity. initToolbar replaces the action bar with a search box. Each
 * text change or search-key press resets to page 1 and calls requestData, which leads to loadData.
 * loadData emits one page of PostViewModel items wrapped in DataWithPage; when the query is blank
 * or no user is stored, it only stops the refresh indicator. initAdapter builds the ListPlayHelper
 * that onPause and onResume pause and resume.
 */
package com.veldatia.one.status;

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

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.KeyBoardUtils;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.database.UserRepository;
import com.belnofen.common_library.net.StatusApi;
import com.veldatia.one.player.ListPlayHelper;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.ui.RecyclerViewActivity;
import com.belnofen.common_library.model.account.Post;
import com.veldatia.one.model.User;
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

public class MyTimelineSearchActivity extends RecyclerViewActivity {
    private EditText etSearch;
    private View     viewClear;
    private List<FoodWithUnit> mSearchList;

    private ListPlayHelper listPlayHelper;

    public MyTimelineSearchActivity() {
        this.mSearchList = new ArrayList<>();
    }

    /**
     * A null context is ignored, so callers need not check it first.
     */
    public static void actionStart(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MyTimelineSearchActivity.class);
        context.startActivity(intent);

    }

    @Override
    protected void initView() {
        super.initView();
        initToolbar();
    }

    @Override
    protected Observable<DataWithPage> loadData(int page) {
        // Nothing runs until the Observable is subscribed; the callback-based request then pushes
        // its results to that subscriber.
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                // With a blank query or no stored user, no request is sent and nothing is emitted;
                // the refresh indicator is stopped through post so the change runs on the UI
                // thread.
                if (!checkQueryStringValid()) {
                    getRefreshLayout().post(new Runnable() {
                        @Override
                        public void run() {
                            getRefreshLayout().setRefreshing(false);
                        }
                    });
                    return;
                }
                // The trimmed text is sent, so "  cake " searches for "cake";
                // checkQueryStringValid has just confirmed that the stored user exists.
                StatusApi.searchDynamic(etSearch.getText().toString().trim(), UserRepository
                        .getUser().id, page, new JsonCallback(MyTimelineSearchActivity.this) {
                    @Override
                    public void ok(JSONObject object) {

                        try {
                            // Posts are parsed from the "posts" array and filtered by
                            // removeDisablePost before each one is wrapped with the
                            // "belong_ui_mine" tag.
                            List<Post> posts = Post.removeDisablePost(Post.parsePosts(object
                                    .getJSONArray("posts").toString()));
                            List<PostViewModel> items = new ArrayList<>();
                            for (int i = 0; i < posts.size(); i++) {

                                items.add(new PostViewModel(posts.get(i), "belong_ui_mine"));
                            }
                            DataWithPage dataWithPage = new DataWithPage();
                            dataWithPage.dataList = new Items();
                            dataWithPage.dataList.addAll(items);
                            // The response gives no page count, so the maximum int is reported and
                            // the page count never stops further loads.
                            dataWithPage.totalPage = Integer.MAX_VALUE;
                            // Results are emitted only while someone is subscribed; if JSON
                            // parsing throws, no page is emitted and only the stack trace is
                            // printed.
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(dataWithPage);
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
                }, MyTimelineSearchActivity.this);

            }
        });
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapter,
            MultiTypeAdapter multiTypeAdapter) {
        // The helper needs the RecyclerView, so it is built here; the linker uses it to pick a
        // binder for each PostViewModel.
        listPlayHelper = new ListPlayHelper(getRecyclerView());
        TimelineLinker timelineLinker = new TimelineLinker(listPlayHelper);
        multiTypeAdapter.register(PostViewModel.class)
                .to(timelineLinker.itemViewBinders)
                .withClassLinker(timelineLinker);
    }

    private void initToolbar() {
        View subview = LayoutInflater.from(this).inflate(R.layout.subview_searcher_toolbar, null);
        this.etSearch = (EditText) subview.findViewById(R.id.et_topic_search_key);
        this.viewClear = subview.findViewById(R.id.view_clear);
        View tvCancel = subview.findViewById(R.id.tv_search_cancel);


        this.etSearch.setHint("搜索我的动态");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT); // 宽 高
        getSupportActionBar().setCustomView(subview, layoutParams);
        this.viewClear.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Clearing the text also fires the TextWatcher, which hides this button and
                // requests page 1 again.
                etSearch.setText("");
                mSearchList.clear();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        this.etSearch.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // The clear button shows only when the trimmed text is non-empty, so a box holding
                // only spaces keeps it hidden.
                boolean isShow = false;
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    isShow = true;
                }
                viewClear.setVisibility(isShow ? View.VISIBLE : View.GONE);
                // Every edit restarts from page 1 and reloads; for blank text, loadData sends
                // nothing.
                mCurrentPage = 1;
                requestData();
            }
        });
        this.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes every editor action, not only these.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // The page is reset even when the check fails, and the keyboard is hidden only
                    // when a search is actually sent.
                    mCurrentPage = 1;
                    if (checkQueryStringValid()) {
                        KeyBoardUtils.hideSoftInput(etSearch);
                        requestData();
                    } else {
                        BHToastUtil.show("请填写搜索关键字");
                    }
                }
                return true;
            }
        });
    }

    private boolean checkQueryStringValid() {
        // A query is valid only when the trimmed text is non-blank and a user is stored, because
        // the search request needs both.
        String query = this.etSearch.getText().toString().trim();
        User currentUser = UserRepository.getUser();
        return !TextUtil.isEmpty(query) && currentUser != null;
    }

    private void togglePlayer(Boolean isPlay) {
        // listPlayHelper stays null until initAdapter has run, so playback calls made before then
        // are skipped.
        if (listPlayHelper != null) {
            listPlayHelper.togglePlayer(isPlay);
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
