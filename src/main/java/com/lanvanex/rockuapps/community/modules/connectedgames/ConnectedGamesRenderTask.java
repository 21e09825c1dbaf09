/*
 * Rebuilds a profile's connected-games section from a JSON array. Each official entry goes into
 * the fragment's media adapter, and an entry with no "official" key counts as official. At most
 * four entries that have an icon and were accepted by the adapter also get a square icon in a
 * preview row. The section or a no-games text is then shown, depending on whether the adapter is
 * empty.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.lanvanex.rockuapps.community.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ConnectedGamesRenderTask implements Runnable {
   final ProfileFragment fragment;
   final JSONArray games;

   ConnectedGamesRenderTask(ProfileFragment fragment, JSONArray games) {
      this.fragment = fragment;
      this.games = games;
   }

   @Override
   public void run() {
      // Views and resources can't be used once the fragment is detached or its activity is
      // finishing, so the render is dropped.
      if (this.fragment.getActivity() == null || this.fragment.getActivity().isFinishing()) {
         return;
      }
      LinearLayout gameList = (LinearLayout) this.fragment.profileLayout.findViewById(R.id.connected_game_list);
      gameList.removeAllViews();
      int margin = this.fragment.activity.getResources().getDimensionPixelSize(R.dimen.profile_connected_game_image_margin);
      // Each icon is a quarter of the row width minus one margin: a 400 px row with an 8 px margin
      // gives 400/4 - 8 = 92 px. The row height is set to the same value.
      int side = (gameList.getWidth() / 4) - margin;
      gameList.getLayoutParams().height = side;
      gameList.requestLayout();
      this.fragment.mediaItems.clear();
      int count = 0;
      for (int i = 0; i < this.games.length(); i++) {
         try {
            JSONObject item = this.games.getJSONObject(i);
            if (!item.has("official") || item.getBoolean("official")) {
               MediaItem mediaItem = new MediaItem(item);
               boolean added = this.fragment.mediaAdapter.addItem(mediaItem);
               // the preview row shows at most four game icons
               if (!(mediaItem.iconUrl.equals("") || !added || count >= 4)) {
                  count++;
                  ImageView image = new ImageView(this.fragment.getActivity());
                  LinearLayout.LayoutParams imageLayout = new LinearLayout.LayoutParams(side, side);
                  imageLayout.leftMargin = margin;
                  image.setLayoutParams(imageLayout);
                  gameList.addView(image);
                  try {
                     Picasso.with(this.fragment.getActivity()).load(mediaItem.iconUrl).placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).fit().centerCrop().into(image);
                  } catch (Exception e) {
                     System.out.println("e:" + e.getMessage());
                  }
               }
            }
         } catch (JSONException e2) {
            // A malformed entry is printed and skipped, and the loop goes on with the next index.
            e2.printStackTrace();
         }
      }
      // When the adapter is empty, a loading item is added, the no-games text replaces the list
      // and the adapter switches to connected-only mode.
      if (this.fragment.mediaAdapter.isEmpty()) {
         this.fragment.addLoadingItem();
         this.fragment.profileLayout.findViewById(R.id.profile_no_connected_games_text).setVisibility(View.VISIBLE);
         this.fragment.profileLayout.findViewById(R.id.connected_games).setVisibility(View.GONE);
         this.fragment.mediaAdapter.setConnectedOnly(true);
         this.fragment.mediaAdapter.notifyDataSetChanged();
         return;
      }
      this.fragment.profileLayout.findViewById(R.id.profile_no_connected_games_text).setVisibility(View.GONE);
      this.fragment.profileLayout.findViewById(R.id.connected_games).setVisibility(View.VISIBLE);
      this.fragment.mediaAdapter.setConnectedOnly(false);
      this.fragment.mediaAdapter.notifyDataSetChanged();
   }
}
