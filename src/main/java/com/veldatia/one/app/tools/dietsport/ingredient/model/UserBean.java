/*
 * Holds one-time user flags and a stored date string, starting at their initial values. Each
 * update method changes one field and then writes the whole object back through
 * UserRepository.setCommonUser.
 */
package com.veldatia.one.app.tools.dietsport.ingredient.model;

import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.one.datalayer.database.UserRepository;

import java.util.Date;

public class UserBean {

    public String currentDate;
    /**
     * Returns false on every call; unlike the fields below it keeps no state.
     */
    public boolean isFirstShowShareTip(){
        return false;
    }
    public boolean isFirstShowCamera = true;
    public boolean isFirstShowCameraFood = true;
    public boolean intoFirstAnalyzeFoodResultActivity = true;

    public void updateCurrentDate() {
        currentDate = DateFormatUtils.date2string(new Date(), "yyyy/MM/dd");
        UserRepository.setCommonUser(this);
    }

    public void updateFirstShowCamera() {
        isFirstShowCamera = false;
        UserRepository.setCommonUser(this);
    }


    public void updateFirstShowCameraFood() {
        isFirstShowCameraFood = false;
        UserRepository.setCommonUser(this);
    }

    public void updateFirstAnalyzeFoodResultActivity() {
        intoFirstAnalyzeFoodResultActivity = false;
        UserRepository.setCommonUser(this);
    }

}
