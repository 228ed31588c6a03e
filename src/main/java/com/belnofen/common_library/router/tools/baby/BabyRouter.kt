/*
 * Declares route paths and extra keys for the baby pages and wraps each navigation in a helper.
 * Each helper builds a postcard for one route with getPostcard, adds its arguments as string or
 * int extras under these keys, and calls navigation(). Several helpers check their input first and
 * return without navigating on a null or empty id, a null birthday or month, or an empty url. The
 * four home-page helpers share one private builder. toAddBabyPage picks its target from the
 * locally stored baby list.
 */
package com.belnofen.common_library.router.tools.baby

import android.text.TextUtils

import com.veldatia.core.router.RouterUtils.getPostcard
import com.veldatia.core.util.SensorsApi
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.babyHelper.FacadeBabyListHelper
import com.belnofen.common_library.utils.family.FamilyRoleHelper

/**
 *  宝宝模块相关路由
 */
const val ROUTER_TOOLS_PERFECT_BABY_INFORMATION = "/baby/perfect_formation"

const val ROUTER_TOOLS_BABY_INTRODUCTION_ACTIVITY = "/baby/introduction"

const val ROUTER_TOOLS_ADD_BABY_BASIC_INFORMATION_ACTIVITY = "/baby/add_basic_information"

const val ROUTER_TOOLS_CONFIRM_BABY_INFORMATION_ACTIVITY = "/baby/confirm_information"

const val ROUTER_TOOLS_BABY_COMMON_ACTIVITY = "/app/baby/baby_common"

const val ROUTER_TOOLS_MODIFY_BABY_INFORMATION_ACTIVITY = "/baby/modify_information"

const val ROUTER_TOOLS_SEARCH_BABY_FOOD = "/baby/search_baby_food"

const val ROUTER_TOOLS_BABY_RECORD_FOOD = "/baby/baby_record_food"

const val BABY_INDEX = "baby_index"

/**
 * Some helpers send this key with withInt and others with withString, so the receiving page must
 * read the type its caller used.
 */
const val BABY_ID = "baby_id_key"

const val BABY_NAME_KEY = "name_key"

const val BABY_BIRTHDAY_KEY = "birthday_key"

const val BABY_SEX_KEY = "sex_key"

const val BABY_AVATAR_URL = "avatar_url_key"

const val BABY_LAST_HEIGHT = "last_height"

const val BABY_LAST_WEIGHT = "last_weight"

const val BABY_LAST_HEAD_LENGHT = "last_head_length"

/**
 * Only toBabyHomeActivity uses this key. Other helpers put their page source under the literal
 * "Page_From", which is a different string key.
 */
const val PAGE_FROM = "page_from"

const val BABY_RECORD_ID = "baby_record_id"

const val BABY_RECORD_ON = "baby_record_on"

const val KEY_BABY_SEARCH_FOOD = "KEY_BABY_SEARCH_FOOD"

const val BABY_SEARCH_REQ_CODE = 0x0C

const val BABY_SEARCH_RESULT_CODE = 0x0D

// 男
const val MALE = "male"

// 女
const val FEMALE = "female"

const val ROUTER_TOOLS_COMMON_BROWSER_ACTIVITY = "/app/common/browser"

const val ROUTER_TOOLS_BABY_GROWTH_RECORD_ACTIVITY = "/app/baby/baby_growth_record"

const val GROWTH_RECORD_TYPE = "growth_record_type"

const val BABY_CURVE = "baby_curve"

const val BABY_FOOD = "baby_food"

const val BABY_VACCINE = "baby_vaccine"

const val BABY_ROLE_TOKEN = "baby_role_token"

/**
 * 见到未完成资料的宝宝或首页引导进入后完善资料

 */
