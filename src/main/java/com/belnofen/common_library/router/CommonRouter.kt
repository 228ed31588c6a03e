/*
 * Collects route paths, extra keys and navigation helpers for the shared pages. Each helper builds
 * a postcard from RouterUtils for one path, attaches extras under the key constants declared here,
 * and calls navigation(), so the receiving page must read the same keys. Several helpers record a
 * page-view event through the sensors utilities before navigating. The welcome helpers delegate to
 * the main pregnancy and postpartum helpers with PREGNANCY_WELCOME_VALUE.
 */
package com.belnofen.common_library.router

import android.text.TextUtils
import com.veldatia.core.router.RouterUtils
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.SensorsApi
import com.belnofen.common_library.utils.sensor.PregnancySensorsUtils

/**
 * Route paths for the pages opened below; each must equal the path that the target page uses.
 */
const val ROUTER_PATH_COMMON_PDF = "/common/common_open_pdf"
const val ROUTER_PATH_CHRONIC_DISEASE = "/common/chronic_disease"
const val ROUTER_PATH_ANTI_AGE = "/common/anti_age"
const val ROUTER_PATH_PREPARE_PREGNANCY = "/common/prepare_pregnancy"
const val ROUTER_PATH_PREGNANCY_ING = "/common/pregnancy_ing"
const val ROUTER_PATH_POSTPARTUM_LIST = "/common/postpartum_list"
const val ROUTER_PATH_POSTPARTUM_PROGRESS = "/common/postpartum_progress"
const val ROUTER_PATH_POSTPARTUM = "/common/postpartum"
const val ROUTER_PATH_PREGNANT_LIST_PROGRESS = "/common/pregnant_list_progress"
const val ROUTER_PATH_PREGNANT_LIST = "/common/pregnant_list"
const val ROUTER_PATH_KEGEL_SET = "/common/kegel_set"
const val ROUTER_PATH_KEGEL_TRAIN = "/common/kegel_train"
const val ROUTER_PATH_PREGNANCY_DETAIL = "/common/pregnancy_detail"
const val ROUTER_PATH_KEGEL_GUIDE = "/common/kegel_guide"
const val ROUTER_PATH_SLEEP_GUIDE = "/common/sleep_guide"
const val ROUTER_PATH_SLEEP_TRAIN = "/common/sleep_train"
const val ROUTER_PATH_FASTING_HOME = "/common/fasting_home"
const val ROUTER_PATH_FASTING_Q = "/common/fasting_q"
const val ROUTER_PATH_FASTING_Q_CONTENT = "/common/fasting_q_content"
const val ROUTER_PATH_FASTING_TIP = "/common/fasting_tip"
const val ROUTER_PATH_FASTING_SET = "/common/fasting_set"

/**
 * Extra keys written by the helpers below. Target pages read their arguments by these exact
 * strings, so renaming one breaks the hand-off.
 */
const val IS_FIRST_KEGEL_TRAIN = "is_first_kegel_train"
const val KEY_COURSE_ID = "key_course_id"
const val KEY_CURRENT_ITEM = "key_current_item"
const val KEY_CURRENT_WEEK = "key_current_week"
const val PAGE_FROM_KEY = "page_from_key"
const val PREGNANCY_WELCOME_VALUE = "pregnancy_welcome_value"
const val KEY_RESOURCE = "key_resource"
const val PDF_URL = "pdf_url"
const val KEY_CODE_SLEEP_COURSE = "key_code_sleep_course"
const val KEY_TITLE_SLEEP_COURSE = "key_title_sleep_course"
const val KEY_CURRENT_PERIOD = "key_current_period"
const val KEY_TITLE = "key_title"
const val KEY_CONTENT = "key_content"

//电子发票 pdf
fun toCommonPdfActivity(pdfUrl: String?) {
	// TextUtils.isEmpty is true for both null and "", so either case shows a toast and opens
	// nothing. For example, pdfUrl = "" never reaches the PDF page.
	if (TextUtils.isEmpty(pdfUrl)) {
		BHToastUtil.show("没有发现电子发票链接")
	} else {
		RouterUtils.getPostcard(ROUTER_PATH_COMMON_PDF)
				.withString(PDF_URL, pdfUrl)
				.navigation()
	}
}

