/*
 * Shows a home-screen card for a gene test whose body and buttons depend on a status string from
 * HealthGeneVM. initData observes the view model's healthGene data, swaps one of several included
 * layouts into the ll_gene_content container and fills in its texts. It then calls setOneButton or
 * showButton to label and size the two SuperButtons. The status last drawn is kept in
 * mVm.healthStatus, which both the redraw check and the left button's click handler read. onResume
 * calls the view model each time the fragment resumes, and the click handlers open BrowserActivity
 * pages chosen from healthStatus and bind_num.
 */
package com.veldatia.one.ui.fragment.home

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.allen.library.SuperButton
import com.veldatia.one.datalayer.database.AccountPreference
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.setVisible
import com.veldatia.one.R
import com.veldatia.one.app.common.ui.activity.BrowserActivity
import com.veldatia.one.databinding.FragmentHealthGeneBinding
import com.veldatia.one.ui.viewmodel.home.HealthGeneVM
import com.belnofen.common_library.base.BaseDataBindingFragment
import com.belnofen.common_library.common.BrowserUrl

class HealthGeneFragment : BaseDataBindingFragment<HealthGeneVM, FragmentHealthGeneBinding>() {

    override fun getLayoutRes(): Int = R.layout.fragment_health_gene

    override fun providerVM(): Class<HealthGeneVM> = HealthGeneVM::class.java

