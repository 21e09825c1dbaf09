/*
 * Looks up a resource id by name and type in the app's own package; 0 means not found.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.content.Context;

public class ResourceHelper
{
	public static int getResourceId(String name, String resourceType, Context context)
	{
		return context.getResources().getIdentifier(name, resourceType, context.getPackageName());
	}
}
