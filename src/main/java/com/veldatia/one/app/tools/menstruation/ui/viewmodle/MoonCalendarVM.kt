/*
 * Declares MoonCalendarVM as a subclass of BHVM that adds no members of its own.
 */
package com.veldatia.one.app.tools.menstruation.ui.viewmodle

import com.belnofen.common_library.jetpack.viewmodel.BHVM

class MoonCalendarVM : BHVM()