    /**
     * Wires one observer and three click listeners. The listeners read mVm when clicked rather
     * than capturing values, so they see whatever healthGene holds at that moment.
     */
    override fun initData(savedInstanceState: Bundle?) {
        // The fragment itself is the lifecycle owner, and every branch calls requireView(), which
        // throws IllegalStateException if an emission arrives while the fragment has no view.
        mVm.healthGene.observe(this, Observer {
            val currentStatus = it?.geneState()
            if (!TextUtils.isEmpty(currentStatus)) {
                if (AccountPreference.lastGeneStatus == currentStatus) {
                }
            }
            // The card is rebuilt when the status string changes or its container is empty (a new
            // view). A refresh with the same status but new counts or text leaves the card as it was.
            if (mVm.healthStatus == currentStatus &&
                (requireView().findViewById<LinearLayout>(R.id.ll_gene_content)?.childCount ?: 0) > 0
            ) {
                return@Observer
            }
            // This is recorded before drawing, so a status that matches no branch (null, empty or
            // an unknown string) still clears the container. Because the container then stays
            // empty, the next emission of that same status passes the check above and is processed
            // again.
            mVm.healthStatus = currentStatus
            requireView().findViewById<LinearLayout>(R.id.ll_gene_content)?.removeAllViews()
            when (currentStatus) {
                //基因样本未绑定
                "un_bind" -> {
                    // With a non-null root, inflate attaches the new layout to ll_gene_content.
                    // That is why the texts below are found by searching inside the container.
                    LayoutInflater.from(context)
                        .inflate(
                            R.layout.include_health_gene_unbind,
                            requireView().findViewById<LinearLayout>(R.id.ll_gene_content)
                        )
                    requireView().findViewById<LinearLayout>(R.id.ll_gene_content)?.findViewById<TextView>(
                        R.id.tv_gene
                    )?.text = mVm.healthGene.value?.data?.state_text
                    // Unbound is the only state with a single button. Where that button leads is
                    // decided in the sbtLeft handler from bind_num.
                    setOneButton()
                }
                //部分检测结果，显示已解锁数和总数
                "test_result" -> {
                    LayoutInflater.from(context)
                        .inflate(
                            R.layout.include_health_gene_test_result,
                            requireView().findViewById<LinearLayout>(R.id.ll_gene_content)
                        )
                    requireView().findViewById<LinearLayout>(R.id.ll_gene_content)?.findViewById<TextView>(
                        R.id.tv_test_status
                    )?.text =
                        String.format(
                            getString(
                                R.string.health_gene_test_state,
                                mVm.healthGene.value?.data?.unlock_num, mVm.healthGene.value?.data?.bcl_lock?.total
                            )
                        )
                    // Category names are joined with "、", so names A and B give "A、B". A null list
                    // yields null and an empty one yields "", and in both cases tv_gene keeps the
                    // layout's own text.
                    val categories =
                        mVm.healthGene.value?.data?.bcl_lock?.lock_list?.joinToString("、") { it.category_name }
                    if (!TextUtils.isEmpty(categories)) {
                        requireView().findViewById<LinearLayout>(R.id.ll_gene_content)?.findViewById<TextView>(
                            R.id.tv_gene
                        )?.text = getString(
                                R.string.health_gene_test_result,
                                mVm.healthGene.value?.data?.bcl_lock?.days, categories
                            )
                    }
                    showButton()
                }
                //已绑定已寄出样本
                "mail_ing" -> {
                    LayoutInflater.from(context)
                        .inflate(
                            R.layout.include_health_gene_mail_ing,
                            requireView().findViewById<LinearLayout>(R.id.ll_gene_content)
                        )
                    requireView().findViewById<LinearLayout>(R.id.ll_gene_content)?.findViewById<TextView>(
                        R.id.tv_tester
                    )?.text = getString(R.string.health_gene_tester, mVm.healthGene.value?.data?.nick_name)
                    requireView().findViewById<LinearLayout>(R.id.ll_gene_content)?.findViewById<TextView>(
                        R.id.tv_gene
                    )?.text = getString(R.string.health_gene_number, mVm.healthGene.value?.data?.bar_code)
                    showButton()
                }
                //已绑定/预约样本
                "bind" -> {
                    LayoutInflater.from(context)
                        .inflate(
                            R.layout.include_health_gene_bind_reservation,
                            requireView().findViewById<LinearLayout>(R.id.ll_gene_content)
                        )
                    // The un_bind, bind and ERROR branches all put state_text from the data into
                    // tv_gene, so that wording comes from the data rather than from string
                    // resources.
                    requireView().findViewById<LinearLayout>(R.id.ll_gene_content)?.findViewById<TextView>(
                        R.id.tv_gene
                    )?.text = mVm.healthGene.value?.data?.state_text
                    showButton()
                }
                //异常状态，显示接口返回的文案
                "ERROR" -> {
                    LayoutInflater.from(context)
                        .inflate(
                            R.layout.include_health_gene_error,
                            requireView().findViewById<LinearLayout>(R.id.ll_gene_content)
                        )
                    requireView().findViewById<LinearLayout>(R.id.ll_gene_content)?.findViewById<TextView>(
                        R.id.tv_gene
                    )?.text =
                        mVm.healthGene.value?.data?.state_text
                    showButton()
                }
                //全部检查完成
                "all_testing" -> {
                    LayoutInflater.from(context)
                        .inflate(
                            R.layout.include_health_gene_test_success,
                            requireView().findViewById<LinearLayout>(R.id.ll_gene_content)
                        )
                    requireView().findViewById<LinearLayout>(R.id.ll_gene_content)?.findViewById<TextView>(
                        R.id.tv_excellent_score
                    )?.text =
                        mVm.healthGene.value?.data?.goodness_num.toString()
                    requireView().findViewById<LinearLayout>(R.id.ll_gene_content)?.findViewById<TextView>(
                        R.id.tv_weak_score
                    )?.text =
                        mVm.healthGene.value?.data?.weakness_num.toString()
                    // The gene_success flag defaults to true and is set to false just below. The
                    // title therefore shows only the first time this state is drawn for the stored
                    // key, and later rebuilds hide it.
                    requireView().findViewById<LinearLayout>(R.id.ll_gene_content)?.findViewById<TextView>(
                        R.id.tv_test_success_title
                    )?.setVisible(AccountPreference.getBooleanValueAndUKey("gene_success", true))
                    // For example, unlock_num 12 and total 12 give "全部检测完成 (12/12)".
                    requireView().findViewById<LinearLayout>(R.id.ll_gene_content)?.findViewById<TextView>(
                        R.id.tv_test_success_title
                    )?.text =
                        "全部检测完成 (${mVm.healthGene.value?.data?.unlock_num}/${mVm.healthGene.value?.data?.bcl_lock?.total})"

                    AccountPreference.setValueAndUKey("gene_success", false)
                    showButton()
                }
            }
        })
        // Any status other than un_bind opens the gene home page. For un_bind, a bind_num above 0
        // opens the sampling list, while 0 or missing data opens the scan-to-bind page.
        dataBinding?.sbtLeft?.setOnAvoidMultipleClickListener {
            if (mVm.healthStatus != "un_bind") {
                BrowserActivity.comeOnBaby(
                    context, "基因检测", BrowserUrl.appendPageFromParams(
                        BrowserUrl.HOME_GENE, "app_homepage"
                    )
                )
            } else {
                if ((mVm.healthGene.value?.data?.bind_num ?: 0) > 0) {
                    BrowserActivity.comeOnBaby(
                        context, "基因检测", BrowserUrl.appendPageFromParams(
                            BrowserUrl.GENE_SAMPLING_LIST, "app_homepage"
                        )
                    )
                } else {
                    BrowserActivity.comeOnBaby(
                        context, "基因检测", BrowserUrl.appendPageFromParams(
                            BrowserUrl.SCAN_BIND_GENE, "app_homepage"
                        )
                    )
                }
            }
        }
        // This uses the same bind_num threshold of 1 as showButton, so the label "更多报告" goes with
        // the sampling list and "绑定其他样本" goes with the scan page. Change both places together.
        dataBinding?.sbtRight?.setOnAvoidMultipleClickListener {
            if ((mVm.healthGene.value?.data?.bind_num ?: 0) > 1) {
                BrowserActivity.comeOnBaby(
                    context, "基因检测", BrowserUrl.appendPageFromParams(
                        BrowserUrl.GENE_SAMPLING_LIST, "app_homepage"
                    )
                )
            } else {
                BrowserActivity.comeOnBaby(
                    context, "基因检测", BrowserUrl.appendPageFromParams(
                        BrowserUrl.SCAN_BIND_GENE, "app_homepage"
                    )
                )
            }
        }

        // Tapping anywhere on the card opens the gene home page, whatever the status.
        dataBinding?.constraintLayout?.setOnAvoidMultipleClickListener {
            BrowserActivity.comeOnBaby(
                context, "基因检测", BrowserUrl.appendPageFromParams(
                    BrowserUrl.HOME_GENE, "app_homepage"
                )
            )
        }
    }

