/*
 * Plain mutable holder for the fields that every listed app entry shares; subclasses fill it from
 * JSON.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

public abstract class BaseItem{
	public long id;
	public String title;
	public String description;
	public String iconUrl;
	public long followersCount;
	public String appPackage;
	public String appUrl;
	public boolean official;
}
