/*
 * Describes one paid course: id and name, amount and date as strings, thumbnail, and whether a
 * voucher paid for it.
 */
package com.veldatia.one.model;

public class PaidKnowledgeCourseItemInfo {

    public int course_id;
    public String name;
    public String paid_amount;
    public boolean paid_with_voucher;
    public String paid_date;
    public String course_thumb;
}
