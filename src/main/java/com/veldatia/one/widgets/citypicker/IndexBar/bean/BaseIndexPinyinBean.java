package com.veldatia.one.widgets.citypicker.IndexBar.bean;

import com.veldatia.one.widgets.citypicker.suspension.ISuspensionInterface;

/**
 * An item of an indexed list: getTarget() is the text it is indexed by; the helper fills in its
 * pinyin (sort key) and its index tag (the letter its header and the index bar show).
 */
public abstract class BaseIndexPinyinBean implements ISuspensionInterface {
    public String baseIndexPinyin;
    public String baseIndexTag;

    public abstract String getTarget();

    @Override public boolean isShowSuspension() {
        return true;
    }

    @Override public String getSuspensionTag() {
        return baseIndexTag;
    }
}
