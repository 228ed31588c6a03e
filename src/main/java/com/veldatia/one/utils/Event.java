/*
 * Defines a flat set of public string constants, grouped by feature area: weight and diet tools,
 * exercise, shop, daily check-in, profile, feed, habit challenges and ads. Each one is a static
 * final field set to a string literal, so it is a compile-time constant, and the Java compiler
 * copies its value into every class that reads it. A changed value therefore reaches only the
 * classes compiled after the change. The class has no state or methods and adds these names to
 * whatever BaseEvent declares. Nothing here checks that values are unique, and two fields share
 * one value.
 */
package com.veldatia.one.utils;

import com.veldatia.core.util.BaseEvent;

/**
 * Extending BaseEvent lets one reference through Event reach the inherited members too. A field
 * declared here with the same name as one in BaseEvent would hide the base field for any access
 * through Event.
 */
public class Event extends BaseEvent {
    /**
     * Only the string value exists at runtime, not the field name. Renaming a field changes
     * nothing that callers hold, but editing a literal changes the value every reader gets. Field
     * names mix upper-case and lower-case styles without any effect on behaviour.
     */
    public static final String TOOL_WEIGHT_ENTER = "tool_weight";//减重首页
    //体重
    public static final String tool_weight_addphoto = "tool_weight_addphoto";
    //饮食运动
    public static final String TOOL_FOOD_AND_SPORT = "tool_foodandsport";//饮食运动首页
    /**
     * The diet and exercise values share the tool_foodandsport prefix, followed by the screen
     * element. The three meal values differ only in their last word.
     */
    public static final String tool_foodandsport_breakfast = "tool_foodandsport_breakfast";//点击早餐
    public static final String tool_foodandsport_lunch = "tool_foodandsport_lunch";//点击午餐
    public static final String tool_foodandsport_dinner = "tool_foodandsport_dinner";//点击晚餐
    public static final String tool_foodandsport_barchart = "tool_foodandsport_barchart";//点击线图
    public static final String TOOL_FOODANDSPORT_SPORT = "tool_foodandsport_sport";//点击运动记录
    public static final String TOOL_FOODANDSPORT_FAVORITETAB = "tool_foodandsport_favoritetab";//点击我的收藏
    public static final String TOOL_FOODANDSPORT_MINETAB = "tool_foodandsport_minetab";//点击我的饮食
    public static final String TOOL_FOODANDSPORT_COPY = "tool_foodandsport_copy";//点击复制饮食
    public static final String TOOL_FOODANDSPORT_COPYDONE = "tool_foodandsport_copydone";//完成复制饮食
    public static final String tool_foodandsport_favoritefood = "tool_foodandsport_favoritefood";//点击收藏
    public static final String tool_foodandsport_extrabreakfastmeal = "tool_foodandsport_extrabreakfastmeal";//点击加早餐
    public static final String tool_foodandsport_extralunchmeal = "tool_foodandsport_extralunchmeal";//点击加午餐
    public static final String tool_foodandsport_extradinnermeal = "tool_foodandsport_extradinnermeal";//点击加晚餐
    public static final String tool_foodandsport_fooddetail = "tool_foodandsport_fooddetail";//点击食物详情
    public static final String TOOL_FOODANDSPORT_SPORTSEARCH = "tool_foodandsport_sportsearch";//点击添加运动
    /**
     * This small group switches to the tool_myfood prefix even though it sits among the diet and
     * exercise values. A search by prefix must cover both prefixes.
     */
    public static final String tool_myfood_myupload = "tool_myfood_myupload";//点击创建的食物
    public static final String tool_myfood_mycustom = "tool_myfood_mycustom";//点击自定义饮食
    public static final String tool_myfood_upload = "tool_myfood_upload";//点击上传按钮
    public static final String tool_myfood_myfavorite = "tool_myfood_myfavorite";//点击收藏的饮食
    /**
     * The food search actions use their own tool_searchfood prefix.
     */
    public static final String tool_searchfood_assistadd = "tool_searchfood_assistadd";//点击帮助添加
    public static final String tool_searchfood_customfood = "tool_searchfood_customfood";//点击创建自定义食物
    public static final String tool_searchfood_scan = "tool_searchfood_scan";//扫一扫
    public static final String tool_searchfood_canceladd = "tool_searchfood_canceladd";//取消添加
    public static final String TOOL_DAILYANALYZE = "tool_dailyanalyze";//点击每日营养分析
    public static final String TOOL_DAILYANALYZE_SHARE = "tool_dailyanalyze_share";//点击分享每日营养分析
    /**
     * The value ends in upper-case OK. Java string equality is case-sensitive, so a lower-case
     * spelling of this text would not equal it.
     */
    public static final String tool_recordOK = "tool_recordOK";//点击完成 录入

