/*
 * Holds the contact and page configuration that DatabaseHelper.getConfiguration returns, as plain
 * fields with getters and setters and no logic of its own. ContactFragment fills its page body
 * from content and centres its map on latitude and longitude. DirectionsClickListener builds its
 * route from the same two values. EmailClickListener takes email as its single recipient.
 */
package com.dradedor.appely.fightnight.model;

public class PageDetails {
	
	private long id;
	/**
	 * Kept as text, but ContactFragment parses it with Double.valueOf, so it must hold a decimal
	 * number such as "45.76"; null or an empty string makes that parse throw.
	 */
	private String latitude;
	/**
	 * Same rule as latitude; DirectionsClickListener also joins the two with a comma to form the
	 * destination, e.g. "45.76,4.83".
	 */
	private String longitude;
	private String street;
	private String city;
	private String homePage;
	private String phone;
	private String website;
	private String hours;
	private String facebook;
	private String twitter;
	private String instagram;
	private String youtube;
	private String fax;
	private String mobile;
	private String description;
	private String name;
	private String notes;
	private String mapUrl;
	private String subtitle;
	private String category;
	/**
	 * Inserted as raw HTML into the contact page body, so any markup it contains is rendered as
	 * such.
	 */
	private String content;
	private String contactPhone;
	/**
	 * Becomes the only address in the recipient array of the contact email.
	 */
	private String email;
	public String getLatitude() {
		return latitude;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getStreet() {
		return street;
	}
	public void setStreet(String street) {
		this.street = street;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getHomePage() {
		return homePage;
	}
	public void setHomePage(String homePage) {
		this.homePage = homePage;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getWebsite() {
		return website;
	}
	public void setWebsite(String website) {
		this.website = website;
	}
	public String getHours() {
		return hours;
	}
	public void setHours(String hours) {
		this.hours = hours;
	}
	public String getFacebook() {
		return facebook;
	}
	public void setFacebook(String facebook) {
		this.facebook = facebook;
	}
	public String getTwitter() {
		return twitter;
	}
	public void setTwitter(String twitter) {
		this.twitter = twitter;
	}
	public String getInstagram() {
		return instagram;
	}
	public void setInstagram(String instagram) {
		this.instagram = instagram;
	}
	public String getYoutube() {
		return youtube;
	}
	public void setYoutube(String youtube) {
		this.youtube = youtube;
	}
	public String getFax() {
		return fax;
	}
	public void setFax(String fax) {
		this.fax = fax;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public String getMapUrl() {
		return mapUrl;
	}
	public void setMapUrl(String mapUrl) {
		this.mapUrl = mapUrl;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getContactPhone() {
		return contactPhone;
	}
	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
}
