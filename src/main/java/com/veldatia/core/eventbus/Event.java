/*
 * Declares only public static final String keys for user actions, with no methods or fields of its
 * own. Each key's prefix groups it by app area (home_, tool_, mine_, shop_, status_, bingo_,
 * other_) or by action kind (click_, view_, show_, finish_, submit_). Code refers to a constant by
 * name, but any text-based matching sees only the string value.
 */
package com.veldatia.core.eventbus;

import com.veldatia.core.util.BaseEvent;

/**
 * Every member is a compile-time constant, so javac copies each value into the classes that read
 * it. Editing a value here takes effect in those classes only after they are recompiled too.
 */
public class Event extends BaseEvent {

    // 首页
    public static final String HOME_HOMEPAGE = "home_homePage";
    // 首页
    public static final String HOME_PAGE = "bingo_homePage";
    // 点击日签图片进行查看
    public static final String HOME_OPEN_PICTURE = "bingo_openPicture";
    // 点击下载每日好图
    public static final String HOME_DOWN_PICTURE = "bingo_downloadPicture";

    // 记饮食
    public static final String TOOL_FOOD_AND_SPORT = "tool_foodandsport";
    // 记体重
    public static final String TOOL_WEIGHT_ENTER = "tool_weight";
    // 记录随堂测饮食
    public static final String TOOL_DAILYANALYZE = "tool_dailyanalyze";
    // 复制上一餐
    public static final String TOOL_FOODANDSPORT_COPY = "tool_foodandsport_copy";
    // 复制上一餐完成
    public static final String TOOL_FOODANDSPORT_COPYDONE = "tool_foodandsport_copydone";
    // 记饮食早餐
    public static final String tool_foodandsport_breakfast = "tool_foodandsport_breakfast";
    // 记饮食午餐
    public static final String tool_foodandsport_lunch = "tool_foodandsport_lunch";
    // 记饮食晚餐
    public static final String tool_foodandsport_dinner = "tool_foodandsport_dinner";
    // 记运动
    public static final String TOOL_FOODANDSPORT_SPORT = "tool_foodandsport_sport";
    // 运动搜索
    public static final String TOOL_FOODANDSPORT_SPORTSEARCH = "tool_foodandsport_sportsearch";
    // 记饮食加餐-早餐
    public static final String tool_foodandsport_extrabreakfastmeal = "tool_foodandsport_extrabreakfastmeal";
    // 记饮食加餐-午餐
    public static final String tool_foodandsport_extralunchmeal = "tool_foodandsport_extralunchmeal";
    // 记饮食加餐-晚餐
    public static final String tool_foodandsport_extradinnermeal = "tool_foodandsport_extradinnermeal";
    /**
     * 最爱吃的食物
     */
    public static final String tool_foodandsport_favoritefood = "tool_foodandsport_favoritefood";
    /*
     * 最爱tab
     */
    public static final String TOOL_FOODANDSPORT_FAVORITETAB = "tool_foodandsport_favoritetab";
    /*
     * 我的tab
     */
    public static final String TOOL_FOODANDSPORT_MINETAB = "tool_foodandsport_minetab";
    /*
     * 饮食记录-需要减少热量摄入
     */
    public static final String tool_foodandsport_barchart = "tool_foodandsport_barchart";
    /*
     * 记饮食详情
     */
    public static final String tool_foodandsport_fooddetail = "tool_foodandsport_fooddetail";
    /**
     * 我的食物-自定义
     */
    public static final String tool_myfood_mycustom = "tool_myfood_mycustom";
    /*
     * 我的食物-我的食物
     */
    public static final String tool_myfood_myupload = "tool_myfood_myupload";
    /**
     * 最爱食物
     */
    public static final String tool_myfood_myfavorite = "tool_myfood_myfavorite";
    /**
     * 我的食物-补充
     */
    public static final String tool_myfood_upload = "tool_myfood_upload";
    // 搜索食物
    public static final String tool_searchfood_assistadd = "tool_searchfood_assistadd";
    /**
     * Like most lowercase constants in this class, the name is spelled exactly as the value. A
     * text search for either one therefore finds both the declaration and any raw uses of the
     * string.
     */
    public static final String tool_searchfood_canceladd = "tool_searchfood_canceladd";
    /**
     * The search-food keys all share the tool_searchfood_ prefix, so a prefix match on that string
     * selects this whole group at once.
     */
    public static final String tool_searchfood_customfood = "tool_searchfood_customfood";
    /**
     * This key ends the tool_searchfood_ group; a new search-food key keeps that prefix if prefix
     * matching on the value is to include it.
     */
    public static final String tool_searchfood_scan = "tool_searchfood_scan";
    // 体重-添加照片
    public static final String tool_weight_addphoto = "tool_weight_addphoto";
    /**
     * 个人中心
     */
    public static final String mine_homePage = "mine_homePage";
    // 个人-我的头像
    public static final String MINE_ACCOUNT = "mine_clickAccount";
    // 个人-头部粉丝
    public static final String mine_clickFollowers = "mine_clickFollowers";
    // 个人-头部关注
    public static final String mine_clickFriends = "mine_clickFriends";
    // 个人-头部状态
    public static final String mine_clickStatus = "mine_clickStatus";
    // 个人-记录中-点击饮食
    public static final String mine_clickFood = "mine_clickFood";
    // 个人-全部模块打开
    public static final String MINE_ALL_RECORD_OK = "mine_allRecordOK";
    // 个人-点击喜欢
    public static final String MINE_CLICKNICE = "mine_clickNice";
    // 个人-点击排行
    public static final String MINE_RANK = "mine_clickRank";
    // 个人-点击健康报告
    public static final String MINE_CLICKHEALTHREPORT = "mine_clickHealthReport";
    // 个人-点击收藏
    public static final String MINE_FAVORITE = "mine_clickFavorite";
    // 个人-点击设置
    public static final String mine_clickSetting = "mine_clickSetting";
    // 个人-清除缓存
    public static final String MINE_CLEAR_CACHE = "mine_clickClearCache";
    /**
     * From here on, the click_ keys name the action first and its target after it. For example,
     * click_plus_food_record splits into the verb click and the target plus_food_record.
     */
    public static final String CLICK_HOT_BANNER = "click_hot_banner";
    /**
     * This value shares the click_plus_ stem with the line below. A match on click_plus_ therefore
     * covers both keys.
     */
    public static final String CLICK_PLUS_PUNCH = "click_plus_punch";
    /**
     * The value repeats the name in lowercase, as the uppercase click_ constants around it also
     * do.
     */
    public static final String CLICK_PLUS_FOOD_RECORD = "click_plus_food_record";

