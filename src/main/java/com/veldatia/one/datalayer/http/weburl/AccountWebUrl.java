package com.veldatia.one.datalayer.http.weburl;

import com.belnofen.common_library.common.BrowserUrl;

/**
 * Web pages of the account area.
 */
public class AccountWebUrl {

    /**
     * The account cancellation notice, on the truck web host of the current environment (computed
     * once, when the class loads).
     */
    public static final String CANCELLATION_ACCOUNT = BrowserUrl.getHost(BrowserUrl.TRUCK) + "account-cancellation";
}