//慢性病
fun toChronicDiseaseActivity(pageFrom: String? = "") {
	RouterUtils.getPostcard(ROUTER_PATH_CHRONIC_DISEASE)
			.withString(PAGE_FROM_KEY, pageFrom)
			.navigation()
}

//抗衰老
fun toAntiAgeActivity(pageFrom: String? = "") {
	RouterUtils.getPostcard(ROUTER_PATH_ANTI_AGE)
			.withString(PAGE_FROM_KEY, pageFrom)
			.navigation()
}

//备孕
fun toPreparePregnancyActivity(pageFrom: String? = "") {
	// The page-view event is logged before navigating, so it is also recorded when the welcome
	// helper delegates here.
	PregnancySensorsUtils.app_view_foster_homepage()
	RouterUtils.getPostcard(ROUTER_PATH_PREPARE_PREGNANCY)
			.withString(PAGE_FROM_KEY, pageFrom)
			.navigation()
}

//备孕的欢迎引导页
fun toPreparePregnancyWelcomeActivity(pageFrom: String? = "") {
	// Sends the welcome marker as the page-from extra, because this page takes no resource extra.
	toPreparePregnancyActivity(PREGNANCY_WELCOME_VALUE)
}

//产后的欢迎页
fun toPostpartumWelcomeActivity(pageFrom: String? = "") {
	// Marks the visit through the resource extra and forwards pageFrom unchanged, so the
	// postpartum page receives both values.
	toPostpartumActivity(PREGNANCY_WELCOME_VALUE, pageFrom)
}

//产后
fun toPostpartumActivity(resource: String? = "", pageFrom: String? = "") {
	// This event is also logged for entries coming through toPostpartumWelcomeActivity, because
	// that helper delegates here.
	PregnancySensorsUtils.app_view_breadfeeding_homepage()
	RouterUtils.getPostcard(ROUTER_PATH_POSTPARTUM)
			.withString(KEY_RESOURCE, resource)
			.withString(PAGE_FROM_KEY, pageFrom)
			.navigation()
}

//怀孕中的欢迎引导页
fun toPregnancyIngWelcomeActivity(pageFrom: String? = "") {
	// Follows the same pattern as the postpartum welcome: the marker goes in KEY_RESOURCE and
	// pageFrom is passed through.
	toPregnancyIngActivity(PREGNANCY_WELCOME_VALUE, pageFrom)
}

//怀孕中
fun toPregnancyIngActivity(resource: String? = "", pageFrom: String? = "") {
	PregnancySensorsUtils.app_view_pregnant_homepage()
	RouterUtils.getPostcard(ROUTER_PATH_PREGNANCY_ING)
			.withString(KEY_RESOURCE, resource)
			.withString(PAGE_FROM_KEY, pageFrom)
			.navigation()
}

//怀孕进展介绍
fun toPregnantProgressListActivity() {
	RouterUtils.getPostcard(ROUTER_PATH_PREGNANT_LIST_PROGRESS)
			.navigation()
}

/**
 * currentItem is sent under KEY_CURRENT_ITEM; called with no argument, the helper sends 0.
 */
fun toPregnantListActivity(currentItem: Int = 0) {
	RouterUtils.getPostcard(ROUTER_PATH_PREGNANT_LIST)
			.withInt(KEY_CURRENT_ITEM, currentItem)
			.navigation()
}

//揪控运动 首页
fun toKegelSetActivity() {
	RouterUtils.getPostcard(ROUTER_PATH_KEGEL_SET)
			.navigation()
}

//揪控运动 训练
fun toKegelTrainActivity(courseId: Int, isFirst: Boolean = false) {
	// courseId is required, while isFirst defaults to false and is sent under
	// IS_FIRST_KEGEL_TRAIN.
	RouterUtils.getPostcard(ROUTER_PATH_KEGEL_TRAIN)
			.withInt(KEY_COURSE_ID, courseId)
			.withBoolean(IS_FIRST_KEGEL_TRAIN, isFirst)
			.navigation()
}

