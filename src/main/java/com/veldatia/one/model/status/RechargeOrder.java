/*
 * Plain result holder for a recharge order request, with public fields and no logic.
 */
package com.veldatia.one.model.status;

public class RechargeOrder {
    public int id;
    public int success;
    public boolean recharge;
    public String pay_url;
    public String message;
}
