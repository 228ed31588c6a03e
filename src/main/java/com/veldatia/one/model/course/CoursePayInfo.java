/*
 * Course payment details kept in private fields behind plain getter and setter pairs: id, name,
 * thumbnail, list price, the amount to pay, and whether a course card can be used. No setter
 * validates or converts its value; each stores exactly what it is given.
 */
package com.veldatia.one.model.course;

public class CoursePayInfo {
    private int course_id;
    private String name;
    /**
     * The list price and payment_amount are kept as separate doubles, so the two can differ.
     */
    private double course_price;
    private double payment_amount;
    private String course_thumb;
    /**
     * Read through isCourse_card_available, which follows the is- prefix for boolean getters.
     */
    private boolean course_card_available;

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getCourse_price() {
        return course_price;
    }

    public void setCourse_price(double course_price) {
        this.course_price = course_price;
    }

    public double getPayment_amount() {
        return payment_amount;
    }

    public void setPayment_amount(double payment_amount) {
        this.payment_amount = payment_amount;
    }

    public String getCourse_thumb() {
        return course_thumb;
    }

    public void setCourse_thumb(String course_thumb) {
        this.course_thumb = course_thumb;
    }

    public boolean isCourse_card_available() {
        return course_card_available;
    }

    public void setCourse_card_available(boolean course_card_available) {
        this.course_card_available = course_card_available;
    }
}
