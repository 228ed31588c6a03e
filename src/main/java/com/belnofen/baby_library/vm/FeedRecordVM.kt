/*
 * Declares a view model with no members beyond those inherited from BHVM.
 */
package com.belnofen.baby_library.vm

import com.belnofen.common_library.jetpack.viewmodel.BHVM

class FeedRecordVM : BHVM() {
}
