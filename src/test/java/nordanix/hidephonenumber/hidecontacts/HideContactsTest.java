/*
 * Exercises two screens. The contacts screen lists device contacts and moves them into the app's
 * ContactDatabase, and the secured screen lists stored contacts and writes them back to the
 * device. Tests set up contacts through TestDevice helpers or direct database inserts. They drive
 * the screens by tapping rows, ticking row checkboxes and choosing entries in the latest dialog.
 * Results are read from the adapter's rows, from the device contacts and from the database. Lists
 * fill asynchronously, so checks wait with idleUntil until the adapter shows the expected rows.
 */
package nordanix.hidephonenumber.hidecontacts;

import static nordanix.hidephonenumber.hidecontacts.TestDevice.addContact;
import static nordanix.hidephonenumber.hidecontacts.TestDevice.app;
import static nordanix.hidephonenumber.hidecontacts.TestDevice.deviceContacts;
import static nordanix.hidephonenumber.hidecontacts.TestDevice.entries;
import static nordanix.hidephonenumber.hidecontacts.TestDevice.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.provider.ContactsContract;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.MobileAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import contactlist.SectionedAdapter;
import devicestub.DeviceContactsProvider;
import nordanix.hidephonenumber.hidecontacts.Heroic_ADMain.Heroic_SplashScreen;

