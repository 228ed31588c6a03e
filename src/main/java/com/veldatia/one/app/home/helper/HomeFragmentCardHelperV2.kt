/*
 * Draws the home screen's card area for the role that FacadeHomeCurrentRoleHelper reports as
 * current. The constructor builds one sub-helper each for the user, baby and parent cards, plus a
 * role switcher, and all of them share the same container. show() reads the current role, asks the
 * matching helper to draw its card and tells the tab listener. Host lifecycle calls are passed on
 * to the sub-helpers, and greenrobot EventBus events refresh single cards. accountType carries the
 * type of the last shown card into the baby and parent helpers.
 */
package com.veldatia.one.app.home.helper

import android.arch.lifecycle.LifecycleOwner
import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.ViewGroup
import android.widget.LinearLayout
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.eventbus.EventListener
import com.veldatia.one.app.family.utils.removeAllViewExceptListView
import com.veldatia.tools_library.dietsport_record.event.DismissGuideEvent
import com.belnofen.baby_library.entity.BabyAddRecordEvent
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.model.account.UserProfile
import com.belnofen.common_library.model.family.FamilyRoleBean
import com.belnofen.common_library.model.family.ParentOperateEvent
import com.veldatia.one.model.SmartNutritionAnalysis
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.utils.babyHelper.FacadeHomeCurrentRoleHelper
import com.belnofen.common_library.utils.babyHelper.babyImpl.SwitchFamilyRoleEvent
import com.belnofen.common_library.utils.family.FamilyRoleHelper
import com.belnofen.common_library.utils.family.IFamilyListListener
import de.greenrobot.event.EventBus

