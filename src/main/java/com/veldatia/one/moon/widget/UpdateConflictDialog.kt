/*
 * Shows a dialog that cannot be cancelled when this account's period records overlap with another
 * device's, offering to keep one device's data or to skip. Choosing a side opens a second
 * confirmation from confirmUpdate, and only its confirm button or a skip reaches updateConflict,
 * which sends the choice through RecordRepository. A successful update clears the conflict flag in
 * UserRepository and, when a side was kept, posts a PeriodRefreshEvent.
 */
package com.veldatia.one.moon.widget

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.support.v7.app.AppCompatActivity

import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.DetachableClickListener
import com.veldatia.one.datalayer.RecordRepository
import com.veldatia.one.datalayer.database.UserRepository
import com.veldatia.tools_library.period_record.entity.PeriodRefreshEvent
import com.belnofen.common_library.extensionfunc.addToOwner

import de.greenrobot.event.EventBus

import io.reactivex.functions.Consumer

fun Context?.showUpdateConflictDialog(has_conflict: Boolean) {
    // The flag is stored before the null check, so it is recorded even when no dialog can be
    // shown.
    UserRepository.isConflict(has_conflict)
    if (this == null) {
        return
    }

    // A false flag only clears the stored state, and no dialog appears.
    if (has_conflict) {
        val positiveClickListener = DetachableClickListener.wrap(DialogInterface.OnClickListener { dialog, which ->
            this.confirmUpdate("keep_ios")
            dialog.dismiss()
        })
        val negativeClickListener = DetachableClickListener.wrap(DialogInterface.OnClickListener { dialog, which ->
            this.confirmUpdate("keep_android")
            dialog.dismiss()
        })
        val neutralClickListener = DetachableClickListener.wrap(DialogInterface.OnClickListener { dialog, which ->
            this.updateConflict("skip")
            dialog.dismiss()
        })

        // The dialog cannot be cancelled, so the user must pick one of the three buttons to leave
        // it.
        val dialog = AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage("检测到此账号和另一设备上的经期数据记录有部分日期重叠，若要合并展示两个设备的数据，请先选择当前设备或另一设备中有冲突的数据保留；\n若需要稍后处理，请在经期设置页面进行操作；")
                .setPositiveButton("保留苹果数据", positiveClickListener)
                .setNegativeButton("保留安卓数据", negativeClickListener)
                .setNeutralButton("暂不处理", neutralClickListener)
                .create()
        dialog.show()

        listOf(positiveClickListener,
                negativeClickListener,
                neutralClickListener).forEach { it.clearOnDetach(dialog) }
    }
}

private fun Context?.confirmUpdate(status: String) {
    if (this == null) {
        return
    }
    val neutralClickListener = DetachableClickListener.wrap(DialogInterface.OnClickListener { dialog, which ->
        updateConflict("skip")
        dialog.dismiss()
    })
    val positiveButtonListener = DetachableClickListener.wrap(DialogInterface.OnClickListener { dialog, which ->
        updateConflict(status)
        dialog.dismiss()
    })
    // Any status other than keep_ios gets the Android message.
    val message: String = if (status == "keep_ios") "操作不可撤回，请谨慎操作，确认保留IOS数据" else "操作不可撤回，请谨慎操作，确认保留Android数据"

    // The positive-slot button skips, and the negative-slot button applies the chosen status.
    val dialog = AlertDialog.Builder(this)
            .setCancelable(false)
            .setMessage(message)
            .setPositiveButton("取消", neutralClickListener)
            .setNegativeButton("确认", positiveButtonListener)
            .create()

    dialog.show()

    listOf(neutralClickListener,
            positiveButtonListener).forEach { it.clearOnDetach(dialog) }
}

@SuppressLint("CheckResult")
private fun Context?.updateConflict(status: String) {
    if (this == null) {
        return
    }
    // Errors go to HttpErrorConsumer and leave the conflict flag unchanged; the context must be an
    // AppCompatActivity for addToOwner, or the cast throws.
    RecordRepository.updateConflict(status)
            .subscribe(Consumer<Any> {
                UserRepository.isConflict(false)
                // A skip clears the flag without posting a refresh event.
                if (status == "keep_ios" || status == "keep_android") {
                    EventBus.getDefault().post(PeriodRefreshEvent())
                }
            }, HttpErrorConsumer()).addToOwner(this as AppCompatActivity)
}
