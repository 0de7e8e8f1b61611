/*
 * Shows the contacts kept in the app's own ContactDatabase as an alphabetical, sectioned and
 * searchable list, and moves chosen ones back into the system contacts provider. onCreate loads
 * every stored contact. Each search keystroke, and each move made from the row menu, starts a
 * LoadContactsTask: it sorts the given list on a background thread, adds one header row per
 * initial, and then on the UI thread rebuilds the adapter, pinned header and index bar. Tapping a
 * row opens a menu to call, text or move that contact, and the insecure button moves every row
 * whose isHidden() is true. A move joins the contact's numbers and types into comma lists, writes
 * a raw contact with name, phone and photo rows through one applyBatch, and only then deletes the
 * name from the app store. The search, the load task and the click handlers all share
 * sectionedContacts, sectionIndices, displayedContacts and showingAll, and the lists must be
 * replaced together before each new load.
 */
package nordanix.hidephonenumber.hidecontacts;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.MediaStore;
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

import contactlist.SecuredContactsAdapter;

import nordanix.hidephonenumber.hidecontacts.Heroic_ADMain.BaseAdActivity;
import nordanix.hidephonenumber.hidecontacts.Heroic_ADMain.DoneCallback;
import nordanix.hidephonenumber.listviewfilter.ui.IndexBarViewSC;
import nordanix.hidephonenumber.listviewfilter.ui.PinnedHeaderListViewSC;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * Extends BaseAdActivity, whose showInterstitialThen takes a DoneCallback. Each path that leaves
 * this screen calls finish only inside that callback's onDone.
 */
public class Heroic_lord_SecuredContactsActivity extends BaseAdActivity {

    /**
     * Static, so it points at the view of whichever instance ran onCreate last. setupListView sets
     * its click listener again after every load.
     */
    public static Button insecureButton;
    /**
     * Loaded once in onCreate and shared by the add button and the insecure button for their push
     * effect.
     */
    public static Animation buttonPushAnimation;
    public static RelativeLayout contentLayout;
    public static Button addContactButton;
    /**
     * Set in onResume, so it names the instance most recently brought to the front. Being static,
     * it keeps that reference after the instance is gone.
     */
    public static Activity currentActivity;
    /**
     * Scratch slot for the photo decoded by the current insertContact call. It is set back to null
     * before each decode, so a failed read cannot reuse the previous contact's picture.
     */
    Bitmap contactPhoto;
    /**
     * Replaced by setupListView after each load that is still current. Calling
     * notifyDataSetChanged on it before a reload only redraws the old lists it was built with.
     */
    public SecuredContactsAdapter contactsAdapter;
    /**
     * Sorted contacts with a header row before each new initial, filled by LoadContactsTask. Every
     * caller puts a new list here just before making a task, and the task writes into the list it
     * captured.
     */
    public ArrayList<HiddenContact> sectionedContacts;
    TextView emptyView;
    EditText searchView;
    ProgressBar loadingView;
    PinnedHeaderListViewSC listView;
    /**
     * Every contact read from the store in onCreate. Searches always run over it, and a move made
     * during a search deletes entries from it by name.
     */
    ArrayList<HiddenContact> allContacts = new ArrayList<>();
    /**
     * Either allContacts or searchResults, never a copy. It is the list the next load sorts, and a
     * move from the full-list menu removes the row from it.
     */
    ArrayList<HiddenContact> displayedContacts;
    /**
     * Positions of the header rows inside sectionedContacts, handed to both the adapter and the
     * index bar.
     */
    ArrayList<Integer> sectionIndices;
    /**
     * True while the full list is meant to be shown, false after a search with matches. The row
     * menu and the secure dialog branch on it.
     */
    boolean showingAll = true;
    /**
     * Matches of the current query. filterContacts replaces the whole list on each keystroke
     * rather than clearing it.
     */
    ArrayList<HiddenContact> searchResults = new ArrayList<>();
    private ContactDatabase contactDatabase;
    /**
     * Row tapped in the list, kept in a field so that dialog listeners built later can read it
     * when an item is chosen.
     */
    private int selectedPosition;
    boolean launchedAddContact;

