// Stand-in for the old PP scale library's BleUserModel: the person measured.
package com.peng.ppscalelibrary.BleManager.Model;

public class BleUserModel {

    public final int userHeight;
    public final int age;
    public final BleEnum.BleSex sex;
    public final BleEnum.BleUnit unit;
    public final int groupNum;

    public BleUserModel(int userHeight, int age, BleEnum.BleSex sex, BleEnum.BleUnit unit, int groupNum) {
        this.userHeight = userHeight;
        this.age = age;
        this.sex = sex;
        this.unit = unit;
        this.groupNum = groupNum;
    }
}
