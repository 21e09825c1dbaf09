/*
 * Filters adapter.allGames by a case-insensitive substring match on game names, publishes the
 * matches as adapter.visibleGames and refreshes the adapter. As with any android.widget.Filter,
 * the matching runs off the UI thread and the publishing runs on it.
 */
package com.lanvanex.rockuapps.community.adapter;

import android.annotation.SuppressLint;
import android.widget.Filter;

import com.lanvanex.rockuapps.community.core.GameInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
class ThreadFilter extends Filter {
	final GameListAdapter adapter;
	ThreadFilter(GameListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = new FilterResults();
		ArrayList<GameInfo> arrFilteredList = new ArrayList<GameInfo>();

		// Both sides are lowercased in the default locale, and a null constraint throws here.
		String strSearch = constraint.toString().toLowerCase();
		for (int i = 0; i < adapter.allGames.size(); i++) {
			if (adapter.allGames.get(i).getName().toLowerCase().contains(strSearch)) {
				arrFilteredList.add(adapter.allGames.get(i));
			}
		}
		results.count = arrFilteredList.size();
		results.values = arrFilteredList;

		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		adapter.visibleGames = (List<GameInfo>) results.values;
		adapter.notifyDataSetChanged();
	}
}