    /**
     * Picks the right-hand label from bind_num: above 1 gives "更多报告", and anything else, including
     * null data, gives "绑定其他样本". setTwoButton chooses its sizing by comparing against that exact
     * string.
     */
    fun showButton() {
        if ((mVm.healthGene.value?.data?.bind_num ?: 0) > 1) {
            setTwoButton("查看详情", "更多报告")
        } else {
            setTwoButton("查看详情", "绑定其他样本")
        }
    }

    /**
     * 按钮一枚
     */
    fun setOneButton() {
        // Hides the right button and gives the left one a 96dp width. The cast below requires the
        // buttons' parent to be a ConstraintLayout, otherwise it throws ClassCastException.
        requireView().findViewById<SuperButton>(R.id.sbt_left)?.setVisible(true)
        requireView().findViewById<SuperButton>(R.id.sbt_right)?.setVisible(false)
        requireView().findViewById<SuperButton>(R.id.sbt_left)?.text = "查看详情"
        requireView().findViewById<SuperButton>(R.id.sbt_left)?.apply {
            val sbtLeftLayoutParams = layoutParams as ConstraintLayout.LayoutParams
            sbtLeftLayoutParams.width = 96f.dp2px()
            layoutParams = sbtLeftLayoutParams
        }
    }

    /**
     * 按钮两枚
     */
    fun setTwoButton(leftString: String, rightString: String) {
        requireView().findViewById<SuperButton>(R.id.sbt_left)?.setVisible(true)
        requireView().findViewById<SuperButton>(R.id.sbt_right)?.setVisible(true)

        requireView().findViewById<SuperButton>(R.id.sbt_left)?.text = leftString
        requireView().findViewById<SuperButton>(R.id.sbt_right)?.text = rightString
        // Sizing depends on the exact right label. "更多报告" gets two 96dp buttons with a 48dp gap
        // after the left one, and any other label gets two 116dp buttons with a 24dp gap.
        if (rightString == "更多报告") {
            requireView().findViewById<SuperButton>(R.id.sbt_left)?.apply {
                val sbtLeftLayoutParams = layoutParams as ConstraintLayout.LayoutParams
                sbtLeftLayoutParams.apply {
                    width = 96f.dp2px()
                    rightMargin = 48f.dp2px()
                }
                // Assigning layoutParams back is what applies the changed width and margin,
                // through a layout request.
                layoutParams = sbtLeftLayoutParams
            }

            requireView().findViewById<SuperButton>(R.id.sbt_right)?.apply {
                val sbtLeftLayoutParams = layoutParams as ConstraintLayout.LayoutParams
                sbtLeftLayoutParams.width = 96f.dp2px()
                layoutParams = sbtLeftLayoutParams
            }
        } else {
            requireView().findViewById<SuperButton>(R.id.sbt_left)?.apply {
                val sbtLeftLayoutParams = layoutParams as ConstraintLayout.LayoutParams
                sbtLeftLayoutParams.apply {
                    width = 116f.dp2px()
                    rightMargin = 24f.dp2px()
                }
                layoutParams = sbtLeftLayoutParams
            }

            requireView().findViewById<SuperButton>(R.id.sbt_right)?.apply {
                val sbtLeftLayoutParams = layoutParams as ConstraintLayout.LayoutParams
                sbtLeftLayoutParams.width = 116f.dp2px()
                layoutParams = sbtLeftLayoutParams
            }
        }
    }

    /**
     * 保存当前基因状态
     */
    fun show() {
        // Stores the last drawn status as AccountPreference.lastGeneStatus, writing "" when
        // healthStatus is still null.
        AccountPreference.lastGeneStatus = mVm.healthStatus ?: ""

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including when the user returns from the BrowserActivity pages
        // above. If this leads to a healthGene value with the same status while the container is
        // filled, the card stays as it was.
        mVm.getHealthGene_2()
    }
}
