/*
 * Shared URL constants: one relative upload path and one absolute payment-notice page.
 */
package com.veldatia.one.datalayer.http.api;

public interface ApiUrls {

    String UPLOAD_STORY_URL = "/events/new_stories/case";

    //pay success
    String URL_PAY_SUCCESS = "https://shop.example/store/pages/notice";

}
