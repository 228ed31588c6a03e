package com.veldatia.one.ui

import android.os.Bundle
import android.widget.ToggleButton

import com.veldatia.one.R
import com.veldatia.one.datalayer.database.OnePreference
import com.veldatia.one.widgets.swipeback.SwipeBackActivity
import com.veldatia.uploader.utils.SPUtils

class BrowseSettingActivity : SwipeBackActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_browse_setting)
        initView()
    }

    private fun initView() {
        // The stored value is applied before the listener is attached, so restoring the toggle
        // does not trigger a write back.
        findViewById<ToggleButton>(R.id.tb_auto_play).isChecked = OnePreference.isAutoPlayVideo()
        findViewById<ToggleButton>(R.id.tb_auto_play).setOnCheckedChangeListener { _, isChecked ->
            OnePreference.setAutoPlayVideo(isChecked)
        }

        // Same order here; the read and the write use the same key.
        findViewById<ToggleButton>(R.id.tb_upload_large_image).isChecked =
            SPUtils.getInstance(this).getBoolean("pref_is_upload_large_image")
        findViewById<ToggleButton>(R.id.tb_upload_large_image).setOnCheckedChangeListener { _, isChecked ->
            SPUtils.getInstance(this).putBoolean("pref_is_upload_large_image", isChecked)
        }
    }
}
