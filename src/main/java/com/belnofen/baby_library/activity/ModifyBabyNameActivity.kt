/*
 * Edits a baby name and returns it to the calling screen. The caller launches it through start
 * with the current name and a request code, and onCreate puts that name into the text field. The
 * menu's finish action trims the input, rejects an empty value with a toast, and otherwise returns
 * the name under EXTRA_NEW_BABY_NAME with RESULT_OK.
 */
package com.belnofen.baby_library.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.KeyBoardUtils
import com.belnofen.baby_library.R
import com.veldatia.core.app.BaseActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class ModifyBabyNameActivity : BaseActivity() {

    private var babyName: String? = null

    companion object {
        private const val EXTRA_BABY_NAME = "extra_baby_name"
        const val EXTRA_NEW_BABY_NAME = "extra_new_baby_name"

        fun start(context: Activity?, babyName: String, requestCode: Int) {
            // A null context returns without launching anything, so the caller gets no result.
            context ?: return
            context.startActivityForResult(Intent(context, ModifyBabyNameActivity::class.java).apply {
                putExtra(EXTRA_BABY_NAME, babyName)
            }, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.baby_activity_modify_baby_name)
        babyName = intent.getStringExtra(EXTRA_BABY_NAME)
        findViewById<EditText>(R.id.et_baby_name).setText(babyName)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.baby_menu, menu)
        return true
    }

    /**
     * Every selected item, handled or not, is reported to Sensors tracking after its result is
     * decided.
     */
    @SensorsDataInstrumented
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val result: Boolean
        when (item.itemId) {
            R.id.action_finish -> {
                onModifyComplete()
                result = true
            }
            else -> result = super.onOptionsItemSelected(item)
        }
        SensorsDataAutoTrackHelper.trackMenuItem(this, item)
        return result
    }

    private fun onModifyComplete() {
        // Trimming makes input that is only whitespace count as empty. The toast then keeps the
        // screen open, and nothing is returned.
        babyName = findViewById<EditText>(R.id.et_baby_name).text.toString().trim()
        if (TextUtils.isEmpty(babyName)) {
            BHToastUtil.show("不能为空哦")
            return
        }
        // The keyboard is hidden before the result is set and the screen finishes.
        KeyBoardUtils.hideSoftInput(this)
        val data = Intent()
        data.putExtra(EXTRA_NEW_BABY_NAME, babyName)
        setResult(Activity.RESULT_OK, data)
        finish()
    }
}
