/*
 * Runs a four-digit passcode screen whose behaviour depends on the launching intent's action. The
 * EditText's watcher hands each complete entry to onEntered and empties the field, so every
 * attempt starts blank. onEntered reads the stored passcode from OnePreference on each call and
 * compares, saves or clears it according to the action. Between the two entries of a new passcode
 * it keeps the first one in firstEntry. Any action other than the open and close ones, a missing
 * action included, is handled as the unlock check.
 */
package com.veldatia.one.app.account.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.belnofen.common_library.common.OnePreference
import com.veldatia.core.app.BaseActivity
import com.veldatia.one.R
import com.veldatia.one.app.account.util.AccountUtils
import com.veldatia.one.app.home.ui.activity.main.MainActivity

/**
 * The app's passcode lock, kept under "password" in OnePreference. By the intent's action it
 * asks for the passcode before the app opens (PASSWORD_INPUT), sets a new one, typed twice
 * (PASSWORD_OPEN), or removes the one set after it is typed (PASSWORD_CLOSE).
 */
class PasscodeActivity : BaseActivity() {

    private lateinit var tvTitle: TextView
    private lateinit var tvTip: TextView
    private lateinit var etPasscode: EditText

    /**
     * The first entry of a new passcode, waiting for its confirmation.
     */
    private var firstEntry: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_passcode)
        tvTitle = findViewById(R.id.tv_passcode_title)
        tvTip = findViewById(R.id.tv_passcode_tip)
        etPasscode = findViewById(R.id.et_passcode)
        // Only the open action gets the set-passcode title; close, input and a null action all
        // show the input title.
        tvTitle.text = if (intent.action == ACTION_OPEN) "设置密码" else "输入密码"
        etPasscode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Submission happens the moment the text reaches PASSCODE_LENGTH characters:
                // typing 1, 2, 3 does nothing, and the fourth digit submits 1234.
                if (s != null && s.length == PASSCODE_LENGTH) {
                    val entry = s.toString()
                    // The field is emptied before onEntered runs. The clear fires this watcher
                    // again with length zero, which fails the length test and does nothing.
                    s.clear()
                    onEntered(entry)
                }
            }
        })
    }

    private fun onEntered(entry: String) {
        val preference = OnePreference.getInstance(this)
        val stored = preference.getString(KEY_PASSWORD)
        when (intent.action) {
            ACTION_OPEN -> {
                val first = firstEntry
                if (first == null) {
                    // The first entry is only remembered and the title asks for it again; nothing
                    // is saved until a second entry matches it.
                    firstEntry = entry
                    tvTitle.text = "再次输入密码"
                    tvTip.text = ""
                } else if (first == entry) {
                    // Saving happens only when both entries are equal.
                    preference.putString(KEY_PASSWORD, entry)
                    finish()
                } else {
                    // On a mismatch, such as 1234 then 1243, the first entry is dropped, so the
                    // next entry starts over as a first entry rather than being compared again.
                    firstEntry = null
                    tvTitle.text = "设置密码"
                    tvTip.text = "两次输入的密码不一致，请重新设置"
                }
            }
            ACTION_CLOSE -> {
                if (entry == stored) {
                    // Storing null under the key is how the passcode is removed here; a wrong
                    // entry leaves it in place and keeps the screen open.
                    preference.putString(KEY_PASSWORD, null)
                    finish()
                } else {
                    tvTip.text = "密码错误，请重新输入"
                }
            }
            else -> {
                if (entry == stored) {
                    // After a correct unlock the next screen depends on login state: MainActivity
                    // when logged in, phone login otherwise.
                    if (AccountUtils.isLogin()) {
                        startActivity(Intent(this, MainActivity::class.java))
                    } else {
                        startActivity(Intent(this, PhoneLoginActivity::class.java))
                    }
                    // Finishing in both cases keeps this screen off the back stack behind the one
                    // just started.
                    finish()
                } else {
                    tvTip.text = "密码错误，请重新输入"
                }
            }
        }
    }

    companion object {
        /**
         * ACTION_INPUT is not compared anywhere in onEntered; it reaches the else branch there.
         */
        const val ACTION_INPUT = "com.veldatia.one.action.PASSWORD_INPUT"
        const val ACTION_OPEN = "com.veldatia.one.action.PASSWORD_OPEN"
        const val ACTION_CLOSE = "com.veldatia.one.action.PASSWORD_CLOSE"
        private const val KEY_PASSWORD = "password"
        /**
         * Both the submit trigger in the watcher and the length of every passcode saved come from
         * this value.
         */
        private const val PASSCODE_LENGTH = 4
    }
}
