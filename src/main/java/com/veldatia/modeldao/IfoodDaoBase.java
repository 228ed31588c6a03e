package com.veldatia.modeldao;

import android.content.Context;

/**
 * Base of the DAOs over the food library (ifoods, ifood_groups, food_units), which stands in the
 * same bundled database as the sports.
 */
public class IfoodDaoBase extends BHDaoBase {

    public IfoodDaoBase(Context context) {
        super(context);
    }
}
