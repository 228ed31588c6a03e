/*
 * Wraps one mutable Ad value as a data class.
 */
package com.veldatia.one.model.course

import com.belnofen.common_library.model.other.Ad

data class CourseDetailAd(var ad: Ad)
