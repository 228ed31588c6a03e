/*
 * Callback contract that acts on a Context and non-null UpdateInfo.
 */
package com.veldatia.library.update;

import android.content.Context;
import android.support.annotation.NonNull;

public interface UpdateStrategy {

    void onUpdate(Context context, @NonNull UpdateInfo info);
}
