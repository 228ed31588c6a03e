/*
 * Turns one Post into the fields a timeline row reads: author details, counts, flags, a friendly
 * post time, a repost caption, a badge icon and a list of menu items. The constructor copies the
 * data once and builds the menu from the post's own, reposted, private and top flags and from the
 * belongUI value. configFeaturedAccountMenu and clearShareAndRecommend then edit that same list in
 * place, so each acts on whatever the constructor and earlier calls left there. Menu items are
 * shared static instances, and every add, remove and contains on the list works by those
 * references.
 */
package com.veldatia.one.app.discover.entity;

import android.annotation.SuppressLint;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringDef;
import android.text.TextUtils;

import com.veldatia.core.util.TimeUtils;
import com.veldatia.one.R;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.model.account.Post;
import com.belnofen.common_library.model.shop.ProductList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BaseTimelineViewModel {

    /**
     * 隶属于的ui，决定菜单显示
     */
    public static final String BELONG_UI_TIMELINE_CHANNEL       = "belong_ui_timeline_channel";
    public static final String BELONG_UI_TIMELINE_TOPIC         = "belong_ui_timeline_topic";
    public static final String BELONG_UI_TIMELINE_SEARCH        = "belong_ui_timeline_search";
    public static final String BELONG_UI_TIMELINE_CARD          = "belong_ui_timeline_card";
    public static final String BELONG_UI_TIMELINE_CARD_CATEGORY =
            "belong_ui_timeline_card_category";
    public static final String BELONG_UI_TIMELINE_COMMENT       = "belong_ui_timeline_comment";
    public static final String BELONG_UI_TIMELINE_TYPE          = "belong_ui_timeline_type";
    public static final String BELONG_UI_HEALTH_HABIT_RECORD    = "belong_ui_health_habit_record";
    public static final String BELONG_UI_OTHER_USER             = "belong_ui_other_user";
    public static final String BELONG_UI_MY_DYNAMIC             = "belong_ui_my_dynamic";
    public static final String BELONG_UI_MY_COLLECTION          = "belong_ui_my_collection";
    public static final String BELONG_UI_MINE                   = "belong_ui_mine";
    public static final String BELONG_UI_BET_DISCUSS            = "belong_ui_bet_discuss";
    public static final String BELONG_UI_CHOICENESS             = "belong_ui_choiceness";
    public static final String BELONG_UI_FRIEND_GROUP           = "belong_ui_friend_group";

    /**
     * Annotation for belongUI values; lint checks it, the runtime does not. In the constructor
     * only the two card values and the my-dynamic value change the menu.
     */
    @StringDef({BELONG_UI_TIMELINE_CHANNEL, BELONG_UI_TIMELINE_TOPIC, BELONG_UI_TIMELINE_SEARCH,
            BELONG_UI_TIMELINE_CARD, BELONG_UI_MY_COLLECTION, BELONG_UI_HEALTH_HABIT_RECORD,
            BELONG_UI_OTHER_USER, BELONG_UI_MY_DYNAMIC, BELONG_UI_TIMELINE_COMMENT,
            BELONG_UI_TIMELINE_TYPE, BELONG_UI_MINE, BELONG_UI_BET_DISCUSS, BELONG_UI_CHOICENESS,
            BELONG_UI_TIMELINE_CARD_CATEGORY})
    public @interface TypeBelongUI {

    }

    public static final String MENU_ITEM_TEXT_SHARE = "分享";
    public static final String MENU_ITEM_TEXT_RECOMMEND = "推荐";
    public static final String MENU_ITEM_TEXT_HAS_RECOMMENDED = "已推荐";
    public static final String MENU_ITEM_TEXT_GO_CHOICENESS = "上精选";
    public static final String MENU_ITEM_TEXT_CANCEL_TOP = "取消置顶";
    public static final String MENU_ITEM_TEXT_TOP = "置顶";
    public static final String MENU_ITEM_TEXT_DELETE = "删除";
    public static final String MENU_ITEM_TEXT_INFORM = "举报";
    public static final String MENU_ITEM_TEXT_BORING = "不感兴趣";
    public static final String MENU_ITEM_TEXT_UNFOLLOW = "取关";
    public static final String MENU_ITEM_TEXT_COLLECT = "收藏";
    public static final String MENU_ITEM_TEXT_CANCEL_COLLECT = "取消收藏";
    public static final String MENU_ITEM_TEXT_ClEARED = "已取关";
    public static final String MENU_ITEM_TEXT_DELETE_POST = "删帖";

    /**
     * One shared instance per menu action. MenuItem does not override equals, so the list methods
     * match by reference: a newly built MenuItem with the same text and icon would not be found by
     * contains or remove.
     */
    public static final MenuItem MENU_ITEM_SHARE  = new MenuItem(MENU_ITEM_TEXT_SHARE, R.drawable
            .ic_share_v4);
    public static final MenuItem MENU_ITEM_RECOMMEND = new MenuItem(MENU_ITEM_TEXT_RECOMMEND,
            R.drawable.ic_partner_comment_like_n);
    public static final MenuItem MENU_ITEM_HAS_RECOMMENDED = new MenuItem(MENU_ITEM_TEXT_HAS_RECOMMENDED,
            R.drawable.ic_recommended);
    public static final MenuItem MENU_ITEM_GO_CHOICENESS = new MenuItem(MENU_ITEM_TEXT_GO_CHOICENESS,
            R.drawable.ic_jingxuan_v2);
    public static final MenuItem MENU_ITEM_CANCEL_TOP = new MenuItem(MENU_ITEM_TEXT_CANCEL_TOP,
            R.drawable.ic_top_cancel_v2);
    public static final MenuItem MENU_ITEM_TOP = new MenuItem(MENU_ITEM_TEXT_TOP, R.drawable
            .ic_top_v2);
    public static final MenuItem MENU_ITEM_DELETE = new MenuItem(MENU_ITEM_TEXT_DELETE, R.drawable
            .ic_partner_comment_delete);
    public static final MenuItem MENU_ITEM_INFORM = new MenuItem(MENU_ITEM_TEXT_INFORM, R.drawable
            .ic_partner_comment_complain);
    public static final MenuItem MENU_ITEM_BORING = new MenuItem(MENU_ITEM_TEXT_BORING, R.drawable.ic_dislike_v2);
    public static final MenuItem MENU_ITEM_UNFOLLOW = new MenuItem(MENU_ITEM_TEXT_UNFOLLOW, R.drawable
            .ic_partner_comment_unfollow);
    public static final MenuItem MENU_ITEM_ClEARED = new MenuItem(MENU_ITEM_TEXT_ClEARED, R.drawable
            .ic_partner_comment_unfollow);
    public static final MenuItem MENU_ITEM_DELETE_POST = new MenuItem(MENU_ITEM_TEXT_DELETE_POST, R.drawable
            .ic_partner_comment_delete);
    public static final MenuItem MENU_ITEM_COLLECT = new MenuItem(MENU_ITEM_TEXT_COLLECT, R.drawable
            .ic_food_detail_favorite_normal);
    public static final MenuItem MENU_ITEM_CANCEL_COLLECT = new MenuItem(MENU_ITEM_TEXT_CANCEL_COLLECT, R.drawable
            .ic_food_detail_favorite_selected);

    public long                        id;
    /**
     * Stays 0 when the post has no user; configFeaturedAccountMenu compares it with the current
     * user's id.
     */
    public int                         userId;
    public String                      title;
    public String                      avatarUrl;
    public int                         avatarTagRes;
    /**
     * Null when post.created_at is empty; otherwise a span relative to now, built by TimeUtils.
     */
    public String                      postTime;
    public String                      nickname;
    public String                      recommendUserName;
    public String                      bodyRichText;
    public int                         commentCount;
    public int                         favorCount;
    public int                         praiseCount;
    /**
     * Taken from post.is_followed, while follow comes from post.user.following; the two are set
     * independently.
     */
    public boolean                     is_followed;
    public boolean                     follow;
    public boolean                     is_vip;
    public boolean                     showBodyTextAll;
    public boolean                     showShiningStar;
    public String                      shareUrl;
    public int                         markImgRes;
    /**
     * Screen the row belongs to, stored as given; the constructor reads it to choose menu items.
     */
    @TypeBelongUI
    public String                      belongUI;
    public boolean                     favored;
    public String[]                    topic_tags;
    public boolean                     own;
    public boolean                     top;
    public boolean                     praised;
    /**
     * Filled by the constructor in a fixed order, then changed in place by the two menu methods.
     */
    public List<MenuItem>              menuItems;
    /**
     * Same list reference as post.goods_list, not a copy.
     */
    public List<ProductList>           goods_list;

    @SuppressLint("SimpleDateFormat") public BaseTimelineViewModel(Post post, @TypeBelongUI String
            belongUI) {
        // Created first because the menu steps at the end of the constructor append to it.
        menuItems = new ArrayList<>();
        id = post.id;
        // Without a user, userId and avatarTagRes stay 0, the author strings stay null and the
        // author flags stay false.
        if (post.user != null) {
            userId = post.user.id;
            avatarUrl = post.user.avatar_url;
            nickname = post.user.nickname;
            avatarTagRes = post.user.getAvatarTagResource();
            title = post.user.title;
            showShiningStar = post.user.light;
            follow = post.user.following;
            is_vip = post.user.is_vip;
        }
        praiseCount = post.envious_count;
        // Any non-empty feedback string counts as praised; null or empty means not praised.
        praised = !TextUtils.isEmpty(post.feedback);
        commentCount = post.comment_count;
        favorCount = post.fav_count;
        // A cut body is not shown in full.
        showBodyTextAll = !post.cut;
        is_followed = post.is_followed;
        shareUrl = post.share_url;
        this.belongUI = belongUI;
        goods_list = post.goods_list;
        // The pattern reads seconds-precision timestamps with a literal T and no zone, so the
        // device's default zone applies; SimpleDateFormat without a Locale is why the lint warning
        // is suppressed.
        if (!TextUtils.isEmpty(post.created_at)) {
            postTime = TimeUtils.getFriendlyTimeSpanByNow(post.created_at, new SimpleDateFormat
                    ("yyyy-MM-dd'T'HH:mm:ss"));
        }
        // For a reposting user abc the caption is 由 @abc 推荐; with no such user it is the empty
        // string, never null.
        recommendUserName = TextUtils.isEmpty(post.current_reposted_user) ? "" : (
                "由 @" + post.current_reposted_user + " 推荐");
        bodyRichText = post.body;
        markImgRes = getMarkImgRes(post);
        favored = post.favorite;
        topic_tags = post.topic_tags;
        own = post.own;
        top = post.top;
        // Card and card-category screens get the not-interested item first.
        if (BELONG_UI_TIMELINE_CARD.equals(belongUI) || BELONG_UI_TIMELINE_CARD_CATEGORY.equals(belongUI)) {
            menuItems.add(MENU_ITEM_BORING);
        }
        // Example: another user's post, not reposted, on a card screen gives boring, share,
        // recommend, inform; an own post gets no recommend item and gets delete instead of inform.
        menuItems.add(MENU_ITEM_SHARE);
        if (!post.own) {
            if (post.reposted) {
                menuItems.add(MENU_ITEM_HAS_RECOMMENDED);
            } else {
                menuItems.add(MENU_ITEM_RECOMMEND);
            }
        }
        if (post.own) {
            menuItems.add(MENU_ITEM_DELETE);
        } else {
            menuItems.add(MENU_ITEM_INFORM);
        }

        // 我的动态中，自己发的非推荐、非私密帖子显示“置顶”/“取消置顶”
        if (post.own && BELONG_UI_MY_DYNAMIC.equals(belongUI) && !post.reposted && !post
                .isPrivate) {
            // The current top flag picks the opposite action. Example in my-dynamic for an own,
            // public, unreposted post that is not on top: share, delete, top.
            if (!post.top) {
                menuItems.add(MENU_ITEM_TOP);
            } else {
                menuItems.add(MENU_ITEM_CANCEL_TOP);
            }
        }
    }

    /**
     * Removes share, adds delete-post once, and for posts by anyone other than the user from
     * UserRepository.getUser() swaps the unfollow and cleared items by whether userId is in
     * featuredAccounts. The contains checks leave at most one copy of each item, so the method can
     * run again when featuredAccounts changes.
     */
    public void configFeaturedAccountMenu(List<Integer> featuredAccounts) {
        menuItems.remove(MENU_ITEM_SHARE);
        if (!menuItems.contains(MENU_ITEM_DELETE_POST)) {
            menuItems.add(MENU_ITEM_DELETE_POST);
        }
        int currentUserId = UserRepository.getUser().id;
        // For the current user's own post neither unfollow nor cleared is touched, and
        // featuredAccounts is not read.
        if (currentUserId != userId) {
            // userId is boxed to Integer, so membership is by value. Example: featuredAccounts [5,
            // 9] with userId 9 replaces unfollow with cleared; userId 7 gives unfollow.
            if (featuredAccounts.contains(userId)) {
                menuItems.remove(MENU_ITEM_UNFOLLOW);
                if (!menuItems.contains(MENU_ITEM_ClEARED)) {
                    menuItems.add(MENU_ITEM_ClEARED);
                }
            } else {
                menuItems.remove(MENU_ITEM_ClEARED);
                if (!menuItems.contains(MENU_ITEM_UNFOLLOW)) {
                    menuItems.add(MENU_ITEM_UNFOLLOW);
                }
            }
        }
    }

    /**
     * List.remove ignores items that are absent, so calling this twice, or on a menu without these
     * items, changes nothing further.
     */
    public void clearShareAndRecommend() {
        menuItems.remove(MENU_ITEM_SHARE);
        menuItems.remove(MENU_ITEM_HAS_RECOMMENDED);
        menuItems.remove(MENU_ITEM_RECOMMEND);
    }

    /**
     * Immutable label and icon pair for one menu entry.
     */
    public static class MenuItem {

        @MenuItemText
        public final String text;
        @DrawableRes
        public final int    drawableResId;

        public MenuItem(@MenuItemText String text, @DrawableRes int drawableResId) {
            this.text = text;
            this.drawableResId = drawableResId;
        }
    }

    /**
     * Lint-only set of allowed menu texts; any string passes at runtime.
     */
    @StringDef({MENU_ITEM_TEXT_TOP, MENU_ITEM_TEXT_CANCEL_TOP, MENU_ITEM_TEXT_DELETE,
            MENU_ITEM_TEXT_INFORM, MENU_ITEM_TEXT_SHARE, MENU_ITEM_TEXT_RECOMMEND,
            MENU_ITEM_TEXT_GO_CHOICENESS, MENU_ITEM_TEXT_BORING, MENU_ITEM_TEXT_UNFOLLOW,
            MENU_ITEM_TEXT_COLLECT, MENU_ITEM_TEXT_CANCEL_COLLECT, MENU_ITEM_TEXT_HAS_RECOMMENDED,
            MENU_ITEM_TEXT_DELETE_POST})
    public @interface MenuItemText {
    }

    /**
     * Picks one badge by priority: repost, then private, then top; 0 means no badge. A reposted
     * post that is also on top gets the repost badge.
     */
    private int getMarkImgRes(Post post) {
        int markImgRes = 0;
        if (post.reposted) {
            markImgRes = R.drawable.ic_feed_badge_repost;
        } else if (post.isPrivate) {
            markImgRes = R.drawable.ic_feed_badge_private;
        } else if (post.top) {
            markImgRes = R.drawable.ic_feed_badge_top;
        }
        return markImgRes;
    }
}
