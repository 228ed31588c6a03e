/*
 * Marker title that PregnancyShareAdapter treats as a styling flag rather than as text.
 */
@file:JvmName("PregnancyShareAdapterKt")

package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.adapter

const val TAG_CHECK_PREGNANCY_SHARE = "tag_check_pregnancy_share"
