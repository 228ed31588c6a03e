/*
 * Binds one feed post (PostViewModel) into a shared card frame for a multitype RecyclerView
 * adapter. onCreateViewHolder inflates the frame and asks the ViewStub overload for inner content
 * holders. onBindViewHolder fills the header, counters and topic and goods strips, then hands the
 * content to onBind. Each tap on the menu icon builds a popup whose entries route through
 * MenuItemOnClickListener by label text to network actions: recommend, favourite, delete,
 * not-interested, pin, unfollow and insider delete. Their success callbacks edit the adapter's
 * item list directly and send matching notifyItem* calls, so the index used for removal and
 * notification must stay in step.
 */
package com.veldatia.one.status.viewbinder;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.KeyBoardUtils;
import com.veldatia.core.util.TextUtil;
import com.veldatia.core.util.extensionfunc.VIewExKt;
import com.veldatia.one.R;
import com.veldatia.one.app.common.url.DietitianUrlUtils;
import com.veldatia.one.app.discover.ui.activity.ReportActivity;
import com.veldatia.one.status.TimelineCommentListActivity;
import com.veldatia.one.app.discover.ui.activity.UserTimelineActivity;
import com.veldatia.one.app.discover.helper.callback.TimelineClickListener;
import com.veldatia.one.datalayer.StatusRepository;
import com.veldatia.one.datalayer.database.UserRepository;
import com.veldatia.one.datalayer.http.api.FavoriteApi;
import com.belnofen.common_library.net.StatusApi;
import com.veldatia.one.event.CancelTopRefresh;
import com.veldatia.one.event.UserFollowingStatusChangeEvent;
import com.veldatia.one.router.AccountRouter;
import com.veldatia.one.status.adapter.TimelineGoodsAdapter;
import com.veldatia.one.status.adapter.TopicImageAdapter;
import com.veldatia.one.status.model.PostEvent;
import com.veldatia.one.status.viewholder.ItemHolder;
import com.veldatia.one.status.viewholder.RichTextItemHolder;
import com.veldatia.one.app.discover.entity.BaseTimelineViewModel;
import com.veldatia.one.app.discover.entity.HotPostViewModels;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.discover.entity.TimePickerViewModel;
import com.veldatia.one.ui.SmartAnalysisPayActivity;
import com.veldatia.one.utils.IdentityUtils;
import com.veldatia.one.utils.ShareUtils;
import com.veldatia.one.utils.TimeLineUtility;
import com.veldatia.one.widgets.IdentityView;
import com.veldatia.one.widgets.TimeLineMenuPopupWindow;
import com.veldatia.one.model.PostCategory;
import com.belnofen.common_library.utils.ListUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import org.json.JSONObject;

/**
 * Configured through chained setters that each return this. The click listener must be set before
 * the first holder is created, because onCreateViewHolder copies it into the content holder. The
 * other settings are read at bind or click time.
 */
public class BaseTimelineViewBinder extends ItemViewBinder<PostViewModel, BaseTimelineViewBinder.ViewHolder> {

    /**
     * Optional and null-checked before every use. Content holders keep the listener they were
     * given at creation, so replacing this field later does not reach holders that already exist.
     */
    protected TimelineClickListener mTimelineClickListener;
    /**
     * Only the values 2 and 3 let a non-official VIP author show the VIP badge. The default 0
     * hides it.
     */
    private int mPageFrom;
    /**
     * When false, the topic strip is hidden for every row, whatever tags the post carries.
     */
    private boolean showTopic = true;
    /**
     * Its presence gates the administrator menu setup, the unfollow entry and the local row
     * removal after an insider delete.
     */
    private FeaturedAccountMenuListener mFeaturedAccountMenuListener;
    //判断是否需要关注按钮,默认不显示
    private boolean showAttention = false;

    /**
     * Ids of authors unfollowed through this binder. Each id is added once, only after a
     * successful unfollow, and nothing in this class clears the list. It is passed into the
     * administrator menu setup.
     */
    private List<Integer> userIdList = new ArrayList<>();

    /**
     * Also handed to each RichTextItemHolder at creation, so call this before the adapter creates
     * rows.
     */
    public BaseTimelineViewBinder setTimelineClickListener(TimelineClickListener listener) {
        mTimelineClickListener = listener;
        return this;
    }

