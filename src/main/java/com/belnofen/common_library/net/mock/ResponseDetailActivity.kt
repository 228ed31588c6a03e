/*
 * Shows the stored response text for one method and URL pair, passed in extras, and lets it be
 * edited. On open the editor is filled with a pretty-printed copy of the stored text. Save stores
 * the trimmed editor text and turns replay on for that pair. Reset turns replay off and keeps the
 * text. Both actions close the screen, and missing extras become empty strings.
 */
package com.belnofen.common_library.net.mock

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText

import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.belnofen.common_library.R
import com.belnofen.common_library.base.BaseCommonActivity

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ResponseDetailActivity : BaseCommonActivity<ResponseDetailVM>() {

    /**
     * Read lazily on first use, which happens only after the intent is available in initView.
     */
    private val method: String by lazy { intent.getStringExtra(KEY_METHOD) ?: "" }

    private val url: String by lazy { intent.getStringExtra(KEY_URL) ?: "" }

    override fun getLayoutRes(): Int {
        return R.layout.activity_response_detail
    }

    override fun providerVM(): Class<ResponseDetailVM> {
        return ResponseDetailVM::class.java
    }

    override fun initView() {
        with(findViewById<Button>(R.id.btn_reset)) {
            setOnAvoidMultipleClickListener {
                mVm.resetResponse(method, url)
                BHToastUtil.show("重置成功")
                finish()
            }
        }
        with(findViewById<Button>(R.id.btn_save)) {
            setOnAvoidMultipleClickListener {
                mVm.saveResponse(
                    method,
                    url,
                    this@ResponseDetailActivity.findViewById<EditText>(R.id.et_response).editableText.toString().trim()
                )
                BHToastUtil.show("保存成功")
                finish()
            }
        }
        // If no text is stored, the editor stays empty.
        val response = mVm.getResponse(method, url)
        response?.let {
            findViewById<EditText>(R.id.et_response).setText(it.getJson())
        }

    }

    // Trims surrounding whitespace and pretty-prints the JSON object or array
    private fun String.getJson(): String {
        if (TextUtils.isEmpty(this)) return "{}"
        var start = 0
        var end = this.length - 1
        // While flag is false the loop scans forward from start; after the first visible character
        // it scans backward from end.
        var flag = false
        try {
            do {
                val c = this[if (!flag) start else end]
                // Any character at or below the space, including control characters, counts as
                // whitespace.
                val match = c <= ' '
                if (!flag) {
                    if (!match) {
                        flag = true
                    } else {
                        start++
                    }
                } else {
                    if (!match) {
                        break
                    } else {
                        end--
                    }
                }
            } while (start <= end)
            val string = subSequence(start, end + 1).toString()
            // Text that does not start with { or [ is shown as "{}", and Save would then store
            // that.
            return if (string.startsWith("{")) {
                JSONObject(string).toString(2)
            } else if (string.startsWith("[")) {
                JSONArray(string).toString(2)
            } else {
                "{}"
            }
        } catch (e: JSONException) {
            // Malformed JSON also shows as "{}".
            return "{}"
        }

    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun loadData() {
    }

    companion object {
        private const val KEY_URL = "URL"
        private const val KEY_METHOD = "METHOD"

        /**
         * A null method is stored in the extra as null and read back as "" by the lazy property.
         */
        fun start(context: Context, url: String, method: String?) {
            val intent = Intent(context, ResponseDetailActivity::class.java)
            intent.putExtra(KEY_URL, url)
            intent.putExtra(KEY_METHOD, method)
            context.startActivity(intent)
        }
    }
}
