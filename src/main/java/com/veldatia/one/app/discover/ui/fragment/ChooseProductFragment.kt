/*
 * Lists the goods of one label group vertically and hands the tapped product back to the calling
 * activity as a result. The key from newInstance selects the group from a ChooseProductVM scoped
 * to the host activity, so the activity and its fragments share one view model. A tap sets
 * RESULT_OK with the product under the "product" extra and finishes the activity.
 */
package com.veldatia.one.app.discover.ui.fragment

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veldatia.one.R
import com.veldatia.one.app.discover.ui.helper.ChooseProductVM
import com.veldatia.one.app.discover.ui.viewbinder.ProductChildVB
import com.veldatia.core.app.BaseFragment
import com.belnofen.common_library.model.shop.PostGoodsLabels
import com.belnofen.common_library.model.shop.ProductList
import kotlinx.android.synthetic.main.frag_choose_product_list.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class ChooseProductFragment : BaseFragment() {

    private val multiTypeAdapter = MultiTypeAdapter()

    private val productItems = Items()

    private var key: String? = null

    private var goodsList: PostGoodsLabels? = null

    private var chooseProductVM: ChooseProductVM? = null

    companion object {
        fun newInstance(key: String?) = ChooseProductFragment().apply {
            // The key is stored as a field, not in arguments, and may be null; it is passed to
            // getGoodsList unchanged.
            this.key = key
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.frag_choose_product_list, container, false)
    }


    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoping to the activity returns the view model instance the activity already holds, not
        // a new one for this fragment.
        chooseProductVM = ViewModelProviders
                .of(activity)
                .get(ChooseProductVM::class.java)
        goodsList = chooseProductVM?.getGoodsList(key)

        // A null goods list leaves the adapter empty. Cleared first, so a view made again does not
        // list the goods twice.
        productItems.clear()
        goodsList?.let {
            productItems.addAll(it.goods_list)
        }
        multiTypeAdapter.apply {
            items = productItems
            // Each row's click is routed to clickProduct with that row's ProductList.
            register(ProductList::class.java, ProductChildVB {
                clickProduct(it)
            })
        }
        recyclerView.layoutManager = LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = multiTypeAdapter
    }

    private fun clickProduct(product: ProductList) {
        val intent = Intent().apply {
            putExtra("product", product)
        }
        // The activity that started this one for a result receives the intent in its result
        // callback.
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }
}
