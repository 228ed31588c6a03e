package com.belnofen.baby_library.feed_record.bean

/**
 * Whether the feeding record screen shows its tip (posted once the records are known).
 */
data class BabyFeedRecordTipEvent(val isShow: Boolean)
