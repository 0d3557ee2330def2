/*
 * Describes one menu entry: its title, url and term type, the ids of the page, post, term and
 * parent it links to, and its position. Only toString has logic.
 */
package com.dradedor.appely.fightnight.model;

public class WpMenuItem {

	/**
	 * Every numeric field starts at -1, so a getter that returns -1 means its setter was never
	 * called with another value.
	 */
	private long id = -1;
	private String termType;
	private long pageId = -1;
	private String title;
	private long wpId = -1;
	private long postId = -1;
	private String url;
	private long termId = -1;
	private long menuOrder = -1;
	private long parentId = -1;
	
	public WpMenuItem() {
	}

	public long getWpId() {
		return wpId;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setTermType(String termType) {
		this.termType = termType;
	}

	public long getPageId() {
		return pageId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setWpId(long wpId) {
		this.wpId = wpId;
	}

	public long getPostId() {
		return postId;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setPageId(long pageId) {
		this.pageId = pageId;
	}

	public long getTermId() {
		return termId;
	}

	public void setPostId(long postId) {
		this.postId = postId;
	}

	public long getMenuOrder() {
		return menuOrder;
	}

	public void setTermId(long termId) {
		this.termId = termId;
	}

	public long getParentId() {
		return parentId;
	}

	public void setMenuOrder(long menuOrder) {
		this.menuOrder = menuOrder;
	}

	public String getTermType() {
		return termType;
	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public String toString() {
		// Prints only wpId and title, e.g. "WPMenuItem [wpId=12, title=Results]"; the other fields
		// are left out.
		String string = "WPMenuItem ["
				+ "wpId=" + wpId + ", "
				+ "title=" + title
				+"]";
		return string;
	}

}
