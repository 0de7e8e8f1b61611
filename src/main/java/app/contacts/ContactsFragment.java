/*
 * Shows the device contacts in a RecyclerView with an alphabet side bar, pull-to-refresh and a
 * dialog per item. After the view is created, views are looked up, the refresh listener is
 * attached and the adapter is built over the contacts list; then a first load shows every result
 * unfiltered. Each resume or swipe reloads and reapplies the activity's search text. The full
 * loader result is kept in allContacts while a filtered copy fills contacts, the list the adapter
 * holds. An action in a contact dialog asks the hosting activity to rerun its search.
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

import java.util.ArrayList;

import app.adapter.ContactAdapter;
import app.dialog.ContactDialog;
import app.dialog.ContactDialog.ContactDialogListener;
import app.model.Contact;

public class ContactsFragment extends Fragment implements ContactAdapter.ContactAdapterListener, SwipeRefreshLayout.OnRefreshListener {
    private ContactAdapter adapter;
    /**
     * Latest unfiltered loader result; null until the first load completes, so filterContacts
     * cannot run before then.
     */
    private ArrayList<Contact> allContacts;
    private Context context;
    /**
     * The same list instance handed to the adapter; it is cleared and refilled in place and never
     * reassigned after setupList, so the adapter keeps seeing updates.
     */
    private ArrayList<Contact> contacts;
    TextView dialogText;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private Heroic_lord_Side_Bar sideBar;

    /**
     * Casts getActivity() to Heroic_lord_Main_Activity, so this fragment must be hosted by that
     * activity.
     */
    class DialogCallback implements ContactDialogListener {
        @Override
        public void onAction() {
            ((Heroic_lord_Main_Activity) ContactsFragment.this.getActivity()).updateSearch();
        }
    }

    /**
     * Each id must exist in the inflated heroic_lord_frm_contact layout; otherwise the field stays
     * null and the setup calls that use it throw.
     */
    private void initViews(View view) {
        this.recyclerView = (RecyclerView) view.findViewById(R.id.rv_contact);
        this.sideBar = (Heroic_lord_Side_Bar) view.findViewById(R.id.sidrbar);
        this.refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_contact);
        this.dialogText = (TextView) view.findViewById(R.id.dialog);
    }

    /**
     * Must run after context is set and initViews has run, because the adapter is built with
     * context and sideBar is used first. It ends with a load that ignores the search text.
     */
    private void setupList() {
        this.sideBar.setTextView(this.dialogText);
        this.contacts = new ArrayList<>();
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.adapter = new ContactAdapter(this.context, this.contacts);
        this.adapter.setListener(this);
        this.recyclerView.setAdapter(this.adapter);
        loadContacts(true);
    }

    private void setupRefresh() {
        this.refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so a first display starts both this filtered load and the
        // unfiltered one from setupList; whichever callback arrives last decides what is shown.
        onRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.heroic_lord_frm_contact, viewGroup, false);
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes the displayed, filtered list, not allContacts.
        Contact contact = this.contacts.get(position);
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
                // Only the first character of the touched letter is used; -1 means no section
                // starts with it, so scrolling is skipped.
                int positionForSection = ContactsFragment.this.adapter.getPositionForSection(letter.charAt(0));
                if (positionForSection != -1) {
                    ContactsFragment.this.recyclerView.scrollToPosition(positionForSection);
                }
            }
        });
    }

    /**
     * Copies into the adapter's own list rather than replacing it, then stops the refresh spinner.
     * newContacts may be allContacts itself; because contacts is a separate list, clearing it
     * leaves the source intact.
     */
    public void updateContacts(ArrayList<Contact> newContacts) {
        this.contacts.clear();
        this.contacts.addAll(newContacts);
        this.adapter.notifyDataChanged();
        this.refreshLayout.setRefreshing(false);
    }

    /**
     * Case-insensitive substring match on names through toUpperCase, keeping loader order; for
     * example, the query "an" matches both "Anna" and "Ivan". An empty query matches every
     * contact. The query must be non-null.
     */
    public void filterContacts(String query) {
        ArrayList<Contact> matches = new ArrayList<>();
        for (int i = 0; i < this.allContacts.size(); i++) {
            String name = this.allContacts.get(i).getName().toUpperCase();
            if (name.contains(query.toUpperCase())) {
                matches.add(this.allContacts.get(i));
            }
        }
        updateContacts(matches);
    }

    @Override
    public void onRefresh() {
        loadContacts(false);
    }

    /**
     * Does nothing if any permission is missing, so the refresh spinner is not cleared in that
     * case. When showAll is true, all results are shown; otherwise the activity's current search
     * text is reapplied to the fresh data.
     */
    public void loadContacts(final boolean showAll) {
        // A load happens only when the activity's permission list has zero missing entries;
        // otherwise nothing is fetched.
        if (Heroic_lord_Main_Activity.countMissingPermissions(Heroic_lord_Main_Activity.permissions, getActivity()) == 0) {
            // Passes false as the loader's boolean flag, where EmojiFragment passes true.
            new ContactLoader(this.context, false, new OnContactsLoadedListener() {
                @Override
                public void onContactsLoaded(ArrayList<Contact> loaded) {
                    // The full result is stored before filtering, so later searches can run
                    // against it without another load.
                    ContactsFragment.this.allContacts = loaded;
                    if (showAll) {
                        ContactsFragment.this.updateContacts(loaded);
                    } else {
                        ContactsFragment.this.filterContacts(((Heroic_lord_Main_Activity) ContactsFragment.this.getActivity()).getSearchText());
                    }
                }
            }).execute();
        }
    }
}
