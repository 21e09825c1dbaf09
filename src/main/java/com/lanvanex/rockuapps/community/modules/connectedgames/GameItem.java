/*
 * Parses one app entry from a JSON object into the BaseItem fields, plus the edit, rewards and
 * referer values.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import org.json.JSONException;
import org.json.JSONObject;

public class GameItem extends BaseItem{
	private JSONObject json;
	public boolean isEdit;
	public boolean enableRewards;
	public String referer;

	/**
	 * The keys id, title, description and icon_url are required, and a missing one throws
	 * JSONException. Optional keys keep defaults: followersCount 0, package and URL null, referer
	 * the optString fallback, isEdit false, official and enableRewards true.
	 */
	public GameItem(JSONObject json) throws JSONException{

		this.json = json;
		this.id = json.getLong("id");
		this.title = json.getString("title");
		this.description = json.getString("description");
		this.iconUrl = json.getString("icon_url");
		this.referer = json.optString("referer");
		if(json.has("followers_count")){
			this.followersCount = json.getLong("followers_count");
		}
		if(json.has("app_package")){
			this.appPackage = json.getString("app_package");
		}
		if(json.has("app_url")){
			this.appUrl = json.getString("app_url");
		}

		this.isEdit = false;
		if(json.has("isEdit")){
			this.isEdit = json.getBoolean("isEdit");
		}
		this.official = true;
		if(json.has("official")){
			this.official = json.getBoolean("official");
		}
		this.enableRewards = true;
		if(json.has("enable_rewards")){
			this.enableRewards = json.getBoolean("enable_rewards");
		}

	}

}
