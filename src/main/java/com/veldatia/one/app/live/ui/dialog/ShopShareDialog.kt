/*
 * A bottom sheet, 164 dp tall, offering four share targets. The icon and the label of each target
 * map to the same platform and analytics name. A click shares the live room's share data, taken
 * from LiveViewModel, through ShareUtils, and then reports the share back to the view model. The
 * dialog closes after any click, whether or not a share ran.
 */
package com.veldatia.one.app.live.ui.dialog

import android.arch.lifecycle.ViewModelProviders
import android.view.Gravity
import android.view.View
import com.veldatia.one.R
import com.veldatia.one.app.live.vm.LiveViewModel
import com.veldatia.one.databinding.DialogShopShareLayoutBinding
import com.veldatia.one.utils.ShareUtils
import com.belnofen.common_library.base.BaseVMDialog
import com.belnofen.common_library.utils.ViewUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.umeng.socialize.bean.SHARE_MEDIA

class ShopShareDialog : BaseVMDialog<DialogShopShareLayoutBinding>(R.layout.dialog_shop_share_layout) {

    lateinit var callBack: (String) -> Unit

    companion object {
        fun newInstance(callBack: (String) -> Unit): ShopShareDialog {
            return ShopShareDialog().apply {
                this.callBack = callBack
            }
        }
    }

    override fun setGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun setHeight(): Int {
        return ViewUtils.dip2px(164f)
    }

    override fun setCanceledOnTouchOutside(): Boolean {
        return true
    }

    override fun setWindowAnimation(): Int {
        return R.style.DialogBottomInOut
    }

    /**
     * This is shared with the activity, so liveRoomUMShareData is the data the room screen loaded.
     * The activity!! throws if the dialog is detached.
     */
    private val mVm: LiveViewModel by lazy {
        ViewModelProviders.of(activity!!).get(LiveViewModel::class.java)
    }

    override fun initView() {
        // The layout's data binding routes every clickable view to onClick through this reference.
        binding.click = this
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.ivShareWx, R.id.tvShareWx -> {
                share(SHARE_MEDIA.WEIXIN, "weixin")
            }
            R.id.ivShareCircle, R.id.tvShareCircle -> {
                share(SHARE_MEDIA.WEIXIN_CIRCLE, "moments")
            }
            R.id.ivShareSina, R.id.tvShareSina -> {
                share(SHARE_MEDIA.SINA, "weibo")
            }
            R.id.ivShareQQ, R.id.tvShareQQ -> {
                share(SHARE_MEDIA.QQ, "qq")
            }
        }
        // This runs for every click, including ids that no branch above matches.
        dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun share(type: SHARE_MEDIA, shareType: String) {
        // If the share data has not been loaded (null), or the activity is gone, nothing is shared
        // or reported.
        mVm.liveRoomUMShareData.value?.let {
            val host = activity ?: return
            ShareUtils.shareLinkPlatform(
                host, it.share_image, it.share_title, it.share_content, it.share_link, type
            )
            // The share is reported with its platform string only after the share call has been
            // issued.
            mVm.share(shareType)
        }
    }

}
