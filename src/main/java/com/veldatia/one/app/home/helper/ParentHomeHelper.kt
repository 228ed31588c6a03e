/*
 * Loads chronic disease evaluations for the current family role, then builds or refreshes the
 * parent home cards. showParentCard starts the request. Its callback either runs the caller's
 * afterAddParent (account type "parent") or calls removeAllViewExceptListView and re-adds the
 * info, weight and chronic disease cards, then refreshes all three and calls change. Each card is
 * created once from context, and later calls re-add that same instance. A loading indicator is
 * shown before the request and dismissed on success or error, and an error reaches the callback as
 * null.
 */
package com.veldatia.one.app.home.helper

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.ViewGroup
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.app.family.utils.removeAllViewExceptListView
import com.veldatia.one.app.home.ui.view.parent.ChronicDiseaseCard
import com.veldatia.one.app.home.ui.view.parent.ParentInfoCard
import com.veldatia.one.app.home.ui.view.parent.ParentWeightCard
import com.veldatia.one.datalayer.SeafarerRepository
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.model.ChronicDiseasesResponse
import com.belnofen.common_library.utils.family.FamilyRoleHelper
import io.reactivex.functions.Consumer

class ParentHomeHelper(var viewGroup: ViewGroup?, var context: Context?, activity: FragmentActivity?, var fragment: Fragment, var listener: IHomeTabChangeListener?, var change: () -> Unit) : AbstractHomeCard(activity) {
    private var parentInfoCard: ParentInfoCard? = null
    private var parentWeightCard: ParentWeightCard? = null
    private var parentChronicDiseaseCard: ChronicDiseaseCard? = null

    /**
     * Adding order sets the on-screen order: info card, weight card, then chronic disease card.
     */
    private fun addView() {
        initBabyInfoCard()
        initParentWeightCard()
        initChronicDiseaseCard()
    }

    fun showParentCard(accountType: String, afterAddParent: () -> Unit) {
        getChronicDiseasesEvaluations { chronicDiseasesResponse ->

            if (accountType == "parent") {
                afterAddParent()
            } else {
                viewGroup?.removeAllViewExceptListView()
                addView()
            }
            parentInfoCard?.refresh()
            parentChronicDiseaseCard?.setChronicDiseasesResponse(chronicDiseasesResponse)
            parentWeightCard?.initView()
            change()
        }
    }

    fun refreshParent() {
        parentInfoCard?.refresh()
    }


    private fun initParentWeightCard() {
        // The card is created only on first use and only when context is non-null; later calls add
        // the existing instance again.
        if (parentWeightCard == null) {
            context?.let {
                parentWeightCard = ParentWeightCard(it)
            }
        }
        viewGroup?.addView(parentWeightCard)
    }

    private fun initBabyInfoCard() {
        if (parentInfoCard == null) {
            context?.let {
                parentInfoCard = ParentInfoCard(it)
            }
        }
        viewGroup?.addView(parentInfoCard)
    }

    private fun initChronicDiseaseCard() {
        if (parentChronicDiseaseCard == null) {
            context?.let {
                parentChronicDiseaseCard = ChronicDiseaseCard(it)
            }
        }
        viewGroup?.addView(parentChronicDiseaseCard)
    }

    private fun getChronicDiseasesEvaluations(block: (ChronicDiseasesResponse?) -> Unit) {
        // With a null activity no request is made, so block never runs and showParentCard does
        // nothing.
        activity?.run {
            showLoading()
            SeafarerRepository
                .getChronicDiseasesEvaluations(FamilyRoleHelper.getCurrentRole().token)
                .subscribe(Consumer {
                    block(it)
                    dismissLoading()
                }, HttpErrorConsumer {
                    block(null)
                    dismissLoading()
                }).addToOwner(activity)
        }
    }
}
