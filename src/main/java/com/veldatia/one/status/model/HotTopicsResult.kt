/*
 * Wraps a list of hot topics. The list itself may be null.
 */
package com.veldatia.one.status.model

import com.belnofen.common_library.model.community.HotTopic

class HotTopicsResult(val topics: List<HotTopic>?)