    public BaseTimelineViewBinder setFeaturedAccountMenuListener(FeaturedAccountMenuListener listener) {
        mFeaturedAccountMenuListener = listener;
        return this;
    }

    /**
     * Read at bind time, so rows bound before the change keep their old follow-button state until
     * they rebind.
     */
    public BaseTimelineViewBinder setAttentionButton(boolean showAttention) {
        this.showAttention = showAttention;
        return this;
    }

    public BaseTimelineViewBinder setPageFrom(int from) {
        this.mPageFrom = from;
        return this;
    }

    public BaseTimelineViewBinder setShowTopic(boolean showTopic) {
        this.showTopic = showTopic;
        return this;
    }

    /**
     * The frame's ViewHolder constructor must run first, because it looks up stubContainer, which
     * the overload then uses to build holder.itemHolders.
     */
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_timeline_frame, parent, false);
        ViewHolder holder = new ViewHolder(root);
        holder.itemHolders = onCreateViewHolder(holder.stubContainer, parent);

        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final PostViewModel data) {

        // The strip shows only when the adapter exists, baseVM is non-null, showTopic is true and
        // at least one tag is present. Every other case sets GONE, so a recycled holder never
        // keeps the previous post's tags visible.
        if (holder.topicImageAdapter != null && data.baseVM != null && showTopic) {
            if (data.baseVM.topic_tags != null && data.baseVM.topic_tags.length > 0) {
                holder.rv_topic.setVisibility(View.VISIBLE);
                holder.topicImageAdapter.setData(Arrays.asList(data.baseVM.topic_tags));
            } else {
                holder.rv_topic.setVisibility(View.GONE);
            }
        } else {
            holder.rv_topic.setVisibility(View.GONE);
        }

        // A null or empty goods list hides the strip. Otherwise the strip's own adapter receives
        // the list.
        if (ListUtil.isEmpty(data.baseVM.goods_list)) {
            holder.rv_goods.setVisibility(View.GONE);
        } else {
            if (holder.timelineGoodsAdapter != null) {
                holder.rv_goods.setVisibility(View.VISIBLE);
                holder.timelineGoodsAdapter.setData(data.baseVM.goods_list);
            }
        }

        TextUtil.safeSetText(holder.tvNickname, data.baseVM.nickname);

        // Badge precedence: an "official" title wins over VIP. For example, is_vip true with
        // mPageFrom 1 hides both badges. Every branch sets both views, so a recycled row is always
        // reset.
        if ("official".equals(data.baseVM.title)) {
            holder.iv_official.setVisibility(View.VISIBLE);
            holder.iv_vip.setVisibility(View.GONE);
        } else if ((mPageFrom == 2 || mPageFrom == 3) && data.baseVM.is_vip) {
            holder.iv_vip.setVisibility(View.VISIBLE);
            holder.iv_official.setVisibility(View.GONE);
        } else {
            holder.iv_vip.setVisibility(View.GONE);
            holder.iv_official.setVisibility(View.GONE);
        }
        // A null or empty post time hides the label instead of showing a blank line.
        if (TextUtils.isEmpty(data.baseVM.postTime)) {
            holder.tvPostTime.setVisibility(View.GONE);
        } else {
            holder.tvPostTime.setVisibility(View.VISIBLE);
            TextUtil.safeSetText(holder.tvPostTime, data.baseVM.postTime);
        }
        // A zero count shows the action word instead of "0". For example, commentCount 0 shows
        // "评论" and commentCount 12 shows "12". Praise and favourite follow the same rule below.
        holder.tvComment.setText(
                data.baseVM.commentCount == 0 ? "评论" : data.baseVM.commentCount + "");
        holder.cbPraise.setText(
                data.baseVM.praiseCount == 0 ? "赞" : data.baseVM.praiseCount + "");
        // The checked state and the text colour both follow praised: accent colour when true, grey
        // otherwise. The favourite box uses the same pattern.
        holder.cbPraise.setChecked(data.baseVM.praised);
        holder.cbPraise.setTextColor(data.baseVM.praised ? holder.itemView.getContext()
                .getResources()
                .getColor(R.color.common_color_00C4B3) : holder.itemView.getContext()
                .getResources()
                .getColor(R.color.color_697387));
        holder.cbFavor.setText(
                data.baseVM.favorCount == 0 ? "收藏" : data.baseVM.favorCount + "");
        holder.cbFavor.setChecked(data.baseVM.favored);
        holder.cbFavor.setTextColor(data.baseVM.favored ? holder.itemView.getContext()
                .getResources()
                .getColor(R.color.common_color_00C4B3) : holder.itemView.getContext()
                .getResources()
                .getColor(R.color.color_697387));
        holder.imgMark.setImageResource(data.baseVM.markImgRes);
        // Identity decorations are applied first, then the avatar loads into the IdentityView's
        // own image view, with the default avatar as placeholder.
        IdentityUtils.setIdentity(data.baseVM.is_vip, holder.identityView, data.baseVM.avatarTagRes);
        ImageLoaderProxy.load(holder.itemView.getContext(), data.baseVM.avatarUrl,
                R.drawable.img_default_avatar, holder.identityView.getAvatarIv());

        // Listeners are re-created on every bind with the current data, so a recycled holder
        // always acts on the post it now shows. The favourite handler also receives the adapter.
        holder.layoutPraise.setOnClickListener(new TimeLineUtility.StatusPraiseClickListener(
                holder.itemView.getContext(), data,
                holder.layoutPraise, holder.cbPraise, holder.tvPraisePlus));

        holder.layoutFavor.setOnClickListener(new TimeLineUtility.StatusFavorClickListener(
                holder.itemView.getContext(), getAdapter(), data,
                holder.layoutFavor, holder.cbFavor, holder.tvFavorPlus));

        // The popup entries are rebuilt on each tap rather than at bind, so they reflect any
        // change to baseVM.menuItems made since the row was bound.
        holder.imgMenu.setOnClickListener(v -> {
            List<TimeLineMenuPopupWindow.PopupMenuItem> popupMenuItems = new ArrayList<>();
            MenuItemOnClickListener listener = new MenuItemOnClickListener(data);

            //清除非自己的“推荐”和“分享”,管理员可见
            if (data.baseVM.userId != UserRepository.getUser().id && !UserRepository.getUser().is_insider) {
                data.baseVM.clearShareAndRecommend();
            }
            //管理员栏目
            configAdministratorMenu(data.baseVM);
            // Every entry shares one listener, which later dispatches on the displayed text, so
            // these texts must match the case labels in MenuItemOnClickListener.
            for (BaseTimelineViewModel.MenuItem menuItem : data.baseVM.menuItems) {
                popupMenuItems.add(
                        new TimeLineMenuPopupWindow.PopupMenuItem(menuItem.drawableResId,
                                menuItem.text, listener));
            }
            holder.popupWindow.setMenuItems(popupMenuItems);
            // The popup is shifted left by a third of the anchor's width and down by half its
            // height, using integer division. For example, a 48 px icon gives offsets -16 and 24.
            holder.popupWindow.toggle(v, -v.getWidth() / 3, v.getHeight() / 2);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Inside the comment screen (belongUI "belong_ui_timeline_comment") this only opens the
        // keyboard. Elsewhere it reports the click and opens the comment list with the last flag
        // true, while the whole-row click below passes false.
        holder.lLayoutComment.setOnClickListener(v -> {
            if ("belong_ui_timeline_comment".equals(data.baseVM.belongUI)) {
                KeyBoardUtils.showSoftInput(holder.itemView);
            } else {
                if (mTimelineClickListener != null) {
                    mTimelineClickListener.clickTimeline(holder.getAdapterPosition(), data);
                }
                TimelineCommentListActivity.start(v.getContext(), data.baseVM.id, null, true);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // In the comment screen a row tap does nothing except tracking.
        holder.itemView.setOnClickListener(v -> {
            if (!"belong_ui_timeline_comment".equals(data.baseVM.belongUI)) {
                if (mTimelineClickListener != null) {
                    mTimelineClickListener.clickTimeline(holder.getAdapterPosition(), data);
                }
                TimelineCommentListActivity.start(v.getContext(), data.baseVM.id, null, false);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // One listener serves the avatar and the nickname. Own posts are detected by comparing the
        // post nickname with the current user's user_name, and other users' timelines are opened
        // by nickname, not by id.
        View.OnClickListener listener = v -> {
            if (mTimelineClickListener != null) {
                mTimelineClickListener.clickTimeline(holder.getAdapterPosition(), data);
            }
            if (TextUtils.equals(data.baseVM.nickname,
                    UserRepository.getUser().user_name)) {
                AccountRouter.toMyTimelineActivity();
            } else {
                UserTimelineActivity.start(v.getContext(), data.baseVM.nickname);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        };
        holder.identityView.setOnClickListener(listener);
        holder.tvNickname.setOnClickListener(listener);

        // The follow button appears only when the author is not followed and showAttention is set.
        // Otherwise it is hidden so recycled rows do not keep it.
        if (!data.baseVM.is_followed && showAttention) {
            holder.tv_attention.setVisibility(View.VISIBLE);
            VIewExKt.setOnAvoidMultipleClickListener(holder.tv_attention, v -> {
                createFriendships(v.getContext(), holder.tv_attention, data);
            });
        } else {
            holder.tv_attention.setVisibility(View.GONE);
        }

        holder.shimmerStarPB.setVisibility(data.baseVM.showShiningStar && !data.baseVM.is_vip ? View.VISIBLE :
                View.GONE);
        // Content holders receive the adapter position as it stands at bind time.
        onBind(holder.getAdapterPosition(), holder.itemHolders, data);
    }

    /**
     * A null model returns at once. The insider menu is set up only when the featured-account
     * listener is present and the current user is an insider, and it receives the ids in
     * userIdList.
     */
    private void configAdministratorMenu(BaseTimelineViewModel baseTimelineViewModel) {
        if (baseTimelineViewModel == null) return;

        //动态管理的 取关，删帖栏目
        if (mFeaturedAccountMenuListener != null && UserRepository.getUser().is_insider) {
            baseTimelineViewModel.configFeaturedAccountMenu(userIdList);
        }

    }

    /**
     * 创建关注
     *
     * @param postViewModel
     */
    private void createFriendships(Context context, TextView tv_attention, PostViewModel postViewModel) {
        // The follow flag is set before the request is sent and set again on success. The success
        // path hides the button, shows a toast and posts UserFollowingStatusChangeEvent with the
        // author id and true to EventBus subscribers.
        postViewModel.baseVM.follow = true;
        StatusApi.createFriendships(context, postViewModel.baseVM.userId, new JsonCallback(context) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                postViewModel.baseVM.follow = true;
                tv_attention.setVisibility(View.GONE);
                BHToastUtil.show("关注成功");
                EventBus.getDefault().post(new UserFollowingStatusChangeEvent(postViewModel.baseVM.userId, postViewModel.baseVM.follow));
            }

            // The two-argument callback shows its toast only when success is true.
            @Override
            public void ok(JSONObject object, boolean success) {
                super.ok(object);
                if (success) {
                    BHToastUtil.show("已关注");
                }
            }

        });
    }

    /**
     * 删除关注
     *
     * @param postViewModel
     */
    private void deleteFriendships(Context context, PostViewModel postViewModel) {
        // On success the author id is added to userIdList once, the follow flag is cleared, and a
        // status-change event with false is posted.
        StatusApi.deleteFriendships(context, postViewModel.baseVM.userId, new JsonCallback(context) {

            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                if (!userIdList.contains(postViewModel.baseVM.userId)) {
                    userIdList.add(postViewModel.baseVM.userId);
                }
                postViewModel.baseVM.follow = false;
                EventBus.getDefault().post(new UserFollowingStatusChangeEvent(postViewModel.baseVM.userId, postViewModel.baseVM.follow));
                BHToastUtil.show("取关成功");
            }
        });
    }

    /**
     * The default content is a single RichTextItemHolder inflated from the frame's stub. Overrides
     * can return other holders for the same stub, and the list is kept on the ViewHolder for
     * onBind.
     */
    protected List<ItemHolder<PostViewModel>> onCreateViewHolder(@NonNull ViewStub stubContainer,
            @NonNull ViewGroup parent) {
        List<ItemHolder<PostViewModel>> itemHolders = new ArrayList<>(1);
        RichTextItemHolder richTextItemHolder = new RichTextItemHolder(stubContainer);
        richTextItemHolder.setTimelineClickListener(mTimelineClickListener);
        itemHolders.add(richTextItemHolder);
        return itemHolders;
    }

    /**
     * A null or empty holder list binds nothing, and null entries are skipped. Each holder first
     * gets the position through setPosition, and the value it returns is what bind receives.
     */
    protected void onBind(int position, List<ItemHolder<PostViewModel>> itemHolders,
            @NonNull PostViewModel data) {
        if (DataUtils.isEmpty(itemHolders)) {
            return;
        }
        for (ItemHolder<PostViewModel> itemHolder : itemHolders) {
            if (itemHolder == null) {
                continue;
            }
            itemHolder.bind(itemHolder.setPosition(position), data);
        }
    }

    private void addFavorite(final Context context, PostViewModel postViewModel) {
        // The success path only shows a toast.
        FavoriteApi.addFavoritePost(postViewModel.baseVM.id, new JsonCallback() {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                BHToastUtil.show(R.string.add_favorite_success);
            }
        }, context);
    }

    /**
     * Only the my-collection list drops the row. The post's index is read when the response
     * arrives and used for both the removal and the notification.
     */
    private void deleteFavorite(final Context context, final PostViewModel postVm,
            final int position) {
        FavoriteApi.deleteFavoritePost(postVm.baseVM.id, new JsonCallback(context) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                if ("belong_ui_my_collection".equals(postVm.baseVM.belongUI)) {
                    int i = getAdapter().getItems().indexOf(postVm);
                    // An index of -1, when the post is no longer in the list, skips both the
                    // removal and the notification.
                    if (i >= 0) {
                        getAdapter().getItems().remove(i);
                        getAdapter().notifyItemRemoved(i);
                    }
                }
            }
        }, context);
    }

    /**
     * The post is passed by id so the row is looked up again when the delete response arrives, not
     * at tap time. Rows added or removed in between therefore do not shift the target.
     */
    private void showDeleteDialog(final Context context, final long postId) {
        new AlertDialog.Builder(context).setMessage("确定要删除吗？")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        StatusApi.deletePost(context, postId, new JsonCallback() {
                            @Override
                            public void ok(JSONObject object) {
                                super.ok(object);
                                // The row is re-found by id and bounds-checked. PostEvent is
                                // posted only when a row was actually removed.
                                int i = findItemPositionById(postId);
                                if (i >= 0 && i < getAdapter().getItems().size()) {
                                    getAdapter().getItems().remove(i);
                                    getAdapter().notifyItemRemoved(i);
                                    EventBus.getDefault().post(new PostEvent());
                                }

                            }
                        });
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * The post is removed from this list only after the server accepts the not-interested request.
     */
    private void boring(final Context context, final PostViewModel postVm) {
        StatusApi.boringSomeOneTimeline(context, postVm.baseVM.id, new JsonCallback(context) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                int i = getAdapter().getItems().indexOf(postVm);
                if (i >= 0 && i < getAdapter().getItems().size()) {
                    getAdapter().getItems().remove(postVm);
                    getAdapter().notifyItemRemoved(i);
                    // When the removed row was one of the first two and at least two rows remain,
                    // rows 0 and 1 are rebound. For example, removing index 1 from five items
                    // leaves four, and the rows now at 0 and 1 are refreshed.
                    if (i < 2 && getAdapter().getItems().size() >= 2) {
                        getAdapter().notifyItemChanged(0);
                        getAdapter().notifyItemChanged(1);
                    }
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    private void insiderDestroy(long postId) {
        // The request result is ignored apart from error handling. The local removal and the
        // deletePost callback run right after subscribing, not in the success handler, and only
        // when the featured-account listener is set.
        StatusRepository.INSTANCE.insiderDestroy(postId).subscribe(() -> {
        }, new HttpErrorConsumer());
        if (mFeaturedAccountMenuListener != null) {
            int i = findItemPositionById(postId);
            if (i >= 0 && i < getAdapter().getItems().size()) {
                getAdapter().getItems().remove(i);
                getAdapter().notifyItemRemoved(i);
            }
            mFeaturedAccountMenuListener.deletePost();
        }
    }

    /**
     * Admins choose a category for the recommendation. The locally cached category list is used
     * when present. Otherwise it is fetched, stored and then shown. Other users repost the post
     * instead.
     */
    private void recommend(final Context context, final PostViewModel postViewModel, final int position) {
        if (UserRepository.isAdminRole()) {
            List<PostCategory> categories = StatusRepository.INSTANCE.listLocalChoicenessCategories();
            if (DataUtils.isEmpty(categories)) {
                StatusApi.getPostsCategories(context, new JsonCallback(context) {
                    @Override
                    public void ok(JSONObject object) {
                        // A missing or empty "channels" value ends the callback without caching
                        // anything or opening a dialog.
                        String channels = object.optString("channels");
                        if (TextUtil.isEmpty(channels)) {
                            return;
                        }
                        List<PostCategory> categories = FastJsonUtils.parseList(channels, PostCategory.class);
                        StatusRepository.INSTANCE.updateLocalChoicenessCategories(categories);
                        showCategoryDialog(context, categories, postViewModel);
                    }
                });
            } else {
                showCategoryDialog(context, categories, postViewModel);
            }
        } else {
            StatusApi.repostPost(context, postViewModel.baseVM.id, new JsonCallback() {
                @Override
                public void ok(JSONObject object) {
                    super.ok(object);
                    BHToastUtil.show("推荐成功");
                    MobclickAgent.onEvent(context, "status_addReostOK");
                    // In the friend-group list a repost relabels the menu and shows the
                    // recommender with the repost badge. The row is then rebound at the position
                    // captured when the menu item was tapped. Other lists only swap the recommend
                    // entry.
                    if ("belong_ui_friend_group".equals(postViewModel.baseVM.belongUI)) {
                        updateMenuItemViewModel(postViewModel, "推荐", BaseTimelineViewModel.MENU_ITEM_GO_CHOICENESS);
                        updateMenuItemViewModel(postViewModel, "举报", BaseTimelineViewModel.MENU_ITEM_DELETE);

                        postViewModel.baseVM.recommendUserName = "由 @" + UserRepository.getUser().user_name
                                + " 推荐";
                        postViewModel.baseVM.markImgRes = R.drawable.ic_feed_badge_repost;
                        getAdapter().notifyItemChanged(position, null);
                    } else {
                        updateMenuItemViewModel(postViewModel, "推荐",
                                BaseTimelineViewModel.MENU_ITEM_HAS_RECOMMENDED);
                    }
                }
            });
        }
    }

    /**
     * On success the recommend entry is swapped for the already-recommended entry. No row
     * notification is sent, because the menu is rebuilt on its next opening.
     */
    private void recommendByAdmin(final Context context, final PostViewModel postViewModel, String categoryId) {
        StatusApi.postRecommendTimelineByAdmin(context, postViewModel.baseVM.id, categoryId, new JsonCallback(context) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                BHToastUtil.show("推荐成功");
                updateMenuItemViewModel(postViewModel, "推荐",
                        BaseTimelineViewModel.MENU_ITEM_HAS_RECOMMENDED);
            }
        });
    }

    /**
     * The "c_recommend" category is removed from the passed list itself through its iterator
     * before the titles are built. The titles array keeps the list's order, so the dialog's which
     * index selects the matching category.
     */
    private void showCategoryDialog(final Context context, final List<PostCategory> categories, final PostViewModel postViewModel) {
        Iterator<PostCategory> iterator = categories.iterator();
        while (iterator.hasNext()) {
            PostCategory category = iterator.next();
            if ("c_recommend".equals(category.slug)) {
                iterator.remove();
            }
        }
        String[] items = new String[categories.size()];
        for (int i = 0; i < categories.size(); i++) {
            items[i] = categories.get(i).title;
        }
        // Item 0 starts checked, but nothing is sent until a choice is tapped. A tap sends the
        // recommendation with that category's slug and closes the dialog.
        new AlertDialog.Builder(context).setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                recommendByAdmin(context, postViewModel, categories.get(which).slug);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }).show();
    }


    /**
     * 更新
     */
    private void updateMenuItemViewModel(PostViewModel postViewModel, String old, BaseTimelineViewModel.MenuItem newItem) {
        if (postViewModel == null || postViewModel.baseVM == null || DataUtils.isEmpty(
                postViewModel.baseVM.menuItems)) {
            return;
        }
        // Only the first item whose text equals old is replaced, and no match leaves the menu
        // unchanged. For example, with the entries share, recommend and report, old "推荐" replaces
        // index 1.
        int index = -1;
        for (int i = 0; i < postViewModel.baseVM.menuItems.size(); i++) {
            BaseTimelineViewModel.MenuItem menuItem = postViewModel.baseVM.menuItems.get(i);
            if (menuItem.text.equals(old)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            postViewModel.baseVM.menuItems.set(index, newItem);
        }
    }

    @SuppressLint("CheckResult")
    private void addTop(final PostViewModel postViewModel) {
        // On success the post moves to the top. It is removed from its index, marked as pinned,
        // its pin entry is swapped for unpin, and it is reinserted after any leading header rows.
        // The local posts is the same list that getItems() returns.
        StatusRepository.INSTANCE.addTop(postViewModel.baseVM.id).subscribe(() -> {
            BHToastUtil.show("置顶成功");
            List posts = getAdapter().getItems();
            int index = posts.indexOf(postViewModel);
            posts.remove(index);
            getAdapter().notifyItemRemoved(index);
            postViewModel.baseVM.top = true;
            postViewModel.baseVM.markImgRes = R.drawable.ic_feed_badge_top;
            postViewModel.baseVM.menuItems.remove(BaseTimelineViewModel.MENU_ITEM_TOP);
            postViewModel.baseVM.menuItems.add(BaseTimelineViewModel.MENU_ITEM_CANCEL_TOP);
            if (!ListUtil.isEmpty(getAdapter().getItems())) {
                // Example: with the items Hot, TimePicker, A, B and the post, the removal leaves
                // four items. The start moves past Hot to 1 and past TimePicker to 2, and the post
                // is inserted at 2. If the list is empty after removal, the post is not
                // reinserted.
                int postStartPosition = 0;
                if (getAdapter().getItems().get(postStartPosition) instanceof HotPostViewModels) {
                    postStartPosition += 1;
                }

                if (postStartPosition < getAdapter().getItems().size()
                        && getAdapter().getItems().get(postStartPosition) instanceof TimePickerViewModel) {
                    postStartPosition += 1;
                }

                posts.add(postStartPosition, postViewModel);
                getAdapter().notifyItemInserted(postStartPosition);
            }
        }, new HttpErrorConsumer());
    }

    @SuppressLint("CheckResult")
    private void removeTop(final PostViewModel postViewModel) {
        // The local list is not edited here. Success only posts CancelTopRefresh for subscribers
        // to reload.
        StatusRepository.INSTANCE.removeTop(postViewModel.baseVM.id).subscribe(() -> {
            BHToastUtil.show("移除成功");
            EventBus.getDefault().post(new CancelTopRefresh());
        }, new HttpErrorConsumer());
    }

    /**
     * Linear scan that skips items that are not PostViewModel and returns the first index whose
     * post id matches, or -1 when none does.
     */
    private int findItemPositionById(long id) {
        for (int i = 0; i < getAdapter().getItems().size(); i++) {
            if (getAdapter().getItems().get(i) instanceof PostViewModel) {
                if (id == ((PostViewModel) getAdapter().getItems().get(i)).baseVM.id) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * getOff is called just before the unfollow request is sent. deletePost is called after an
     * insider delete has removed the row locally.
     */
    public interface FeaturedAccountMenuListener {
        void getOff();

        void deletePost();
    }

    /**
     * Inner class, so each holder can reach the binder's state. All views, both horizontal strip
     * adapters and the popup are created once per holder and reused across binds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgMark;
        private IdentityView identityView;
        private TextView tvNickname;
        private ImageView iv_official;
        private ImageView iv_vip;
        private ViewStub stubContainer;
        private TextView tvPostTime;
        private TextView tvPraisePlus;
        private TextView tvComment;
        private CheckBox cbPraise;
        private LinearLayout lLayoutComment;
        private ImageView imgMenu;
        private ProgressBar shimmerStarPB;
        private TextView tvFavorPlus;
        private CheckBox cbFavor;
        private RecyclerView rv_goods;
        private RecyclerView rv_topic;
        private TopicImageAdapter topicImageAdapter;
        private TextView tv_attention;
        private TimelineGoodsAdapter timelineGoodsAdapter;
        private ConstraintLayout layoutPraise;
        private ConstraintLayout layoutFavor;

        public List<ItemHolder<PostViewModel>> itemHolders;
        private TimeLineMenuPopupWindow popupWindow;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgMark = itemView.findViewById(R.id.img_mark);
            tvNickname = itemView.findViewById(R.id.tv_nickname);
            iv_official = itemView.findViewById(R.id.iv_official);
            stubContainer = itemView.findViewById(R.id.view_stub_content);
            tvPostTime = itemView.findViewById(R.id.tv_post_time);
            tvPraisePlus = itemView.findViewById(R.id.tv_praise_plus);
            tvComment = itemView.findViewById(R.id.tv_comment);
            cbPraise = itemView.findViewById(R.id.cb_praise);
            layoutPraise = itemView.findViewById(R.id.rl_praise);
            lLayoutComment = itemView.findViewById(R.id.ll_comment);
            imgMenu = itemView.findViewById(R.id.img_menu);
            shimmerStarPB = itemView.findViewById(R.id.pb_light);
            tvFavorPlus = itemView.findViewById(R.id.tv_favor_plus);
            cbFavor = itemView.findViewById(R.id.cb_favor);
            layoutFavor = itemView.findViewById(R.id.rl_favor);
            rv_topic = itemView.findViewById(R.id.rv_topic);
            rv_goods = itemView.findViewById(R.id.rv_goods);
            tv_attention = itemView.findViewById(R.id.tv_attention);
            identityView = itemView.findViewById(R.id.identity_view);
            iv_vip = itemView.findViewById(R.id.iv_vip);
            popupWindow = new TimeLineMenuPopupWindow(itemView.getContext());
            rv_goods.setLayoutManager(
                    new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            timelineGoodsAdapter = new TimelineGoodsAdapter();
            rv_goods.setAdapter(timelineGoodsAdapter);
            rv_topic.setLayoutManager(
                    new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            topicImageAdapter = new TopicImageAdapter();
            rv_topic.setAdapter(topicImageAdapter);
            // Set once in the constructor because it does not depend on the bound post. It always
            // opens the pay page with the same fixed URL.
            iv_vip.setOnClickListener(view -> {
                SmartAnalysisPayActivity.start(
                        itemView.getContext(), DietitianUrlUtils.EASY_FREE_URL);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            // When the row leaves the window, its popup is dismissed so it does not stay on screen
            // for a row that scrolled away or is being recycled.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {

                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
        }
    }

    /**
     * A new instance is created on each menu opening and bound to one post model. All entries of
     * that popup share it.
     */
    private class MenuItemOnClickListener implements View.OnClickListener {

        private PostViewModel postViewModel;

        public MenuItemOnClickListener(PostViewModel postViewModel) {
            this.postViewModel = postViewModel;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Clicks on views other than TextView are only tracked, because dispatch depends on
            // the view's text.
            if (!(v instanceof TextView)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            TextView menuItem = (TextView) v;
            // Computed once per tap. It is -1 if the model is no longer in the list, and it is
            // passed only to recommend and deleteFavorite.
            int position = getAdapter().getItems().indexOf(postViewModel);
            // The switch compares the displayed text, so renaming a menu item's text without
            // updating its label here makes that entry do nothing.
            switch (menuItem.getText().toString()) {
                case "分享":
                    ShareUtils.share(v.getContext(), postViewModel);
                    break;
                case "推荐":
                    recommend(v.getContext(), postViewModel, position);
                    break;
                case "收藏":
                    addFavorite(v.getContext(), postViewModel);
                    break;
                case "取消收藏":
                    deleteFavorite(v.getContext(), postViewModel, position);
                    break;
                case "删除":
                    showDeleteDialog(v.getContext(), postViewModel.baseVM.id);
                    break;
                case "举报":
                    ReportActivity.start(v.getContext(),
                            ReportActivity.ReportType.Post.toString(), postViewModel.baseVM.id);
                    break;
                case "不感兴趣":
                    boring(v.getContext(), postViewModel);
                    break;
                case "置顶":
                    addTop(postViewModel);
                    break;
                case "取消置顶":
                    removeTop(postViewModel);
                    break;
                // This entry only shows a toast and sends no request.
                case "已取关":
                    BHToastUtil.show("已取关");
                    break;
                // Unfollow runs only when the featured-account listener is present. The listener
                // is told first, then the request is sent.
                case "取关":
                    if (mFeaturedAccountMenuListener != null) {
                        mFeaturedAccountMenuListener.getOff();
                        deleteFriendships(v.getContext(), postViewModel);
                    }
                    break;
                case "删帖":
                    insiderDestroy(postViewModel.baseVM.id);
                    break;
                default:
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

    }

}
