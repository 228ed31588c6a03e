// Stand-in for PlayerBase's PlayerLibrary: library init (nothing to load for the stand-in player).
package com.kk.taurus.playerbase.config;

import android.content.Context;

public class PlayerLibrary {

    public static void init(Context context) {
    }
}
