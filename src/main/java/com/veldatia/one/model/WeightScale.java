/*
 * Describes a paired scale by name, MAC address, model code and serial, and classifies it from the
 * model code alone. showName maps known codes to display names. isWeighingScale is true only for
 * BH20WP, and isYolandaScale is true for any model outside a short exception list. isWifiScale is
 * what is left once both of those are false.
 */
package com.veldatia.one.model;

import android.text.TextUtils;

public class WeightScale {
    public String deviceName;
    public String mac;
    public String model;
    // WiFi 秤配网后的序列号，未配网为空
    public String sn;

    public WeightScale() {
    }

    /**
     * sn is left null here, as in the empty constructor.
     */
    public WeightScale(String deviceName, String mac, String model) {
        this.deviceName = deviceName;
        this.mac = mac;
        this.model = model;
    }

    /**
     * A null or empty model gets the generic name first; the exact codes are tested before the
     * contains "ImageA" fallback, so a listed code keeps its own branch.
     */
    public String showName() {
        if (TextUtils.isEmpty(this.model)) {
            return "智能体脂秤";
        }
        if (TextUtils.equals(this.model, "BH20E")) {
            return "Acme Mini";
        } else if (TextUtils.equals(this.model, "BH20B")) {
            return "Acme ITO 酷黑";
        } else if (TextUtils.equals(this.model, "BH20HI")) {
            return "Acme Young";
        } else if (TextUtils.equals(this.model, "BH20AH")) {
            return "Acme x 阿里 Leaf 体脂秤";
        } else if (TextUtils.equals(this.model, "BH20F")) {
            return "Acme Mini（充电款）";
        } else if (TextUtils.equals(this.model, "BHEZM")) {
            return "Acme Mini（电池款）";
        } else if (TextUtils.equals(this.model, "BH20C")) {
            return "Acme ITO 智能体脂秤";
        } else if (TextUtils.equals(this.model, "BH20H")) {
            return "Acme火烈鸟体脂秤";
        } else if (TextUtils.equals(this.model, "BH20WP")) {
            return "Acme无屏体重秤";
        } else if (TextUtils.equals(this.model, "BH20S")) {
            return "Acme Slim 智能体脂秤";
        } else if (TextUtils.equals(this.model, "BH20D")) {
            return "Acme 智能体脂秤 电池款";
        } else if (TextUtils.equals(this.model, "BHEASY")) {
            return "Easy智能体脂秤（电池款）";
        } else if (!TextUtils.isEmpty(this.model) && this.model.contains("ImageA")) {
            return "Acme 智能体脂秤 电池款";
        } else {
            return "智能体脂秤";
        }
    }

    /**
     * A null or unknown model returns true, because no equals check matches null and the isEmpty
     * guard keeps contains from running on it.
     */
    public boolean isYolandaScale() {
        if (!"BH20WP".equals(model)
                && !"BHEASY".equals(model)
                && !"BH20S".equals(model)
                && !"BH20D".equals(model)
                && !(!TextUtils.isEmpty(model) && model.contains("ImageA"))
                ) {
            return true;
        }
        return false;
    }

    /**
     * WiFi is configured through the Lefu scale SDK, so only the Lefu body-fat scales (not the
     * Yolanda ones and not the BH20WP weighing scale) are WiFi scales.
     */
    public boolean isWifiScale() {
        // Example: BH20S is false for isYolandaScale and is not BH20WP, so it is a WiFi scale;
        // BH20WP fails on isWeighingScale, and a null model passes isYolandaScale, so both give
        // false.
        return !isYolandaScale() && !isWeighingScale();
    }

    public boolean isWeighingScale() {
        if ("BH20WP".equals(model)) {
            return true;
        }
        return false;
    }

}
