/*
 * Sends named tracking events through SensorsApi.postCommonEvent, one method per event, with no
 * state kept between calls. Each method either posts the bare event name or builds a new
 * JsonParams from its arguments and posts that. Many methods first return when a string argument
 * is null or empty, and then no event is sent at all; the others pass their arguments on as given,
 * null included. Several also attach a status_tag read from
 * PregnancyConstant.getUserPregnancyState() at the moment of the call, so it holds whatever value
 * is current when the event fires.
 */
package com.belnofen.common_library.utils.sensor

import android.text.TextUtils
import com.veldatia.core.http.JsonParams
import com.veldatia.core.util.SensorsApi
import com.belnofen.common_library.model.pregnancy.PregnancyConstant

object PregnancySensorsUtils {


    /*****todo list 和 909*****/

    /**
     * todo list 待完成任务 点击分享
     */
    fun app_click_pregnant_todolist() {
        // Posts only the event name, with no parameters, each time it is called.
        SensorsApi.postCommonEvent("app_click_pregnant_todolist")
    }

    /**
     * todo list 指导页面点击分享
     */
    fun app_click_pregnant_todolist_guide_share() {
        SensorsApi.postCommonEvent("app_click_pregnant_todolist_guide_share")
    }

    /**
     * todo list 用户完成每一个任务
     *
     * @param type   是准备任务还是本周任务
     * phase_ready：准备任务
     * phase_this_week：本周任务
     * @param name   任务内容标题
     * @param number 第几个任务
     */
    fun app_pregnant_todolist_finished(type: String, name: String, number: String) {
        // There is no emptiness check here: all three arguments are non-null Strings and are put
        // as given. So number goes out as text such as "2" rather than as a numeric value, and an
        // empty name is still posted.
        val jsonParams = JsonParams()
        jsonParams.put("type", type)
        jsonParams.put("name", name)
        jsonParams.put("number", number)
        SensorsApi.postCommonEvent("app_pregnant_todolist_finished", jsonParams)
    }

    /**
     * todo list 任务点击进入指导页面
     *
     * @param type phase_ready：准备任务；phase_this_week：本周任务；phase_next_week：下周任务
     * @param name 任务内容标题
     */
    fun app_click_pregnant_todolist_guide(type: String, name: String) {
        // Also unguarded: type is expected to be one of the phase_ values listed above, but any
        // string, including an empty one, is sent.
        val jsonParams = JsonParams()
        jsonParams.put("type", type)
        jsonParams.put("name", name)
        SensorsApi.postCommonEvent("app_click_pregnant_todolist_guide", jsonParams)
    }

    /**
     * 备孕：任务点击进入指导页面
     *
     * @param type 任务类型， - 准备任务：ready  - 本周任务：this_week - 下周任务：next_week
     * @param name 任务名称
     */
    fun app_click_breadfeeding_todolist_guide(type: String, name: String) {
        // Uses the same type and name keys as the pregnant guide event, but its documented type
        // values drop the phase_ prefix, e.g. ready instead of phase_ready.
        val jsonParams = JsonParams()
        jsonParams.put("type", type)
        jsonParams.put("name", name)
        SensorsApi.postCommonEvent("app_click_breadfeeding_todolist_guide", jsonParams)
    }

    /**
     * 备孕：点击「延后做作这个准备」/「知道了」可以查看 - 得到的合集「好的」按钮   任务点击进入指导页面上     【点击延后或者知道】按钮
     *
     * @param which - 点击“延后做作这个准备”按钮：action_delay - 点击“好的”按钮：action_sure
     */
    fun app_click_delay_foster_guide(which: String) {
        // which is put unchecked; the documented values are action_delay and action_sure.
        val jsonParams = JsonParams()
        jsonParams.put("which", which)
        SensorsApi.postCommonEvent("app_click_delay_foster_guide", jsonParams)
    }

    /**
     * 上报每日记录页面展示事件
     *
     * @param from 来自分析还是记录
     * analysis    分析
     * record      记录
     */
    fun daily_record_analysis_view(from: String) {
        // from is sent as given, normally analysis or record as documented above.
        val jsonParams = JsonParams()
        jsonParams.put("from", from)
        SensorsApi.postCommonEvent("daily_record_analysis_view", jsonParams)
    }

