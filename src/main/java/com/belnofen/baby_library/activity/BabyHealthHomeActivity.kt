/*
 * Drives the baby health home screen: it picks a current baby from the view model's baby list,
 * loads that baby's details and resources, and fills the cards, avatar and nutrition evaluation
 * section. After route injection and app bar setup, initData binds the view model, calls
 * mVm.init() and attaches the observers. Data then flows from babyList to currentBaby to babyInfo
 * to babyResources, and each observer triggers the next request. Events from other screens re-run
 * init() or refresh the current baby. If the list comes back empty, the screen hands off to the
 * introduction page and closes.
 */
package com.belnofen.baby_library.activity

import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.Observer
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.eventbus.EventListener
import com.veldatia.core.http.BabyRepository
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.belnofen.baby_library.R
import com.belnofen.baby_library.databinding.ActivityBabyHealthHomeBinding
import com.belnofen.baby_library.entity.BabyAddRecordEvent
import com.belnofen.baby_library.entity.BabyInformationEvent
import com.belnofen.baby_library.entity.BabyResourcesCloseEvent
import com.belnofen.baby_library.entity.DeleteBabyEvent
import com.belnofen.baby_library.vm.BabyHealthHomeVM
import com.belnofen.common_library.base.BaseDataBindingActivity
import com.belnofen.common_library.extensionfunc.setBabyThemeColor
import com.belnofen.common_library.model.BabyChangeSuccessEvent
import com.belnofen.common_library.model.baby.BabyListResp
import com.belnofen.common_library.model.baby.BabyResources
import com.belnofen.common_library.model.baby.DeleteAllBabyEvent
import com.belnofen.common_library.model.other.BabyItemInformation
import com.belnofen.common_library.router.tools.baby.toBabyIntroductionActivity
import com.belnofen.common_library.router.tools.baby.toConfirmBabyInformationActivity
import com.belnofen.common_library.router.tools.baby.toModifyBabyInformationActivity

import de.greenrobot.event.EventBus

/**
 * Opened through ARouter at this path; an optional "baby_id_key" int extra chooses which baby to
 * show first, and 0 means no preference.
 */
