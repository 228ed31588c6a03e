// Stand-in for the QN scale SDK's QNUser: the person measured (id, height cm, gender "male"/"female", birthday, athlete type, index on the scale).
package com.yolanda.health.qnblesdk.out;

import com.dravanex.scale.model.BleUser;

import java.util.Date;

public class QNUser {

    private String userId;
    private int height;
    private String gender;
    private Date birthDay;
    private int athleteType;
    private int userIndex;

    public QNUser() {
    }

    QNUser(String userId, int height, String gender, Date birthDay, int athleteType) {
        this.userId = userId;
        this.height = height;
        this.gender = gender;
        this.birthDay = birthDay;
        this.athleteType = athleteType;
    }

    public String getUserId() {
        return userId;
    }

    public int getHeight() {
        return height;
    }

    public String getGender() {
        return gender;
    }

    public Date getBirthDay() {
        return birthDay;
    }

    public int getAthleteType() {
        return athleteType;
    }

    public int getUserIndex() {
        return userIndex;
    }

    public void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }

    /** This user, filled from the scale's user record. */
    public QNUser fromBleUser(BleUser user) {
        userId = user.getUserId();
        height = user.getHeight();
        gender = user.getGender() == 1 ? "male" : "female";
        birthDay = new Date(user.getBirthday());
        userIndex = user.getUserIndex();
        return this;
    }

    BleUser toBleUser() {
        BleUser user = new BleUser(userId, height, "male".equals(gender) ? 1 : 0,
                birthDay == null ? 0 : birthDay.getTime());
        user.setUserIndex(userIndex);
        return user;
    }
}
