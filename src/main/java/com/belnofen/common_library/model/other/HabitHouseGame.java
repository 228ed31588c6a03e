/*
 * A Parcelable model whose private fields each have a getter and a setter. It is written to and
 * read back from a Parcel in one fixed field order.
 */
package com.belnofen.common_library.model.other;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 习惯小屋：用户当前在建的小屋
 */
public class HabitHouseGame implements Parcelable {
    private int    id;
    private String habit_name;
    private String image;
    private String corpus;
    private String state;
    private int    schedule;

    public HabitHouseGame() {
    }

    /**
     * Reads in the same order writeToParcel writes: id, habit_name, image, corpus, state,
     * schedule. Changing only one side scrambles every field after the change.
     */
    protected HabitHouseGame(Parcel in) {
        id = in.readInt();
        habit_name = in.readString();
        image = in.readString();
        corpus = in.readString();
        state = in.readString();
        schedule = in.readInt();
    }

    /**
     * Parcelable requires this static field, and the platform uses it to rebuild single objects
     * and arrays from a Parcel.
     */
    public static final Creator<HabitHouseGame> CREATOR = new Creator<HabitHouseGame>() {
        @Override
        public HabitHouseGame createFromParcel(Parcel in) {
            return new HabitHouseGame(in);
        }

        @Override
        public HabitHouseGame[] newArray(int size) {
            return new HabitHouseGame[size];
        }
    };

    /**
     * Writes the two ints around the four strings, in the order the Parcel constructor reads them
     * back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(habit_name);
        dest.writeString(image);
        dest.writeString(corpus);
        dest.writeString(state);
        dest.writeInt(schedule);
    }

    /**
     * Returns 0 because the object carries no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public String getHabit_name() {
        return habit_name;
    }

    public String getImage() {
        return image;
    }

    public String getCorpus() {
        return corpus;
    }

    public String getState() {
        return state;
    }

    /**
     * Returns schedule unchanged, and no range is enforced on it here.
     */
    public int getSchedule() {
        return schedule;
    }

    // Fastjson fills a model through its setters (FastJsonUtils.fromJson / parseList).
    public void setId(int id) {
        this.id = id;
    }

    public void setHabit_name(String habit_name) {
        this.habit_name = habit_name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setCorpus(String corpus) {
        this.corpus = corpus;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSchedule(int schedule) {
        this.schedule = schedule;
    }
}