    //商城
    public static final String SHOP_HOMEPAGE = "shop_homePage";//进入商城首页
    /**
     * The value spells the word as Detial, unlike the field name. Any text search or comparison
     * must use the literal exactly as written here.
     */
    public static final String SHOP_VIEW_PRODUCT_DETAIL_PAGE = "shop_viewProductDetialPage";//进入产品详情页
    /**
     * The shop values use a shop_ prefix followed by a camel-case action, unlike the underscore
     * style of the tool group.
     */
    public static final String SHOP_CLICKPRODUCTSERVICE = "shop_clickProductService";
    public static final String SHOP_CLICKQUICKBUY = "shop_clickQuickBuy";//点击快速购买
    public static final String SHOP_CLICKMORECOMMENTS = "shop_clickMoreComments";// 点击更多评论
    public static final String SHOP_CLICK_CART = "shop_clickCart";// 查看购物车
    public static final String SHOP_CLICK_SUBMITORDER = "shop_clickSubmitOrder";// 提交订单
    public static final String SHOP_CLICK_PAYMENT = "shop_clickPayment";// 结算
    /**
     * This field's name is identical to its value, unlike the upper-case shop fields above it.
     */
    public static final String shop_clickBigBanner = "shop_clickBigBanner";//点击大图

    /**
     * The bingo values are a camel-case action after a bingo_ prefix. Some field names are upper
     * case and others repeat the value itself.
     */
    public static final String BINGO_VIEWCOURSESTAT = "bingo_viewCourseStat";
    public static final String bingo_checkSportCourse = "bingo_checkSportCourse";
    public static final String bingo_clickCopyDiet = "bingo_clickCopyDiet";
    /**
     * Bing O'【点击保存课程】
     */
    public static final String bingo_clickCourseDownload = "bingo_clickCourseDownload";
    /**
     * Bing O'【点击修改饮食】
     */
    public static final String bingo_clickChangeDiet = "bingo_clickChangeDiet";
    /**
     * Bing O'【修改饮食日期】
     */
    public static final String bingo_clickDateDiet = "bingo_clickDateDiet";
    /**
     * The change-course value pairs with the check and uncheck sport-course values around it. All
     * three are separate literals and share no common constant.
     */
    public static final String BINGO_CLICKCHANGECOURSE = "bingo_clickChangeCourse";
    public static final String bingo_uncheckSportCourse = "bingo_uncheckSportCourse";
    public static final String BINGO_SHARECOURSESTAT = "bingo_shareCourseStat";
    public static final String BINGO_VIEWCOURSEHISTORY = "bingo_viewCourseHistory";
    //每日打卡
    public static final String BINGO_VIEWCOURSEDOC = "bingo_viewCourseDoc";
    public static final String bingo_viewCourseDetail = "bingo_viewCourseDetail";
    /**
     * This value has no bingo_ prefix even though it is declared among the bingo fields.
     */
    public static final String PLAY_SLEEP_MUSIC = "play_sleep_music";
    public static final String bingo_viewDownloadList = "bingo_viewDownloadList";
    /**
     * HOME_HOMEPAGE holds home_homePage, while HOME_PAGE further down holds bingo_homePage. The
     * two names are close but the values are distinct, so swapping them yields the other string.
     */
    public static final String HOME_HOMEPAGE = "home_homePage";
    //新的点击打卡
    public static final String CLICK_BINGO_DAY_CHECK_IN = "bingo_clickCheckin";//bingo//home
    //分享图片
    public static final String bingo_sharePicture = "bingo_sharePicture";
    /**
     * The value is spelled Scalse and has to be matched exactly as written.
     */
    public static final String bingo_viewScalsePage = "bingo_viewScalsePage";
    //首页
    public static final String HOME_PAGE = "bingo_homePage";//bingo
    //点击下载课程
    public static final String HOME_DOWN_PICTURE = "bingo_downloadPicture";
    //点击课程图片
    public static final String HOME_OPEN_PICTURE = "bingo_openPicture";

    /**
     * These mine_ values share the prefix with the upper-case MINE_ fields declared later. Both
     * groups draw from the same value space.
     */
    public static final String mine_clickFood = "mine_clickFood";
    public static final String mine_clickFriends = "mine_clickFriends";
    public static final String mine_clickStatus = "mine_clickStatus";
    public static final String mine_clickSetting = "mine_clickSetting";
    public static final String mine_homePage = "mine_homePage";
    public static final String mine_clickFollowers = "mine_clickFollowers";

