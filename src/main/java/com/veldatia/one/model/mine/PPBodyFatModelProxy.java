/*
 * Wraps a scale reading and gives back a body fat percentage lowered by a sex-dependent step of 1
 * to 4 and floored at 5, unless the scale name equals the one literal that keeps the raw value.
 * The wrapped model is stored as given and returned unchanged by its getter.
 */
package com.veldatia.one.model.mine;

import android.text.TextUtils;

import com.peng.ppscale.util.UserUtil;
import com.peng.ppscale.vo.PPBodyFatModel;
import com.peng.ppscale.vo.PPUserSex;

/**
 * 对PPBodyFatModel做了一层封装，对外提供体数据
 */

class PPBodyFatModelProxy {
    private PPBodyFatModel ppBodyFatModel;

    PPBodyFatModelProxy(PPBodyFatModel ppBodyFatModel) {
        this.ppBodyFatModel = ppBodyFatModel;
    }

    double getPpBodyfatPercentage() {
        return filterBodyfatPercentage();
    }

    PPBodyFatModel getPpBodyFatModel() {
        return ppBodyFatModel;
    }

    /**
     * 主要做优先显示的数据用
     */
    private double filterBodyfatPercentage() {
        PPUserSex userSex = ppBodyFatModel.getPpSex();
        double bodygfatPercentage = ppBodyFatModel.getPpBodyfatPercentage();
        String mac = ppBodyFatModel.getScaleName();
        // Zero or negative readings return 0 before any step or floor applies, so they never
        // become 5.
        if(bodygfatPercentage <= 0){
            return 0;
        }
        int digitalNum = 0;
        // A sex that getEnumSex maps to 0 uses the 14/21/25 bands; a null sex or any other value
        // uses the 6/14/18 bands. In both cases, every value at or above the last band edge gives
        // a step of 4.
        if (userSex != null && UserUtil.getEnumSex(userSex) == 0){
            if(bodygfatPercentage < 14){
                digitalNum = 1;
            }else if(bodygfatPercentage < 21){
                digitalNum = 2;
            }else if(bodygfatPercentage < 25){
                digitalNum = 3;
            }else if(bodygfatPercentage < 32){
                digitalNum = 4;
            }else if(bodygfatPercentage == 32){
                digitalNum = 4;
            }else{
                digitalNum = 4;
            }
        }else{
            if(bodygfatPercentage < 6){
                digitalNum = 1;
            }else if(bodygfatPercentage < 14){
                digitalNum = 2;
            }else if(bodygfatPercentage < 18){
                digitalNum = 3;
            }else if(bodygfatPercentage < 26){
                digitalNum = 4;
            }else if(bodygfatPercentage == 26){
                digitalNum = 4;
            }else{
                digitalNum = 4;
            }
        }

        if(TextUtils.isEmpty(mac) || !mac.equals("Electronic Scale")){//非电子秤时结果不低于5
            // Example: a sex mapped to 0 with 22.0 gives step 3 and returns 19.0; the other bands
            // with 5.5 give step 1 and 4.5, which is raised to 5.
            return Math.max(bodygfatPercentage - digitalNum, 5);
        }
        // Only an exact, case-sensitive match of that scale name returns the reading as reported.
        return bodygfatPercentage;
    }
}