    // 点击 每日好物
    public static final String CLICK_DAILY_GOOD = "click_daily_good";
    /**
     * The view_ keys use the same verb-then-target pattern as the click_ keys. Here the pattern is
     * view followed by health_task.
     */
    public static final String VIEW_HEALTH_TASK = "view_health_task";
    public static final String CLICK_TO_GET_HEALTH_TASK = "click_to_get_health_task";
    /**
     * This share key and the two step views below all carry step in their value, but they have
     * different verb prefixes.
     */
    public static final String CLICK_SHARE_STEP = "click_share_step";
    public static final String VIEW_STEP_TODAY = "view_step_today";
    /**
     * Together with view_step_today, this key differs only after the view_step_ stem.
     */
    public static final String VIEW_STEP_STATISTICS = "view_step_statistics";
    // 点击 添加全部好友
    public static final String CLICK_ADD_ALL_FRIENDS = "click_add_all_friends";
    // 点击 添加 推荐好友
    public static final String CLICK_ADD_RECOMMENDED_FRIEND = "click_add_recommended_friend";
    /**
     * The name and value diverge here. Code writes AUTO_CHECK_IN_DAILY, while the string itself is
     * auto_click_checkin, so anything that matches on text must use the value.
     */
    public static final String AUTO_CHECK_IN_DAILY = "auto_click_checkin";
    /**
     * This value has the same view_health_ stem as view_health_task above. A prefix match on
     * view_health_ would catch both.
     */
    public static final String VIEW_HEALTH_REPORT = "view_health_report";
    /**
     * The value repeats the constant name in lowercase, like the click_ and view_ keys around it.
     */
    public static final String VIEW_DISCOVER_FRIENDS = "view_discover_friends";

    // 群相关
    // 点击 分站 群动态中的打卡按钮
    public static final String CLICK_GROUP_LIST_PUNCH = "click_group_list_punch";
    // 点击 具体 群详情界面 的打卡按钮
    public static final String CLICK_GROUP_DETAIL_PUNCH = "click_group_detail_punch";

