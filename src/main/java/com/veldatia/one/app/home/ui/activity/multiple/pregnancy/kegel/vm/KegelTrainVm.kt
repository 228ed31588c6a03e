package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.kegel.vm

import android.arch.lifecycle.MutableLiveData
import com.veldatia.core.http.handleError
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.TimeUtils
import com.belnofen.common_library.jetpack.LiveDataBus
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.pregnancy.KegelCourseDetailBean
import com.belnofen.common_library.model.pregnancy.KegelCourseDetailRsp
import com.belnofen.common_library.model.pregnancy.KegelUserCourseDetailBean
import com.belnofen.common_library.model.pregnancy.PulseBean
import com.belnofen.common_library.net.RequestBodyUtils
import com.belnofen.common_library.net.repository.HealthyRepository
import com.belnofen.common_library.utils.ListUtil
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch

/**
 * kegel收缩训练
 */
class KegelTrainVm : BHVM() {

    val seconds: Long = 1000
    /**
     * 20 * 1000 / 400 is 50, so the ticker below fires every 50 ms.
     */
    val delayTime: Long = 20 * 1000 / 400
    var mCourseId: Int = 0
    var mTotalTime: Long = 0    //总训练时间
    var mTotalRemain: MutableLiveData<Long> = MutableLiveData()  //总剩余时间，用于上传训练记录
    /**
     * The ticker is created with the view model and its first tick is immediate. pause() leaves it
     * open, so start() can resume from it. Once cancel() has cancelled it, later start() calls get
     * no ticks from this instance.
     */
    private val tickerChannel: ReceiveChannel<Unit> = ticker(delayTime, 0)
    var job: Job? = null

    /**
     * Each tick posts the current time rather than a countdown, so observers work out elapsed time
     * from the difference between posts.
     */
    var mTimeData: MutableLiveData<Long> = MutableLiveData()

    /**
     * Ordered steps of the session: one ready step, then each course's steps, with rest steps
     * placed between courses.
     */
    var mList: MutableList<KegelUserCourseDetailBean> = arrayListOf()

    //准备训练控制
    var beginTrain: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * One duration label per pulse course, in course order, such as "20s". getSubContent2 indexes
     * into it by pulse position.
     */
    var pulseList: MutableList<String> = arrayListOf()

    /**
     * Treats an unset remaining time as 0. Before a chapter has loaded, updateData would report
     * the whole of mTotalTime as trained.
     */
    fun getTotalRemain(): Long {
        return if (mTotalRemain.value == null) 0L else mTotalRemain.value!!
    }

    /**
     * Rebuilds mList from the server response and then sets beginTrain. Callers must set mCourseId
     * first.
     */
    fun getUserKegelCourseChapter() {

        coroutineSupport.launch {
            try {
                val response = HealthyRepository.getUserKegelCourseChapter(mCourseId)
                        .requireSuccessful {
                            BHToastUtil.show(message())
                        } ?: return@launch
                val bean: KegelCourseDetailRsp = response.data ?: return@launch
                // Cleared so that a second load replaces the steps instead of appending to them.
                mList.clear()

                // total_duration is in seconds and is stored in milliseconds, so 300 becomes
                // 300000.
                mTotalTime = bean.total_duration * seconds
                mTotalRemain.value = bean.total_duration * seconds
                // Must run before addFirstCourse and the loop, because getSubContent2 reads
                // pulseList to build pulse subtitles.
                setPulseFirstList(bean)
                addFirstCourse(bean)
                // Holds the previous course's rest in ms. It stays 0 for the first course, so no
                // rest step comes before it. A course with next_relax_time 0 also gets no rest
                // after it. The last course's rest is never used.
                var nextState = 0L
                val courses = bean.courses
                // Counts the pulse courses already added. It matches the index of the current
                // course in pulseList.
                var currentPulse = 0

                for (courseBean in courses) {
                    if (nextState > 0) {
                        // The rest step is labelled with the upcoming course's subtitle, so the
                        // rest screen previews what comes next.
                        addRelaxCourse(courseBean, nextState, currentPulse)
                    }
                    // Converts the rest to ms, so next_relax_time 10 gives a 10000 ms rest before
                    // the next course. Aliases other than the two handled below add no steps, but
                    // their rest still applies.
                    nextState = (seconds * courseBean.next_relax_time).toLong()
                    when (courseBean.model_alias) {
                        "classical" -> {
                            addClassicalCourse(courseBean)
                        }
                        "pulse" -> {
                            currentPulse = addPulseCourse(currentPulse, courseBean)
                        }
                    }
                }
                beginTrain.value = true
            } catch (e: Exception) {
                handleError(e)
                e.printStackTrace()
            }
        }

    }

