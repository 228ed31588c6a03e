package com.veldatia.one.app.tools.dietsport.event

/**
 * 标记饭盘录入完成
 */

class DinnerPlateCompleteEvent
