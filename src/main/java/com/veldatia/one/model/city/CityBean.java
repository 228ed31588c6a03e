/*
 * Serializable country entry; phoneCode and countryCode are carried alongside countryName, which
 * alone drives indexing.
 */
package com.veldatia.one.model.city;

import com.veldatia.one.widgets.citypicker.IndexBar.bean.BaseIndexPinyinBean;

public class CityBean extends BaseIndexPinyinBean implements java.io.Serializable {
    public String phoneCode;
    public String countryName;
    public String countryCode;

    /** Indexed and sorted by the shown name. */
    @Override public String getTarget() {
        return countryName;
    }
}
