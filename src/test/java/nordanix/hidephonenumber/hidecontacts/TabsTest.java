/*
 * Runs Heroic_lord_Main_Activity under Robolectric against the in-memory contacts provider, which
 * setUp seeds with four contacts. One contact has two numbers, and two names end in symbols
 * outside ASCII letters. Each test grants the contacts permissions or leaves them out, opens the
 * activity, and then waits through waitFor until a list reaches an exact row count before it
 * asserts. names() reads a list through its adapter, not through the views on screen. The tests
 * cover the sort order, the emoji tab, search, the side bar's letter jump, hiding a contact from
 * the dialog, pull-to-refresh and the case with no permission.
 */
package nordanix.hidephonenumber.hidecontacts;

import static nordanix.hidephonenumber.hidecontacts.TestDevice.addContact;
import static nordanix.hidephonenumber.hidecontacts.TestDevice.app;
import static nordanix.hidephonenumber.hidecontacts.TestDevice.deviceContacts;
import static nordanix.hidephonenumber.hidecontacts.TestDevice.entries;
import static nordanix.hidephonenumber.hidecontacts.TestDevice.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nordanix.hidephonenumber.hidecontacts.Heroic_lord_custom.Heroic_lord_Side_Bar;
import nordanix.hidephonenumber.hidecontacts.Heroic_lord_scanner.Heroic_lord_Main_Activity;