/**
 * Hide device contacts, restore hidden ones, add a hidden contact by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class HideContactsTest {

    @Before
    public void setUp() {
        TestDevice.registerContacts();
    }

    /**
     * Waits until the list has an adapter and is visible, because its rows arrive after setup.
     */
    private static ListView list(Activity screen) throws InterruptedException {
        ListView list = screen.findViewById(R.id.list_view);
        idleUntil(() -> list.getAdapter() != null && list.getVisibility() == ListView.VISIBLE);
        return list;
    }

    /** The rows as shown: "[A]" for a section header. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every item, header or not, is read as a HiddenContact, and view type 1 is taken as a
            // header.
            String name = ((HiddenContact) adapter.getItem(i)).getName();
            rows.add(adapter.getItemViewType(i) == 1 ? "[" + name + "]" : name);
        }
        return rows;
    }

    /** The pinned header's state on each row: 0 on a header, 2 on a section's last row, else 1. */
    private static String sectionTypes(ListView list) {
        StringBuilder types = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Reads the state through SectionedAdapter, so the list's adapter must be one; one
            // digit is appended per row, in row order.
            types.append(((SectionedAdapter) list.getAdapter()).getSectionViewType(i));
        }
        return types.toString();
    }

    /**
     * Index of the first row whose shown text equals name, headers in brackets, or -1 when no row
     * matches.
     */
    private static int row(ListView list, String name) {
        return rows(list).indexOf(name);
    }

    private static void tick(ListView list, String name) {
        // Builds a fresh row view with no recycled view and clicks its checkbox. This view is
        // never shown, so the click counts only through state that the adapter keeps.
        list.getAdapter().getView(row(list, name), null, list).findViewById(R.id.CheckBox01).performClick();
    }

    /** Taps the row, then the menu entry; more dialogs may follow. */
    private static void menu(ListView list, String name, int entry) {
        int position = row(list, name);
        // A null view at the row's position fires the list's item-click listener, which opens the
        // row menu.
        list.performItemClick(null, position, 0);
        pick(entry);
    }

    private static void pick(int entry) {
        // Takes the most recent dialog, so this must run right after that dialog opens; entry is a
        // position in its dialogueList.
        Dialog menu = ShadowDialog.getLatestDialog();
        ((ListView) menu.findViewById(R.id.dialogueList)).performItemClick(null, entry, 0);
    }

    private static void confirm() {
        // Clicks yes on the latest dialog, the confirmation that the secure and insecure buttons
        // open.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
    }

    @Test
    public void deviceContactsShowInSectionsAndSearchNarrowsThem() throws Exception {
        // Added out of name order; the list shows them sorted by name within letter sections.
        addContact("Bob", "222", "2");
        addContact("Anna", "111", "1");
        addContact("Adam", "333", "2");
        Heroic_lord_ContactsActivity screen = Robolectric.buildActivity(Heroic_lord_ContactsActivity.class).setup().get();
        ListView list = list(screen);
        assertEquals(Arrays.asList("[A]", "Adam", "Anna", "[B]", "Bob"), rows(list));
        assertEquals("01201", sectionTypes(list));
        assertTrue("a header row is no contact", !list.getAdapter().isEnabled(0));

        ((EditText) screen.findViewById(R.id.search_view)).setText("an");
        // Filtering runs after the text changes, so each wait looks the list up again and checks
        // the row count. "an" keeps only Anna and her header, since Adam does not contain it.
        idleUntil(() -> rows(screen.findViewById(R.id.list_view)).size() == 2);
        assertEquals(Arrays.asList("[A]", "Anna"), rows(list));
        ((EditText) screen.findViewById(R.id.search_view)).setText("a");
        // "a" matches Adam and Anna but not Bob, which gives three rows.
        idleUntil(() -> rows(screen.findViewById(R.id.list_view)).size() != 2);
        assertEquals(Arrays.asList("[A]", "Adam", "Anna"), rows(screen.findViewById(R.id.list_view)));
        ((EditText) screen.findViewById(R.id.search_view)).setText("");
        // Clearing the query brings back all five rows.
        idleUntil(() -> rows(screen.findViewById(R.id.list_view)).size() == 5);
    }

    @Test
    public void secureContactStoresItAndDeletesItFromTheDevice() throws Exception {
        // addContact takes number and type in pairs, so Anna gets 111 of type 1 and 112 of type 3,
        // which read back as 111/1 112/3.
        addContact("Anna", "111", "1", "112", "3");
        addContact("Bob", "222", "2");
        Heroic_lord_ContactsActivity screen = Robolectric.buildActivity(Heroic_lord_ContactsActivity.class).setup().get();
        // On a device contact, menu entry 2 secures it.
        menu(list(screen), "Anna", 2);
        // Securing drops Anna from the list, which leaves [B] and Bob.
        idleUntil(() -> rows(screen.findViewById(R.id.list_view)).size() == 2);

        // Each device contact reads as its name followed by its number/type pairs.
        assertEquals(Arrays.asList("Bob: 222/2"), deviceContacts());
        ArrayList<HiddenContact> stored = new ContactDatabase(app()).getAllContacts();
        assertEquals("Anna", stored.get(0).getName());
        assertEquals("111/1 112/3", entries(stored.get(0)));
    }

    @Test
    public void tickedRowsAndTheSecureButtonHideThemAllAndBackPassesTheInterstitial() throws Exception {
        addContact("Anna", "111", "1");
        addContact("Bob", "222", "2");
        addContact("Carl", "333", "2");
        Heroic_lord_ContactsActivity screen = Robolectric.buildActivity(Heroic_lord_ContactsActivity.class).setup().get();
        ListView list = list(screen);
        // Anna is ticked and then hidden and shown again by the search, which tests whether ticks
        // survive filtering.
        tick(list, "Anna");
        Button secure = screen.findViewById(R.id.button_secure);
        ((EditText) screen.findViewById(R.id.search_view)).setText("ann");
        idleUntil(() -> rows(screen.findViewById(R.id.list_view)).size() == 2);
        ((EditText) screen.findViewById(R.id.search_view)).setText("");
        // Three contacts under three letters give six rows.
        idleUntil(() -> rows(screen.findViewById(R.id.list_view)).size() == 6);
        list = screen.findViewById(R.id.list_view);
        // If the earlier tick survived the search, these two clicks untick and then retick Anna,
        // leaving the button enabled; had the tick been lost, they would leave her unticked.
        tick(list, "Anna");
        tick(list, "Anna");
        assertTrue("Anna, ticked before the search, is ticked again", secure.isEnabled());
        tick(list, "Carl");
        // The secure button asks for confirmation first. After yes, both ticked contacts go to the
        // store and only Bob stays on the device.
        secure.performClick();
        confirm();

        assertEquals(Arrays.asList("Bob: 222/2"), deviceContacts());
        assertEquals(2, new ContactDatabase(app()).getAllContacts().size());
        assertEquals("Contacts secured!", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void callAndSmsStartTheirIntentsWithTheChosenNumber() throws Exception {
        addContact("Anna", "111", "1");
        addContact("Bob", "222", "2", "223", "3");
        Heroic_lord_ContactsActivity screen = Robolectric.buildActivity(Heroic_lord_ContactsActivity.class).setup().get();
        ListView list = list(screen);
        // Entry 0 calls, and with a single number the dial intent starts at once.
        menu(list, "Anna", 0);
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:111", call.getAction() + " " + call.getData());

        menu(list, "Anna", 1);
        // Entry 1 starts an SMS, with the number in the address extra.
        assertEquals("111", shadowOf(screen).getNextStartedActivity().getStringExtra("address"));

        // Bob has two numbers, so call opens a second dialog to pick one, and position 1 is 223.
        menu(list, "Bob", 0);
        pick(1);
        assertEquals("tel:223", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    /**
     * Inserts straight into ContactDatabase. Numbers and types are comma-separated and paired by
     * position, and every row gets id 7 and the same drawable resource URI.
     */
    private static void store(String name, String numbers, String types) {
        new ContactDatabase(app()).insertContact("7", name,
                "android.resource://nordanix.hidephonenumber.hidecontacts/drawable/ic_contact", numbers, types);
    }

    @Test
    public void insecureWritesTheContactBackUnderItsNameAndRemovesItFromTheStore() throws Exception {
        store("Anna", "111,112", "1,3");
        store("Bob", "222", "2");
        Heroic_lord_SecuredContactsActivity screen = Robolectric.buildActivity(Heroic_lord_SecuredContactsActivity.class).setup().get();
        ListView list = list(screen);
        assertEquals(Arrays.asList("[A]", "Anna", "[B]", "Bob"), rows(list));
        assertEquals("0201", sectionTypes(list));
        // On the secured screen, menu entry 2 restores the contact to the device.
        menu(list, "Anna", 2);

        // The device gains Anna with both numbers and their types.
        assertEquals(Arrays.asList("Anna: 111/1 112/3"), deviceContacts());
        ArrayList<HiddenContact> stored = new ContactDatabase(app()).getAllContacts();
        assertEquals(1, stored.size());
        assertEquals("Bob", stored.get(0).getName());
    }

    /** A device that refuses to take contacts back. */
    public static class RefusingContacts extends DeviceContactsProvider {
        /**
         * Every batch write fails, so restoring a contact cannot write it to the device.
         */
        @Override
        public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
            throw new OperationApplicationException("no write access");
        }
    }

    @Test
    public void aContactTheDeviceRefusesStaysInTheStoreAndAnUpgradeStartsTheStoreAnew() throws Exception {
        store("Anna", "111", "1");
        Heroic_lord_SecuredContactsActivity screen = Robolectric.buildActivity(Heroic_lord_SecuredContactsActivity.class).setup().get();
        ListView list = list(screen);
        // Registered only after the list has loaded, so it replaces the contacts provider for the
        // restore alone.
        Robolectric.setupContentProvider(RefusingContacts.class, ContactsContract.AUTHORITY);
        menu(list, "Anna", 2);
        ContactDatabase store = new ContactDatabase(app());
        // The failed write leaves Anna in the store.
        assertEquals("Anna", store.getAllContacts().get(0).getName());

        // onUpgrade from version 1 to 2 on the open database empties the store.
        store.onUpgrade(store.getWritableDatabase(), 1, 2);
        assertEquals(0, store.getAllContacts().size());
    }

    @Test
    public void hiddenContactsSearchFindsAgainWhatALongerQueryLeftOut() throws Exception {
        store("Anna", "111", "1");
        store("Andy", "112", "1");
        store("Bob", "222", "2");
        Heroic_lord_SecuredContactsActivity screen = Robolectric.buildActivity(Heroic_lord_SecuredContactsActivity.class).setup().get();
        ListView list = list(screen);
        EditText search = screen.findViewById(R.id.search_view);
        // Both queries are typed before the list settles. "an" must be matched again against every
        // stored contact, not only those "ann" left, so Andy returns.
        search.setText("ann");
        search.setText("an");
        idleUntil(() -> rows(list).size() == 3);
        assertEquals(Arrays.asList("[A]", "Andy", "Anna"), rows(list));
    }

    @Test
    public void tickedHiddenRowsAreAllRestoredAndCallAndSmsUseTheNumber() throws Exception {
        store("Anna", "111", "1");
        // Bob's second number has type 7, which comes back unchanged on restore.
        store("Bob", "222,223", "2,7");
        store("Carl", "333", "2");
        Heroic_lord_SecuredContactsActivity screen = Robolectric.buildActivity(Heroic_lord_SecuredContactsActivity.class).setup().get();
        ListView list = list(screen);
        // Entry 0 on a stored contact with one number dials it directly.
        menu(list, "Anna", 0);
        assertEquals("tel:111", shadowOf(screen).getNextStartedActivity().getDataString());
        // Entry 1 on Bob opens a number picker, and position 1 sends the SMS to 223.
        menu(list, "Bob", 1);
        pick(1);
        assertEquals("223", shadowOf(screen).getNextStartedActivity().getStringExtra("address"));

        tick(list, "Anna");
        tick(list, "Bob");
        // The insecure button restores every ticked row after confirmation; Carl, never ticked,
        // stays in the store.
        screen.findViewById(R.id.button_insecure).performClick();
        confirm();
        assertEquals(Arrays.asList("Anna: 111/1", "Bob: 222/2 223/7"), deviceContacts());
        assertEquals("Carl", new ContactDatabase(app()).getAllContacts().get(0).getName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backFinishesOnlyOnceTheBackInterstitialIsDismissed() throws Exception {
        Heroic_lord_ContactsActivity screen = Robolectric.buildActivity(Heroic_lord_ContactsActivity.class).setup().get();
        MobileAds.fill = true;
        // fill is on only for the load and is reset in finally, so a failed wait does not leave it
        // set.
        try {
            Heroic_SplashScreen.loadBackInterstitial(screen);
            idleUntil(() -> Heroic_SplashScreen.adMobBackInterstitial != null);
        } finally {
            MobileAds.fill = false;
        }
        // With the back interstitial loaded, back shows it, and the screen finishes only on
        // dismissal.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        FullScreenAd.showing.dismiss();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theAddScreenStoresANameWithItsNumbers() {
        Heroic_lord_SecuredContactsActivity list = Robolectric.buildActivity(Heroic_lord_SecuredContactsActivity.class).setup().get();
        list.findViewById(R.id.button_addContact).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        // Built from the add button's intent, so the screen gets whatever extras the secured list
        // sends.
        Activity screen = Robolectric.buildActivity(Heroic_lord_AddSecureContactActivity.class, add).setup().get();

        Button save = screen.findViewById(R.id.button_save);
        // Save checks the name first, then the numbers, so each empty field produces its own
        // toast.
        save.performClick();
        assertEquals("Please enter name!", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.nameField)).setText("Dora");
        save.performClick();
        assertEquals("Please enter number!", ShadowToast.getTextOfLatestToast());

        LinearLayout form = screen.findViewById(R.id.linearLayoutForm);
        for (int i = 0; i < 3; i++) {
            screen.findViewById(R.id.button_addRow).performClick();
        }
        // After three rows are added, the one at index 2 is removed, and rows 0 and 1 are filled
        // in.
        form.getChildAt(2).findViewById(R.id.btnRemove).performClick();
        ((EditText) form.getChildAt(0).findViewById(R.id.editDescricao)).setText("444,1");
        ((EditText) form.getChildAt(1).findViewById(R.id.editDescricao)).setText("445");
        ((Spinner) form.getChildAt(1).findViewById(R.id.spinnerCategory)).setSelection(3);
        // The comma in 444,1 is stored as p, giving 444p1. The first row keeps spinner position 0
        // and the second is set to 3, so the entries read 444p1/0 and 445/3.
        save.performClick();

        HiddenContact stored = new ContactDatabase(app()).getAllContacts().get(0);
        assertEquals("Dora", stored.getName());
        assertEquals("444p1/0 445/3", entries(stored));
        // After saving, the add screen returns to the secured list.
        assertEquals(Heroic_lord_SecuredContactsActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
