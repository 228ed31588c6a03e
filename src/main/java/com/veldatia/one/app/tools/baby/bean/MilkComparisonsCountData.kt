/*
 * Payload holding a single milk comparison count from a response.
 */
package com.veldatia.one.app.tools.baby.bean

data class MilkComparisonsCountData(val count: Int)
