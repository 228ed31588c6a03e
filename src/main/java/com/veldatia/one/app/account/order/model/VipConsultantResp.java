/*
 * Whether the user has a VIP health consultant, with the consultant and tips.
 */
package com.veldatia.one.app.account.order.model;

public class VipConsultantResp {

    public boolean has_consultant;
    public String health_consultant;
    public String tips;

}
