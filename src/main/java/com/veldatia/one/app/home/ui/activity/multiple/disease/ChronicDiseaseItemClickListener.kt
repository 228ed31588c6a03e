/*
 * Defines string keys for a chronic disease item click and its two kinds, dietary and recipe
 * recommendation, plus a callback that receives the kind.
 */
package com.veldatia.one.app.home.ui.activity.multiple.disease

const val CHRONIC_DISEASE_ITEM_CLICK = "chronic_disease_item_click"

const val CHRONIC_DISEASE_ITEM_CLICK_TYPE_DIETARY = "chronic_disease_item_click_type_dietary"
const val CHRONIC_DISEASE_ITEM_CLICK_TYPE_RECIPE_RECOMMEND = "chronic_disease_item_click_type_recipe_recommend"

interface ChronicDiseaseItemClickListener {
    fun onItemClick(type: String)
}
