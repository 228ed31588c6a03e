package com.veldatia.period.util;

import com.belnofen.common_library.utils.ViewUtils;

/**
 * The module's name for the app's view helpers (isFastDoubleClick, dip2px).
 */
public class MoonViewUtils extends ViewUtils {
}
