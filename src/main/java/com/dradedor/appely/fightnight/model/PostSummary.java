/*
 * Holds one stored post as read by DatabaseHelper, from which the post fragments build their page.
 * wpId is the key they look posts up by and pass to the gallery screen, while id is a separate
 * field.
 */
package com.dradedor.appely.fightnight.model;

import java.util.ArrayList;

public class PostSummary {

	private long wpId;
	private long id;	
	private String title;
	private String date;
	/**
	 * The value "thumbnail" makes BasePostFragment consider showing thumbnailUrl as a header image
	 * above the content.
	 */
	private String mediaType;
	private String thumbnailUrl;
	private String excerpt;
	private String url;
	private boolean contact;
	private Boolean featured;
	/**
	 * Raw list; the shown code only checks whether it is null or empty, and that decides between
	 * opening the gallery and rendering the normal page.
	 */
	private ArrayList gallery;
	/**
	 * Starts unread; BasePostFragment.markPostRead writes to the database only while this is
	 * false.
	 */
	private boolean read = false;
	/**
	 * Null or empty content together with a non-empty gallery sends the post straight to the
	 * gallery screen.
	 */
	private String content;

	public long getId() {
		return id;
	}

	public void setGallery(ArrayList gallery) {
		this.gallery = gallery;
	}

	public void setFeatured(Boolean featured) {
		this.featured = featured;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getWpId() {
		return wpId;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public void setContact(boolean contact) {
		this.contact = contact;
	}

	public void setWpId(long wpId) {
		this.wpId = wpId;
	}

	public String getContent() {
		return content;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public boolean isRead() {
		return read;
	}

	public String getMediaType() {
		return mediaType;
	}

	public void setExcerpt(String excerpt) {
		this.excerpt = excerpt;
	}

	public String getTitle() {
		return title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDate() {
		return date;
	}

	public String getExcerpt() {
		return excerpt;
	}

	public String getUrl() {
		return url;
	}

	@SuppressWarnings("rawtypes")
	public ArrayList getGallery() {
		return gallery;
	}

	public boolean isContact() {
		return contact;
	}

}