//数据同步
fun toDataSynSetting(pageFrom: String) {
	// pageFrom is used only for the SensorsApi event; the settings page itself receives no extras.
	SensorsApi.app_view_health_data_sync(pageFrom)
	RouterUtils.getPostcard("/account/data_sync_setting").navigation()
}

//授权华为运动健康数据
fun toConnectHuaweiSports(pageFrom: String, authorize_link: String, redirect_uri: String) {
	// Uses literal keys rather than the constants above, so the receiving page must read
	// "pageFrom", "authorize_link" and "redirect_uri" exactly as written here.
	RouterUtils.getPostcard("/account/connect_health_kit_guide")
			.withString("pageFrom", pageFrom)
			.withString("authorize_link", authorize_link)
			.withString("redirect_uri", redirect_uri)
			.navigation()
}

/**
 * switch_type may be null and is passed as is, while the signature requires the link and redirect
 * values.
 */
fun toHealthKitCloudLogin(authorize_link: String, redirect_uri: String, switch_type: String?) {
	RouterUtils.getPostcard("/account/health_kit_login")
			.withString("authorize_link", authorize_link)
			.withString("redirect_uri", redirect_uri)
			.withString("switch_type", switch_type)
			.navigation()
}

// 产后的内容介绍
fun toPostpartumProgressActivity() {
	RouterUtils.getPostcard(ROUTER_PATH_POSTPARTUM_PROGRESS)
			.navigation()
}

// 产后的内容列表
fun toPostpartumListActivity(currentItem: Int = 0) {
	RouterUtils.getPostcard(ROUTER_PATH_POSTPARTUM_LIST)
			.withInt(KEY_CURRENT_ITEM, currentItem)
			.navigation()
}

/**
 * currentWeek has no default, so every caller must choose the week sent under KEY_CURRENT_WEEK.
 */
fun toPregnancyDetailActivity(currentWeek: Int) {
	RouterUtils.getPostcard(ROUTER_PATH_PREGNANCY_DETAIL)
			.withInt(KEY_CURRENT_WEEK, currentWeek)
			.navigation()
}

/**
 * The guide and train pages share KEY_CODE_SLEEP_COURSE and KEY_TITLE_SLEEP_COURSE. This helper
 * requires non-null values, while toSleepTrainActivity accepts nulls.
 */
fun toSleepGuideActivity(code: String, title: String) {
	RouterUtils.getPostcard(ROUTER_PATH_SLEEP_GUIDE)
			.withString(KEY_CODE_SLEEP_COURSE, code)
			.withString(KEY_TITLE_SLEEP_COURSE, title)
			.navigation()
}

fun toSleepTrainActivity(code: String?, title: String?) {
	RouterUtils.getPostcard(ROUTER_PATH_SLEEP_TRAIN)
			.withString(KEY_CODE_SLEEP_COURSE, code)
			.withString(KEY_TITLE_SLEEP_COURSE, title)
			.navigation()
}

//轻断食 首页
fun toFastingHomeActivity() {
	RouterUtils.getPostcard(ROUTER_PATH_FASTING_HOME).navigation()
}

//轻断食 Q&A
fun toFastingQActivity() {
	RouterUtils.getPostcard(ROUTER_PATH_FASTING_Q).navigation()
}

//轻断食 Q&A 的内容
fun toFastingQContentctivity(title: String?, content: String?) {
	// The title and content are passed straight through, so the content page shows whatever text
	// the caller supplies.
	RouterUtils.getPostcard(ROUTER_PATH_FASTING_Q_CONTENT)
			.withString(KEY_TITLE, title)
			.withString(KEY_CONTENT, content)
			.navigation()
}

//轻断食 阶段说明
fun toFastingTipActivity(currentPeriod: String?) {
	// Only a null period skips navigation, silently and without a toast. An empty string still
	// opens the page, unlike the isEmpty check in toCommonPdfActivity.
	if (currentPeriod != null) {
		RouterUtils.getPostcard(ROUTER_PATH_FASTING_TIP)
				.withString(KEY_CURRENT_PERIOD, currentPeriod)
				.navigation()
	}
}

//轻断食 设置
fun toFastingSetActivity() {
	RouterUtils.getPostcard(ROUTER_PATH_FASTING_SET).navigation()
}