    /**
     * Creates one contact in the system contacts provider from the app's comma-joined form.
     * phoneNumber and phoneNumberType are parallel comma lists, so "555-1,555-2" with "2,3" gives
     * two phone rows, one mobile and one work. All rows go into one batch, where op 0 makes the
     * raw contact and every later op refers back to its id. Numbers must not contain commas, since
     * split would cut them apart, and each number needs a type at the same index. A null
     * phoneNumber or phoneNumberType throws NullPointerException from split before anything is
     * written.
     */
    private void insertContact(String name, String phoneNumber, String phoneNumberType, String path) {

        try {

            // split drops trailing empty strings, but an empty input still yields one empty
            // element. The count is therefore at least 1 for any non-null string, and an empty
            // type then fails in parseInt.
            String[] numbers = phoneNumber.split(",");
            String[] numbersType = phoneNumberType.split(",");
            // The type count is taken but not checked against the number count. The loop below
            // reads one type per number.
            int mPhoneNumberCount = numbers.length;
            int mPhoneNumberTypeCount = numbersType.length;
            ArrayList<ContentProviderOperation> ops = new ArrayList<>();

            // Null account type and name give a raw contact that is not tied to any sync account.
            ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                    .build());

            // The back reference fills raw_contact_id with the id produced by op 0 when the batch
            // runs. Phone.RAW_CONTACT_ID names the same Data column used by every data kind, so it
            // works for the name row too.
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                            0)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                    .build());

            // One number and several numbers use the same mapping, and the loop below does the
            // single case once per index. Each numeric code maps to the Phone.TYPE constant with
            // the same platform value, from 0 for TYPE_CUSTOM up to 20 for TYPE_MMS. A code
            // outside 0 to 20 matches no branch and adds no phone row, while the name row is still
            // written.
            if (mPhoneNumberCount == 1) {

                String item = numbers[0].toString();
                // A non-numeric type throws NumberFormatException. The outer catch then throws it on,
                // so applyBatch is never reached and nothing is written.
                int itemType = Integer.parseInt(numbersType[0]);

                if (itemType == 0) {

                    // Only NUMBER and TYPE are set, so a TYPE_CUSTOM row is written without any
                    // LABEL text.
                    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(
                                    ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                    0)
                            .withValue(ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER, item)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.TYPE,
                                    ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM)
                            .build());

                } else if (itemType == 1) {

                    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(
                                    ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                    0)
                            .withValue(ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER, item)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.TYPE,
                                    ContactsContract.CommonDataKinds.Phone.TYPE_HOME)
                            .build());

                } else if (itemType == 2) {

                    // Code 2 is the mobile type. It is the row a single-number contact gets when
                    // its stored type is "2".
                    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(
                                    ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                    0)
                            .withValue(ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER, item)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.TYPE,
                                    ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                            .build());

                } else if (itemType == 3) {

                    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(
                                    ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                    0)
                            .withValue(ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER, item)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.TYPE,
                                    ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
                            .build());

                } else if (itemType == 4) {

                    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(
                                    ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                    0)
                            .withValue(ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER, item)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.TYPE,
                                    ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK)
                            .build());

                } else if (itemType == 5) {

                    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(
                                    ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                    0)
                            .withValue(ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER, item)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.TYPE,
                                    ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME)
                            .build());

                } else if (itemType == 6) {

                    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(
                                    ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                    0)
                            .withValue(ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER, item)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.TYPE,
                                    ContactsContract.CommonDataKinds.Phone.TYPE_PAGER)
                            .build());

                } else if (itemType == 7) {

                    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(
                                    ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                    0)
                            .withValue(ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER, item)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.TYPE,
                                    ContactsContract.CommonDataKinds.Phone.TYPE_OTHER)
                            .build());

                } else if (itemType == 12) {

                    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(
                                    ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                    0)
                            .withValue(ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER, item)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.TYPE,
                                    ContactsContract.CommonDataKinds.Phone.TYPE_MAIN)
                            .build());

                } else if (itemType == 19) {

                    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(
                                    ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                    0)
                            .withValue(ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER, item)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.TYPE,
                                    ContactsContract.CommonDataKinds.Phone.TYPE_ASSISTANT)
                            .build());

                } else if (itemType == 8) {

                    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(
                                    ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                    0)
                            .withValue(ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER, item)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.TYPE,
                                    ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK)
                            .build());

                } else if (itemType == 9) {

                    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(
                                    ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                    0)
                            .withValue(ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER, item)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.TYPE,
                                    ContactsContract.CommonDataKinds.Phone.TYPE_CAR)
                            .build());

                } else if (itemType == 10) {

                    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(
                                    ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                    0)
                            .withValue(ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER, item)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.TYPE,
                                    ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN)
                            .build());

                } else if (itemType == 11) {

                    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(
                                    ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                    0)
                            .withValue(ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER, item)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.TYPE,
                                    ContactsContract.CommonDataKinds.Phone.TYPE_ISDN)
                            .build());

                } else if (itemType == 20) {

                    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(
                                    ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                    0)
                            .withValue(ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER, item)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.TYPE,
                                    ContactsContract.CommonDataKinds.Phone.TYPE_MMS)
                            .build());

                } else if (itemType == 13) {

                    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(
                                    ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                    0)
                            .withValue(ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER, item)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.TYPE,
                                    ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX)
                            .build());

                } else if (itemType == 14) {

                    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(
                                    ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                    0)
                            .withValue(ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER, item)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.TYPE,
                                    ContactsContract.CommonDataKinds.Phone.TYPE_RADIO)
                            .build());

                } else if (itemType == 15) {

                    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(
                                    ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                    0)
                            .withValue(ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER, item)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.TYPE,
                                    ContactsContract.CommonDataKinds.Phone.TYPE_TELEX)
                            .build());

                } else if (itemType == 16) {

                    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(
                                    ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                    0)
                            .withValue(ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER, item)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.TYPE,
                                    ContactsContract.CommonDataKinds.Phone.TYPE_TTY_TDD)
                            .build());

                } else if (itemType == 17) {

                    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(
                                    ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                    0)
                            .withValue(ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER, item)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.TYPE,
                                    ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE)
                            .build());
                } else if (itemType == 18) {

                    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(
                                    ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                    0)
                            .withValue(ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER, item)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.TYPE,
                                    ContactsContract.CommonDataKinds.Phone.TYPE_WORK_PAGER)
                            .build());

                }

            } else if (mPhoneNumberCount > 1) {

                // Walks numbers and types in step. If phoneNumberType has fewer entries,
                // numbersType[i] throws ArrayIndexOutOfBoundsException. That exception is not
                // caught here, so applyBatch is not reached and nothing is written.
                for (int i = 0; i < mPhoneNumberCount; i++) {

                    // Example: numbers ["555-1", "555-2"] with types ["2", "17"] add a mobile row
                    // and then a work mobile row, in entry order.
                    String item = numbers[i].toString();
                    // A non-numeric type at any index throws before applyBatch, so the rows built
                    // for earlier numbers are discarded too.
                    int itemType = Integer.parseInt(numbersType[i]);

                    if (itemType == 0) {

                        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(
                                        ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                        0)
                                .withValue(ContactsContract.Data.MIMETYPE,
                                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                .withValue(
                                        ContactsContract.CommonDataKinds.Phone.NUMBER, item)
                                .withValue(
                                        ContactsContract.CommonDataKinds.Phone.TYPE,
                                        ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM)
                                .build());

                    } else if (itemType == 1) {

                        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(
                                        ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                        0)
                                .withValue(ContactsContract.Data.MIMETYPE,
                                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                .withValue(
                                        ContactsContract.CommonDataKinds.Phone.NUMBER, item)
                                .withValue(
                                        ContactsContract.CommonDataKinds.Phone.TYPE,
                                        ContactsContract.CommonDataKinds.Phone.TYPE_HOME)
                                .build());

                    } else if (itemType == 2) {

                        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(
                                        ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                        0)
                                .withValue(ContactsContract.Data.MIMETYPE,
                                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                .withValue(
                                        ContactsContract.CommonDataKinds.Phone.NUMBER, item)
                                .withValue(
                                        ContactsContract.CommonDataKinds.Phone.TYPE,
                                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                                .build());

                    } else if (itemType == 3) {

                        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(
                                        ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                        0)
                                .withValue(ContactsContract.Data.MIMETYPE,
                                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                .withValue(
                                        ContactsContract.CommonDataKinds.Phone.NUMBER, item)
                                .withValue(
                                        ContactsContract.CommonDataKinds.Phone.TYPE,
                                        ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
                                .build());

                    } else if (itemType == 4) {

                        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(
                                        ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                        0)
                                .withValue(ContactsContract.Data.MIMETYPE,
                                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                .withValue(
                                        ContactsContract.CommonDataKinds.Phone.NUMBER, item)
                                .withValue(
                                        ContactsContract.CommonDataKinds.Phone.TYPE,
                                        ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK)
                                .build());

                    } else if (itemType == 5) {

                        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(
                                        ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                        0)
                                .withValue(ContactsContract.Data.MIMETYPE,
                                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                .withValue(
                                        ContactsContract.CommonDataKinds.Phone.NUMBER, item)
                                .withValue(
                                        ContactsContract.CommonDataKinds.Phone.TYPE,
                                        ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME)
                                .build());

                    } else if (itemType == 6) {

                        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(
                                        ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                        0)
                                .withValue(ContactsContract.Data.MIMETYPE,
                                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                .withValue(
                                        ContactsContract.CommonDataKinds.Phone.NUMBER, item)
                                .withValue(
                                        ContactsContract.CommonDataKinds.Phone.TYPE,
                                        ContactsContract.CommonDataKinds.Phone.TYPE_PAGER)
                                .build());

                    } else if (itemType == 7) {

                        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(
                                        ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                        0)
                                .withValue(ContactsContract.Data.MIMETYPE,
                                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                .withValue(
                                        ContactsContract.CommonDataKinds.Phone.NUMBER, item)
                                .withValue(
                                        ContactsContract.CommonDataKinds.Phone.TYPE,
                                        ContactsContract.CommonDataKinds.Phone.TYPE_OTHER)
                                .build());

                    } else if (itemType == 12) {

                        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(
                                        ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                        0)
                                .withValue(ContactsContract.Data.MIMETYPE,
                                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                .withValue(
                                        ContactsContract.CommonDataKinds.Phone.NUMBER, item)
                                .withValue(
                                        ContactsContract.CommonDataKinds.Phone.TYPE,
                                        ContactsContract.CommonDataKinds.Phone.TYPE_MAIN)
                                .build());

                    } else if (itemType == 19) {

                        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(
                                        ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                        0)
                                .withValue(ContactsContract.Data.MIMETYPE,
                                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                .withValue(
                                        ContactsContract.CommonDataKinds.Phone.NUMBER, item)
                                .withValue(
                                        ContactsContract.CommonDataKinds.Phone.TYPE,
                                        ContactsContract.CommonDataKinds.Phone.TYPE_ASSISTANT)
                                .build());

                    } else if (itemType == 8) {

                        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(
                                        ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                        0)
                                .withValue(ContactsContract.Data.MIMETYPE,
                                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                .withValue(
                                        ContactsContract.CommonDataKinds.Phone.NUMBER, item)
                                .withValue(
                                        ContactsContract.CommonDataKinds.Phone.TYPE,
                                        ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK)
                                .build());

                    } else if (itemType == 9) {

                        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(
                                        ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                        0)
                                .withValue(ContactsContract.Data.MIMETYPE,
                                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                .withValue(
                                        ContactsContract.CommonDataKinds.Phone.NUMBER, item)
                                .withValue(
                                        ContactsContract.CommonDataKinds.Phone.TYPE,
                                        ContactsContract.CommonDataKinds.Phone.TYPE_CAR)
                                .build());

                    } else if (itemType == 10) {

                        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(
                                        ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                        0)
                                .withValue(ContactsContract.Data.MIMETYPE,
                                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                .withValue(
                                        ContactsContract.CommonDataKinds.Phone.NUMBER, item)
                                .withValue(
                                        ContactsContract.CommonDataKinds.Phone.TYPE,
                                        ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN)
                                .build());

                    } else if (itemType == 11) {

                        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(
                                        ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                        0)
                                .withValue(ContactsContract.Data.MIMETYPE,
                                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                .withValue(
                                        ContactsContract.CommonDataKinds.Phone.NUMBER, item)
                                .withValue(
                                        ContactsContract.CommonDataKinds.Phone.TYPE,
                                        ContactsContract.CommonDataKinds.Phone.TYPE_ISDN)
                                .build());

                    } else if (itemType == 20) {

                        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(
                                        ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                        0)
                                .withValue(ContactsContract.Data.MIMETYPE,
                                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                .withValue(
                                        ContactsContract.CommonDataKinds.Phone.NUMBER, item)
                                .withValue(
                                        ContactsContract.CommonDataKinds.Phone.TYPE,
                                        ContactsContract.CommonDataKinds.Phone.TYPE_MMS)
                                .build());

                    } else if (itemType == 13) {

                        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(
                                        ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                        0)
                                .withValue(ContactsContract.Data.MIMETYPE,
                                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                .withValue(
                                        ContactsContract.CommonDataKinds.Phone.NUMBER, item)
                                .withValue(
                                        ContactsContract.CommonDataKinds.Phone.TYPE,
                                        ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX)
                                .build());

                    } else if (itemType == 14) {

                        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(
                                        ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                        0)
                                .withValue(ContactsContract.Data.MIMETYPE,
                                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                .withValue(
                                        ContactsContract.CommonDataKinds.Phone.NUMBER, item)
                                .withValue(
                                        ContactsContract.CommonDataKinds.Phone.TYPE,
                                        ContactsContract.CommonDataKinds.Phone.TYPE_RADIO)
                                .build());

                    } else if (itemType == 15) {

                        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(
                                        ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                        0)
                                .withValue(ContactsContract.Data.MIMETYPE,
                                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                .withValue(
                                        ContactsContract.CommonDataKinds.Phone.NUMBER, item)
                                .withValue(
                                        ContactsContract.CommonDataKinds.Phone.TYPE,
                                        ContactsContract.CommonDataKinds.Phone.TYPE_TELEX)
                                .build());

                    } else if (itemType == 16) {

                        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(
                                        ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                        0)
                                .withValue(ContactsContract.Data.MIMETYPE,
                                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                .withValue(
                                        ContactsContract.CommonDataKinds.Phone.NUMBER, item)
                                .withValue(
                                        ContactsContract.CommonDataKinds.Phone.TYPE,
                                        ContactsContract.CommonDataKinds.Phone.TYPE_TTY_TDD)
                                .build());

                    } else if (itemType == 17) {

                        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(
                                        ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                        0)
                                .withValue(ContactsContract.Data.MIMETYPE,
                                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                .withValue(
                                        ContactsContract.CommonDataKinds.Phone.NUMBER, item)
                                .withValue(
                                        ContactsContract.CommonDataKinds.Phone.TYPE,
                                        ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE)
                                .build());

                    } else if (itemType == 18) {

                        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(
                                        ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                        0)
                                .withValue(ContactsContract.Data.MIMETYPE,
                                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                .withValue(
                                        ContactsContract.CommonDataKinds.Phone.NUMBER, item)
                                .withValue(
                                        ContactsContract.CommonDataKinds.Phone.TYPE,
                                        ContactsContract.CommonDataKinds.Phone.TYPE_WORK_PAGER)
                                .build());

                    }

                }

            }

            if (path != null) {

                // Content URIs from the contacts provider and the bundled default icon are read
                // through the content resolver. Anything else is treated as a file path and
                // downsampled. On a read failure contactPhoto stays null and no photo row is written.
                contactPhoto = null;
                // contains, not startsWith, so any string holding the contacts authority anywhere
                // in it goes through the resolver.
                if (path.contains("content://com.android.contacts")) {

                    try {

                        // getBitmap decodes the image at full size. Only file paths take the
                        // downsampling branch below.
                        contactPhoto = MediaStore.Images.Media.getBitmap(getContentResolver(),
                                Uri.parse(path));

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else if (path.equals("android.resource://nordanix.hidephonenumber.hidecontacts/drawable/ic_contact")) {

                    try {
                        contactPhoto = MediaStore.Images.Media.getBitmap(getContentResolver(),
                                Uri.parse(path));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {

                    // Any other string is opened as a file. decodeSampledBitmap returns null when
                    // the file can't be read, so no photo row follows.
                    contactPhoto = decodeSampledBitmap(new File(path));

                }

                // In-memory stream. toByteArray below copies the compressed bytes into the PHOTO
                // column value.
                ByteArrayOutputStream photo = new ByteArrayOutputStream();
                if (contactPhoto != null) {
                    // Compresses the bitmap as decoded: sampled for files, full size for resolver
                    // images.
                    contactPhoto.compress(Bitmap.CompressFormat.PNG, 75, photo);

                    // IS_SUPER_PRIMARY set to 1 marks this photo row as the default photo for the
                    // contact.
                    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(
                                    ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                    0)
                            .withValue(
                                    ContactsContract.Data.IS_SUPER_PRIMARY, 1)
                            .withValue(ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Photo.PHOTO, photo.toByteArray())
                            .build());

                    try {
                        // flush on a ByteArrayOutputStream has nothing further to write. The bytes
                        // were already taken by toByteArray above.
                        photo.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

            }

            try {
                // "com.android.contacts" is the contacts provider authority. The provider applies
                // the batch as a whole, so the back references to op 0 resolve. A RemoteException
                // or OperationApplicationException is thrown on to the caller, so that the contact
                // stays in the app store, and the success message is skipped.
                getContentResolver().applyBatch("com.android.contacts", ops);
                // Shown once per inserted contact, so moving several at once through the secure
                // dialog shows one message for each.
                ToastHelper.showMessage(this, "Heroic_lord_Contact is successfully added!");

            } catch (RemoteException e) {
                // Wrapping both checked exceptions in IllegalStateException keeps the method free
                // of a throws clause. Callers catch it as a plain Exception.
                throw new IllegalStateException(e);
            } catch (OperationApplicationException e) {
                throw new IllegalStateException(e);
            }


        } catch (NumberFormatException e) {
            throw e;
        }


    }

    /**
     * Rebuilds the visible list from the current search text. It searches allContacts, every
     * stored contact, so a shorter query finds again what a longer one left out. An empty query,
     * or a query with no matches, falls back to every stored contact with the index bar shown. A
     * non-empty result hides the index bar and turns showingAll off.
     */
    private void filterContacts(String s) {

        // A failure anywhere in the search is logged with its message and the screen keeps
        // whatever the last load showed.
        try {

            // A new list each time: a load still running keeps the one it was given.
            searchResults = new ArrayList<>();
            if (s.length() > 0) {

                // Matching is a case-insensitive substring test on the trimmed name, while the
                // query itself is not trimmed. Example: "an" over Ann, Bob and Dan keeps Ann and
                // Dan, while "an " with a trailing space keeps neither.
                for (int i = 0; i < allContacts.size(); i++) {
                    String name = allContacts.get(i).getName().trim();
                    if (name.toLowerCase().contains(s.toLowerCase())) {
                        searchResults.add(allContacts.get(i));
                    }
                    // Names of a single letter A to Z are taken back out here, as header rows
                    // were when the search ran over the sectioned list, so a real contact whose
                    // trimmed name is a single letter is dropped.
                    if (name.toLowerCase().equals("a") || name.toLowerCase().equals("b")
                            || name.toLowerCase().equals("c") || name.toLowerCase().equals("d")
                            || name.toLowerCase().equals("e") || name.toLowerCase().equals("f")
                            || name.toLowerCase().equals("g") || name.toLowerCase().equals("h")
                            || name.toLowerCase().equals("i") || name.toLowerCase().equals("j")
                            || name.toLowerCase().equals("k") || name.toLowerCase().equals("l")
                            || name.toLowerCase().equals("m") || name.toLowerCase().equals("n")
                            || name.toLowerCase().equals("o") || name.toLowerCase().equals("p")
                            || name.toLowerCase().equals("q") || name.toLowerCase().equals("r")
                            || name.toLowerCase().equals("s") || name.toLowerCase().equals("t")
                            || name.toLowerCase().equals("u") || name.toLowerCase().equals("v")
                            || name.toLowerCase().equals("w") || name.toLowerCase().equals("x")
                            || name.toLowerCase().equals("y") || name.toLowerCase().equals("z")) {

                        searchResults.remove(allContacts.get(i));

                    }

                }

            } else {
                // For an empty query searchResults stays empty, so the size check below takes the
                // full-list branch.
                searchResults.clear();
            }

            // Logged at error level on every keystroke, with the match count as the message.
            Log.e("Search data size: ", Integer.toString(searchResults.size()));

            if (searchResults.size() > 0) {

                try {

                    // Marks the search state that the row menu and the secure dialog read.
                    showingAll = false;
                    // Redraws the current adapter over the lists it already holds. The matches
                    // appear only once setupListView builds a fresh adapter after the load.
                    contactsAdapter.notifyDataSetChanged();
                    // The index bar is hidden for search results, so only the full list offers
                    // letter jumps.
                    listView.setIndexBarVisibility(false);
                    // Aliases searchResults rather than copying it. The task sorts its own copy,
                    // so searchResults stays in the order it was found.
                    displayedContacts = searchResults;
                    // New lists are assigned before the task is made, because the task captures
                    // these fields when it is constructed. onPostExecute then compares its lists
                    // with the fields to detect a newer load.
                    sectionIndices = new ArrayList<>();
                    sectionedContacts = new ArrayList<>();
                    new LoadContactsTask().execute(displayedContacts);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {

                try {
                    // Same reload as above, but over allContacts with the index bar back.
                    showingAll = true;
                    contactsAdapter.notifyDataSetChanged();
                    listView.setIndexBarVisibility(true);
                    displayedContacts = allContacts;
                    sectionIndices = new ArrayList<>();
                    sectionedContacts = new ArrayList<>();
                    new LoadContactsTask().execute(displayedContacts);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            Log.e("SearchData ", e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the list's adapter, pinned header, index bar and preview over the current
     * sectionedContacts and sectionIndices. It runs from onPostExecute after each load that is
     * still current, so each call makes new views and listeners over the newest lists. It must run
     * only after the load has filled those lists, since the adapter and index bar keep the list
     * objects they are given. Any failure is logged and leaves the list with whatever adapter it
     * had.
     */
    private void setupListView() {

        try {

            contactsAdapter = new SecuredContactsAdapter(this, sectionedContacts, sectionIndices);
            listView.setAdapter(contactsAdapter);

            // Pinned Header section
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // Inflated with the list as parent for layout params but not attached to it.
            // setPinnedHeaderView receives the detached view.
            listView.setPinnedHeaderView(inflater.inflate(R.layout.heroic_lord_section_row_view, listView, false));

            //IndexBarView section
            IndexBarViewSC mIndexBarView = (IndexBarViewSC) inflater.inflate(R.layout.heroic_lord_index_bar_view_sc, listView, false);
            // The index bar gets the same two lists as the adapter, so its letters follow the same
            // header positions.
            mIndexBarView.setData(listView, sectionedContacts, sectionIndices);
            listView.setIndexBarView(mIndexBarView);

            //Register previewView
            listView.setPreviewView(inflater.inflate(R.layout.heroic_lord_preview_view, listView, false));

            // The adapter must implement OnScrollListener to be passed here. It receives the
            // list's scroll events.
            listView.setOnScrollListener(contactsAdapter);
            // A new listener per load. It reads sectionedContacts at tap time, not the lists of
            // the load that made it.
            listView.setOnItemClickListener(new ContactItemClickListener());

            // Set again after every load. Each assignment replaces the previous listener on the
            // shared static button.
            insecureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setAnimation(buttonPushAnimation);
                    showSecureDialog();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Decodes an image file at a power-of-two reduction that keeps both sides at least 340 pixels
     * after the last halving. A bounds-only pass reads the size, the loop doubles scale while one
     * more halving would keep both sides at or above 340, and a second pass decodes with that
     * inSampleSize. Example: 1600 by 1200 gives scale 2, since the next halving would give 400 by
     * 300, so about 800 by 600 is decoded. 4000 by 3000 gives scale 8 and about 500 by 375.
     */
    public Bitmap decodeSampledBitmap(File file) {

        Bitmap result;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            int scale = 1;
            // With inJustDecodeBounds set, decodeStream fills only outWidth and outHeight and
            // returns no bitmap.
            options.inJustDecodeBounds = true;
            // Each pass opens its own stream, since decodeStream consumes the one it reads.
            // try-with-resources closes both streams.
            try (FileInputStream in = new FileInputStream(file)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            // A file that is not an image leaves the bounds at -1, so the loop never runs and the
            // second decode returns null.
            while (options.outWidth / scale / 2 >= 340 && options.outHeight / scale / 2 >= 340)
                scale *= 2;

            final BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
            // A fresh Options object, so inJustDecodeBounds is off and a real bitmap comes back.
            sampleOptions.inSampleSize = scale;
            try (FileInputStream in = new FileInputStream(file)) {
                result = BitmapFactory.decodeStream(in, null, sampleOptions);
            }
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Passes the display name, not the id, to ContactDatabase.deleteContact. Every caller runs it
     * only after insertContact has returned.
     */
    public void hideContact(String name) {

        contactDatabase.deleteContact(name);

    }

    /**
     * Opens an SMS compose screen addressed to num with an empty body. The intent is typed
     * vnd.android-dir/mms-sms and carries the number and body as "address" and "sms_body" extras.
     * If no app takes the intent, startActivity throws, and the catch shows a failure toast
     * instead.
     */
    public void sendSms(String num) {


        try {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.putExtra("sms_body", "");
            sendIntent.putExtra("address", num);
            sendIntent.setType("vnd.android-dir/mms-sms");
            startActivity(sendIntent);
        } catch (Exception e) {
            ToastHelper.showToast(this, "SMS failed, please try again later!");
            e.printStackTrace();
        }


    }

    /**
     * Back shows the interstitial first and finishes only in its callback. super.onBackPressed is
     * not called, so the default back handling does not run.
     */
    @Override
    public void onBackPressed() {

        showInterstitialThen(new DoneCallback() {
            @Override
            public void onDone() {
                finish();
            }
        });

    }

    /**
     * Builds the screen and starts the first load. Views are looked up before anything reads them,
     * the store is opened before getAllContacts, and the lists are set before the task captures
     * them. Any exception in this block is only logged, so a missing view or font stops setup at
     * that point and leaves the screen partly wired.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {

            setContentView(R.layout.heroic_lord_activity_secured_contacts);

            buttonPushAnimation = AnimationUtils.loadAnimation(this, R.anim.button_push);

            searchView = (EditText) findViewById(R.id.search_view);
            loadingView = (ProgressBar) findViewById(R.id.loading_view);
            listView = (PinnedHeaderListViewSC) findViewById(R.id.list_view);
            emptyView = (TextView) findViewById(R.id.empty_view);
            // createFromAsset throws if the font is missing from assets, and the catch below turns
            // that into a log line.
            emptyView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
            contentLayout = (RelativeLayout) findViewById(R.id.relLayout5);

            insecureButton = (Button) findViewById(R.id.button_insecure);
            addContactButton = (Button) findViewById(R.id.button_addContact);

            // Opening the add screen also finishes this one, so the list is not left underneath. A
            // new instance reads the store again in onCreate.
            addContactButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(buttonPushAnimation);
                    launchedAddContact = false;
                    launchActivity(new Intent(Heroic_lord_SecuredContactsActivity.this, Heroic_lord_AddSecureContactActivity.class));
                    finish();
                }
            });

            // Opened with this activity as context. hideContact needs it to be set before any
            // move.
            contactDatabase = new ContactDatabase(this);

            // allContacts is the unfiltered list. displayedContacts starts as the same list
            // object; the load sorts a copy of it.
            allContacts = contactDatabase.getAllContacts();
            displayedContacts = allContacts;
            sectionIndices = new ArrayList<>();
            sectionedContacts = new ArrayList<>();

            // The first load. Its onPostExecute builds the adapter, so the list has no adapter
            // until then.
            new LoadContactsTask().execute(displayedContacts);

            // Registered after the first load starts. Every change to the text, including
            // setText("") after a move, reruns the search.
            searchView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // onTextChanged fires once per edit, so typing "ann" runs three searches and
                    // three loads. A load that finishes after a newer one was started leaves the
                    // screen alone.
                    filterContacts(String.valueOf(charSequence));
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Records this instance in the static currentActivity each time it comes to the front.
     * super.onResume runs first inside the try.
     */
    @Override
    public void onResume() {

        try {
            super.onResume();
            currentActivity = this;

        } catch (Exception e) {
            e.toString();
        }

    }

    /**
     * Asks for confirmation, then moves every row of sectionedContacts whose isHidden() is true
     * into the system contacts and deletes it from the app store, one insertContact and
     * hideContact pair per contact. A contact whose insert throws is logged and kept in the store,
     * and the loop goes on to the next. After the loop, onBackPressed shows the interstitial and
     * finishes the screen, so the list is not reloaded here.
     */
    public void showSecureDialog() {

        final Dialog dialogSecure = new Dialog(this);
        // Transparent window background so only the custom layout's own shape shows. The no-title
        // feature must be requested before setContentView.
        dialogSecure.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogSecure.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSecure.setContentView(R.layout.heroic_lord_dialog_secure);

        final Button button_yes = (Button) dialogSecure.findViewById(R.id.button_yes);
        button_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Dismissed first. The inserts below then run on the UI thread, one batch per
                // contact.
                dialogSecure.dismiss();

                // Stays 0, so each join starts at the contact's first entry.
                int mPosition = 0;

                if (showingAll) {

                    String mName;
                    String mID;
                    String path;

                    // sectionedContacts also holds the header rows. Any row takes part only if its
                    // isHidden() returns true.
                    for (int i = 0; i < sectionedContacts.size(); i++) {

                        HiddenContact item = sectionedContacts.get(i);
                        if (item.isHidden()) {

                            int mPhoneNumberCount = item.entries.size();
                            mID = item.getId();
                            mName = item.getName();
                            path = item.getPicture();

                            // The bundled default icon becomes null, so insertContact writes no
                            // photo row for it. getPicture must not be null here, since equals is
                            // called on it.
                            if (path.equals("android.resource://nordanix.hidephonenumber.hidecontacts/drawable/ic_contact")) {
                                path = null;
                            }

                            String mPhoneNumber = null;
                            String mPhoneNumberType = null;

                            // Example: entries (555-1, "2") and (555-2, "3") give "555-1,555-2"
                            // and "2,3". With no entries both stay null, insertContact throws on
                            // split, and the catch keeps the contact in the store.
                            if (mPhoneNumberCount == 1) {

                                mPhoneNumber = item.entries.get(mPosition).number;
                                mPhoneNumberType = item.entries.get(mPosition).type;

                            } else if (mPhoneNumberCount > 1) {

                                mPhoneNumber = item.entries.get(mPosition).number;
                                mPhoneNumberType = item.entries.get(mPosition).type;

                                for (int j = mPosition + 1; j < mPhoneNumberCount; j++) {

                                    String phoneNumber = item.entries.get(j).number;
                                    String phoneNumberType = item.entries.get(j).type;

                                    mPhoneNumber += ("," + phoneNumber);
                                    mPhoneNumberType += ("," + phoneNumberType);

                                }

                            }

                            // The app-store entry is removed only after insertContact returns.
                            // insertContact throws when the batch fails, so the entry then stays.
                            try {

                                insertContact(mName, mPhoneNumber, mPhoneNumberType, path);
                                hideContact(mName);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }

                } else if (showingAll) {

                    return;

                } else {

                    // Same pass as above, run over the search matches' sectioned rows.
                    String mName;
                    String mID;
                    String path;

                    for (int i = 0; i < sectionedContacts.size(); i++) {

                        HiddenContact item = sectionedContacts.get(i);
                        if (item.isHidden()) {

                            int mPhoneNumberCount = item.entries.size();
                            mID = item.getId();
                            mName = item.getName();
                            path = item.getPicture();

                            if (path.equals("android.resource://nordanix.hidephonenumber.hidecontacts/drawable/ic_contact")) {
                                path = null;
                            }

                            String mPhoneNumber = null;
                            String mPhoneNumberType = null;

                            if (mPhoneNumberCount == 1) {

                                mPhoneNumber = item.entries.get(mPosition).number;
                                mPhoneNumberType = item.entries.get(mPosition).type;

                            } else if (mPhoneNumberCount > 1) {

                                mPhoneNumber = item.entries.get(mPosition).number;
                                mPhoneNumberType = item.entries.get(mPosition).type;

                                for (int j = mPosition + 1; j < mPhoneNumberCount; j++) {

                                    String phoneNumber = item.entries.get(j).number;
                                    String phoneNumberType = item.entries.get(j).type;

                                    mPhoneNumber += ("," + phoneNumber);
                                    mPhoneNumberType += ("," + phoneNumberType);

                                }

                            }

                            try {

                                insertContact(mName, mPhoneNumber, mPhoneNumberType, path);
                                hideContact(mName);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }

                }

                // Leaves through the interstitial. The moved contacts are not taken out of the
                // lists on screen first.
                onBackPressed();

            }
        });

        final Button button_no = (Button) dialogSecure.findViewById(R.id.button_no);
        button_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // No leaves the store, the lists and the screen unchanged.
                dialogSecure.dismiss();

            }
        });

        dialogSecure.show();

    }

    /**
     * Orders contacts by their names, ignoring case, so "bob" and "Bea" share the B section.
     */
    public class ContactNameComparator implements Comparator<HiddenContact> {
        @Override
        public int compare(HiddenContact lhs, HiddenContact rhs) {
            // Empty names sort before all others, since compareToIgnoreCase puts "" first.
            return lhs.getName().compareToIgnoreCase(rhs.getName());
        }
    }

    /**
     * Turns displayedContacts into the sectioned list. A header row is added before the first
     * contact of each initial, and the position of that header goes into sectionIndices. Example:
     * Ann, Amy, Bob sorts to Amy, Ann, Bob and gives [A, Amy, Ann, B, Bob] with indices [0, 3].
     * The task sorts a copy of the list it is given and fills the lists that were current when it
     * was made, so the UI thread's search never shares a list with it.
     */
    private class LoadContactsTask extends AsyncTask<ArrayList<HiddenContact>, Void, Void> {
        /**
         * Captured when the task is constructed, so callers must assign the new lists to the
         * fields before calling new LoadContactsTask().
         */
        private final ArrayList<HiddenContact> sectioned = sectionedContacts;
        private final ArrayList<Integer> indices = sectionIndices;

        @Override
        public void onPreExecute() {
            // Runs on the UI thread before doInBackground. It hides the list and the empty text
            // and shows the spinner.
            showLoadingViews(listView, loadingView, emptyView);
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(ArrayList<HiddenContact>... arrayLists) {

            // Clears the captured lists so a reused pair would not keep old rows. The lists are
            // not touched on the UI thread while this runs.
            sectioned.clear();
            indices.clear();

            // Copy first, so the sort never reorders allContacts or searchResults, which the UI
            // thread reads during searches.
            ArrayList<HiddenContact> contacts = new ArrayList<>(arrayLists[0]);

            if (contacts.size() > 0) {

                // The case-insensitive sort keeps names with the same initial together whatever
                // their case.
                Collections.sort(contacts, new ContactNameComparator());

                // Starts empty, so the first contact always opens a section.
                String preLetter = "";
                for (HiddenContact item : contacts) {

                    // Each name needs at least one character, since substring(0, 1) throws on an
                    // empty one. The letter is uppercased with the default locale, so "amy" and
                    // "Ann" both yield "A", and a name starting with a digit gets that digit as
                    // its header.
                    String letter = item.getName().substring(0, 1).toUpperCase(Locale.getDefault());
                    // A header row is a HiddenContact with the letter as its name, an empty id and
                    // picture, and one empty entry. It is built for every contact but added only
                    // when the letter changes.
                    HiddenContact sectionItem = new HiddenContact();
                    sectionItem.setId("");
                    sectionItem.setName(letter);
                    sectionItem.setPicture("");
                    sectionItem.addEntry("", "");

                    // Compared without case against the previous letter, so a lowercase and an
                    // uppercase initial share one section.
                    if (preLetter.equalsIgnoreCase(letter)) {
                        sectioned.add(item);
                    } else {
                        sectioned.add(sectionItem);
                        sectioned.add(item);
                        // Records where the header landed in sectioned. In the example from the
                        // class comment the headers land at 0 and 3.
                        indices.add(sectioned.indexOf(sectionItem));
                        preLetter = letter;
                    }

                }

            }
            // The results are in the captured lists, so the task returns nothing.
            return null;

        }

        @Override
        public void onPostExecute(Void v) {

            // A cancelled load leaves the loading view on screen, and a load that a newer one
            // replaced leaves the screen to it.
            if (!isCancelled() && sectioned == sectionedContacts) {
                // An empty result means the given list had no contacts, so the empty text is shown
                // in place of the list.
                if (sectionedContacts.size() <= 0) {
                    showEmptyViews(listView, loadingView, emptyView);
                } else {
                    setupListView();
                    showContentViews(listView, loadingView, emptyView);
                }
            }
            super.onPostExecute(v);

        }

        /**
         * After each of these three helpers exactly one of list, spinner and empty text is
         * visible.
         */
        private void showContentViews(View contentView, View loadingView, View emptyView) {
            contentView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }

        private void showLoadingViews(View contentView, View loadingView, View emptyView) {
            contentView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        private void showEmptyViews(View contentView, View loadingView, View emptyView) {
            contentView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Opens a three-item menu for the tapped row: call, text, or move the contact back to the
     * system contacts. Call and text use the only number directly or, when there are several, open
     * a second list of the numbers to pick from. The two branches on showingAll differ in their
     * labels and in how the move cleans up. The full-list branch removes the row from
     * displayedContacts and reloads. The search branch also removes every stored contact with that
     * name from allContacts and clears the search box before reloading.
     */
    class ContactItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Covers only building and showing the menu. The listeners attached below run later,
            // outside this try.
            try {

                String[] items;
                Dialog sdialog;

                if (showingAll) {

                    // position is used directly as the index into sectionedContacts, header rows
                    // included.
                    selectedPosition = position;
                    // Labels are matched by position in the switch below: 0 calls, 1 texts, 2
                    // moves.
                    items = new String[]{"Call", "SMS", "Insecure Heroic_lord_Contact"};
                    sdialog = new Dialog(Heroic_lord_SecuredContactsActivity.this);
                    sdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    sdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    sdialog.setContentView(R.layout.heroic_lord_custom_dialog_c);

                    final ListView dialogueList = (ListView) sdialog.findViewById(R.id.dialogueList);
                    ArrayAdapter adapter = new ArrayAdapter<String>(Heroic_lord_SecuredContactsActivity.this, R.layout.heroic_lord_row_view_c, items);
                    dialogueList.setAdapter(adapter);
                    final Dialog finalSdialog = sdialog;
                    dialogueList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            Dialog sendialog;
                            // Read when a menu item is tapped, not when the menu opened, so it
                            // uses the sectionedContacts current at that moment.
                            int mPhoneNumberCount = sectionedContacts.get(selectedPosition).entries.size();
                            String[] dialogueItems = new String[mPhoneNumberCount];

                            switch (position) {

                                case 0:
                                    //Call Option
                                    if (mPhoneNumberCount == 1) {
                                        // One number, so it is dialed with no picker.
                                        callNumber(sectionedContacts.get(selectedPosition).entries.get(0).number.toString());
                                    } else if (mPhoneNumberCount > 1) {

                                        // Several numbers are listed in entry order for the user
                                        // to pick one.
                                        for (int j = 0; j < mPhoneNumberCount; j++) {
                                            dialogueItems[j] = sectionedContacts.get(selectedPosition).entries.get(j).number.toString();
                                        }

                                        // Built the same way as the menu dialog, with the same
                                        // layout and row view.
                                        sendialog = new Dialog(Heroic_lord_SecuredContactsActivity.this);
                                        sendialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        sendialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        sendialog.setContentView(R.layout.heroic_lord_custom_dialog_c);

                                        final ListView sdialogueList = (ListView) sendialog.findViewById(R.id.dialogueList);
                                        ArrayAdapter adapter = new ArrayAdapter<String>(Heroic_lord_SecuredContactsActivity.this, R.layout.heroic_lord_row_view_c, dialogueItems);
                                        sdialogueList.setAdapter(adapter);
                                        final Dialog finalSendialog = sendialog;
                                        sdialogueList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                            // Entry count taken when the picker is built. The
                                            // lookup below reads entries from sectionedContacts at
                                            // the time of the tap.
                                            int k = sectionedContacts.get(selectedPosition).entries.size();

                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                                // The picked string is matched back to an entry by
                                                // value. With duplicate numbers the first equal
                                                // entry is used, which dials the same number anyway.
                                                String selectedNumber = dialogueItems[position];

                                                for (int i = 0; i < k; i++) {
                                                    String number = sectionedContacts.get(selectedPosition).entries.get(i).number.toString();
                                                    if (selectedNumber.equals(number)) {
                                                        callNumber(number);
                                                        break;
                                                    }
                                                }
                                                // The picker closes whether or not a matching entry
                                                // was found.
                                                finalSendialog.dismiss();

                                            }
                                        });
                                        sendialog.show();

                                    }
                                    break;

                                case 1:
                                    //Sms Option
                                    if (mPhoneNumberCount <= 1) {
                                        sendSms(sectionedContacts.get(selectedPosition).entries.get(0).number.toString());
                                    } else if (mPhoneNumberCount > 1) {

                                        for (int j = 0; j < mPhoneNumberCount; j++) {
                                            dialogueItems[j] = sectionedContacts.get(selectedPosition).entries.get(j).number.toString();
                                        }

                                        sendialog = new Dialog(Heroic_lord_SecuredContactsActivity.this);
                                        sendialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        sendialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        sendialog.setContentView(R.layout.heroic_lord_custom_dialog_c);

                                        final ListView sdialogueList = (ListView) sendialog.findViewById(R.id.dialogueList);
                                        ArrayAdapter adapter = new ArrayAdapter<String>(Heroic_lord_SecuredContactsActivity.this, R.layout.heroic_lord_row_view_c, dialogueItems);
                                        sdialogueList.setAdapter(adapter);
                                        final Dialog finalSendialog = sendialog;
                                        sdialogueList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                            int k = sectionedContacts.get(selectedPosition).entries.size();

                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                                // Matched back by value as in the call picker, then
                                                // handed to sendSms.
                                                String selectedNumber = dialogueItems[position];

                                                for (int i = 0; i < k; i++) {
                                                    String number = sectionedContacts.get(selectedPosition).entries.get(i).number.toString();
                                                    if (selectedNumber.equals(number)) {
                                                        sendSms(number);
                                                        break;
                                                    }
                                                }
                                                finalSendialog.dismiss();

                                            }
                                        });
                                        sendialog.show();

                                    }

                                    break;

                                case 2:
                                    //InSecure Option
                                    String mName;
                                    String mID;
                                    String path;

                                    // The name read here is the key hideContact later deletes by,
                                    // so it must match the name held in the store.
                                    mName = sectionedContacts.get(selectedPosition).name;
                                    mID = sectionedContacts.get(selectedPosition).id;
                                    path = sectionedContacts.get(selectedPosition).picture;

                                    // As in showSecureDialog, the default icon path is dropped so
                                    // that no photo row is written.
                                    if (path.equals("android.resource://nordanix.hidephonenumber.hidecontacts/drawable/ic_contact")) {
                                        path = null;
                                    }

                                    String mPhoneNumber = null;
                                    String mPhoneNumberType = null;

                                    // Joined into comma lists in entry order, the form
                                    // insertContact splits again.
                                    if (mPhoneNumberCount == 1) {

                                        mPhoneNumber = sectionedContacts.get(selectedPosition).entries.get(0).number;
                                        mPhoneNumberType = sectionedContacts.get(selectedPosition).entries.get(0).type;

                                    } else if (mPhoneNumberCount > 1) {

                                        mPhoneNumber = sectionedContacts.get(selectedPosition).entries.get(0).number;
                                        mPhoneNumberType = sectionedContacts.get(selectedPosition).entries.get(0).type;

                                        for (int j = 1; j < mPhoneNumberCount; j++) {

                                            String phoneNumber = sectionedContacts.get(selectedPosition).entries.get(j).number;
                                            String phoneNumberType = sectionedContacts.get(selectedPosition).entries.get(j).type;

                                            mPhoneNumber += ("," + phoneNumber);
                                            mPhoneNumberType += ("," + phoneNumberType);

                                        }
                                    }

                                    try {

                                        // The steps run in order: provider insert, store delete,
                                        // then removal from the in-memory list. A throw at any
                                        // step skips the rest, including the reload.
                                        insertContact(mName, mPhoneNumber, mPhoneNumberType, path);
                                        hideContact(mName);
                                        // sectionedContacts holds the same objects as
                                        // displayedContacts, since the task copies the list but
                                        // not the contacts, so remove(Object) finds the row.
                                        displayedContacts.remove(sectionedContacts.get(selectedPosition));

                                        // Redraws the old adapter over its old lists. The new
                                        // adapter comes from the load below.
                                        contactsAdapter.notifyDataSetChanged();

                                        //Refresh the adapter
                                        displayedContacts = allContacts;
                                        // New lists before the task captures them. The reload runs
                                        // over allContacts.
                                        sectionIndices = new ArrayList<>();
                                        sectionedContacts = new ArrayList<>();
                                        new LoadContactsTask().execute(displayedContacts);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    break;
                            }

                            // Closes the menu after any choice. A number picker opened above stays
                            // up until its own tap.
                            finalSdialog.dismiss();

                        }

                    });

                    // Shown right away. The choice arrives later through the listener above.
                    sdialog.show();


                } else if (!showingAll) {

                    selectedPosition = position;
                    items = new String[]{"Call", "Sms", "InSecure it"};
                    sdialog = new Dialog(Heroic_lord_SecuredContactsActivity.this);
                    sdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    sdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    sdialog.setContentView(R.layout.heroic_lord_custom_dialog_c);

                    final ListView dialogueList = (ListView) sdialog.findViewById(R.id.dialogueList);
                    ArrayAdapter adapter = new ArrayAdapter<String>(Heroic_lord_SecuredContactsActivity.this, R.layout.heroic_lord_row_view_c, items);
                    dialogueList.setAdapter(adapter);
                    final Dialog finalSdialog = sdialog;
                    dialogueList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            Dialog sendialog = null;
                            // Read at tap time, as in the full-list menu, from the sectioned
                            // matches of the last load.
                            int mPhoneNumberCount = sectionedContacts.get(selectedPosition).entries.size();
                            String[] dialogueItems = new String[mPhoneNumberCount];

                            switch (position) {

                                case 0:
                                    //Call Option
                                    if (mPhoneNumberCount == 1) {
                                        callNumber(sectionedContacts.get(selectedPosition).entries.get(0).number.toString());
                                    } else if (mPhoneNumberCount > 1) {

                                        // The search matches' numbers, listed in entry order for
                                        // the picker.
                                        for (int j = 0; j < mPhoneNumberCount; j++) {
                                            dialogueItems[j] = sectionedContacts.get(selectedPosition).entries.get(j).number.toString();
                                        }

                                        sendialog = new Dialog(Heroic_lord_SecuredContactsActivity.this);
                                        sendialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        sendialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        sendialog.setContentView(R.layout.heroic_lord_custom_dialog_c);

                                        final ListView sdialogueList = (ListView) sendialog.findViewById(R.id.dialogueList);
                                        ArrayAdapter adapter = new ArrayAdapter<String>(Heroic_lord_SecuredContactsActivity.this, R.layout.heroic_lord_row_view_c, dialogueItems);
                                        sdialogueList.setAdapter(adapter);
                                        final Dialog finalSendialog = sendialog;
                                        sdialogueList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                            int k = sectionedContacts.get(selectedPosition).entries.size();

                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                                // The picked value is matched back to an entry
                                                // before calling callNumber.
                                                String selectedNumber = dialogueItems[position];

                                                for (int i = 0; i < k; i++) {
                                                    String number = sectionedContacts.get(selectedPosition).entries.get(i).number.toString();
                                                    if (selectedNumber.equals(number)) {
                                                        callNumber(number);
                                                        break;
                                                    }
                                                }
                                                finalSendialog.dismiss();

                                            }
                                        });
                                        sendialog.show();

                                    }
                                    break;

                                case 1:
                                    //Sms Option
                                    if (mPhoneNumberCount <= 1) {
                                        // A single number goes straight to sendSms, as in the
                                        // full-list menu.
                                        sendSms(sectionedContacts.get(selectedPosition).entries.get(0).number.toString());
                                    } else if (mPhoneNumberCount > 1) {

                                        for (int j = 0; j < mPhoneNumberCount; j++) {
                                            dialogueItems[j] = sectionedContacts.get(selectedPosition).entries.get(j).number.toString();
                                        }

                                        sendialog = new Dialog(Heroic_lord_SecuredContactsActivity.this);
                                        sendialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        sendialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        sendialog.setContentView(R.layout.heroic_lord_custom_dialog_c);

                                        final ListView sdialogueList = (ListView) sendialog.findViewById(R.id.dialogueList);
                                        ArrayAdapter adapter = new ArrayAdapter<String>(Heroic_lord_SecuredContactsActivity.this, R.layout.heroic_lord_row_view_c, dialogueItems);
                                        sdialogueList.setAdapter(adapter);
                                        final Dialog finalSendialog = sendialog;
                                        sdialogueList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                            int k = sectionedContacts.get(selectedPosition).entries.size();

                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                                String selectedNumber = dialogueItems[position];

                                                for (int i = 0; i < k; i++) {
                                                    String number = sectionedContacts.get(selectedPosition).entries.get(i).number.toString();
                                                    if (selectedNumber.equals(number)) {
                                                        sendSms(number);
                                                        break;
                                                    }
                                                }
                                                finalSendialog.dismiss();

                                            }
                                        });
                                        sendialog.show();

                                    }

                                    break;

                                case 2:
                                    //InSecure Option
                                    String mName;
                                    String mID;
                                    String path;

                                    // The name is read from the tapped search row. The lines below
                                    // delete by it from the store and from allContacts.
                                    mName = sectionedContacts.get(selectedPosition).name;
                                    mID = sectionedContacts.get(selectedPosition).id;
                                    path = sectionedContacts.get(selectedPosition).picture;

                                    // The default icon path becomes null here too, so no photo row
                                    // is written.
                                    if (path.equals("android.resource://nordanix.hidephonenumber.hidecontacts/drawable/ic_contact")) {
                                        path = null;
                                    }

                                    String mPhoneNumber = null;
                                    String mPhoneNumberType = null;

                                    if (mPhoneNumberCount == 1) {

                                        mPhoneNumber = sectionedContacts.get(selectedPosition).entries.get(0).number;
                                        mPhoneNumberType = sectionedContacts.get(selectedPosition).entries.get(0).type;

                                    } else if (mPhoneNumberCount > 1) {

                                        mPhoneNumber = sectionedContacts.get(selectedPosition).entries.get(0).number;
                                        mPhoneNumberType = sectionedContacts.get(selectedPosition).entries.get(0).type;

                                        for (int j = 1; j < mPhoneNumberCount; j++) {

                                            String phoneNumber = sectionedContacts.get(selectedPosition).entries.get(j).number;
                                            String phoneNumberType = sectionedContacts.get(selectedPosition).entries.get(j).type;

                                            mPhoneNumber += ("," + phoneNumber);
                                            mPhoneNumberType += ("," + phoneNumberType);

                                        }
                                    }

                                    try {

                                        // Same order as the full-list move: insert, store delete,
                                        // then the in-memory cleanup that follows.
                                        insertContact(mName, mPhoneNumber, mPhoneNumberType, path);
                                        hideContact(mName);
                                        // Here displayedContacts is the search matches. The row
                                        // also stays in allContacts until the loop below.
                                        displayedContacts.remove(sectionedContacts.get(selectedPosition));
                                        displayedContacts.remove(sectionedContacts.get(selectedPosition));

                                        // An empty name skips the loop. Otherwise every
                                        // allContacts entry whose name equals it exactly is
                                        // removed, so the reload no longer shows it.
                                        String sName = sectionedContacts.get(selectedPosition).getName();
                                        if (sName.length() > 0) {
                                            // Removing at i shifts the next element into slot i,
                                            // so i steps back to look at it too.
                                            for (int i = 0; i < allContacts.size(); i++) {
                                                if (sName.equals(allContacts.get(i).getName())) {
                                                    allContacts.remove(i);
                                                    i--;
                                                }
                                            }
                                        }

                                        // Clearing the box fires onTextChanged at once, which runs
                                        // filterContacts("") and starts a load of the full list.
                                        // The load started below replaces it, so that earlier
                                        // load's onPostExecute leaves the screen alone.
                                        searchView.setText("");

                                        // Redraws the old adapter. The refreshed rows come from
                                        // the load below.
                                        contactsAdapter.notifyDataSetChanged();

                                        //Refresh the adapter
                                        displayedContacts = allContacts;
                                        // displayedContacts now points at allContacts, which no
                                        // longer has the moved name.
                                        sectionIndices = new ArrayList<>();
                                        sectionedContacts = new ArrayList<>();
                                        // This is the load whose lists are current at the end, so
                                        // its onPostExecute rebuilds the screen.
                                        new LoadContactsTask().execute(displayedContacts);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    break;
                            }

                            // Closes the search menu after any choice, as the full-list branch
                            // does.
                            finalSdialog.dismiss();

                        }

                    });

                    sdialog.show();

                }

                // Runs as soon as a menu is shown, before any choice is made. From then on
                // showingAll reads true even while search results stay listed, until the next
                // search sets it again.
                showingAll = true;

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

}
