/*
 * Binds a post to one row of a multitype RecyclerView list: a shared frame showing the author,
 * post time, topic and goods strips, praise, favor and comment counters, a follow button and a
 * popup menu, plus a content area filled by ItemHolders built on a ViewStub. onCreateViewHolder
 * inflates the frame and then asks the overridable list-building overload for content holders.
 * onBindViewHolder fills the frame, attaches click handlers that capture the current item, and
 * finally hands the content holders to onBind. The popup menu is rebuilt from the view model's
 * menuItems on each open, and MenuItemOnClickListener dispatches on the tapped label's text to
 * network actions whose callbacks change the view model and the adapter's item list in place and
 * then notify the adapter. userIdList collects users unfollowed through this binder and is passed
 * to configFeaturedAccountMenu each time a menu opens.
 */
package com.veldatia.one.app.discover.ui.viewbinder;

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

import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.KeyBoardUtils;
import com.veldatia.core.util.TextUtil;
import com.veldatia.core.util.extensionfunc.VIewExKt;
import com.veldatia.one.R;
import com.veldatia.one.router.AccountRouter;
import com.veldatia.one.app.account.ui.activity.SmartAnalysisPayActivity;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.discover.entity.BaseTimelineViewModel;
import com.veldatia.one.app.discover.entity.HotPostViewModels;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.discover.entity.TimePickerViewModel;
import com.veldatia.one.app.discover.event.PostEvent;
import com.veldatia.one.app.discover.helper.callback.TimelineClickListener;
import com.veldatia.one.app.discover.ui.activity.ReportActivity;
import com.veldatia.one.status.TimelineCommentListActivity;
import com.veldatia.one.app.discover.ui.activity.UserTimelineActivity;
import com.veldatia.one.app.discover.ui.adapter.TimelineGoodsAdapter;
import com.veldatia.one.app.discover.ui.adapter.TopicImageAdapter;
import com.veldatia.one.app.discover.ui.viewholder.ItemHolder;
import com.veldatia.one.app.discover.ui.viewholder.RichTextItemHolder;
import com.veldatia.one.datalayer.http.api.FavoriteApi;
import com.veldatia.one.event.CancelTopRefresh;
import com.veldatia.one.event.UserFollowingStatusChangeEvent;
import com.veldatia.one.utils.IdentityUtils;
import com.veldatia.one.utils.ShareUtils;
import com.veldatia.one.utils.TimeLineUtility;
import com.veldatia.one.widgets.IdentityView;
import com.veldatia.one.widgets.TimeLineMenuPopupWindow;
import com.belnofen.common_library.account.AccountManagerKt;
import com.belnofen.common_library.common.UserRepository;
import com.veldatia.one.model.PostCategory;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.StatusApi;
import com.belnofen.common_library.net.StatusRepository;
import com.belnofen.common_library.utils.DietitianUrlUtils;
import com.belnofen.common_library.utils.ListUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import org.json.JSONObject;

/**
 * Each setter returns this so configuration can be chained before the binder is registered.
 * showTopic, showAttention and pageFrom are read during binding, and featuredAccountMenuListener
 * is read on menu open or click, so a change reaches rows only when they are next bound or
 * clicked.
 */
public class BaseTimelineViewBinder extends ItemViewBinder<PostViewModel, BaseTimelineViewBinder.ViewHolder> {
    /**
     * Read at click time by the frame handlers, but copied into each RichTextItemHolder when the
     * holder is created, so it has to be set before the first row is created for the content
     * holders to get it.
     */
    protected TimelineClickListener timelineClickListener;
    /**
     * Defaults to true; when false the topic strip is hidden even if the post has tags.
     */
    private boolean showTopic = true;
    /**
     * Defaults to false; the follow button appears only when this is true and the author isn't
     * followed yet.
     */
    private boolean showAttention = false;
    private FeaturedAccountMenuListener featuredAccountMenuListener;
    /**
     * Only the values 2 and 3 let the VIP badge show; the default 0 keeps it hidden.
     */
    private int pageFrom;
    /**
     * Ids are added once each on unfollow success and never removed here; the list lives as long
     * as this binder.
     */
    private List<Integer> userIdList = new ArrayList<>();

