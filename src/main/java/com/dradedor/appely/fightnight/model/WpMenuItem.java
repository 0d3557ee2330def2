package com.dradedor.appely.fightnight.model;

public class WpMenuItem {

	private long parentId = -1;
	private String url;
	private long order = -1;
	private String title;
	private long wpId = -1;
	private long depth = -1;
	private String slug;
	private long position = -1;
	private long pageId = -1;
	private long level = -1;
	
	public WpMenuItem() {
	}

	public long getWpId() {
		return wpId;
	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getOrder() {
		return order;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setWpId(long wpId) {
		this.wpId = wpId;
	}

	public long getDepth() {
		return depth;
	}

	public void setSlug(String slug) {
		this.slug = slug;
	}

	public void setOrder(long order) {
		this.order = order;
	}

	public long getPosition() {
		return position;
	}

	public void setDepth(long depth) {
		this.depth = depth;
	}

	public long getPageId() {
		return pageId;
	}

	public void setPosition(long position) {
		this.position = position;
	}

	public long getLevel() {
		return level;
	}

	public void setPageId(long pageId) {
		this.pageId = pageId;
	}

	public String getUrl() {
		return url;
	}

	public void setLevel(long level) {
		this.level = level;
	}

	public String getTitle() {
		return title;
	}

	public String getSlug() {
		return slug;
	}

	@Override
	public String toString() {
		String string = "WPMenuItem ["
				+ "wpId=" + wpId + ", "
				+ "title=" + title
				+"]";
		return string;
	}

}