    //体重记录
    public static final String view_weight_calendar = "view_weight_calendar";
    public static final String view_weight_progress = "view_weight_progress";
    public static final String view_weight_curve = "view_weight_curve";

    //运动首页新版
    public static final String view_sport_plan_new = "view_sport_plan_new";
    /**
     * The finish_ values name the completed action first. The _new suffix separates this pair from
     * finish_sport_record below.
     */
    public static final String finish_sport_plan_new = "finish_sport_plan_new";
    public static final String finish_sport_record = "finish_sport_record";

    /**
     * The record-completion values differ only in their middle word. For example,
     * finish_weight_record and finish_weight_record_scale differ only in the trailing _scale.
     */
    public static final String finish_weight_record = "finish_weight_record";
    public static final String finish_weight_record_scale = "finish_weight_record_scale";
    public static final String finish_food_record = "finish_food_record";
    public static final String finish_girth_record = "finish_girth_record";
    public static final String finish_bind_scale = "finish_bind_scale";
    /**
     * status_top_pic holds the same value as STATUS_CLICKTOPPIC on the next line. Any comparison
     * by value cannot tell which field a string came from.
     */
    public static final String status_top_pic = "status_clickTopPic";
    /**
     * This duplicates the value of status_top_pic. Both fields resolve to one string, so either
     * field can be used interchangeably wherever values are compared.
     */
    public static final String STATUS_CLICKTOPPIC = "status_clickTopPic";
    public static final String view_food_plan = "view_food_plan";

    //点击首页体重/身体围度
    public static final String click_home_weight = "click_home_weight";
    /**
     * The home-card click values share the click_home_ prefix and differ only in their final word.
     */
    public static final String click_home_scale = "click_home_scale";
    public static final String click_home_mc = "click_home_mc";
    public static final String click_home_girth = "click_home_girth";
    public static final String click_home_step = "click_home_step";

    /**
     * The field name says RANK, but the value is mine_clickRank, in the camel-case style of the
     * mine_ group.
     */
    public static final String MINE_RANK = "mine_clickRank";
    public static final String MINE_CLICKNICE = "mine_clickNice";
    public static final String MINE_CLICKHEALTHREPORT = "mine_clickHealthReport";
    /**
     * The value ends in upper-case OK, so a case-sensitive match needs that exact casing.
     */
    public static final String MINE_ALL_RECORD_OK = "mine_allRecordOK";
    public static final String MINE_ACCOUNT = "mine_clickAccount";
    public static final String MINE_CLEAR_CACHE = "mine_clickClearCache";
    public static final String MINE_FAVORITE = "mine_clickFavorite";

    //点击首页睡眠
    public static final String click_home_sleep = "click_home_sleep";

    /**
     * The other_ values cover controls outside any single feature area. The four plus-button
     * values extend the same other_clickPlus stem.
     */
    public static final String OTHER_VIEWBROADCASTSCONTENT = "other_viewBroadcastsContent";
    public static final String OTHER_CLICKPLUS = "other_clickPlus";//点击 + 按钮
    public static final String OTHER_CLICKPLUSPOST = "other_clickPlusPost";
    public static final String OTHER_CLICKPLUSSPORT = "other_clickPlusSport";
    public static final String OTHER_CLICKPLUSWEIGHT = "other_clickPlusWeight";
    public static final String OTHER_CLICKREMIND = "other_clickRemind";
    public static final String OTHER_RECEIVEREMIND = "other_receiveRemind";

    /**
     * The field name says SEARCH_ENTRANCE, but the value is other_clickSearch, placing it in the
     * other_ family.
     */
    public static final String CLICK_SEARCH_ENTRANCE = "other_clickSearch";//点击插入搜索入口
    public static final String CLICK_ADD_RECOMMENDED_FRIEND = "click_add_recommended_friend";//点击一键添加好友
    public static final String CLICK_ADD_ALL_FRIENDS = "click_add_all_friends";//点击全部添加好友
    /**
     * The value is auto_click_checkin, which shares no spelling with the field name beyond
     * checkin.
     */
    public static final String AUTO_CHECK_IN_DAILY = "auto_click_checkin";//自动打卡

