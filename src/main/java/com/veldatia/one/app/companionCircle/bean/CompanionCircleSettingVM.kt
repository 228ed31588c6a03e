package com.veldatia.one.app.companionCircle.bean

import com.belnofen.common_library.jetpack.viewmodel.BHVM

/**
 * Description: 设置
 */
class CompanionCircleSettingVM : BHVM() {
}