    /**
     * 备孕：存量用户点击「分享给爱人」
     *
     * @param type 分享给爱人
     * -  点击分享给爱人按钮时：click_share
     * -  点击取消给爱人按钮时：does_not_share
     */
    fun app_share_pregnant_todolist_guide(type: String?) {
        // TextUtils.isEmpty is true for both null and "", so either value drops the event. For
        // example, type "click_share" posts {type: click_share}, while null posts nothing.
        if (TextUtils.isEmpty(type)) return
        val jsonParams = JsonParams()
        jsonParams.put("type", type)
        SensorsApi.postCommonEvent("app_share_pregnant_todolist_guide", jsonParams)
    }

    /**
     * 备孕：新用户点击「分享给爱人」
     *
     * @param type 分享给爱人
     * -  点击分享给爱人按钮时：click_share
     * -  点击取消给爱人按钮时：does_not_share
     */
    fun app_share_breadfeeding_todolist_guide(type: String?) {
        if (TextUtils.isEmpty(type)) return
        val jsonParams = JsonParams()
        // The value is sent under the key share_to, not type as in
        // app_share_pregnant_todolist_guide above, so the two events carry the same answer under
        // different keys.
        jsonParams.put("share_to", type)
        SensorsApi.postCommonEvent("app_share_breadfeeding_todolist_guide", jsonParams)
    }

    /**
     * 点击 分享给爱人
     */
    fun app_click_breadfeeding_todolist_guide_share() {
        SensorsApi.postCommonEvent("app_click_breadfeeding_todolist_guide_share")
    }

    /**
     * todo list 待完成任务 点击分享
     *
     * @param type phase_ready：准备任务；phase_this_week：本周任务；phase_next_week：下周任务
     */
    fun app_click_pregnant_todolist_detail(type: String) {
        // type is non-null in this signature, so the guard only filters out the empty string.
        if (TextUtils.isEmpty(type)) return
        val jsonParams = JsonParams()
        jsonParams.put("type", type)
        SensorsApi.postCommonEvent("app_click_pregnant_todolist_detail", jsonParams)
    }


    /********提肛******/
    /**
     * 提肛模块展示事件
     *
     * @param page_from 代表提肛模块功能
     * - 教程部分：app_kegel_teaching
     * - 日历：app_kegel_calendar
     */
    fun app_view_kegel(page_from: String?) {
        // The return comes before the state lookup below, so an empty page_from also skips the
        // PregnancyConstant call.
        if (TextUtils.isEmpty(page_from)) return
        val jsonParams = JsonParams()
        jsonParams.put("status_tag", PregnancyConstant.getUserPregnancyState())
        jsonParams.put("page_from", page_from)
        SensorsApi.postCommonEvent("app_view_kegel", jsonParams)
    }

    /**
     * 用户完成提肛准备 事件
     */
    fun app_kegel_prepare_finished() {
        SensorsApi.postCommonEvent("app_kegel_prepare_finished")
    }

    /**
     * 点击开始提肛
     */
    fun app_click_kegel_start() {
        val jsonParams = JsonParams()
        // There is no guard: this event is always posted, carrying only the current status_tag.
        jsonParams.put("status_tag", PregnancyConstant.getUserPregnancyState())
        SensorsApi.postCommonEvent("app_click_kegel_start", jsonParams)
    }

    /**
     * 提肛记录 事件
     *
     * @param beginning_time 开始时间
     * @param duration       持续时间
     */
    fun app_kegel_manual_record_finished(beginning_time: String?, duration: String?) {
        // Both values are required; if either is null or empty, the whole event is dropped. For
        // example, beginning_time "08:00" with duration "" posts nothing.
        if (TextUtils.isEmpty(beginning_time) || TextUtils.isEmpty(duration)) return
        val jsonParams = JsonParams()
        jsonParams.put("beginning_time", beginning_time)
        jsonParams.put("duration", duration)
        jsonParams.put("status_tag", PregnancyConstant.getUserPregnancyState())
        SensorsApi.postCommonEvent("app_kegel_manual_record_finished", jsonParams)
    }

