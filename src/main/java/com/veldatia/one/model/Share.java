/*
 * Share content: image, link, title and description, plus the inherited id.
 */
package com.veldatia.one.model;

public class Share extends ModelBase {

	public String share_image;
	public String share_link;
	public String share_title;
	public String share_description;

}
