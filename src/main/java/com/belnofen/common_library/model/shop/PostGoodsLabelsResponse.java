/*
 * Wraps the list of goods groups, each of which is a title with its products.
 */
package com.belnofen.common_library.model.shop;

import java.util.List;

public class PostGoodsLabelsResponse {
    public List<PostGoodsLabels> labels;
}