    /**
     * 点击训练法 事件
     *
     * @param which - 继续训练：action_continue
     * - 开始训练：action_start
     * - 结束训练：action_finish
     */
    fun app_click_kegel_training(which: String?) {
        // Follows the same pattern as the other guarded kegel clicks: an empty which stops the
        // call before any parameters are built.
        if (TextUtils.isEmpty(which)) return
        val jsonParams = JsonParams()
        jsonParams.put("which", which)
        jsonParams.put("status_tag", PregnancyConstant.getUserPregnancyState())
        SensorsApi.postCommonEvent("app_click_kegel_training", jsonParams)
    }

    /**
     * 点击页面退出按钮 事件
     *
     * @param which - 停止相关：action_return
     * - 记录不提醒：action_sure_remind
     * - 我知道了：action_sure_know
     */
    fun app_click_exit_page_kegel(which: String?) {
        // Covers the three exit-page buttons under one event name, told apart by which.
        if (TextUtils.isEmpty(which)) return
        val jsonParams = JsonParams()
        jsonParams.put("which", which)
        jsonParams.put("status_tag", PregnancyConstant.getUserPregnancyState())
        SensorsApi.postCommonEvent("app_click_exit_page_kegel", jsonParams)
    }

    /**
     * 点击日历或者关闭日历
     *
     * @param which - 点击日历展开日历：action_open
     * - 点击日历关闭日历：action_close
     */
    fun app_click_cal_kegel(which: String?) {
        // The open and close actions share one event name and differ only in the which value.
        if (TextUtils.isEmpty(which)) return
        val jsonParams = JsonParams()
        jsonParams.put("which", which)
        jsonParams.put("status_tag", PregnancyConstant.getUserPregnancyState())
        SensorsApi.postCommonEvent("app_click_cal_kegel", jsonParams)
    }

    /**
     * 用户完成了提肛级别的切换
     *
     * @param page_from
     * - 准备后：app_kegel_experience
     * - 开始训练之前：app_kegel_selection
     */
    fun app_change_level_kegel_finished(page_from: String?) {
        if (TextUtils.isEmpty(page_from)) return
        // Unlike the guarded kegel events above, no status_tag is attached here, nor in the switch
        // and reminder events that follow.
        val jsonParams = JsonParams()
        jsonParams.put("page_from", page_from)
        SensorsApi.postCommonEvent("app_change_level_kegel_finished", jsonParams)
    }

    /**
     * 打开提醒开关 事件
     *
     * @param status - 提醒打开：open
     * - 提醒关闭：close
     */
    fun app_click_switch_kegel(status: String?) {
        if (TextUtils.isEmpty(status)) return
        val jsonParams = JsonParams()
        jsonParams.put("status", status)
        SensorsApi.postCommonEvent("app_click_switch_kegel", jsonParams)
    }

    /**
     * 休息天数设置 事件
     *
     * @param rest_day 2,3,4,5,6,7,8,9,10
     */
    fun app_click_set_rest_kegel(rest_day: String?) {
        val jsonParams = JsonParams()
        // Nothing is checked here: the value is trimmed before being put, so " 5 " is sent as "5".
        // A null rest_day skips trim, is put as null, and the event is still posted; toString() on
        // the trimmed String gives the same text.
        jsonParams.put("rest_day", rest_day?.trim()?.toString())
        SensorsApi.postCommonEvent("app_click_set_rest_kegel", jsonParams)
    }

    /**
     * 打开提醒开关 事件
     *
     * @param training_time 时间
     */
    fun app_open_reminder_kegel(training_time: String?) {
        // training_time is required; if it is null or empty, no reminder event is sent.
        if (TextUtils.isEmpty(training_time)) return
        val jsonParams = JsonParams()
        jsonParams.put("training_time", training_time)
        SensorsApi.postCommonEvent("app_open_reminder_kegel", jsonParams)
    }

    /*********备孕相关*******/
    // 浏览备孕首页
    fun app_view_pregnant_homepage(){
        // Posts the bare event name. The breadfeeding and foster homepage events below differ from
        // it only in name and, for foster, in the added status_tag.
        SensorsApi.postCommonEvent("app_view_pregnant_homepage")
    }

