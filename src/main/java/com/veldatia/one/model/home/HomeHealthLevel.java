/*
 * Holds a health rating: a score, an evaluation text, a whole-number standard weight, range and
 * rate strings, a sex string, and four nested holders whose fields cover BMI, fat, age and calorie
 * targets. Every field is written only through its setter and read back unchanged by its getter,
 * with no validation. Ranges such as the weight range and the target range stay single strings, so
 * a caller that needs both bounds must split the text on the hyphen.
 */
package com.veldatia.one.model.home;

/**
 * 健康评级
 */

public class HomeHealthLevel {

    /**
     * score : 88
     * evaluation : 非常好
     * standard_weight : 129
     * health_weight_range : 99.6-129.5
     * fat_burning_rate : 22%-28%
     * sex : 男
     * bmi : {"value":23.5,"title":"标准"}
     * fat : {"value":99999999.9,"title":""}
     * young : {"age":0,"bodyage":0}
     * calory : {"target":0,"target_range":"0-0"}
     */

    private float score;
    private String evaluation;
    /**
     * An int, unlike score and the BMI and fat values, so a fractional weight cannot be held here.
     */
    private int standard_weight;
    /**
     * Text, not numbers: a range from 99.6 to 129.5 arrives as one string.
     */
    private String health_weight_range;
    /**
     * Also text with the percent signs included, so it must be parsed before any numeric
     * comparison.
     */
    private String fat_burning_rate;
    private String sex;
    /**
     * Each nested holder starts null and stays null until its setter runs, so getBmi, getFat,
     * getYoung and getCalory can return null.
     */
    private BmiBean bmi;
    private FatBean fat;
    private YoungBean young;
    private CaloryBean calory;

    public float getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(String evaluation) {
        this.evaluation = evaluation;
    }

    public int getStandard_weight() {
        return standard_weight;
    }

    public void setStandard_weight(int standard_weight) {
        this.standard_weight = standard_weight;
    }

    public String getHealth_weight_range() {
        return health_weight_range;
    }

    public void setHealth_weight_range(String health_weight_range) {
        this.health_weight_range = health_weight_range;
    }

    public String getFat_burning_rate() {
        return fat_burning_rate;
    }

    public void setFat_burning_rate(String fat_burning_rate) {
        this.fat_burning_rate = fat_burning_rate;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public BmiBean getBmi() {
        return bmi;
    }

    public void setBmi(BmiBean bmi) {
        this.bmi = bmi;
    }

    public FatBean getFat() {
        return fat;
    }

    public void setFat(FatBean fat) {
        this.fat = fat;
    }

    public YoungBean getYoung() {
        return young;
    }

    public void setYoung(YoungBean young) {
        this.young = young;
    }

    public CaloryBean getCalory() {
        return calory;
    }

    public void setCalory(CaloryBean calory) {
        this.calory = calory;
    }

    /**
     * Pairs a double value with a title string; BmiBean and FatBean share this shape but are
     * separate types, so one cannot be passed where the other is expected.
     */
    public static class BmiBean {
        /**
         * value : 23.5
         * title : 标准
         */

        private double value;
        private String title;

        public double getValue() {
            return value;
        }

        public void setValue(double value) {
            this.value = value;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class FatBean {
        /**
         * value : 99999999.9
         * title :
         */

        private double value;
        private String title;

        public double getValue() {
            return value;
        }

        public void setValue(double value) {
            this.value = value;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Two whole-number ages; both default to 0 when never set.
     */
    public static class YoungBean {
        /**
         * age : 0
         * bodyage : 0
         */

        private int age;
        private int bodyage;

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public int getBodyage() {
            return bodyage;
        }

        public void setBodyage(int bodyage) {
            this.bodyage = bodyage;
        }
    }

    /**
     * A whole-number target plus its range as text; nothing here keeps target_range consistent
     * with target.
     */
    public static class CaloryBean {
        /**
         * target : 0
         * target_range : 0-0
         */

        private int target;
        private String target_range;

        public int getTarget() {
            return target;
        }

        public void setTarget(int target) {
            this.target = target;
        }

        public String getTarget_range() {
            return target_range;
        }

        public void setTarget_range(String target_range) {
            this.target_range = target_range;
        }
    }
}
