/*
 * Gives the app one random UUID viewer id, created on the first request and kept in a private
 * preferences file; synchronized so two first calls on the same store cannot both create an id.
 */
package com.lanvanex.fello_play.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

class ViewerStore {
	final SharedPreferences preferences;

	ViewerStore(Context context){
		this.preferences = context.getSharedPreferences("com_lanvanex_fello_play_sdk", Context.MODE_PRIVATE);
	}

	public synchronized String getViewerId(){
		if(!preferences.contains("viewerId")){
			preferences.edit().putString("viewerId", UUID.randomUUID().toString()).apply();
		}
		return preferences.getString("viewerId", null);
	}
}
