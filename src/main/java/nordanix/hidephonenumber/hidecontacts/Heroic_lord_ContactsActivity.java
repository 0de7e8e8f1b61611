/*
 * Lists the device's contacts that have a phone number, lets the user search them, call or text
 * one, and move contacts into a local ContactDatabase before deleting them from the system
 * contacts provider. onCreate starts ContactsLoadTask, which reads the provider into allContacts
 * on a background thread and then hands that list to ContactIndexTask. ContactIndexTask sorts a
 * copy and fills listItems, which holds one-letter header rows mixed with contacts, and
 * sectionIndexes, which holds the positions of those headers. setupListView then puts a fresh
 * ContactsAdapter and index bar over those two lists. Each change to the search text runs
 * filterContacts, which starts a new indexing pass over either the matches or allContacts. The
 * flag showingAll records which of the two is shown, and the tap dialogs and the bulk secure
 * dialog branch on it.
 */
package nordanix.hidephonenumber.hidecontacts;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import contactlist.ContactsAdapter;

import nordanix.hidephonenumber.hidecontacts.Heroic_ADMain.BaseAdActivity;
import nordanix.hidephonenumber.hidecontacts.Heroic_ADMain.DoneCallback;

import nordanix.hidephonenumber.listviewfilter.ui.IndexBarViewC;
import nordanix.hidephonenumber.listviewfilter.ui.PinnedHeaderListViewC;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * Screen activity built on BaseAdActivity, whose showInterstitialThen gates leaving the screen in
 * onBackPressed.
 */
public class Heroic_lord_ContactsActivity extends BaseAdActivity {
    /**
     * Static reference to the most recently resumed instance, set in onResume.
     */
    public static Activity currentActivity;
    public static RelativeLayout buttonLayout;
    /**
     * Static, assigned in onCreate; its click listener is set again each time setupListView runs.
     */
    public static Button secureButton;
    /**
     * Index into listItems of the row last tapped, headers included; the nested dialog listeners
     * read it later, when an action or number is chosen.
     */
    private int selectedPosition;
    EditText searchView;
    ProgressBar loadingView;
    TextView emptyView;
    PinnedHeaderListViewC listView;
    /**
     * The list the latest indexing pass was started on: allContacts or the latest searchResults.
     */
    ArrayList<HiddenContact> shownContacts;
    /**
     * Every device contact with at least one phone number, in provider order; filled once by
     * loadContacts and shrunk only when a single tapped contact is secured.
     */
    ArrayList<HiddenContact> allContacts = new ArrayList<>();
    /**
     * Sorted display rows, headers plus contacts; replaced by a new list before each indexing
     * pass, and shared with the adapter and index bar built on it.
     */
    public ArrayList<HiddenContact> listItems;
    /**
     * Positions in listItems of each header row, ascending, as built by ContactIndexTask.
     */
    ArrayList<Integer> sectionIndexes;
    /**
     * Rebuilt by setupListView after every indexing pass that yields rows.
     */
    public ContactsAdapter adapter;
    public static Animation pushAnimation;
    /**
     * Created and shown in ContactsLoadTask.onPreExecute and dismissed in its onPostExecute.
     */
    ProgressDialog progressDialog;
    /**
     * True while the list is built from allContacts, false after a search with matches; it chooses
     * the dialog branch on a tap and the loop in showSecureDialog.
     */
    boolean showingAll = true;
    /**
     * Receives each secured contact through insertContact; created in onCreate.
     */
    private ContactDatabase contactSecurer;
    ArrayList<HiddenContact> searchResults = new
            ArrayList<>();

