/*
 * A focusable popup, sized to its content, that lists the given babies and then one add-baby row.
 * Picking a baby passes it to block and closes the popup. The add row logs a click event, opens
 * the add-baby screen and closes the popup. The list is built once in init, so showing a changed
 * list needs a new popup.
 */
package com.belnofen.baby_library.widget

import android.annotation.SuppressLint
import android.support.v4.widget.PopupWindowCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import com.veldatia.core.util.extensionfunc.dp2px
import com.belnofen.baby_library.R
import com.belnofen.baby_library.adapter.AddBabyVB
import com.belnofen.baby_library.adapter.SelectBabyVB
import com.belnofen.baby_library.model.BabyAdd
import com.belnofen.baby_library.util.BabySensorsUtils
import com.belnofen.common_library.model.baby.BabyListResp
import com.belnofen.common_library.router.tools.baby.toAddBabyBasicInformationActivity
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * The content view is inflated with a null parent because the popup has none yet; the annotation
 * suppresses the lint warning about that.
 */
@SuppressLint("InflateParams")
class SelectBabyPopupWindow(
        val context: AppCompatActivity,
        babyList: List<BabyListResp.ResultBean>?,
        currentBaby: BabyListResp.ResultBean?,
        block: (BabyListResp.ResultBean) -> Unit
) : PopupWindow(LayoutInflater.from(context).inflate(R.layout.view_select_baby_pop, null), WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true) {

    private val items = Items()
    private val multiTypeAdapter = MultiTypeAdapter(items)

    init {
        contentView?.findViewById<RecyclerView>(R.id.rv_select_baby)?.isNestedScrollingEnabled = false
        contentView?.findViewById<RecyclerView>(R.id.rv_select_baby)?.layoutManager = LinearLayoutManager(context)
        contentView?.findViewById<RecyclerView>(R.id.rv_select_baby)?.adapter = multiTypeAdapter

        multiTypeAdapter.register(BabyListResp.ResultBean::class.java, SelectBabyVB(currentBaby) {
            block.invoke(it)
            dismiss()
        })
        multiTypeAdapter.register(BabyAdd::class.java, AddBabyVB {
            BabySensorsUtils.app_click_button("add_baby")
            toAddBabyBasicInformationActivity("SelectBabyPopupWindow")
            dismiss()
        })
        // A null babyList counts as empty, which leaves only the add row.
        items.addAll(babyList ?: ArrayList())
        // The add row is appended after the babies, so it is always the last row.
        items.add(BabyAdd())
        multiTypeAdapter.notifyDataSetChanged()
    }

    fun show(targetView: View) {
        // Both offsets are converted from dp: the popup appears 140 dp left of the anchor's start
        // and 5 dp below its bottom.
        PopupWindowCompat.showAsDropDown(this, targetView, -140F.dp2px(), 5F.dp2px(), Gravity.BOTTOM)
    }
}
