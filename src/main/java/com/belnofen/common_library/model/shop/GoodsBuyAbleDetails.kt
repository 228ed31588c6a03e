/*
 * Records how many units of one goods id can be bought.
 */
package com.belnofen.common_library.model.shop

import com.veldatia.one.model.ModelBase

class GoodsBuyAbleDetails : ModelBase() {
    var goods_id = 0
    var buyable_quantity = 0
}
