package com.belnofen.common_library.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.veldatia.core.http.JsonParams;
import com.belnofen.common_library.common.UserRepository;

import org.json.JSONArray;

/**
 * Static entry points for the status and community requests. Each method builds its parameters,
 * asks StatusRepositoryV2.INSTANCE for the request, and hands it to OldHttpHelperKt.subscribe
 * together with the Context and callback. Holding no state of its own, the class can be called
 * from anywhere a Context is at hand.
 */
public class StatusApi {

    /**
     * 灯塔广场
     */
    public static void getMainSquareLight(Context tag, OkHttpCallback httpCallback) {
        // Every request is passed through subscribe with the caller's Context and callback.
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.getMainSquareLight(), tag, httpCallback);
    }

    /**
     * 获取我的话题收藏，每页 20 条
     */
    public static void getMyTimelineCollection(Context object, int page, OkHttpCallback okHttpCallback) {
        // The page size is fixed at 20. Callers only choose the page number.
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.getMyTimelineCollection(page, 20), object, okHttpCallback);
    }

    /**
     * 圈子加精
     */
    @SuppressLint("DefaultLocale")
    public static void postRecommendTimelineByAdmin(Context object, long timeLineId, String tagName, OkHttpCallback okHttpCallback) {
        JsonParams jsonParams = new JsonParams();
        // The endpoint expects a list of slugs, so the single tag name is wrapped in a one-element
        // array.
        JSONArray array = new JSONArray();
        array.put(tagName);
        jsonParams.put("slugs", array);
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.postRecommendTimelineByAdmin(timeLineId, OldHttpHelperKt.toRequestBody(jsonParams)), object, okHttpCallback);
    }

    /**
     * 验证是否超管
     *
     * @param object         the object
     * @param okHttpCallback the ok http callback
     */
    public static void isAdminRole(Context object, OkHttpCallback okHttpCallback) {
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.isAdminRole(), object, okHttpCallback);
    }

    /**
     * 查看话题帖子列表
     *
     * @param object         object
     * @param topicName      slug 话题名称
     * @param previousId     previous_id 分页号
     * @param okHttpCallback callback
     */
    public static void getChannelPosts(Context object, String topicName, long previousId, OkHttpCallback okHttpCallback) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("slug", topicName);
        // previous_id is the pagination cursor. Zero or a negative value means the first page, so
        // the key is left out.
        if (previousId > 0) jsonParams.put("previous_id", previousId);
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.getChannelPosts(OldHttpHelperKt.toMap(jsonParams)), object, okHttpCallback);
    }

    /**
     * 获取圈子分类列表
     *
     * @param object         object
     * @param okHttpCallback callback
     */
    public static void getPostsCategories(Context object, OkHttpCallback okHttpCallback) {
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.getPostsCategories(), object, okHttpCallback);
    }

    /**
     * 屏蔽他人动态
     *
     * @param object     object
     * @param timeLineId 动态 id
     */
    @SuppressLint("DefaultLocale")
    public static void boringSomeOneTimeline(Context object, long timeLineId, OkHttpCallback okHttpCallback) {
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.boringSomeOneTimeline(timeLineId), object, okHttpCallback);
    }


    /**
     * 举报
     *
     * @param object         object
     * @param okHttpCallback callback
     */
    public static void postReport(Context object, long ownerId, String reason, String targetId, OkHttpCallback okHttpCallback) {
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.postReport(ownerId, reason, targetId), object, okHttpCallback);
    }

    /**
     * 发布动态
     *
     * @param object         object
     * @param okHttpCallback callback
     */
    public static void sendPost(Context object, String action, JsonParams jsonParams, OkHttpCallback okHttpCallback) {
        // The caller owns the whole body and chooses the action; nothing is added or checked here.
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.sendPost(action, OldHttpHelperKt.toRequestBody(jsonParams)), object, okHttpCallback);
    }

    /**
     * 获取话题详情
     *
     * @param object         object
     * @param okHttpCallback callback
     * @param topicName      话题名称
     */
    public static void getTopicPosts(Context object, String topicName, OkHttpCallback okHttpCallback) {
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.getTopicPosts(topicName), object, okHttpCallback);
    }


    /**
     * 获取当月打卡记录
     *
     * @param date     查询日期
     * @param object   object
     * @param callback callback
     */
    public static void getCheckRecord(String date, Context object, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.getCheckRecord(date), object, callback);
    }

    /**
     * 获取当月打卡数
     *
     * @param object   object
     * @param callback callback
     */
    public static void getCheckNumber(Context object, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.getCheckNumber(), object, callback);
    }

    /**
     * 搜索话题
     *
     * @param page     分页号
     * @param object   object
     * @param callback callback
     * @param topic    关键词
     */
    @SuppressLint("DefaultLocale")
    public static void searchTopic(String topic,int page, OkHttpCallback callback, Context object) {
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.searchTopic(topic,page), object, callback);
    }

    /**
     * 获取关注列表动态
     *
     * @param object         object
     * @param previousId     previous_id 分页信息
     * @param okHttpCallback callback
     */
    public static void getHomeTimeline(Context object, long previousId, OkHttpCallback okHttpCallback) {
        JsonParams jsonParams = new JsonParams();
        if (previousId > 0) jsonParams.put("previous_id", previousId);
        // Each endpoint gets its own status_api_version (1.1 for timelines, 1.2 for notifications,
        // 1.4 for unread counts). These values belong to the request contract and must not be
        // merged into one.
        jsonParams.put("status_api_version", "1.1");
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.getHomeTimeline(OldHttpHelperKt.toMap(jsonParams)), object, okHttpCallback);
    }

    /**
     * 获取个人动态列表
     *
     * @param previousId     previous_id 分页信息
     * @param monthDate      month 日期
     * @param object         object
     * @param okHttpCallback callback
     */
    public static void getMyTimeline(Context object, long previousId, String monthDate, OkHttpCallback okHttpCallback) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("status_api_version", "1.1");
        if (previousId > 0) jsonParams.put("previous_id", previousId);
        // A null or empty month means no month filter. Only a previous_id above zero is sent as
        // the cursor.
        if (!TextUtils.isEmpty(monthDate)) jsonParams.put("month", monthDate);
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.getMyTimeline(OldHttpHelperKt.toMap(jsonParams)), object, okHttpCallback);
    }

    /**
     * 获取用户动态列表
     *
     * @param previousId     previous_id 分页信息
     * @param monthDate      month 日期
     * @param nickname       nickname 用户昵称
     * @param object         object
     * @param okHttpCallback callback
     */
    public static void getUserTimelineByNickName(Context object, String nickname, long previousId, String monthDate, OkHttpCallback okHttpCallback) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("nickname", nickname);
        jsonParams.put("status_api_version", "1.1");
        if (previousId > 0) jsonParams.put("previous_id", previousId);
        // The nickname is always sent, even when null. Month and cursor follow the same rules as
        // getMyTimeline.
        if (!TextUtils.isEmpty(monthDate)) jsonParams.put("month", monthDate);
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.getUserTimelineByNickName(OldHttpHelperKt.toMap(jsonParams)), object, okHttpCallback);
    }

    /**
     * 获取用户动态列表
     *
     * @param previousId     previous_id 分页信息
     * @param monthDate      month 日期
     * @param userId         user_id 用户Id
     * @param object         object
     * @param okHttpCallback callback
     */
    public static void getUserTimelineById(Context object, int userId, long previousId, String monthDate, OkHttpCallback okHttpCallback) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("user_id", userId);
        jsonParams.put("status_api_version", "1.1");
        if (previousId > 0) jsonParams.put("previous_id", previousId);
        if (!TextUtils.isEmpty(monthDate)) jsonParams.put("month", monthDate);
        // This goes to the same repository call as the nickname lookup; only the key differs,
        // user_id here instead of nickname.
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.getUserTimelineByNickName(OldHttpHelperKt.toMap(jsonParams)), object, okHttpCallback);
    }

    /**
     * 关注用户
     *
     * @param userId         user_id 用户Id
     * @param object         object
     * @param okHttpCallback callback
     */
    public static void createFriendships(Context object, int userId, OkHttpCallback okHttpCallback) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("user_id", userId);
        // Single-user follow. The overload below sends user_ids for several users at once.
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.createFriendships(OldHttpHelperKt.toRequestBody(jsonParams)), object, okHttpCallback);
    }

    /**
     * 关注用户
     *
     * @param userIds        user_ids 用户Id
     * @param object         object
     * @param okHttpCallback callback
     */
    public static void createFriendships(Context object, JSONArray userIds, OkHttpCallback okHttpCallback) {
        JsonParams jsonParams = new JsonParams();
        // The array is sent as given under user_ids, so an empty array still produces a request.
        jsonParams.put("user_ids", userIds);
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.createFriendships(OldHttpHelperKt.toRequestBody(jsonParams)), object, okHttpCallback);
    }

    /**
     * 取消关注
     *
     * @param userId         user_id 用户Id
     * @param object         object
     * @param okHttpCallback callback
     */
    public static void deleteFriendships(Context object, int userId, OkHttpCallback okHttpCallback) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("user_id", userId);
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.deleteFriendships(userId), object, okHttpCallback);
    }

    /**
     * 关注用户，按 user_key
     */
    public static void createFriendshipsByUserKey(Context object, String userKey, OkHttpCallback okHttpCallback) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("user_key", userKey);
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.createFriendships(OldHttpHelperKt.toRequestBody(jsonParams)), object, okHttpCallback);
    }

    /**
     * 取消关注，按 user_key
     */
    public static void deleteFriendshipsByUserKey(Context object, String userKey, OkHttpCallback okHttpCallback) {
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.deleteFriendshipsByUserKey(userKey), object, okHttpCallback);
    }

    /**
     * 屏蔽用户
     *
     * @param userId         user_id 用户Id
     * @param object         object
     * @param okHttpCallback callback
     */
    public static void createBlocks(Context object, int userId, OkHttpCallback okHttpCallback) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("user_id", userId);
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.createBlocks(OldHttpHelperKt.toRequestBody(jsonParams)), object, okHttpCallback);
    }

    /**
     * 查找用户
     *
     * @param query          用户名称
     * @param page           分页数
     * @param object         object
     * @param okHttpCallback callback
     */
    public static void getUserSearch(Context object, String query, int page, OkHttpCallback okHttpCallback) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("q", query);
        // The query and page are always sent, even when the query is empty.
        jsonParams.put("page", page);
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.getUserSearch(OldHttpHelperKt.toMap(jsonParams)), object, okHttpCallback);
    }

    /**
     * 获取关注列表
     *
     * @param page            分页数
     * @param object         object
     * @param okHttpCallback callback
     */
    public static void getFollowings(Context object, int page, OkHttpCallback okHttpCallback) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("page", page);
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.getFollowings(OldHttpHelperKt.toMap(jsonParams)), object, okHttpCallback);
    }

    /**
     * 获取联系人
     *
     * @param query          联系人名称
     * @param page           分页数
     * @param object         object
     * @param okHttpCallback callback
     */
    public static void getContacts(Context object, String query, int page, OkHttpCallback okHttpCallback) {
        JsonParams jsonParams = new JsonParams();
        // A non-empty query wins over paging, so a search always starts without a page value. The
        // page is sent only when there is no query and page is above zero. Example: query "a",
        // page 3 sends only q=a; an empty query with page 0 sends no parameters.
        if (!TextUtils.isEmpty(query)) {
            jsonParams.put("q", query);
        } else if (page > 0) {
            jsonParams.put("page", page);
        }
        // Contacts are fetched through the followings request, so a change to getFollowings on the
        // repository side changes this result too.
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.getFollowings(OldHttpHelperKt.toMap(jsonParams)), object, okHttpCallback);
    }

    /**
     * 查看我的粉丝
     *
     * @param page           分页数
     * @param object         object
     * @param okHttpCallback callback
     */
    public static void getFollowers(Context object, int page, OkHttpCallback okHttpCallback) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("page", page);
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.getFollowers(OldHttpHelperKt.toMap(jsonParams)), object, okHttpCallback);
    }

    /**
     * 删除发布的动态
     *
     * @param timeLineId     timeLine_id 动态 ID
     * @param object         object
     * @param okHttpCallback callback
     */
    @SuppressLint("DefaultLocale")
    public static void deletePost(Context object, long timeLineId, OkHttpCallback okHttpCallback) {
        JsonParams jsonParams = new JsonParams();
        // The token is read from UserRepository at call time and sent as a query parameter, so a
        // logged-out user sends whatever getToken returns then.
        jsonParams.put("token", UserRepository.getToken());
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.deletePost(timeLineId, OldHttpHelperKt.toMap(jsonParams)), object, okHttpCallback);
    }

    /**
     * 转发发布的动态
     *
     * @param timeLineId     timeLine_id 动态 ID
     * @param object         object
     * @param okHttpCallback callback
     */
    @SuppressLint("DefaultLocale")
    public static void repostPost(Context object, long timeLineId, OkHttpCallback okHttpCallback) {
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.repostPost(timeLineId), object, okHttpCallback);
    }

    /**
     * 取消喝彩的状态
     *
     * @param timeLineId     timeLine_id 动态 ID
     * @param object         object
     * @param okHttpCallback callback
     */
    @SuppressLint("DefaultLocale")
    public static void deleteFeedbacks(Context object, long timeLineId, OkHttpCallback okHttpCallback) {
        JsonParams jsonParams = new JsonParams();
        // An empty parameter map is still passed because the repository call takes one.
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.deleteFeedbacks(timeLineId, OldHttpHelperKt.toMap(jsonParams)), object, okHttpCallback);
    }

    /**
     * 给发布的动态打喝彩
     *
     * @param timeLineId     timeLine_id 动态 ID
     * @param object         object
     * @param okHttpCallback callback
     */
    @SuppressLint("DefaultLocale")
    public static void putFeedbacks(Context object, long timeLineId, OkHttpCallback okHttpCallback) {
        JsonParams jsonParams = new JsonParams();
        // The only feedback type this client sends is "envious". deleteFeedbacks sends no type at
        // all.
        jsonParams.put("type", "envious");
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.putFeedbacks(timeLineId, OldHttpHelperKt.toMap(jsonParams)), object, okHttpCallback);
    }

    /**
     * 查看评论列表
     *
     * @param object         object
     * @param timeLineId     post_id 动态Id
     * @param page           page 分页号
     * @param okHttpCallback callback
     */
    public static void listCommentsV2(Context object, long timeLineId, int page, OkHttpCallback okHttpCallback) {
        JsonParams jsonParams = new JsonParams();
        // The post id travels as the post_id query parameter, not as part of the path.
        jsonParams.put("post_id", timeLineId);
        jsonParams.put("page", page);
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.listCommentsV2(OldHttpHelperKt.toMap(jsonParams)), object, okHttpCallback);
    }

    /**
     * 获取评论及子评论
     *
     * @param object         object
     * @param commentId      comment_id 评论Id
     * @param okHttpCallback callback
     */
    @SuppressLint("DefaultLocale")
    public static void getCommentsV2(Context object, int commentId, OkHttpCallback okHttpCallback) {
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.getCommentsV2(commentId), object, okHttpCallback);
    }

    /**
     * 发布回复评论
     *
     * @param body 需要评论的内容
     */
    @SuppressLint("DefaultLocale")
    public static void sendSubComment(Context object, int commentId, int target_id, String body, OkHttpCallback okHttpCallback) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("body", body);
        // A target_id of zero or below means the reply is not aimed at a particular sub-comment,
        // and the key is omitted.
        if (target_id > 0) jsonParams.put("target_id", target_id);
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.sendSubComment(commentId, OldHttpHelperKt.toRequestBody(jsonParams)), object, okHttpCallback);
    }

    /**
     * 发布评论
     *
     * @param body       需要评论的内容
     * @param timeLineId 动态的ID
     */
    @SuppressLint("DefaultLocale")
    public static void sendComments(Context object, long timeLineId, String body, OkHttpCallback okHttpCallback) {
        JsonParams jsonParams = new JsonParams();
        // The token sits at the top level and the text is nested under "comment", giving {"token":
        // ..., "comment": {"body": ...}}, unlike sendSubComment, which sends body at the top
        // level.
        jsonParams.put("token", UserRepository.getToken());
        JsonParams jsonParams1 = new JsonParams();
        jsonParams1.put("body", body);
        jsonParams.put("comment", jsonParams1);
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.sendComments(timeLineId, OldHttpHelperKt.toRequestBody(jsonParams)), object, okHttpCallback);
    }

    /**
     * 获取未读消息数量
     *
     * @param object         object
     * @param okHttpCallback callback
     */
    public static void getUnread(Context object, OkHttpCallback okHttpCallback) {
        JsonParams jsonParams = new JsonParams();
        // The unread count uses version 1.4, which differs from the 1.2 that getNotifications
        // sends.
        jsonParams.put("status_api_version", "1.4");
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.getUnread(OldHttpHelperKt.toMap(jsonParams)), object, okHttpCallback);
    }

    /**
     * 获取我的通知列表
     *
     * @param object         object
     * @param type           type 通知类型，为空时不传
     * @param page           page 页数
     * @param okHttpCallback callback
     */
    public static void getNotifications(Context object, String type, int page, OkHttpCallback okHttpCallback) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("status_api_version", "1.2");
        // A null or empty type is left out so that all notification types are returned.
        if (!TextUtils.isEmpty(type)) jsonParams.put("type", type);
        jsonParams.put("page", page);
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.getNotifications(OldHttpHelperKt.toMap(jsonParams)), object, okHttpCallback);
    }

    /**
     * 获取消息免打扰设置状态
     *
     * @param object         object
     * @param okHttpCallback callback
     */
    public static void getPushSwitch(Context object, OkHttpCallback okHttpCallback) {
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.getPushSwitch(), object, okHttpCallback);
    }

    /**
     * 设置消息免打扰
     *
     * @param object         object
     * @param okHttpCallback callback
     */
    public static void setPushSwitch(Context object, JsonParams jsonParams, OkHttpCallback okHttpCallback) {
        // The caller builds the switch body; it is sent as is.
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.setPushSwitch(OldHttpHelperKt.toRequestBody(jsonParams)), object, okHttpCallback);
    }

    /**
     * 搜索动态
     */
    public static void searchDynamic(String body, int page, OkHttpCallback okHttpCallback, Context object) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("body", body);
        jsonParams.put("page", page);
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.searchDynamic(OldHttpHelperKt.toMap(jsonParams)), object, okHttpCallback);
    }

    /**
     * 搜索动态 传userid
     */
    public static void searchDynamic(String body, int userid, int page, OkHttpCallback okHttpCallback, Context object) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("body", body);
        jsonParams.put("page", page);
        // Same search as the two-argument overload, limited to posts by target_user_id.
        jsonParams.put("target_user_id", userid);
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.searchDynamic(OldHttpHelperKt.toMap(jsonParams)), object, okHttpCallback);
    }

    /**
     * 获取最后一条某习惯的动态
     */
    public static void getLastHabitDynamic(String title, OkHttpCallback okHttpCallback, Context object) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("title", title);
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.getLastHabitDynamic(OldHttpHelperKt.toMap(jsonParams)), object, okHttpCallback);
    }

    /**
     * 获取某个习惯下的打卡动态，首页不传 previous_id
     */
    public static void getUserHealthHabitTopic(String title, long previousId, boolean isFirst, OkHttpCallback okHttpCallback, Context object) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("title", title);
        // Whether previous_id is sent depends on isFirst alone, not on the value of previousId. A
        // non-first call with previousId 0 still sends previous_id=0.
        if (!isFirst) {
            jsonParams.put("previous_id", previousId);
        }
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.getUserHealthHabitTopic(OldHttpHelperKt.toMap(jsonParams)), object, okHttpCallback);
    }

    /**
     * 获取成功故事列表，tag 为空或 "all" 时不按标签筛选
     */
    public static void getSuccessStory(int page, String tag, Context object, OkHttpCallback okHttpCallback) {
        // The tag is appended without encoding, so it must already be URL-safe; an empty tag or
        // "all" leaves the filter off. Example: page 2, tag "x" gives
        // "/api/v1/stories?page=2&tag=x", while tag "all" gives "/api/v1/stories?page=2".
        String url = String.format("/api/v1/stories?page=%d", page);
        if (!TextUtils.isEmpty(tag) && !"all".equals(tag)) {
            url = url + "&tag=" + tag;
        }
        get(object, url, null, okHttpCallback);
    }


    /**
     * 删除话题评论
     *
     * @param okHttpCallback callback
     */
    @SuppressLint("DefaultLocale")
    public static void deleteTimelineComment(Context context, long timelineId, long commentId, OkHttpCallback okHttpCallback) {
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.deleteTimelineComment(timelineId, commentId), context, okHttpCallback);
    }

    /**
     * 列出他人热门动态
     */
    public static void listHotTimeline(Context object, int user_id, OkHttpCallback okHttpCallback) {
        JsonParams jsonParams = new JsonParams();
        // The user_id is always sent. A value of zero is not filtered out.
        jsonParams.put("user_id", user_id);
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.listHotTimeline(OldHttpHelperKt.toMap(jsonParams)), object, okHttpCallback);
    }


    /**
     * postViewPopAds 广告弹窗的埋点上报
     */
    @SuppressLint("DefaultLocale")
    public static void postViewPopAds(Context context, int adId, OkHttpCallback okHttpCallback) {
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.postViewPopAds(adId), context, okHttpCallback);
    }

    /**
     * postClickPopAds 广告弹窗的埋点上报
     */
    @SuppressLint("DefaultLocale")
    public static void postClickPopAds(Context context, int adId, OkHttpCallback okHttpCallback) {
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.postClickPopAds(adId), context, okHttpCallback);
    }

    /**
     * 获取频道(圈子)信息
     *
     * @param object         object
     * @param slug           slug
     * @param okHttpCallback callback
     */
    public static void getChannelInfo(Context object, String slug, OkHttpCallback okHttpCallback) {
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.getChannelInfo(slug), object, okHttpCallback);
    }

    /**
     * 获取圈子下的话题
     *
     * @param object object
     * @param slug   slug - 圈子的代称
     * @param sort   sort_by - 排序方式
     * @param page   page - 分页号
     */
    public static void getChannelPosts(Context object, String slug, String sort, int page, final OkHttpCallback okHttpCallback) {
        JsonParams jsonParams = new JsonParams();
        // The sort order and page always go into the query, and the slug is passed to the
        // repository call separately.
        jsonParams.put("sort_by", sort);
        jsonParams.put("page", page);
        // This overload is paged by page number, unlike the slug and previous_id overload above.
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.getChannelPosts(slug, OldHttpHelperKt.toMap(jsonParams)), object, okHttpCallback);
    }

    /**
     * 获取系统消息列表
     *
     * @param object         object
     * @param okHttpCallback callback
     */
    public static void getSystemList(Context object, OkHttpCallback okHttpCallback) {
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.getSystemList(), object, okHttpCallback);
    }

    /**
     * 获取系统信息内容
     *
     * @param accountId      account_id
     * @param page           page
     * @param object         object
     * @param okHttpCallback callback
     */
    public static void getSystemMessages(Context object, String accountId, int page, OkHttpCallback okHttpCallback) {
        JsonParams jsonParams = new JsonParams();
        // A null or empty accountId is left out, while the page is always sent.
        if (!TextUtils.isEmpty(accountId)) jsonParams.put("account_id", accountId);
        jsonParams.put("page", page);
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.getSystemMessages(OldHttpHelperKt.toMap(jsonParams)), object, okHttpCallback);
    }


    /**
     * 删除系统消息
     *
     * @param object         object
     * @param slug           slug
     * @param okHttpCallback callback
     */
    @SuppressLint("DefaultLocale")
    public static void deleteSystemMsg(Context object, String slug, OkHttpCallback okHttpCallback) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("token", UserRepository.getToken());
        // The token is sent as a query parameter alongside the slug of the message to delete.
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.deleteSystemMsg(slug, OldHttpHelperKt.toMap(jsonParams)), object, okHttpCallback);
    }


    /**
     * 获取消息页入口数据
     *
     * @param object         object
     * @param okHttpCallback callback
     */
    public static void getMergedMessages(Context object, OkHttpCallback okHttpCallback) {
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.getMergedMessages(), object, okHttpCallback);
    }


    /**
     * 获取热门搜索
     *
     * @param object         object
     * @param okHttpCallback callback
     */
    public static void getHotSearch(Context object, OkHttpCallback okHttpCallback) {
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.getHotSearch(), object, okHttpCallback);
    }


    /**
     * 获取热门搜索话题
     *
     * @param object         object
     * @param okHttpCallback callback
     */
    public static void getHotSearchTopics(Context object, OkHttpCallback okHttpCallback) {
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.getHotSearchTopics(), object, okHttpCallback);
    }


    /**
     * 获取个人详细资料
     *
     * @param object         object
     * @param okHttpCallback callback
     */
    public static void getUserProfileDetail(Context object, OkHttpCallback okHttpCallback) {
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.getUserProfileDetail(), object, okHttpCallback);
    }

    /**
     * 获取个人详细资料
     *
     * @param object         object
     * @param jsonParams     为空时使用空参数
     * @param okHttpCallback callback
     */
    public static void getUserProfileDetail(Context object, JsonParams jsonParams, OkHttpCallback okHttpCallback) {
        // A null jsonParams becomes an empty map, so callers may pass null when they have no
        // filters.
        if (jsonParams == null) jsonParams = new JsonParams();
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.getUserProfileDetail(OldHttpHelperKt.toMap(jsonParams)), object, okHttpCallback);
    }

    /**
     * Get
     *
     * @param object         object
     * @param url            url
     * @param jsonParams     jsonParams
     * @param okHttpCallback callback
     */
    public static void get(Context object, String url, JsonParams jsonParams, final OkHttpCallback okHttpCallback) {
        // A null jsonParams is replaced by an empty one, so a GET with no extra query parameters
        // can pass null, as getSuccessStory does.
        jsonParams = jsonParams == null ? new JsonParams() : jsonParams;
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.get(url, OldHttpHelperKt.toMap(jsonParams)), object, okHttpCallback);
    }

    /**
     * POST
     *
     * @param object         object
     * @param url            url
     * @param jsonParams     jsonParam
     * @param okHttpCallback callback
     */
    public static void post(Context object, String url, JsonParams jsonParams, OkHttpCallback okHttpCallback) {
        // A null jsonParams is replaced by an empty one, so the POST still carries a JSON body
        // built from an empty object.
        jsonParams = jsonParams == null ? new JsonParams() : jsonParams;
        OldHttpHelperKt.subscribe(StatusRepositoryV2.INSTANCE.post(url, OldHttpHelperKt.toRequestBody(jsonParams)), object, okHttpCallback);
    }
}
