/*
 * Defines the string keys that the rest of the program can pass around as event names; most values
 * follow the form area_action, with a lowercase area such as mine, other, status, home, tool,
 * bingo, challenge, discovery, service, club or shop before the underscore. Every member is a
 * public static final String set from a literal, so the class holds no mutable state and no
 * behavior. Each value is a compile-time constant that the Java compiler copies into any class
 * reading it, so changing a value only reaches callers once they are recompiled. Several
 * differently named constants share one value, and anything matching on the string cannot tell
 * those apart.
 */
package com.veldatia.utility;

/**
 * Only static constants are declared, so an instance would carry nothing; callers read the fields
 * through the class name.
 */
public class Event {
    /**
     * Names and values do not always share case style or prefix, so the quoted value is the key
     * anything comparing or recording the event will see, not the Java identifier.
     */
    public static final String mine_clickSetting = "mine_clickSetting";
    public static final String other_clickSearchContent = "other_clickSearchContent";
    public static final String other_clickSearchTopic = "other_clickSearchTopic";
    public static final String STATUS_VIEW_FRIEND_PAGE = "status_viewFriendPage";
    public static final String HOME_CLICK_SEARCH_FOOD = "home_clickSearchFood";
    public static final String TOOL_VIEW_SPORT_DETAIL_PAGE = "tool_viewSportDetialPage";
    public static final String tool_clickMC = "tool_clickMC";
    /**
     * These four values are the only ones here without a lowercase area prefix and underscore, so
     * code that splits a key on the first underscore to find its area gets no separator for them.
     */
    public static final String AndroidNetworkError = "AndroidNetworkError";
    public static final String AndroidNoConnectionError = "AndroidNoConnectionError";
    public static final String AndroidServerError = "AndroidServerError";
    public static final String AndroidTimeoutError = "AndroidTimeoutError";
    /**
     * The HOME_ name carries a bingo_ value, and the same holds for HOME_OPEN_PICTURE,
     * HOME_CONSULTOR and the other HOME_ constants below whose value starts with bingo_. Grouping
     * by value prefix puts them under bingo, not home.
     */
    public static final String HOME_CHECK_IN_CLICK = "bingo_clickCheckin";
    public static final String bingo_clickTmDiet = "bingo_clickTmDiet";
    public static final String HOME_OPEN_PICTURE = "bingo_openPicture";
    public static final String challenge_clickItem = "challenge_clickItem";
    public static final String challenge_viewDetails = "challenge_viewDetails";
    public static final String discovery_clickItemPage = "discovery_clickItemPage";
    /**
     * Holds the same string as HOME_CLICK_HEAD_IMAGE further down, so either constant yields an
     * identical key.
     */
    public static final String HOME_CLICKHEADIMAGE = "home_clickHeadImage";
    public static final String HOME_CLICK_SCHOOL = "home_clickSchool";
    public static final String HOME_CONSULTOR = "bingo_clickConversations";
    public static final String MINE_CLICKFRIENDPAGE = "mine_clickFriendPage";
    public static final String MINE_CLICKGIFTCOUPONS = "mine_clickGiftCoupons";
    public static final String MINE_CLICKMYTIMELINE = "mine_clickMyTimeline";
    public static final String MINE_CLICKORDERPAGE = "mine_clickOrderPage";
    public static final String MINE_VIEW_DIAMOND_BANK_PAGE = "mine_viewDiamondBankPage";
    public static final String MINE_VIEW_REMIND_LIST_PAGE = "mine_viewRemindListPage";
    public static final String OTHER_CLICKALERTPAGE = "other_clickAlertPage";
    public static final String OTHER_CLICKAPNPAGE = "other_clickApnPage";
    public static final String OTHER_CLICKMSGPAGE = "other_clickMsgPage";
    public static final String OTHER_CLICKMYPAGE = "other_clickMyPage";
    /**
     * Equal to other_receiveRemind below. Java interns equal string literals, so both fields refer
     * to one String object and compare equal even with ==.
     */
    public static final String OTHER_RECEIVEREMIND = "other_receiveRemind";
    public static final String OTHER_VIEWBROADCASTSCONTENT = "other_viewBroadcastsContent";
    public static final String OTHER_VIEWBROADCASTSLIST = "other_viewBroadcastsList";
    public static final String SERVICE_HOME_PAGE = "service_homePage";
    public static final String status_clickBlock = "status_clickBlock";
    public static final String STATUS_HOMEPAGE = "status_homePage";
    public static final String STATUS_VIEW_COMMENT_PAGE = "status_viewCommentPage";
    public static final String STATUS_VIEW_FLIP_CONTENT = "status_viewFlipContent";
    /**
     * Keep the value character for character as written; any consumer matching on it must use this
     * exact spelling, not one rebuilt from the identifier.
     */
    public static final String ohter_clickSearchUser = "ohter_clickSearchUser";
    public static final String HOME_HOMEPAGE = "home_homePage";
    public static final String MINE_ACCOUNT = "mine_clickAccount";
    public static final String CLUB_VIEW_HOT_STATUS = "club_viewHotStatus";
    public static final String HOME_CLICK_SUCCESS_STORY = "home_clickSuccessStory";
    /**
     * These tool_ values are short single words rather than the camelCase action form, so they are
     * separate keys from longer ones such as tool_clickWeight that read alike.
     */
    public static final String TOOL_WEIGHT_ENTER = "tool_weight";
    public static final String TOOL_PERIED = "tool_period";
    public static final String TOOL_GRIRTH = "tool_girth";
    public static final String TOOL_VIEW_FOOD_HOME_PAGE = "tool_viewFoodHomePage";
    public static final String TOOL_VIEW_CATE_LIST_PAGE = "tool_viewFoodCateListPage";
    public static final String TOOL_VIEW_FOOD_CATE_PAGE = "tool_viewFoodCatePage";
    public static final String TOOL_VIEW_FOOD_DETAIL_PAGE = "tool_viewFoodDetialPage";
    public static final String TOOL_VIEW_RECIPE_CATE_LIST_PAGE = "tool_viewRecipeCateListPage";
    public static final String TOOL_VIEW_RECIPE_CATE_PAGE = "tool_viewRecipeCatePage";
    public static final String TOOL_VIEW_SPORT_HOME_PAGE = "tool_viewSportHomePage";
    /**
     * Values in this run are all lowercase, and some extend one another: tool_foodandsport is a
     * prefix of the tool_foodandsport_ keys below, and tool_dailyanalyze of
     * tool_dailyanalyze_share. Prefix matching on these strings would therefore also catch the
     * longer keys.
     */
    public static final String TOOL_SEARCH_FOOD = "tool_searchfood";
    public static final String TOOL_FOOD_AND_SPORT = "tool_foodandsport";
    public static final String TOOL_WEIGHT_QUICKRECORD = "tool_quickweight";
    public static final String TOOL_SEARCH_SPORT = "tool_searchSport";
    public static final String TOOL_MY_FOOD = "tool_myfood";
    /**
     * The plan_ area appears only in this value.
     */
    public static final String PLAN_FOOD_QUICKRECORD = "plan_food_quickrecord";
    public static final String TOOL_QUICK_GIRTH = "tool_quickgirth";
    public static final String TOOL_DAILYANALYZE = "tool_dailyanalyze";
    public static final String HOME_DOWN_PICTURE = "bingo_downloadPicture";
    public static final String STATUS_VIEW_GROUP_HOME_PAGE = "status_viewGroupHomePage";
    public static final String STATUS_UPLOAD_IMAGE_FAILUE = "status_uploadImageFailure";
    /**
     * Equal to other_clickRemind below, so both constants name the same key.
     */
    public static final String OTHER_CLICKREMIND = "other_clickRemind";
    public static final String HOME_CLICKCHCEKIN = "home_clickChcekIn";
    public static final String HOME_CLICK_MORE_TOPIC = "home_clickMoreTopic";
    public static final String HOME_CLICK_THIN_PLAN = "home_clickThinPlan";
    /**
     * Both this constant and HOME_CLICK_RECOMMEND_AD on the next line hold home_clickRecommendAd.
     * An event recorded under one cannot be distinguished from the other by its value.
     */
    public static final String HOME_CLICK_RECOMMEND_USER = "home_clickRecommendAd";
    public static final String HOME_CLICK_RECOMMEND_AD = "home_clickRecommendAd";
    public static final String HOME_CLICK_HEAD_IMAGE = "home_clickHeadImage";
    public static final String HOME_CLICK_TOPIC = "home_clickTopic";
    public static final String MINE_REDEEM = "mine_clickRedeem";
    public static final String MINE_FAVORITE = "mine_clickFavorite";
    /**
     * Several mine_ values here end in OK; tool_ keys further down with the same endings, such as
     * tool_updateMcRecordOK, are distinct strings, so the mine_ and tool_ keys never match each
     * other.
     */
    public static final String MINE_UPDATE_MC_RECORD_OK = "mine_updateMcRecordOK";
    public static final String MINE_ALL_RECORD_OK = "mine_allRecordOK";
    public static final String MINE_ADD_RECORD_OK = "mine_addRecordOK";
    public static final String MINE_ADD_DIET_RECORD_OK = "mine_addDietRecordOK";
    public static final String MINE_ADD_WEIGHT_RECORD_OK = "mine_addWeightRecordOK";
    /**
     * Copy this value exactly as written when matching on it elsewhere; it is not derived from the
     * constant name.
     */
    public static final String MINE_ADD_SPORT_RECORD_OK = "mine_addSpotrRecordOK";
    public static final String MINE_ADD_OTHER_RECORD_OK = "mine_addOtherRecordOK";
    public static final String MINE_CLICK_SHARE = "mine_clickShare";
    public static final String MINE_ADD_SHARE_OK = "mine_addShareOK";
    public static final String MINE_CLEAR_CACHE = "mine_clickClearCache";
    public static final String MINE_CLICK_CLOSE_ALARM_BUTTON = "mine_clickCloseAlarmButton";
    public static final String MINE_VIEW_CLIENT_SERVICE_PAGE = "mine_viewClientServicePage";
    public static final String MINE_VIEW_BROADCASTS_LIST_PAGE = "mine_viewBroadcastsListPage";
    public static final String MINE_VIEW_BROADCASTS_DETAIL_PAGE = "mine_viewBroadcastsDetialPage";
    public static final String MINE_RANK = "mine_clickRank";
    public static final String MINE_CLICKCARTPAGE = "mine_clickCartPage";
    public static final String MINE_CLICKADDRESSPAGE = "mine_clickAddressPage";
    public static final String MINE_CLICKFINEFRIEND = "mine_clickFineFriend";
    public static final String MINE_CLICKHEALTHREPORT = "mine_clickHealthReport";
    public static final String MINE_CLICKSYNCDATA = "mine_clickSyncData";
    public static final String MINE_CLICKTHINPLAN = "mine_clickThinPlan";
    /**
     * service_ and shop_ values sit between mine_ and status_ keys; ordering in the class has no
     * effect, since nothing here iterates the fields.
     */
    public static final String SERVICE_CLICK_BUY_RECIPE = "service_clickBuyRecipe";
    public static final String SHOP_CLICK_BUY = "shop_clickBuy";
    public static final String STATUS_VIEW_USER_PAGE = "status_viewUserPage";
    public static final String STATUS_ADD_COMMENT_OK = "status_addCommentOK";
    public static final String STATUS_VIEW_MESSAGE_LST = "status_viewMessageList";
    public static final String STATUS_ADD_INTERACT_OK = "status_addInteractOK";
    public static final String STATUS_SEND_PAGE = "status_sendPage";
    public static final String STATUS_ADD_STATUS_OK = "status_addStatusOK";
    /**
     * As with the other status_ values, the literal rather than the identifier is the key, so keep
     * the two as they are when editing.
     */
    public static final String STATUS_ADD_REOST_OK = "status_addReostOK";
    public static final String STATUS_ADD_ATTITUTE_OK = "status_addAttitudeOK";
    public static final String STATUS_ADD_SHARE_OK = "status_addShareOK";
    public static final String STATUS_SAVE_IMAGE_OK = "status_saveImageOK";
    public static final String TOOL_DAILYANALYZE_SHARE = "tool_dailyanalyze_share";
    public static final String TOOL_DAILYANALYZE_ASK = "tool_dailyanalyze_ask";
    public static final String STATUS_VIEW_GROUP_STATUS_PAGE = "status_viewGroupStatusPage";
    public static final String STATUS_VIEW_GROUP_INTRODUCE_PAGE = "status_viewGroupIntroducePage";
    public static final String STATUS_VIEW_FIND_FRIEND_PAGE = "status_viewFindFriendPage";
    /**
     * Lowercase identifiers from here on map to status_ values in camelCase. The identifier and
     * the value do not share a spelling, for example status_top_pic maps to status_clickTopPic.
     */
    public static final String stauts_click_topic = "status_clickTopic";
    public static final String status_click_more_topic = "status_clickMoreTopic";
    public static final String status_top_pic = "status_clickTopPic";
    public static final String status_click_small_ad = "status_clickSmallPic";
    /**
     * Each HOME_ name in this run carries a bingo_click value.
     */
    public static final String HOME_SPORT_PLAN = "bingo_clickExercise";
    public static final String HOME_TIPS = "bingo_clickTips";
    public static final String HOME_DIET_PLAN = "bingo_clickDiet";
    public static final String HOME_WEIGHT_RECORD = "bingo_clickWeightRecord";
    public static final String HOME_DUSHOU = "bingo_clickEvent";
    /**
     * This value has its own prefix before the underscore, so grouping by the text before the
     * first underscore places it outside status.
     */
    public static final String ststus_viewRedeemPage = "ststus_viewRedeemPage";
    public static final String status_friendTimeline = "status_friendTimeline";
    public static final String status_hotTimeline = "status_hotTimeline";
    public static final String status_favoritePage = "status_favoritePage";
    public static final String status_imPage = "status_imPage";
    public static final String status_client_story = "status_clientStory";
    public static final String status_viewCheckinPage = "status_viewCheckinPage";
    /**
     * From here the identifiers equal their values, so for this run the field name can be read as
     * the key.
     */
    public static final String status_betHome = "status_betHome";
    public static final String status_clickCheckin = "status_clickCheckin";
    public static final String status_clickTopContent = "status_clickTopContent";
    public static final String status_clickMoreContent = "status_clickMoreContent";
    public static final String status_clickTopShop = "status_clickTopShop";
    public static final String status_clickTopStory = "status_clickTopStory";
    public static final String status_clickCategoryItem = "status_clickCategoryItem";
    public static final String status_clickCategoryBanner = "status_clickCategoryBanner";
    public static final String status_clickCategoryMore = "status_clickCategoryMore";
    public static final String status_todayContent = "status_todayContent";
    public static final String other_clickSearch = "other_clickSearch";
    /**
     * Duplicates of OTHER_CLICKREMIND and OTHER_RECEIVEREMIND above. Removing one pair while the
     * other is still referenced leaves the key itself unchanged.
     */
    public static final String other_clickRemind = "other_clickRemind";
    public static final String other_receiveRemind = "other_receiveRemind";
    /**
     * challenge_ keys are split between this run and challenge_clickItem and challenge_viewDetails
     * near the top of the class.
     */
    public static final String challenge_clickMore = "challenge_clickMore";
    public static final String challenge_viewCheckRank = "challenge_viewCheckRank";
    public static final String challenge_clickCheckDiamond = "challenge_clickCheckDiamond";
    public static final String challenge_clickWalkDiamond = "challenge_clickWalkDiamond";
    public static final String challenge_viewWalkStatus = "challenge_viewWalkStatus";
    public static final String challenge_clickCheckShare = "challenge_clickCheckShare";
    public static final String challenge_clickCheckComment = "challenge_clickCheckComment";
    public static final String discovery_clickMoreItem = "discovery_clickMoreItem";
    public static final String discovery_homePage = "discovery_homePage";
    /**
     * club_ keys, plus CLUB_VIEW_HOT_STATUS declared earlier.
     */
    public static final String CLUB_VIEW_EVENT = "club_viewEvent";
    public static final String CLUB_VIEW_STATUS = "club_viewStatus";
    public static final String CLUB_VIEW_USERS = "club_viewUsers";
    public static final String CLUB_VIEW_KNOWLEAGE = "club_viewKnowleage";
    public static final String CLUB_CLICK_CLUB = "club_clickClub";
    /**
     * bingo_ keys for sport course and picture actions, alongside the bingo_ values given to HOME_
     * names elsewhere.
     */
    public static final String bingo_shareSportCourse = "bingo_shareSportCourse";
    public static final String bingo_shareHistorySportCourse = "bingo_shareHistorySportCourse";
    public static final String bingo_viewSportCourse = "bingo_viewSportCourse";
    public static final String bingo_viewNextSportCourse = "bingo_viewNextSportCourse";
    public static final String bingo_viewHistorySportCourse = "bingo_viewHistorySportCourse";
    public static final String bingo_checkSportCourse = "bingo_checkSportCourse";
    public static final String bingo_uncheckSportCourse = "bingo_uncheckSportCourse";
    public static final String bingo_playSportCourseVideo = "bingo_playSportCourseVideo";
    public static final String bingo_sharePicture = "bingo_sharePicture";
    public static final String bingo_set_wallPaper = "bingo_setWallpaper";
    /**
     * SHOP_HOMEPAGE yields shop_homePage. HOME_PAGE, HOME_CHECK_IN and HOME_DIAMOND below resolve
     * to bingo_ values, not home_ ones.
     */
    public static final String SHOP_HOMEPAGE = "shop_homePage";
    public static final String SERVICE_VIEW_SMART_PAGE = "service_viewSmartPage";
    public static final String SERVICE_CLICK_BUY_SMART = "service_clickBuySmart";
    public static final String SERVICE_VIEWs_RECIPE_PAGE = "service_viewRecipePage";
    public static final String HOME_PAGE = "bingo_homePage";
    public static final String HOME_CHECK_IN = "bingo_viewCheckinPage";
    public static final String HOME_DIAMOND = "bingo_viewRedeemPage";
    /**
     * Each value here extends tool_foodandsport with one more segment after an underscore, giving
     * keys with two underscores.
     */
    public static final String TOOL_FOODANDSPORT_ENTER = "tool_foodandsport_enter";
    public static final String TOOL_FOODANDSPORT_MINETAB = "tool_foodandsport_minetab";
    public static final String TOOL_FOODANDSPORT_FAVORITETAB = "tool_foodandsport_favoritetab";
    public static final String TOOL_FOODANDSPORT_ABSTRACT = "tool_foodandsport_abstract";
    public static final String TOOL_FOODANDSPORT_SPORTSEARCH = "tool_foodandsport_sportsearch";
    public static final String TOOL_FOODANDSPORT_SPORT = "tool_foodandsport_sport";
    public static final String TOOL_FOODANDSPORT_ADDFOOD = "tool_foodandsport_addfood";
    public static final String TOOL_FOODANDSPORT_COPY = "tool_foodandsport_copy";
    public static final String TOOL_FOODANDSPORT_ABSTRACTSHARE = "tool_foodandsport_abstractshare";
    public static final String TOOL_FOODANDSPORT_COPYDONE = "tool_foodandsport_copydone";
    /**
     * Lowercase identifiers equal to their values; each key has a tool_ area, a sub-screen such as
     * searchfood, myfood or weight, and an action.
     */
    public static final String tool_searchfood_assistadd = "tool_searchfood_assistadd";
    public static final String tool_searchfood_canceladd = "tool_searchfood_canceladd";
    public static final String tool_searchfood_customfood = "tool_searchfood_customfood";
    public static final String tool_searchfood_scan = "tool_searchfood_scan";
    public static final String tool_myfood_myupload = "tool_myfood_myupload";
    public static final String tool_myfood_myfavorite = "tool_myfood_myfavorite";
    public static final String tool_myfood_mycustom = "tool_myfood_mycustom";
    public static final String tool_myfood_upload = "tool_myfood_upload";
    public static final String tool_weight_addphoto = "tool_weight_addphoto";
    public static final String tool_weight_deletephoto = "tool_weight_deletephoto";
    public static final String tool_weight_rotate = "tool_weight_rotate";
    public static final String tool_weight_curve = "tool_weight_curve";
    public static final String tool_weight_curveweek = "tool_weight_curveweek";
    public static final String tool_weight_curveyear = "tool_weight_curveyear";
    public static final String tool_clickWaist = "tool_clickWaist";
    public static final String tool_clickWeight = "tool_clickWeight";
    /**
     * One key per meal slot, three main meals and three extra meals, all under tool_foodandsport_.
     */
    public static final String tool_foodandsport_breakfast = "tool_foodandsport_breakfast";
    public static final String tool_foodandsport_lunch = "tool_foodandsport_lunch";
    public static final String tool_foodandsport_dinner = "tool_foodandsport_dinner";
    public static final String tool_foodandsport_extrabreakfastmeal = "tool_foodandsport_extrabreakfastmeal";
    public static final String tool_foodandsport_extralunchmeal = "tool_foodandsport_extralunchmeal";
    public static final String tool_foodandsport_extradinnermeal = "tool_foodandsport_extradinnermeal";
    public static final String tool_foodandsport_calendar = "tool_foodandsport_calendar";
    public static final String tool_foodandsport_barchart = "tool_foodandsport_barchart";
    public static final String tool_foodandsport_fooddetail = "tool_foodandsport_fooddetail";
    public static final String tool_foodandsport_favoritefood = "tool_foodandsport_favoritefood";
    public static final String tool_foodandsport_copydiet = "tool_foodandsport_copydiet";
    /**
     * One key per body measurement site, all sharing the tool_circumference_ prefix.
     */
    public static final String tool_circumference_ass = "tool_circumference_ass";
    public static final String tool_circumference_chest = "tool_circumference_chest";
    public static final String tool_circumference_waist = "tool_circumference_waist";
    public static final String tool_circumference_arm = "tool_circumference_arm";
    public static final String tool_circumference_leg = "tool_circumference_leg";
    public static final String tool_circumference_shank = "tool_circumference_shank";
    /**
     * These tool_ keys end in OK the way the mine_ record keys do, yet differ in their prefix, so
     * each area has its own strings.
     */
    public static final String tool_clickHomeTab = "tool_clickHomeTab";
    public static final String tool_homePage = "tool_homePage";
    public static final String tool_clickCalorie = "tool_clickCalorie";
    public static final String tool_addDietRecordOK = "tool_addDietRecordOK";
    public static final String tool_addSportRecordOK = "tool_addSportRecordOK";
    public static final String tool_addWeightRecordOK = "tool_addWeightRecordOK";
    public static final String tool_addOtherRecordOK = "tool_addOtherRecordOK";
    public static final String tool_recordOK = "tool_recordOK";
    public static final String HOME_CLICK_MORE_TIPS = "bingo_clickMoreTips";
    public static final String SHOP_CLICKCLIENTSERVICEPAGE = "shop_clickClientServicePage";
    public static final String SHOP_CLICK_CALCULATE_BILL = "shop_clickCalculateBill";
    /**
     * Equal to shop_clickCart below, so SHOP_CLICK_CART and shop_clickCart are interchangeable.
     */
    public static final String SHOP_CLICK_CART = "shop_clickCart";
    public static final String SHOP_CLICK_PAYMENT = "shop_clickPayment";
    public static final String SHOP_CLICK_SUBMITORDER = "shop_clickSubmitOrder";
    public static final String SHOP_SPECIAL_LIST_PAGE = "shop_viewSpecialListPage";
    public static final String SHOP_VIEW_CATE_LIST_PAGE = "shop_viewCateListPage";
    public static final String SHOP_VIEW_PRODUCT_DETAIL_PAGE = "shop_viewProductDetialPage";
    public static final String STATUS_VIEW_MESSAGE_CATE = "status_viewMessageCate";
    public static final String mine_clickFollowers = "mine_clickFollowers";
    public static final String mine_clickFood = "mine_clickFood";
    public static final String mine_clickFriends = "mine_clickFriends";
    public static final String mine_clickStatus = "mine_clickStatus";
    public static final String mine_homePage = "mine_homePage";
    public static final String shop_clickBigBanner = "shop_clickBigBanner";
    public static final String shop_clickCart = "shop_clickCart";
    public static final String shop_clickCategory = "shop_clickCategory";
    public static final String shop_clickListBanner = "shop_clickListBanner";
    public static final String shop_clickOrder = "shop_clickOrder";
    /**
     * The last mc-record key; it shares its suffix with MINE_UPDATE_MC_RECORD_OK but uses the
     * tool_ prefix.
     */
    public static final String tool_updateMcRecordOK = "tool_updateMcRecordOK";
}
