/*
 * Shows one channel's post timeline as a paged recycler list under a header that holds the
 * channel's details. The slug from the launching intent drives both network calls: getChannelInfo
 * fetches the channel, and refreshView fills the header and toolbar, picks the sort order and
 * starts the post load. Posts load through loadPostData, which resets the inherited page counter
 * and calls the base requestData, whose pages come from loadData. The header tabs change mSortBy
 * and reload from page one. Scrolling fades the overlay toolbar in, and list video playback
 * follows the pause and resume lifecycle.
 */
package com.veldatia.one.app.discover.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.R;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.app.common.ui.activity.RecyclerViewActivity;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.discover.ui.viewbinder.TimelineLinker;
import com.veldatia.one.player.ListPlayHelper;
import com.veldatia.one.utils.BooheeScheme;
import com.veldatia.one.utils.UrlUtils;
import com.belnofen.common_library.model.account.Post;
import com.belnofen.common_library.model.other.ChannelInfo;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.StatusApi;
import com.belnofen.common_library.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * group timeline
 */

public class NewChannelTimelineActivity extends RecyclerViewActivity {

    private FrameLayout flToolbar;
    private ImageView ivHeader;
    private ImageView ivArrowLeftHeader;
    private TextView tvTitle;
    private TextView tvChannelTitle;
    private TextView tvChannelDesc;
    private TextView tvJoin;
    private TextView tvHot;
    private TextView tvNew;
    private RelativeLayout rlKnowMore;
    private View viewSelectHot;
    private View viewSelectNew;
    private LinearLayout llSort;

    private ListPlayHelper listPlayHelper;

    private static final String EXTRA_SLUG = "extra_slug";
    private String mSlug;
    /**
     * Sort key sent to getChannelPosts; it starts equal to SORT_TYPE_NEW and is reassigned by
     * refreshView and by the header tabs.
     */
    private String mSortBy = "default";
    private static final String SORT_TYPE_NEW = "default";
    private static final String SORT_TYPE_HOT = "rank";

    /**
     * Running sum of negated scroll deltas, so scrolling toward the end makes it negative; only
     * its absolute value is read.
     */
    private int mTotalScrollY = 0;

    @Override
    protected int provideContentView() {
        return R.layout.activity_new_channel_timeline;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so mSlug is already set when init and getChannelInfo run.
        mSlug = getIntent().getStringExtra(EXTRA_SLUG);
        super.onCreate(savedInstanceState);
        init();
        // Posts are not requested here; they load only once channel info arrives and refreshView
        // calls loadPostData.
        getChannelInfo();
    }

