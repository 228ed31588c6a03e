/*
 * Shows a baby's gene-test status card and sends the user to the matching browser page. Each time
 * the fragment resumes it asks BabyGeneVM to load the status, unless a baby-deleted event has
 * arrived. Two LiveData streams drive the card: unBinding and healthGene. Each emission clears
 * ll_gene_content, inflates the layout for that state, fills its text, then sets up one or two
 * buttons. The buttons and the card pick their target page from mVm.currentGeneStatus, which the
 * view model keeps.
 */
package com.belnofen.baby_library.fragment

import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.allen.library.SuperButton
import com.veldatia.core.database.AccountPreference
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.eventbus.EventListener
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.setVisible
import com.belnofen.baby_library.R
import com.belnofen.baby_library.databinding.FragmentBabyGeneBinding
import com.belnofen.baby_library.entity.DeleteBabyEvent
import com.belnofen.baby_library.vm.BabyGeneVM
import com.belnofen.common_library.base.BaseDataBindingFragment
import com.belnofen.common_library.common.BrowserUrl
import com.belnofen.common_library.model.baby.BabyBarCodeResult
import com.belnofen.common_library.model.home.HealthGene
import com.belnofen.common_library.model.other.BabyItemInformation
import com.belnofen.common_library.router.tools.baby.toCommonBrowserActivity

/**
 * 基因检测
 */
class BabyGeneFragment : BaseDataBindingFragment<BabyGeneVM, FragmentBabyGeneBinding>() {

    /**
     * Resolved on first access. It is null when arguments are missing or the stored value is not a
     * BabyItemInformation, because of the safe cast.
     */
    private val babyInformation by lazy {
        arguments?.getSerializable(BABY_INFORMATION) as? BabyItemInformation
    }

