package com.belnofen.common_library.model.community

/**
 * 签到文案
 */
class NotificationTemplateResult(val data: List<ChockInData>)
