package com.helpshift.support.flow;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.MenuItem;

import com.helpshift.R;
import com.helpshift.support.activities.SupportActivityUtils;
import com.helpshift.support.model.SearchResult;
import com.helpshift.support.ui.AttachmentFragment;
import com.helpshift.support.ui.FaqFragment;
import com.helpshift.support.ui.SearchResultsFragment;
import com.helpshift.support.util.FragmentUtil;

import java.util.List;

/**
 * Class which knows about possible support flows, and based on the bundle parameters
 * the correct flow to launch next.
 */
public class FlowLauncher implements MenuItem.OnMenuItemClickListener {
    final private FragmentManager fragmentManager;
    final private Bundle bundle;
    private int supportMode;
    private boolean started;
    private boolean searchPerformed = false;

    public FlowLauncher(FragmentManager fragmentManager, Bundle bundle) {
        this.fragmentManager = fragmentManager;
        this.bundle = bundle;
    }

    /**
     * Call flow based on the mode passed in the bundle.
     */
    public void launchByMode() {
        // We only launch the flow if it hasn't been started by FlowLauncher before.
        if (!started) {
            // A bundle without "support_mode" reads as 0, which falls to the default branch and
            // opens the FAQ screen with this bundle.
            supportMode = bundle.getInt("support_mode", 0);
            switch (supportMode) {
                case 1:
                    launchQuestionList(bundle, false);
                    break;
                case 4:
                    // Mode 4 ignores the launcher's bundle and opens the FAQ screen with a fresh
                    // bundle from SupportActivityUtils.
                    launchSupportFragment(SupportActivityUtils.createBundle(), false);
                    break;
                default:
                    launchSupportFragment(bundle, false);
                    break;
            }
        }

        // Set even when the flow was already started, so only the first call launches anything;
        // later calls leave the screen as it is.
        started = true;
    }

    /**
     * Launch the first screen in Helpshift.
     */
    public void launchSupportFragment(Bundle bundle, boolean addToBackStack) {
        FaqFragment faqFragment = FaqFragment.newInstance(bundle);
        // Only a back-stack launch gets a tag; otherwise the tag is null.
        String tag = addToBackStack ? FaqFragment.class.getSimpleName() : null;
        FragmentUtil.replaceFragment(fragmentManager, R.id.flow_fragment_container, faqFragment, null, tag, false);
    }

    /**
     * Launches the new conversation screen via the AttachmentFragment.
     *
     * @param message Draft message to be prefilled
     */
    public void startChat(String message) {
        // Clears the search only when an FAQ fragment is present in the container.
        ISupportFragment supportFragment = getSupportController();
        if (supportFragment != null) {
            supportFragment.clearSearch();
        }

        // A null or empty draft leaves any "message" already in the shared bundle in place, since
        // the bundle keeps entries across launches.
        if (!TextUtils.isEmpty(message)) {
            bundle.putString("message", message);
        }

        bundle.putString("chatLaunchSource", "support");

        launchQuestionList(bundle, true);
    }

    /**
     * Launches the search results screen.
     *
     * @param data Results of a search operation (if applicable).
     * @param addToBackStack Whether or not to add the fragment to the backstack.
     */
    public void launchSearchResults(List<SearchResult> data, boolean addToBackStack) {
        SearchResultsFragment searchResults = SearchResultsFragment.newInstance(bundle, data, this);
        String tag = addToBackStack ? SearchResultsFragment.class.getSimpleName() : null;
        FragmentUtil.replaceFragment(fragmentManager,
                R.id.flow_fragment_container,
                searchResults,
                null,
                tag, false);
    }

    /**
     * Sets the state when search is performed.
     */
    public void setSearchPerformed(boolean isPerformed) {
        searchPerformed = isPerformed;
    }

    /**
     * @return returns the supportMode value.
     */
    public int getSupportMode() {
        return supportMode;
    }

    /**
     * Launches the new conversation screen.
     */
    public void launchQuestionList(Bundle bundle, boolean addToBackStack) {
        // Writes into the bundle passed in, which from startChat is the launcher's own bundle; the
        // flag is false until setSearchPerformed changes it.
        bundle.putBoolean("search_performed", searchPerformed);
        AttachmentFragment newConversationFragment = AttachmentFragment.newInstance(bundle);

        String tag = addToBackStack ? AttachmentFragment.class.getSimpleName() : null;
        FragmentUtil.replaceFragment(fragmentManager,
                R.id.flow_fragment_container,
                newConversationFragment,
                null,
                tag, false);
    }

    /**
     * The fragment manager to be used for launching flows.
     */
    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.hs__contact_us) {
            // The contact-us item starts a chat with no draft and consumes the click.
            startChat(null);
            return true;
        }
        return false;
    }

    /**
     * Returns the active instance of ISupportFragment.
     *
     * @return Returns the active instance of ISupportFragment.
     */
    private ISupportFragment getSupportController() {
        FaqFragment faqFragment = FragmentUtil.getFaqFragment(fragmentManager);
        return faqFragment != null ? faqFragment.getSupportController() : null;
    }

}
