package com.belnofen.common_library.base.helper.event

/**
 * @desc   宝宝信息 Event Helper
 */
class BabyInfoEventHelper : BaseEventHelper() {
}
