/*
 * Base for serializable models, giving each subclass a numeric id.
 */
package com.veldatia.one.model;

import java.io.Serializable;

public class ModelBase implements Serializable {

	/**
	 * A fixed version id keeps serialized forms readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	public int id;

}
