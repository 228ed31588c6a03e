/*
 * Kegel preparation screen reached by a route path: it shows the current lesson, lets the user
 * pick another one and starts training. The base activity supplies mVm through providerVM. A
 * detail fetch fills mSession, whose observer writes the lesson text, and any course-change bus
 * event repeats that fetch.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.kegel.activity

import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.allen.library.SuperButton
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.tools_library.kegel_record.bean.KegelCommonVm
import com.veldatia.tools_library.kegel_record.ui.dialog.KegelSelectLessonDialog
import com.belnofen.common_library.base.BaseToolbarWhiteActivity
import com.belnofen.common_library.jetpack.LiveDataBus
import com.belnofen.common_library.router.toKegelTrainActivity
import com.belnofen.common_library.utils.sensor.PregnancySensorsUtils

@Route(path = "/common/kegel_guide")
class KegelGuideActivity : BaseToolbarWhiteActivity<KegelCommonVm>() {

    override fun getLayoutRes() = R.layout.activity_kegel_guide

    override fun providerVM(): Class<KegelCommonVm> {
        return KegelCommonVm::class.java
    }

    override fun initData(savedInstanceState: Bundle?) {

        findViewById<TextView>(R.id.tv_lesson).setOnAvoidMultipleClickListener {
            KegelSelectLessonDialog.newInstance("训练前确认页").show(this@KegelGuideActivity,supportFragmentManager, "KegelSelectLessonDialog")
        }

        findViewById<SuperButton>(R.id.btn_next).setOnAvoidMultipleClickListener {
            PregnancySensorsUtils.app_kegel_prepare_finished()
            // The course id is read at click time, so it reflects the latest fetch; finish removes
            // this guide from the back stack.
            toKegelTrainActivity(mVm.mCourseId)
            finish()
        }

        mVm.mSession.observe(this) {
            findViewById<TextView>(R.id.tv_lesson).text = it
        }


        // The Boolean that is posted is ignored; any event on this key simply fetches the details
        // again.
        LiveDataBus.get().with("key_kegel_course_change", Boolean::class.java).observe(this) {
            mVm.getUserKegelDetail()
        }

        // Initial fetch; the observers registered above apply its result to the lesson text.
        mVm.getUserKegelDetail()
    }

}
