/*
 * Applies the friend state and blocked flag read by ProfileViewsUpdater to the profile buttons, on
 * the UI thread. The state sets the base layout: -1 shows the request button, 0 shows the chat
 * button and 1 hides both, while any other value leaves them unchanged. Later steps override this
 * in order. A block hides request and chat and shows unblock, and a false shouldRefresh shows a
 * disabled request button with the status text.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import android.view.View;
import android.widget.TextView;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.TutorialActivity;

class ProfileButtonsUpdater implements Runnable {
    final ProfileViewsUpdater parent;
    final int state;
    final boolean isBlocked;

    ProfileButtonsUpdater(ProfileViewsUpdater parent, int state, boolean isBlocked) {
        this.parent = parent;
        this.state = state;
        this.isBlocked = isBlocked;
    }

    @Override
    public void run() {
        if (parent.fragment.getActivity() == null || parent.fragment.getActivity().isFinishing()) {
            return;
        }
        switch (state) {
            case -1:
                parent.chatButton.setVisibility(View.GONE);
                parent.requestButton.setVisibility(View.VISIBLE);
                parent.fragment.setupFriendRequestButton(parent.userId, parent.requestButton);
                break;
            // State 0 offers chat. Inside a TutorialActivity the chat button gets no click
            // listener; it is greyed, made unclickable and relabelled with the friend-accepted
            // string.
            case 0:
                parent.requestButton.setVisibility(View.GONE);
                if (parent.fragment.getActivity() != null) {
                    parent.chatButton.setVisibility(View.VISIBLE);
                    if (!(parent.fragment.getActivity() instanceof TutorialActivity)) {
                        parent.chatButton.setOnClickListener(new StartChatClickListener(this));
                    }
                    if (parent.fragment.getActivity() instanceof TutorialActivity) {
                        parent.chatButton.setCardBackgroundColor(parent.fragment.getActivity().getResources().getColor(R.color.submit_button_disabled_sarface));
                        parent.chatButton.setClickable(false);
                        ((TextView) parent.chatButton.findViewById(R.id.prof_start_chat_text)).setText(parent.fragment.activity.getResources().getString(R.string.rocku_recommend_friend_accepted));
                    }
                    break;
                }
                break;
            case 1:
                parent.requestButton.setVisibility(View.GONE);
                parent.chatButton.setVisibility(View.GONE);
                break;
        }
        // This runs after the switch, so a block overrides the buttons the switch set.
        if (isBlocked) {
            parent.blockedBadge.setVisibility(View.VISIBLE);
            parent.requestButton.setVisibility(View.GONE);
            parent.chatButton.setVisibility(View.GONE);
            parent.blockButton.setVisibility(View.GONE);
            parent.unblockButton.setVisibility(View.VISIBLE);
        } else {
            parent.blockedBadge.setVisibility(View.GONE);
            parent.unblockButton.setVisibility(View.GONE);
            parent.blockButton.setVisibility(View.VISIBLE);
        }
        // When shouldRefresh is false, the request button is shown but disabled, even for a
        // blocked user, and the blocked badge is hidden. This is the last button step, so it wins
        // over the earlier ones.
        if (!parent.fragment.shouldRefresh) {
            parent.chatButton.setVisibility(View.GONE);
            parent.blockedBadge.setVisibility(View.GONE);
            parent.requestButton.setVisibility(View.VISIBLE);
            parent.statusText.setVisibility(View.VISIBLE);
            parent.requestButton.setEnabled(false);
            parent.requestButton.setCardBackgroundColor(parent.fragment.getResources().getColor(R.color.rocku_request_friend_button_disable));
        }
        // Connected media are reloaded only when the profile belongs to someone other than the
        // user that CommunityApi.getUserId reports.
        if (!parent.userId.equals(com.lanvanex.rockuapps.community.util.CommunityApi.getUserId(parent.fragment.activity))) {
            parent.fragment.reloadConnectedMedia();
        }
    }
}
