/*
 * Shows a home-screen block of health cards. It loads a CardList from an Observable and turns each
 * entry into a child card view inside a LinearLayout, picking the view class by the entry's type
 * string. The list folds and unfolds by setting its height to a row count times CARD_HEIGHT, and a
 * toggle label shows the matching action. bindEvent registers with EventBus and finds the views
 * that renderView relies on, and clean unregisters. RefreshHomeCard events reload the data.
 */
package com.veldatia.one.home.lego

import android.support.v4.view.ViewCompat
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.util.Helper
import com.veldatia.one.MyApplication
import com.veldatia.one.R
import com.veldatia.one.datalayer.CardModuleRepository
import com.veldatia.one.datalayer.database.UserRepository
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.event.RefreshHomeCard
import com.veldatia.one.model.home.CardList
import com.veldatia.one.model.home.ICardInfo
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.ViewUtils
import de.greenrobot.event.EventBus
import io.reactivex.Observable

/**
 * 首页今日健康贴现
 */
class HomeSmartCardLego(val parent: ViewGroup) : Lego<CardList>(R.layout.layout_home_smart_card, parent) {
    /**
     * Height of one card row in pixels, from 57dp. A folded list of 3 recommended cards is 3 ×
     * 57dp = 171dp tall.
     */
    val CARD_HEIGHT = ViewUtils.dip2px(MyApplication.getContext(), 57f)
    private lateinit var tvMore: TextView
    private lateinit var linearLayout: LinearLayout
    /**
     * Set from recommendCards on each render. The folded height uses this count even though the
     * rows come from cardList, so extra rows are clipped.
     */
    private var recommendCardCount: Int = 0
    private var cardList: CardList? = null
    /**
     * Starts true and is only ever set to false, so once any visible health entry has been seen it
     * stays false across later renders.
     */
    private var isNewUser = true

    override fun provideSourceData(): Observable<CardList>? {
        return CardModuleRepository.getHomeCardData()
    }

    override fun renderView(cardData: CardList?) {
        this.cardList = cardData
        linearLayout.removeAllViews()

        // An empty card list hides the whole block, but the label still updates below.
        if (ListUtil.isEmpty(cardData?.cardList)) {
            view?.visibility = View.GONE
        } else {
            view?.visibility = View.VISIBLE
        }
        cardData?.let {
            userStatus()

            tvMore.visibility = if (isNewUser) View.GONE else View.VISIBLE
            recommendCardCount = it.recommendCards.size
            val cardList = it.cardList
            cardList?.let {
                isExpendCard(cardData)
                addCards(cardList)
            }
        }
        // The label names the next action. When expanded, unExpend() shows 收起 with an up arrow;
        // otherwise expend() shows 展开.
        if (isExpend) {
            unExpend()
        } else {
            expend()
        }
    }

    /**
     * 判断是不是新手，有没有录入过数据
     */
    private fun userStatus() {
        // Reads the field assigned at the start of renderView. It is only called inside
        // cardData?.let, so it is non-null here.
        for (cardInfo in cardList!!.healthList) {
            if (cardInfo.visible) {
                isNewUser = false
            }
        }
    }

    var isExpend = false
    private var isLoad = false

    private fun addCards(cardList: List<ICardInfo>) {
        cardList.forEachIndexed { index, it ->
            var lego: Lego<ICardInfo>
            when (it.type()) {
            // 饮食计划
                "diet_plan" -> {
                    lego = HomeDietPlanCardLego(linearLayout, it)
                }
            // 运动
                "sport_train" -> {
                    lego = HomeSportCardLego(linearLayout, it)
                }
            // 母婴健康
                "baby" -> {
                    lego = HomeBabyHealthCardLego(linearLayout, it)
                }
            // 计步数据
                "steps_record" -> {
                    lego = HomeStepRecordCardLego(linearLayout, it)
                }
                else -> {
                    lego = HomeCardChildLego(linearLayout, it)
                }
            }
            // A view that already has a parent would make addView throw, so it is detached first.
            if (lego.view!!.parent != null)
                (lego.view!!.parent as ViewGroup).removeView(lego.view)
            // New users get no divider under the last card.
            if (isNewUser && index == cardList.size - 1) {
                val viewLine = lego.view?.findViewById<View>(R.id.view_line)
                viewLine?.visibility = View.GONE
            }
            linearLayout.addView(lego.view)
        }
    }

    private fun isExpendCard(cardList: CardList) {
        // Expands fully when the new-version flag is set or the list was already expanded. For
        // example, 5 cards give 5 × CARD_HEIGHT. This relies on recommendCardCount already being
        // set in renderView.
        if (UserRepository.getNewVersionUser() || isExpend) {
            isExpend = true
            ViewUtils.setWidgetHeight(linearLayout, cardList.cardList?.size!! * CARD_HEIGHT)
        } else {
            isExpend = false
            ViewUtils.setWidgetHeight(linearLayout, recommendCardCount * CARD_HEIGHT)
        }
    }

    internal fun expend() {
        tvMore.text = "展开"
        ViewUtils.setTvDrawableRight(tvMore, R.drawable.ic_arrow_down_light_grey)
    }

    internal fun unExpend() {
        tvMore.text = "收起"
        ViewUtils.setTvDrawableRight(tvMore, R.drawable.ic_arrow_up_light_grey)
    }

    override fun bindEvent() {
        val root = view
        EventBus.getDefault().register(this)
        if (!isLoad) {
            load()
        }
        root?.let { rootView ->
            tvMore = rootView.findViewById(R.id.tv_more)
            linearLayout = rootView.findViewById(R.id.ll_recommend)
            // Folding clears the new-version flag, so later renders start folded. Unfolding sizes
            // the list by the children actually added. The state flips after the height is set.
            tvMore.setOnClickListener {
                if (isExpend) {
                    SensorsUtils.clickKitUnfold(rootView.context, "fold")
                    expend()
                    ViewUtils.setWidgetHeight(linearLayout, recommendCardCount * CARD_HEIGHT)
                    if (UserRepository.getNewVersionUser()) {
                        UserRepository.setNewVersionUser(false)
                    }
                } else {
                    SensorsUtils.clickKitUnfold(rootView.context, "unfold")
                    unExpend()
                    ViewUtils.setWidgetHeight(linearLayout, linearLayout.childCount * CARD_HEIGHT)
                }
                isExpend = !isExpend
            }
        }
    }

    override fun load() {
        val root = view
        // Loads only while the root is attached to a window. isLoad then stops bindEvent from
        // loading again.
        if (root != null && ViewCompat.isAttachedToWindow(root)) {
            isLoad = true
            super.load()
        }
    }

    override fun clean() {
        super.clean()
        // Pairs with the register call in bindEvent.
        EventBus.getDefault().unregister(this)
    }

    /**
     * 刷新
     */
    fun onEventMainThread(event: RefreshHomeCard) {
        // EventBus calls this on the main thread. The reload goes through load(), so it is skipped
        // while the view is detached.
        Helper.showLog("刷新用户信息")
        load()
    }

}
