/*
 * Callbacks for profile submission success, profile refresh success and the question list.
 */
package com.veldatia.one.app.account.ui.helper.callback;

import com.veldatia.one.model.mine.QuestionList;

public interface OnUserInitListener {

    void userInitSuccess();

    void refreshSuccess();

    void getQuestionSuccess(QuestionList questionList);
}