    private fun addClassicalCourse(currentCourse: KegelCourseDetailBean) {
        // A repeat of 0 or less adds nothing. Otherwise each repeat adds a squeeze step and a
        // release step, so repeat 3 adds six steps.
        if (currentCourse.repeat > 0) {
            for (i in 0 until currentCourse.repeat) {
                // The count goes down as i rises. With repeat 3, i = 0 shows "3" and i = 2 shows
                // "1".
                val (first, second, third) = getSubContent(currentCourse, i, "还剩")
                mList.add(
                        KegelUserCourseDetailBean(currentCourse.model_alias, currentCourse.model_name, (seconds * currentCourse.squeeze).toLong(), "收紧",
                                first, second, third, "kegel_image_state_squeeze", "经典式")
                )
                mList.add(
                        KegelUserCourseDetailBean(currentCourse.model_alias, currentCourse.model_name, (seconds * currentCourse.release).toLong(), "放松",
                                first, second, third, "kegel_image_state_release", "经典式")
                )
            }
        }
    }

    private fun getSubContent(course: KegelCourseDetailBean, i: Int, tip: String): Triple<String, String, String> {
        // toInt() drops fractions, so squeeze 3.0 and release 5.0 give "3s收 x 5s放，还剩 ".
        val first = "${course.squeeze.toInt()}s收 x ${course.release.toInt()}s放，$tip "
        val second = "${course.repeat - i}"
        return Triple(first, second, " 次")
    }

    /**
     * A pulse course becomes a single mList entry. Its squeeze/release alternation goes into a
     * local list of PulseBean sub-steps.
     */
    private fun addPulseCourse(currentPulsePosition: Int, currentCourse: KegelCourseDetailBean): Int {
        var currentPulsePosition1 = currentPulsePosition
        // This local list shadows the pulseList field of labels.
        val pulseList: MutableList<PulseBean> = mutableListOf()
        for (i in 0 until currentCourse.repeat) {

            pulseList.add(
                    PulseBean((seconds * currentCourse.squeeze).toLong(), "收紧", "kegel_image_state_squeeze")
            )
            pulseList.add(
                    PulseBean((seconds * currentCourse.release).toLong(), "放松", "kegel_image_state_release")
            )
        }
        val (first, second, third) = getSubContent2(currentPulsePosition1)
        // The duration covers all repeats. Squeeze 1, release 1 and repeat 10 give 20000 ms
        // carrying 20 sub-steps.
        mList.add(KegelUserCourseDetailBean(currentCourse.model_alias,
                currentCourse.model_name, (seconds * ((currentCourse.release + currentCourse.squeeze) * currentCourse.repeat)).toLong(), "收紧",
                first, second, third, "kegel_image_state_release", pulseList, "脉搏式"))
        // Returns the next pulse position so the loop's counter advances by one per pulse course.
        currentPulsePosition1++
        return currentPulsePosition1
    }

    private fun addFirstCourse(rsp: KegelCourseDetailRsp) {

        // With no courses, no ready step is added and mList stays empty.
        if (ListUtil.getSize(rsp.courses) <= 0) return
        val bean = rsp.courses[0]
        when (bean.model_alias) {
            "classical" -> {
                val (f, s, t) = getSubContent(bean, 0, "重复")
                // rsp.ready is in seconds. The subtitle shows the first course's full repeat
                // count.
                mList.add(KegelUserCourseDetailBean("ready", bean.model_name, (seconds * rsp.ready).toLong(),
                        "预备",
                        f, s, t,
                        "kegel_image_state_ready", "预备")
                )
            }
            "pulse" -> {
                val (f, s, t) = getSubContent2(0)
                mList.add(KegelUserCourseDetailBean("ready",
                        bean.model_name, (seconds * rsp.ready).toLong(), "预备",
                        f, s, t, "kegel_image_state_ready", "预备"))
            }
        }
    }

