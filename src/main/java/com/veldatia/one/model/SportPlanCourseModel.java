/*
 * One course in a sport plan: id, titles, order number, duration, calories, picture and category.
 */
package com.veldatia.one.model;

public class SportPlanCourseModel {

    public int id;
    public String title;
    public String name;
    public int no;
    public int duration;
    public int calory;
    public String pic_url;
    public String category;

}
