/*
 * Feedback category and text, plus a photo list that starts empty instead of null.
 */
package com.veldatia.one.model;

import java.util.ArrayList;
import java.util.List;

public class FeedbackBody {

    public String category;
    public String content;
    public List<PhotoBody> photos = new ArrayList<>();


}
