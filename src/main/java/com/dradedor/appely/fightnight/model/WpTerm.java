/*
 * Holds a term's id, name and slug as plain fields.
 */
package com.dradedor.appely.fightnight.model;

public class WpTerm {
	
	private long id;
	private String name;
	private String slug;
	
	public WpTerm() {
	}
	
	/**
	 * This constructor leaves id at 0 until setId is called.
	 */
	public WpTerm(String name,String slug) {
		super();
		this.name = name;
		this.slug = slug;
	}

	public String getName() {
		return name;
	}
	
	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSlug() {
		return slug;
	}

	public void setSlug(String slug) {
		this.slug = slug;
	}
}
