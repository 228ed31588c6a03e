/*
 * Records whether this account has a sync conflict and, if it does, asks the user which device's
 * period records to keep. The first dialog offers keep-iOS, keep-Android or skip. A keep choice
 * opens a second dialog from confirmUpdate to confirm it. Skip, or any answer in that second
 * dialog, reaches updateConflict, which sends the status to RecordRepository. On success the
 * conflict flag is cleared, and for keep choices a PeriodRefreshEvent is posted so listeners
 * reload.
 */
package com.veldatia.tools_library.period_record.ui.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.support.v7.app.AppCompatActivity
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.DetachableClickListener
import com.veldatia.tools_library.period_record.entity.PeriodRefreshEvent
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.net.repository.RecordRepository
import de.greenrobot.event.EventBus

fun showUpdateConflictDialog(context: Context?, has_conflict: Boolean) {
    // The flag is stored before the null check, so it is recorded even when there is no context to
    // show a dialog in.
    UserRepository.isConflict(has_conflict)
    if (context == null) return
    if(has_conflict) {
        val keepAppleListener =
                DetachableClickListener.wrap(DialogInterface.OnClickListener { dialog, which ->
                    confirmUpdate(context, "keep_ios")
                    dialog.dismiss()
                })
        val keepAndroidListener =
                DetachableClickListener.wrap(DialogInterface.OnClickListener { dialog, which ->
                    confirmUpdate(context, "keep_android")
                    dialog.dismiss()
                })
        val skipListener = DetachableClickListener.wrap(DialogInterface.OnClickListener { dialog, which ->
            updateConflict(context, "skip")
            dialog.dismiss()
        })
        // The dialog cannot be cancelled, so the user must pick one of its three buttons.
        val dialog = AlertDialog.Builder(context)
                .setCancelable(false)
                .setMessage("检测到此账号和另一设备上的经期数据记录有部分日期重叠，若要合并展示两个设备的数据，请先选择当前设备或另一设备中有冲突的数据保留；\n" +
                        "若需要稍后处理，请在经期设置页面进行操作；")
                .setPositiveButton("保留苹果数据", keepAppleListener)
                .setNegativeButton("保留安卓数据", keepAndroidListener)
                .setNeutralButton("暂不处理", skipListener)
                .create()
        dialog.show()
        keepAppleListener.clearOnDetach(dialog)
        keepAndroidListener.clearOnDetach(dialog)
        skipListener.clearOnDetach(dialog)
    }

}

private fun confirmUpdate(context: Context?,status:String) {
    if (context == null) return
    val cancelListener =
            DetachableClickListener.wrap(DialogInterface.OnClickListener { dialog, which ->
                updateConflict(context, "skip")
                dialog.dismiss()
            })
    val confirmListener = DetachableClickListener.wrap(DialogInterface.OnClickListener { dialog, which ->
        updateConflict(context, status)
        dialog.dismiss()
    })
    // Any status other than "keep_ios" gets the Android wording.
    val msg = if(status=="keep_ios"){
        "操作不可撤回，请谨慎操作，确认保留IOS数据"
    }else{
        "操作不可撤回，请谨慎操作，确认保留Android数据"
    }
    val dialog = AlertDialog.Builder(context)
            .setCancelable(false)
            .setMessage(msg)
            .setPositiveButton("取消", cancelListener)
            .setNegativeButton("确认", confirmListener)
            .create()
    dialog.show()
    cancelListener.clearOnDetach(dialog)
    confirmListener.clearOnDetach(dialog)
}

private fun updateConflict(context: Context?,status:String) {
    if (context == null) return
    // Only the success path clears the conflict flag; errors go to HttpErrorConsumer and leave the
    // flag as it was set.
    val dispose = RecordRepository.updateConflict(status).subscribe({
        UserRepository.isConflict(false)
        if(status == "keep_ios" || status=="keep_android"){
            EventBus.getDefault().post(PeriodRefreshEvent())
        }
    }, HttpErrorConsumer())
    // The subscription is tied to the activity's lifetime, so the context passed in must be an
    // AppCompatActivity.
    dispose.addToOwner(context as AppCompatActivity)
}