    companion object {
        private const val BABY_INFORMATION = "baby_information"

        /**
         * Stores the baby info, which may be null, under BABY_INFORMATION so that babyInformation
         * can read it back after the fragment is recreated.
         */
        fun newInstance(babyItemInformation: BabyItemInformation?): Fragment {
            val fragment = BabyGeneFragment()
            val bundle = Bundle()
            bundle.putSerializable(BABY_INFORMATION, babyItemInformation)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set to true by the delete event. Once it is true, onResume stops reloading gene data, so a
     * deleted baby is not queried again.
     */
    private var isDeleteBaby: Boolean = false

    override fun getLayoutRes(): Int {
        return R.layout.fragment_baby_gene
    }

    /**
     * Listens for "baby_delete_success_event" and only raises the flag. The returned manager is
     * handed to the base class as a LifecycleObserver.
     */
    override fun createEvent(): LifecycleObserver {
        return EventBusManager(context)
                .register("baby_delete_success_event",
                        object : EventListener<DeleteBabyEvent> {
                            override fun event(eventBean: DeleteBabyEvent) {
                                isDeleteBaby = true
                            }
                        })
    }

    override fun initData(savedInstanceState: Bundle?) {

        // The container is cleared first because inflate with a root appends to it. Without
        // clearing, the unbind layout would stack under earlier content.
        mVm.unBinding.observe(this, Observer<BabyBarCodeResult> {
            view.findViewById<LinearLayout>(R.id.ll_gene_content)?.removeAllViews()
            unbind(it)
        })
        mVm.healthGene.observe(this, Observer<HealthGene> {
            view.findViewById<LinearLayout>(R.id.ll_gene_content)?.removeAllViews()
            // Chooses the layout by the state string. A null emission gives a null state and falls
            // into the empty else branch, which leaves the container blank with the buttons
            // unchanged.
            when (it?.geneState()) {
                "bind" -> {
                    // Inflating with a non-null root attaches the layout to ll_gene_content. That
                    // is why each tv_desc lookup below searches within that container.
                    LayoutInflater.from(context).inflate(R.layout.include_baby_gene_bind_reservation, view.findViewById(R.id.ll_gene_content))

                    view.findViewById<LinearLayout>(R.id.ll_gene_content)?.findViewById<TextView>(R.id.tv_desc)?.let { tvDesc ->
                        tvDesc.text = mVm.healthGene.value?.data?.state_text
                    }
                    setOneButton()
                }
                "mail_ing" -> {
                    LayoutInflater.from(context).inflate(R.layout.include_baby_gene_mail_ing, view.findViewById(R.id.ll_gene_content))
                    view.findViewById<LinearLayout>(R.id.ll_gene_content)?.findViewById<TextView>(R.id.tv_tester)?.let { tvTester ->
                        tvTester.text = getString(R.string.health_gene_tester, mVm.healthGene.value?.data?.nick_name)
                    }
                    view.findViewById<LinearLayout>(R.id.ll_gene_content)?.findViewById<TextView>(R.id.tv_desc)?.let { tvNumber ->
                        tvNumber.text = getString(R.string.health_gene_number, mVm.healthGene.value?.data?.bar_code)
                    }
                    setOneButton()
                }
                "test_result" -> {
                    LayoutInflater.from(context).inflate(R.layout.include_baby_gene_test_result, view.findViewById(R.id.ll_gene_content))

                    // The label shows unlocked items against the total. For example, unlock_num 2
                    // and total 5 are passed as the two arguments of health_gene_test_state.
                    view.findViewById<LinearLayout>(R.id.ll_gene_content)?.findViewById<TextView>(R.id.tv_test_status)?.let { tvTestStatus ->
                        tvTestStatus.text = String.format(getString(R.string.health_gene_test_state, mVm.healthGene.value?.data?.unlock_num, mVm.healthGene.value?.data?.bcl_lock?.total))
                    }
                    // Joins the locked category names with "、", so categories A and B give "A、B".
                    // A null list gives null, and isEmpty is then true, so tv_desc keeps its
                    // layout text.
                    val strTester = mVm.healthGene.value?.data?.bcl_lock?.lock_list?.joinToString("、") {
                        it.category_name
                    }
                    if (!TextUtils.isEmpty(strTester)) {
                        view.findViewById<LinearLayout>(R.id.ll_gene_content)?.findViewById<TextView>(R.id.tv_desc)?.let { tvTestResult ->
                            tvTestResult.text = getString(R.string.health_gene_test_result, mVm.healthGene.value?.data?.bcl_lock?.days, strTester)
                        }
                    }
                    setOneButton()
                }
                "all_testing" -> {
                    LayoutInflater.from(context).inflate(R.layout.include_baby_gene_test_success, view.findViewById(R.id.ll_gene_content))
                    view.findViewById<LinearLayout>(R.id.ll_gene_content)?.findViewById<TextView>(R.id.tv_excellent_score)?.run { text = mVm.healthGene.value?.data?.goodness_num.toString() }
                    view.findViewById<LinearLayout>(R.id.ll_gene_content)?.findViewById<TextView>(R.id.tv_weak_score)?.run { text = mVm.healthGene.value?.data?.weakness_num.toString() }

                    //标题只在首次展示时显示
                    view.findViewById<LinearLayout>(R.id.ll_gene_content)?.findViewById<TextView>(R.id.tv_test_success_title)?.also {
                        // The title is visible while the per-user preference "gene_success" is
                        // true, which is the default. The write below sets it to false, so later
                        // renders of this state hide the title.
                        it.setVisible(AccountPreference.getBooleanValueAndUKey("gene_success", true))
                    }
                    view.findViewById<LinearLayout>(R.id.ll_gene_content)?.findViewById<TextView>(R.id.tv_test_success_title)?.also {
                        // With unlock_num 5 and total 5 this reads "全部检测完成 (5/5)".
                        it.text = "全部检测完成 (${mVm.healthGene.value?.data?.unlock_num}/${mVm.healthGene.value?.data?.bcl_lock?.total})"
                    }
                    AccountPreference.setValueAndUKey("gene_success", false)
                    setOneButton()
                }
                "ERROR" -> {
                    LayoutInflater.from(context).inflate(R.layout.include_baby_gene_error, view.findViewById(R.id.ll_gene_content))

                    view.findViewById<LinearLayout>(R.id.ll_gene_content)?.findViewById<TextView>(R.id.tv_desc)?.let { tvDesc ->
                        tvDesc.text = mVm.healthGene.value?.data?.state_text
                    }
                    // A code that can still be unbound adds a second button. Otherwise only the
                    // single details button is shown.
                    if (mVm.healthGene.value?.data?.has_unbind_code == true) {
                        setTwoButton("查看详情", "关联其他报告")
                    } else {
                        setOneButton()
                    }
                }
                else -> {
                }
            }
        })

        dataBinding?.sbtLeft?.setOnAvoidMultipleClickListener {
            // The status string decides the page. In "un_bind", existing codes lead to the
            // link-report page and no codes lead to the scan-and-bind page. Both URLs get the baby
            // id and the "baby_homepage" source added.
            when (mVm.currentGeneStatus) {
                "un_bind" -> {
                    if (mVm.unBinding.value?.has_codes == true) {
                        toCommonBrowserActivity("基因检测", BrowserUrl.appendPageFromParams(BrowserUrl.appendBabyIdParams(BrowserUrl.GENE_LINK_REPORT, babyInformation?.id?.toString()), "baby_homepage"))
                    } else {
                        toCommonBrowserActivity("基因检测", BrowserUrl.appendBabyIdParams(BrowserUrl.appendPageFromParams(BrowserUrl.SCAN_BIND_GENE, "baby_homepage"), babyInformation?.id?.toString()))
                    }
                }
                "ERROR" -> {
                    // The "ERROR" branch and every other status open the same bar-code page, using
                    // type "3".
                    toCommonBrowserActivity("基因检测", BrowserUrl.geneWithBarCode(mVm.barCodeString, "3", "baby_homepage", babyInformation?.id?.toString()))
                }
                else -> {
                    toCommonBrowserActivity("基因检测", BrowserUrl.geneWithBarCode(mVm.barCodeString, "3", "baby_homepage", babyInformation?.id?.toString()))
                }
            }
        }

        // This button is only visible after setTwoButton. "ERROR" shows "关联其他报告", which opens the
        // link-report page. "un_bind" shows "绑定新样本", which opens scan-and-bind.
        dataBinding?.sbtRight?.setOnAvoidMultipleClickListener {
            when (mVm.currentGeneStatus) {
                "ERROR" -> {
                    toCommonBrowserActivity("基因检测", BrowserUrl.appendPageFromParams(BrowserUrl.appendBabyIdParams(BrowserUrl.GENE_LINK_REPORT, babyInformation?.id?.toString()), "baby_homepage"))
                }
                "un_bind" -> {
                    toCommonBrowserActivity("基因检测", BrowserUrl.appendBabyIdParams(BrowserUrl.appendPageFromParams(BrowserUrl.SCAN_BIND_GENE, "baby_homepage"), babyInformation?.id?.toString()))
                }
                else -> {
                    toCommonBrowserActivity("基因检测", BrowserUrl.geneWithBarCode(mVm.barCodeString, "3", "baby_homepage", babyInformation?.id?.toString()))
                }
            }
        }

        // Tapping anywhere on the card opens the bar-code detail page, whatever the status.
        dataBinding?.constraintLayout?.setOnAvoidMultipleClickListener {
            toCommonBrowserActivity("基因检测", BrowserUrl.geneWithBarCode(mVm.barCodeString, "3", "baby_homepage", babyInformation?.id?.toString()))
        }
    }

    /**
     * Called by the unBinding observer after it has cleared the container. It shows the unbind
     * description and picks the buttons.
     */
    private fun unbind(result: BabyBarCodeResult?) {
        LayoutInflater.from(context).inflate(R.layout.include_baby_gene_unbind, view.findViewById(R.id.ll_gene_content))

        view.findViewById<LinearLayout>(R.id.ll_gene_content)?.findViewById<TextView>(R.id.tv_desc)?.let { tvDesc ->
            tvDesc.text = context?.resources?.getString(R.string.baby_gene_unbind_desc)
        }

        // If reports already exist, both linking an existing report and binding a new sample are
        // offered. Otherwise only one button is shown.
        if (result?.has_codes == true) {
            setTwoButton("关联已有报告", "绑定新样本")
        } else {
            setOneButton()
        }
    }

    override fun providerVM(): Class<BabyGeneVM> {
        return BabyGeneVM::class.java
    }

    /**
     * Reloads on every resume, so returning from the browser pages refreshes the card.
     */
    override fun onResume() {
        super.onResume()
        if (isDeleteBaby.not()) {
            // When no baby info was passed, id 0 is sent.
            mVm.getBabyGene(babyInformation?.id ?: 0)
            isDeleteBaby = false
        }
    }

    /**
     * Hides the right button, labels the left one "查看详情" and narrows it to 96dp.
     */
    fun setOneButton() {
        view.findViewById<SuperButton>(R.id.sbt_left)?.setVisible(true)
        view.findViewById<SuperButton>(R.id.sbt_right)?.setVisible(false)
        view.findViewById<SuperButton>(R.id.sbt_left)?.text = "查看详情"
        view.findViewById<SuperButton>(R.id.sbt_left)?.run {
            // The cast requires the button's parent to be a ConstraintLayout. If it is not, this
            // line throws a ClassCastException.
            val layoutParams = layoutParams as ConstraintLayout.LayoutParams
            layoutParams.width = dp2px(96f)
            // The params are assigned back so that the changed width is applied in the next layout
            // pass.
            this.layoutParams = layoutParams
        }
    }

    /**
     * Shows both buttons with the given labels, each 116dp wide, which is wider than the
     * single-button width of 96dp.
     */
    fun setTwoButton(leftString: String, rightString: String) {
        view.findViewById<SuperButton>(R.id.sbt_left)?.setVisible(true)
        view.findViewById<SuperButton>(R.id.sbt_right)?.setVisible(true)
        view.findViewById<SuperButton>(R.id.sbt_left)?.text = leftString
        view.findViewById<SuperButton>(R.id.sbt_right)?.text = rightString
        view.findViewById<SuperButton>(R.id.sbt_left)?.run {
            val layoutParams = layoutParams as ConstraintLayout.LayoutParams
            layoutParams.width = dp2px(116f)
            this.layoutParams = layoutParams
        }
        view.findViewById<SuperButton>(R.id.sbt_right)?.run {
            val layoutParams = layoutParams as ConstraintLayout.LayoutParams
            layoutParams.width = dp2px(116f)
            this.layoutParams = layoutParams
        }
    }
}