    /**
     * nextReleaseDuration is already in ms.
     */
    private fun addRelaxCourse(currentCourse: KegelCourseDetailBean, nextReleaseDuration: Long, currentPulsePosition: Int) {
        when (currentCourse.model_alias) {
            "classical" -> {
                val (first, second, third) = getSubContent(currentCourse, 0, "重复")
                mList.add(KegelUserCourseDetailBean("relax", currentCourse.model_name, nextReleaseDuration, "休息一下",
                        first,
                        second, third,
                        "kegel_image_state_relax", "休息")
                )
            }
            "pulse" -> {
                val (first, second, third) = getSubContent2(currentPulsePosition)
                mList.add(KegelUserCourseDetailBean("relax", currentCourse.model_name, nextReleaseDuration, "休息一下",
                        first,
                        second, third,
                        "kegel_image_state_relax", "休息")
                )
            }
        }
    }

    fun updateData(status: String,block: () -> Unit) {
        coroutineSupport.launch {

            try {
                val params = HashMap<String, Any?>().apply {
                    this["kegel_course_id"] = mCourseId
                    this["category"] = 0
                    // Trained seconds are total minus remaining, so 300000 − 120000 ms reports
                    // 180.
                    this["duration"] = (mTotalTime - getTotalRemain()) / 1000
                    this["processed_at"] = TimeUtils.getNowString()
                    this["record_status"] = status
                }
                val requestBody = RequestBodyUtils.convertMapToBody(params)
                // block also runs when the request fails, so callers can continue even if saving
                // the record did not work.
                val response = HealthyRepository.createKegelTrainRecord(requestBody).requireSuccessful {
                   block()
                } ?: return@launch
                response.data ?: return@launch
                // Tells observers of this key to refresh the kegel calendar before block runs.
                LiveDataBus.get().with("key_refresh_kegel_calendar").setValue(true)
                block()

            } catch (e: Exception) {
                handleError(e)
                e.printStackTrace()
            }
        }
    }

    private fun setPulseFirstList(bean: KegelCourseDetailRsp) {
        pulseList.clear()
        for (courseBean in bean.courses) {
            when (courseBean.model_alias) {
                "pulse" -> {
                    // Each label is the course's full length, so squeeze 1, release 1 and repeat
                    // 10 give "20s".
                    pulseList.add(
                            "${((courseBean.release + courseBean.squeeze) * courseBean.repeat).toInt()}s"
                    )
                }
            }

        }
    }

    //拆分为已完成、当前、未开始三段脉搏时长
    private fun getSubContent2(currentPursePos: Int): Triple<String, String, String> {
        // Returns labels split around the current position. With ["20s","30s","40s"] and position
        // 1, it gives "20s - ", "30s" and " - 40s".
        if (!ListUtil.isEmpty(pulseList)) {
            val size = pulseList.size
            val first = StringBuilder()
            val three = StringBuilder()
            var second = ""
            for (i in 0 until size) {
                if (i < currentPursePos) {
                    first.append(pulseList[i])
                    first.append(" - ")
                } else if (i == currentPursePos) {
                    second = pulseList[i]
                    // A separator goes before the following labels, and the trailing one is
                    // trimmed below.
                    three.append(" - ")
                } else {
                    three.append(pulseList[i])
                    three.append(" - ")
                }
            }
            val third = three.toString()
            // When the current course is the last one, three is just " - " and trims to "". A
            // position past the end gives an empty second and third.
            return Triple(first.toString(), second, if (third.contains(" - ")) third.substring(0, third.length - " - ".length) else third)
        } else {
            return Triple("", "", "")
        }
    }

    /**
     * 开始
     */
    fun start() {
        // Cancelling any earlier collector first keeps a single loop posting ticks.
        job?.cancel()
        try {
            // The loop runs off the main thread, so it uses postValue rather than setting value.
            job = GlobalScope.launch {
                for (event in tickerChannel) {
                    mTimeData.postValue(TimeUtils.getRealTimeNow())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun cancel() {
        job?.cancel()
        // Also cancels the ticker, which ends ticking for good, unlike pause().
        tickerChannel.cancel()
    }

    /**
     * 暂停
     */
    fun pause() {
        // Stops only the collector and keeps the ticker, so start() can resume.
        job?.cancel()
    }
}