    // 浏览备孕首页
    fun app_view_breadfeeding_homepage(){
        SensorsApi.postCommonEvent("app_view_breadfeeding_homepage")
    }

    /**
     * 浏览备孕首页
     */
    fun app_view_foster_homepage() {
        val jsonParams = JsonParams()
        jsonParams.put("status_tag", PregnancyConstant.getUserPregnancyState())
        SensorsApi.postCommonEvent("app_view_foster_homepage", jsonParams)
    }

    /**
     * 备孕：点击详情页
     *
     * @param type 任务类型
     *             -  准备任务：ready
     *             -  网上任务：this_week
     *             -  下周任务：next_week
     */
    fun app_click_breadfeeding_todolist_detail(type: String?) {
        // type is nullable here, so the guard filters out both null and "" before posting.
        if (TextUtils.isEmpty(type)) return
        val jsonParams = JsonParams()
        jsonParams.put("type", type)
        SensorsApi.postCommonEvent("app_click_breadfeeding_todolist_detail", jsonParams)
    }

    /**
     * 用户点击详情
     */
    fun app_click_breadfeeding_todolist() {
        SensorsApi.postCommonEvent("app_click_breadfeeding_todolist")
    }

    /**
     * 「待完成任务」点击标记
     *
     * @param type <p/>
     *             - 准备任务：ready
     *             - 网上任务：this_week
     * @param name 任务名称
     */
    fun app_breadfeeding_todolist_finished(type: String, name: String, number: String) {
        // Sends the same three keys as app_pregnant_todolist_finished, under the breadfeeding
        // event name and with no emptiness checks.
        val jsonParams = JsonParams()
        jsonParams.put("type", type)
        jsonParams.put("name", name)
        jsonParams.put("number", number)
        SensorsApi.postCommonEvent("app_breadfeeding_todolist_finished", jsonParams)
    }

    /***
     * FastQa 重新开始复盘
     */
    fun app_click_fast_qa_restart_ck2() {
        val jsonParams = JsonParams()
        // The only parameter is the current status_tag.
        jsonParams.put("status_tag", PregnancyConstant.getUserPregnancyState())
        SensorsApi.postCommonEvent("app_click_fast_qa_restart_ck", jsonParams)
    }

    /**
     * 修改记录
     */
    fun app_click_fast_qa_change_topic_finished() {
        val jsonParams = JsonParams()
        // Like the restart and finished-view events around it, this sends status_tag as its only
        // parameter.
        jsonParams.put("status_tag", PregnancyConstant.getUserPregnancyState())

        SensorsApi.postCommonEvent("app_click_fast_qa_change_topic_finished", jsonParams)
    }

    /****
     * 完成复盘
     */

    fun app_view_fast_qa_all_finished_view() {
        val jsonParams = JsonParams()
        jsonParams.put("status_tag", PregnancyConstant.getUserPregnancyState())
        SensorsApi.postCommonEvent("app_view_fast_qa_all_finished_view", jsonParams)
    }

    /*************首次提肛指引部分*****/
    /**
     * 首次提肛指引 三种情况下的【开始】按钮点击
     *
     * @param step - 教学视频下的“开始”按钮：button_tutorial
     *             - 准备后的“开始”按钮：button_prepare
     *             - 适应期过后的“开始”按钮：button_adaptation
     */
    fun app_first_kegel_guide_finished(step: String) {
        // step is non-null, so only an empty string is filtered out; status_tag is put before
        // step, and both are sent together.
        if (TextUtils.isEmpty(step)) return
        val jsonParams = JsonParams()
        jsonParams.put("status_tag", PregnancyConstant.getUserPregnancyState())
        jsonParams.put("step", step)
        SensorsApi.postCommonEvent("app_first_kegel_guide_finished", jsonParams)
    }

