/*
 * Runs an invisible routing screen that picks where to send the user for a room type. initData
 * injects roomType, shows loading and asks LiveReviewViewModel whether a live exists. When
 * liveExistData emits, observeData opens either the live player or the replay list. It then
 * dismisses loading and finishes, so the screen is never left on the stack.
 */
package com.veldatia.one.app.live.ui

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.router.liveRouter
import com.veldatia.one.utils.extensionfunc.observe
import com.veldatia.one.R
import com.veldatia.one.app.live.vm.LiveReviewViewModel
import com.belnofen.common_library.base.BaseVMActivity

@Route(path = "/live_av/live_turning_activity")
class LiveTurningActivity : BaseVMActivity<LiveReviewViewModel>() {
    @JvmField
    @Autowired(name = "room_type")
    var roomType = ""

    override fun providerVM(): Class<LiveReviewViewModel> {
        return LiveReviewViewModel::class.java
    }

    override fun getLayoutRes(): Int = R.layout.layout_common_empty_view

    override fun setContentView(layoutId: Int) {
        super.setContentView(layoutId)
        // The root layout is hidden so the empty-view layout never appears while this screen only
        // redirects.
        rootLayout.visibility = View.GONE
    }

    override fun observeData() {
        super.observeData()
        mVm.liveExistData.observe(this) {
            // Any emission, even null, dismisses loading and finishes; a null value just closes
            // without navigating.
            it?.let {
                if (it.data?.live == true) {
                    // A null room_type becomes the text "null" through toString.
                    liveRouter().toLivePlayerActivity(it.data?.room_type.toString())
                } else {
                    liveRouter().toLiveReplayListActivity()
                }
            }
            dismissLoading()
            finish()

        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Injection must come before liveExist, or the request would use the default empty
        // roomType.
        ARouter.getInstance().inject(this)
        showLoading()
        mVm.liveExist(roomType)
    }
}
