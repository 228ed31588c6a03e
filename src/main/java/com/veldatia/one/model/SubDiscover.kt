/*
 * Groups labels, banners and sections. Only labels is a var, so it can be replaced after
 * construction.
 */
package com.veldatia.one.model

import com.veldatia.one.model.course.Label
import com.belnofen.common_library.model.other.Section

data class SubDiscover(
        var labels: List<Label>,
        val banners: List<Banner>,
        val sections: List<Section>
)
