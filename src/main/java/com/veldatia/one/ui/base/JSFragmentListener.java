/*
 * A callback that receives the photo-picker request and message forwarded from page script.
 */
package com.veldatia.one.ui.base;

public interface JSFragmentListener {
    void openPhotoPicker(String msg);
}
