/*
 * Runs a per-second shop countdown from yyyy-MM-dd'T'HH:mm:ss strings and reports each phase to a
 * CountDownListener. Every setDate call first clears the Handler queue. It then reports not
 * started or over, or posts a Runnable that recomputes the remaining seconds from the real clock
 * and reposts itself each second. The two-argument form counts down to end with a day field, and
 * the one-argument form counts down to start with days folded into hours. pause and onDestroy
 * clear the shared Handler; onDestroy, which runs on ON_DESTROY when the context is an
 * AppCompatActivity, also nulls it.
 */
package com.veldatia.one.app.shop.widgets

import android.annotation.SuppressLint
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import com.veldatia.core.util.TimeUtils
import java.text.SimpleDateFormat
import java.util.Calendar

class ShopCountDownHelper(val context: Context) : LifecycleObserver {
  init {
    if (context is AppCompatActivity)
      context.lifecycle.addObserver(this)
  }

  var mHandle: Handler? = Handler()
  var countDownListener: CountDownListener? = null

  @SuppressLint("SimpleDateFormat")
  fun setDate(start_time: String, end_time: String) {
    mHandle?.removeCallbacksAndMessages(null)
    val start = TimeUtils.string2Millis(start_time, SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"))
    val end = TimeUtils.string2Millis(end_time, SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"))
    val current = TimeUtils.getRealTimeNow()
    // Before start, notStart gets a label once and refresh fires a single time when start is
    // reached; no ticking runs until setDate is called again.
    if (current < start) {
      val startC = Calendar.getInstance()
      startC.setTimeInMillis(start)
      val startHours = covertToTwoBitString(startC[Calendar.HOUR_OF_DAY].toLong())
      val startMinutes = covertToTwoBitString(startC[Calendar.MINUTE].toLong())
      // MONTH is zero-based, hence the +1; for example, 5 March 09:07 gives "3月5日 09 : 07 开始",
      // with the day left unpadded.
      val startTime = (startC[Calendar.MONTH] + 1).toString() + "月" + startC[Calendar.DAY_OF_MONTH] + "日 " + startHours + " : " + startMinutes + " 开始"
      countDownListener?.notStart(startTime)
      mHandle?.postDelayed(object : Runnable {
        override fun run() {
          countDownListener?.refresh()
        }
      }, start - current)
    } else if (current > end) {
      countDownListener?.over()
    } else {
      countDownListener?.onActive()
      mHandle?.post(object : Runnable {
        override fun run() {
          // For example, 90061 s left splits into 1 day, 1 hour, 1 minute and 1 second, each sent
          // as "01"; at zero the loop stops without calling over.
          val time = (end - TimeUtils.getRealTimeNow()) / 1000
          if (time <= 0) {
            return
          }
          val day = time / (24 * 60 * 60)
          val hours = time % (24 * 60 * 60) / (60 * 60)
          val minutes = time % (24 * 60 * 60) % (60 * 60) / 60
          val second = time % (24 * 60 * 60) % (60 * 60) % 60
          countDownListener?.onActive(
              covertToTwoBitString(day),
              covertToTwoBitString(hours),
              covertToTwoBitString(minutes),
              covertToTwoBitString(second))
          mHandle?.postDelayed(this, 1000)
        }
      })
    }
  }

  @SuppressLint("SimpleDateFormat")
  fun setDate(start_time: String) {
    mHandle?.removeCallbacksAndMessages(null)
    val start = TimeUtils.string2Millis(start_time, SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"))
    val current = TimeUtils.getRealTimeNow()
    if (current < start) {
      mHandle?.post(object : Runnable {
        override fun run() {
          val time = (start - TimeUtils.getRealTimeNow()) / 1000
          if (time <= 0) {
            return
          }
          val day = time / (24 * 60 * 60)
          // whole days are folded into the hours field
          val hours = time % (24 * 60 * 60) / (60 * 60) + 24 * day
          val minutes = time % (24 * 60 * 60) % (60 * 60) / 60
          val second = time % (24 * 60 * 60) % (60 * 60) % 60
          // With the same 90061 s, hours becomes 25, while the day field is always "00".
          countDownListener?.onActive(
              covertToTwoBitString(0),
              covertToTwoBitString(hours),
              covertToTwoBitString(minutes),
              covertToTwoBitString(second))
          mHandle?.postDelayed(this, 1000)
        }
      })
    } else {
      countDownListener?.over()
    }
  }

  /**
   * Pads single digits only: 7 becomes "07", while 125 stays three digits.
   */
  private fun covertToTwoBitString(time: Long): String = if (time >= 10) {
    time.toString()
  } else {
    "0$time"
  }

  fun setOnCountDownListener(countDownListener: CountDownListener) {
    this.countDownListener = countDownListener
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  fun onDestroy() {
    mHandle?.removeCallbacksAndMessages(null)
    // After this, setDate still calls notStart, over and onActive() synchronously, but it posts no
    // ticks.
    mHandle = null
    if (context is AppCompatActivity)
      context.lifecycle.removeObserver(this)
  }

  fun pause() {
    mHandle?.removeCallbacksAndMessages(null)
  }

  interface CountDownListener {
    fun notStart(calendar: String?)

    fun onActive()

    fun onActive(day: String, hours: String, minutes: String, second: String)

    fun refresh()

    fun over()
  }
}
