/*
 * Holds one course lesson entry as plain mutable fields: two ids, a name and subtitle, a picture
 * URL string, a purchase flag, popularity, a lesson count, a price, a tbc flag and a media type
 * string. Values arrive either through the eleven-argument constructor or through setters after
 * the no-argument one. Every getter returns its field unchanged, and every setter overwrites it
 * without checks. Accessor names keep the underscores of pic_url, lessons_num and media_type.
 */
package com.veldatia.one.model.course;

public class HomeCourseLessons {

    private int    courseId;
    private int    lessonsId;
    private String name;
    private String subName;
    private String pic_url;
    private boolean needPurchase;
    private int     popularity;
    private int     lessons_num;
    /**
     * Held as a float, so an amount with cents is stored only as the nearest float; 0.1f, for
     * example, is not exactly one tenth.
     */
    private float   price;
    private boolean tbc;
    private String             media_type;

    /**
     * The two booleans come sixth and tenth, and both are plain boolean, so swapping needPurchase
     * and tbc at a call site still compiles.
     */
    public HomeCourseLessons(int courseId, int lessonsId, String name, String subName, String
            pic_url, boolean needPurchase, int popularity, int lessons_num, float price, boolean
            tbc, String media_type) {
        this.courseId = courseId;
        this.lessonsId = lessonsId;
        this.name = name;
        this.subName = subName;
        this.pic_url = pic_url;
        this.needPurchase = needPurchase;
        this.popularity = popularity;
        this.lessons_num = lessons_num;
        this.price = price;
        this.tbc = tbc;
        this.media_type = media_type;
    }

    public String getMedia_type() {
        return media_type;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    /**
     * Leaves the numbers at 0, the booleans false and the strings null until setters run.
     */
    public HomeCourseLessons() {
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public boolean isTbc() {
        return tbc;
    }

    public void setTbc(boolean tbc) {
        this.tbc = tbc;
    }

    public int getPopularity() {
        return popularity;
    }

    public void setPopularity(int popularity) {
        this.popularity = popularity;
    }

    public int getLessons_num() {
        return lessons_num;
    }

    public void setLessons_num(int lessons_num) {
        this.lessons_num = lessons_num;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public boolean isNeedPurchase() {
        return needPurchase;
    }

    public void setNeedPurchase(boolean needPurchase) {
        this.needPurchase = needPurchase;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getLessonsId() {
        return lessonsId;
    }

    public void setLessonsId(int lessonsId) {
        this.lessonsId = lessonsId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }
}
