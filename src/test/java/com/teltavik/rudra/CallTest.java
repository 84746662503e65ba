package com.teltavik.rudra;

import static com.teltavik.rudra.AppDriver.tap;
import static com.teltavik.rudra.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.preference.PreferenceManager;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua2.Account;
import org.pjsip.pjsua2.Call;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Calls against the stub server and the pjsip stand-in's far end. Seed user 1012 (Kabir, 500 points). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallTest {
    final AppDriver driver = new AppDriver();

    {
        // A ring tone plays while a call is dialled, seconds at a time: a long tone keeps Robolectric's player from
        // looping, which it can't do for long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    /**
     * J16, J19: a voice call from home is answered, counted, hung up, rated, logged and billed for its length; a video
     * call shows the video view and is charged at the video rate.
     */
    @Test
    public void callsFromHomeAreCountedRatedBilledAndLogged() throws Exception {
        Kollmee home = login("1012");
        double before = AppDriver.spendable("seedtoken1012");
        int logged = DatabaseHandler.getInstance(home).getAllHistory().size();
        driver.row(home, "Priya").findViewById(R.id.kollmee_item_call).performClick();
        CallActivity call = driver.waitFor(CallActivity.class, 10000);
        placed();
        assertEquals(Arrays.asList("Priya", "CALLING"), Arrays.asList(text(call, R.id.callname), text(call, R.id.callstate)));
        Call.farEndRing(MyService.currentcall);
        Call.farEndAnswer(MyService.currentcall);
        driver.run(200);
        assertEquals("CONFIRMED", text(call, R.id.callstate));
        elapse(100);
        AppDriver.shot(call.getWindow(), "call-call");
        call.findViewById(R.id.callhangup).performClick();
        Rating rating = driver.waitFor(Rating.class, 10000);
        AppDriver.shot(rating.getWindow(), "call-rating");
        assertEquals(Arrays.asList("1", "40", "8.33"),
                Arrays.asList(text(rating, R.id.min1), text(rating, R.id.sec1), text(rating, R.id.charges)));
        List<History> history = DatabaseHandler.getInstance(home).getAllHistory();
        assertEquals(logged + 1, history.size());
        assertEquals("1001", history.get(history.size() - 1).get_remote());
        // 1 min 40 s at 5 a minute: the server bills the 100 s the call lasted.
        assertTrue(driver.until(() -> Math.abs(before - 8.33 - AppDriver.spendable("seedtoken1012")) < 0.001, 5000));

        rating.findViewById(R.id.sendrating).performClick();
        call = answered(driver.row(driver.waitFor(Kollmee.class, 10000), "Priya").findViewById(R.id.imageView7));
        assertEquals(View.VISIBLE, call.findViewById(R.id.callvideo).getVisibility());
        elapse(30);
        call.findViewById(R.id.callhangup).performClick();
        // Priya's rate is 5, so her video costs 22 a minute.
        assertEquals("11", text(driver.waitFor(Rating.class, 10000), R.id.charges));
    }

    /**
     * J17 on the app's own list, shuffled by the screen: one answered call (named, the user busy on the server while it
     * lasts, Rating after); then every call is declined: each person is dialled once, 17095 never, and the screen
     * closes with "All users are busy now".
     */
    @Test
    public void randomCallWalksTheShuffledListOnceAndSkipsExemptIds() throws Exception {
        Kollmee home = login("1012");
        home.findViewById(R.id.ran_call).performClick();
        RandCallActivity rand = driver.waitFor(RandCallActivity.class, 10000);
        placed();
        Person answered = DatabaseHandler.getInstance(home).getPerson(Integer.parseInt(dialled()));
        while (!answered.get_dnd().equals("1")) { // a busy person's name is not shown: she declines
            Call.farEndHangup(MyService.currentcall);
            answered = DatabaseHandler.getInstance(home).getPerson(Integer.parseInt(nextDialled()));
        }
        Call.farEndAnswer(MyService.currentcall);
        driver.run(300);
        assertEquals(answered.get_name(), text(rand, R.id.randname));
        AppDriver.shot(rand.getWindow(), "call-random");
        assertTrue(driver.until(() -> busy("1012"), 5000));
        rand.findViewById(R.id.rand_hangup).performClick();
        driver.waitFor(Rating.class, 10000).findViewById(R.id.sendrating).performClick();
        assertTrue(driver.until(() -> !busy("1012"), 5000));

        home = driver.waitFor(Kollmee.class, 10000);
        List<String> everyone = new ArrayList<>();
        for (KollmeeData k : Kollmee.KollmeeActiveList) {
            everyone.add(k.getKollmee_id());
        }
        assertTrue(everyone.remove("17095"));
        home.findViewById(R.id.ran_call).performClick();
        RandCallActivity again = driver.waitFor(RandCallActivity.class, 10000);
        placed();
        List<String> dialled = new ArrayList<>(List.of(dialled()));
        while (true) {
            Call.farEndHangup(MyService.currentcall);
            String next = nextDialled();
            if (next == null) break;
            dialled.add(next);
        }
        assertTrue(again.isDestroyed());
        assertEquals(" All users are busy now, please try again ", ShadowToast.getTextOfLatestToast());
        assertEquals(everyone.size(), dialled.size());
        assertTrue(dialled.containsAll(everyone));
    }

    /** J17: with only the app's own Customer Care entry left, no call is placed and the screen closes. */
    @Test
    public void randomCallWithOnlyCustomerCareLeftEndsBusy() throws Exception {
        Kollmee home = login("1012");
        driver.run(1500); // the list's downloads settle
        Kollmee.KollmeeActiveList.removeIf(k -> !k.getKollmee_id().equals("17095"));
        assertEquals(1, Kollmee.KollmeeActiveList.size());
        home.findViewById(R.id.ran_call).performClick();
        driver.run(500);
        assertEquals(" All users are busy now, please try again ", ShadowToast.getTextOfLatestToast());
        assertNull(MyService.currentcall);
        assertEquals(home, driver.current());
    }

    /**
     * J24, J18: the service registers at start and keeps a status notification; an incoming call rings, is answered
     * and ended by the far end; another is declined.
     */
    @Test
    public void serviceRegistersAndIncomingCallsRingAnswerAndDecline() throws Exception {
        login("1012");
        assertEquals("1", MyApplication.onoff);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(AppDriver.app())
                .getString("ONLINE_U_IN", "").startsWith("17095-1012-"));
        MyService service = (MyService) driver.services.get(MyService.class).get();
        assertEquals(123456, shadowOf(service).getLastForegroundNotificationId());

        Account.farEndCallsIn("1003", false);
        CallActivity call = driver.waitFor(CallActivity.class, 10000);
        assertEquals(1337, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(Arrays.asList("Sofia", "Ringing"), Arrays.asList(text(call, R.id.callname), text(call, R.id.callstate)));
        AppDriver.shot(call.getWindow(), "call-incoming");
        call.findViewById(R.id.callanswer).performClick();
        driver.run(200);
        assertEquals("CONFIRMED", text(call, R.id.callstate));
        elapse(5);
        Call.farEndHangup(MyService.currentcall);
        Rating rating = driver.waitFor(Rating.class, 10000);
        assertEquals("5", text(rating, R.id.sec1));
        assertEquals(123456, shadowOf(service).getLastForegroundNotificationId());

        Call declined = Account.farEndCallsIn("1001", false);
        call = driver.waitFor(CallActivity.class, 10000);
        call.findViewById(R.id.callhangup).performClick();
        driver.run(300);
        assertEquals(603, declined.getInfo().getLastStatusCode());
        assertTrue(call.isDestroyed());
        assertEquals(rating, driver.current());
    }

    /**
     * Rules on a new account (10 points) that others have reported: too few points for a video call; a voice call is
     * cut when the points are spent and is followed by the flagged warning; Customer Care (17095) is exempt: 600 s.
     */
    @Test
    public void newFlaggedAccountMeetsTheGatesAndExemptIds() throws Exception {
        Kollmee home = signUp();
        String me = PreferenceManager.getDefaultSharedPreferences(home).getString("USER_ID", "");
        for (int i = 0; i < 3; i++) {
            report(me);
        }
        assertTrue(driver.until(() -> "10".equals(Kollmee.wallet), 5000));
        driver.row(home, "Priya").findViewById(R.id.imageView7).performClick();
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(popup).getMessage().toString().contains("insufficient balance for Video call"));
        popup.dismiss();

        CallActivity call = answered(driver.row(home, "Priya").findViewById(R.id.kollmee_item_call));
        elapse(119);
        assertEquals(call, driver.current());
        elapse(2);
        Warning warning = driver.waitFor(Warning.class, 10000);
        AppDriver.shot(warning.getWindow(), "call-warning");
        warning.findViewById(R.id.warningok).performClick();

        call = answered(driver.row(driver.waitFor(Kollmee.class, 5000), "Customer Care").findViewById(R.id.kollmee_item_call));
        elapse(599);
        assertEquals(call, driver.current());
        elapse(2);
        Rating rating = driver.waitFor(Rating.class, 10000);
        assertEquals(Arrays.asList("10", "0"), Arrays.asList(text(rating, R.id.min1), text(rating, R.id.charges)));
    }

    /**
     * J20: the history lists a call; from its row the user calls back (the screen stays free while the call is set up)
     * and chats; delete all empties it.
     */
    @Test
    public void callHistoryCallsBackChatsAndDeletesAll() throws Exception {
        CallActivity call = answered(driver.row(login("1012"), "Sofia").findViewById(R.id.kollmee_item_call));
        elapse(3);
        call.findViewById(R.id.callhangup).performClick();
        driver.waitFor(Rating.class, 10000).findViewById(R.id.sendrating).performClick();

        All_call calls = history(driver.waitFor(Kollmee.class, 10000));
        View row = calls.recyclerView.getChildAt(0);
        assertTrue(AppDriver.texts(row).containsAll(Arrays.asList("Sofia", "3 s")));
        AppDriver.shot(calls.getWindow(), "call-history");
        row.findViewById(R.id.historymobile).performClick();
        long start = System.nanoTime();
        choose(calls, R.id.audio);
        assertFree(start);
        call = driver.waitFor(CallActivity.class, 10000);
        assertEquals("Sofia", text(call, R.id.callname));
        call.findViewById(R.id.callhangup).performClick();

        calls = driver.waitFor(All_call.class, 10000);
        calls.recyclerView.getChildAt(0).findViewById(R.id.historymobile).performClick();
        choose(calls, R.id.message);
        MyChat chat = driver.waitFor(MyChat.class, 10000);
        assertEquals("1003", chat.getIntent().getStringExtra("U_ID"));
        chat.onBackPressed();

        calls = history(driver.waitFor(Kollmee.class, 10000));
        tap(calls, "Delete all");
        assertEquals(0, DatabaseHandler.getInstance(calls).getAllHistory().size());
        driver.run(200);
        assertEquals(0, calls.recyclerView.getChildCount());
    }

    /**
     * J19, J20: a call back from Rating's menu and a video call from a history row leave the screen free
     * while they are set up, and reach the same person.
     */
    @Test
    public void callBackMenusLeaveTheScreenFree() throws Exception {
        CallActivity call = answered(driver.row(login("1012"), "Priya").findViewById(R.id.kollmee_item_call));
        elapse(3);
        call.findViewById(R.id.callhangup).performClick();
        Rating rating = driver.waitFor(Rating.class, 10000);
        rating.findViewById(R.id.callback).performClick();
        long start = System.nanoTime();
        rating.menuBuilder.performItemAction(rating.menuBuilder.findItem(R.id.audio), 0);
        assertFree(start);
        call = driver.waitFor(CallActivity.class, 10000);
        assertEquals("Priya", text(call, R.id.callname));
        Call.farEndAnswer(MyService.currentcall);
        driver.run(200);
        call.findViewById(R.id.callhangup).performClick();
        driver.waitFor(Rating.class, 10000).findViewById(R.id.sendrating).performClick();

        All_call calls = history(driver.waitFor(Kollmee.class, 10000));
        calls.recyclerView.getChildAt(0).findViewById(R.id.historymobile).performClick();
        start = System.nanoTime();
        choose(calls, R.id.video);
        assertFree(start);
        call = driver.waitFor(CallActivity.class, 10000);
        assertEquals("Priya", text(call, R.id.callname));
        assertEquals(View.VISIBLE, call.findViewById(R.id.callvideo).getVisibility());
    }

    /**
     * J20: a history row bound again, as the list recycles it, shows its own earnings and length, not what
     * the row it last showed left behind: a longer call, or a missed one.
     */
    @Test
    public void recycledHistoryRowShowsItsOwnEarningsAndLength() throws Exception {
        Kollmee home = login("1012");
        DatabaseHandler db = DatabaseHandler.getInstance(home);
        db.deleteallcall();
        db.addHistory(new History("Sofia", "0", "1", "1", "2", "3", "1003", "0", "5", "t1", "c1")); // 1 h 2 m 3 s
        db.addHistory(new History("Sofia", "0", "1", "", "", "", "1003", "0", "0", "t2", "c2")); // missed
        db.addHistory(new History("Sofia", "0", "0", "0", "0", "4", "1003", "5", "0", "t3", "c3")); // 4 s, 5 earned
        All_call calls = history(home);
        All_call_adapt.MyCallView row = (All_call_adapt.MyCallView) calls.recyclerView.findViewHolderForAdapterPosition(0);
        List<String> shown = AppDriver.texts(row.itemView);
        assertTrue(shown.containsAll(Arrays.asList("4 s", "+5")));
        for (int earlier : new int[] {2, 1}) { // the list shows the newest first
            calls.callAdapter.onBindViewHolder(row, earlier);
            calls.callAdapter.onBindViewHolder(row, 0);
            assertEquals(shown, AppDriver.texts(row.itemView));
        }
    }

    /** The tap begun at start returned at once: the screen stayed free while the call was set up. */
    private static void assertFree(long start) {
        assertTrue("the screen froze", System.nanoTime() - start < 1_000_000_000L);
    }

    /** The id the random call is dialling now. */
    private static String dialled() {
        String uri = ReflectionHelpers.getField(MyService.currentcall, "remoteUri");
        return uri.substring("sip:".length(), uri.indexOf('@'));
    }

    /** After the far end declined: the id the random call dials next, or null once the screen has closed. */
    private String nextDialled() {
        Call last = MyService.currentcall;
        assertTrue(driver.until(() -> MyService.currentcall != null && MyService.currentcall != last
                || !(driver.current() instanceof RandCallActivity), 10000));
        return driver.current() instanceof RandCallActivity ? dialled() : null;
    }

    /** The app places a call a few seconds after it is asked to. */
    private void placed() {
        assertTrue(driver.until(() -> MyService.currentcall != null, 10000));
    }

    /** Taps the call button, and the far end answers. */
    private CallActivity answered(View button) {
        button.performClick();
        CallActivity call = driver.waitFor(CallActivity.class, 10000);
        placed();
        Call.farEndAnswer(MyService.currentcall);
        driver.run(200);
        return call;
    }

    private All_call history(Kollmee home) {
        AppDriver.drawer(home, R.id.nav_call);
        All_call calls = driver.waitFor(All_call.class, 10000);
        driver.run(300);
        return calls;
    }

    /** Taps an item of the menu that a history row's call button shows. */
    private static void choose(All_call calls, int item) {
        MenuBuilder menu = calls.callAdapter.menuBuilder;
        menu.performItemAction(menu.findItem(item), 0);
    }

    /** Logs in and waits, as a user would, until the home list shows and the app's SIP service has registered. */
    private Kollmee login(String id) {
        Kollmee home = driver.login(id);
        assertTrue(driver.until(() -> Kollmee.KollmeeActiveList.size() > 3, 20000));
        assertTrue(driver.log.toString(), driver.until(() -> MyService.acc != null, 10000));
        return home;
    }

    /** A new device signs up a male user; the server gives 10 points. The app's SIP service registers. */
    private Kollmee signUp() {
        Kollmee home = driver.signUp("Tester");
        assertTrue(driver.until(() -> MyService.acc != null, 10000));
        return home;
    }

    /** Seed user 1012 reports the account, as Report_abuse does. */
    private static void report(String id) throws Exception {
        AppDriver.post(ALL_URL.URL_REPORT, "{\"token\":\"seedtoken1012\",\"buddy_id\":\"" + id + "\",\"reason\":\"spam\"}");
    }

    /** Whether the server lists the user as busy (the "available#busy" reply on the busy-list port). */
    private static boolean busy(String id) {
        try {
            String[] lists = new UDPdnddata(id).call().split("#");
            return lists.length > 1 && Arrays.asList(lists[1].split("-")).contains(id);
        } catch (Exception e) {
            return false;
        }
    }

    /** Lets seconds of call time pass on the main looper's clock, a second at a time. */
    private void elapse(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        driver.run(100);
    }

    /** J16: the call button answers at once; the call is placed while the screen stays free. */
    @Test
    public void callButtonLeavesTheScreenFree() throws Exception {
        View button = driver.row(login("1012"), "Priya").findViewById(R.id.kollmee_item_call);
        long start = System.currentTimeMillis();
        button.performClick();
        assertTrue(System.currentTimeMillis() - start < 1000);
        CallActivity call = driver.waitFor(CallActivity.class, 10000);
        placed();
        assertEquals("1001", dialled());
        call.findViewById(R.id.callhangup).performClick();
    }

    /** J17: the random call screen opens while it dials; unanswered to the end, it closes and its ring tone stops. */
    @Test
    public void randomCallDialsWithoutFreezingAndStopsItsRingTone() throws Exception {
        Kollmee home = login("1012");
        driver.run(1500); // the list's downloads settle
        Kollmee.KollmeeActiveList.removeIf(k -> !k.getKollmee_id().equals("1001"));
        home.findViewById(R.id.ran_call).performClick();
        long start = System.currentTimeMillis();
        RandCallActivity rand = driver.waitFor(RandCallActivity.class, 10000);
        assertTrue(System.currentTimeMillis() - start < 2000);
        MediaPlayer ring = ReflectionHelpers.getField(rand, "myPlayer");
        assertTrue(ring.isPlaying());
        placed();
        Call.farEndHangup(MyService.currentcall);
        assertTrue(driver.until(rand::isDestroyed, 10000));
        assertEquals(" All users are busy now, please try again ", ShadowToast.getTextOfLatestToast());
        assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(ring).getState());
    }
}