    //周边好物榜 商品详情
    public static final String CLICK_GOODS_SHARE = "click_goods_share";
    /**
     * This key and the one below form a finish_/view_ pair for the same target, goods_comment.
     */
    public static final String FINISH_GOODS_COMMENT = "finish_goods_comment";
    /**
     * This value has the same shape as finish_goods_comment; only the verb prefix differs.
     */
    public static final String VIEW_GOODS_COMMENT = "view_goods_comment";

    // 热门 中 分站 store_topic
    public static final String CLICK_STORE_TOPIC_1 = "click_store_topic_1";
    /**
     * The seven store-topic keys differ only in their trailing digit, 1 to 7. Nothing here builds
     * the string from an index, so an eighth slot needs its own constant.
     */
    public static final String CLICK_STORE_TOPIC_2 = "click_store_topic_2";
    public static final String CLICK_STORE_TOPIC_3 = "click_store_topic_3";
    public static final String CLICK_STORE_TOPIC_4 = "click_store_topic_4";
    public static final String CLICK_STORE_TOPIC_5 = "click_store_topic_5";
    public static final String CLICK_STORE_TOPIC_6 = "click_store_topic_6";
    /**
     * This is the highest numbered slot. Code that picks a key from a position must keep that
     * position within 1 to 7.
     */
    public static final String CLICK_STORE_TOPIC_7 = "click_store_topic_7";

    //习惯相关
    //习惯打卡
    public static final String FINISH_HABIT = "finish_habit";
    //查看习惯游戏
    public static final String CLICK_VIEW_HABIT_GAME = "view_habit_game";
    //习惯详情-查看饮食记录/推荐菜谱/记饮食
    public static final String CLICK_HABIT_DETAIL_RECORD = "click_habit_detail_record";
    //习惯详情-完成习惯
    public static final String CLICK_HABIT_DETAIL_FINISH = "click_habit_detail_finish";
    //习惯详情-查看运动康复/记运动
    public static final String CLICK_HABIT_DETAIL_SPORT = "click_habit_detail_sport";
    //习惯详情-查看商城好物/推荐商品-商品点击
    public static final String CLICK_HABIT_DETAIL_GOODS = "click_habit_detail_goods";
    //习惯排行榜列表-个人
    public static final String CLICK_HABIT_RANKING_LIST = "click_habit_ranking_list";

    // 首页 快捷入口
    public static final String click_home_sleep = "click_home_sleep";
    /**
     * The home shortcut keys mix two naming styles: lowercase names equal to their values, and
     * uppercase names such as CLICK_HOME_BABY. Every value is still lowercase click_home_ followed
     * by the target.
     */
    public static final String click_home_mc = "click_home_mc";
    public static final String click_home_weight = "click_home_weight";
    /**
     * This is one of the uppercase names in the group, yet its value keeps the lowercase
     * click_home_ form.
     */
    public static final String CLICK_HOME_BABY = "click_home_baby";
    public static final String click_home_girth = "click_home_girth";
    /**
     * This key is the last of the click_home_ group; a prefix match on that stem selects all six
     * entries.
     */
    public static final String CLICK_HOME_HABIT = "click_home_habit";

    //播放安睡专用曲
    public static final String PLAY_SLEEP_MUSIC = "play_sleep_music";

    // 其它
    // 点击首页的搜索入口进入搜索
    public static final String CLICK_SEARCH_ENTRANCE = "other_clickSearch";
    // 点击首页的加号
    public static final String OTHER_CLICKPLUS = "other_clickPlus";
    // 点击体重加号
    public static final String OTHER_CLICKPLUSWEIGHT = "other_clickPlusWeight";
    // 点击运动加号
    public static final String OTHER_CLICKPLUSSPORT = "other_clickPlusSport";
    // 点击广播加号
    public static final String OTHER_CLICKPLUSPOST = "other_clickPlusPost";
    // 接收到提醒消息
    public static final String OTHER_RECEIVEREMIND = "other_receiveRemind";
    // 点击提醒消息
    public static final String OTHER_CLICKREMIND = "other_clickRemind";
    // 点击广播消息卡片查看内容
    public static final String OTHER_VIEWBROADCASTSCONTENT = "other_viewBroadcastsContent";

