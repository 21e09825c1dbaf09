/*
 * Formats and reformats timestamps using patterns read from string resources by name. Work with
 * the source pattern is always done in GMT, while parseAndReformat renders its output in the
 * device's default time zone with the long pattern. Each call builds its own SimpleDateFormat, so
 * no formatter is shared between threads.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.content.Context;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateFormatHelper
{
	private final String timeZoneId = "GMT";

	private final String sourcePattern;

	private final String timePattern;

	private final String dayOfWeekPattern;

	private final String longPattern;

	public DateFormatHelper(Context context)
	{
		// getIdentifier returns 0 for a missing name, so getString then throws and construction
		// fails.
		sourcePattern = context.getString(ResourceHelper.getResourceId("com_lanvanex_konect_sdk_date_format_source", "string", context));
		timePattern = context.getString(ResourceHelper.getResourceId("com_lanvanex_konect_sdk_date_format_time", "string", context));

		dayOfWeekPattern = context.getString(ResourceHelper.getResourceId("com_lanvanex_konect_sdk_date_format_dayofweek", "string", context));

		longPattern = context.getString(ResourceHelper.getResourceId("com_lanvanex_konect_sdk_date_format_long", "string", context));
	}

	public String formatMillis(long millis)
	{
		SimpleDateFormat format = (SimpleDateFormat) DateFormat.getDateInstance();
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		format.applyPattern(this.sourcePattern);

		// The result comes from formatDate, that is, the source pattern in GMT.
		return formatDate(new Date(millis));
	}

	public String parseAndReformat(String source)
	{
		SimpleDateFormat format = (SimpleDateFormat) DateFormat.getDateInstance();
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		format.applyPattern(this.sourcePattern);
		Date date;
		try
		{
			date = format.parse(source);
		}
		catch (ParseException e)
		{
			return source;
		}
		// For example, a value parsed as 23:30 GMT prints as 08:30 the next day on a device set to
		// GMT+9.
		format.setTimeZone(TimeZone.getDefault());

		format.applyPattern(this.longPattern);

		return format.format(date);
	}

	public String formatDate(Date date)
	{
		SimpleDateFormat format = (SimpleDateFormat) DateFormat.getDateInstance();
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		format.applyPattern(this.sourcePattern);

		return format.format(date);
	}
}
