package com.veldatia.one.app.tools.weight.bean

/**
 * Posted once the begin weight or begin date has been saved; the dialogs editing them close.
 */
class UpdateWeightOrDateEvent
