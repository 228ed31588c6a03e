package com.veldatia.one.app.common.share

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * Injects the @Autowired fields of CommonShareActivity from its intent; ARouter looks this class up by name.
 */
class `CommonShareActivity$$ARouter$$Autowired` : ISyringe {

    override fun inject(target: Any?) {
        val substitute = target as CommonShareActivity
        substitute.picPath = substitute.intent.getStringExtra(CommonShareActivity.IMAGE_PATH)
        substitute.shareTag = substitute.intent.getStringExtra(CommonShareActivity.SHARE_TAG)
        substitute.sharePages = substitute.intent.getStringExtra(CommonShareActivity.SHARE_PAGES)
        substitute.shareText = substitute.intent.getStringExtra(CommonShareActivity.SHARE_TEXT)
        substitute.shareUrl = substitute.intent.getStringExtra(CommonShareActivity.SHARE_URL)
    }
}
