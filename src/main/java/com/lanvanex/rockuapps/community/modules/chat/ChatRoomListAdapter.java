/*
 * List adapter over ChatRoomItem rows that has each item build its own row view and holder,
 * recycles rows through the view tag, forces every row to 70 dp high on a white background, then
 * lets the item bind its data.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lanvanex.rockuapps.community.R;

public class ChatRoomListAdapter extends ArrayAdapter<ChatRoomItem> {
  private Context context;
  private LayoutInflater inflater;

  public ChatRoomListAdapter(Context context, int id) {
    super(context, id);
    this.context = context;
    inflater = (LayoutInflater)this.context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public View getView(int index, View view, ViewGroup parent) {
    ChatRoomItem item = getItem(index);

    ChatItemViewHolder holder;
    if (view == null) {
      view = item.createView(inflater, parent);
      holder = item.createHolder(view);
      view.setTag(holder);
    } else {
      // A recycled row already carries its holder in its tag, so no view or holder is built again.
      holder = (ChatItemViewHolder)view.getTag();
    }

    ViewGroup.LayoutParams param = view.getLayoutParams();
    param.height = dpToPx(70);
    view.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.rocku_white));
    view.requestLayout();

    item.bindView(context, holder);

    return view;
  }

  private int dpToPx(int dp) {
    float scale = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 before truncating rounds to the nearest pixel: 70 dp at density 1.5 gives 105.5,
    // stored as 105.
    int pixels = (int) (dp * scale + 0.5f);
    return pixels;
  }
}