fun toPerfectBabyInformationActivity(babyId: Int, name: String?, birthday: String?, @Sex sex: String?,
                                     avatarUrl: String?, last_height: String?, last_weight: String?,
                                     last_head_length: String?, pageFrom: String?){
    // A null birthday skips the navigation entirely, while an empty birthday still navigates.
    birthday?.let {
        getPostcard(
            ROUTER_TOOLS_PERFECT_BABY_INFORMATION)
            .withInt(BABY_ID,babyId).withString(BABY_NAME_KEY,name)
            .withString(BABY_BIRTHDAY_KEY,birthday)
            .withString(BABY_SEX_KEY,sex)
            .withString(BABY_AVATAR_URL,avatarUrl)
            .withString(BABY_LAST_HEIGHT,last_height)
            .withString(BABY_LAST_WEIGHT,last_weight)
            .withString(BABY_LAST_HEAD_LENGHT,last_head_length)
            .withString("Page_From",pageFrom)
            .navigation()
    }
}

/**
 * 宝宝介绍（如果没有添加宝宝跳转到这个页面）

 */
fun toBabyIntroductionActivity(){
    getPostcard(
        ROUTER_TOOLS_BABY_INTRODUCTION_ACTIVITY)
            .navigation()
}
/**
 * 添加宝宝基本信息页面

 */
fun toAddBabyBasicInformationActivity(pageFrom:String){
    getPostcard(
        ROUTER_TOOLS_ADD_BABY_BASIC_INFORMATION_ACTIVITY)
            .withString("Page_From",pageFrom)
            .navigation()
}

/**
 * 页面确认宝宝信息

 */
fun toConfirmBabyInformationActivity(babyId: Int){
    getPostcard(
        ROUTER_TOOLS_CONFIRM_BABY_INFORMATION_ACTIVITY)
            .withInt(BABY_ID,babyId).navigation()
}
/**
 * 宝宝功能页面分类 Activity、Fragment可根据type值调到相应页面

 */
fun toBabyActivity(type: String,babyId:String){
    // This helper uses the literal keys "baby_activity_type" and "baby_id", not BABY_ID
    // ("baby_id_key"). The common page therefore reads different keys from the other baby pages.
    getPostcard(
        ROUTER_TOOLS_BABY_COMMON_ACTIVITY)
            .withString("baby_activity_type",type)
            .withString("baby_id",babyId).navigation()
}

/**
 * 修改宝宝资料界面

 */
fun toModifyBabyInformationActivity(babyId: Int){
    getPostcard(
        ROUTER_TOOLS_MODIFY_BABY_INFORMATION_ACTIVITY)
            .withInt(BABY_ID,babyId)
            .navigation()
}

/**
 * 添加宝宝食物搜索页面

 */
fun toSearchBabyFoodActivity(babyId:String,recordId: String?=null,recordOn: String?=null){
    // recordId and recordOn default to null and are passed to withString even when they are
    // omitted.
    getPostcard(
        ROUTER_TOOLS_SEARCH_BABY_FOOD)
            .withString(BABY_ID,babyId)
            .withString(BABY_RECORD_ID,recordId)
            .withString(BABY_RECORD_ON,recordOn)
            .navigation()
}

/**
 * 宝宝成长记录分类
 */
fun toBabyGrowthRecordActivity(babyId: Int,type: Int=0){
    getPostcard(
        ROUTER_TOOLS_BABY_GROWTH_RECORD_ACTIVITY)
            .withInt(BABY_ID,babyId)
            .withInt(GROWTH_RECORD_TYPE,type)
            .navigation()
}

/**
 * 公共加载路由
 * title 标题
 * url 地址
 */
fun toCommonBrowserActivity(title:String="",url:String?) {
    // Null and empty urls both return early. Because title defaults to an empty string,
    // toCommonBrowserActivity(url = u) opens the page with a blank title.
    if(TextUtils.isEmpty(url)){
        return
    }
    getPostcard(
            ROUTER_TOOLS_COMMON_BROWSER_ACTIVITY
    ).withString("title",title).withString("url",url).navigation()
}

/**
 * This works like the overload above but also adds an int "title_color" extra. Since color has no
 * default, a call without it resolves to the two-argument version.
 */
