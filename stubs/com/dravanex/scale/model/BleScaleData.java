// Stand-in for the QN scale SDK's BleScaleData: one measurement as the scale reports it: weight (kg), impedance and the body figures.
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BleScaleData implements Parcelable {

    private double weight;
    private int resistance;
    private double bmi;
    private double bodyfat;
    private double subfat;
    private double visfat;
    private double water;
    private double muscle;
    private double bone;
    private double protein;
    private int bmr;
    private int bodyAge;
    private long measureTime;

    public BleScaleData() {
        measureTime = System.currentTimeMillis();
    }

    public double getWeight() { return weight; }
    public void setWeight(double weight) { this.weight = weight; }
    public int getResistance() { return resistance; }
    public void setResistance(int resistance) { this.resistance = resistance; }
    public double getBmi() { return bmi; }
    public void setBmi(double bmi) { this.bmi = bmi; }
    public double getBodyfat() { return bodyfat; }
    public void setBodyfat(double bodyfat) { this.bodyfat = bodyfat; }
    public double getSubfat() { return subfat; }
    public void setSubfat(double subfat) { this.subfat = subfat; }
    public double getVisfat() { return visfat; }
    public void setVisfat(double visfat) { this.visfat = visfat; }
    public double getWater() { return water; }
    public void setWater(double water) { this.water = water; }
    public double getMuscle() { return muscle; }
    public void setMuscle(double muscle) { this.muscle = muscle; }
    public double getBone() { return bone; }
    public void setBone(double bone) { this.bone = bone; }
    public double getProtein() { return protein; }
    public void setProtein(double protein) { this.protein = protein; }
    public int getBmr() { return bmr; }
    public void setBmr(int bmr) { this.bmr = bmr; }
    public int getBodyAge() { return bodyAge; }
    public void setBodyAge(int bodyAge) { this.bodyAge = bodyAge; }
    public long getMeasureTime() { return measureTime; }
    public void setMeasureTime(long measureTime) { this.measureTime = measureTime; }

    BleScaleData copy() {
        Parcel p = Parcel.obtain();
        try {
            writeToParcel(p, 0);
            p.setDataPosition(0);
            return CREATOR.createFromParcel(p);
        } finally {
            p.recycle();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(weight);
        dest.writeInt(resistance);
        dest.writeDouble(bmi);
        dest.writeDouble(bodyfat);
        dest.writeDouble(subfat);
        dest.writeDouble(visfat);
        dest.writeDouble(water);
        dest.writeDouble(muscle);
        dest.writeDouble(bone);
        dest.writeDouble(protein);
        dest.writeInt(bmr);
        dest.writeInt(bodyAge);
        dest.writeLong(measureTime);
    }

    public static final Creator<BleScaleData> CREATOR = new Creator<BleScaleData>() {
        @Override
        public BleScaleData createFromParcel(Parcel in) {
            BleScaleData d = new BleScaleData();
            d.weight = in.readDouble();
            d.resistance = in.readInt();
            d.bmi = in.readDouble();
            d.bodyfat = in.readDouble();
            d.subfat = in.readDouble();
            d.visfat = in.readDouble();
            d.water = in.readDouble();
            d.muscle = in.readDouble();
            d.bone = in.readDouble();
            d.protein = in.readDouble();
            d.bmr = in.readInt();
            d.bodyAge = in.readInt();
            d.measureTime = in.readLong();
            return d;
        }

        @Override
        public BleScaleData[] newArray(int size) {
            return new BleScaleData[size];
        }
    };
}
