package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.helper

/**
 * The project categories of the pregnancy and postpartum lists; the names are the codes the
 * server sends (the _ch ones belong to the postpartum stage).
 */
enum class PregnancyProjectKey {
    all,
    all_ch,
    try_pregnancy,
    diet_nutrition,
    diet_nutrition_ch,
    life_style,
    before_pregnancy,
    improve_status,
    figure_repair,
    body_repair
}