fun toCommonBrowserActivity(title:String="",url:String?,color:Int) {
    if(TextUtils.isEmpty(url)){
        return
    }
    getPostcard(
            ROUTER_TOOLS_COMMON_BROWSER_ACTIVITY
    ).withString("title",title).withString("url",url).withInt("title_color",color).navigation()
}
/**
 * 宝宝喂哺记录分类
 */
fun toBabyFeedRecordActivity(babyId: String?=null, month: Int? = 0){
    // babyId defaults to null, so a call with no arguments returns here.
    if(TextUtils.isEmpty(babyId)){
        return
    }
    // A null month skips the navigation. The default of 0 navigates with baby_item_month set to 0.
    month?.let {
        getPostcard(
                ROUTER_TOOLS_BABY_ACTIVITY_FEED_RECORD
        ).withInt(BABY_ITEM_MONTH,month).withString(BABY_ID,babyId).navigation()
    }
}
/**
 *
 *  添加或修改宝宝辅食记录
 *
 */
fun toBabyFeedActivity(babyId:String?=null,month: Int?=0,babyRecordId: String?=null){
    if(TextUtils.isEmpty(babyId)){
        return
    }
    // As in toBabyFeedRecordActivity, a null month returns silently. babyRecordId is forwarded
    // even when it is null.
    month?.let {
        getPostcard(
                ROUTER_TOOLS_BABY_FEED
        ).withString(BABY_ID,babyId)
                .withString(BABY_RECORD_ID,babyRecordId)
                .withInt(BABY_ITEM_MONTH,it)
                .navigation()
    }
}
/**
 *
 *  睡眠记录
 *
 */
fun toBabySleepActivity(babyId:String?=null,babyRecordId: String?=null){
    // Only babyId is checked; babyRecordId may be null.
    if(TextUtils.isEmpty(babyId)){
        return
    }
    getPostcard(
            ROUTER_TOOLS_BABY_SLEEP
    ).withString(BABY_ID,babyId)
            .withString(BABY_RECORD_ID,babyRecordId)
            .navigation()
}

fun toAddBabyPage() {
    // With no locally stored baby, the introduction page opens. Otherwise the add-information page
    // opens with "toAddBabyPage" as its "Page_From" value.
    if (ListUtil.isEmpty(FacadeBabyListHelper.getLocalBabyList())) {
        toBabyIntroductionActivity()
    } else {
        toAddBabyBasicInformationActivity("toAddBabyPage")
    }
}

/**
 * 宝宝饮食记录页面
 */
const val ROUTER_BABY_DIET_RECORD_ACTIVITY = "/app/baby/diet_record"
fun toBabyDietRecordActivity(){
    getPostcard(
        ROUTER_BABY_DIET_RECORD_ACTIVITY
    ).navigation()
}
/**
 * 宝宝营养检查首页
 */
const val ROUTER_BABY_NUTRITION_ACTIVITY = "/app/baby/nutrition_check"
fun toBabyNutritionCheckActivity(){
    getPostcard(
        ROUTER_BABY_NUTRITION_ACTIVITY
    ).navigation()
}

/**
 * 宝宝日常出行
 */
const val ROUTER_BABY_DAILY_PATTERN_ACTIVITY = "/baby/daily_pattern"
fun toBabyDailyPatternActivity(babyId:String?){
    // Only null is rejected here, so an empty id still navigates, unlike the helpers that use
    // TextUtils.isEmpty.
    babyId?.let {
        getPostcard(
            ROUTER_BABY_DAILY_PATTERN_ACTIVITY
        ).withString(BABY_ID,it).navigation()
    }
}

/**
 * 宝宝奶粉搜索
 */
const val ROUTER_BABY_MILK_POWDER_SEARCH_ACTIVITY = "/app/baby/milk_powder_search"
/**
 * 搜索奶粉
 */
fun toMilkPowderSearch(){
    getPostcard(ROUTER_BABY_MILK_POWDER_SEARCH_ACTIVITY).navigation()
}

/**
 * 宝宝奶粉对比
 */
const val ROUTER_BABY_MILK_POWDER_COMPARISON_ACTIVITY = "/app/baby/milk_powder_comparison"
/**
 * 搜索结果跳转对比
 */
