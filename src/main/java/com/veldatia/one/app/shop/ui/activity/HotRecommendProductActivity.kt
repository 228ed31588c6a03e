/*
 * Routed screen for hot recommended products. ARouter fills the route extras into its fields, and
 * onCreate uses them to set the title and host a HotRecommendProductFragment built from the label
 * id, title, header image url, photo size and page source.
 */
package com.veldatia.one.app.shop.ui.activity

import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.one.R
import com.veldatia.one.shop.HotRecommendProductFragment
import com.veldatia.core.app.BaseActivity

import kotlin.jvm.JvmField

/**
 *  热门推荐商品
 */
@Route(path = "/shop/hot_recommend")
class HotRecommendProductActivity : BaseActivity() {

    @Autowired(name = HOT_RECOMMEND_PRODUCT_TITLE)
    @JvmField
    var title: String? = null

    @Autowired(name = "hot_page_from")
    @JvmField
    var pageFrom: String? = null

    @Autowired(name = HOT_RECOMMEND_PRODUCT_LABEL)
    @JvmField
    var labelId: Int = 0

    @Autowired(name = "product_head_view_url")
    @JvmField
    var url: String? = null

    @Autowired(name = "product_photo_size")
    @JvmField
    var photoSize: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hot_recommend_product)
        // Injection must come before setTitle and the fragment factory call, since both read the
        // injected fields.
        ARouter.getInstance().inject(this)
        setTitle(title)
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, HotRecommendProductFragment.newInstance(labelId, title, url, photoSize, pageFrom))
                .commitAllowingStateLoss()
    }

    companion object {
        /**
         * These constants are the extra keys that callers use for the title and label, and they
         * match the Autowired names above.
         */
        const val HOT_RECOMMEND_PRODUCT_TITLE: String = "page_title"
        const val HOT_RECOMMEND_PRODUCT_LABEL: String = "goods_laber"
    }

}
