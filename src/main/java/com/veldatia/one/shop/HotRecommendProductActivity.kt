/*
 * Shop screen for the "/shop/hot_recommend" route. It gets its title, label id, header image URL,
 * photo size and source page from ARouter extras. It shows the title and places a
 * HotRecommendProductFragment built from those values in the container.
 */
package com.veldatia.one.shop

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.app.BaseActivity
import com.veldatia.one.R
import kotlin.jvm.JvmField

@Route(path = "/shop/hot_recommend")
class HotRecommendProductActivity : BaseActivity() {

    @JvmField
    @Autowired(name = HOT_RECOMMEND_PRODUCT_TITLE)
    var title: String? = null
    @JvmField
    @Autowired(name = HOT_RECOMMEND_PRODUCT_LABEL)
    var labelId: Int = 0
    @JvmField
    @Autowired(name = "product_head_view_url")
    var url: String? = null
    @JvmField
    @Autowired(name = "product_photo_size")
    var photoSize: String? = null
    @JvmField
    @Autowired(name = "hot_page_from")
    var pageFrom: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hot_recommend_product)
        // Must run before setTitle and the fragment creation, since both read the injected fields;
        // without it they would see null and 0.
        ARouter.getInstance().inject(this)
        setTitle(title)
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, HotRecommendProductFragment.newInstance(labelId, title, url, photoSize, pageFrom))
                .commitAllowingStateLoss()
    }

    companion object {
        /**
         * These keys must match the extra names read in the generated Autowired class, or the
         * values are not delivered.
         */
        const val HOT_RECOMMEND_PRODUCT_TITLE = "page_title"
        const val HOT_RECOMMEND_PRODUCT_LABEL = "goods_laber"
    }

}
