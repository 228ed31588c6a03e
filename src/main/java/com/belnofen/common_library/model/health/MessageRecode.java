/*
 * A read-only model: show is private and has only a getter, so no code in this class sets it.
 */
package com.belnofen.common_library.model.health;

/**
 * 引导提示是否还要显示（show）
 */
public class MessageRecode {
    private boolean show;

    public boolean isShow() {
        return show;
    }
}