    private void init() {
        hideAppBar();
        flToolbar = (FrameLayout) findViewById(R.id.fl_toolbar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ImageView ivArrowLeftToolbar = (ImageView) findViewById(R.id.iv_arrow_left_toolbar);
        tvJoin = (TextView) findViewById(R.id.tv_join);
        // On KitKat and later the toolbar gets top padding equal to the inherited statusBarHeight;
        // older versions get none.
        flToolbar.setPadding(0, Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? statusBarHeight : 0, 0, 0);
        ivArrowLeftToolbar.setOnClickListener(v -> finish());
        // stop any scroll started by the first layout pass
        getRecyclerView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes it fire for a single layout pass only.
                getRecyclerView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                getRecyclerView().stopScroll();
            }
        });
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mTotalScrollY -= dy;
                // Alpha ramps with distance: under 16 px it stays 0, from 16 to 199 px it is
                // distance/200 (for example 50 px gives 0.25), and at 200 px or more it is fully
                // opaque.
                if (Math.abs(mTotalScrollY) < 16) {
                    flToolbar.setAlpha(0f);
                } else if (Math.abs(mTotalScrollY) < 200) {
                    float percent = Math.abs(mTotalScrollY) / 200f;
                    flToolbar.setAlpha(percent);
                } else {
                    flToolbar.setAlpha(1f);
                }
            }

        });
    }

    private void getChannelInfo() {
        StatusApi.getChannelInfo(activity, mSlug, new OkHttpCallback() {
            @Override
            public void ok(JSONObject response) {
                // A null response returns early, so the header stays empty and no posts are ever
                // requested.
                if (response == null) {
                    return;
                }
                // If parsing yields null, refreshView returns at once and nothing is shown.
                ChannelInfo channelInfo = FastJsonUtils.fromJson(response, ChannelInfo.class);
                refreshView(channelInfo);
            }

            @Override
            public void fail(String failureInfo) {
                super.fail(failureInfo);
                BHToastUtil.show(failureInfo);
            }
        });
    }

    private void loadPostData() {
        // Resetting the page to 1 makes a sort change restart the list from its first page rather
        // than appending to the current one.
        mCurrentPage = 1;
        requestData();
    }

    @Override
    protected Observable<DataWithPage> loadData(int page) {
        // Each subscription starts a new request and shows the loading indicator; the page to
        // fetch is captured from the argument.
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(Subscriber<? super DataWithPage> subscriber) {
                showLoading();
                StatusApi.getChannelPosts(activity, mSlug, mSortBy, page, new OkHttpCallback() {
                    @Override
                    public void ok(JSONObject response) {
                        // optInt yields 0 when total_pages is absent, and that value is passed on
                        // as the page count.
                        final int totalPage = response.optInt("total_pages");
                        List<Post> postList = FastJsonUtils.parseList(response.optString("posts"), Post.class);
                        List<PostViewModel> postViewModelList = new ArrayList<>();
                        if (!DataUtils.isEmpty(postList)) {
                            for (Post post : postList) {
                                // Every post is wrapped with the same fixed tag string, which the
                                // view model receives alongside the post.
                                postViewModelList.add(new PostViewModel(post, "belong_ui_friend_group"));
                            }
                        }
                        DataWithPage dataWithPage = new DataWithPage();
                        dataWithPage.dataList = new Items();
                        dataWithPage.dataList.addAll(postViewModelList);
                        dataWithPage.totalPage = totalPage;
                        // Results are dropped when the subscriber has already unsubscribed, so a
                        // stale page is not delivered.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(dataWithPage);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // No onError is sent from this callback; the stream ends only through
                        // onCompleted here, after the loading indicator is dismissed.
                        dismissLoading();
                        super.onFinish();
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                    }
                });
            }
        });
    }


    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper, MultiTypeAdapter multiTypeAdapter) {
        // The header views built here are the ones refreshView writes into, so they must exist
        // before channel info is applied.
        adapterWrapper.setHeaderView(getHeaderView());
        // listPlayHelper is created here; until then togglePlayer does nothing.
        listPlayHelper = new ListPlayHelper(getRecyclerView());
        final TimelineLinker linker = new TimelineLinker(listPlayHelper);
        // One item class maps to several binders, and the linker chooses which binder renders each
        // PostViewModel.
        multiTypeAdapter.register(PostViewModel.class)
                .to(linker.itemViewBinders)
                .withClassLinker(linker);
    }

    private View getHeaderView() {
        View headerView = View.inflate(this, R.layout.header_channel_timeline, null);
        ivHeader = headerView.findViewById(R.id.iv_header);
        ivArrowLeftHeader = headerView.findViewById(R.id.iv_arrow_left_header);
        tvChannelTitle = headerView.findViewById(R.id.tv_channel_title);
        tvChannelDesc = headerView.findViewById(R.id.tv_channel_desc);
        rlKnowMore = headerView.findViewById(R.id.rl_know_more);
        llSort = headerView.findViewById(R.id.ll_sort);
        tvHot = headerView.findViewById(R.id.tv_hot);
        tvNew = headerView.findViewById(R.id.tv_new);
        viewSelectHot = headerView.findViewById(R.id.view_select_hot);
        viewSelectNew = headerView.findViewById(R.id.view_select_new);
        // The cast requires the arrow's parent to be a FrameLayout. The margins are changed on the
        // view's own params object: 16 dp from the left, and the status bar height plus 12 dp from
        // the top, so the arrow sits below the status bar.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivArrowLeftHeader.getLayoutParams();
        layoutParams.setMargins(ViewUtils.dip2px(activity, 16), ViewUtils.getStatusBarHeight() + ViewUtils
                .dip2px(activity, 12), 0, 0);
        initHeaderListener();
        return headerView;
    }

    private void initHeaderListener() {
        ivArrowLeftHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting a tab sets the sort key, swaps colours and underline visibility, and
                // reloads from page one. Tapping the already selected tab reloads as well.
                mSortBy = SORT_TYPE_HOT;
                tvHot.setTextColor(ContextCompat.getColor(activity, R.color.primary_green_color));
                viewSelectHot.setVisibility(View.VISIBLE);
                tvNew.setTextColor(ContextCompat.getColor(activity, R.color.dark_gray));
                viewSelectNew.setVisibility(View.INVISIBLE);
                loadPostData();
            }
        });
        tvNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSortBy = SORT_TYPE_NEW;
                tvNew.setTextColor(ContextCompat.getColor(activity, R.color.primary_green_color));
                viewSelectNew.setVisibility(View.VISIBLE);
                tvHot.setTextColor(ContextCompat.getColor(activity, R.color.dark_gray));
                viewSelectHot.setVisibility(View.INVISIBLE);
                loadPostData();
            }
        });
    }

    private void refreshView(final ChannelInfo channelInfo) {
        // A null ivHeader means the header has not been built, and in that case nothing is
        // updated.
        if (channelInfo == null || ivHeader == null) {
            return;
        }
        tvTitle.setText("" + channelInfo.title);
        ImageLoaderProxy.load(activity, channelInfo.head_image_url, ivHeader);
        tvChannelTitle.setText("" + channelInfo.title);
        tvChannelDesc.setText("" + channelInfo.desc);
        rlKnowMore.setVisibility(TextUtils.isEmpty(channelInfo.page_url) ? View.GONE : View.VISIBLE);
        llSort.setVisibility(channelInfo.show_sort ? View.VISIBLE : View.GONE);
        tvJoin.setVisibility(channelInfo.can_join ? View.VISIBLE : View.GONE);
        // When sorting is shown, the list starts in hot ("rank") order; otherwise it uses new
        // ("default"). Both branches trigger the first post load.
        if (channelInfo.show_sort) {
            mSortBy = SORT_TYPE_HOT;
            loadPostData();
        } else {
            mSortBy = SORT_TYPE_NEW;
            loadPostData();
        }
        rlKnowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(channelInfo.page_url)) {
                    return;
                }
                // Values starting with "http" (which includes https) open in the browser after
                // UrlUtils.handleUrl. Values starting with "boohee" go to the scheme handler, and
                // any other value does nothing.
                if (channelInfo.page_url.startsWith("http")) {
                    BrowserActivity.comeOnBaby(activity, channelInfo.title, UrlUtils.handleUrl(channelInfo.page_url));
                } else if (channelInfo.page_url.startsWith("boohee")) {
                    BooheeScheme.handleUrl(activity, channelInfo.page_url);
                }
            }
        });
        tvJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The channel's attachment is passed only when with_attachment is true; otherwise
                // null is passed.
                if (channelInfo.with_attachment) {
                    StatusPostTextActivity.comeWithChannelTimeline(activity, channelInfo.id,
                            channelInfo.attachment);
                } else {
                    StatusPostTextActivity.comeWithChannelTimeline(activity, channelInfo.id, null);
                }
            }
        });
    }

    /**
     * A null context or intent makes this a no-op. The caller's intent is reused, so its target
     * class is overwritten and the slug extra is added to whatever extras it already holds.
     */
    public static void start(Context context, String slug ,Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        intent.setClass(context, NewChannelTimelineActivity.class);
        intent.putExtra(EXTRA_SLUG, slug);
        context.startActivity(intent);
    }

    private void togglePlayer(Boolean isVisibleToUser) {
        if (listPlayHelper != null) listPlayHelper.togglePlayer(isVisibleToUser);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the screen stops list playback through the helper.
        togglePlayer(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming lets the helper restart playback for the visible list.
        togglePlayer(true);
    }
}