    // 商城
    // 商城首页
    public static final String SHOP_HOMEPAGE = "shop_homePage";
    // 查看商品详情页面
    public static final String SHOP_VIEW_PRODUCT_DETAIL_PAGE = "shop_viewProductDetialPage";
    // 点击产品服务
    public static final String SHOP_CLICKPRODUCTSERVICE = "shop_clickProductService";
    // 点击更多评论
    public static final String SHOP_CLICKMORECOMMENTS = "shop_clickMoreComments";
    // 点击立即购买
    public static final String SHOP_CLICKQUICKBUY = "shop_clickQuickBuy";
    // 点击订单提交
    public static final String SHOP_CLICK_SUBMITORDER = "shop_clickSubmitOrder";
    // 点击订单支付
    public static final String SHOP_CLICK_PAYMENT = "shop_clickPayment";
    // 点击购物车
    public static final String SHOP_CLICK_CART = "shop_clickCart";
    //点击商城首页大图
    public static final String shop_clickBigBanner = "shop_clickBigBanner";

    // 微动
    // 微动首页
    public static final String STATUS_HOMEPAGE = "status_homePage";
    // 查看关注页面
    public static final String STATUS_VIEW_FRIEND_PAGE = "status_viewFriendPage";
    // 查看消息分类
    public static final String STATUS_VIEW_MESSAGE_CATE = "status_viewMessageCate";
    // 查看评论页面
    public static final String STATUS_VIEW_COMMENT_PAGE = "status_viewCommentPage";
    // 发布页面
    public static final String STATUS_SEND_PAGE = "status_sendPage";
    // 添加赞
    public static final String STATUS_ADD_ATTITUTE_OK = "status_addAttitudeOK";
    // 添加评论
    public static final String STATUS_ADD_COMMENT_OK = "status_addCommentOK";
    // 添加互动
    public static final String STATUS_ADD_INTERACT_OK = "status_addInteractOK";
    // 添加状态
    public static final String STATUS_ADD_STATUS_OK = "status_addStatusOK";
    // 保存图片
    public static final String STATUS_SAVE_IMAGE_OK = "status_saveImageOK";
    // 添加转发
    public static final String STATUS_ADD_REOST_OK = "status_addReostOK";

    /**
     * This is a finish_ key with no area prefix, so a prefix match on an area such as tool_ does
     * not include it.
     */
    public static final String finish_bind_scale = "finish_bind_scale";

    /**
     * This key and finish_weight_record further down differ only in the _scale suffix. A match on
     * the prefix finish_weight_record would therefore catch both.
     */
    public static final String finish_weight_record_scale = "finish_weight_record_scale";

    // Bingo 运动课相关
    // 查看日历页面
    public static final String bingo_viewScalsePage = "bingo_viewScalsePage";
    // 点击日历某一天饮食
    public static final String bingo_clickDateDiet = "bingo_clickDateDiet";
    // 查看某一节运动课页面
    public static final String bingo_viewCourseDetail = "bingo_viewCourseDetail";
    // 点击某一节运动课下载
    public static final String bingo_clickCourseDownload = "bingo_clickCourseDownload";
    // 查看已下载列表
    public static final String bingo_viewDownloadList = "bingo_viewDownloadList";
    // 记录某一节运动课完成
    public static final String bingo_checkSportCourse = "bingo_checkSportCourse";
    // 取消记录某一节运动课完成
    public static final String bingo_uncheckSportCourse = "bingo_uncheckSportCourse";
    // 查看某一节背诵文档
    public static final String BINGO_VIEWCOURSEDOC = "bingo_viewCourseDoc";
    // 查看某一节历史课程列表
    public static final String BINGO_VIEWCOURSEHISTORY = "bingo_viewCourseHistory";
    // 查看本课程统计
    public static final String BINGO_VIEWCOURSESTAT = "bingo_viewCourseStat";
    // 查看分享课程统计
    public static final String BINGO_SHARECOURSESTAT = "bingo_shareCourseStat";
    // 点击切换课程
    public static final String BINGO_CLICKCHANGECOURSE = "bingo_clickChangeCourse";
    // 点击分享某一天的图片
    public static final String bingo_sharePicture = "bingo_sharePicture";
    // 点击切换饮食
    public static final String bingo_clickChangeDiet = "bingo_clickChangeDiet";
    // 点击复制饮食
    public static final String bingo_clickCopyDiet = "bingo_clickCopyDiet";
    // 点击每日签到
    public static final String CLICK_BINGO_DAY_CHECK_IN = "bingo_clickCheckin";
    /**
     * 分享饮食动态
     */
    public static final String DIET_SHARE_BOOHEE = "tool_shareDietToStatus";
    /**
     * This pairs with the constant above. Both values begin tool_shareDietTo and differ only in
     * the target suffix, Status or SNS.
     */
    public static final String DIET_SHARE_SNS = "tool_shareDietToSNS";
    /**
     * Ad keys come in show_/click_ pairs that share the text after the prefix. For example,
     * show_food_record_ad pairs with click_food_record_ad, so relating the two counts relies on
     * that shared suffix.
     */
    public static final String SHOW_FOOD_RECORD_AD = "show_food_record_ad";
    public static final String CLICK_FOOD_RECORD_AD = "click_food_record_ad";
    /**
     * The estimate-weight pair follows the same show_/click_ shape as the food-record pair above
     * it.
     */
    public static final String SHOW_ESTIMATE_WEIGHT_AD = "show_estimate_weight_ad";
    public static final String CLICK_ESTIMATE_WEIGHT_AD = "click_estimate_weight_ad";
    /**
     * In the name, RECORD comes before WEIGHT, but the value reads click_weight_record_ad. Text
     * searches must use the value's word order.
     */
    public static final String CLICK_RECORD_WEIGHT_AD = "click_weight_record_ad";
    /**
     * Among the ad keys here, this one has no click_ partner with a matching suffix.
     */
    public static final String SHOW_CLASS_DETAIL_AD = "show_class_detail_ad";
    /**
     * This value contains no _ad suffix, so a suffix match on _ad skips it even though it sits
     * among the ad keys.
     */
    public static final String CLICK_KNOWLEDGE_DETAIL = "click_knowledge_detail";
    /**
     * This key stands alone with the click_ prefix and the _ad suffix.
     */
    public static final String CLICK_LAUNCH_AD = "click_launch_ad";
    /**
     * The food-record top-ad pair differs from the plain food-record pair only in _top_ before ad.
     */
    public static final String SHOW_FOOD_RECORD_TOP_AD = "show_food_record_top_ad";
    public static final String CLICK_FOOD_RECORD_TOP_AD = "click_food_record_top_ad";
    /**
     * This is the last ad key; its value follows the click_<place>_ad form.
     */
    public static final String CLICK_FOOD_SEARCH_AD = "click_food_search_ad";

