/*
 * Lets the user edit a name passed in by the caller and returns the trimmed result. start opens
 * the screen for a result and passes the current name, and onCreate prefills the text field with
 * it. The finish menu item runs onModifyComplete. On blank input it shows a toast; otherwise it
 * returns the name under EXTRA_NEW_PARENT_NAME with RESULT_OK and closes the screen.
 */
package com.veldatia.one.app.home.ui.view.parent

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText

import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.KeyBoardUtils
import com.veldatia.one.R
import com.veldatia.core.app.BaseActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 修改辈分名称
 * @class ModifyParentNameActivity
 */
class ModifyParentNameActivity : BaseActivity() {
    private var babyName: String? = null

    protected override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_modify_parent_name)
        // This is null when the extra is absent, and setText with null leaves the field empty.
        babyName = getIntent().getStringExtra(EXTRA_PARENT_NAME)
        (findViewById(R.id.et_name) as EditText).setText(babyName)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        getMenuInflater().inflate(R.menu.baby_menu, menu)
        return true
    }

    @SensorsDataInstrumented
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == R.id.action_finish) {
            onModifyComplete()
            // Tracking runs in both branches after handling, so every menu tap is reported whether
            // or not this activity handled it.
            SensorsDataAutoTrackHelper.trackMenuItem(this, item)
            return true
        }
        val handled = super.onOptionsItemSelected(item)
        SensorsDataAutoTrackHelper.trackMenuItem(this, item)
        return handled
    }

    private fun onModifyComplete() {
        val name = (findViewById(R.id.et_name) as EditText).getText().toString()
        // Example: "  Dad " becomes "Dad". Input made only of spaces trims to "" and is rejected
        // below, which leaves the screen open.
        babyName = name.trim()
        if (TextUtils.isEmpty(babyName)) {
            BHToastUtil.show("不能为空哦")
            return
        }
        KeyBoardUtils.hideSoftInput(this)
        val intent = Intent()
        intent.putExtra(EXTRA_NEW_PARENT_NAME, babyName)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {
        /**
         * The key for the incoming name is private. Only the result key is public, so callers read
         * the new name in their result handler.
         */
        private const val EXTRA_PARENT_NAME = "extra_parent_name"
        const val EXTRA_NEW_PARENT_NAME = "extra_new_parent_name"

        fun start(context: Activity?, babyName: String, requestCode: Int) {
            // A null activity makes start return without doing anything.
            if (context == null) {
                return
            }
            val intent = Intent(context, ModifyParentNameActivity::class.java)
            intent.putExtra(EXTRA_PARENT_NAME, babyName)
            context.startActivityForResult(intent, requestCode)
        }
    }
}
