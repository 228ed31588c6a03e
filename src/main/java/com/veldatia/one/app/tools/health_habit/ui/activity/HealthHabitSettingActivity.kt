/*
 * Screen for giving one health habit a remark name, renaming it, or deleting it. The habit id and
 * type come from the launching intent, and the type selects the label, hint and tips shown. The
 * finish menu action sends the trimmed input to the helper, and the delete button does so only
 * after a confirmation dialog. The helper reports success through this activity as its callback.
 * Each success shows a toast and returns to HealthHabitActivity, and a delete also posts a
 * record-change event.
 */
package com.veldatia.one.app.tools.health_habit.ui.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.arch.lifecycle.LifecycleObserver
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import butterknife.ButterKnife
import butterknife.OnClick
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.R
import com.veldatia.one.app.tools.health_habit.helper.HealthHabitSettingHelper
import com.veldatia.one.app.tools.health_habit.helper.callback.HealthHabitSettingCallback
import com.veldatia.one.event.HealthHabitRecordChangeEvent
import com.veldatia.core.app.BaseActivity
import de.greenrobot.event.EventBus

class HealthHabitSettingActivity : BaseActivity(), HealthHabitSettingCallback {

    /**
     * Set only in createHelper. Until then it is null, and every helper call here goes through ?.
     * so it is silently skipped.
     */
    private var helper: HealthHabitSettingHelper? = null
    private var mHabitId = 0L

    companion object {

        private const val EXTRA_HABIT_ID = "extra_habit_id"

        private const val EXTRA_HABIT_TYPE = "extra_habit_type"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_health_habit_setting)
        ButterKnife.bind(this)
        initView()
    }

    /**
     * The activity is passed twice; it serves as the HealthHabitSettingCallback that receives the
     * success calls. The helper is handed back to BaseActivity as a lifecycle observer.
     */
    override fun createHelper(): LifecycleObserver {
        helper = HealthHabitSettingHelper(this, this)
        return helper!!
    }

    /**
     * The action_finish item from this menu is what triggers the save.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_add_camera, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning true consumes the event; any other item falls through to the default handling.
        if (item.itemId == R.id.action_finish) {
            setHealthHabitAlias()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    @SuppressLint("SetTextI18n")
    fun initView() {
        title = "习惯设置"
        // Stays -1 when the extra is missing, and that value is passed unchanged to delete and
        // rename.
        mHabitId = intent.getLongExtra(EXTRA_HABIT_ID, -1)

        val stringExtra = intent.getStringExtra(EXTRA_HABIT_TYPE)
        // TextUtils.equals is null-safe. A missing type or any value other than "system" or
        // "custom" leaves the layout's own texts in place.
        if (TextUtils.equals(stringExtra, "system")) {
            findViewById<TextView>(R.id.tv_title)?.text = "备注名"
            findViewById<EditText>(R.id.et_remark_habit_name)?.hint =
                "添加备注名"
            findViewById<TextView>(R.id.tv_tips)?.text =
                "1、备注的名称将显示在「健康习惯」页面；\n" + "2、记录的时候，仍然用正规的名称作为话题；\n" + "3、请不要超过10个字；"

        } else if (TextUtils.equals(stringExtra, "custom")) {
            findViewById<TextView>(R.id.tv_title)?.text = "修改名称"
            findViewById<EditText>(R.id.et_remark_habit_name)?.hint =
                "添加新的名称"
            findViewById<TextView>(R.id.tv_tips)?.text =
                "1、修改名称之后原来的记录会检索不到，不会丢失，你可以在「我 - 动态」页面找到；\n" + "2、请不要超过10个字；"
        }
    }

    @OnClick(R.id.tv_delete_habit)
    fun onClick(view: View) {
        // The delete only runs on the positive button; cancel just dismisses the dialog.
        if (view.id == R.id.tv_delete_habit) {
            AlertDialog.Builder(this).setMessage("确定要删除吗？").setPositiveButton(
                R.string.ok
            ) { _, _ ->
                helper?.deleteHealthHabit(mHabitId)
            }.setNegativeButton(R.string.cancel, null).show()
        }
    }

    private fun setHealthHabitAlias() {
        val editText = findViewById<EditText>(R.id.et_remark_habit_name)
        val str = editText?.text.toString()
        // Strips leading and trailing characters at or below space, control characters included;
        // for example "  walk \n" becomes "walk". An empty result is passed on as is.
        val sb = str.trim { it <= ' ' }
        helper?.setHealthHabitAlias(sb, mHabitId)
    }

    override fun setHealthHabitAliasSuccess() {
        BHToastUtil.show("设置成功")
        // With CLEAR_TOP and SINGLE_TOP, an existing HealthHabitActivity in the task is reused and
        // the activities above it, this one included, are finished.
        val intent = Intent(this, HealthHabitActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
    }

    override fun deleteHealthHabitSuccess() {
        BHToastUtil.show("删除成功")
        // Posted before navigating so that subscribers can refresh their records; the rename path
        // posts no event.
        EventBus.getDefault().post(HealthHabitRecordChangeEvent())
        val intent = Intent(this, HealthHabitActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
    }
}