    /**
     * Rebuilds the displayed list from the search text. It searches allContacts, every device
     * contact, so a shorter query finds again what a longer one left out. A non-empty match set is
     * re-indexed on its own with the index bar hidden. An empty query, or one that matches
     * nothing, falls back to allContacts with the index bar shown again.
     */
    private void filterContacts(String query) {
        try {
            // A new list each time: an indexing pass still running keeps the one it was given.
            searchResults = new ArrayList<>();
            // Matching is a case-folded substring test, so the query "an" finds both "Anna" and
            // "Dan".
            if (query.length() > 0) {
                for (int j = 0; j < allContacts.size(); j++) {
                    String contactName = allContacts.get(j).getName();
                    // Trimming affects only the comparison; the stored name keeps its spaces.
                    contactName = contactName.trim();
                    if (contactName.toLowerCase().contains(query.toLowerCase())) {
                        searchResults.add(allContacts.get(j));
                    }
                    // single letters were the section header rows of the sectioned list; a
                    // contact whose name is a single letter is kept out of the results too
                    if (contactName.toLowerCase().equals("a") ||
                            contactName.toLowerCase().equals("b")
                            || contactName.toLowerCase().equals("c")
                            || contactName.toLowerCase().equals("d")
                            || contactName.toLowerCase().equals("e")
                            || contactName.toLowerCase().equals("f")
                            || contactName.toLowerCase().equals("g")
                            || contactName.toLowerCase().equals("h")
                            || contactName.toLowerCase().equals("i")
                            || contactName.toLowerCase().equals("j")
                            || contactName.toLowerCase().equals("k")
                            || contactName.toLowerCase().equals("l")
                            || contactName.toLowerCase().equals("m")
                            || contactName.toLowerCase().equals("n")
                            || contactName.toLowerCase().equals("o")
                            || contactName.toLowerCase().equals("p")
                            || contactName.toLowerCase().equals("q")
                            || contactName.toLowerCase().equals("r")
                            || contactName.toLowerCase().equals("s")
                            || contactName.toLowerCase().equals("t")
                            || contactName.toLowerCase().equals("u")
                            || contactName.toLowerCase().equals("v")
                            || contactName.toLowerCase().equals("w")
                            || contactName.toLowerCase().equals("x")
                            || contactName.toLowerCase().equals("y")
                            || contactName.toLowerCase().equals("z")) {

                        // The row was added just above if it matched, so it is taken out again
                        // here.
                        searchResults.remove(allContacts.get(j));
                    }
                }
            } else {
                // An empty query leaves the list empty, which sends control to the fallback branch
                // below.
                searchResults.clear();
            }
            Log.e("Search data size: ", Integer.toString(searchResults.size()));
            if (searchResults.size() > 0) {
                try {
                    showingAll = false;
                    // The adapter still holds the previous lists here, so this refreshes the old
                    // rows; the new rows appear when setupListView builds a fresh adapter after
                    // the pass.
                    adapter.notifyDataSetChanged();
                    // Search results are indexed without the letter bar, since the matches usually
                    // span few letters.
                    listView.setIndexBarVisibility(false);
                    // shownContacts is pointed at searchResults, and ContactIndexTask sorts a copy
                    // of it. The next search fills a new list.
                    shownContacts = searchResults;
                    // New lists must be assigned before the task is constructed, because its
                    // fields capture listItems and sectionIndexes at construction; reusing the old
                    // ones would let two passes fill the same list.
                    sectionIndexes = new ArrayList<>();
                    listItems = new ArrayList<>();
                    new ContactIndexTask().execute(shownContacts);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    showingAll = true;
                    adapter.notifyDataSetChanged();
                    listView.setIndexBarVisibility(true);
                    // The fallback shows every contact again; the pass sorts a copy, so
                    // allContacts keeps provider order for the next search.
                    shownContacts = allContacts;
                    sectionIndexes = new ArrayList<>();
                    listItems = new ArrayList<>();
                    new ContactIndexTask().execute(shownContacts);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            Log.e("SearchData ", e.getMessage());
            e.printStackTrace();
        }
    }

    private void setupListView() {
        try {

            // The adapter and the index bar get the very list objects the finished pass filled, so
            // both see the same headers and positions.
            adapter = new ContactsAdapter(this, listItems, sectionIndexes);
            listView.setAdapter(adapter);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with the list as parent but not attached, so the layout parameters resolve
            // without adding the view as a list row.
            View pinnedHeaderView = inflater.inflate(R.layout.heroic_lord_section_row_view, listView,
                    false);
            listView.setPinnedHeaderView(pinnedHeaderView);
            IndexBarViewC indexBarView = (IndexBarViewC) inflater.inflate(R.layout.heroic_lord_index_bar_view_c,
                    listView, false);
            // The index bar maps a touched letter to a row through sectionIndexes.
            indexBarView.setData(listView, listItems, sectionIndexes);
            listView.setIndexBarView(indexBarView);

            View previewView = inflater.inflate(R.layout.heroic_lord_preview_view, listView, false);
            listView.setPreviewView(previewView);
            // The adapter also listens to scrolling.
            listView.setOnScrollListener(adapter);
            listView.setOnItemClickListener(new ContactItemClickListener());

            // Replaced on every rebuild, so only the latest listener is attached to the static
            // button.
            secureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.setAnimation(pushAnimation);
                    // Nothing is secured until the user confirms in the dialog.
                    showSecureDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the contact by its _ID, reads its LOOKUP_KEY and deletes through the lookup URI. The
     * contacts provider removes the aggregate contact together with its raw contacts. It is static
     * and needs only a Context; a missing id matches no row, and then nothing is deleted.
     */
    public static void deleteContact(Context ctx, String id) {
        try {
            ContentResolver cr = ctx.getContentResolver();
            // The id goes in as a bound argument, not spliced into the selection.
            String where = ContactsContract.Contacts._ID + " = ? ";
            String[] params = new String[]{id};
            // A null projection returns all columns, LOOKUP_KEY among them.
            Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, where, params, null);
            // The resolver can return null when the provider is unavailable; then nothing is
            // deleted.
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        // A failure on one row is caught here, so any further rows are still
                        // tried.
                        try {
                            String lookupKey = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
                            Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
                            cr.delete(uri, null, null);
                        } catch (Exception e) {
                            System.out.println(e.getStackTrace());
                        }
                    }
                }
            }
            // The cursor is closed on both the empty and the non-empty path.
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a tap on a list row by recording the position and opening a three-action dialog:
     * call, SMS or secure. The two branches differ in their labels and in what they rebuild after
     * securing.
     */
    class ContactItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            try {
                if (showingAll) {
                final String[] dialogBoxList = { "Call", "SMS",
                        "Secure Contact" };
                    // Stored in the field because the action chosen later in the dialog has to
                    // find this row again.
                    selectedPosition = position;
                    Dialog dialog = new Dialog(Heroic_lord_ContactsActivity.this);
                    // With a transparent window background, only the custom layout is drawn.
                    dialog.getWindow().setBackgroundDrawable(
                            new ColorDrawable(Color.TRANSPARENT));
                    // Must come before setContentView; Android rejects window features requested
                    // after content is set.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.heroic_lord_custom_dialog_c);
                    ListView modeList = dialog.findViewById(R.id.dialogueList);
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(Heroic_lord_ContactsActivity.this,R.layout.heroic_lord_row_view_c,
                            dialogBoxList);
                    modeList.setAdapter(adapter);
                    // A final copy lets the inner listener dismiss the dialog.
                    final Dialog dialog2 = dialog;
                    modeList.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    { @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Read when an action is chosen, from listItems as it stands then, not
                        // when the row was tapped.
                        final int phoneCount = listItems.get(selectedPosition).entries.size();
                        final String[] numbers;
                        switch (position) {
                            case 0:
                                // A single number acts at once. Contacts from loadContacts always
                                // have at least one entry, so entry 0 exists.
                                if (phoneCount <= 1) {
                                    callNumber(listItems.get(selectedPosition).entries.get(0).number.toString());
                                } else if (phoneCount > 1) {
                                    // With several numbers, a second dialog lists them so the user
                                    // picks one.
                                    numbers = new String[phoneCount];
                                    for (int i = 0; i < phoneCount; i++) {
                                        numbers[i] = listItems.get(selectedPosition).entries.get(i).number.toString();
                                    }
                                    Dialog dialog = new Dialog(Heroic_lord_ContactsActivity.this);
                                    dialog.getWindow().setBackgroundDrawable(
                                            new ColorDrawable(Color.TRANSPARENT));
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.heroic_lord_custom_dialog_c);
                                    final Dialog dialog2 = dialog;
                                    ListView modeList = dialog.findViewById(R.id.dialogueList);
                                    ArrayAdapter<String> adapter = new ArrayAdapter<>(Heroic_lord_ContactsActivity.this,
                                            R.layout.heroic_lord_row_view_c, numbers);
                                    modeList.setAdapter(adapter);
                                    modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        // The count is captured when the picker is built, while
                                        // the numbers themselves are read again from listItems on
                                        // the pick.
                                        int count = phoneCount;

                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // The tapped number is matched back against the
                                            // contact's entries; the action fires once, even if
                                            // the same number is stored twice.
                                            String number = numbers[position];
                                            for (int i = 0; i < count; i++) {
                                                String foundNumber = listItems.get(selectedPosition).entries.get(i).number.toString();
                                                if (number.equals(foundNumber)) {
                                                    callNumber(foundNumber);
                                                    break;
                                                }
                                            }
                                            // The picker closes whether or not a number matched.
                                            dialog2.dismiss();
                                        }
                                    });
                                    dialog.show();
                                }
                                break;
                            case 1:
                                if (phoneCount <= 1) {
                                    sendSms(listItems.get(selectedPosition).entries.get(0).number.toString());
                                } else if (phoneCount > 1) {
                                    numbers = new String[phoneCount];
                                    for (int i = 0; i < phoneCount; i++) {
                                        numbers[i] = listItems.get(selectedPosition).entries.get(i).number.toString();
                                    }
                                    Dialog dialog = new Dialog(Heroic_lord_ContactsActivity.this);
                                    dialog.getWindow().setBackgroundDrawable(
                                            new ColorDrawable(Color.TRANSPARENT));
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.heroic_lord_custom_dialog_c);
                                    final Dialog dialog2 = dialog;
                                    ListView modeList = dialog.findViewById(R.id.dialogueList);
                                    ArrayAdapter<String> adapter = new ArrayAdapter<>(Heroic_lord_ContactsActivity.this,
                                            R.layout.heroic_lord_row_view_c, numbers);
                                    modeList.setAdapter(adapter);
                                    modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        int count = phoneCount;

                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            String number = numbers[position];
                                            for (int i = 0; i < count; i++) {
                                                String foundNumber = listItems.get(selectedPosition).entries.get(i).number.toString();
                                                if (number.equals(foundNumber)) {
                                                    sendSms(foundNumber);
                                                    break;
                                                }
                                            }
                                            dialog2.dismiss();
                                        }
                                    });
                                    dialog.show();
                                }
                                break;
                            case 2:
                                // Secured fields are copied out before the row is removed from any
                                // list.
                                String contactId = listItems.get(selectedPosition).id;
                                String name = listItems.get(selectedPosition).name;
                                String picture = listItems.get(selectedPosition).picture;
                                // Several numbers are joined by commas in entry order. For
                                // example, entries "111"/"2" and "222"/"1" become numbers
                                // "111,222" and types "2,1"; with no entries both stay null.
                                String arrayNumbers = null;
                                String arrayTypes = null;
                                if (phoneCount == 1) {
                                    arrayNumbers = listItems.get(selectedPosition).entries.get(0).number;
                                    arrayTypes = listItems.get(selectedPosition).entries.get(0).type;
                                } else if (phoneCount > 1) {
                                    arrayNumbers = listItems.get(selectedPosition).entries.get(0).number;
                                    arrayTypes = listItems.get(selectedPosition).entries.get(0).type;
                                    for (int i = 1; i < phoneCount; i++) {
                                        arrayNumbers += ","
                                                + listItems.get(selectedPosition).entries.get(i).number;
                                        arrayTypes += ","
                                                + listItems.get(selectedPosition).entries.get(i).type;
                                    }
                                }
                                try {
                                    // The contact is stored before it is deleted from the device.
                                    // If the insert throws, the delete and the list updates below
                                    // are skipped.
                                    secureContact(contactId, name, picture, arrayNumbers, arrayTypes);
                                    deleteContact(
                                            Heroic_lord_ContactsActivity.this,
                                            contactId);
                                    // Removed from both lists so a later search cannot find the
                                    // contact again.
                                    shownContacts.remove(listItems.get(selectedPosition));
                                    allContacts.remove(listItems.get(selectedPosition));
                                    Heroic_lord_ContactsActivity.this.adapter.notifyDataSetChanged();
                                    // Rebuilds the full list from allContacts with new lists, the
                                    // same preparation filterContacts uses for its fallback.
                                    shownContacts = allContacts;
                                    sectionIndexes = new ArrayList<Integer>();
                                    listItems = new ArrayList<HiddenContact>();
                                    new ContactIndexTask().execute(shownContacts);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                        // Closes the action dialog even when a number picker was opened, since the
                        // picker is a separate dialog.
                        dialog2.dismiss();

                    }
                    });
                    dialog.show();
                }
                else if (!showingAll){
                    // Taps on search results get the same actions; after securing, this branch
                    // also clears the search.
                    final String[] dialogBoxList = { "Call", "Sms",
                            "Secure it" };
                    selectedPosition = position;
                    Dialog dialog = new Dialog(Heroic_lord_ContactsActivity.this);
                    dialog.getWindow().setBackgroundDrawable(
                            new ColorDrawable(Color.TRANSPARENT));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.heroic_lord_custom_dialog_c);
                    ListView modeList = dialog.findViewById(R.id.dialogueList);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(Heroic_lord_ContactsActivity.this,
                            R.layout.heroic_lord_row_view_c,
                            dialogBoxList);
                    modeList.setAdapter(adapter);
                    // A final copy so the inner listener can dismiss the action dialog.
                    final Dialog dialog1 = dialog;
                    modeList.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            // Counts the entries of the row at selectedPosition as listItems holds
                            // it when the action is picked.
                            final int phoneCount = listItems
                                    .get(selectedPosition).entries.size();
                            final String[] numbers;
                            switch (position) {
                                case 0:
                                    if (phoneCount <= 1) {
                                        callNumber(listItems.get(selectedPosition).entries.get(0).number.toString());
                                    } else if (phoneCount > 1) {
                                        numbers = new String[phoneCount];
                                        for (int i = 0; i < phoneCount; i++) {
                                            numbers[i] = listItems
                                                    .get(selectedPosition).entries.get(i).number.toString();
                                        }
                                        // Number picker for the call action, built the same way as
                                        // the action dialog.
                                        Dialog dialog = new Dialog(
                                                Heroic_lord_ContactsActivity.this);
                                        dialog.getWindow()
                                                .setBackgroundDrawable(
                                                        new ColorDrawable(
                                                                Color.TRANSPARENT));
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.heroic_lord_custom_dialog_c);
                                        final Dialog dialog2 = dialog;
                                        ListView modeList = dialog
                                                .findViewById(R.id.dialogueList);
                                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                                Heroic_lord_ContactsActivity.this,
                                                R.layout.heroic_lord_row_view_c,
                                                numbers);
                                        modeList.setAdapter(adapter);
                                        // The picked string is matched back against the entries to
                                        // find the number to call.
                                        modeList.setOnItemClickListener(new AdapterView.OnItemClickListener()
                                        {
                                            int count = phoneCount;
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                                            {
                                                String number = numbers[position];
                                                for (int i = 0; i < count; i++)
                                                {
                                                    String foundNumber = listItems.get(selectedPosition).entries.get(i).number.toString();

                                                    if (number.equals(foundNumber)) {
                                                        callNumber(foundNumber);
                                                        break;
                                                    }
                                                }
                                                dialog2.dismiss();
                                            }
                                        });
                                        dialog.show();
                                    }
                                    break;
                                // The SMS action, with the same one-number and picker cases as the
                                // call action.
                                case 1:
                                    if (phoneCount <= 1) {
                                        sendSms(listItems.get(selectedPosition).entries.get(0).number.toString());
                                    } else if (phoneCount > 1) {
                                        numbers = new String[phoneCount];
                                        for (int i = 0; i < phoneCount; i++) {
                                            numbers[i] = listItems.get(selectedPosition).entries.get(i).number.toString();
                                        }
                                        Dialog dialog = new Dialog(Heroic_lord_ContactsActivity.this);
                                        dialog.getWindow()
                                                .setBackgroundDrawable(
                                                        new ColorDrawable(
                                                                Color.TRANSPARENT));
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.heroic_lord_custom_dialog_c);
                                        final Dialog dialog2 = dialog;
                                        ListView modeList = dialog
                                                .findViewById(R.id.dialogueList);
                                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                                Heroic_lord_ContactsActivity.this,
                                                R.layout.heroic_lord_row_view_c,
                                                numbers);
                                        modeList.setAdapter(adapter);
                                        // Matches the picked number against the contact's entries
                                        // and sends an SMS to the first match.
                                        modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            int count = phoneCount;

                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                String number = numbers[position];
                                                for (int i = 0; i < count; i++) {
                                                    String foundNumber = listItems.get(selectedPosition).entries.get(i).number.toString();
                                                    if (number.equals(foundNumber)) {
                                                        sendSms(foundNumber);
                                                        break;
                                                    }
                                                }
                                                dialog2.dismiss();
                                            }
                                        });
                                        dialog.show();
                                    }
                                    break;
                                case 2:
                                    String contactId = listItems
                                            .get(selectedPosition).id;
                                    String name = listItems
                                            .get(selectedPosition).name;
                                    String picture = listItems
                                            .get(selectedPosition).picture;
                                    // The same comma-joined encoding of numbers and types as in
                                    // the first branch.
                                    String arrayNumbers = null;
                                    String arrayTypes = null;
                                    if (phoneCount == 1) {
                                        arrayNumbers = listItems
                                                .get(selectedPosition).entries.get(0).number;
                                        arrayTypes = listItems
                                                .get(selectedPosition).entries.get(0).type;
                                    } else if (phoneCount > 1) {
                                        arrayNumbers = listItems
                                                .get(selectedPosition).entries.get(0).number;
                                        arrayTypes = listItems
                                                .get(selectedPosition).entries.get(0).type;
                                        for (int i = 1; i < phoneCount; i++) {
                                            arrayNumbers += ","
                                                    + listItems
                                                    .get(selectedPosition).entries
                                                    .get(i).number;
                                            arrayTypes += ","
                                                    + listItems
                                                    .get(selectedPosition).entries
                                                    .get(i).type;
                                        }
                                    }
                                    // Store first, then delete from the device, then update the
                                    // lists.
                                    try {
                                        secureContact(contactId, name, picture,
                                                arrayNumbers, arrayTypes);
                                        deleteContact(
                                                Heroic_lord_ContactsActivity.this,
                                                contactId);
                                        shownContacts.remove(listItems
                                                .get(selectedPosition));
                                        // Only the secured contact itself leaves allContacts, as
                                        // only its id is deleted from the device.
                                        String contactName = listItems.get(selectedPosition).getName();
                                        if (contactName.length() > 0) {
                                            allContacts.remove(listItems.get(selectedPosition));
                                        }
                                        // Clearing the text fires onTextChanged, so
                                        // filterContacts("") already starts a pass over
                                        // allContacts. The pass started just below then replaces
                                        // it, because the earlier pass finds its list is no longer
                                        // listItems and leaves the screen alone.
                                        searchView.setText("");
                                        Heroic_lord_ContactsActivity.this.adapter.notifyDataSetChanged();
                                        // shownContacts now points at the full list, which already
                                        // lacks the secured contact.
                                        shownContacts = allContacts;
                                        sectionIndexes = new ArrayList<Integer>();
                                        listItems = new ArrayList<HiddenContact>();
                                        new ContactIndexTask()
                                                .execute(shownContacts);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                            }
                            // Closes the action dialog after any action, including when a picker
                            // is still open.
                            dialog1.dismiss();

                        }

                    });
                    dialog.show();
                }
                // Reset as soon as the dialog is shown, before any action is chosen, so the next
                // tap takes the first branch unless a new search with matches sets it false again.
                showingAll = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the id, name, picture URI and the comma-joined numbers and types, which may be null,
     * straight to the database.
     */
    public void secureContact(String id, String name, String picture, String numbers, String types) {
        contactSecurer.insertContact(id, name, picture, numbers, types);
    }

    /**
     * An ACTION_VIEW intent with the MMS/SMS directory type and an "address" extra opens a
     * messaging app with the recipient filled in and an empty body.
     */
    public void sendSms(String number) {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.putExtra("sms_body", "");
            sendIntent.putExtra("address", number);
            sendIntent.setType("vnd.android-dir/mms-sms");
            // Throws when no app handles the intent; the catch shows a toast instead.
            startActivity(sendIntent);
        } catch (Exception e) {
            ToastHelper.showToast(Heroic_lord_ContactsActivity.this, "SMS failed, please try again later!");
            e.printStackTrace();
        }
    }

    /**
     * The screen finishes only when the interstitial flow reports done; showSecureDialog leaves
     * the screen the same way.
     */
    @Override
    public void onBackPressed() {
        showInterstitialThen(new DoneCallback() {
            @Override
            public void onDone() {
                Heroic_lord_ContactsActivity.this.finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The views must exist before the tasks and the listener below refer to them.
            setContentView(R.layout.heroic_lord_activity_contacts);
            pushAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.button_push);
            searchView = findViewById(R.id.search_view);

            loadingView = findViewById(R.id.loading_view);
            listView = findViewById(R.id.list_view);
            emptyView = findViewById(R.id.empty_view);
            // createFromAsset throws if the font is missing, and the catch then skips the rest of
            // setup, loading included.
            Typeface type = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf");
            emptyView.setTypeface(type);
            buttonLayout = findViewById(R.id.relLayout4);
            secureButton = findViewById(R.id.button_secure);
            // Loading starts before contactSecurer exists; this works because the database is only
            // used from taps, which need a built list.
            new ContactsLoadTask().execute();
            contactSecurer = new ContactDatabase(this);

            // Each change runs filterContacts with the whole current text, and each call starts a
            // new indexing pass.
            searchView.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable arg0) {
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    String text = String.valueOf(s);
                    filterContacts(text);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // Records this instance in the static field every time the screen comes to the front.
            currentActivity = this;
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Asks for confirmation, then secures every row in listItems whose isHidden() is true. It
     * stores each one in the database, deletes it from the device and closes the screen; the lists
     * are not rebuilt.
     */
    public void showSecureDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.heroic_lord_dialog_hide);
        Button yesButton = dialog.findViewById(R.id.button_yes);
        yesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                if (showingAll) {
                    // Walks the display rows, headers included, so only the isHidden() flag
                    // decides what is secured.
                    for (int j = 0; j < listItems.size(); j++) {
                        HiddenContact contact = listItems.get(j);
                        if (contact.isHidden()) {
                            int phoneCount = contact.entries.size();
                            String id = contact.getId();
                            String name = contact.getName();
                            String picture = contact.getPicture();
                            String numbers = null;
                            String types = null;
                            // The same comma-joined encoding used by the tap dialog, for example
                            // "111,222" with types "2,1".
                            if (phoneCount == 1) {
                                numbers = contact.entries.get(0).number;
                                types = contact.entries.get(0).type;
                            } else if (phoneCount > 1) {
                                numbers = contact.entries.get(0).number;
                                types = contact.entries.get(0).type;
                                for (int i = 1; i < phoneCount; i++) {
                                    numbers += "," + contact.entries.get(i).number;
                                    types += "," + contact.entries.get(i).type;
                                }
                            }
                            // Each contact has its own try, so one failure does not stop the
                            // others.
                            try {
                                secureContact(id, name, picture, numbers, types);
                                deleteContact(Heroic_lord_ContactsActivity.this, id);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if (!showingAll) {
                    // The search-results branch runs the same loop over listItems.
                    for (int j = 0; j < listItems.size(); j++) {
                        HiddenContact contact = listItems.get(j);
                        if (contact.isHidden()) {
                            int phoneCount = contact.entries.size();
                            String id = contact.getId();
                            String name = contact.getName();
                            String picture = contact.getPicture();
                            String numbers = null;
                            String types = null;
                            if (phoneCount == 1) {
                                numbers = contact.entries.get(0).number;
                                types = contact.entries.get(0).type;
                            } else if (phoneCount > 1) {
                                numbers = contact.entries.get(0).number;
                                types = contact.entries.get(0).type;
                                for (int i = 1; i < phoneCount; i++) {
                                    numbers += "," + contact.entries.get(i).number;
                                    types += "," + contact.entries.get(i).type;
                                }
                            }
                            try {
                                secureContact(id, name, picture, numbers, types);
                                deleteContact(Heroic_lord_ContactsActivity.this, id);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // The confirmation toast appears, then the screen leaves through the interstitial.
                ToastHelper.showMessage(Heroic_lord_ContactsActivity.this, "Contacts secured!");
                onBackPressed();
            }
        });
        Button noButton = dialog.findViewById(R.id.button_no);
        noButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Runs on ContactsLoadTask's background thread. For each contact row it reads the id, display
     * name and photo URI. When HAS_PHONE_NUMBER is above zero, it queries that contact's phone
     * rows. Only contacts that end up with at least one number are appended to allContacts, in
     * provider order.
     */
    public void loadContacts() {
        try {
            ContentResolver cr = getContentResolver();
            // A null projection with no selection returns every contact row with all columns.
            Cursor cur = cr.query(Contacts.CONTENT_URI, null, null, null, null);

            if (cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    HiddenContact contact = new HiddenContact();
                    String id = cur.getString(cur
                            .getColumnIndex(Contacts._ID));
                    contact.setId(cur.getString(cur.getColumnIndex(Contacts._ID)));
                    contact.setName(cur.getString(cur.getColumnIndex(Contacts.DISPLAY_NAME)));
                    String pictUri = cur.getString(cur
                            .getColumnIndex(Contacts.PHOTO_URI));
                    // Contacts without a photo get the app's default contact drawable URI, so the
                    // picture is never null.
                    if (pictUri == null) {
                        pictUri = "android.resource://nordanix.hidephonenumber.hidecontacts/drawable/ic_contact";
                    }
                    contact.setPicture(pictUri);
                    // The provider stores this flag as a number; it is parsed, and a parse failure
                    // is the only exception caught here.
                    if (Integer
                            .parseInt(cur.getString(cur
                                    .getColumnIndex(Contacts.HAS_PHONE_NUMBER))) > 0) {
                        // One phone query per contact, bound to that contact's id.
                        Cursor pCur = cr.query(
                                Phone.CONTENT_URI,
                                null,
                                Phone.CONTACT_ID
                                        + " = ?",
                                new String[]{id}, null);
                        while (pCur.moveToNext()) {
                            String number = pCur.getString(pCur
                                    .getColumnIndex(Phone.NUMBER));
                            String type = pCur.getString(pCur
                                    .getColumnIndex(Phone.TYPE));
                            // TYPE is the provider's integer type code read as a string, for
                            // example "2", and it is stored next to its number.
                            contact.addEntry(number, type);
                        }
                        pCur.close();
                    }
                    // This keeps the rule the tap actions rely on: every contact in allContacts
                    // has an entry 0.
                    if (contact.entries.size() > 0) {
                        allContacts.add(contact);
                    }
                }
            }
            // The phone cursors are closed inside the loop and this one after it.
            cur.close();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the sectioned rows for the list in the background, then shows the list, or the empty
     * view when nothing came out. Its varargs parameter takes a single list, and the lists it
     * fills are the ones current when it was constructed.
     */
    private class ContactIndexTask extends
            AsyncTask<ArrayList<HiddenContact>, Void, Void> {
        // The lists this pass fills: the ones current when it was made. A later search gives
        // its own pass new ones, so the UI thread never shares a list with this pass.
        private final ArrayList<HiddenContact> items = listItems;
        private final ArrayList<Integer> indexes = sectionIndexes;

        /**
         * Shows the list and hides the spinner and the empty text.
         */
        private void showList(View listView, View loadingView, View emptyView) {
            listView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }

        /**
         * Shows only the empty text, for a pass that produced no rows.
         */
        private void showEmpty(View listView, View loadingView, View emptyView) {
            listView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        /**
         * Shows only the spinner while a pass runs.
         */
        private void showLoading(View listView, View loadingView, View emptyView) {
            listView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        @SuppressWarnings("unchecked")
        @Override
        public Void doInBackground(ArrayList<HiddenContact>... params) {
            try {
                // The caller passes freshly created lists, so these clears normally find them
                // already empty.
                items.clear();
                indexes.clear();
                // The caller's list is copied before anything else, so later changes to it cannot
                // reach the rows being built.
                ArrayList<HiddenContact> contacts = new ArrayList<>(params[0]);
                if (contacts.size() > 0) {
                    // A copy is sorted, so the list given, allContacts included, is left as it
                    // is for the UI thread's search.
                    Collections.sort(contacts, new ContactNameComparator());
                    // Starts with no letter, so the first contact always opens a header.
                    String lastFirstName = "";
                    for (HiddenContact contact : contacts) {
                        String name = contact.getName();
                        HiddenContact headerItem = new HiddenContact();
                        // The header letter is the first character, upper-cased in the default
                        // locale; "maria" gives "M". A name must have at least one character here.
                        String firstName = name.substring(0, 1).toUpperCase(
                                Locale.getDefault());
                        // A header row is a HiddenContact with an empty id and picture, the letter
                        // as its name and one empty entry.
                        headerItem.setId("");
                        headerItem.setName(firstName);
                        headerItem.setPicture("");
                        headerItem.addEntry("", "");
                        // The header comparison and the sort both ignore case, so names starting
                        // with "a" and "A" fall into one run under one header.
                        if (lastFirstName.equalsIgnoreCase(firstName)) {
                            lastFirstName = firstName;
                            items.add(contact);
                        } else {
                            lastFirstName = firstName;
                            items.add(headerItem);
                            items.add(contact);
                            indexes
                                    .add(items.indexOf(headerItem));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the UI thread once the background work ends.
         */
        @Override
        public void onPostExecute(Void result) {
            // A pass that a newer one replaced leaves the screen to it.
            if (!isCancelled() && items == listItems) {
                // A pass with rows gets a new adapter and index bar over its lists; an empty pass
                // shows the empty text.
                if(listItems.size() > 0)
                {
                    setupListView();
                    showList(listView,loadingView,emptyView);
                } else {
                    showEmpty(listView,loadingView,emptyView);
                }
            }
            super.onPostExecute(result);
        }

        @Override
        public void onPreExecute() {
            showLoading(listView, loadingView, emptyView);
            super.onPreExecute();
        }
    }

    /**
     * Orders contacts by display name, ignoring case, so "adam" sorts before "Zoe".
     */
    public class ContactNameComparator implements Comparator<HiddenContact> {

        @Override
        public int compare(HiddenContact lhs, HiddenContact rhs) {
            // Sorting is case-insensitive.
            return lhs.getName().compareToIgnoreCase(rhs.getName());
        }

    }

    /**
     * Loads the contacts off the UI thread with a modal progress dialog, then starts the first
     * indexing pass over allContacts.
     */
    private class ContactsLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            // Blocks only this background thread while the provider is read.
            loadContacts();
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // The dialog was created in onPreExecute, which runs before this.
            progressDialog.dismiss();
            shownContacts = allContacts;
            // New lists are assigned before the task is constructed, because its fields capture
            // them then.
            sectionIndexes = new ArrayList<>();
            listItems = new ArrayList<>();
            new ContactIndexTask().execute(shownContacts);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Heroic_lord_ContactsActivity.this);
            progressDialog.setMessage("Please wait, Loading contacts.");
            progressDialog.setIndeterminate(false);
            // Not cancelable, so the user cannot dismiss it while contacts load.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
