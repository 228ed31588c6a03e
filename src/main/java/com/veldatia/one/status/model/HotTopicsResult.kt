package com.veldatia.one.status.model

import com.veldatia.one.model.status.HotTopic

/**
 * Topics may be null, so treat null and empty alike.
 */
class HotTopicsResult(val topics: List<HotTopic>?)