fun toMilkPowderCompar(code:String?){
    // The SensorsApi call with "diet" runs only for a non-null code and before navigation, so a
    // null code records nothing.
    code?.let {
        SensorsApi.view_baby_milk_powder_contrast("diet")
        getPostcard(ROUTER_BABY_MILK_POWDER_COMPARISON_ACTIVITY).withString("food_id",it).navigation()
    }
}
/**
 * 宝宝奶粉主页
 */
const val ROUTER_BABY_MILK = "/baby/baby_milk"
const val BABY_MONTH="baby_month"
/**
 * Key for the int month extra sent by toBabyFeedRecordActivity and toBabyFeedActivity.
 */
const val BABY_ITEM_MONTH="baby_item_month"
fun toBabyMilkHomeActivity(index:Int=0,pageFrom:String?=""){
    toBabyHomeActivity(index,ROUTER_BABY_MILK,pageFrom)
}
/**
 * 宝宝辅食主页
 */
const val ROUTER_BABY_FOOD = "/baby/baby_food"
fun toBabyFoodHomeActivity(index:Int=0,pageFrom:String?=""){
    toBabyHomeActivity(index,ROUTER_BABY_FOOD,pageFrom)
}
/**
 * 宝宝睡眠 主页
 */
const val ROUTER_BABY_SLEEP="/baby/baby_sleep_record"
fun toBabySleepHomeActivity(index: Int=0,pageFrom: String?=""){
    toBabyHomeActivity(index,ROUTER_BABY_SLEEP,pageFrom)
}

/**
 * 宝宝换尿布主页路由地址
 */
const val  ROUTER_BABY_NAPPY_HOME="/baby/baby_nappy_home"

fun toBabyDiaperHomeActivity(index: Int=0,pageFrom: String?=""){
    toBabyHomeActivity(index,ROUTER_BABY_NAPPY_HOME,pageFrom)
}

/**
 * The four home helpers share this builder, and only the route differs between them. For example,
 * toBabySleepHomeActivity() opens "/baby/baby_sleep_record" with baby_index 0 and page_from "".
 */
private fun toBabyHomeActivity(index: Int,route: String,pageFrom: String?){
    getPostcard(
            route
    ).withString(PAGE_FROM, pageFrom).withInt(BABY_INDEX, index).navigation()
}
/**
 *记录宝宝辅食
 */
const val ROUTER_TOOLS_BABY_FEED = "/baby/baby_feed"
/**
 * These route constants are declared below the helpers that use them. Top-level const vals are
 * resolved at compile time, so the order does not matter.
 */
const val ROUTER_TOOLS_BABY_ACTIVITY_FEED_RECORD="/baby/feed_record"
/**
 * 记录宝宝睡眠
 */
const val ROUTER_TOOLS_BABY_SLEEP = "/baby/baby_sleep"
/**
 * 记录宝宝换尿布
 */
const val ROUTER_TOOLS_BABY_NAPPY = "/baby/baby_nappy"

/**
 * 切换身份情况下记录宝宝辅食、换尿布
 */
fun toRecordBabyFoodActivity(recordId: String?=null, recordOn: String?=null) {
    // The current family role's id is turned into a string and passed as the baby id to the food
    // search page, with recordId and recordOn forwarded.
    toSearchBabyFoodActivity(FamilyRoleHelper.getCurrentRole().id.toString(),recordId,recordOn)
}

fun toRecordBabyDiaperActivity(recordId: String?=null, recordOn: String?=null) {
    // The literal route equals ROUTER_TOOLS_BABY_NAPPY. The diaper record page therefore opens
    // with only the record id and recordOn extras and no baby id.
    toBabyRecordActivity(recordId, recordOn, "/baby/baby_nappy")
}
private fun toBabyRecordActivity(recordId: String?, recordOn: String?, route: String) {
    getPostcard(
            route
    ).withString(BABY_RECORD_ID, recordId).withString(BABY_RECORD_ON, recordOn).navigation()
}
