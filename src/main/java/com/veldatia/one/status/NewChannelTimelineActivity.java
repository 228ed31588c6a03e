/*
 * Shows one channel's timeline: a header with the channel's image, title, description and sort
 * tabs above a paged list of posts, with a toolbar that fades in as the list scrolls. The slug
 * from the intent drives both requests. getChannelInfo fetches the channel, and refreshView fills
 * the header, picks the sort order and starts the first post load. loadPostData resets to page one
 * and asks the base class to request data, which calls loadData with the shared mSlug and mSortBy.
 * The list video helper is paused and resumed with the activity lifecycle.
 */
package com.veldatia.one.status;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.belnofen.common_library.net.StatusApi;
import com.veldatia.one.model.ChannelInfo;
import com.belnofen.common_library.model.account.Post;
import com.veldatia.one.player.ListPlayHelper;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.ui.RecyclerViewActivity;
import com.veldatia.one.ui.StatusPostTextActivity;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.utils.BooheeScheme;
import com.veldatia.one.utils.UrlUtils;
import com.belnofen.common_library.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class NewChannelTimelineActivity extends RecyclerViewActivity {
    private static final String EXTRA_SLUG = "extra_slug";
    /**
     * Both values are sent as the sort parameter of the posts request; mSortBy starts at the "new"
     * order until channel info chooses one.
     */
    private static final String SORT_TYPE_HOT = "rank";
    private static final String SORT_TYPE_NEW = "default";

    private LinearLayout llSort;
    private RelativeLayout rlKnowMore;

    private ImageView ivHeader;
    private TextView tvJoin;
    private TextView tvHot;
    private TextView tvNew;
    private ImageView ivArrowLeftHeader;
    private TextView tvChannelTitle;
    private TextView tvChannelDesc;

    private FrameLayout flToolbar;
    private TextView tvTitle;
    private ImageView ivArrowLeftToolbar;
    private View viewSelectHot;
    private View viewSelectNew;

    private ListPlayHelper listPlayHelper;

    private String mSlug;
    private String mSortBy = SORT_TYPE_NEW;
    /**
     * Holds the negated sum of vertical scroll deltas, so scrolling down makes it negative; only
     * its absolute value is read.
     */
    private int mTotalScrollY = 0;

    @Override protected int provideContentView() {
        return R.layout.activity_new_channel_timeline;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the slug is already set for any overridden method that the
        // base setup calls.
        mSlug = getIntent().getStringExtra(EXTRA_SLUG);
        super.onCreate(savedInstanceState);
        init();
        getChannelInfo();
    }

    private void init() {
        hideAppBar();
        flToolbar = (FrameLayout) findViewById(R.id.fl_toolbar);
        tvTitle = (TextView) findViewById(com.veldatia.core.R.id.tv_title);
        ivArrowLeftToolbar = (ImageView) findViewById(R.id.iv_arrow_left_toolbar);
        tvJoin = (TextView) findViewById(R.id.tv_join);
        // On KitKat and later the toolbar is padded down by statusBarHeight so its contents clear
        // the status bar; older versions get no top padding.
        flToolbar.setPadding(0, Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? statusBarHeight : 0, 0, 0);
        ivArrowLeftToolbar.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        // Fade the toolbar in as the list scrolls away from the header
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mTotalScrollY -= dy;
                // Example: after scrolling 100px down, mTotalScrollY is -100 and alpha is 100/200
                // = 0.5; under 16px the toolbar stays hidden, and from 200px on it is fully
                // opaque.
                if (Math.abs(mTotalScrollY) < 16) {
                    flToolbar.setAlpha(0f);
                } else if (Math.abs(mTotalScrollY) < 200) {
                    float alpha = (float) Math.abs(mTotalScrollY) / (float) 200.0;
                    flToolbar.setAlpha(alpha);
                } else {
                    flToolbar.setAlpha(1f);
                }

            }
        });
    }

    /**
     * A null response body is ignored; on failure the default handling runs first, then the
     * message is shown as a toast.
     */
    private void getChannelInfo() {
        StatusApi.getChannelInfo(activity, mSlug, new JsonCallback(activity) {
            @Override public void ok(JSONObject jsonObject) {
                if (jsonObject != null) {
                    ChannelInfo channelInfo = FastJsonUtils.fromJson(jsonObject, ChannelInfo.class);
                    refreshView(channelInfo);
                }
            }

            @Override public void fail(String msg) {
                super.fail(msg);
                BHToastUtil.show(msg);
            }
        });
    }

    /**
     * Used by the sort tabs and by refreshView: a new sort order always restarts from the first
     * page.
     */
    private void loadPostData() {
        mCurrentPage = 1;
        requestData();
    }

    /**
     * The request starts only when the Observable is subscribed, and it uses whatever mSlug and
     * mSortBy hold at that moment. Each post is wrapped in a PostViewModel with a fixed tag. A
     * missing or empty post list yields an empty Items, and a missing total_pages yields 0.
     */
    @Override protected Observable<DataWithPage> loadData(final int page) {
        return Observable.create(new Observable.OnSubscribe<DataWithPage>() {
            @Override public void call(final Subscriber<? super DataWithPage> subscriber) {
                showLoading();
                StatusApi.getChannelPosts(activity, mSlug, mSortBy, page, new JsonCallback(activity) {
                    @Override public void ok(JSONObject jsonObject) {
                        int total_pages = jsonObject.optInt("total_pages");
                        String posts = jsonObject.optString("posts");
                        List<Post> postList = FastJsonUtils.parseList(posts, Post.class);
                        List<PostViewModel> modelList = new ArrayList<>();
                        if (!DataUtils.isEmpty(postList)) {
                            for (Post post : postList) {
                                PostViewModel model = new PostViewModel(post, "belong_ui_friend_group");
                                modelList.add(model);
                            }
                        }
                        DataWithPage dataPage = new DataWithPage();
                        dataPage.dataList = new Items();
                        dataPage.dataList.addAll(modelList);
                        dataPage.totalPage = total_pages;
                        // Emitting is skipped once the subscriber has unsubscribed, for example
                        // after a newer load replaced it.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(dataPage);
                        }
                    }

                    // Completion is signalled here rather than in ok, so if ok never emitted, the
                    // subscriber just completes with no page.
                    @Override public void onFinish() {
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

    /**
     * listPlayHelper is created here and not in onCreate, so it stays null until the adapter is
     * set up; togglePlayer checks for that. The linker picks the item binder for each
     * PostViewModel.
     */
    @Override protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper,
            MultiTypeAdapter multiTypeAdapter) {
        adapterWrapper.setHeaderView(getHeaderView());
        listPlayHelper = new ListPlayHelper(getRecyclerView());
        TimelineLinker timelineLinker = new TimelineLinker(listPlayHelper);
        multiTypeAdapter.register(PostViewModel.class)
                .to(timelineLinker.itemViewBinders)
                .withClassLinker(timelineLinker);
    }

    /**
     * The header's views are assigned only when this runs from initAdapter; until then they are
     * null, which is why refreshView checks ivHeader.
     */
    private View getHeaderView() {
        View view = View.inflate(this, R.layout.header_channel_timeline, null);
        ivHeader = (ImageView) view.findViewById(R.id.iv_header);
        ivArrowLeftHeader = (ImageView) view.findViewById(R.id.iv_arrow_left_header);
        tvChannelTitle = (TextView) view.findViewById(R.id.tv_channel_title);
        tvChannelDesc = (TextView) view.findViewById(R.id.tv_channel_desc);
        rlKnowMore = (RelativeLayout) view.findViewById(R.id.rl_know_more);
        llSort = (LinearLayout) view.findViewById(R.id.ll_sort);
        tvHot = (TextView) view.findViewById(R.id.tv_hot);
        tvNew = (TextView) view.findViewById(R.id.tv_new);
        viewSelectHot = view.findViewById(R.id.view_select_hot);
        viewSelectNew = view.findViewById(R.id.view_select_new);

        // The cast requires the arrow's parent to be a FrameLayout. The margins are 16dp on the
        // left and the status bar height plus 12dp on top, so the arrow sits below the status bar.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivArrowLeftHeader.getLayoutParams();
        layoutParams.setMargins(ViewUtils.dip2px(activity, 16.0F), ViewUtils.getStatusBarHeight() +
                ViewUtils.dip2px(activity, 12.0F), 0, 0);
        initHeaderListener();
        return view;
    }

    private void initHeaderListener() {
        ivArrowLeftHeader.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        // Each tab stores its sort value, highlights itself, dims the other tab and reloads from
        // page one; tvNew mirrors this with the values swapped.
        tvHot.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                mSortBy = SORT_TYPE_HOT;
                tvHot.setTextColor(ContextCompat.getColor(activity, R.color.primary_green_color));
                viewSelectHot.setVisibility(View.VISIBLE);
                tvNew.setTextColor(ContextCompat.getColor(activity, R.color.dark_gray));
                viewSelectNew.setVisibility(View.INVISIBLE);
                loadPostData();
            }
        });
        tvNew.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                mSortBy = SORT_TYPE_NEW;
                tvNew.setTextColor(ContextCompat.getColor(activity, R.color.primary_green_color));
                viewSelectNew.setVisibility(View.VISIBLE);
                tvHot.setTextColor(ContextCompat.getColor(activity, R.color.dark_gray));
                viewSelectHot.setVisibility(View.INVISIBLE);
                loadPostData();
            }
        });
    }

    /**
     * Returns early without loading posts if the info is missing or the header has not been
     * inflated yet.
     */
    private void refreshView(final ChannelInfo channelInfo) {
        if (channelInfo == null || ivHeader == null) {
            return;
        }
        // Concatenating with an empty string means setText never receives a null reference.
        tvTitle.setText("" + channelInfo.title);
        ImageLoaderProxy.load(activity, channelInfo.head_image_url, ivHeader);
        tvChannelTitle.setText("" + channelInfo.title);
        tvChannelDesc.setText("" + channelInfo.desc);
        rlKnowMore.setVisibility(TextUtils.isEmpty(channelInfo.page_url) ? View.GONE : View.VISIBLE);
        llSort.setVisibility(channelInfo.show_sort ? View.VISIBLE : View.GONE);
        tvJoin.setVisibility(channelInfo.can_join ? View.VISIBLE : View.GONE);
        // Both branches start the first post load; channels that show the sort bar open on the hot
        // order, and the rest use the new order.
        if (channelInfo.show_sort) {
            mSortBy = SORT_TYPE_HOT;
            loadPostData();
        } else {
            mSortBy = SORT_TYPE_NEW;
            loadPostData();
        }
        // Links starting with "http" open in the in-app browser after UrlUtils.handleUrl; links
        // starting with "boohee" go to the scheme handler; any other value does nothing.
        rlKnowMore.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (!TextUtils.isEmpty(channelInfo.page_url)) {
                    if (channelInfo.page_url.startsWith("http")) {
                        BrowserActivity.comeOnBaby(activity, channelInfo.title, UrlUtils.handleUrl(channelInfo.page_url));
                    } else if (channelInfo.page_url.startsWith("boohee")) {
                        BooheeScheme.handleUrl(activity, channelInfo.page_url);
                    }
                }
            }
        });
        tvJoin.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The channel's attachment is passed to the post editor only when with_attachment
                // is set; otherwise null is passed.
                if (channelInfo.with_attachment) {
                    StatusPostTextActivity.comeWithChannelTimeline(activity, channelInfo.id, channelInfo.attachment);
                } else {
                    StatusPostTextActivity.comeWithChannelTimeline(activity, channelInfo.id, null);
                }
            }
        });
    }

    /**
     * Does nothing if the context or intent is null. The caller's intent is reused, so any extras
     * it already carries are kept; its target class is replaced and the slug is added.
     */
    public static void start(Context context, String slug, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        intent.setClass(context, NewChannelTimelineActivity.class);
        intent.putExtra(EXTRA_SLUG, slug);
        context.startActivity(intent);
    }

    /**
     * Guarded because the lifecycle callbacks can run before initAdapter has created the helper.
     */
    private void togglePlayer(Boolean open) {
        if (listPlayHelper != null) {
            listPlayHelper.togglePlayer(open);
        }
    }

    /**
     * Playback is turned off while the activity is paused.
     */
    @Override protected void onPause() {
        super.onPause();
        togglePlayer(false);
    }

    /**
     * Playback is turned back on when the activity resumes.
     */
    @Override protected void onResume() {
        super.onResume();
        togglePlayer(true);
    }
}
