/*
 * Shows a one-field editor for the profile attribute named by the code extra and fills it with the
 * current value. The complete menu action passes the trimmed text to ChangeUserInfoHelper, which
 * checks it and uploads it. The helper is built before init runs and calls back changeSuccess,
 * which closes the screen. The code and default content that init reads are used again at submit,
 * so init must run before any menu click.
 */
package com.veldatia.one.app.account.ui.activity

import android.os.Bundle
import android.text.InputType
import android.text.Selection
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.util.Helper
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.helper.ChangeUserInfoHelper
import com.veldatia.one.app.account.ui.helper.callback.IChangeUserInfoListener
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.common.UserRepository
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@Route(path = "/account/account_user_name_edit_activity")
class ChangeUserNameActivity : BaseActivity(), IChangeUserInfoListener {
    /**
     * Key from EXTRA_CODE. It picks the input setup in init and the validation rules in the
     * helper.
     */
    private var code: String? = null
    /**
     * Initial text from the extras. The helper compares against it, so an unchanged value finishes
     * without a request.
     */
    private var defaultContent: String? = null

    private lateinit var contentEdit: EditText

    private var mChangeUserInfoHelper: ChangeUserInfoHelper? = null

    public override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        ARouter.getInstance().inject(this)
        setContentView(R.layout.activity_change_user_name_layout)
        setTitle(R.string.complete_user_info)
        initHelper()
        init()
    }

    private fun initHelper() {
        // This activity is both the helper's host and its listener. The helper is registered
        // through addObserver, and the helper's onDestroy clears its listener reference.
        mChangeUserInfoHelper = ChangeUserInfoHelper(this, this)
        mChangeUserInfoHelper?.let {
            addObserver(it)
        }
    }

    private fun init() {
        intent.apply {
            code = getStringExtra(EXTRA_CODE)
            defaultContent = getStringExtra(EXTRA_DEFAULT_CONTENT)
        }
        Helper.showLog(TAG, "code:$code")
        val attributeText = findViewById<TextView>(R.id.attribute_text)
        attributeText.text = intent.getStringExtra(EXTRA_CODE_TEXT)
        val tips = findViewById<TextView>(R.id.word_number_tips)
        contentEdit = findViewById(R.id.content)
        contentEdit.setText(defaultContent)
        when (code) {
            "description" -> {
                contentEdit.hint = ""
                contentEdit.setLines(3)
                tips.setText(R.string.fifty_words_limit)
            }
            "user_name" -> {
                // For user_name the field shows the cached user name instead of the extra, while
                // defaultContent still holds the extra for the unchanged check.
                contentEdit.setText(UserRepository.getUser().user_name.toString())
                contentEdit.setSingleLine()
                tips.setText(R.string.account_change_username_tips)
            }
            else -> {
                // any other field takes numeric input and shows no length tip
                contentEdit.inputType = InputType.TYPE_CLASS_NUMBER
                tips.visibility = View.GONE
            }
        }
        // Places the caret after the last character, so a five-character value gets the caret at
        // index 5.
        val pos = contentEdit.length()
        val v = contentEdit.text
        Selection.setSelection(v, pos)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Item id 1 is the id that onOptionsItemSelected treats as submit.
        menu.add(0, 1, 1, R.string.complete).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    @SensorsDataInstrumented
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == 1 && mChangeUserInfoHelper != null) {
            // Trimming drops leading and trailing characters up to and including space, so "  Ann
            // " is sent as "Ann".
            mChangeUserInfoHelper!!.changeUserInfo(code, contentEdit.text.toString().trim { it <= ' ' }, defaultContent)
            SensorsDataAutoTrackHelper.trackMenuItem(this, item)
            return true
        }
        // Any other item goes to the default handling and is tracked the same way.
        val ret = super.onOptionsItemSelected(item)
        SensorsDataAutoTrackHelper.trackMenuItem(this, item)
        return ret
    }

    /**
     * Also reached when the submitted text equals defaultContent, because the helper reports
     * success without a request.
     */
    override fun changeSuccess() {
        finish()
    }

    companion object {
        const val EXTRA_CODE = "code"
        const val EXTRA_CODE_TEXT = "codeText"
        const val EXTRA_DEFAULT_CONTENT = "default_content"
        val TAG = ChangeUserNameActivity::class.java.simpleName
    }
}
