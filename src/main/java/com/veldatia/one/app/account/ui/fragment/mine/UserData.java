/*
 * Plain holder for a phone number and a bind-phone URL; both public fields start as null.
 */
package com.veldatia.one.app.account.ui.fragment.mine;

public class UserData {
    public String phoneNum;
    public String bindPhoneUrl;
}
