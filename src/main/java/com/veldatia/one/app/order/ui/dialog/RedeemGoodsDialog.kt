/*
 * Bottom-sheet dialog that lists the goods that can be redeemed for one allowance id and price,
 * and lets the user check or uncheck them. getInstance puts both values into the arguments.
 * onViewCreated reads them back, closes at once if either is empty, sets up the list and starts
 * loadRedeemData. That call fetches the goods and the can/checked counts and fills the two header
 * texts. Toggling a row sends a RedeemMarkEvent through ShopCartVm. Each add-redeem result
 * observed in onCreate runs the load again, so checked states and counts always come from the
 * repository. Destroying the dialog posts a ReloadShopCartEvent.
 */
package com.veldatia.one.app.order.ui.dialog

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.binaryfork.spanny.Spanny
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.order.ui.adapter.RedeemGoodsDialogVb
import com.veldatia.one.app.shop.helper.ShopCartVm
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity
import com.veldatia.one.datalayer.OneRepository
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.event.shop.RedeemMarkEvent
import com.belnofen.common_library.event.shop.ReloadShopCartEvent
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.model.shop.shop_cart.AddRedeemResult
import com.belnofen.common_library.model.shop.shop_cart.RedeemGoods
import com.belnofen.common_library.model.shop.shop_cart.RedeemGoodsResp
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2
import de.greenrobot.event.EventBus
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class RedeemGoodsDialog : BaseBottomDialogFragmentV2() {
    private val TAG = RedeemGoodsDialog::class.java.simpleName

    /**
     * Backing list of the adapter. It is changed in place and then notifyDataSetChanged is called,
     * so the lazy adapter must stay built over this same instance.
     */
    private val goodsItems: Items = Items()

    /**
     * The most recently fetched goods. Each successful load replaces it, and null from the
     * response becomes an empty list.
     */
    private var goodsList: List<RedeemGoods> = emptyList()

    private val adapter: MultiTypeAdapter by lazy { MultiTypeAdapter(goodsItems) }

    /**
     * Empty until onViewCreated reads the arguments. It is reused by the reload observer and by
     * every mark event.
     */
    private var allowPrice = ""

    private var allowId = ""

    private val mVm: ShopCartVm by lazy {
        ViewModelProviders.of(this).get(ShopCartVm::class.java)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is the lifecycle owner. Every add-redeem result reloads the list with the
        // stored id and price instead of flipping the row locally.
        mVm.mAddRedeemResultEvent.observe(
                this,
                Observer<AddRedeemResult> {
                    loadRedeemData(allowId, allowPrice)
                }
        )
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.dialog_redeem_goods, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //获取兑换条件信息
        allowPrice = arguments?.getString(DATA_ALLOW_PRICE, "") ?: ""
        allowId = arguments?.getString(DATA_ALLOW_ID, "") ?: ""
        // A missing or empty argument closes the dialog before any listener, adapter or request is
        // set up. onDestroy still runs afterwards and posts the cart reload.
        if (allowPrice.isEmpty() || allowId.isEmpty()) {
            dismiss()
            return
        }
        requireView().findViewById<ImageView>(R.id.redeem_dialog_iv_close).setOnAvoidMultipleClickListener {
            dismiss()
        }
        requireView().findViewById<Button>(R.id.redeem_dialog_select_finish).setOnAvoidMultipleClickListener {
            dismiss()
        }
        // The callback receives the row's current checked state, so isMark is its opposite. For
        // example, true sends an unmark, while false or null sends a mark. A null goods sends id
        // 0. Nothing is sent when the host is not a BaseActivity.
        adapter.register(
                RedeemGoods::class.java,
                RedeemGoodsDialogVb(
                        checkListener = { goods, isChecked ->
                            (activity as? BaseActivity)?.let { activity ->
                                val event: RedeemMarkEvent = RedeemMarkEvent.createEvent(
                                        isMark = isChecked != true,
                                        isNeedReload = false,
                                        goodsId = goods?.id ?: 0,
                                        allowPrice = allowPrice,
                                        allowId = allowId
                                )
                                mVm.addRedeemGoods(activity, event)
                                // The analytics call runs only when marking, meaning the row was
                                // previously false or null.
                                if (isChecked != true) {
                                    SensorsUtils.add_goods_to_cart("exchange")
                                }
                            }

                        },
                        goodsInfoClickListener = { goods ->
                            GoodsDetailActivity.comeOnBaby(context, goods?.id ?: 0)
                            dismiss()
                        }
                )
        )
        requireView().findViewById<RecyclerView>(R.id.redeem_dialog_rv_goods).layoutManager =
                LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.redeem_dialog_rv_goods).adapter = adapter
        val divider = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        divider.setDrawable(
                ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.inset_divier_redeem_dialog_rv
                )
        )
        requireView().findViewById<RecyclerView>(R.id.redeem_dialog_rv_goods).addItemDecoration(divider)
        //加载数据
        loadRedeemData(allowId, allowPrice)
    }

    private fun loadRedeemData(allowId: String, allowPrice: String) {
        // Success replaces the whole list and both header texts. The disposable is given to the
        // host BaseActivity through addTo. If the context is not a BaseActivity, it is not handed
        // anywhere.
        val dispose = OneRepository.getRedeemGoodsList(allowId, allowPrice)
                .subscribe(
                        { data: RedeemGoodsResp ->
                            goodsList = data.goods_list ?: emptyList()
                            // The list is cleared before adding, so it is replaced rather than
                            // appended.
                            goodsItems.clear()
                            goodsItems.addAll(goodsList)
                            adapter.notifyDataSetChanged()
                            requireView().findViewById<TextView>(R.id.redeem_dialog_tv_can_count).text =
                                    createCanRedeemCountInfo(data.can_check_count)
                            requireView().findViewById<TextView>(R.id.redeem_dialog_selected_count).text =
                                    createSelectedCountInfo(
                                            selectedCount = data.checked_count,
                                            totalCount = data.can_check_count
                                    )
                        },
                        HttpErrorConsumer {
                            // On error only the list is emptied. The two count texts keep their
                            // last values.
                            goodsItems.clear()
                            adapter.notifyDataSetChanged()
                        }
                )
        (context as? BaseActivity)?.let { dispose.addTo(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posted on every destroy, whether the dialog was closed by the close button, the finish
        // button, a goods tap or an early dismiss.
        EventBus.getDefault().post(ReloadShopCartEvent())
    }

    /**
     * Builds the header with the count padded by spaces and shown in the highlight color. For
     * example, 3 gives 可换购 3 件商品, with " 3 " colored.
     */
    private fun createCanRedeemCountInfo(canRedeemCount: Int): Spanned {
        return Spanny()
                .append("可换购")
                .append(
                        " $canRedeemCount ",
                        ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.color_FF6C65))
                )
                .append("件商品")
    }

    /**
     * Only the selected number is colored. For example, selected 1 and total 3 gives "1/3", with
     * "1" highlighted.
     */
    private fun createSelectedCountInfo(selectedCount: Int, totalCount: Int): Spanned {
        return Spanny()
                .append(
                        "$selectedCount",
                        ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.color_FF6C65))
                )
                .append("/$totalCount")
    }

    companion object {
        private const val DATA_ALLOW_ID = "data_allow_id"
        private const val DATA_ALLOW_PRICE = "data_allow_price"
        /**
         * The parameter order is price then id. Both are stored under fixed keys, and
         * onViewCreated requires both to be non-empty.
         */
        fun getInstance(allowPrice: String, allowId: String): RedeemGoodsDialog {
            return RedeemGoodsDialog().apply {
                arguments = Bundle().apply {
                    putString(DATA_ALLOW_ID, allowId)
                    putString(DATA_ALLOW_PRICE, allowPrice)
                }
            }
        }
    }
}
