/*
 * Shows the user's sign-in streak and today's state, lets them sign in, and opens the reminder
 * setting. On open, the check-in data is fetched and drawn. A tap on the sign button posts today's
 * check-in and draws the answer through the same showResult, so both paths set the text and the
 * button state the same way.
 */
package com.veldatia.one.app.tools.health_habit.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.veldatia.core.app.BaseActivity
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.R
import com.veldatia.one.ui.fragment.DailySignRemindFragment
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.model.community.CheckInResult
import com.belnofen.common_library.net.StatusRepository
import io.reactivex.functions.Consumer

/**
 * The daily sign-in: how many days in a row the user has signed in, the sign-in for today, and
 * the reminder setting.
 */
class DiamondSignActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun comeOnBaby(context: Context?) {
            // A null context starts nothing.
            context?.startActivity(Intent(context, DiamondSignActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_diamond_sign)
        title = "每日签到"
        findViewById<TextView>(R.id.tv_sign).setOnClickListener { signIn() }
        findViewById<TextView>(R.id.tv_remind).setOnClickListener {
            DailySignRemindFragment.show(supportFragmentManager)
        }
        StatusRepository.getCheckInData().subscribe(Consumer<CheckInResult> { showResult(it) },
                HttpErrorConsumer()).addTo(this)
    }

    private fun signIn() {
        showLoading()
        // The loading view shows while the request runs; both the success branch and the error
        // branch dismiss it first.
        StatusRepository.checkInToday("diamond_sign").subscribe({
            dismissLoading()
            BHToastUtil.show("签到成功")
            showResult(it)
        }, {
            dismissLoading()
            HttpErrorConsumer().accept(it)
        }).addTo(this)
    }

    private fun showResult(result: CheckInResult) {
        // For example, checkin_days 5 reads "已连续签到5天".
        findViewById<TextView>(R.id.tv_days).text = "已连续签到${result.checkin_days}天"
        val sign = findViewById<TextView>(R.id.tv_sign)
        sign.text = if (result.checked) "今日已签到" else "签到"
        // Once today's sign-in is recorded the button is disabled, so it cannot send a second
        // check-in.
        sign.isEnabled = !result.checked
    }
}
