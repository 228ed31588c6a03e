/*
 * Adapts an RxJava Consumer so that a picked list of paths goes to the activity's package-private
 * updateSelectImagesView, which ignores null or oversized lists.
 */
package com.veldatia.one.app.account.ui.activity;

import io.reactivex.functions.Consumer;

import java.util.List;

class SelectedPicturesConsumer implements Consumer<List<String>> {

    final QuestionEditActivity activity;

    SelectedPicturesConsumer(QuestionEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(List<String> list) throws Exception {
        this.activity.updateSelectImagesView(list);
    }
}