class HomeFragmentCardHelperV2(private var viewGroup: ViewGroup?,
                               var context: Context?,
                               val activity: FragmentActivity?,
                               val fragment: Fragment,
                               val listener: IHomeTabChangeListener?) : BaseHelper(activity) {


    companion object {
        /**
         * Shared by all instances. onResume acts on it and sets it back to "default" every time,
         * so a "parent" value set before the fragment resumes shows the parent card only once.
         */
        var TAG = "default"//为 "parent" 时 onResume 显示家长卡片，之后重置
    }

    init {
        // Registering in the constructor means onEventMainThread events arrive from creation until
        // onDestroy unregisters.
        EventBus.getDefault().register(this)
    }

    private var mRoleHelper: HomeRuleHelper? = null

    private var userHomeHelper: UserHomeHelper? = null

    private var babyHomeHelper: BabyHomeHelper? = null

    private var parentHomeHelper: ParentHomeHelper? = null

    private var homeGuideHelper: HomeGuideHelper? = null


    init {
        // Tapping a role re-runs show(), which picks the card for the role that is now current.
        mRoleHelper = HomeRuleHelper(viewGroup, context, activity, clickRole = {
            show()
        })
        userHomeHelper = UserHomeHelper(viewGroup, context, activity, fragment, listener)
        // The trailing lambdas are callbacks through which the baby and parent helpers record
        // which card type is on screen.
        babyHomeHelper = BabyHomeHelper(viewGroup, context, activity, fragment, listener) {
            accountType = "baby"
        }
        parentHomeHelper = ParentHomeHelper(viewGroup, context, activity, fragment, listener) {
            accountType = "parent"
        }
        // The baby-refresh listener is tied to the context's lifecycle as an observer. If context
        // is not a LifecycleOwner, no listener is registered.
        if (context is LifecycleOwner) {
            val manager = EventBusManager(context!!).register("baby_refresh_baby_home_event", object : EventListener<BabyAddRecordEvent> {
                override fun event(eventBean: BabyAddRecordEvent) {
                    val currentRole = FacadeHomeCurrentRoleHelper.getCurrentRole()
                    // Records added while another role is current are ignored. The card is redrawn
                    // with isShowLoading false, so no loading indicator appears.
                    if (currentRole.type == "baby") {
                        babyHomeHelper?.showBabyCard(currentRole.id, accountType, isShowLoading = false)
                    }
                }
            })
            (context as LifecycleOwner).lifecycle.addObserver(manager)
        }
        mRoleHelper?.initUserBabyListView()
    }


    /**
     * Holds "user", "baby" or "parent". It is set back to "user" when the user card or the
     * incomplete-profile guide replaces the content.
     */
    private lateinit var accountType: String

    init {
        accountType = "user"
    }


    fun show(){
        // Role types other than the three below draw nothing and leave the tab unchanged.
        if (activity==null || activity.isFinishing) return
        val currentRole = FacadeHomeCurrentRoleHelper.getCurrentRole()
        when (currentRole.type) {
            "baby" -> {
                showBabyCard()
                listener?.changeTab(currentRole.type)
            }
            "user" -> {
                showUserCard()
                listener?.changeTab(currentRole.type)
            }
            "parent" -> {
                showParent()
                listener?.changeTab(currentRole.type)
            }
        }
    }

    fun onHiddenChanged(hidden: Boolean) {
        userHomeHelper?.onHiddenChanged(hidden)


    }

    fun notFullyEvaluated() {
        // The guide view is created only if context is non-null and is reused on later calls.
        viewGroup?.removeAllViewExceptListView()
        if (homeGuideHelper == null) {
            homeGuideHelper = context?.let {
                HomeGuideHelper(it)
            }
        }
        if (homeGuideHelper != null) {
            viewGroup?.addView(homeGuideHelper)
            val layoutParams = homeGuideHelper?.layoutParams
            // The cast needs viewGroup to be a LinearLayout, so that addView gave the guide
            // LinearLayout.LayoutParams. The negative margin shifts the guide up by 15dp.
            val layParams = layoutParams as LinearLayout.LayoutParams
            layParams.topMargin = ViewUtils.dip2px(-15.0f)
            homeGuideHelper?.notFullyEvaluated()
        }
        accountType = "user"
    }


    override fun onResume() {
        super.onResume()
        userHomeHelper?.onResume()
        babyHomeHelper?.onResume()
        mRoleHelper?.onResume()
        parentHomeHelper?.onResume()
        if (HomeFragmentCardHelperV2.TAG == "parent") {
            showParent()
        }
        HomeFragmentCardHelperV2.TAG = "default"
    }


    override fun onDestroy() {
        super.onDestroy()
        userHomeHelper?.onDestroy()
        babyHomeHelper?.onDestroy()
        parentHomeHelper?.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun onEventMainThread(event: UserProfile) {
    }

    fun onEventMainThread(event: DismissGuideEvent) {
        if (activity == null || activity.isFinishing) {
            return
        }
        // homeGuideHelper exists only after notFullyEvaluated has run, so an earlier event does
        // nothing.
        homeGuideHelper?.dismissGuide()
    }

    fun onEventMainThread(event: ParentOperateEvent) {
        // Other operation types leave the parent card as it is.
        if (event.operateType == "correct") parentHomeHelper?.refreshParent()
    }

    fun onEventMainThread(analysis: SmartNutritionAnalysis?) {
        if (activity == null || activity.isFinishing) {
            return
        }
        // The analysis may be null and is passed on unchanged.
        userHomeHelper?.getSmartNutritionAnalysis(analysis)
    }

    fun onEventMainThread(event: SwitchFamilyRoleEvent) {
        // show() runs only from the success callback, and the loaded list itself is not used here.
        FamilyRoleHelper.getNetFamilyList(object : IFamilyListListener {
            override fun getFamilyListSuccess(familyList: MutableList<FamilyRoleBean>?) {
                show()
            }
        })
    }


    private fun showBabyCard() {
        val currentRole = FacadeHomeCurrentRoleHelper.getCurrentRole()
        // Unlike showUserCard, this clears neither the container nor accountType, so the baby
        // helper gets the previous card type.
        babyHomeHelper?.showBabyCard(currentRole.id, accountType)
    }

    private fun showUserCard() {
        viewGroup?.removeAllViewExceptListView()
        accountType = "user"
        userHomeHelper?.showUserCard()
    }

    private fun showParent() {
        // accountType becomes "parent" only when the parent helper invokes this callback.
        parentHomeHelper?.showParentCard(accountType) {
            accountType = "parent"
        }
    }
}