    public static final String CLICK_DISCOVER_ITEM = "click_discover_item";//点击发现功能
    /**
     * The status_ values use camel case after the prefix. Several of them, like this one, end in a
     * fixed suffix such as Page or OK.
     */
    public static final String STATUS_HOMEPAGE = "status_homePage";//点击发现tab页
    public static final String STATUS_ADD_STATUS_OK = "status_addStatusOK";//成功发布动态
    public static final String STATUS_SEND_PAGE = "status_sendPage";//进入添加动态的页面
    public static final String STATUS_SAVE_IMAGE_OK = "status_saveImageOK";//成功分享动态图片

    public static final String STATUS_VIEW_MESSAGE_CATE = "status_viewMessageCate";// 查看消息中Bing消息
    public static final String STATUS_VIEW_FRIEND_PAGE = "status_viewFriendPage";// 查看自己首页
    public static final String STATUS_VIEW_COMMENT_PAGE = "status_viewCommentPage";// 查看评论页
    public static final String STATUS_ADD_COMMENT_OK = "status_addCommentOK";// 成功发布评论
    /**
     * The field name and the value both read REOST/Reost. A search for a differently spelled word
     * will not find this constant.
     */
    public static final String STATUS_ADD_REOST_OK = "status_addReostOK";// 发布转发
    public static final String STATUS_ADD_INTERACT_OK = "status_addInteractOK";// 进行点赞、加油、应援操作后（仅对非用户自己动态的操作）
    /**
     * The field name spells ATTITUTE, but the value spells Attitude. Lookups must use the value's
     * spelling.
     */
    public static final String STATUS_ADD_ATTITUTE_OK = "status_addAttitudeOK";// 成功成为助威团成员

    /**
     * From here on the values are lower-case snake case, starting with a verb such as click_,
     * view_, finish_ or submit_.
     */
    public static final String CLICK_TO_GET_HEALTH_TASK = "click_to_get_health_task";// 领取任务按钮
    public static final String CLICK_BUTTONS_UNDER_BANNER = "click_buttons_under_banner";// BANNER下各个按钮
    public static final String SUBMIT_SPORT_PLAN_QUIZ = "submit_sport_plan_quiz";//运动计划 - 提交运动计划评测
    public static final String FINISH_SPORT_PLAN_SHARE = "finish_sport_plan_share";// 提交运动计划分享
    /**
     * The field name starts with CLICK_, but the value starts with view_. The name does not
     * predict the stored string.
     */
    public static final String CLICK_VIEW_HABIT_GAME = "view_habit_game";// 查看挑战详情
    public static final String FINISH_HABIT = "finish_habit";// 领取奖励

    /**
     * The four habit-detail values share click_habit_detail_ and differ only in the last word, one
     * per action on the detail screen.
     */
    public static final String CLICK_HABIT_DETAIL_FINISH = "click_habit_detail_finish";// 挑战奖励 在详情页点立即完成打卡
    public static final String CLICK_HABIT_DETAIL_RECORD = "click_habit_detail_record";// 挑战奖励 在详情页：如果点记录饮食
    public static final String CLICK_HABIT_DETAIL_SPORT = "click_habit_detail_sport";// 挑战奖励 在详情页：如果点记录运动
    public static final String CLICK_HABIT_DETAIL_GOODS = "click_habit_detail_goods";// 挑战奖励 在详情页：如果点减脂质量商品
    public static final String VIEW_STEP_STATISTICS = "view_step_statistics";//步数统计
    public static final String VIEW_STEP_TODAY = "view_step_today";// 步数图表
    public static final String VIEW_DISCOVER_FRIENDS = "view_discover_friends";//发现好友数
    public static final String CLICK_HABIT_RANKING_LIST = "click_habit_ranking_list";//进入挑战排行榜页面
    public static final String CLICK_CUSTOM_CALORIE_BUDGET = "click_custom_calorie_budget";//点击自定义热量预算
    public static final String CLICK_SHARE_STEP = "click_share_step";//点击分享步数

    public static final String CLICK_HOME_SPORT_PLAN = "click_home_sport_plan";//首页：点击我的运动计划
    public static final String CLICK_HOME_HABIT = "click_home_habit";//首页：点击做一次减脂挑战
    public static final String CLICK_HOME_FOOD_PLAN = "click_home_food_plan";//首页：点击我的饮食计划
    public static final String CLICK_HOME_BABY = "click_home_baby";//首页：点击宝宝档案
    public static final String CLICK_HOME_HEALTH_REPORT = "click_home_health_report";//点击健康报告
    public static final String VIEW_HEALTH_REPORT = "view_health_report";// 进入打印健康报告页面
    public static final String VIEW_HEALTH_TASK = "view_health_task";//进入健康任务

