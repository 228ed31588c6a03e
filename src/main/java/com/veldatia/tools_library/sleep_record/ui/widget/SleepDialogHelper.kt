/*
 * Builds and shows the nap-recording notice and confirmation dialogs, each with a fixed message
 * and fixed button titles, through SleepCommonDialog.Builder. Every method follows the same path:
 * set the detail text and button titles, attach a listener, build against the activity's support
 * fragment manager, then show on the activity. Each first requires a non-null activity that is not
 * finishing. Otherwise nothing is shown and no callback ever fires, so callers cannot rely on
 * their listener being invoked. Methods that take a listener pass button presses straight to the
 * caller; the rest supply their own listener.
 */
package com.veldatia.tools_library.sleep_record.ui.widget

import android.support.v4.app.FragmentActivity

import com.veldatia.tools_library.sleep_record.ui.dialog.SleepCommonDialog

/**
 * Nullable so the helper can exist without an activity; being a read-only property, the null
 * checks below smart-cast it for supportFragmentManager and show.
 */
class SleepDialogHelper(val activity: FragmentActivity?) {

    /**
     * 显示后台运行tips弹窗
     */
    fun showBackground() {
        // Skips showing on a closing activity; in that case the call is a silent no-op.
        if (activity != null && !activity.isFinishing) {
            SleepCommonDialog.Builder()
                    .setDetail("请保证薄荷健康正常运行，\n不被系统或自己从后台清理")
                    .setRightButtonTitle("我知道了")
                    .setICommonDialogListener(object : SleepCommonDialog.ICommonDialogListener {
                        // Both callbacks are empty, so a press triggers no further action from
                        // this helper.
                        override fun left() {
                        }

                        override fun right() {
                        }
                    })
                    .build(activity.supportFragmentManager)
                    .show(activity)
        }
    }

    /**
     * 显示修改睡眠弹窗
     */
    fun showModify(listener: SleepCommonDialog.ICommonDialogListener) {
        // The listener receives presses of the buttons titled on the matching sides here, the left
        // one for modifying and the right one for saving.
        if (activity != null && !activity.isFinishing) {
            SleepCommonDialog.Builder()
                    .setDetail("本次小憩时间较长，\n如有记录错误可手动修改")
                    .setRightButtonTitle("保存")
                    .setLeftButtonTitle("修改")
                    .setICommonDialogListener(listener)
                    .build(activity.supportFragmentManager)
                    .show(activity)

        }
    }

    /**
     * 显示自动保存弹窗
     */
    fun showAutoSave() {
        if (activity != null && !activity.isFinishing) {
            SleepCommonDialog.Builder()
                    .setDetail("小憩时长已超过12小时，\n已为你自动记录")
                    .setRightButtonTitle("我知道了")
                    .setICommonDialogListener(object : SleepCommonDialog.ICommonDialogListener {
                        // Like showBackground, this notice only needs acknowledging, so neither
                        // callback does anything.
                        override fun left() {
                        }

                        override fun right() {
                        }
                    })
                    .build(activity.supportFragmentManager)
                    .show(activity)
        }
    }

    /**
     * 显示是否继续弹窗
     */
    fun showContinue(listener: SleepCommonDialog.ICommonDialogListener) {
        // The left callback is the caller's "end and save" path and the right one is "continue
        // recording"; the caller must implement both outcomes.
        if (activity != null && !activity.isFinishing) {
            SleepCommonDialog.Builder()
                    .setDetail("上次小憩还未结束，选择继续记录将回到小憩状态，选择结束将保存此次记录。")
                    .setLeftButtonTitle("结束")
                    .setRightButtonTitle("继续记录")
                    .setICommonDialogListener(listener)
                    .build(activity.supportFragmentManager)
                    .show(activity)
        }
    }

    /**
     * 显示是否删除弹窗
     */
    fun showDelete(listener: SleepCommonDialog.ICommonDialogListener) {
        // Deletion itself is left to the listener's right callback; this helper deletes nothing.
        if (activity != null && !activity.isFinishing) {
            SleepCommonDialog.Builder()
                    .setDetail("确定要删除吗？")
                    .setLeftButtonTitle("取消")
                    .setRightButtonTitle("删除")
                    .setICommonDialogListener(listener)
                    .build(activity.supportFragmentManager)
                    .show(activity)
        }
    }

    /**
     * 显示是否退出弹窗
     */
    fun showExitTips(listener: SleepCommonDialog.ICommonDialogListener) {
        // The left choice exits and discards the current record, so the caller's left callback is
        // where that discard must happen.
        if (activity != null && !activity.isFinishing) {
            SleepCommonDialog.Builder()
                    .setDetail("退出页面将结束本次记录且不保存，是否退出")
                    .setLeftButtonTitle("退出")
                    .setRightButtonTitle("继续记录")
                    .setICommonDialogListener(listener)
                    .build(activity.supportFragmentManager)
                    .show(activity)
        }

    }

    /**
     * 显示时间太短弹窗
     */
    fun showShortTime(block: () -> Unit = {}) {
        // The block defaults to a no-op, so callers that only need the notice can omit it.
        if (activity != null && !activity.isFinishing) {
            SleepCommonDialog.Builder()
                    .setDetail("本次小憩时间不足3分钟，\n不生成小憩记录")
                    .setRightButtonTitle("我知道了")
                    .setICommonDialogListener(object : SleepCommonDialog.ICommonDialogListener {
                        override fun left() {
                        }

                        override fun right() {
                            // Only the right button runs the block; left presses are ignored.
                            block()
                        }
                    })
                    .build(activity.supportFragmentManager)
                    .show(activity)
        }

    }

    /**
     * 显示不再支持数据同步的提示弹窗
     */
    fun show2(listener: SleepCommonDialog.ICommonDialogListener) {
        // Only a right button title is set, so the caller's right callback is the one that handles
        // acknowledgement.
        if (activity != null && !activity.isFinishing) {
            SleepCommonDialog.Builder()
                    .setDetail("亲爱的小薄荷，我们未来将不再支持萤火虫睡眠的数据同步，已同步的数据会被保留，望知晓。")
                    .setRightButtonTitle("我知道了")
                    .setICommonDialogListener(listener)
                    .build(activity.supportFragmentManager)
                    .show(activity)
        }
    }

}