    /**
     * 从头完成提肛
     *
     * @param is_first             是否从头完成
     * @param end_phase            结束提肛的状态
     *                             - 坚持到底：complete
     *                             - 中途结束 prepare
     *                             - 放松期：relax
     *                             - 专注期：focus
     *                             - 极限期：exhaustion
     *                             - 适应期：adaptation
     * @param single_training_time 单次训练时间
     */
    fun app_finish_kegel(is_first: Boolean, end_phase: String?, single_training_time: Long) {
        val jsonParams = JsonParams()
        // is_first and single_training_time are passed to put as a Boolean and a Long rather than
        // as strings; end_phase may be null and is put without a check.
        jsonParams.put("is_first", is_first)
        jsonParams.put("end_phase", end_phase)
        jsonParams.put("single_training_time", single_training_time)
        jsonParams.put("status_tag", PregnancyConstant.getUserPregnancyState())
        SensorsApi.postCommonEvent("app_finish_kegel", jsonParams)
    }

    /*****************福利类******************/
    /**
     * 点击孕期词典
     */
    fun app_view_period_dict() {
        val jsonParams = JsonParams()
        jsonParams.put("status_tag", PregnancyConstant.getUserPregnancyState())
        SensorsApi.postCommonEvent("app_view_period_dict", jsonParams)
    }

    /**
     * 修改孕周
     *
     * @param phase 孕早期：early 孕中期：mid 孕晚期：later
     */
    fun app_click_change_pregnant_detail(phase: String?, cycle: String?) {
        val jsonParams = JsonParams()
        // phase and cycle are both nullable and unchecked, so a null in either is still put and
        // the event is posted.
        jsonParams.put("phase", phase)
        jsonParams.put("cycle", cycle)
        SensorsApi.postCommonEvent("app_click_change_pregnant_detail", jsonParams)
    }

    /**
     * 修改孕周保存
     */
    fun app_click_change_pregnant_detail_finished(phase: String?, cycle: String?) {
        val jsonParams = JsonParams()
        // Carries the same phase and cycle keys as app_click_change_pregnant_detail; only the
        // event name marks this as the save step.
        jsonParams.put("phase", phase)
        jsonParams.put("cycle", cycle)
        SensorsApi.postCommonEvent("app_click_change_pregnant_detail_finished", jsonParams)
    }

    /**
     * 每日建议/小苗加油点击分享按钮
     */
    fun app_click_pregnant_detail_share() {
        // These are bare events with no parameters, one for the share click and one for a
        // successful share.
        SensorsApi.postCommonEvent("app_click_pregnant_detail_share")
    }

    /**
     * 每日建议/小苗加油分享成功
     */
    fun app_share_pregnant_detail() {
        SensorsApi.postCommonEvent("app_share_pregnant_detail")
    }


    /*******168 相关********/
    /***
     * 修改 <孕周> 进入记录页面的 唯一事件
     */
    fun app_168_change_period(start_time: String?) {
        val jsonParams = JsonParams()

        // start_time is put as given, null included, and the event is always posted.
        jsonParams.put("start_time", start_time)
        SensorsApi.postCommonEvent("app_168_change_period", jsonParams)
    }

    /**
     * 点击孕期词典-轻断食解释
     *  日记页和选择孕周页点击“轻断食”解释
     */
    fun app_click_168_fast_explanation(period: String?) {
        val jsonParams = JsonParams()

        // period is unchecked; a null period is put and the event is still sent.
        jsonParams.put("period", period)
        SensorsApi.postCommonEvent("app_click_168_fast_explanation", jsonParams)
    }

    /**
     * 用户进入轻断食引导问答的第 n 页
     * @param order 用户的第 n 次
     */
    fun app_click_168_qa(order: String?) {
        val jsonParams = JsonParams()

        // order is a String, so a page number must be passed as text such as "3"; it is sent
        // without a check.
        jsonParams.put("order", order)
        SensorsApi.postCommonEvent("app_click_168_qa", jsonParams)
    }


    /**
     * 用户完成轻断食
     *
     * @param status    用户完成轻断食的结束方式
     *                  - finished：任务完成
     *                  - failed：任务失败
     *                  - ended：提前终止
     *
     * @param time      剩余时间
     */
    fun app_click_168_finish(status: String?, time: String?) {
        val jsonParams = JsonParams()

        // The time argument is sent under the key remaining_time, while status keeps its own name;
        // neither value is checked.
        jsonParams.put("status", status)
        jsonParams.put("remaining_time", time)
        SensorsApi.postCommonEvent("app_click_168_finish", jsonParams)
    }

}