    /**
     * These three search values all start with finish_ and end in _search. The middle words tell
     * content, home food and record food searches apart.
     */
    public static final String FINISH_CONTENT_SEARCH = "finish_content_search";//成功搜索内容
    public static final String FINISH_HOME_FOOD_SEARCH = "finish_home_food_search";//首页搜索食物
    public static final String FINISH_RECORD_FOOD_SEARCH = "finish_record_food_search";//记录饮食时搜索食物
    public static final String CLICK_GROUP_LIST_PUNCH = "click_group_list_punch";//社群列表页面点击打卡
    public static final String CLICK_GROUP_DETAIL_PUNCH = "click_group_detail_punch";//社群详情页面点击打卡
    public static final String CLICK_PLUS_PUNCH = "click_plus_punch";//点击 + 按钮打卡
    public static final String CLICK_PLUS_FOOD_RECORD = "click_plus_food_record";//点击 + 按钮添加饮食记录
    public static final String CLICK_DAILY_GOOD = "click_daily_good";//印象页中点击「每日好物」

    public static final String CLICK_KNOWLEDGE_DETAIL = "click_knowledge_detail";

    public static final String VIEW_MEAL_PACKAGE_DETAIL = "view_meal_package_detail";//进入套餐详情

    public static final String FINISH_GOODS_COMMENT = "finish_goods_comment";//完成商品评价
    public static final String VIEW_GOODS_COMMENT = "view_goods_comment";
    public static final String FINISH_STORE_GOODS_SEARCH = "finish_store_goods_search";//使用搜索
    /**
     * Topics 1 through 7 each get a separate fixed literal. Covering another topic number means
     * adding another field, because no value here is built from a number.
     */
    public static final String CLICK_STORE_TOPIC_1 = "click_store_topic_1";
    public static final String CLICK_STORE_TOPIC_2 = "click_store_topic_2";
    public static final String CLICK_STORE_TOPIC_3 = "click_store_topic_3";
    public static final String CLICK_STORE_TOPIC_4 = "click_store_topic_4";
    public static final String CLICK_STORE_TOPIC_5 = "click_store_topic_5";
    public static final String CLICK_STORE_TOPIC_6 = "click_store_topic_6";
    public static final String CLICK_STORE_TOPIC_7 = "click_store_topic_7";

    public static final String CLICK_GOODS_SHARE = "click_goods_share";

    /**
     * The ad values come in click/show pairs for the same placement, such as click_food_search_ad
     * and show_food_search_ad.
     */
    public static final String CLICK_FOOD_SEARCH_AD = "click_food_search_ad";
    public static final String CLICK_FOOD_RECORD_AD = "click_food_record_ad";
    public static final String CLICK_FOOD_RECORD_TOP_AD = "click_food_record_top_ad";
    public static final String SHOW_FOOD_SEARCH_AD = "show_food_search_ad";
    public static final String SHOW_FOOD_RECORD_AD = "show_food_record_ad";
    public static final String SHOW_FOOD_RECORD_TOP_AD = "show_food_record_top_ad";
    /**
     * The field name reads RECORD_WEIGHT, but the value reads weight_record. The same swap applies
     * to the show value on the next line.
     */
    public static final String CLICK_RECORD_WEIGHT_AD = "click_weight_record_ad";
    public static final String SHOW_RECORD_WEIGHT_AD = "show_weight_record_ad";
    public static final String CLICK_ESTIMATE_WEIGHT_AD = "click_estimate_weight_ad";
    public static final String SHOW_ESTIMATE_WEIGHT_AD = "show_estimate_weight_ad";

    /**
     * These diet-sharing values use the tool_ prefix with camel case. Their field names start with
     * DIET_SHARE instead.
     */
    public static final String DIET_SHARE_BOOHEE = "tool_shareDietToStatus";
    public static final String DIET_SHARE_SNS = "tool_shareDietToSNS";
    public static final String DIET_SHARE_CLICK = "tool_clickShareDiet";

    /**
     * The launch and class-detail ad values follow the same click_/show_ and _ad pattern as the ad
     * group above.
     */
    public static final String CLICK_LAUNCH_AD = "click_launch_ad";
    public static final String SHOW_CLASS_DETAIL_AD = "show_class_detail_ad";

    /**
     * The last three values are plain click_ actions in snake case. Nothing in the class depends
     * on the order of declaration, so new fields can go anywhere.
     */
    public static final String CLICK_GIFT_FOR_NEW = "click_gift_for_new";// 点击新人大礼包
    public static final String CLICK_DISCOVER_EVENT = "click_discover_event";// 点击发现-赛事
    public static final String CLICK_HOT_BANNER = "click_hot_banner";// 点击精选BANNER


}
