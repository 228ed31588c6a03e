/*
 * Shows the nap-recording notice and confirmation dialogs through SleepCommonDialog.Builder. Each
 * method sets the message and button titles, attaches a listener, builds the dialog with the
 * activity's support fragment manager and shows it. Every method first returns silently when the
 * activity is null or finishing, so in that case the caller gets neither a dialog nor a callback.
 * Some methods pass the caller's listener straight through, while others attach a local listener
 * that ignores both buttons or runs a supplied block.
 */
package com.belnofen.sleep_library.widget

import android.support.v4.app.FragmentActivity

class SleepDialogHelper(val activity: FragmentActivity?) {

    /**
     * Asks whether to leave the page, which ends the current recording without saving. The left
     * button is titled exit and the right is titled continue recording, so the caller's listener
     * decides what each one does.
     */
    fun showExitTips(listener: SleepCommonDialog.ICommonDialogListener) {
        if (activity == null || activity.isFinishing)
            return
        SleepCommonDialog.Builder()
                .setDetail("退出页面将结束本次记录且不保存，是否退出").setLeftButtonTitle("退出")
                .setRightButtonTitle("继续记录")
                .setICommonDialogListener(listener)
                .build(activity.supportFragmentManager).show(activity)
    }

    /**
     * Reports that an earlier nap is still unfinished. The left button ends it and the right
     * button continues recording, and the caller's listener acts on the choice.
     */
    fun showContinue(listener: SleepCommonDialog.ICommonDialogListener) {
        if (activity == null || activity.isFinishing)
            return
        SleepCommonDialog.Builder()
                .setDetail("上次小憩还未结束，选择继续记录将回到小憩状态，选择结束将保存此次记录。")
                .setLeftButtonTitle("结束").setRightButtonTitle("继续记录")
                .setICommonDialogListener(listener)
                .build(activity.supportFragmentManager).show(activity)
    }

    /**
     * Tells the user a nap passed 12 hours and was recorded automatically. Only a right title is
     * set and both callbacks are empty, so pressing the button triggers nothing.
     */
    fun showAutoSave() {
        if (activity == null || activity.isFinishing)
            return
        SleepCommonDialog.Builder()
                .setDetail("小憩时长已超过12小时，\n已为你自动记录").setRightButtonTitle("我知道了")
                .setICommonDialogListener(object : SleepCommonDialog.ICommonDialogListener {
                    override fun left() {

                    }

                    override fun right() {

                    }
                })
                .build(activity.supportFragmentManager).show(activity)
    }

    /**
     * Reports that a nap under 3 minutes produces no record. The block runs only from right(), and
     * its empty default lets callers omit it.
     */
    fun showShortTime(block: () -> Unit = {}) {
        if (activity == null || activity.isFinishing)
            return
        SleepCommonDialog.Builder()
                .setDetail("本次小憩时间不足3分钟，\n不生成小憩记录").setRightButtonTitle("我知道了")
                .setICommonDialogListener(object : SleepCommonDialog.ICommonDialogListener {
                    override fun left() {

                    }

                    override fun right() {
                        block()
                    }
                })
                .build(activity.supportFragmentManager).show(activity)

    }

    /**
     * Offers modify on the left and save on the right after a long nap. The caller's listener
     * performs either action.
     */
    fun showModify(listener: SleepCommonDialog.ICommonDialogListener) {
        if (activity == null || activity.isFinishing)
            return
        SleepCommonDialog.Builder()
                .setDetail("本次小憩时间较长，\n如有记录错误可手动修改")
                .setRightButtonTitle("保存").setLeftButtonTitle("修改")
                .setICommonDialogListener(listener)
                .build(activity.supportFragmentManager).show(activity)
    }

    /**
     * Reminds the user to keep the app running in the background. Its listener ignores both
     * buttons.
     */
    fun showBackground() {
        if (activity == null || activity.isFinishing)
            return
        SleepCommonDialog.Builder()
                .setDetail("请保证薄荷健康正常运行，\n不被系统或自己从后台清理").setRightButtonTitle("我知道了")
                .setICommonDialogListener(object : SleepCommonDialog.ICommonDialogListener {
                    override fun left() {

                    }

                    override fun right() {

                    }
                })
                .build(activity.supportFragmentManager).show(activity)
    }

    /**
     * Announces that syncing from an external sleep data source will stop. Only a right button
     * title is set, and the caller's listener is attached.
     */
    fun show2(listener: SleepCommonDialog.ICommonDialogListener) {
        if (activity == null || activity.isFinishing)
            return
        SleepCommonDialog.Builder()
                .setDetail("亲爱的小薄荷，我们未来将不再支持萤火虫睡眠的数据同步，已同步的数据会被保留，望知晓。")
                .setRightButtonTitle("我知道了")
                .setICommonDialogListener(listener)
                .build(activity.supportFragmentManager).show(activity)
    }

    /**
     * The left button cancels and the right button deletes, so callers put the delete action in
     * right().
     */
    fun showDelete(listener: SleepCommonDialog.ICommonDialogListener) {
        if (activity == null || activity.isFinishing)
            return
        SleepCommonDialog.Builder()
                .setDetail("确定要删除吗？")
                .setLeftButtonTitle("取消").setRightButtonTitle("删除")
                .setICommonDialogListener(listener)
                .build(activity.supportFragmentManager).show(activity)
    }
}
