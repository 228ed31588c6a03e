/*
 * Builds the home screen's list of recommended cards inside one LinearLayout and keeps it in step
 * with cached, server and edited card lists. bindEvent finds the layout and calls loadData. The
 * first pass draws the locally cached cards, and addCards then starts the network fetch, whose
 * result replaces the list. Four card types keep one lego each across redraws, while other types
 * get a new HomeCardChildLego on every pass. Edits arriving as HomeCardEdit events redraw the
 * recommend cards plus the edited list and post the edited list to the server, and each list
 * change is also broadcast as HomeCardEnable.
 */
package com.veldatia.one.home.lego

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.veldatia.one.R
import com.veldatia.one.datalayer.CardModuleRepository
import com.veldatia.one.datalayer.ContentRepository
import com.veldatia.one.datalayer.utils.HttpErrorConsumer
import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.veldatia.one.event.HomeCardEdit
import com.veldatia.one.event.HomeCardEnable
import com.veldatia.one.event.RefreshHomeCard
import com.veldatia.one.model.home.CardList
import com.veldatia.one.model.home.HomeCardItemV2
import com.veldatia.one.model.home.ICardInfo
import com.belnofen.common_library.utils.ListUtil
import com.google.gson.Gson
import de.greenrobot.event.EventBus
import io.reactivex.functions.Consumer
import okhttp3.MediaType
import okhttp3.RequestBody
import java.util.ArrayList
import java.util.HashMap