/**
 * The contacts and emoji tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    /**
     * Set only by open(), so a test must call open() before page(), names() or waitFor().
     */
    private Heroic_lord_Main_Activity activity;

    @Before
    public void setUp() throws Exception {
        // The provider has to be registered first, because addContact's applyBatch needs something
        // serving the contacts authority.
        TestDevice.registerContacts();
        // Numbers and types alternate, so this contact gets two phone rows, of type 2 and type 1.
        addContact("Bob", "222", "2", "0205550101", "1");
        // This name and the one two lines down are the only ones the emoji tab is expected to
        // list.
        addContact("Anna \uD83D\uDE00", "111", "2");
        addContact("Émile", "333", "2");
        addContact("Zoe \u2764", "444", "2");
    }

    /**
     * setup() takes the activity through create, start and resume. Tests that expect rows call
     * grant() before this.
     */
    private void open() {
        activity = Robolectric.buildActivity(Heroic_lord_Main_Activity.class).setup().get();
    }

    private void grant() {
        // Write is granted along with read because the dialog test removes a contact from the
        // device.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
    }

    private RecyclerView page(int id) {
        return activity.findViewById(id);
    }

    private static List<String> names(RecyclerView page) {
        List<String> names = new ArrayList<>();
        // A missing page or adapter gives an empty list rather than an error, so waitFor can poll
        // before the tab exists.
        if (page != null && page.getAdapter() != null) {
            for (int i = 0; i < page.getAdapter().getItemCount(); i++) {
                // Each position is bound into a fresh holder of view type 0, so rows scrolled out
                // of sight are read too.
                RecyclerView.ViewHolder row = page.getAdapter().createViewHolder(page, 0);
                page.getAdapter().bindViewHolder(row, i);
                names.add(((TextView) row.itemView.findViewById(android.R.id.text1)).getText().toString());
            }
        }
        return names;
    }

    private void waitFor(int page, int rows) throws InterruptedException {
        // Waits for an exact count, not a minimum, and fails after idleUntil's 10-second deadline.
        idleUntil(() -> names(page(page)).size() == rows);
    }

    @Test
    public void theTabsListAllContactsAndTheEmojiOnesAndTheSearchNarrowsThem() throws Exception {
        grant();
        open();
        waitFor(R.id.rv_contact, 4);
        // The accented name comes third. A plain String compare would put it last, because 'É'
        // (201) is greater than 'Z' (90), so the app's order is not by raw code point.
        assertEquals(Arrays.asList("Anna \uD83D\uDE00", "Bob", "Émile", "Zoe \u2764"), names(page(R.id.rv_contact)));
        waitFor(R.id.rv_emoji, 2);
        assertEquals(Arrays.asList("Anna \uD83D\uDE00", "Zoe \u2764"), names(page(R.id.rv_emoji)));

        ((EditText) activity.findViewById(R.id.search_text)).setText("zo");
        // The lowercase query "zo" matches the name that starts with a capital Z, so the search
        // ignores case and both tabs drop to one row.
        waitFor(R.id.rv_contact, 1);
        assertEquals(Arrays.asList("Zoe \u2764"), names(page(R.id.rv_contact)));
        waitFor(R.id.rv_emoji, 1);
    }

    private void touch(View view, float y, int action) {
        long now = SystemClock.uptimeMillis();
        // Each event is at x = 1 with no meta state, and only y changes between the calls.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, y, 0));
    }

    private static String visible(LinearLayoutManager rows, int position) {
        // Returns a string so that a failed assertion shows both the position and whether it was
        // on screen.
        boolean shown = rows.findFirstVisibleItemPosition() <= position && position <= rows.findLastVisibleItemPosition();
        return position + (shown ? " in sight" : " out of sight");
    }

    @Test
    public void aSideBarLetterScrollsToItsFirstContact() throws Exception {
        for (int i = 0; i < 30; i++) {
            // Thirty names that start with "Carl" sort between the second and the accented name.
            // That makes 34 rows and pushes the accented name to position 32, below the first
            // screen.
            addContact("Carl " + i, "5" + i, "2");
        }
        grant();
        open();
        waitFor(R.id.rv_contact, 34);
        RecyclerView page = page(R.id.rv_contact);
        assertEquals("32 out of sight", visible((LinearLayoutManager) page.getLayoutManager(), 32));
        Heroic_lord_Side_Bar sideBar = activity.findViewById(R.id.sidrbar);
        TextView letter = activity.findViewById(R.id.dialog);
        LinearLayoutManager rows = (LinearLayoutManager) page.getLayoutManager();
        // Treats the bar as 27 equal slots. 4.5 slots down is the middle of slot 4, read as E, and
        // 16.5 is slot 16, read as Q, counting A as slot 0.
        float letterHeight = sideBar.getHeight() / 27f;

        // Pressing on E should show the letter overlay and scroll position 32, the first row under
        // E, into view.
        touch(sideBar, letterHeight * 4.5f, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("E", letter.getText().toString());
        assertEquals(View.VISIBLE, letter.getVisibility());
        assertEquals("the first E row shows", "32 in sight", visible(rows, 32));
        // Kept so the move to a letter with no contact can be checked against it.
        int first = rows.findFirstVisibleItemPosition();

        touch(sideBar, letterHeight * 16.5f, MotionEvent.ACTION_MOVE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // No name starts with Q, so the move must leave the scroll position unchanged.
        assertEquals("Q has no contact: the list stays", first, rows.findFirstVisibleItemPosition());
        touch(sideBar, letterHeight * 16.5f, MotionEvent.ACTION_UP);
        // Lifting the finger hides the overlay as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, letter.getVisibility());
    }

    @Test
    public void theDialogHidesTheContactAndTheSearchReloadsTheList() throws Exception {
        grant();
        open();
        waitFor(R.id.rv_contact, 4);
        RecyclerView page = page(R.id.rv_contact);
        // Position 1 in the sorted list is the contact with two numbers. Its click opens the
        // dialog, and the positive button confirms hiding it.
        page.findViewHolderForAdapterPosition(1).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(R.id.rv_contact, 3);
        // get(0) takes the first stored contact, which is expected to be the one just hidden.
        HiddenContact bob = new ContactDatabase(app()).getAllContacts().get(0);
        assertEquals("Bob", bob.getName());
        assertEquals("every number with its own type", "222/2 0205550101/1", entries(bob));
        // deviceContacts sorts in SQLite's byte order, so here the accented name comes last,
        // unlike the app's list. The hidden contact is gone from the device.
        assertEquals(Arrays.asList("Anna \uD83D\uDE00: 111/2", "Zoe \u2764: 444/2", "Émile: 333/2"), deviceContacts());
    }

    @Test
    public void pullToRefreshReloadsTheDeviceContacts() throws Exception {
        grant();
        open();
        waitFor(R.id.rv_contact, 4);
        // Added after the first load, so the list stays at 4 rows until a refresh.
        addContact("Dora", "666", "2");
        SwipeRefreshLayout refresh = activity.findViewById(R.id.srl_contact);
        // setRefreshing only turns on the spinner and does not call the listener. The loops below
        // find the tab fragment that owns this layout and call its onRefresh directly.
        refresh.setRefreshing(true);
        for (androidx.fragment.app.Fragment home : activity.getSupportFragmentManager().getFragments()) {
            // Searches the child fragments of every top-level fragment, because the tabs are
            // nested one level down.
            for (androidx.fragment.app.Fragment tab : home.getChildFragmentManager().getFragments()) {
                if (tab.getView().findViewById(R.id.srl_contact) == refresh) {
                    ((SwipeRefreshLayout.OnRefreshListener) tab).onRefresh();
                }
            }
        }
        waitFor(R.id.rv_contact, 5);
        // The refresh must end by turning the spinner off again.
        assertEquals(false, refresh.isRefreshing());
    }

    @Test
    public void withoutTheContactsPermissionNothingIsLoaded() throws Exception {
        open();
        // No grant: after a second of looper time the list has no rows, and an absent adapter also
        // counts as 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, names(page(R.id.rv_contact)).size());
    }
}
