/*
 * Milk statistics view model that adds nothing to its BHVM base.
 */
package com.belnofen.baby_library.feed_record.vm

import com.belnofen.common_library.jetpack.viewmodel.BHVM

class BabyMilkStatisticsVm : BHVM() {


}