@Route(path = "/baby/baby_health_home")
class BabyHealthHomeActivity :
    BaseDataBindingActivity<BabyHealthHomeVM, ActivityBabyHealthHomeBinding>() {
    /**
     * 宝宝 id
     */
    @JvmField
    @Autowired(name = "baby_id_key")
    var babyId: Int = 0

    override fun getLayoutRes(): Int {
        return R.layout.activity_baby_health_home
    }

    override fun providerVM(): Class<BabyHealthHomeVM> {
        return BabyHealthHomeVM::class.java
    }

    override fun initData(savedInstanceState: Bundle?) {
        hideAppBar()
        // Runs before mVm.init() so that babyId already holds the route extra when the first list
        // reaches containBabyId; a missing extra leaves it at 0.
        ARouter.getInstance().inject(this)
        findViewById<AppBarLayout>(R.id.appbarBaby)?.setBabyThemeColor()
        findViewById<Toolbar>(R.id.toolbarBaby)?.run {
            setBabyThemeColor()
        }
        findViewById<Toolbar>(R.id.toolbarBaby)?.run {
            setSupportActionBar(this)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
            supportActionBar?.setHomeButtonEnabled(true)
        }
        findViewById<AppBarLayout>(R.id.appbarBaby)?.run {
            // From API 19 the app bar is pushed down by the status bar height; on older versions
            // it gets no top padding.
            val paddingTop = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                statusBarHeight
            } else 0
            setPadding(0, paddingTop, 0, 0)
        }
        // View elevation is only available from API 21, so older devices keep a flat app bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById<AppBarLayout>(R.id.appbarBaby)?.run {
                elevation = 3.0f
            }
        }
        // The view model is bound and initialised before the observers are attached; LiveData
        // still delivers its latest value to an observer added afterwards.
        dataBinding?.setViewModel(mVm)
        mVm.init()
        observableData()
    }

    /**
     * Each listener is keyed by an event name string. Deleting or editing a baby reloads
     * everything through init(). Adding a record only re-fetches the current baby's info, and a
     * missing current baby sends id 0.
     */
    override fun createEvent(): LifecycleObserver {
        return EventBusManager(this).register<DeleteBabyEvent>("baby_delete_success_event",
            object : EventListener<DeleteBabyEvent> {
                override fun event(eventBean: DeleteBabyEvent) {
                    mVm.init()
                }
            }).register<BabyAddRecordEvent>("baby_refresh_baby_home_event",
            object : EventListener<BabyAddRecordEvent> {
                override fun event(eventBean: BabyAddRecordEvent) {
                    mVm.getBabyInfo(mVm.currentBaby.value?.id ?: 0)
                }
            }).register<BabyInformationEvent>("baby_modify_information_success_event",
            object : EventListener<BabyInformationEvent> {
                override fun event(eventBean: BabyInformationEvent) {
                    mVm.init()
                }
            }).register<BabyChangeSuccessEvent>("baby_add_success_event",
            object : EventListener<BabyChangeSuccessEvent> {
                override fun event(eventBean: BabyChangeSuccessEvent) {
                    // Both ids are stored before init() so that the reloaded list selects the
                    // newly added baby through mLocalBabyId.
                    BabyRepository.setBabyChangeId(eventBean.babyId)
                    mVm.mLocalBabyId = eventBean.babyId
                    mVm.init()
                }
            }).register<BabyResourcesCloseEvent>("baby_resources_close_event",
            object : EventListener<BabyResourcesCloseEvent> {
                override fun event(eventBean: BabyResourcesCloseEvent) {
                    mVm.closeBabyResources(mVm.currentBaby.value?.id ?: 0)
                }
            })
    }

    private fun observableData() {
        mVm.babyList.observe(this, Observer<List<BabyListResp.ResultBean>> { t ->
            if (containBabyId(t)) return@Observer
            if (!t.isNullOrEmpty()) {
                // The remembered id is used if it is still in the list, otherwise the first baby.
                // For ids [3, 5, 8]: a remembered 5 picks 5, a remembered 9 or 0 picks 3.
                if (mVm.mLocalBabyId > 0) {
                    setCurrentBaby(t.firstOrNull { it.id == mVm.mLocalBabyId } ?: t[0])
                } else {
                    setCurrentBaby(t[0])
                }
            } else {
                // 清除数据
                EventBus.getDefault().post(DeleteAllBabyEvent())
                // With no babies left, the deletion is broadcast before leaving, and this screen
                // finishes instead of showing empty cards.
                toBabyIntroductionActivity()
                finish()
            }
        })
        // Every change of current baby loads its info, saves the id in the repository, posts the
        // bean on the default EventBus and remembers it, so later list reloads keep the same baby;
        // a null baby maps to id 0.
        mVm.currentBaby.observe(this, Observer<BabyListResp.ResultBean> { t ->
            mVm.getBabyInfo(t?.id ?: 0)
            BabyRepository.setBabyChangeId(t?.id ?: 0)
            EventBus.getDefault().post(t)
            mVm.mLocalBabyId = t?.id ?: 0
        })
        mVm.babyInfo.observe(this, Observer<BabyItemInformation> { babyInfo ->
            dataBinding?.growthRecordView?.setBaby(babyInfo)
            // 健康状态
            dataBinding?.babyCardView?.setBaby(babyInfo)
            // 常用工具
            dataBinding?.babyToolsView?.setBaby(babyInfo)
            // 初始化宝宝信息
            initBabyInfo(babyInfo)
            // 营养建议
            findViewById<TextView>(R.id.tv_baby_suggestion_content)?.text =
                babyInfo?.suggestion
            // Resources are requested on each info update, even a null one, because this call
            // comes before the null check that ends the observer.
            mVm.getBabyResources(mVm.currentBaby.value?.id ?: 0)
            if (babyInfo == null) return@Observer
            findViewById<TextView>(R.id.tv_report_tag).text = babyInfo.suggest_type_text
            // Age bands: above 24 months and 7 to 24 months each get their own label and show the
            // evaluation card, and under 7 months hides it. A month_age of exactly 24 falls in the
            // second band, while 6 hides the card.
            if (babyInfo.month_age > 24) {
                findViewById<TextView>(R.id.tv_baby_age_month).text = "（24个月以上）"
                findViewById<ConstraintLayout>(R.id.cl_baby_nutritional_evaluation)
                    .visibility = View.VISIBLE
            } else if (babyInfo.month_age >= 7) {
                findViewById<TextView>(R.id.tv_baby_age_month).text = "（7~24个月）"
                findViewById<ConstraintLayout>(R.id.cl_baby_nutritional_evaluation)
                    .visibility = View.VISIBLE
            } else {
                findViewById<ConstraintLayout>(R.id.cl_baby_nutritional_evaluation)
                    .visibility = View.GONE
            }

            // 营养评估
            if (babyInfo.is_evaluation) {
                // For an evaluated baby the age label is hidden and the card switches to report
                // wording. evaluated_at is reformatted from "yyyy-MM-dd HH:mm:ss" to "yyyy.MM.dd".
                findViewById<TextView>(R.id.tv_baby_age_month).visibility = View.GONE
                findViewById<TextView>(R.id.tv_baby_evaluation_title).text = "宝宝营养评估报告"
                findViewById<TextView>(R.id.btn_begin_evaluation).text = "查看报告"
                findViewById<TextView>(R.id.tv_baby_evaluation_time).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_baby_evaluation_time).text =
                    "更新时间：" + DateFormatUtils.string2String(
                        babyInfo.evaluated_at,
                        "yyyy-MM-dd HH:mm:ss",
                        "yyyy.MM.dd"
                    )
            } else {
                // For a baby with no evaluation yet, every view the other branch changed is put
                // back, so switching babies does not leave report text behind.
                findViewById<TextView>(R.id.tv_baby_age_month).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_baby_evaluation_title).text = "宝宝营养评估"
                findViewById<TextView>(R.id.btn_begin_evaluation).text = "开始评估"
                findViewById<TextView>(R.id.tv_baby_evaluation_time).visibility = View.GONE
            }
        })
        mVm.babyResources.observe(this, Observer<BabyResources> { babyResources ->
            dataBinding?.babyConfiguration?.setContent(babyResources)
        })
        // A profile flagged need_update_profile opens the confirm screen. Otherwise the modify
        // screen opens only when a current baby exists.
        findViewById<ImageView>(R.id.iv_baby_edit)?.setOnAvoidMultipleClickListener {
            if (mVm.currentBaby.value?.need_update_profile == true) {
                toConfirmBabyInformationActivity(mVm.currentBaby.value?.id ?: 0)
            } else {
                if (mVm.currentBaby.value != null) {
                    toModifyBabyInformationActivity(
                        mVm.currentBaby.value?.id ?: 0
                    )
                }
            }
        }
    }

    /**
     * Returns true only when babyId is non-zero and found in the list. It then selects that baby
     * and resets babyId to 0, so the route id is applied once and later reloads use the normal
     * rule. For babyId 8 and ids [3, 8] it selects 8; for babyId 4 it returns false and keeps 4.
     */
    private fun containBabyId(babyList: List<BabyListResp.ResultBean>?): Boolean {
        if (babyList.isNullOrEmpty() || babyId == 0) return false
        babyList.firstOrNull { it.id == babyId }?.let {
            setCurrentBaby(it)
            babyId = 0
            return true
        }
        return false
    }

    private fun initBabyInfo(baby: BabyItemInformation?) {
        if (baby == null) return
        // A null info is ignored, which leaves the previous baby's header in place; the avatar
        // placeholders and gender icon follow isMale().
        dataBinding?.baby = baby
        // 顶部宝宝头像
        dataBinding?.ivBabyTopAvatar?.load(
            baby.avatar_url,
            placeHolder = if (baby.isMale()) R.drawable.ic_baby_boy_normal
            else R.drawable.ic_baby_girl_normal
        )
        // 宝宝头像
        dataBinding?.ivBabyAvatar?.load(
            baby.avatar_url,
            placeHolder = if (baby.isMale()) R.drawable.ic_baby_boy_normal
            else R.drawable.ic_baby_girl_normal
        )
        // 性别
        dataBinding?.ivBabyGenderLego?.setImageResource(
            if (baby.isMale()) R.drawable.ic_baby_gender_boy
            else R.drawable.ic_baby_gender_girl
        )
        // Applies the pending binding at once instead of on the next frame, so the header matches
        // the images set just above.
        dataBinding?.executePendingBindings()
    }

    /**
     * 设置当前宝宝
     */
    private fun setCurrentBaby(baby: BabyListResp.ResultBean?) {
        // Setting the value synchronously runs the currentBaby observer, which starts the info
        // request; LiveData requires this on the main thread.
        mVm.currentBaby.value = baby
    }
}
