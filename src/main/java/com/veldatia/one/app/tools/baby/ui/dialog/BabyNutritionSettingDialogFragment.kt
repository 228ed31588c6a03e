/*
 * Bottom-sheet dialog that lets the user pick which baby nutrients to follow, shown as a
 * three-column grid. The caller passes the nutrition list through show. initNutritionData copies
 * those same objects into the adapter items, and BabyNutritionSettingVB renders them. On save, the
 * codes of entries whose is_show is true are sent with the current family role token. Success
 * posts UpdateNutritionSuccessEvent on EventBus and closes the dialog. Because items and the
 * stored list hold the same objects, any change the binder makes to them is what save reads.
 */
package com.veldatia.one.app.tools.baby.ui.dialog

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v7.widget.GridLayoutManager
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.tools.baby.entity.BabyNutritions
import com.veldatia.one.app.tools.baby.entity.UpdateBabyNutritionBody
import com.veldatia.one.app.tools.baby.event.UpdateNutritionSuccessEvent
import com.veldatia.one.app.tools.baby.net.BabyRepository
import com.veldatia.one.app.tools.baby.ui.viewbinder.BabyNutritionSettingVB
import com.veldatia.one.app.tools.baby.ui.widget.BabyNutritionItemDecoration
import com.belnofen.common_library.base.BaseDialogFragment
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.family.FamilyRoleHelper
import de.greenrobot.event.EventBus
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.dialog_baby_nutrition_setting.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class BabyNutritionSettingDialogFragment : BaseDialogFragment() {

    /**
     * Set only through show. If it stays null, the grid is empty and save finds no codes.
     */
    private var babyNutritionList: MutableList<BabyNutritions>? = null
    private val items = Items()
    private val babyNutritionAdapter = MultiTypeAdapter(items)
    private val babyNutritionSettingVB = BabyNutritionSettingVB()

    /**
     * Use this instead of the base show. The list is stored before the fragment's view is created,
     * so initNutritionData can copy it.
     */
    fun show(context: Activity?, manager: FragmentManager?, tag: String?, nutritionList: MutableList<BabyNutritions>?) {
        babyNutritionList = nutritionList
        super.show(context, manager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.dialog_baby_nutrition_setting, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without a window, none of the bottom placement, sizing or animation below is applied.
        if (dialog.window == null) {
            return
        }
        dialog.window!!.setGravity(Gravity.BOTTOM)
        val params = dialog.window!!.attributes
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.transparent)))
            val dm = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(dm)
            params.gravity = Gravity.BOTTOM
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Writing the attributes back applies the bottom gravity, full width and wrap-content
            // height.
            attributes = params
            setWindowAnimations(R.style.DialogBottomInOut)
        }
    }

    private fun initView() {
        tv_save?.setOnAvoidMultipleClickListener {
            updateBabyNutrition()
        }
        iv_close?.setOnAvoidMultipleClickListener {
            dismiss()
        }
        list_setting?.apply {
            isNestedScrollingEnabled = false
            layoutManager = GridLayoutManager(context, 3)
            adapter = babyNutritionAdapter
            addItemDecoration(BabyNutritionItemDecoration())
        }
        // The binder is registered before initNutritionData fills items, so every BabyNutritions
        // entry has a binder when the adapter is notified.
        babyNutritionAdapter.apply {
            register(BabyNutritions::class.java, babyNutritionSettingVB)
        }
        initNutritionData()
    }

    /**
     * Codes are added in list order for each entry with is_show set. When none qualify, a toast
     * asks for at least one nutrient and no request is made.
     */
    private fun updateBabyNutrition() {
        val updateBabyNutritionBody = UpdateBabyNutritionBody(FamilyRoleHelper.getCurrentRole().token)
        babyNutritionList?.let {
            for (nutrition in it) {
                if (nutrition.is_show) {
                    updateBabyNutritionBody.nutritions.add(nutrition.code)
                }
            }
        }
        if (ListUtil.getSize(updateBabyNutritionBody.nutritions) <= 0) {
            BHToastUtil.show("至少需关注一个营养素")
            return
        }
        // Loading is shown only after validation passes, and both the success and error paths hide
        // it first.
        showLoading()
        BabyRepository.updateBabyNutrition(updateBabyNutritionBody).subscribe(Consumer {
            dismissLoading()
            // Other screens learn of the change through this event. The dialog closes only on
            // success, so after an error the user can retry.
            EventBus.getDefault().post(UpdateNutritionSuccessEvent())
            dismiss()
        }, Consumer<Throwable> { throwable ->
            dismissLoading()
            // The error is handed to HttpErrorConsumer by hand so that dismissLoading runs before
            // it.
            HttpErrorConsumer().accept(throwable)
        }).addToOwner(this)
    }

    /**
     * Clearing first means a repeated call does not duplicate entries. A null list yields an empty
     * grid.
     */
    private fun initNutritionData() {
        items.clear()
        babyNutritionList?.let {
            items.addAll(it)
        }
        babyNutritionAdapter.notifyDataSetChanged()
    }

    companion object {

        /**
         * Returns a dialog with no list yet; the list must be passed through show.
         */
        fun newInstance(): BabyNutritionSettingDialogFragment = BabyNutritionSettingDialogFragment()

    }

}
