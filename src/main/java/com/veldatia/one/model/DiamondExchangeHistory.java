/*
 * One exchange entry with promotion code, logistics details, banner, type and status, all strings.
 */
package com.veldatia.one.model;

public class DiamondExchangeHistory {

    public String promotion_code;
    public String created_at;
    public String name;
    public String cellphone;
    public String logistic_corp;
    public String logistic_number;
    public String banner_url;
    public String type;
    public String status;

}