    //饮食记录
    public static final String finish_food_record = "finish_food_record";
    /**
     * The four finish_*_record keys differ only in the middle word: food, sport, weight or girth.
     */
    public static final String finish_sport_record = "finish_sport_record";
    public static final String finish_weight_record = "finish_weight_record";
    public static final String finish_girth_record = "finish_girth_record";
    /**
     * This value is camelCase (tool_recordOK), unlike the snake_case finish_ keys around it, so
     * matching must respect its letter case.
     */
    public static final String tool_recordOK = "tool_recordOK";
    /**
     * The three view_weight_ keys differ only in their last word: curve, progress or calendar.
     */
    public static final String view_weight_curve = "view_weight_curve";
    public static final String view_weight_progress = "view_weight_progress";
    public static final String view_weight_calendar = "view_weight_calendar";
    public static final String view_food_plan = "view_food_plan";
    /**
     * This uppercase name maps to the same words in lowercase snake case.
     */
    public static final String VIEW_MEAL_PACKAGE_DETAIL = "view_meal_package_detail";
    /**
     * This key and view_sport_plan_new below form a finish_/view_ pair that shares the
     * sport_plan_new target.
     */
    public static final String finish_sport_plan_new = "finish_sport_plan_new";
    public static final String view_sport_plan_new = "view_sport_plan_new";
    /**
     * Here submit_ is the verb prefix, which no other key in this class uses.
     */
    public static final String SUBMIT_SPORT_PLAN_QUIZ = "submit_sport_plan_quiz";
    /**
     * The share action on the sport plan uses finish_ as its verb, as the surrounding record keys
     * do.
     */
    public static final String FINISH_SPORT_PLAN_SHARE = "finish_sport_plan_share";

    /**
     * The four search keys share the finish_ prefix and the _search suffix; only the middle part
     * names where the search ran.
     */
    public static final String FINISH_HOME_FOOD_SEARCH = "finish_home_food_search";
    public static final String FINISH_RECORD_FOOD_SEARCH = "finish_record_food_search";
    public static final String FINISH_STORE_GOODS_SEARCH = "finish_store_goods_search";
    /**
     * The content search is the last key. A new search key keeps the finish_ and _search form if
     * suffix matching on _search is to include it.
     */
    public static final String FINISH_CONTENT_SEARCH = "finish_content_search";

}
