/*
 * Holds an origin region, an id and a title as strings read by Gson. It has setters and a toString
 * that prints all three values.
 */
package com.vl.viewlift.playersdk.module.data.api.entitlementPoJo;

import com.google.gson.annotations.SerializedName;

public final class CategoriesItem  {

	@SerializedName("originRegion")
	private String originRegion;

	@SerializedName("id")
	private String id;

	@SerializedName("title")
	private String title;

	public final String getOriginRegion() {
		return this.originRegion;
	}

	public final String getId() {
		return this.id;
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setOriginRegion(String originRegion) {
		this.originRegion = originRegion;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Each value is quoted even when it is null. For example, id "7", title "News" and no region
	 * give CategoriesItem{originRegion = 'null',id = '7',title = 'News'}.
	 */
	@Override
	public final String toString() {
		return "CategoriesItem{originRegion = \'" + this.originRegion + '\'' + ",id = \'" + this.id + '\'' + ",title = \'" + this.title + '\'' + '}';
	}
}
