package com.belnofen.baby_library.model

/**
 * @Description . 奶粉-奶粉产品数据
 * @File MilkPowderProductData
 */
data class MilkPowderProductData(val imageUrl: String?, val name: String?, var isAdd: Boolean) {
}
