package com.veldatia.one.app.tools.dietsport.ingredient.model;

/**
 * Answer of the ingredient-list recognition: the analysed list itself, passed on to the result
 * page as JSON and read back there as an {@link UploadHistoryList.DataBean}.
 */
public class PhotoDiscernResp extends UploadHistoryList.DataBean {
}
