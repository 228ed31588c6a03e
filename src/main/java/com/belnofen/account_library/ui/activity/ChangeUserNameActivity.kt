/*
 * Edits a single user attribute, chosen by the "code" intent extra. init reads the extras, shows
 * the label, and shapes the EditText for the attribute: the user name, a three-line description,
 * or numeric input for any other code. The "complete" menu item sends the trimmed text, the code
 * and the original default to ChangeUserInfoHelper. The activity closes only through
 * changeSuccess. initHelper runs before init, and the menu handler checks that the helper exists.
 */
package com.belnofen.account_library.ui.activity

import android.os.Bundle
import android.text.InputType
import android.text.Selection
import android.text.Spannable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.util.Helper
import com.belnofen.account_library.R
import com.belnofen.account_library.bean.ChangeUserInfoHelper
import com.belnofen.account_library.bean.callback.IChangeUserInfoListener
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.common.UserRepository
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@Route(path = "/account_library/user_name_edit")
class ChangeUserNameActivity : BaseActivity(), IChangeUserInfoListener {
    /**
     * Selects the init branch and is forwarded to the helper; a missing extra leaves it null,
     * which falls into the numeric branch.
     */
    private var code: String? = null
    private var mChangeUserInfoHelper: ChangeUserInfoHelper? = null
    /**
     * Forwarded unchanged to changeUserInfo alongside the edited text.
     */
    private var defaultContent: String? = null
    /**
     * Assigned in init; it must be set before any menu click reads it.
     */
    private lateinit var contentEdit: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        setContentView(R.layout.activity_change_user_name_layout)
        setTitle(R.string.account_text_complete_user_info)
        initHelper()
        init()
    }

    private fun initHelper() {
        // The activity is passed for both constructor arguments; it implements
        // IChangeUserInfoListener, whose changeSuccess below finishes the screen.
        mChangeUserInfoHelper = ChangeUserInfoHelper(this, this).apply {
            addObserver(this)
        }
    }

    private fun init() {
        val intent = getIntent()
        code = intent.getStringExtra(EXTRA_CODE)
        defaultContent = intent.getStringExtra(EXTRA_DEFAULT_CONTENT)
        Helper.showLog(TAG, "code:$code")
        val codeText = intent.getStringExtra(EXTRA_CODE_TEXT)
        val attributeTextView = findViewById<TextView>(R.id.attribute_text)
        attributeTextView.text = codeText
        val wordNumberTipsView = findViewById<TextView>(R.id.word_number_tips)
        contentEdit = findViewById(R.id.content)
        // The default text is set first. The user_name branch then overwrites it with the stored
        // name, while the other branches keep it.
        contentEdit.setText(defaultContent)
        when {
            code == "user_name" -> {
                contentEdit.setText(UserRepository.getUser().user_name.toString())
                contentEdit.setSingleLine()
                wordNumberTipsView.setText(R.string.account_text_change_username_tips)
            }
            code == "description" -> {
                // A description gets an empty hint and three visible lines.
                contentEdit.hint = ""
                contentEdit.setLines(3)
                wordNumberTipsView.setText(R.string.account_text_fifty_words_limit)
            }
            else -> {
                // Any other code, including null, switches to a digits-only keyboard and hides the
                // word-count tip.
                contentEdit.inputType = InputType.TYPE_CLASS_NUMBER
                wordNumberTipsView.visibility = View.GONE
            }
        }
        // Puts the caret at the end of the text; for "abc" the length is 3, so the cursor lands
        // after 'c'.
        Selection.setSelection(contentEdit.text as Spannable, contentEdit.length())
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Item id 1 is the id that onOptionsItemSelected checks for.
        menu.add(Menu.NONE, 1, 1, R.string.account_text_complete)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    @SensorsDataInstrumented
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == 1 && mChangeUserInfoHelper != null) {
            // The trim predicate drops leading and trailing characters up to and including the
            // space, so control characters go too: "  Tom\n" becomes "Tom". The screen stays open
            // until changeSuccess is called.
            mChangeUserInfoHelper!!.changeUserInfo(code, contentEdit.text.toString().trim { it <= ' ' }, defaultContent)
            // Both return paths pass their result through also, so the menu click is reported to
            // SensorsDataAutoTrackHelper on every selection.
            return true.also { SensorsDataAutoTrackHelper.trackMenuItem(this, item) }
        }
        return super.onOptionsItemSelected(item).also { SensorsDataAutoTrackHelper.trackMenuItem(this, item) }
    }

    /**
     * Only a success callback closes the screen.
     */
    override fun changeSuccess() {
        finish()
    }

    companion object {
        val TAG: String = ChangeUserNameActivity::class.java.simpleName
        /**
         * Intent extra keys; callers must use these exact keys for init to find the values.
         */
        const val EXTRA_CODE = "code"
        const val EXTRA_DEFAULT_CONTENT = "default_content"
        const val EXTRA_CODE_TEXT = "codeText"
    }
}
