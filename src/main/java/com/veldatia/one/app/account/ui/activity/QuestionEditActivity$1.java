package com.veldatia.one.app.account.ui.activity;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Passes the picker's selection to updateSelectImagesView, which ignores null or oversized lists.
 */
class QuestionEditActivity$1 implements Consumer<List<String>> {

    final QuestionEditActivity this$0;

    QuestionEditActivity$1(QuestionEditActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void accept(List<String> list) throws Exception {
        this.this$0.updateSelectImagesView(list);
    }
}
