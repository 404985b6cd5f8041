/*
 * Hosts the help-center flows as a retained fragment and keeps one shared options menu in step
 * with whichever child screens are showing. Child screens report themselves through
 * onFragmentAdded and onFragmentRemoved, and each report reruns updateMenu, which hides every item
 * and then lets each recorded tag switch on the items its screen needs. The menu handlers do
 * nothing until setupMenu has found the items and set menuReady, so menu changes made before the
 * menu is inflated are dropped and rebuilt later. Back presses, activity results and permission
 * results are passed down to the nested flow fragments, while onStart and onStop report session
 * start and stop when the host is not the support activity.
 */
package com.helpshift.support.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.helpshift.R;
import com.helpshift.device.BuildInfo;
import com.helpshift.support.ActionBarHelper;
import com.helpshift.support.ActionBarMode;
import com.helpshift.support.AnalyticsLogger;
import com.helpshift.support.ChatFragment;
import com.helpshift.support.ContactUsFragment;
import com.helpshift.support.SupportCallbackProvider;
import com.helpshift.support.SupportCallbacks;
import com.helpshift.support.SupportConfig;
import com.helpshift.support.SupportController;
import com.helpshift.support.conversations.ConversationListFragment;
import com.helpshift.support.conversations.NewConversationFragment;
import com.helpshift.support.flow.AttachmentClickListener;
import com.helpshift.support.flow.FlowLauncher;
import com.helpshift.support.flow.SearchQueryListener;
import com.helpshift.support.util.FragmentFinder;
import com.helpshift.support.util.IconTinter;
import com.helpshift.support.util.SessionTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SupportFragment extends BaseSupportFragment implements View.OnClickListener {

    /**
     * Created once in onAttach over the retained child fragment manager, used as the contact-us
     * click handler and refreshed on every resume.
     */
    FlowLauncher supportMenuListener;
    private boolean searchActive;
    /**
     * Set only by setupMenu; until then the menu item fields are null, so the methods that touch
     * the menu and check this flag return early.
     */
    private boolean menuReady;

    private View noFaqsView;
    private View loadingView;
    private View errorView;

    private MenuItem searchMenuItem;
    private SearchView searchView;
    MenuItem contactUsItem;
    private MenuItem attachScreenshotItem;
    private MenuItem newConversationItem;
    private MenuItem doneItem;
    /**
     * Static, so it is shared by every instance: onStart always sets it, but onStop clears it only
     * when the fragment is not hosted by the support activity.
     */
    private static boolean isStarted;

    /**
     * Tags of the child screens in the order they were added. updateMenu walks them in that order,
     * so a later tag can override visibility set by an earlier one.
     */
    private final List<String> fragmentTags = Collections.synchronizedList(new ArrayList<String>());

    private SupportController controller;
    private SupportConfig config;

    /**
     * Loaded per domain in onAttach and shown on the contact-us badge; zero means no badge.
     */
    private int unreadCount = 0;

    /**
     * Zero, the default when the arguments carry no "toolbarId", means there is no custom toolbar
     * and titles go to the host activity's action bar.
     */
    private int toolbarId;
    private Toolbar toolbar;

    /**
     * The arguments are read later for "toolbarId" in onCreate, for "support_mode" in onStart, and
     * by the FlowLauncher built in onAttach.
     */
    public static SupportFragment newInstance(Bundle args) {
        SupportFragment fragment = new SupportFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("InlinedApi")
    private boolean hasStoragePermission(Context context) {
        // Only API levels from KITKAT up to but not including M ask the runtime; below and above
        // that range the method returns true without checking. For example, level 19 checks
        // READ_EXTERNAL_STORAGE, while level 16 or 23 returns true straight away.
        int apiLevel = BuildInfo.getSdkVersion();
        String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        return (apiLevel < Build.VERSION_CODES.KITKAT || apiLevel >= Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Runs on every updateMenu and assumes setupMenu has found all five items and that the
     * contact-us item has an action view holding the badge.
     */
    private void tintIcons()
    {
        IconTinter.applyTint(getContext(), searchMenuItem.getIcon());
        IconTinter.applyTint(getContext(), contactUsItem.getIcon());

        View notificationIconActionView = MenuItemCompat.getActionView(contactUsItem);
        TextView notificationBadge = (TextView) notificationIconActionView.findViewById(R.id.hs__notification_badge);
        IconTinter.applyTint(getContext(), notificationBadge.getBackground());

        IconTinter.applyTint(getContext(), attachScreenshotItem.getIcon());
        IconTinter.applyTint(getContext(), newConversationItem.getIcon());
        IconTinter.applyTint(getContext(), doneItem.getIcon());
    }

    /**
     * Does nothing when no FaqFragment is attached; otherwise it passes the flag to that
     * fragment's search listener.
     */
    private void setSearchEnabled(boolean enable) {
        FaqFragment faqFragment = FragmentFinder.getFaqFragment(getRetainedChildFragmentManager());
        if (faqFragment != null) {
            faqFragment.getSearchQueryListener().setSearchEnabled(enable);
        }
    }

    private void hideMenuItems() {
        searchMenuItem.setVisible(false);
        contactUsItem.setVisible(false);
        attachScreenshotItem.setVisible(false);
        newConversationItem.setVisible(false);
        doneItem.setVisible(false);
    }

    private void showDoneItem() {
        doneItem.setVisible(true);
    }

    /**
     * The screenshot item is shown only when a ChatFragment sits inside the AttachmentFragment,
     * the config allows screenshots, the reply box exists and is visible, attaching is not hidden,
     * and storage permission holds. If any of these fails, it stays hidden.
     */
    private void updateConversationMenu() {
        setSearchEnabled(true);
        setSearchMenuVisible(false);
        setContactUsVisible(false);
        newConversationItem.setVisible(false);

        AttachmentFragment attachmentFragment = FragmentFinder.getAttachmentFragment(getChildFragmentManager());
        if (attachmentFragment != null) {
            FragmentManager fragmentManager = attachmentFragment.getRetainedChildFragmentManager();
            ChatFragment chatFragment = FragmentFinder.getChatFragment(fragmentManager);
            if (chatFragment != null) {
                LinearLayout replyBoxView = chatFragment.getReplyBox();
                if (config.isScreenshotAttachmentDisabled() || replyBoxView == null || replyBoxView.getVisibility() != View.VISIBLE || chatFragment.isAttachHidden()) {
                    attachScreenshotItem.setVisible(false);
                } else {
                    attachScreenshotItem.setVisible(hasStoragePermission(chatFragment.getContext()));
                }
                doneItem.setVisible(false);
            }
        }
    }

    /**
     * New conversation and screenshot visibility come from the nested ContactUsFragment. A
     * screenshot also needs the config not to disable it and storage permission to hold.
     */
    private void updateContactUsMenu() {
        setSearchEnabled(true);
        setSearchMenuVisible(false);
        setContactUsVisible(false);

        AttachmentFragment attachmentFragment = FragmentFinder.getAttachmentFragment(getChildFragmentManager());
        if (attachmentFragment != null) {
            FragmentManager fragmentManager = attachmentFragment.getRetainedChildFragmentManager();
            ContactUsFragment contactUsFragment = FragmentFinder.getContactUsFragment(fragmentManager);
            if (contactUsFragment != null) {
                newConversationItem.setVisible(contactUsFragment.canStartNewConversation());
                if (config.isScreenshotAttachmentDisabled()) {
                    attachScreenshotItem.setVisible(false);
                } else {
                    attachScreenshotItem.setVisible(hasStoragePermission(contactUsFragment.getContext()) && contactUsFragment.canAttachScreenshot());
                }
                doneItem.setVisible(false);
            }
        }
    }

    private void updateFaqMenu() {
        // setSearchMenuVisible runs first and collapses an expanded search view, so the contact-us
        // check that follows sees it collapsed and is not forced hidden.
        setSearchMenuVisible(searchActive);
        setContactUsVisible(ActionBarHelper.shouldShowContactUs(ActionBarMode.ACTION_BAR));
    }

    private void updateNewConversationMenu() {
        setSearchMenuVisible(true);
        setContactUsVisible(ActionBarHelper.shouldShowContactUs(ActionBarMode.ACTION_BAR));
    }

    private void updateSearchHomeMenu() {
        // In dual-pane mode the search item and search state are left as earlier tags set them.
        if (!isDualPane()) {
            setSearchEnabled(true);
            setSearchMenuVisible(false);
        }
        setContactUsVisible(ActionBarHelper.shouldShowContactUs(ActionBarMode.QUESTION_ACTION_BAR));
    }

    /**
     * setSearchQuery expands the search view before setContactUsVisible runs, so on this screen
     * contact us always ends up hidden, whatever ActionBarHelper returns.
     */
    private void updateSectionsMenu() {
        FaqFragment faqFragment = FragmentFinder.getFaqFragment(getRetainedChildFragmentManager());
        if (faqFragment != null) {
            SectionsFragment sectionsFragment = FragmentFinder.getSectionsFragment(faqFragment.getRetainedChildFragmentManager());
            if (sectionsFragment != null) {
                setSearchQuery(sectionsFragment.getSearchQuery());
            }
        }
        setContactUsVisible(ActionBarHelper.shouldShowContactUs(ActionBarMode.ACTION_BAR));
        setSearchEnabled(false);
    }

    private void updateSearchMenu() {
        setSearchMenuVisible(searchActive);
        setContactUsVisible(ActionBarHelper.shouldShowContactUs(ActionBarMode.ACTION_BAR));
    }

    /**
     * With unreadCount 3 the badge reads "3" and the padding view is gone; with 0 the badge is
     * hidden and the padding is shown instead. A hidden or not yet found contact-us item skips the
     * update.
     */
    private void updateUnreadBadge() {
        if(contactUsItem == null || !contactUsItem.isVisible()) return;

        View notificationIconActionView = MenuItemCompat.getActionView(contactUsItem);
        if(notificationIconActionView != null) {
            TextView notificationBadge = (TextView) notificationIconActionView.findViewById(R.id.hs__notification_badge);
            View notificationBadgePadding = notificationIconActionView.findViewById(R.id.hs__notification_badge_padding);

            if (unreadCount != 0) {
                notificationBadge.setText(String.valueOf(unreadCount));
                notificationBadgePadding.setVisibility(View.GONE);
                notificationBadge.setVisibility(View.VISIBLE);
            } else {
                notificationBadge.setVisibility(View.GONE);
                notificationBadgePadding.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns the FlowLauncher created in onAttach, or null before the first attach.
     */
    public FlowLauncher getSearchListener() {
        return supportMenuListener;
    }

    /**
     * Stores the count first so that a badge update skipped now, because the item is hidden, still
     * picks it up on the next setContactUsVisible.
     */
    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
        updateUnreadBadge();
    }

    @Override
    protected void setupMenu(Menu menu) {
        searchMenuItem = menu.findItem(R.id.hs__search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);

        contactUsItem = menu.findItem(R.id.hs__contact_us);
        // The menu-item listener and the action view's click listener are both set, because a menu
        // item with a custom action view receives clicks through that view.
        contactUsItem.setOnMenuItemClickListener(supportMenuListener);
        View notificationIconActionView = MenuItemCompat.getActionView(contactUsItem);
        notificationIconActionView.setOnClickListener(new ContactUsClickListener(this));

        attachScreenshotItem = menu.findItem(R.id.hs__attach_screenshot);
        newConversationItem = menu.findItem(R.id.hs__start_new_conversation);
        doneItem = menu.findItem(R.id.hs__action_done);

        // Must be set before the listener calls below, since they return early while it is false.
        menuReady = true;

        // Passing null makes each setter fall back to the listener owned by the current child
        // fragment, if one exists.
        setSearchQueryListener(null);
        setAttachClickListener(null);

        updateMenu();
    }

    /**
     * A null argument is replaced by the AttachmentFragment's listener. If that is also missing,
     * the items keep whatever listener they had. One listener serves the screenshot,
     * new-conversation and done items.
     */
    public void setAttachClickListener(AttachmentClickListener attachClickListener) {
        if(!menuReady) return;

        if (attachClickListener == null) {
            AttachmentFragment attachmentFragment = FragmentFinder.getAttachmentFragment(getChildFragmentManager());
            if (attachmentFragment != null) {
                attachClickListener = attachmentFragment.getAttachClickListener();
            }
        }

        if (attachClickListener != null) {
            attachScreenshotItem.setOnMenuItemClickListener(attachClickListener);
            newConversationItem.setOnMenuItemClickListener(attachClickListener);
            doneItem.setOnMenuItemClickListener(attachClickListener);
        }
    }

    /**
     * A null argument is replaced by the FaqFragment's listener. The same listener handles both
     * expand or collapse of the search item and query text changes.
     */
    public void setSearchQueryListener(SearchQueryListener searchQueryListener) {
        if(!menuReady) return;

        if (searchQueryListener == null) {
            FaqFragment faqFragment = FragmentFinder.getFaqFragment(getRetainedChildFragmentManager());
            if (faqFragment != null) {
                searchQueryListener = faqFragment.getSearchQueryListener();
            }
        }

        if (searchQueryListener != null) {
            MenuItemCompat.setOnActionExpandListener(searchMenuItem, searchQueryListener);
            searchView.setOnQueryTextListener(searchQueryListener);
        }
    }

    /**
     * No menuReady check here, so this needs setupMenu to have run. A null or empty query still
     * expands the search view but keeps its current text; otherwise the text is set without
     * submitting it.
     */
    public void setSearchQuery(String query) {
        if (!MenuItemCompat.isActionViewExpanded(searchMenuItem)) {
            MenuItemCompat.expandActionView(searchMenuItem);
        }

        if (!TextUtils.isEmpty(query)) {
            searchView.setQuery(query, false);
        }
    }

    /**
     * The flag is read by the FAQ and conversation-list menu updates to decide whether the search
     * item shows.
     */
    public void setSearchActive(boolean isActive) {
        searchActive = isActive;
        updateMenu();
    }

    public void updateMenu() {
        if(!menuReady) return;

        // Starting from everything hidden means each update method only has to switch items on.
        // Tinting runs on every pass.
        hideMenuItems();
        tintIcons();

        // Iterating a synchronized list needs its lock held by hand, or a concurrent add or remove
        // could break the loop.
        synchronized (fragmentTags) {
            for (String tag : fragmentTags) {
                if (tag.equals(ConversationListFragment.class.getSimpleName())) {
                    updateSearchMenu();
                } else if (tag.equals(SectionsFragment.class.getSimpleName())) {
                    updateSectionsMenu();
                } else if (tag.equals(SearchResultFragment.class.getSimpleName() + "1")) {
                    updateSearchHomeMenu();
                } else if (tag.equals(NewConversationFragment.class.getSimpleName())) {
                    updateNewConversationMenu();
                } else if (tag.equals(SearchHomeFragment.class.getSimpleName())) {
                    updateFaqMenu();
                } else if (tag.equals(ContactUsFragment.class.getSimpleName())) {
                    updateContactUsMenu();
                } else if (tag.equals(ChatFragment.class.getSimpleName())) {
                    updateConversationMenu();
                } else if (tag.equals(SearchResultFragment.class.getSimpleName() + "2")) {
                    showDoneItem();
                }
            }
        }
    }

    /**
     * Only ids 0, 2 and 3 show a view: loading, no FAQs and load error respectively. Any other id,
     * such as 1, leaves all three hidden.
     */
    public void setSelectedView(int viewId) {
        noFaqsView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        switch (viewId) {
            case 2:
                noFaqsView.setVisibility(View.VISIBLE);
                break;
            case 0:
                loadingView.setVisibility(View.VISIBLE);
                break;
            case 3:
                errorView.setVisibility(View.VISIBLE);
            default:
                break;
        }
    }

    /**
     * An expanded search view forces the item hidden whatever is asked. The badge is then
     * refreshed, and that refresh does nothing while the item is hidden.
     */
    public void setContactUsVisible(boolean isVisible) {
        if(MenuItemCompat.isActionViewExpanded(searchMenuItem))
            contactUsItem.setVisible(false);
        else
            contactUsItem.setVisible(isVisible);
        updateUnreadBadge();
    }

    /**
     * Unlike setUnreadCount, this does not refresh the badge; the new value shows on the next
     * badge update.
     */
    public void resetUnreadCount() {
        unreadCount = 0;
    }

    @Override
    public void onFragmentAdded(String tag) {
        // A tag added twice is stored twice, and onFragmentRemoved drops only one copy per call,
        // so the screen stays in the menu rules until both copies are removed.
        fragmentTags.add(tag);
        updateMenu();
    }

    @Override
    public void onFragmentRemoved(String tag) {
        fragmentTags.remove(tag);
        updateMenu();
    }

    /**
     * The search view is collapsed before the item is hidden or shown, so the item never stays
     * expanded.
     */
    public void setSearchMenuVisible(boolean isVisible) {
        if (MenuItemCompat.isActionViewExpanded(searchMenuItem))
            MenuItemCompat.collapseActionView(searchMenuItem);
        searchMenuItem.setVisible(isVisible);
    }

    /**
     * Returns true when a back stack entry was popped, meaning the press was used; false lets the
     * host handle it, for example by closing support.
     */
    public boolean handleBackPress() {
        FragmentManager fragmentManager = getRetainedChildFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible()) {
                    // Pops the child back stack of the first visible flow fragment that has entries.
                    if (fragment instanceof FaqFragment || fragment instanceof AttachmentFragment) {
                        FragmentManager childFragmentManager = fragment.getChildFragmentManager();

                        if (childFragmentManager.getBackStackEntryCount() > 0) {
                            childFragmentManager.popBackStack();
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * A Toolbar found in onViewCreated takes the title; otherwise the host must be an
     * AppCompatActivity, because of the cast, and a missing action bar leaves the title unset.
     */
    public void setTitle(String title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        } else {
            ActionBar actionBar = ((AppCompatActivity)getHostActivity(this)).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title);
            }
        }
    }

    @Override
    protected int getMenuResId() {
        return R.menu.hs__support_fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to the first AttachmentFragment found, visible or not, and stops there;
        // super runs only when none is attached.
        FragmentManager fragmentManager = getRetainedChildFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment instanceof AttachmentFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                    return;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Retaining the instance keeps the tag list and FlowLauncher across configuration changes,
        // which is why the launcher below is built only when it is still null.
        setRetainInstance(true);

        // A new controller is made on each attach so that it holds the current context; config is
        // taken from it and read by the menu and view setup.
        controller = new SupportController(context);
        config = controller.config;

        String domainName = controller.getDomainName();
        unreadCount = config.getUnreadCount(domainName);

        if(supportMenuListener == null)
            supportMenuListener = new FlowLauncher(getRetainedChildFragmentManager(), getArguments());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_retry) {
            FaqFragment faqFragment = FragmentFinder.getFaqFragment(getRetainedChildFragmentManager());
            if (faqFragment != null) {
                faqFragment.retryLoading();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments may be null here; the toolbar id then stays 0.
        Bundle args = getArguments();
        if (args != null) {
            toolbarId = args.getInt("toolbarId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hs__support_fragment, container, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Unlike activity results, permission results go only to a visible AttachmentFragment;
        // otherwise super handles them.
        FragmentManager fragmentManager = getRetainedChildFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible()) {
                    if (fragment instanceof AttachmentFragment) {
                        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                        return;
                    }
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Needs onAttach to have run first, since that is where supportMenuListener is created.
        supportMenuListener.refresh();
        String title = getString(R.string.hs__help_header);
        setFragmentTitle(title);
        setHeaderVisible(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Session reporting, analytics events and the start callback happen only for embedded use;
        // when the support activity is the host, the fragment only marks itself started.
        if (!isHostedBySupportActivity()) {
            SessionTracker.onSupportStarted();

            // Unlike onCreate, this reads the arguments without a null check, so the fragment must
            // be created with arguments, as newInstance does.
            if (getArguments().getInt("support_mode", 0) == 0) {
                AnalyticsLogger.logEvent("o");
            } else {
                AnalyticsLogger.logEvent("d");
            }

            SupportCallbacks provider = SupportCallbackProvider.getCallbacks();
            if (provider != null) {
                provider.onSupportStarted();
            }
        }
        isStarted = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Mirrors onStart: the same host check guards the stop callback, the analytics event and
        // ending the controller's session.
        if (!isHostedBySupportActivity()) {
            SessionTracker.onSupportStopped();

            AnalyticsLogger.logEvent("q");
            isStarted = false;

            controller.endSession();

            SupportCallbacks provider = SupportCallbackProvider.getCallbacks();
            if (provider != null) {
                provider.onSupportStopped();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        noFaqsView = view.findViewById(R.id.view_no_faqs);
        loadingView = view.findViewById(R.id.view_faqs_loading);
        errorView = view.findViewById(R.id.view_faqs_load_error);

        Button retryButton = (Button) view.findViewById(R.id.button_retry);
        retryButton.setOnClickListener(this);

        if (config.isLogoHidden()) {
            ((ImageView) view.findViewById(R.id.hs_logo)).setVisibility(View.GONE);
        }

        // The toolbar is looked up in the host activity, not in this fragment's layout, so the id
        // must belong to a Toolbar in the activity's view tree.
        if (toolbarId != 0) {
            toolbar = (Toolbar) getHostActivity(this).findViewById(toolbarId);
        }
    }
}