    public BaseTimelineViewBinder setTimelineClickListener(TimelineClickListener timelineClickListener) {
        this.timelineClickListener = timelineClickListener;
        return this;
    }

    public BaseTimelineViewBinder setFeaturedAccountMenuListener(FeaturedAccountMenuListener featuredAccountMenuListener) {
        this.featuredAccountMenuListener = featuredAccountMenuListener;
        return this;
    }

    public BaseTimelineViewBinder setAttentionButton(boolean showAttention) {
        this.showAttention = showAttention;
        return this;
    }

    public BaseTimelineViewBinder setPageFrom(int pageFrom) {
        this.pageFrom = pageFrom;
        return this;
    }
    public BaseTimelineViewBinder setShowTopic(boolean showTopic) {
        this.showTopic = showTopic;
        return this;
    }

    /**
     * The frame is inflated with attachToRoot false because RecyclerView attaches rows itself; the
     * ViewStub inside it then goes to the overload below, which subclasses override to supply
     * other content holders.
     */
    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_timeline_frame, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.itemHolders = this.onCreateViewHolder(holder.stubContainer, parent);

        return holder;
    }

    /**
     * 初始化 item UI 数据，如点赞、收藏。具体的 item 数据由子 ViewBinder 初始化
     */
    private void initItemView(@NonNull ViewHolder holder, @NonNull PostViewModel item) {
        holder.tvComment.setText(item.baseVM.commentCount == 0 ? "评论" : item.baseVM.commentCount + "");
        holder.cbPraise.setText(item.baseVM.praiseCount == 0 ? "赞" : item.baseVM.praiseCount + "");
        holder.cbPraise.setChecked(item.baseVM.praised);
        // Text color follows the checked state: highlight color when praised, gray otherwise; the
        // favor box below uses the same rule.
        holder.cbPraise.setTextColor(item.baseVM.praised ? holder.itemView.getContext().getResources().getColor(R.color.common_color_00C4B3) :
                holder.itemView.getContext().getResources().getColor(R.color.color_697387));
        holder.cbFavor.setText(item.baseVM.favorCount == 0 ? "收藏" : item.baseVM.favorCount + "");
        holder.cbFavor.setChecked(item.baseVM.favored);
        holder.cbFavor.setTextColor(item.baseVM.favored ? holder.itemView.getContext().getResources().getColor(R.color.common_color_00C4B3) :
                holder.itemView.getContext().getResources().getColor(R.color.color_697387));
        holder.imgMark.setImageResource(item.baseVM.markImgRes);
        //是否是会员
        IdentityUtils.setIdentity(item.baseVM.is_vip, holder.identityView, item.baseVM.avatarTagRes);
        // Loads the avatar into the IdentityView's inner image, with the default avatar drawable
        // passed along as the placeholder.
        ImageLoaderProxy.load(holder.itemView.getContext(), item.baseVM.avatarUrl, R.drawable.img_default_avatar,
                holder.identityView.getAvatarIv());
    }

    /**
     * Every visibility is set in both branches, since a recycled holder otherwise keeps whatever
     * the previous post left visible or hidden.
     */
    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final PostViewModel item) {
        // The topic strip needs the adapter, a view model and showTopic; if any is missing, or the
        // tag array is null or empty, the strip is hidden.
        if (holder.topicImageAdapter != null && item.baseVM != null && showTopic) {
            if (item.baseVM.topic_tags != null && item.baseVM.topic_tags.length > 0) {
                holder.rv_topic.setVisibility(View.VISIBLE);
                holder.topicImageAdapter.setData(Arrays.asList(item.baseVM.topic_tags));
            } else {
                holder.rv_topic.setVisibility(View.GONE);
            }
        } else {
            holder.rv_topic.setVisibility(View.GONE);
        }
        // A null or empty goods list hides the strip; otherwise the shared adapter receives the
        // new list.
        if (ListUtil.isEmpty(item.baseVM.goods_list)) {
            holder.rv_goods.setVisibility(View.GONE);
        } else {
            if (null != holder.timelineGoodsAdapter) {
                holder.rv_goods.setVisibility(View.VISIBLE);
                holder.timelineGoodsAdapter.setData(item.baseVM.goods_list);
            }
        }
        TextUtil.safeSetText(holder.tvNickname, item.baseVM.nickname);
        // An "official" title shows only the official badge. Otherwise the VIP badge needs
        // pageFrom 2 or 3 and a VIP author: pageFrom 1 with is_vip true hides both badges.
        if ("official".equals(item.baseVM.title)) {
            holder.iv_official.setVisibility(View.VISIBLE);
            holder.iv_vip.setVisibility(View.GONE);
        } else {
            if ((pageFrom == 2 || pageFrom == 3) &&item.baseVM.is_vip) {
                holder.iv_vip.setVisibility(View.VISIBLE);
                holder.iv_official.setVisibility(View.GONE);
            } else {
                holder.iv_vip.setVisibility(View.GONE);
                holder.iv_official.setVisibility(View.GONE);
            }
        }

        // An empty or null postTime hides the time view instead of showing blank text.
        if (TextUtils.isEmpty(item.baseVM.postTime)) {
            holder.tvPostTime.setVisibility(View.GONE);
        } else {
            holder.tvPostTime.setVisibility(View.VISIBLE);
            TextUtil.safeSetText(holder.tvPostTime, item.baseVM.postTime);
        }
        this.initItemView(holder, item);

        // New listeners are created on every bind so they act on this item and not on the post the
        // recycled holder showed before.
        holder.layoutPraise.setOnClickListener(
                new TimeLineUtility.StatusPraiseClickListener(holder.itemView.getContext(),
                        item, holder.layoutPraise, holder.cbPraise, holder.tvPraisePlus));

        holder.layoutFavor.setOnClickListener(
                new TimeLineUtility.StatusFavorClickListener(holder.itemView.getContext(),
                        getAdapter(), item, holder.layoutFavor, holder.cbFavor, holder.tvFavorPlus));

        // The menu is built when the button is tapped, not at bind time, so it reflects menuItems
        // as changed by earlier actions such as recommend or top.
        holder.imgMenu.setOnClickListener((View v) -> {
            List<TimeLineMenuPopupWindow.PopupMenuItem> menuItems = new ArrayList<>();
            MenuItemOnClickListener itemOnClickListener = new MenuItemOnClickListener(item);

            //loginUser非官方成员或者Dietitian
            if ((item.baseVM.userId != UserRepository.getUser().id)
                    && !UserRepository.getUser().is_insider) {
                item.baseVM.clearShareAndRecommend();
            }
            //运营官方账号配置功能菜单
            configAdministratorMenu(item.baseVM);
            // Each model entry becomes one popup entry sharing the same listener, which tells
            // entries apart by their text.
            for (BaseTimelineViewModel.MenuItem menuItem : item.baseVM.menuItems) {
                menuItems.add(new TimeLineMenuPopupWindow.PopupMenuItem(menuItem.drawableResId,
                        menuItem.text, itemOnClickListener));
            }
            holder.popupWindow.setMenuItems(menuItems);
            // Offsets are relative to the button: a 48 px by 48 px button gives x = -16 and y =
            // 24.
            holder.popupWindow.toggle(v, -v.getWidth() / 3, v.getHeight() / 2);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //评论
        holder.lLayoutComment.setOnClickListener((View v) -> {
            if (AccountManagerKt.clickPermissionValidationV2()) {
                if ("belong_ui_timeline_comment".equals(item.baseVM.belongUI)) {
                    KeyBoardUtils.showSoftInput(holder.itemView);
                } else {
                    if (timelineClickListener != null) {
                        timelineClickListener.clickTimeline(holder.getAdapterPosition(), item);
                    }
                    TimelineCommentListActivity.start(v.getContext(),
                            item.baseVM.id, null, true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            } else {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });
        // On the comment screen a row tap is only tracked; elsewhere it notifies the listener and
        // opens the comment list.
        holder.itemView.setOnClickListener((View v) -> {
            if (!"belong_ui_timeline_comment".equals(item.baseVM.belongUI)) {
                if (timelineClickListener != null) {
                    timelineClickListener.clickTimeline(holder.getAdapterPosition(), item);
                }
                TimelineCommentListActivity.start(v.getContext(),
                        item.baseVM.id, null, false);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


        // Avatar and nickname share this listener. The author is matched to the signed-in user by
        // comparing nickname to user_name, not by id; a match routes to the user's own timeline.
        View.OnClickListener onClickListener = (View v) -> {
            if (timelineClickListener != null) {
                timelineClickListener.clickTimeline(holder.getAdapterPosition(), item);
            }
            if (TextUtils.equals(item.baseVM.nickname, UserRepository.getUser().user_name)) {
                AccountRouter.toMyTimelineActivity();
            } else {
                UserTimelineActivity.start(v.getContext(), item.baseVM.nickname);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        };

        holder.identityView.setOnClickListener(onClickListener);
        holder.tvNickname.setOnClickListener(onClickListener);
        // The button's visibility reads is_followed. Clicks go through the repeated-click guard
        // and the login check before the follow request is sent.
        if (!item.baseVM.is_followed && showAttention) {
            holder.tv_attention.setVisibility(View.VISIBLE);
            VIewExKt.setOnAvoidMultipleClickListener(holder.tv_attention, v -> {
                if (AccountManagerKt.clickPermissionValidationV2()) {
                    createFriendships(v.getContext(), holder.tv_attention, item);
                }
            });
        } else {
            holder.tv_attention.setVisibility(View.GONE);
        }
        // Shimmer shows only for a shining-star post by a non-VIP author: showShiningStar true and
        // is_vip false gives VISIBLE; any other combination gives GONE.
        holder.shimmerStarPB.setVisibility(!item.baseVM.showShiningStar || item.baseVM.is_vip ?
                View.GONE : View.VISIBLE);

        // Runs last so the content holders bind after the frame, using the holder's current
        // adapter position.
        this.onBind(holder.getAdapterPosition(), holder.itemHolders, item);
    }

    /**
     * Does nothing for a null model; the featured-account menu is configured only when a listener
     * is set and the signed-in user is an insider, with userIdList handed over.
     */
    private void configAdministratorMenu(BaseTimelineViewModel timelineViewModel) {
        if (timelineViewModel == null) return;
        if ((featuredAccountMenuListener != null) && UserRepository.getUser().is_insider) {
            timelineViewModel.configFeaturedAccountMenu(userIdList);
        }
    }

    /**
     * The follow flag is set before the request is sent. On plain success it is set again, the
     * button is hidden, a toast shows and UserFollowingStatusChangeEvent is posted for other
     * screens.
     */
    private void createFriendships(Context context, TextView tv_attention, PostViewModel item) {
        item.baseVM.follow = true;
        StatusApi.createFriendships(context, item.baseVM.userId, new OkHttpCallback() {
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                item.baseVM.follow = true;
                tv_attention.setVisibility(View.GONE);
                BHToastUtil.show("关注成功");
                EventBus.getDefault().post(new UserFollowingStatusChangeEvent(item.baseVM.userId, item.baseVM.follow));
            }

            @Override
            public void ok(JSONObject json, boolean alreadyFollowed) {
                super.ok(json);
                if (alreadyFollowed) {
                    BHToastUtil.show("已关注");
                }
            }
        });
    }

    /**
     * On success the user id is added to userIdList, checked with contains so it appears once, the
     * follow flag is cleared and a UserFollowingStatusChangeEvent is posted.
     */
    private void deleteFriendships(Context context, PostViewModel item) {
        StatusApi.deleteFriendships(context, item.baseVM.userId, new OkHttpCallback() {
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                if (!userIdList.contains(item.baseVM.userId)) {
                    userIdList.add(item.baseVM.userId);
                }
                item.baseVM.follow = false;
                EventBus.getDefault().post(new UserFollowingStatusChangeEvent(item.baseVM.userId, item.baseVM.follow));
                BHToastUtil.show("取关成功");
            }
        });
    }

    /**
     * The default content is a single RichTextItemHolder on the stub, given the listener that is
     * set at this moment.
     */
    protected List<ItemHolder<PostViewModel>> onCreateViewHolder(@NonNull ViewStub viewStub, @NonNull ViewGroup parent) {
        List<ItemHolder<PostViewModel>> holders = new ArrayList<>(1);
        RichTextItemHolder richTextItemHolder = new RichTextItemHolder(viewStub);
        richTextItemHolder.setTimelineClickListener(timelineClickListener);
        holders.add(richTextItemHolder);
        return holders;
    }

    /**
     * 内容区域绑定时使用
     *
     * @param position    当前绑定的位置
     * @param itemHolders 所有子 item 的 holder
     * @param item        item 数据
     */
    protected void onBind(int position, List<ItemHolder<PostViewModel>> itemHolders, @NonNull PostViewModel item) {
        if (DataUtils.isEmpty(itemHolders)) return;
        for (ItemHolder<PostViewModel> holder : itemHolders) {
            if (holder != null) {
                holder.bind(holder.setPosition(position), item);
            }
        }
    }

    /**
     * Admin-role users pick a category: the locally stored list is used if it has entries,
     * otherwise it is fetched, stored and shown. Other users repost directly. If the response's
     * "channels" string is empty, no dialog appears.
     */
    private void recommend(final Context context, final PostViewModel postViewModel, final int position) {
        if (UserRepository.isAdminRole()) {
            List<PostCategory> list = StatusRepository.INSTANCE.listLocalChoicenessCategories();
            if (DataUtils.isEmpty(list)) {
                StatusApi.getPostsCategories(context, new OkHttpCallback() {
                    @Override
                    public void ok(JSONObject json) {
                        String channelsStr = json.optString("channels");
                        if (!TextUtil.isEmpty(channelsStr)) {
                            List<PostCategory> responseArray = FastJsonUtils.parseList(channelsStr, PostCategory.class);
                            StatusRepository.INSTANCE.updateLocalChoicenessCategories(responseArray);
                            showCategoryDialog(context, responseArray, postViewModel);
                        }
                    }
                });
            } else {
                showCategoryDialog(context, list, postViewModel);
            }

        } else {
            StatusApi.repostPost(context, postViewModel.baseVM.id, new OkHttpCallback() {
                @Override
                public void ok(JSONObject json) {
                    super.ok(json);
                    BHToastUtil.show("推荐成功");
                    MobclickAgent.onEvent(context, "status_addReostOK");
                    // In the friend-group UI the "推荐" entry becomes the go-to-choiceness item,
                    // "举报" becomes delete, the recommender line and repost badge are set, and the
                    // row at the position captured on menu click is redrawn; in other UIs only
                    // "推荐" is swapped.
                    if ("belong_ui_friend_group".equals(postViewModel.baseVM.belongUI)) {
                        updateMenuItemViewModel(postViewModel, "推荐",
                                BaseTimelineViewModel.MENU_ITEM_GO_CHOICENESS);
                        updateMenuItemViewModel(postViewModel, "举报",
                                BaseTimelineViewModel.MENU_ITEM_DELETE);
                        postViewModel.baseVM.recommendUserName = "由 @" + UserRepository.getUser().user_name + " 推荐";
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
     * Sends the post id with the chosen category slug; on success shows a toast and swaps the "推荐"
     * entry for the already-recommended item.
     */
    private void recommendByAdmin(final Context context, final PostViewModel postViewModel, String slug) {
        StatusApi.postRecommendTimelineByAdmin(context, postViewModel.baseVM.id, slug, new OkHttpCallback() {
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                BHToastUtil.show("推荐成功");
                updateMenuItemViewModel(postViewModel,
                        "推荐", BaseTimelineViewModel.MENU_ITEM_HAS_RECOMMENDED);
            }
        });
    }

    /**
     * Entries with slug "c_recommend" are removed through the iterator from the list passed in, so
     * titles and indexes line up: [A, c_recommend, B] gives titles [A, B], and tapping index 1
     * sends B's slug. Item 0 starts checked; tapping any entry posts at once and dismisses, with
     * no confirm button.
     */
    private void showCategoryDialog(final Context context, final List<PostCategory> responseArray,
                                    final PostViewModel postViewModel) {
        for (Iterator<PostCategory> iterator = responseArray.iterator(); iterator.hasNext(); ) {
            PostCategory postCategory = iterator.next();
            if ("c_recommend".equals(postCategory.slug)) {
                iterator.remove();
            }
        }
        String[] li = new String[responseArray.size()];
        for (int i = 0; i < responseArray.size(); i++) {
            li[i] = responseArray.get(i).title;
        }
        new AlertDialog.Builder(context).setSingleChoiceItems(li, 0, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int id) {
                recommendByAdmin(context, postViewModel, responseArray.get(id).slug);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, id);
            }
        }).show();
    }

    /**
     * Replaces the first entry whose text equals title with the given item; with no match, or a
     * missing or empty menu, nothing changes. With [分享, 推荐, 举报] and title "推荐", index 1 is
     * replaced.
     */
    private void updateMenuItemViewModel(PostViewModel postViewModel, String title,
                                         BaseTimelineViewModel.MenuItem hasRecommended) {
        if (postViewModel == null || postViewModel.baseVM == null || DataUtils.isEmpty(postViewModel.baseVM.menuItems))
            return;
        int menuItemIndex = -1;
        for (int i = 0; i < postViewModel.baseVM.menuItems.size(); i++) {
            if (postViewModel.baseVM.menuItems.get(i).text.equals(title)) {
                menuItemIndex = i;
                break;
            }
        }
        if (menuItemIndex != -1) {
            postViewModel.baseVM.menuItems.set(menuItemIndex, hasRecommended);
        }
    }

    /**
     * Success only shows the added-to-favorites toast; the row is not redrawn by this method.
     */
    private void addFavorite(final Context context, final PostViewModel postViewModel) {
        FavoriteApi.addFavoritePost(postViewModel.baseVM.id, new OkHttpCallback() {
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                BHToastUtil.show(R.string.add_favorite_success);
            }
        }, context);
    }

    private void deleteFavorite(final Context context, final PostViewModel postViewModel, final int position) {
        FavoriteApi.deleteFavoritePost(postViewModel.baseVM.id, new OkHttpCallback() {
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                // 如果是收藏界面点击过来的，则需要删除
                if ("belong_ui_my_collection".equals(postViewModel.baseVM.belongUI)) {
                    // Only the my-collection UI drops the row. The post's index is read when the
                    // response arrives and used for both the removal and the notification.
                    int i = getAdapter().getItems().indexOf(postViewModel);
                    // indexOf returns -1 when the post is no longer in the list, and then nothing
                    // is removed.
                    if (i >= 0) {
                        getAdapter().getItems().remove(i);
                        getAdapter().notifyItemRemoved(i);
                    }
                }
            }
        }, context);
    }

    /**
     * Only the id is captured, so on success the row is found again by id, which still works if
     * the list now holds a different object for that post. PostEvent is posted only when a row was
     * removed; the cancel button just closes the dialog.
     */
    private void showDeleteDialog(final Context context, final long id) {
        new AlertDialog.Builder(context).setMessage("确定要删除吗？")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        StatusApi.deletePost(context, id, new OkHttpCallback() {
                            @Override
                            public void ok(JSONObject json) {
                                super.ok(json);

                                int position = findItemPositionById(id);
                                // The bounds check also covers the -1 returned when no row has
                                // this id.
                                if (position >= 0 && position < getAdapter().getItems().size()) {
                                    getAdapter().getItems().remove(position);
                                    getAdapter().notifyItemRemoved(position);
                                    EventBus.getDefault().post(new PostEvent());
                                }
                            }
                        });
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).setNegativeButton("取消", null)
                .show();
    }

    /**
     * 不感兴趣
     */
    private void boring(final Context context, final PostViewModel postViewModel) {
        StatusApi.boringSomeOneTimeline(context, postViewModel.baseVM.id, new OkHttpCallback() {
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                int position = getAdapter().getItems().indexOf(postViewModel);
                if (position >= 0 && position < getAdapter().getItems().size()) {
                    getAdapter().getItems().remove(postViewModel);
                    getAdapter().notifyItemRemoved(position);
                    if (position < 2 && getAdapter().getItems().size() >= 2) {
                        getAdapter().notifyItemChanged(0);
                        getAdapter().notifyItemChanged(1);
                    }
                }
            }
        });
    }

    /**
     * The request result is not awaited: only errors reach HttpErrorConsumer. The row removal and
     * deletePost callback run right after subscribing, before any response, and only when a
     * featured-account listener is set.
     */
    @SuppressLint("CheckResult")
    private void insiderDestroy(final long id) {
        StatusRepository.INSTANCE.insiderDestroy(id)
                .subscribe(() -> {}, new HttpErrorConsumer());
        if (featuredAccountMenuListener != null) {
            int position = findItemPositionById(id);
            if (position >= 0 && position < getAdapter().getItems().size()) {
                getAdapter().getItems().remove(position);
                getAdapter().notifyItemRemoved(position);
            }
            featuredAccountMenuListener.deletePost();
        }
    }

    @SuppressLint("CheckResult")
    private void addTop(PostViewModel postViewModel) {
        StatusRepository.INSTANCE.addTop(postViewModel.baseVM.id)
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        BHToastUtil.show("置顶成功");
                        // items is the adapter's own list, not a copy, so the later reads through
                        // getAdapter().getItems() see the same removal.
                        List items = getAdapter().getItems();
                        int position = items.indexOf(postViewModel);
                        if (position < 0) return;
                        items.remove(position);
                        getAdapter().notifyItemRemoved(position);
                        postViewModel.baseVM.top = true;
                        postViewModel.baseVM.markImgRes = R.drawable.ic_feed_badge_top;
                        // The top entry is removed by equality with the shared constant and the
                        // cancel-top entry is appended at the end of the menu.
                        postViewModel.baseVM.menuItems.remove(BaseTimelineViewModel.MENU_ITEM_TOP);
                        postViewModel.baseVM.menuItems.add(BaseTimelineViewModel.MENU_ITEM_CANCEL_TOP);
                        Object item;
                        int index = 0;
                        // If removing the post left the list empty, the method returns without
                        // inserting it back.
                        if (ListUtil.isEmpty(getAdapter().getItems())) return;
                        item = getAdapter().getItems().get(0);
                        if (item instanceof HotPostViewModels) {
                            index = 1;
                        }
                        // Guards the read when the list holds only the hot-posts row, so index 1
                        // would be past the end.
                        item = index < items.size() ? getAdapter().getItems().get(index) : null;
                        if (item instanceof TimePickerViewModel) {
                            index += 1;
                        }
                        items.add(index, postViewModel);
                        getAdapter().notifyItemInserted(index);
                    }
                }, new HttpErrorConsumer());
    }

    @SuppressLint("CheckResult")
    private void removeTop(PostViewModel postViewModel) {
        StatusRepository.INSTANCE.removeTop(postViewModel.baseVM.id)
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        BHToastUtil.show("移除成功");
                        EventBus.getDefault().post(new CancelTopRefresh());
                    }
                }, new HttpErrorConsumer());
    }

    /**
     * Scans in order and skips items that aren't posts; returns the first index whose post id
     * matches, or -1.
     */
    private int findItemPositionById(long id) {
        List<?> items = getAdapter().getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof PostViewModel
                    && id == ((PostViewModel) items.get(i)).baseVM.id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Inner class, so its adapters and popup live with the binder. Views are looked up once; the
     * horizontal strip adapters are created once and get new data on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public List<ItemHolder<PostViewModel>> itemHolders;
        private ImageView imgMark;
        private TextView tvNickname;
        private ViewStub stubContainer;
        private TextView tvPostTime;
        private TextView tvPraisePlus;
        private TextView tvComment;
        private CheckBox cbPraise;
        private LinearLayout lLayoutComment;
        private ImageView imgMenu;
        private CheckBox cbFavor;
        private TextView tvFavorPlus;
        private ConstraintLayout layoutFavor;
        private ConstraintLayout layoutPraise;
        private TimeLineMenuPopupWindow popupWindow;
        private ProgressBar shimmerStarPB;
        private ImageView iv_official;
        private TextView tv_attention;
        private RecyclerView rv_topic;
        private RecyclerView rv_goods;
        private TopicImageAdapter topicImageAdapter;

        private TimelineGoodsAdapter timelineGoodsAdapter;
        private IdentityView identityView;
        private ImageView iv_vip;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgMark = itemView.findViewById(R.id.img_mark);
            tvNickname = itemView.findViewById(R.id.tv_nickname);
            iv_official = itemView.findViewById(R.id.iv_official);
            stubContainer = itemView.findViewById(R.id.view_stub_content);
            tvPostTime = itemView.findViewById(R.id.tv_post_time);
            tvPraisePlus = itemView.findViewById(R.id.tv_praise_plus);
            tvComment = itemView.findViewById(R.id.tv_comment_count);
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
            identityView = itemView.findViewById(R.id.iv_identity);
            iv_vip = itemView.findViewById(R.id.iv_vip);
            // One popup per holder; its entries are replaced on every menu tap.
            popupWindow = new TimeLineMenuPopupWindow(itemView.getContext());
            rv_goods.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            timelineGoodsAdapter = new TimelineGoodsAdapter();
            rv_goods.setAdapter(timelineGoodsAdapter);
            rv_topic.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            topicImageAdapter = new TopicImageAdapter();
            rv_topic.setAdapter(topicImageAdapter);
            // Set once in the constructor, so this click does not depend on which post the holder
            // shows.
            iv_vip.setOnClickListener((v) -> {
                SmartAnalysisPayActivity.start(itemView.getContext(), DietitianUrlUtils.EASY_FREE_URL);
                SensorsUtils.appClick("app_click_social_member_icon");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // Dismissing on detach closes a popup opened from this row when the row leaves the
            // window, for example when scrolled off or recycled.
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
     * One instance per menu open, bound to that post. Entries are matched by their visible text,
     * so each case label has to equal the menu item text exactly; taps on views other than
     * TextView are only tracked.
     */
    private class MenuItemOnClickListener implements View.OnClickListener {
        private PostViewModel postViewModel;

        public MenuItemOnClickListener(PostViewModel postViewModel) {
            this.postViewModel = postViewModel;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (!(v instanceof TextView)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Recorded on every text tap, before the permission check decides whether anything
            // happens.
            AccountManagerKt.statisticsRegistrationPage("community_interact");
            if (AccountManagerKt.clickPermissionValidation()) {
                TextView tv = (TextView) v;
                // Looked up at tap time and -1 if the post is gone; only recommend and
                // deleteFavorite receive it.
                int position = getAdapter().getItems().indexOf(postViewModel);
                // Several cases check clickPermissionValidationV2 on top of the outer check; "分享",
                // "推荐", "删除", the top entries and the insider entries don't.
                switch (tv.getText().toString()) {
                    case "分享":
                        ShareUtils.share(v.getContext(), postViewModel);
                        break;
                    case "推荐":
                        recommend(v.getContext(), postViewModel, position);
                        break;
                    case "收藏":
                        if (AccountManagerKt.clickPermissionValidationV2()) {
                            addFavorite(v.getContext(), postViewModel);
                        }
                        break;
                    case "取消收藏":
                        deleteFavorite(v.getContext(), postViewModel, position);
                        break;
                    case "删除":
                        showDeleteDialog(v.getContext(), postViewModel.baseVM.id);
                        break;
                    case "举报":
                        if (AccountManagerKt.clickPermissionValidationV2()) {
                            ReportActivity.start(v.getContext(), ReportActivity.ReportType.Post.toString(), postViewModel.baseVM.id);
                        }
                        break;
                    case "不感兴趣":
                        if (AccountManagerKt.clickPermissionValidationV2()) {
                            boring(v.getContext(), postViewModel);
                        }
                        break;
                    case "置顶":
                        addTop(postViewModel);
                        break;
                    case "取消置顶":
                        removeTop(postViewModel);
                        break;
                    // Needs a featured-account listener: getOff is called first, then the unfollow
                    // request is sent.
                    case "取关":
                        if (featuredAccountMenuListener != null) {
                            featuredAccountMenuListener.getOff();
                            deleteFriendships(v.getContext(), postViewModel);
                        }
                        break;
                    case "删帖":
                        insiderDestroy(postViewModel.baseVM.id);
                        break;
                    // Already-unfollowed entries only show a toast.
                    case "已取关":
                        BHToastUtil.show("已取关");
                        break;
                    default:
                        break;
                }
            }

            // Tracking runs whether or not the permission check passed.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * getOff runs before the unfollow request is sent; deletePost runs after an insider deletion
     * has removed the row locally.
     */
    public interface FeaturedAccountMenuListener {
        //取关
        void getOff();

        //删帖
        void deletePost();
    }
}