class HomeSmartCardLegoV2(val parent: ViewGroup) :
    Lego<CardList>(R.layout.layout_home_smart_card, parent) {
    /**
     * Recommend cards from the last network response; updateCards puts them ahead of the edited
     * list so an edit does not drop them.
     */
    private val mRecommendList = mutableListOf<ICardInfo>()
    /**
     * Set in bindEvent before loadData runs, because addCards touches this layout on its first
     * line.
     */
    private lateinit var linearLayout: LinearLayout

    /**
     * Stays false until a network response arrives; while false, loadData reads the cache and each
     * addCards pass starts another network request.
     */
    private var isLoadNetData = false

    //饮食推荐
    private var dietPlanCardLego: HomeDietPlanCardLego? = null

    //运动推荐
    private var sportCardLego: HomeSportCardLego? = null

    //用户步数
    private var stepRecordCardLego: HomeStepRecordCardLego? = null

    //宝宝体重管理
    private var babyHealthCardLego: HomeBabyHealthCardLego? = null

    fun loadData() {
        if (!isLoadNetData) {
            loadLocalData()
        } else {
            loadNetData()
        }
    }

    //加载本地缓存
    private fun loadLocalData() {
        val mData = ArrayList<HomeCardItemV2.Data>()
        val mLocalData: List<HomeCardItemV2.Data>? = CardModuleRepository.homeLocalData
        if (!ListUtil.isEmpty<HomeCardItemV2.Data>(mLocalData)) {
            mLocalData?.forEach {
                mData.add(it)
            }
        }
        //通知更多页面更新M列表
        EventBus.getDefault().post(HomeCardEnable(mLocalData))
        // With no cached data the list is empty, so addCards clears the layout, hides this card
        // and then starts the network load.
        addCards(mData)
    }

    private fun loadNetData() {
        // The lifecycle binding drops the subscription when this lego ends; request errors go to
        // HttpErrorConsumer and leave the current cards in place.
        CardModuleRepository.getHomeCardData()?.compose(bindToLifecycle())
            ?.compose(IOtoUITransformer())?.subscribe(Consumer {
                mRecommendList.clear()
                mRecommendList.addAll(it?.recommendCards ?: throw NullPointerException())
                // Set before addCards so that call does not start a second network request.
                isLoadNetData = true
                addCards(it.cardList)
                CardModuleRepository.setLocalModuleSP(it.healthList)
                //通知更多页面更新M列表
                EventBus.getDefault().post(HomeCardEnable(it.healthList))
            }, HttpErrorConsumer())
    }

    //更新首页
    private fun addCards(cards: List<ICardInfo>) {
        // Every pass rebuilds the layout from scratch; cached legos are re-added, not recreated.
        linearLayout.removeAllViews()
        cards.forEachIndexed { index, iCardInfo ->
            if (iCardInfo is HomeCardItemV2.Data) {
                // Only HomeCardItemV2.Data items are filtered by their visibility and the
                // sort-module setting; other ICardInfo items pass through to the type switch
                // unchecked.
                if (!iCardInfo.isVisible() || !CardModuleRepository.checkSortModuleDisplay(
                        iCardInfo.getCode()
                    )
                ) {
                    return@forEachIndexed
                }
            }
            when (iCardInfo.type()) {
                //以下类型的卡片不在此处展示
                "diet_exercise_record" -> {
                }
                "weight_record" -> {

                }
                "wisdom" -> {

                }
                "health_habits" -> {

                }
                "baby" -> {
                    // The lego is built with the first card of this type and kept, so later passes
                    // reuse its view without handing it the new card.
                    if (babyHealthCardLego == null) {
                        babyHealthCardLego =
                            HomeBabyHealthCardLego(linearLayout, iCardInfo)
                    }
                    val root: View? = babyHealthCardLego?.view
                    // A View can have only one parent, so it is detached before addView; when the
                    // list holds the same type twice, this moves the view to the later slot.
                    if (root?.parent != null) {
                        (root.parent as ViewGroup).removeView(babyHealthCardLego?.view)
                    }
                    linearLayout.addView(babyHealthCardLego?.view)
                }
                "diet_plan" -> {
                    if (dietPlanCardLego == null) {
                        dietPlanCardLego =
                            HomeDietPlanCardLego(linearLayout, iCardInfo)
                    }
                    val root: View? = dietPlanCardLego?.view
                    if (root?.parent != null) {
                        (root.parent as ViewGroup).removeView(dietPlanCardLego?.view)
                    }
                    linearLayout.addView(dietPlanCardLego?.view)
                }
                "steps_record" -> {
                    if (stepRecordCardLego == null) {
                        stepRecordCardLego =
                            HomeStepRecordCardLego(linearLayout, iCardInfo)
                    }
                    val root: View? = stepRecordCardLego?.view
                    if (root?.parent != null) {
                        (root.parent as ViewGroup).removeView(stepRecordCardLego?.view)
                    }
                    linearLayout.addView(stepRecordCardLego?.view)
                }
                "exercise" -> {
                    if (sportCardLego == null) {
                        sportCardLego =
                            HomeSportCardLego(linearLayout, iCardInfo)
                    }
                    val root: View? = sportCardLego?.view
                    if (root?.parent != null) {
                        (root.parent as ViewGroup).removeView(sportCardLego?.view)
                    }
                    linearLayout.addView(sportCardLego?.view)
                }
                else -> {
                    // Unlisted types get a fresh lego on each pass, so nothing is cached for them.
                    val homeCardChildLego =
                        HomeCardChildLego(
                            linearLayout,
                            iCardInfo
                        )
                    val root: View? = homeCardChildLego.view
                    if (root?.parent != null) {
                        (root.parent as ViewGroup).removeView(homeCardChildLego.view)
                    }
                    linearLayout.addView(homeCardChildLego.view)
                }
            }
        }
        // Runs after the first cached pass, and after any edit made before a response arrives,
        // until a response sets isLoadNetData.
        if (!isLoadNetData) {
            loadNetData()
        }
        // Cached cards keep their views, so dividers hidden on an earlier pass are shown again.
        for (i in 0 until linearLayout.childCount - 1) {
            linearLayout.getChildAt(i)?.findViewById<View>(R.id.view_line)?.visibility = View.VISIBLE
        }
        // With 3 children, the dividers of children 0 and 1 are shown and child 2's is hidden;
        // with none, getChildAt(-1) returns null and nothing happens.
        linearLayout.getChildAt(linearLayout.childCount - 1)?.apply {
            findViewById<View>(R.id.view_line)?.apply {
                visibility = View.GONE
            }
        }
        // The whole card is hidden when every item was filtered out or belongs to an ignored type.
        view?.run {
            visibility = if (linearLayout.childCount > 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    override fun bindEvent() {
        EventBus.getDefault().register(this)
        view?.run {
            linearLayout = findViewById(R.id.ll_recommend)
        }
        loadData()
    }

    override fun clean() {
        super.clean()
        // Unregisters so EventBus stops delivering HomeCardEdit and RefreshHomeCard to this lego
        // after cleanup.
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus delivers this on the main thread; the edited list is shown at once and saved to the
     * server, whose reply is ignored and whose errors go to HttpErrorConsumer.
     */
    fun onEventMainThread(event: HomeCardEdit) {
        //通知编辑页面更新卡片列表
        EventBus.getDefault().post(HomeCardEnable(event.mData))
        updateCards(event.mData)
        ContentRepository.saveHomeHealthList(getParmas(event.mData))
            .compose(bindToLifecycle())
            .subscribe(Consumer {

            }, HttpErrorConsumer())
    }

    private fun updateCards(mData: List<HomeCardItemV2.Data>) {
        // Recommend cards come first, then the edited cards in their new order.
        val list = ArrayList<ICardInfo>()
        list.addAll(mRecommendList)
        mData.forEach {
            list.add(it)
        }
        addCards(list)
    }

    fun onEventMainThread(event: RefreshHomeCard) {
        // Reloads the cache until a network response has arrived, and the network after that.
        loadData()
    }

    /**
     * Wraps the list as a JSON object under the key tools, serialized by Gson, for the save
     * request.
     */
    private fun getParmas(list: List<HomeCardItemV2.Data>): RequestBody {
        val map = HashMap<String, Any>()
        map["tools"] = list
        val content = Gson().toJson(map)
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content)
    }
}
