/*
 * Holds one block of credits read by Gson. It has a list of CreditsItem entries, a title, an id
 * typed as Object and two boolean flags, plus a toString that prints every field.
 */
package com.vl.viewlift.playersdk.module.data.api.entitlementPoJo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class CreditBlocksItem  {

	/**
	 * This list is left null, not empty, when its key is missing, so callers must null-check it
	 * before iterating.
	 */
	@SerializedName("credits")
	private List<CreditsItem> credits;

	@SerializedName("containsHollywoodCelebrities")
	private boolean containsHollywoodCelebrities;

	/**
	 * The id is typed Object, so a numeric JSON id such as 3 arrives as the Double 3.0 and prints
	 * that way.
	 */
	@SerializedName("id")
	private Object id;

	@SerializedName("title")
	private String title;

	@SerializedName("containsTVCelebrities")
	private boolean containsTVCelebrities;

	public final List<CreditsItem> getCredits() {
		return this.credits;
	}

	public final boolean isContainsHollywoodCelebrities() {
		return this.containsHollywoodCelebrities;
	}

	public final Object getId() {
		return this.id;
	}

	public final String getTitle() {
		return this.title;
	}

	public final boolean isContainsTVCelebrities() {
		return this.containsTVCelebrities;
	}

	public final void setCredits(List<CreditsItem> credits) {
		this.credits = credits;
	}

	public final void setContainsHollywoodCelebrities(boolean containsHollywoodCelebrities) {
		this.containsHollywoodCelebrities = containsHollywoodCelebrities;
	}

	public final void setId(Object id) {
		this.id = id;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setContainsTVCelebrities(boolean containsTVCelebrities) {
		this.containsTVCelebrities = containsTVCelebrities;
	}

	/**
	 * Copies every field into a local before joining them. The credits list prints through
	 * List.toString, which calls toString on each element. With an empty credits list, a null id
	 * and the title "Cast", it gives CreditBlocksItem{credits = '[]',containsHollywoodCelebrities
	 * = 'false',id = 'null',title = 'Cast',containsTVCelebrities = 'false'}.
	 */
	@Override
	public final String toString() {
		List credits = this.credits;
		boolean containsHollywoodCelebrities = this.containsHollywoodCelebrities;
		Object id = this.id;
		String title = this.title;
		boolean containsTVCelebrities = this.containsTVCelebrities;
		return "CreditBlocksItem{credits = \'" + credits + '\'' + ",containsHollywoodCelebrities = \'" + containsHollywoodCelebrities + '\'' + ",id = \'" + id + '\'' + ",title = \'" + title + '\'' + ",containsTVCelebrities = \'" + containsTVCelebrities + '\'' + '}';
	}
}
