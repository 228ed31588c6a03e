package com.veldatia.core.widgets.wheelview;

/**
 * Implemented by items a wheel lists; each supplies its own label.
 */
public interface IWheelEntity {
    /**
     * @return the text which will show in the WheelEntityView
     */
    String getWheelText();
}
