/*
 * Turns an icon list response into rows of up to four URLs, adds them to the adapter, then runs
 * onComplete. A response that fails ApiErrorChecker leaves the adapter untouched and skips
 * onComplete.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.widget.ArrayAdapter;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lanvanex.rockuapps.community.util.ApiErrorChecker;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class IconListResponseHandler extends JsonHttpResponseHandler
{
	final ArrayAdapter adapter;
	final Runnable onComplete;

	IconListResponseHandler(ArrayAdapter adapter, Runnable onComplete)
	{
		this.adapter = adapter;
		this.onComplete = onComplete;
	}

	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
	{
		super.onFailure(statusCode, headers, responseString, throwable);
	}

	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse)
	{
		super.onFailure(statusCode, headers, throwable, errorResponse);
	}

	public void onFinish()
	{
	}

	public void onSuccess(int statusCode, Header[] headers, JSONObject response)
	{
		if (!ApiErrorChecker.hasError(response))
		{
			try
			{
				JSONArray data = response.getJSONArray("data");

				int rowSize = 4;
				ArrayList<String> items = null;
				// rowSize is reset to 4 on each pass and i grows in the body. A new row starts
				// whenever i is a multiple of 4, so 6 URLs give rows [u0..u3] and [u4, u5].
				for (int i = 0; i < data.length(); rowSize = 4)
				{
					if (i % rowSize == 0)
					{
						items = new ArrayList();
						this.adapter.add(items);
					}
					items.add(data.getJSONObject(i).getString("url"));
					i++;
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			// Runs even after a JSON error, with whatever rows were already added.
			this.onComplete.run();
		}
	}
}
