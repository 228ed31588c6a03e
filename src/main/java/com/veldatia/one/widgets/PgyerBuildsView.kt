/*
 * Shows one downloadable build's time, title and release notes in an inflated layout. It keeps
 * that build so getData can hand it back. setData must run before getData, because buildsData is
 * lateinit and reading it earlier throws.
 */
package com.veldatia.one.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.veldatia.core.util.TimeUtils
import com.veldatia.library.updatedebug.PgyerUpdateInfo
import com.veldatia.one.databinding.ViewPygerBuildsBinding

open class PgyerBuildsView(context: Context) : FrameLayout(context) {

    lateinit var buildsData: PgyerUpdateInfo.DataBean
    private lateinit var binding: ViewPygerBuildsBinding
    lateinit var listener: View.OnClickListener

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        val layoutInflater = LayoutInflater.from(context)
        binding = ViewPygerBuildsBinding.inflate(layoutInflater)
        addView(binding.root)
    }

    @SuppressLint("SetTextI18n")
    open fun setData(data: PgyerUpdateInfo.DataBean) {
        buildsData = data
        // The time is shown relative to now, not as an absolute date.
        binding.tvTime.text = TimeUtils.getFriendlyTimeSpanByNow(data.buildCreated)
        // The title joins the version, the build number and the file size, with the size labelled
        // MB.
        binding.tvTitle.text = "版本:" + data.buildVersion + " (build" +
                data.buildBuildVersion + ") " + data.buildFileSize +
                "MB"
        binding.tvContent.text = data.buildUpdateDescription
    }

    /**
     * Writes a download URL built from the stored build key into the stored bean itself. It then
     * wraps that same bean in a new info object.
     */
    open fun getData(): PgyerUpdateInfo {
        val pgyerUpdateInfo = PgyerUpdateInfo()
        buildsData.downloadURL = "https://www.pgyer.com/apiv2/app/install?_api_key=YOUR_PGYER_API_KEY&buildKey=${buildsData.buildKey}&buildPassword=YOUR_BUILD_PASSWORD"
        pgyerUpdateInfo.data = buildsData
        return pgyerUpdateInfo
    }
}
