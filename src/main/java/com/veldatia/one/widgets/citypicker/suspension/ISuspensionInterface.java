/*
 * Lets a list item say whether it shows a suspension header and which tag that header carries.
 */
package com.veldatia.one.widgets.citypicker.suspension;

public interface ISuspensionInterface {
    boolean isShowSuspension();

    String getSuspensionTag();
}
