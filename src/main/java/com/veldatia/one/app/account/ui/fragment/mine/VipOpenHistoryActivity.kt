/*
 * Screen that loads the user's VIP open history and shows it in a vertical RecyclerView. onCreate
 * sets the layout, builds the list and adapter, then requests the data, so the adapter already
 * exists when results arrive. A loading indicator covers the request and is dismissed on both
 * success and error.
 */
package com.veldatia.one.app.account.ui.fragment.mine

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.adapter.VipOpenHistoryItemAdapter
import com.veldatia.one.datalayer.PassportRepository
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.extensionfunc.addTo
import kotlinx.android.synthetic.main.activity_vip_open_history.*

@Route(path = "/account/vip_open_history")
class VipOpenHistoryActivity : BaseActivity() {
    private var adapter: VipOpenHistoryItemAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_open_history)
        initView()
        initData()
    }

    private fun initView() {
        val layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        rl_vip_open_history.layoutManager = layoutManager
        // Created before initData so the success callback fills this instance.
        adapter = VipOpenHistoryItemAdapter(this)
        rl_vip_open_history.adapter = adapter
    }

    private fun initData() {
        showLoading()
        PassportRepository
            .getVipHistory()
            .subscribe({
                dismissLoading()
                it
                    ?.data
                    ?.takeIf { data ->
                        data.isNotEmpty()
                    }
                    ?.let { data ->
                        ll_vip_open_history.visibility = View.GONE
                        rl_vip_open_history.visibility = View.VISIBLE
                        adapter?.setData(data)
                        // setData alone doesn't refresh the list, so the full redraw is triggered
                        // here.
                        adapter?.notifyDataSetChanged()
                    }
            }, object : HttpErrorConsumer() {
                override fun accept(throwable: Throwable) {
                    // The base consumer handles the error first; the loading indicator is
                    // dismissed only afterwards.
                    super.accept(throwable)
                    dismissLoading()
                }
            })
            .addTo(this)
    }
}
