/*
 * Describes one caption entry read by Gson. Its URL, format, language and origin region are
 * strings, and several metadata values are typed as Object. It also has one boolean flag that
 * carries no JSON annotation. Getters and setters pass values through unchanged, and the flag is
 * set through setIsSelected.
 */
package com.vl.viewlift.playersdk.module.data.api.entitlementPoJo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ClosedCaption  {

	@Expose
	@SerializedName("originRegion")
	private String originRegion;

	/**
	 * This field is typed Object, so Gson keeps whatever JSON type arrives. A string stays a
	 * String, a number becomes a Double, an object becomes a map and an array becomes a list.
	 * Callers must check the runtime type before casting, and the same holds for every other
	 * Object field here.
	 */
	@Expose
	@SerializedName("publishDate")
	private Object publishDate;

	@Expose
	@SerializedName("updateDate")
	private Object updateDate;

	@Expose
	@SerializedName("size")
	private Object size;

	@Expose
	@SerializedName("format")
	private String format;

	@Expose
	@SerializedName("registeredDate")
	private Object registeredDate;

	@Expose
	@SerializedName("url")
	private String url;

	@Expose
	@SerializedName("siteOwner")
	private Object siteOwner;

	/**
	 * A numeric id such as 42 comes back from getId as the Double 42.0. Comparing it with a string
	 * or integer id fails unless it is converted first.
	 */
	@Expose
	@SerializedName("id")
	private Object id;

	@Expose
	@SerializedName("addedDate")
	private Object addedDate;

	@Expose
	@SerializedName("language")
	private String language;

	@Expose
	@SerializedName("permalink")
	private Object permalink;
	private boolean isSelected;

	public final String getOriginRegion() {
		return this.originRegion;
	}

	public final Object getPublishDate() {
		return this.publishDate;
	}

	public final Object getUpdateDate() {
		return this.updateDate;
	}

	public final Object getSize() {
		return this.size;
	}

	public final String getFormat() {
		return this.format;
	}

	public final Object getRegisteredDate() {
		return this.registeredDate;
	}

	public final String getUrl() {
		return this.url;
	}

	public final Object getSiteOwner() {
		return this.siteOwner;
	}

	public final Object getId() {
		return this.id;
	}

	public final Object getAddedDate() {
		return this.addedDate;
	}

	public final String getLanguage() {
		return this.language;
	}

	public final Object getPermalink() {
		return this.permalink;
	}

	public final void setOriginRegion(String originRegion) {
		this.originRegion = originRegion;
	}

	public final void setPublishDate(Object publishDate) {
		this.publishDate = publishDate;
	}

	public final void setUpdateDate(Object updateDate) {
		this.updateDate = updateDate;
	}

	public final void setSize(Object size) {
		this.size = size;
	}

	public final void setFormat(String format) {
		this.format = format;
	}

	public final void setRegisteredDate(Object registeredDate) {
		this.registeredDate = registeredDate;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final void setSiteOwner(Object siteOwner) {
		this.siteOwner = siteOwner;
	}

	public final void setId(Object id) {
		this.id = id;
	}

	public final void setAddedDate(Object addedDate) {
		this.addedDate = addedDate;
	}

	public final void setLanguage(String language) {
		this.language = language;
	}

	public final void setPermalink(Object permalink) {
		this.permalink = permalink;
	}

	/**
	 * The field is a primitive boolean, so an unset flag reads as false and never as null.
	 */
	public final boolean getIsSelected() {
		return this.isSelected;
	}

	public final void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

}
