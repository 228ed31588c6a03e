/*
 * A search term with its creation time, serializable, with an id from ModelBase.
 */
package com.veldatia.one.model;

import java.util.Date;

public class SearchHistory extends ModelBase {

	public String name;
	public Date created_at;

	/**
	 * Stores the given Date object itself, so later changes to it show here.
	 */
	public SearchHistory(String name, Date date) {
		super();
		this.name = name;
		this.created_at = date;
	}

}
