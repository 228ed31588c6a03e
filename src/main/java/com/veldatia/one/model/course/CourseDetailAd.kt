package com.veldatia.one.model.course

/**
 * Holds exactly one Ad, which can be replaced after construction.
 */
data class CourseDetailAd(var ad: Ad)
