package com.veldatia.one.ui.viewmodel

import com.belnofen.common_library.model.account.HomeCourseLabel
import com.belnofen.common_library.model.other.SubDiscover
import io.reactivex.functions.BiFunction

// Copies the course labels onto the discover data so both arrive as one result.
internal object HomeCourseLabelMerger : BiFunction<SubDiscover, HomeCourseLabel, SubDiscover> {
    /**
     * Mutates t1 and returns it; any labels already on t1 are overwritten.
     */
    override fun apply(t1: SubDiscover, t2: HomeCourseLabel): SubDiscover {
        t1.labels = t2.labels
        return t1
    }

}
