/*
 * Robolectric tests of the home screen Kollmee as seed user 1004. They cover the people list and
 * its order, the busy switch and busy-list polling, search, wallet figures, navigation, logout and
 * the gift alert. The helpers log in and wait for the list, read ids in display order, bind a row
 * for a given id, load a Person from the local store, and query the stub server over UDP the way
 * the app does. busyOnServer builds on udp to ask whether an id is on the server's busy list.
 */
package com.teltavik.rudra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.preference.PreferenceManager;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua2.Account;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen (Kollmee) of seed user 1004 (Rahul, male): people list, busy switch and poller, wallet, menus, gift alert. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final AppDriver driver = new AppDriver();

    /**
     * Robolectric gives each test a new Application but keeps the app's static singletons: set them as a new process on
     * a new phone has them (empty person store, pollers on this Application, no SIP account, no wallet reply yet).
     */
    private Kollmee home() {
        Kollmee home = driver.login("1004");
        assertNotNull(home);
        // The list fills from the network; waiting for 1001 makes sure it has loaded before any
        // assertion.
        assertTrue(driver.until(() -> ids(home).contains("1001"), 20000));
        return home;
    }

    /**
     * Ids in the current display order, which also reflects any search filter.
     */
    private static List<String> ids(Kollmee home) {
        List<String> ids = new ArrayList<>();
        home.KollmeeDataList.forEach(d -> ids.add(d.getKollmee_id()));
        return ids;
    }

    private View row(Kollmee home, String id) {
        int position = ids(home).indexOf(id);
        // Scrolling and running the loop bind the row's view holder before it is looked up.
        home.rvkollmee.scrollToPosition(position);
        driver.run(200);
        return home.rvkollmee.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Person person(String id) {
        return DatabaseHandler.getInstance(AppDriver.app()).getPerson(Integer.parseInt(id));
    }

    /** Asks the stub server on a UDP port, as the app does, from a port of its own. */
    private static String udp(int port, String text) throws Exception {
        // The socket binds a free local port, and the 3-second timeout turns a missing reply into
        // an exception rather than a hang.
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(3000);
            byte[] out = text.getBytes();
            socket.send(new DatagramPacket(out, out.length, InetAddress.getByName("udp.service.example"), port));
            DatagramPacket in = new DatagramPacket(new byte[2048], 2048);
            socket.receive(in);
            return new String(in.getData(), 0, in.getLength()).trim();
        }
    }

    private static boolean busyOnServer(String id) {
        try {
            // The reply to "0" is split on "#" keeping empty fields, and its second field lists
            // busy ids separated by "-"; for example, "a#1005-1007" yields 1005 and 1007.
            return Arrays.asList(udp(12729, "0").split("#", -1)[1].split("-")).contains(id);
        } catch (Exception e) {
            // Any network failure becomes an AssertionError, so the test fails at that point.
            throw new AssertionError(e);
        }
    }

    @Test
    public void homeListShowsThePeopleTheServerRecommends() {
        Kollmee home = home();
        List<String> ids = ids(home);
        assertTrue(ids.containsAll(List.of("1001", "1002", "1003", "1005", "17095")));
        // The user's own id and 1007 must not be listed, and no id may appear twice.
        assertFalse(ids.contains("1004"));
        assertFalse(ids.contains("1007"));
        assertEquals(ids.size(), new HashSet<>(ids).size());
        assertEquals("Mumbai", person("1001").get_city());
        assertTrue(AppDriver.texts(row(home, "1001")).containsAll(List.of("Priya", "Music and long talks", "Mumbai")));
    }

    @Test
    public void busyPeopleComeLastGreyedAndFollowTheBusyList() throws Exception {
        assertTrue(busyOnServer("1005"));
        Kollmee home = home();
        List<String> ids = ids(home);
        // Each adjacent pair must be ordered by dnd descending, so "1" comes before "0", and then
        // by score descending within equal dnd.
        for (int i = 1; i < ids.size(); i++) {
            Person a = person(ids.get(i - 1)), b = person(ids.get(i));
            assertTrue(a.get_dnd().compareTo(b.get_dnd()) > 0 || a.get_dnd().equals(b.get_dnd())
                    && Integer.parseInt(a.get_Score()) >= Integer.parseInt(b.get_Score()));
        }
        // A person on the server's busy list is stored locally with dnd "0".
        assertEquals("0", person("1005").get_dnd());
        assertEquals(Color.rgb(230, 230, 230), ((ColorDrawable) row(home, "1005").getBackground()).getColor());
        assertEquals(Color.WHITE, ((ColorDrawable) row(home, "1001").getBackground()).getColor());

        Person meera = person("1005");
        // The local dnd is forced to "1"; within 25 seconds the poller must set it back to "0"
        // from the server's busy list.
        meera.set_dnd("1");
        DatabaseHandler.getInstance(AppDriver.app()).addPerson(meera);
        assertTrue(driver.until(() -> person("1005").get_dnd().equals("0"), 25000));
    }

    @Test
    public void searchFiltersByPrefixAndKeywords() {
        Kollmee home = home();
        List<String> all = ids(home);
        home.findViewById(R.id.searchicon).performClick();
        EditText box = home.findViewById(R.id.search234);
        assertEquals(View.VISIBLE, box.getVisibility());
        // Each case holds a query, the ids that must be shown and the ids that must be hidden.
        String[][] cases = {
            {"inter", "1003 1005", "1001 1002"}, {"paid", "1001 1003 17095", "1002 1005"},
            {"unpaid", "1002 1005", "1001 1003"}, {"Pri", "1001", "1002 1003"}, {"mum", "1001", "1002 1005"},
            {"nep", "1005", "1001 1003"}};
        for (String[] c : cases) {
            box.setText(c[0]);
            List<String> shown = ids(home);
            assertTrue(c[0], shown.containsAll(List.of(c[1].split(" "))));
            assertTrue(c[0], Arrays.stream(c[2].split(" ")).noneMatch(shown::contains));
        }
        home.findViewById(R.id.searchicon).performClick();
        assertEquals(View.GONE, box.getVisibility());
        // Closing search restores the full set of people.
        assertEquals(new HashSet<>(all), new HashSet<>(ids(home)));
    }

    @Test
    public void switchMarksMeBusyAndAvailable() {
        Kollmee home = home();
        SwitchCompat available = home.findViewById(R.id.switch10);
        // Checked means available; the finally block switches it back so that 1004 is not left
        // busy on the server.
        assertTrue(available.isChecked());
        try {
            available.performClick();
            assertEquals("Busy Activate(You will not get calls now)", ShadowToast.getTextOfLatestToast());
            // Going busy stores "1" under DND in the "DND" preferences and adds 1004 to the
            // server's busy list.
            assertEquals("1", home.getSharedPreferences("DND", 0).getString("DND", ""));
            assertTrue(driver.until(() -> busyOnServer("1004"), 5000));
            assertNull(Account.farEndCallsIn("1001", false));
        } finally {
            if (!available.isChecked()) {
                available.performClick();
            }
        }
        assertEquals("Busy Deactivate(You will get calls now)", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.until(() -> !busyOnServer("1004"), 5000));
    }

    @Test
    public void homeShowsWalletAndOnlineState() throws Exception {
        Kollmee home = home();
        // The wallet is the first comma-separated field of the reply to the user's id on port
        // 11729.
        float wallet = Float.parseFloat(udp(11729, "1004").split(",")[0]);
        assertEquals(String.valueOf(wallet), ((TextView) home.findViewById(R.id.cbt)).getText().toString());
        assertEquals((int) wallet, Kollmee.walletInInt);
        // For example, a wallet of 50 gives 50 / 5 × 60 = 600 voice seconds and 50 / 15 × 60 = 200
        // video seconds.
        assertEquals(String.valueOf((int) (wallet / 5.0 * 60)), Kollmee.totalseconds);
        assertEquals(String.valueOf((int) (wallet / 15.0 * 60)), Kollmee.v_totalseconds);
        assertTrue(driver.until(() -> home.findViewById(R.id.onserver).getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.GONE, home.findViewById(R.id.onoffserver).getVisibility());
    }

    @Test
    public void withoutAWalletReplyRandomCallAsksForRecharge() throws Exception {
        Kollmee home;
        // While this socket holds local port 11729, the home screen is expected to show a wallet
        // of 0.0.
        try (DatagramSocket taken = new DatagramSocket(11729)) {
            home = home();
            assertEquals("0.0", ((TextView) home.findViewById(R.id.cbt)).getText().toString());
            home.findViewById(R.id.ran_call).performClick();
            AlertDialog recharge = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("You have insufficient balance for call. \nPlease recharge.",
                    shadowOf(recharge).getMessage().toString());
            // Dismissing the recharge dialog must close it and leave home open.
            recharge.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            driver.run(100);
            assertFalse(recharge.isShowing());
            assertFalse(home.isFinishing());
        }
        // Once the port is free again, a stop and restart of the top screen must fetch the wallet
        // and show it.
        ActivityController<?> screen = driver.stack.get(driver.stack.size() - 1);
        screen.pause().stop();
        screen.restart().resume();
        String wallet = String.valueOf(Float.parseFloat(udp(11729, "1004").split(",")[0]));
        TextView shown = home.findViewById(R.id.cbt);
        assertTrue(driver.until(() -> shown.getText().toString().equals(wallet), 5000));
    }

    @Test
    public void drawerOpensHelpAndBottomBarOpensFavourites() {
        Kollmee home = home();
        AppDriver.drawer(home, R.id.nav_help);
        HelpActivity help = driver.waitFor(HelpActivity.class, 5000);
        assertNotNull(help);
        // Opening help finishes home, so going back starts a new Kollmee.
        assertTrue(home.isFinishing());
        help.onBackPressed();
        Kollmee again = driver.waitFor(Kollmee.class, 5000);
        assertNotNull(again);
        List<String> ids = ids(again);
        assertTrue(ids.contains("1001"));
        // Rebuilding the list on return must not duplicate anyone.
        assertEquals(ids.size(), new HashSet<>(ids).size());
        again.findViewById(R.id.btn_short).performClick();
        assertNotNull(driver.waitFor(Favourite.class, 5000));
        assertTrue(again.isFinishing());
    }

    @Test
    public void logoutTurnsCallsAway() {
        Kollmee home = home();
        AppDriver.drawer(home, R.id.nav_out);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("VOCALO", shadowOf(dialog).getTitle().toString());
        // Confirming logout must finish home, store logout "1" and stop MyService.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.run(300);
        assertTrue(home.isFinishing());
        assertEquals("you will not recieve any calls", ShadowToast.getTextOfLatestToast());
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(home).getString("logout", ""));
        assertTrue(driver.log.contains("service MyService stop"));
        assertNull(Account.farEndCallsIn("1001", false));
    }

    @Test
    public void giftAlertBlinksAndOpensMyGifts() {
        Kollmee home = home();
        View alert = home.findViewById(R.id.giftnotice);
        // The same flag path that a sent gift sets to "1".
        DatabaseReference flag = FirebaseDatabase.getInstance().getReference().child("1004-alert").child("alert");
        try {
            flag.setValue("1");
            driver.run(200);
            assertEquals(View.VISIBLE, alert.getVisibility());
            flag.setValue("0");
            driver.run(200);
            assertEquals(View.INVISIBLE, alert.getVisibility());
            flag.setValue("1");
            driver.run(200);
            alert.performClick();
            assertNotNull(driver.waitFor(AllGift.class, 5000));
            assertTrue(home.isFinishing());
        } finally {
            // The flag is reset even on failure, so that other tests do not start with the alert
            // showing.
            flag.setValue("0");
        }
    }

    /** J6: a stored person without a name is listed with a letter picture; the list does not crash. */
    @Test
    public void aPersonWithoutANameIsListed() {
        Kollmee home = home();
        Person nameless = person("1002");
        // The name is cleared in the local store only.
        nameless.set_name(null);
        DatabaseHandler.getInstance(AppDriver.app()).addPerson(nameless);
        // Leaving home and coming back rebuilds the list from the store, including the nameless
        // person.
        AppDriver.drawer(home, R.id.nav_help);
        driver.waitFor(HelpActivity.class, 5000).onBackPressed();
        Kollmee again = driver.waitFor(Kollmee.class, 5000);
        assertNotNull(row(again, "1002").findViewById(R.id.kollmee_item_img));
    }
}
