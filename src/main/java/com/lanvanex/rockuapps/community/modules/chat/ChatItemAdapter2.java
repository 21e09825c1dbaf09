/*
 * Backs the friend picker list. Each FriendListItem2 builds, tags and binds its own row view, and
 * the adapter adds a checked flag per position. Friend rows' controls are wired to listener
 * classes that receive this adapter and the item. Check marks live in an array sized by
 * setItemCount, so positions past its end read as unchecked. openDetail lets listeners push a
 * ProfileFragment into the parentId container.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lanvanex.rockuapps.community.modules.connectedgames.ProfileFragment;

import java.util.List;

public class ChatItemAdapter2 extends ArrayAdapter<FriendListItem2> {
    final FragmentManagerProvider fragmentManagerProvider;
    final ChatFriendPickerFragment callbacks;
    final AppCompatActivity activity;
    final int parentId;
    OnParentSelectedListener listener;
    private LayoutInflater inflater;
    private boolean[] checked = new boolean[0];

    public ChatItemAdapter2(FragmentManagerProvider fragmentManagerProvider, ChatFriendPickerFragment callbacks,
                            AppCompatActivity activity, int resId, List<FriendListItem2> items, int parentId) {
        super(activity, resId, items);
        this.fragmentManagerProvider = fragmentManagerProvider;
        this.callbacks = callbacks;
        this.activity = activity;
        this.parentId = parentId;
        inflater = (LayoutInflater) activity.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setListener(OnParentSelectedListener listener) {
        this.listener = listener;
    }

    public boolean[] getChecked() {
        return checked;
    }

    public void setItemCount(int count) {
        // This replaces the array, so every earlier check mark is lost.
        checked = new boolean[count];
    }

    public void openDetail(String userId, Bundle b) {
        ProfileFragment pf = new ProfileFragment();
        Bundle args = new Bundle();
        if (b != null) {
            // The caller's extras go in first, so the parentId and user_id put after them override
            // any keys with the same names.
            args.putAll(b);
        }
        args.putInt("parentId", parentId);
        args.putString("user_id", userId);
        pf.setArguments(args);
        // parentId doubles as the id of the container view that the profile replaces, and the
        // back-stack entry lets Back return to this list.
        fragmentManagerProvider.getFragmentManager().beginTransaction()
                .replace(parentId, pf, ProfileFragment.class.getName())
                .addToBackStack(ProfileFragment.class.getName())
                .commit();
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        FriendListItem2 item = getItem(position);
        if (item instanceof FriendPickerSectionItem) {
            return 0;
        }
        // Section headers are type 0. Other items split on their type string: for example,
        // "RequestFriendX" gives 2 and any other type gives 1. This matches the three view types
        // declared above.
        return item.getType().startsWith("RequestFriend") ? 2 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendListItem2 item = getItem(position);
        FriendViewHolder holder;
        // A new row gets its holder from the item and stores it as the view's tag; a recycled row
        // reads that holder back instead.
        if (convertView == null) {
            convertView = item.createView(inflater, parent);
            holder = item.createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FriendViewHolder) convertView.getTag();
        }
        item.bindViewHolder(holder, activity);

        if (item instanceof FriendPickerFriendItem) {
            // The listener is removed first so that setChecked on a recycled row cannot fire the
            // listener still bound to its previous position.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(position < checked.length && checked[position]);
            holder.checkBox.setOnCheckedChangeListener(new FriendCheckedListener(this, position));
            holder.addButton.setOnClickListener(new AcceptFriendRequestListener(this, item));
            holder.ignoreButton.setOnClickListener(new DeletePendingFriendClickListener(this, item));
            holder.icon.setOnClickListener(new SendFriendRequestListener(this, item));
        }
        return convertView;
    }
}
