/*
 * Shows the stored strings for one method key as a list, last entry first, and rebuilds it on
 * creation and on every resume. newInstance puts the method under "METHOD" in the arguments. The
 * lazy property reads it back, and it goes both to the item binder and to the view model's getUrl.
 */
package com.belnofen.common_library.net.mock

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.belnofen.common_library.R
import com.belnofen.common_library.base.BaseVMFragment
import kotlinx.android.synthetic.main.frag_response_list.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * @desc 各接口响应列表
 */
class ResponseListFragment : BaseVMFragment<ResponseListVM>() {

    private val items = Items()
    private val responseAdapter = MultiTypeAdapter(items)
    private val itemVB = ResponseItemVB()
    /**
     * Lazy so the arguments are read only after the fragment has them; a missing "METHOD" value
     * becomes an empty string.
     */
    private val method by lazy {
        arguments.getString("METHOD") ?: ""
    }

    override fun getLayoutRes(): Int {
        return R.layout.frag_response_list
    }

    override fun initData(savedInstanceState: Bundle?) {
        itemVB.method = method
        rl_response?.isNestedScrollingEnabled = false
        rl_response?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rl_response?.adapter = responseAdapter
        // Every item is a String, so this single binder draws all rows.
        responseAdapter.register(String::class.java, itemVB)
        refresh()
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    private fun refresh() {
        // Rebuild the list so repeated refreshes don't duplicate entries
        items.clear()
        // Reversal puts the last element first, e.g. [a, b, c] is shown as c, b, a.
        items.addAll(mVm.getUrl(method).reversed())
        responseAdapter.notifyDataSetChanged()
    }

    companion object {
        fun newInstance(method: String): ResponseListFragment {
            val fragment = ResponseListFragment()
            val bundle = Bundle()
            bundle.putString("METHOD", method)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun providerVM(): Class<ResponseListVM> {
        return ResponseListVM::class.java
    }
}
