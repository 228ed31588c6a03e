/*
 * Chains text values with their hint messages and checks them in insertion order, stopping at the
 * first empty one and toasting its hint. Every node keeps the chain head, so isEmpty works from
 * any node. Example: new CheckText("", "Enter name").setNext(phone, "Enter phone").isEmpty()
 * toasts "Enter name" and returns true without checking phone.
 */
package com.veldatia.core.util;

import android.text.TextUtils;
import android.widget.EditText;

/**
 * 检查非空工具类
 */
public class CheckText {
    private String    mText;
    private String    mToast;
    private CheckText mFirst;
    private CheckText mNext;

    public CheckText(String text, String toast) {
        mText = text;
        mToast = toast;
        mFirst = this;
    }

    private CheckText(String text, String toast, CheckText first) {
        mText = text;
        mToast = toast;
        mFirst = first;
    }

    /**
     * Returns the new node so calls can chain; calling it twice on the same node replaces the
     * earlier successor.
     */
    public CheckText setNext(String text, String toast) {
        mNext = new CheckText(text, toast, mFirst);
        return mNext;
    }

    /**
     * Reads the EditText content now, at build time, not when isEmpty runs.
     */
    public CheckText setNext(EditText editText, String toast) {
        mNext = new CheckText(editText.getText().toString(), toast, mFirst);
        return mNext;
    }

    /**
     * @return true 如果为空 并由toast 提示
     * @return false 当前及后续均不为空
     */
    private boolean check() {
        if (TextUtils.isEmpty(mText)) {
            BHToastUtil.show(mToast);
            return true;
        }
        return mNext == null ? false : mNext.check();
    }

    /**
     * @return true 为空
     * @return false 全都填写好了
     */
    public boolean isEmpty() {
        return mFirst.check();
    }
}
