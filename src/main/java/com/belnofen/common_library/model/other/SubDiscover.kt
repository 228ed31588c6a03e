/*
 * Combines labels, banners and sections; only the labels list can be reassigned.
 */
package com.belnofen.common_library.model.other

import com.belnofen.common_library.model.account.Label

data class SubDiscover (
        var labels: List<Label>,
        val banners: List<Banner>,
        val sections: List<Section>
)
