/*
 * Shows a title and body text taken from the "key_title" and "key_content" intent extras; a
 * missing extra becomes an empty string, so the view shows blank text instead of failing.
 */
package com.veldatia.one.app.home.ui.activity.diet.fasting.act

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.one.R
import com.veldatia.core.app.BaseActivity
import kotlinx.android.synthetic.main.activity_fasting_q_content.*

@Route(path = "/common/fasting_q_content")
class FastingQContentActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fasting_q_content)
        val title = intent.getStringExtra("key_title") ?: ""
        val content = intent.getStringExtra("key_content") ?: ""
        tv_title.text = title
        tv_content.text = content
    }

}
