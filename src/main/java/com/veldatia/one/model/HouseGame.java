/*
 * Game room entry with a name, images, purchase quantity, unlock level and diamond cost, a lock
 * flag and the user's relation to the room. It is kept in private fields behind getters and
 * setters and can be passed in an Android Parcel. The Parcel constructor and writeToParcel move
 * the same fields in the same order. description, held as Object, is not among them, so an
 * instance rebuilt from a parcel has description null. The user relation HabitHouseGame is written
 * as a nested Parcelable.
 */
package com.veldatia.one.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.belnofen.common_library.model.other.HabitHouseGame;

public class HouseGame implements Parcelable {
    /**
     * id : 1                                         游戏编号
     * name : 虚拟房间1                                  游戏名
     * background_url :                                灰调背景图片
     * silhouette_url :                                线稿图片
     * quantities : 0                                  购买需要多少草泥马
     * description : 没有描述                            屋子描述
     * level : 1                                       解锁等级
     * diamonds : 200                                  解锁需要多少钻石
     * lock : true                                     是否锁住了
     * user_habit_house : {"id":7,"achievement":0}        用户和房间的关系
     */

    private int id;
    private String name;
    private String background_url;
    private String silhouette_url;
    private int quantities;
    private Object description;
    private int level;
    private int diamonds;
    private boolean lock;
    private HabitHouseGame user_habit_house;

    /**
     * No-argument constructor; fields keep their defaults until the setters run.
     */
    public HouseGame() {
    }

    /**
     * Reads in write order: id, name, the two image URLs, quantities, level, diamonds, lock as one
     * byte, then user_habit_house. Moving any line throws off every later read.
     */
    protected HouseGame(Parcel in) {
        id = in.readInt();
        name = in.readString();
        background_url = in.readString();
        silhouette_url = in.readString();
        quantities = in.readInt();
        level = in.readInt();
        diamonds = in.readInt();
        lock = in.readByte() != 0;
        // Uses HabitHouseGame's class loader to locate its CREATOR; a null written by
        // writeParcelable reads back as null.
        user_habit_house = in.readParcelable(HabitHouseGame.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to rebuild instances; newArray only allocates an
     * array of nulls.
     */
    public static final Creator<HouseGame> CREATOR = new Creator<HouseGame>() {
        @Override
        public HouseGame createFromParcel(Parcel in) {
            return new HouseGame(in);
        }

        @Override
        public HouseGame[] newArray(int size) {
            return new HouseGame[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBackground_url() {
        return background_url;
    }

    public void setBackground_url(String background_url) {
        this.background_url = background_url;
    }

    public String getSilhouette_url() {
        return silhouette_url;
    }

    public void setSilhouette_url(String silhouette_url) {
        this.silhouette_url = silhouette_url;
    }

    public int getQuantities() {
        return quantities;
    }

    public void setQuantities(int quantities) {
        this.quantities = quantities;
    }

    /**
     * Typed as Object, so callers must check or cast its runtime type before use.
     */
    public Object getDescription() {
        return description;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public HabitHouseGame getUser_habit_house() {
        return user_habit_house;
    }

    public void setUser_habit_house(HabitHouseGame user_habit_house) {
        this.user_habit_house = user_habit_house;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order the Parcel constructor reads; lock becomes byte 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(background_url);
        dest.writeString(silhouette_url);
        dest.writeInt(quantities);
        dest.writeInt(level);
        dest.writeInt(diamonds);
        dest.writeByte((byte) (lock ? 1 : 0));
        // Writes the nested object through its own writeToParcel.
        dest.writeParcelable(user_habit_house, 1);
    }
}
