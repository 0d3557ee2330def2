/*
 * Holds one term's id, parent id, name and slug; PostPreviewFragment loads one by id and passes it
 * to DatabaseHelper.getPostsByTerm to list its posts.
 */
package com.dradedor.appely.fightnight.model;

public class TermEntry {
	
	private long id;
	private long parentId;
	private String name;
	private String slug;
	
	public long getId() {
		return id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setParentId(long parentId) {
		this.parentId = parentId;
	}
	public String getName() {
		return name;
	}
	public void setSlug(String slug) {
		this.slug = slug;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getSlug() {
		return slug;
	}
}
