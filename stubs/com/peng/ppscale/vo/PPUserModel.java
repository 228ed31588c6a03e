// Stand-in for the PP scale SDK's PPUserModel: the person measured (height cm, age, sex).
package com.peng.ppscale.vo;

public class PPUserModel {

    public int userHeight;
    public int age;
    public PPUserSex sex;

    public static class Builder {
        private final PPUserModel model = new PPUserModel();

        public Builder setHeight(int height) {
            model.userHeight = height;
            return this;
        }

        public Builder setAge(int age) {
            model.age = age;
            return this;
        }

        public Builder setSex(PPUserSex sex) {
            model.sex = sex;
            return this;
        }

        public PPUserModel build() {
            return model;
        }
    }
}
