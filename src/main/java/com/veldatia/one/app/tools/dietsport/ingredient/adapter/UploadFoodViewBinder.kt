/*
 * Binds one row of the ingredient upload history. Three counts are each drawn as a bold number in
 * an accent colour followed by a label in a darker colour, and the thumbnail gets rounded corners.
 * A checkbox uses the delete state kept by DeleteViewBinder. In delete mode a tap toggles the
 * row's checkbox and reports through block whether every item is selected; otherwise a tap opens
 * the analysis result screen with the row serialized as JSON.
 */
package com.veldatia.one.app.tools.dietsport.ingredient.adapter

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.core.util.SpanUtils
import com.veldatia.core.util.extensionfunc.loadRoundedCorners
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsIngredientsHistory
import com.veldatia.one.app.tools.dietsport.ingredient.model.UploadHistoryList
import com.veldatia.one.router.CommonRouter
import com.veldatia.one.ui.adapter.binder.DeleteViewBinder

/**
 * Description: 成分分析 搜索框 上传历史列表
 */
class UploadFoodViewBinder(val block: (Boolean) -> Unit) : DeleteViewBinder<UploadHistoryList.DataBean>(R
        .layout
        .item_upload_ingredients_history) {

    override fun convert(holder: SimpleRcvViewHolder, data: UploadHistoryList.DataBean) {
        val tvSugar = holder.getView(R.id.tv_sugar) as TextView
        val tfaSugar = holder.getView(R.id.tv_fatty_acid) as TextView
        val particleSugar = holder.getView(R.id.tv_food_additive) as TextView
        // Each span chain puts a bold count in colour 6366b0 and the appended label in 373D52, so
        // the number stands out from its text.
        tvSugar.text = SpanUtils().append(data.sugar.count.toString()).setBold().setForegroundColor(ContextCompat
                .getColor(holder.itemView.context, R.color.common_color_6366b0)).append(" 项添加糖").setForegroundColor(ContextCompat
                .getColor(holder.itemView
                        .context,
                        R.color.common_color_373D52)).create()

        tfaSugar.text = SpanUtils().append(data.tfas.count.toString()).setBold().setForegroundColor(ContextCompat
                .getColor(holder.itemView.context, R.color.common_color_6366b0)).append(" 项反式脂肪酸来源").setForegroundColor(
        ContextCompat.getColor(holder.itemView.context, R.color.common_color_373D52)).create()

        particleSugar.text = SpanUtils().append(data.additives.count.toString()).setBold().setForegroundColor(
                ContextCompat.getColor(holder.itemView.context, R.color.common_color_6366b0)).append(" 项食品添加剂")
                .setForegroundColor(ContextCompat.getColor(holder.itemView.context, R.color.common_color_373D52)).create()

        val icon = holder.getView(R.id.ic_food_img) as ImageView
        icon.loadRoundedCorners(data.thumb, topLeftRadius = 12, topRightRadius = 12, bottomLeftRadius = 12,
                bottomRightRadius = 12)

        (holder.getView(R.id.check_box) as CheckBox).visibility = if (isShowDelete()) View.VISIBLE else View.GONE
        (holder.getView(R.id.check_box) as CheckBox).isChecked = checkDelete(holder.layoutPosition)
        (holder.getView(R.id.check_box) as CheckBox).setOnCheckedChangeListener { _, isChecked ->
            setDeleteStatus(holder.layoutPosition, isChecked)
            // Reports whether every item in the list is marked for deletion
            val allCheck = deleteMap?.all { it.value } ?: false
            // Gives true only when all stored flags are true and their count equals the item
            // count, so 2 true entries against 3 items gives false, and a null map gives false.
            block.invoke(allCheck && deleteMap?.size == adapter.items.size)
        }

        holder.itemView.setOnClickListener {
            // Flipping the checkbox here fires the listener above, so a row tap and a checkbox tap
            // update the selection through the same path.
            if (isShowDelete()) {
                (holder.getView(R.id.check_box) as CheckBox).isChecked = !(holder.getView(R.id.check_box) as CheckBox)
                        .isChecked
            } else {
                // The first argument is the negation of isDetect_success, the same failure flag
                // IngredientsDiscernHelper passes when detection fails.
                CommonRouter.toAnalysisResultsActivity(!data.isDetect_success, FastJsonUtils.toJson(data))
                SensorsIngredientsHistory.clickItem()
            }
        }
    }
}
