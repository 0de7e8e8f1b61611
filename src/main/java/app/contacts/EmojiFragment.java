/*
 * Lists the entries returned by ContactLoader with its flag set to true, in a RecyclerView with an
 * alphabet side bar, pull-to-refresh and a dialog per item. onViewCreated looks up views, attaches
 * the refresh listener, builds the adapter over the emojis list and starts a load that shows every
 * result. Each resume or swipe reloads and reapplies the hosting activity's search text. The whole
 * result stays in allEmojis while a filtered copy fills emojis, the list the adapter displays.
 * Dialog actions ask the activity to rerun its search.
 */
package app.contacts;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import nordanix.hidephonenumber.hidecontacts.R;
import nordanix.hidephonenumber.hidecontacts.Heroic_lord_custom.Heroic_lord_Side_Bar;
import nordanix.hidephonenumber.hidecontacts.Heroic_lord_scanner.Heroic_lord_Main_Activity;
import nordanix.hidephonenumber.hidecontacts.Heroic_lord_scanner.ContactLoader;
import nordanix.hidephonenumber.hidecontacts.Heroic_lord_scanner.ContactLoader.OnContactsLoadedListener;
import nordanix.hidephonenumber.hidecontacts.Heroic_lord_other.ResourceHelper;

import java.util.ArrayList;

import app.adapter.ContactAdapter;
import app.dialog.ContactDialog;
import app.dialog.ContactDialog.ContactDialogListener;
import app.model.Contact;

public class EmojiFragment extends Fragment implements ContactAdapter.ContactAdapterListener, SwipeRefreshLayout.OnRefreshListener {
    private ContactAdapter adapter;
    /**
     * Unfiltered result of the most recent load; it stays null until a loader callback has
     * arrived, and filtering reads it.
     */
    private ArrayList<Contact> allEmojis;
    private Context context;
    /**
     * Shared with the adapter as its backing list, so it is edited in place instead of being
     * reassigned.
     */
    private ArrayList<Contact> emojis;
    TextView dialogText;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    Heroic_lord_Side_Bar sideBar;

    /**
     * Requires the host to be Heroic_lord_Main_Activity, because getActivity() is cast to it.
     */
    class DialogCallback implements ContactDialogListener {
        @Override
        public void onAction() {
            ((Heroic_lord_Main_Activity) EmojiFragment.this.getActivity()).updateSearch();
        }
    }

    /**
     * These ids belong to the heroic_lord_emoji layout and are distinct from the contact
     * fragment's (dialog1, sidrbar1, rv_emoji, srl_emoji).
     */
    private void initViews(View view) {
        this.recyclerView = (RecyclerView) view.findViewById(R.id.rv_emoji);
        this.dialogText = (TextView) view.findViewById(R.id.dialog1);
        this.refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_emoji);
        this.sideBar = (Heroic_lord_Side_Bar) view.findViewById(R.id.sidrbar1);
    }

    /**
     * Depends on context and the views found in onViewCreated. The adapter wraps the emojis list
     * itself, so later in-place edits appear after notifyDataChanged. It finishes with a load that
     * shows everything, ignoring the search text.
     */
    private void setupList() {
        this.sideBar.setTextView(this.dialogText);
        this.emojis = new ArrayList<>();
        this.adapter = new ContactAdapter(this.context, this.emojis);
        this.adapter.setListener(this);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        loadEmojis(true);
    }

    private void setupRefresh() {
        this.refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume triggers a filtered reload. On first display this races the unfiltered load
        // from setupList, and the later callback sets the final list.
        onRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.heroic_lord_emoji, viewGroup, false);
    }

    @Override
    public void onItemClick(int position) {
        // The position refers to the filtered emojis list shown on screen.
        Contact contact = this.emojis.get(position);
        ContactDialog contactDialog = new ContactDialog(this.context, contact.getId(), contact.getNumber(), contact.getName(), contact.getPhoto());
        contactDialog.show();
        contactDialog.setListener(new DialogCallback());
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.context = getActivity();
        initViews(view);
        setupRefresh();
        setupList();
        this.sideBar.setOnTouchingLetterChangedListener(new Heroic_lord_Side_Bar.OnLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                // The adapter is asked for the first row of the section named by the letter's
                // first character; a result of -1 leaves the scroll position unchanged.
                int positionForSection = EmojiFragment.this.adapter.getPositionForSection(letter.charAt(0));
                if (positionForSection != -1) {
                    EmojiFragment.this.recyclerView.scrollToPosition(positionForSection);
                }
            }
        });
    }

    /**
     * Replaces the adapter's contents in place and notifies it; newEmojis may be allEmojis itself,
     * which survives because emojis is a different list. The spinner is stopped at the end.
     */
    public void updateEmojis(ArrayList<Contact> newEmojis) {
        this.emojis.clear();
        this.emojis.addAll(newEmojis);
        this.adapter.notifyDataChanged();
        ArrayList letters = new ArrayList();
        for (int i = 0; i < this.emojis.size(); i++) {
            char first = ResourceHelper.getInstance(this.context).removeDiacritics(this.emojis.get(i).getName()).toUpperCase().charAt(0);
            String letter = String.valueOf(first);
            if (!Character.isLetter(first)) {
                letter = "#";
            }
            if (letters.indexOf(letter) < 0) {
                letters.add(letter);
            }
        }
        this.refreshLayout.setRefreshing(false);
    }

    /**
     * Keeps entries whose upper-cased name contains the upper-cased query, in loader order; for
     * example, "sm" matches "Smile" and "Awesome". An empty query keeps all entries, and the query
     * must not be null.
     */
    public void filterEmojis(String query) {
        ArrayList<Contact> matches = new ArrayList<>();
        for (int i = 0; i < this.allEmojis.size(); i++) {
            String name = this.allEmojis.get(i).getName().toUpperCase();
            if (name.contains(query.toUpperCase())) {
                matches.add(this.allEmojis.get(i));
            }
        }
        updateEmojis(matches);
    }

    @Override
    public void onRefresh() {
        loadEmojis(false);
    }

    /**
     * Skipped entirely while any permission is missing. When showAll is false, the activity's
     * search text is reapplied to the new data.
     */
    public void loadEmojis(final boolean showAll) {
        // With any permission still missing the method returns without loading, leaving a running
        // refresh spinner active.
        if (Heroic_lord_Main_Activity.countMissingPermissions(Heroic_lord_Main_Activity.permissions, getActivity()) == 0) {
            // Passes true for the loader's boolean flag, the value that sets this list apart from
            // ContactsFragment's.
            new ContactLoader(this.context, true, new OnContactsLoadedListener() {
                @Override
                public void onContactsLoaded(ArrayList<Contact> loaded) {
                    // Keeps the complete result for later searches before the filtered subset is
                    // applied.
                    EmojiFragment.this.allEmojis = loaded;
                    if (showAll) {
                        EmojiFragment.this.updateEmojis(loaded);
                    } else {
                        EmojiFragment.this.filterEmojis(((Heroic_lord_Main_Activity) EmojiFragment.this.getActivity()).getSearchText());
                    }
                }
            }).execute();
        }
    }
}
