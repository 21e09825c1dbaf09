/*
 * Hosts the main screen: a toolbar, a progress bar, a floating action button with five mini
 * buttons and labels, an activation alert and a child fragment container. onViewCreated binds the
 * views, builds the paired mini button and label lists, creates five presenters with this fragment
 * as their view, and loads TabFragment into the container. The presenters then drive the UI back
 * through the interface methods here. Between onResume and onPause the fragment is registered on
 * the shared event bus, forwarding menu, back, deep link, FAB and toolbar events to presenters.
 * Presenters exist only after onViewCreated, so every later lifecycle callback depends on it
 * having run.
 */
package com.lanvanex.rockuapps.community.presentation.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.fragment.ConfirmDialogFragment2;
import com.lanvanex.rockuapps.community.fragment.GamesFragment;
import com.lanvanex.rockuapps.community.presentation.deeplink.DeepLinkHandler;
import com.lanvanex.rockuapps.community.presentation.deeplink.FabPresenter;
import com.lanvanex.rockuapps.community.presentation.deeplink.FabView;
import com.lanvanex.rockuapps.community.presentation.deeplink.HostContainer;
import com.lanvanex.rockuapps.community.presentation.deeplink.LoadingPresenter;
import com.lanvanex.rockuapps.community.presentation.deeplink.LoadingView;
import com.lanvanex.rockuapps.community.presentation.deeplink.ToolbarPresenter;
import com.lanvanex.rockuapps.community.presentation.deeplink.ToolbarView;
import com.lanvanex.rockuapps.community.presentation.deeplink.UserMediaPresenter;
import com.lanvanex.rockuapps.community.presentation.deeplink.UserMediaView;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.FabConfig;
import com.lanvanex.rockuapps.community.presentation.ui.MenuItemHolder;
import com.lanvanex.rockuapps.community.presentation.ui.NavDirection;
import com.lanvanex.rockuapps.community.presentation.ui.NavDirectionHolder;
import com.lanvanex.rockuapps.community.presentation.ui.ScreenConfig;
import com.lanvanex.rockuapps.community.presentation.ui.UriHolder;
import com.lanvanex.rockuapps.community.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainFragment extends Fragment implements Toolbar.OnMenuItemClickListener, HostContainer, FabView, LoadingView, ToolbarView, UserMediaView {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.progressbar)
    ProgressBar progress;

    @Bind(R.id.fab)
    FloatingActionButton fab;

    @Bind(R.id.fab_mini_1)
    FloatingActionButton fabMini1;

    @Bind(R.id.fab_mini_2)
    FloatingActionButton fabMini2;

    @Bind(R.id.fab_mini_3)
    FloatingActionButton fabMini3;

    @Bind(R.id.fab_mini_4)
    FloatingActionButton fabMini4;

    @Bind(R.id.fab_mini_5)
    FloatingActionButton fabMini5;

    @Bind(R.id.fab_mini_text_1)
    TextView fabText1;

    @Bind(R.id.fab_mini_text_2)
    TextView fabText2;

    @Bind(R.id.fab_mini_text_3)
    TextView fabText3;

    @Bind(R.id.fab_mini_text_4)
    TextView fabText4;

    @Bind(R.id.fab_mini_text_5)
    TextView fabText5;

    @Bind(R.id.activation_alert)
    TextView activationAlertTextView;

    /**
     * Index i of fabMiniButtons pairs with index i of fabMiniLabels; both are filled in
     * onViewCreated, so position 0 means fabMini1 with fabText1.
     */
    private List<FloatingActionButton> fabMiniButtons = new ArrayList<>();
    private List<TextView> fabMiniLabels = new ArrayList<>();

    /**
     * Runs the staggered fade runnables on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    Fragment gamesFragment = new GamesFragment();

    FabPresenter fabPresenter;
    DeepLinkHandler navigationPresenter;
    private ToolbarPresenter toolbarPresenter;
    private UserMediaPresenter accountPresenter;
    private LoadingPresenter tabPresenter;


    /**
     * Edits the main FAB's existing layout params and sets them back so the new margins take
     * effect. This assumes the parent supplies MarginLayoutParams.
     */
    @Override
    public void setMargins(int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fab.getLayoutParams();
        layoutParams.setMargins(left, top, right, bottom);
        fab.setLayoutParams(layoutParams);
    }

    /**
     * position indexes both lists, so only 0 to 4 are valid; anything else throws
     * IndexOutOfBoundsException. The non-null tag is what marks a slot as filled for showMenu and
     * hideMenu. Visibility is left unchanged here.
     */
    @Override
    public void addItem(int position, String tag, int drawableId, String labelText, View.OnClickListener onClickListener) {
        FloatingActionButton button = fabMiniButtons.get(position);
        TextView label = fabMiniLabels.get(position);

        button.setImageResource(drawableId);
        button.setTag(tag);
        button.setOnClickListener(onClickListener);
        label.setText(labelText);
    }

    /**
     * Each toolbar click goes onto the bus wrapped in a MenuItemHolder. Returning true reports it
     * as consumed.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        BusProvider.getBus().post(new MenuItemHolder(item));
        return true;
    }

    @Override
    public FragmentManager getSupportFragments() {
        return getChildFragmentManager();
    }

    @Override
    public FloatingActionButton getFab() {
        return fab;
    }

    /**
     * Hides every slot and clears its listener and tag, so showMenu and hideMenu skip it until
     * addItem fills it again.
     */
    @Override
    public void clearItems() {
        for (FloatingActionButton button : fabMiniButtons) {
            button.setVisibility(View.GONE);
            button.setOnClickListener(null);
            button.setTag(null);
        }

        for (TextView label : fabMiniLabels) {
            label.setVisibility(View.GONE);
            label.setText("");
        }
    }

    /**
     * Turns the main FAB from 0 to -90 degrees over 100 ms. It then schedules a fade-in for each
     * tagged slot, first slot first, 20 ms apart. For example, if only slots 0, 2 and 3 are
     * tagged, their delays are 0, 20 and 40 ms, because untagged slots don't advance the delay.
     */
    @Override
    public void showMenu() {
        fabPresenter.rotateView(fab, 0.0F, -90.0F, 100L, null);

        long delay = 0;
        for (int i = 0; i < fabMiniButtons.size(); i++) {
            final FloatingActionButton button = fabMiniButtons.get(i);
            final TextView label = fabMiniLabels.get(i);

            if (button.getTag() != null) {
                handler.postDelayed(new FadeInRunnable(this, button, label), delay);
                delay += 20;
            }
        }
    }

    /**
     * Mirrors showMenu: the FAB turns back to 0 degrees and tagged slots fade out from the last
     * index down. With slots 0, 2 and 3 tagged, slot 3 starts at 0 ms, slot 2 at 20 ms and slot 0
     * at 40 ms.
     */
    @Override
    public void hideMenu() {
        fabPresenter.rotateView(fab, -90.0F, 0.0F, 100L, null);

        long delay = 0;
        for (int i = fabMiniButtons.size() - 1; i >= 0; i--) {
            final FloatingActionButton button = fabMiniButtons.get(i);
            final TextView label = fabMiniLabels.get(i);

            if (button.getTag() != null) {
                handler.postDelayed(new FadeOutRunnable(this, button, label), delay);
                delay += 20;
            }
        }
    }

    @Override
    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Asks the activity to rebuild its options menu, which calls onCreateOptionsMenu here again so
     * the toolbar presenter's current state is reapplied.
     */
    @Override
    public void invalidateMenu() {
        getActivity().supportInvalidateOptionsMenu();
    }

    /**
     * Tapping the alert this shows opens the confirmation dialog in onClickCheckText.
     */
    @Override
    public void showLogin() {
        activationAlertTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMain() {
        activationAlertTextView.setVisibility(View.GONE);
    }

    /**
     * The cast fails if the host activity is not an AppCompatActivity.
     */
    @Override
    public AppCompatActivity getActionBar() {
        return (AppCompatActivity) getActivity();
    }

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    /**
     * A BACK while the navigation presenter is busy finishes the activity outright; every other
     * case, including non-BACK directions, clears busy and pops. popBackStack only enqueues the
     * pop, so the count read next still includes the entry being popped. A count of 1 gives 0 and
     * the activity stays; a count of 0 gives -1 and the activity finishes.
     */
    @Subscribe
    public void onBackPressedEvent(NavDirectionHolder holder) {
        if (holder.getDirection() == NavDirection.BACK && navigationPresenter.getBusy()) {
            getActivity().finish();
        } else {
            navigationPresenter.setBusy(false);
            getChildFragmentManager().popBackStack();
            if (getChildFragmentManager().getBackStackEntryCount() - 1 < 0) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the framework never calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    /**
     * Inflates the presenter's menu only when its resource id is positive. It then applies three
     * presenter maps keyed by menu item id: visibility, click listeners on action views, and label
     * text. A null map is skipped, and ids not found in the toolbar menu are ignored.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        if (toolbarPresenter.getMenuId() > 0) {
            inflater.inflate(toolbarPresenter.getMenuId(), menu);
        }

        Map<Integer, Boolean> items = toolbarPresenter.getCheckedItems();
        if (items != null) {
            for (Map.Entry<Integer, Boolean> entry : items.entrySet()) {
                MenuItem item = toolbar.getMenu().findItem(entry.getKey());
                if (item != null) {
                    item.setVisible(entry.getValue());
                }
            }
        }

        Map<Integer, View.OnClickListener> listeners = toolbarPresenter.getClickListeners();
        if (listeners != null) {
            for (Map.Entry<Integer, View.OnClickListener> entry : listeners.entrySet()) {
                MenuItem item = toolbar.getMenu().findItem(entry.getKey());
                if (item != null) {
                    View itemView = MenuItemCompat.getActionView(item);
                    if (itemView != null) {
                        itemView.setOnClickListener(entry.getValue());
                    }
                }

            }
        }

        // Each key pairs a menu item id with the id of a TextView inside that item's action view;
        // the value is the text set on that TextView.
        Map<android.support.v4.util.Pair<Integer, Integer>, String> labels = toolbarPresenter.getLabels();
        if (labels != null) {
            for (Map.Entry<android.support.v4.util.Pair<Integer, Integer>, String> entry : labels.entrySet()) {
                MenuItem item = toolbar.getMenu().findItem(entry.getKey().first);
                if (item != null) {
                    View itemView = MenuItemCompat.getActionView(item);
                    if (itemView != null) {
                        ((TextView) itemView.findViewById(entry.getKey().second)).setText(entry.getValue());
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container; view binding waits for onViewCreated.
        return inflater.inflate(R.layout.fragment_container, container, false);
    }

    /**
     * Deep links posted on the bus go through the same handleUri call as a URI found in the launch
     * intent.
     */
    @Subscribe
    public void onDeepLinkRequestEvent(UriHolder holder) {
        navigationPresenter.handleUri(holder.getUri());
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onFabStateEvent(FabConfig config) {
        fabPresenter.onStateChanged(config);
    }

    @Subscribe
    public void onToolBarStateEvent(ScreenConfig config) {
        toolbarPresenter.applyMenuState(config);
    }

    /**
     * Presenters are paused before the fragment leaves the bus, and no bus events reach it again
     * until onResume registers it.
     */
    @Override
    public void onPause() {
        toolbarPresenter.onStop();

        fabPresenter.pause();
        navigationPresenter.pause();
        accountPresenter.pause();
        tabPresenter.pause();

        // unregister for event bus events
        BusProvider.getBus().unregister(this);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registration comes before the presenters resume, so an event a presenter posts while
        // resuming can already reach this fragment's subscribers.
        BusProvider.getBus().register(this);

        toolbarPresenter.onStart();
        fabPresenter.resume();
        navigationPresenter.resume();
        accountPresenter.resume();
        tabPresenter.resume();

        // The stored user-in-media id is handled once and then removed from preferences. The
        // referrer and any data URI are taken from the launch intent, and setIntent(null) makes
        // later resumes skip this block.
        Intent intent = getActivity().getIntent();

        if (intent != null) {
            AppPreferences appPreferences = new AppPreferences(getContext());
            if (appPreferences.getUserInMedia() != null) {
                accountPresenter.handleUserInMedia(appPreferences.getUserInMedia().getId());
                appPreferences.removeUserInMedia();
            }
            accountPresenter.handleReferrer(intent);

            Uri data = intent.getData();

            if (data != null) {
                navigationPresenter.handleUri(data);
            }

            // consume the launch intent so it is handled only once
            getActivity().setIntent(null);
        }
    }

    @Override
    public void onStop() {
        // The navigation presenter's subscriptions are cleared on stop, not on pause.
        navigationPresenter.clearSubscriptions();
        super.onStop();
    }

    /**
     * The order matters. Views must be bound before the lists are filled, or the lists would hold
     * nulls. The lists must exist before presenters are created, since the FAB presenter drives
     * addItem and clearItems. The presenters are rebuilt each time the view is created.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        fabMiniButtons.add(fabMini1);
        fabMiniButtons.add(fabMini2);
        fabMiniButtons.add(fabMini3);
        fabMiniButtons.add(fabMini4);
        fabMiniButtons.add(fabMini5);

        fabMiniLabels.add(fabText1);
        fabMiniLabels.add(fabText2);
        fabMiniLabels.add(fabText3);
        fabMiniLabels.add(fabText4);
        fabMiniLabels.add(fabText5);

        toolbarPresenter = new ToolbarPresenter();
        toolbarPresenter.attachView(this);

        fabPresenter = new FabPresenter();
        fabPresenter.setView(this);

        navigationPresenter = new DeepLinkHandler();
        navigationPresenter.attachHost(this);

        accountPresenter = new UserMediaPresenter();
        accountPresenter.attachView(this);
        accountPresenter.checkSignupExpiry();

        tabPresenter = new LoadingPresenter();
        tabPresenter.setView(this);

        // The margins declared in the layout become the FAB presenter's starting margins.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) fab.getLayoutParams();
        fabPresenter.setMargins(
                params.leftMargin,
                params.topMargin,
                params.rightMargin,
                params.bottomMargin);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationOnClickListener(new ScrollUpClickListener(this));

        getChildFragmentManager().addOnBackStackChangedListener(new BackStackChangeListener(this));
        // The four animations are enter, exit, pop-enter and pop-exit. TabFragment replaces the
        // container without being added to the back stack, so with only it showing the back stack
        // count is 0 and a back event finishes the activity.
        getChildFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left,
                R.anim.slide_left_to_right, R.anim.slide_out_right)
                .replace(R.id.fragment_container, TabFragment.newInstance())
                .commit();
    }

    /**
     * Asks for confirmation with the given title, message and Cancel/OK buttons. The dialog goes
     * on the child fragment manager, tagged with its class name, and ConfirmActionCallback
     * receives the result.
     */
    @OnClick(R.id.activation_alert)
    void onClickCheckText() {
        ConfirmDialogFragment2 dialogFragment = ConfirmDialogFragment2.newInstance(
                getString(R.string.rocku_confirm_title),
                getString(R.string.rocku_signup_confirm_cancel_confirm),
                getString(android.R.string.cancel),
                getString(android.R.string.ok));
        dialogFragment.setCallback(new ConfirmActionCallback(this));

        dialogFragment.show(getChildFragmentManager(), ConfirmDialogFragment2.class.getName());
    }

    /**
     * Takes the name of the newest back stack entry and looks up the fragment with that tag. With
     * three entries it reads index 2. It returns null when the back stack is empty, as it is with
     * only TabFragment showing, or when no fragment carries that name as its tag.
     */
    final Fragment getTopChildFragment() {
        Fragment f = null;
        FragmentManager fm = getChildFragmentManager();
        if (fm != null) {
            final int topFragmentIndex = fm.getBackStackEntryCount() - 1;
            if (topFragmentIndex >= 0) {
                final String fragmentTag = fm.getBackStackEntryAt(topFragmentIndex).getName();
                f = getChildFragmentManager().findFragmentByTag(fragmentTag);
            }
        }
        return f;
    }
}
