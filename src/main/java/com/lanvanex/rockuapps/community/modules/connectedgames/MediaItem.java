/*
 * Media entry that has exactly the fields and JSON parsing of GameItem.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaItem extends GameItem{

	public MediaItem(JSONObject json) throws JSONException {
		super(json);
	}

}
