/*
 * Drives the app through Robolectric to check the profile screens: another person's profile with
 * its call, chat, report and block actions, the user's own profile with its picture and timeline,
 * the status filter, favourites and the blocked list. Most tests log in as seed user 1011 through
 * home(), which also waits for the home list to fill. They then move between screens with the
 * shared AppDriver, finding rows by their text or by adapter position. The block and quick-unblock
 * tests change server state and undo it in finally blocks. The @After method hangs up any call
 * still on screen, so the next test starts without one.
 */
package com.teltavik.rudra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.io.FileOutputStream;
import java.net.DatagramSocket;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua2.Call;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J11-J15 as seed user 1011 (Arjun): a person's profile, my profile, my status, favourites, blocked users. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {
    /**
     * One driver per test instance; JUnit builds a new instance for each test, so the driver's
     * state does not carry from one test to the next.
     */
    final AppDriver d = new AppDriver();

    @After
    public void endCall() {
        // The guard makes this do nothing when no call is up, so the call test can run it by hand
        // mid-test and the later @After run is harmless.
        if (MyService.currentcall != null && CallActivity.isapprunning) {
            // Simulates the far end hanging up, then waits up to 10 s for the call screen to
            // report that it has stopped.
            Call.farEndHangup(MyService.currentcall);
            d.until(() -> !CallActivity.isapprunning, 10000);
        }
    }

    /** J11: the profile shows the person; the hidden id is sent as referral; chat opens; a report needs a reason. */
    @Test
    public void profileShowsPersonSendsIdChatsAndReports() throws Exception {
        // Person 1017 must be in the home list; home() has already waited for that list to hold
        // more than three entries.
        Buddy_Profiles p = openProfile(home(), "1017");
        // Polls for up to 10 s because the profile's details arrive after the screen opens; all
        // four texts must be on screen together.
        assertTrue(d.until(() -> AppDriver.texts(p.getWindow().getDecorView())
                .containsAll(List.of("Isha", "Hindu", "Goa", "Tea and talk")), 10000));
        // The details area is tapped four times before the id control is tapped; this is how the
        // test reaches the hidden id.
        for (int i = 0; i < 4; i++) p.findViewById(R.id.profiledetails).performClick();
        p.findViewById(R.id.budddyguptid).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(d.until(() -> "SENT ID TO SERVER...SUCCESS".equals(ShadowToast.getTextOfLatestToast()), 10000));
        p.findViewById(R.id.chatkaro).performClick();
        MyChat chat = d.waitFor(MyChat.class, 5000);
        assertEquals("1017", chat.getIntent().getStringExtra("U_ID"));
        assertEquals("Isha", chat.getIntent().getStringExtra("Chat_Name"));

        // Backing out of the chat returns to home, and the profile is then opened afresh from
        // there for the report path.
        chat.onBackPressed();
        Buddy_Profiles again = openProfile(d.waitFor(Kollmee.class, 5000), "1017");
        again.findViewById(R.id.report).performClick();
        d.choose("Report");
        Report_abuse r = d.waitFor(Report_abuse.class, 5000);
        // Sending with an empty reason is refused by a toast, and the screen stays open so a
        // reason can be typed.
        r.findViewById(R.id.report_send).performClick();
        assertEquals("Please write the reason for the report", ShadowToast.getTextOfLatestToast());
        ((EditText) r.findViewById(R.id.report_reason)).setText("rude talk " + System.nanoTime());
        r.findViewById(R.id.report_send).performClick();
        assertTrue(d.until(() -> "Report received".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Once the report is accepted, the app returns to home.
        assertNotNull(d.waitFor(Kollmee.class, 5000));
    }

    /**
     * J11 calls: voice needs more than 2 points, video more than 17; 17095 is spared both. The
     * screen stays free while a call is set up.
     */
    @Test
    public void callButtonsFollowTheWalletAndSpareCustomerCare() throws Exception {
        Buddy_Profiles p = openProfile(home(), "1017");
        // walletInFloat is set directly, so the check reads this value instead of the fetched
        // balance; 2 is not more than 2, so voice is refused.
        p.walletInFloat = 2; // a balance of 2 points
        p.findViewById(R.id.callkaro).performClick();
        assertEquals("You have insufficient balance for call. \nPlease recharge.", latestMessage());
        // 17 is not more than 17, so video is refused even though 17 would pass for voice.
        p.walletInFloat = 17;
        p.findViewById(R.id.videocallkaro).performClick();
        assertEquals("You have insufficient balance for Video call. \nPlease recharge.", latestMessage());
        p.walletInFloat = Float.parseFloat(p.wallet); // the real balance (500 points)
        // Timing the click shows it returns within a second, so call setup does not hold up the
        // main thread that runs the click.
        long start = System.nanoTime();
        p.findViewById(R.id.callkaro).performClick();
        assertTrue("the screen froze", System.nanoTime() - start < 1_000_000_000L);
        Intent call = callScreen();
        assertEquals("1017", call.getStringExtra("remoteid"));
        // The allowed length is one minute per 5 points: with 500 points, 500 / 5 * 60 = 6000,
        // sent as the string "6000".
        assertEquals("" + (int) (p.walletInFloat / 5 * 60), call.getStringExtra("totalseconds"));
        // Hangs up here so the second half starts with no call; the @After run afterwards finds
        // none.
        endCall();

        // Backs out of whatever screen follows the call and waits for home.
        d.current().onBackPressed();
        Buddy_Profiles care = openProfile(d.waitFor(Kollmee.class, 5000), "17095");
        // Even with a zero balance, 17095 keeps its video button visible.
        care.walletInFloat = 0;
        assertEquals(View.VISIBLE, care.findViewById(R.id.videocallkaro).getVisibility());
        // Clears the recorded dialogs so the null check below sees only dialogs raised by this
        // tap.
        ShadowDialog.reset();
        care.findViewById(R.id.videocallkaro).performClick();
        call = callScreen();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("17095", call.getStringExtra("remoteid"));
        // 17095 gets a fixed 600 seconds despite the zero balance, unlike the balance-based length
        // above.
        assertEquals("600", call.getStringExtra("totalseconds"));
    }

    /** J11 block, J15: a blocked person leaves the home list and shows in Blocked users; unblock brings her back. */
    @Test
    public void blockedPersonLeavesHomeAndUnblockBringsHerBack() throws Exception {
        try {
            Buddy_Profiles p = openProfile(home(), "1017");
            p.findViewById(R.id.report).performClick();
            d.choose("Block");
            Kollmee home = d.waitFor(Kollmee.class, 5000);
            // Blocking returns to home with a toast; homeListHas then forces fresh downloads until
            // 1017 is gone.
            assertTrue(d.until(() -> "Isha is blocked".equals(ShadowToast.getTextOfLatestToast()), 10000));
            assertTrue(homeListHas(home, "1017", false));

            // Opens Blocked users through the drawer menu's action, without opening the drawer
            // itself.
            home.navigationView.getMenu().performIdentifierAction(R.id.nav_block, 0);
            BlockedUsers blocked = d.waitFor(BlockedUsers.class, 5000);
            RecyclerView rv = blocked.findViewById(R.id.recycler_view_block);
            assertTrue(d.until(() -> AppDriver.texts(rv).contains("Isha"), 10000));
            // rowWithText only searches rows that are laid out, so the blocked person must be
            // among the visible rows.
            rowWithText(rv, "Isha").findViewById(R.id.unblockbutton).performClick();
            assertTrue(d.until(() -> !AppDriver.texts(rv).contains("Isha"), 10000));
            // The success toast ends with a space and is matched exactly.
            assertEquals("block list up to date ", ShadowToast.getTextOfLatestToast());
            blocked.onBackPressed();
            assertTrue(homeListHas(d.waitFor(Kollmee.class, 5000), "1017", true));
        } finally { // Isha is unblocked for the next run even when a step failed
            // Runs whether or not the unblock through the screen succeeded.
            AppDriver.post("https://api.service.example/profile/block/", "{\"token\":\"seedtoken1011\",\"bid\":\"1017\"}");
        }
    }

    /** J12: edit (an empty name is refused), change the picture, add and delete a timeline photo. */
    @Test
    public void myProfileEditsPictureAndTimeline() throws Exception {
        // Opens My profile through the drawer menu's action.
        home().navigationView.getMenu().performIdentifierAction(R.id.nav_profile, 0);
        My_Profile me = d.waitFor(My_Profile.class, 5000);
        // The user's own name must appear somewhere on the screen.
        assertTrue(AppDriver.texts(me.getWindow().getDecorView()).contains("Arjun"));
        me.findViewById(R.id.edit).performClick();
        Edit_Profile edit = d.waitFor(Edit_Profile.class, 5000);
        EditText name = edit.findViewById(R.id.edit_name);
        assertEquals("Arjun", name.getText().toString());
        // A name made only of a space counts as empty and is refused, leaving the edit screen open
        // for the next save.
        name.setText(" ");
        edit.findViewById(R.id.edit_save).performClick();
        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());
        name.setText("Arjun");
        // The base-36 nanoTime suffix means the check below cannot pass on a city left over from
        // an earlier run.
        String city = "Kolkata " + Long.toString(System.nanoTime(), 36);
        ((EditText) edit.findViewById(R.id.edit_city)).setText(city);
        edit.findViewById(R.id.edit_save).performClick();
        // Saving returns to My profile, which must show the new city.
        My_Profile shown = d.waitFor(My_Profile.class, 10000);
        assertEquals(city, ((TextView) shown.findViewById(R.id.person_city)).getText().toString());

        // Grants image reading before the gallery tap, so that path runs with the permission
        // already held.
        shadowOf(AppDriver.app()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        shown.findViewById(R.id.edit_dp).performClick();
        Dp_Upload up = d.waitFor(Dp_Upload.class, 5000);
        up.findViewById(R.id.dp_gallery).performClick();
        // The green value varies with nanoTime, so the new picture differs from any picture an
        // earlier run uploaded.
        int colour = Color.rgb(40, (int) (System.nanoTime() % 200), 90);
        pickPicture(up, colour);
        My_Profile after = d.waitFor(My_Profile.class, 10000);
        // Polls until the centre pixel of the profile image is that colour, meaning the new
        // picture has been loaded into the view.
        assertTrue(d.until(() -> centre(after.findViewById(R.id.profile_img)) == colour, 10000));

        ((View) after.findViewById(R.id.tl_date).getParent()).performClick(); // the Timeline row
        TL_History tl = d.waitFor(TL_History.class, 5000);
        RecyclerView rv = tl.findViewById(R.id.timelinerecycle);
        // The adapter can still be unset when there are no rows; that case counts as zero.
        int before = rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
        tl.findViewById(R.id.button_add).performClick();
        // The add button raises a dialog whose gallery entry starts the chooser that pickPicture
        // answers.
        ShadowDialog.getLatestDialog().findViewById(R.id.open_Gallery).performClick();
        pickPicture(tl, Color.rgb(200, 120, 30));
        // The new photo is expected as the last row, at index before.
        assertTrue(d.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == before + 1, 10000));
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, so the list
        // is scrolled there first.
        rv.scrollToPosition(before);
        assertTrue(d.until(() -> centre(rv.findViewHolderForAdapterPosition(before).itemView
                .findViewById(R.id.timeline)) == Color.rgb(200, 120, 30), 10000));
        // Deleting that row must bring the count back to its starting value, leaving the timeline
        // as it was found.
        rv.findViewHolderForAdapterPosition(before).itemView.findViewById(R.id.delete).performClick();
        assertTrue(d.until(() -> rv.getAdapter().getItemCount() == before, 10000));
    }

    /** J13: the status filter refuses phone numbers and vulgar words; a clean status is saved and shown. */
    @Test
    public void statusRefusesPhoneNumbersAndVulgarityThenSaves() throws Exception {
        home().navigationView.getMenu().performIdentifierAction(R.id.nav_status, 0);
        Person_Status s = d.waitFor(Person_Status.class, 5000);
        EditText text = s.findViewById(R.id.status_text);
        // A ten-digit number is refused as a phone number.
        text.setText("call me 9876543210");
        s.findViewById(R.id.btn_status).performClick();
        assertEquals("Phone no. and address is not allowed in status", ShadowToast.getTextOfLatestToast());
        text.setText("only for playboy types");
        s.findViewById(R.id.btn_status).performClick();
        assertEquals("Vulgarity is not allowed ", ShadowToast.getTextOfLatestToast());
        StringBuilder status = new StringBuilder("tea time ");
        // Builds a 15-character status: "tea time " has 9 characters, and the loop adds 6 letters
        // from kxzq, each picked by the next base-4 digit of nanoTime (n % 4, then n /= 4). For
        // example, if nanoTime's base-4 digits end in 31, the first letter is x (digit 1) and the
        // second is q (digit 3).
        for (long n = System.nanoTime(); status.length() < 15; n /= 4) status.append("kxzq".charAt((int) (n % 4)));
        text.setText(status);
        s.findViewById(R.id.btn_status).performClick();
        // Saving opens My profile, which must show the status exactly as typed.
        My_Profile me = d.waitFor(My_Profile.class, 5000);
        assertEquals(status.toString(), ((TextView) me.findViewById(R.id.person_status)).getText().toString());
    }

    /**
     * J14: friends marked on Rating after a call (Isha, then Customer Care) are listed; remove, chat, and a call to
     * 17095 that keeps its 600 s, the screen left free while it is set up.
     */
    @Test
    public void favouritesRemoveChatAndCall() throws Exception {
        // Each befriend call ends on home, so the calls chain: first 1017, then 17095. The
        // favourites list below expects them in that order.
        Kollmee home = befriend(befriend(home(), "1017"), "17095");
        home.navigationView.getMenu().performIdentifierAction(R.id.nav_fav, 0);
        Favourite fav = d.waitFor(Favourite.class, 5000);
        RecyclerView rv = fav.findViewById(R.id.recycler_view_fav);
        // Gives the list time to bind its rows before their texts are read.
        d.run(300);
        assertEquals(List.of("Isha", "Customer Care"), AppDriver.texts(rv));
        // Removing the first friend leaves only 17095, both on screen and in the default
        // preferences under "favourite".
        rowWithText(rv, "Isha").findViewById(R.id.unfriendbutton).performClick();
        d.run(300);
        assertEquals(List.of("Customer Care"), AppDriver.texts(rv));
        assertEquals("17095", PreferenceManager.getDefaultSharedPreferences(fav).getString("favourite", null));
        // The row's call icon offers a choice; taking Message opens the chat with that friend.
        rowWithText(rv, "Customer Care").findViewById(R.id.calliv).performClick();
        d.choose("Message");
        MyChat chat = d.waitFor(MyChat.class, 5000);
        assertEquals("17095", chat.getIntent().getStringExtra("U_ID"));
        assertEquals("Customer Care", chat.getIntent().getStringExtra("Chat_Name"));

        // Goes back to home and into favourites again, so the call starts from a freshly built
        // list.
        chat.onBackPressed();
        d.waitFor(Kollmee.class, 5000).navigationView.getMenu().performIdentifierAction(R.id.nav_fav, 0);
        RecyclerView again = d.waitFor(Favourite.class, 5000).findViewById(R.id.recycler_view_fav);
        d.run(300);
        rowWithText(again, "Customer Care").findViewById(R.id.calliv).performClick();
        FriendsAdapter friends = (FriendsAdapter) again.getAdapter();
        long start = System.nanoTime();
        // Runs the popup's audio item through the adapter's menuBuilder directly instead of
        // tapping the shown item.
        friends.menuBuilder.performItemAction(friends.menuBuilder.findItem(R.id.audio), 0);
        assertTrue("the screen froze", System.nanoTime() - start < 1_000_000_000L);
        Intent call = callScreen();
        assertEquals("17095", call.getStringExtra("remoteid"));
        // The call to 17095 keeps its fixed 600 seconds on this path as well.
        assertEquals("600", call.getStringExtra("totalseconds"));
    }

    /** J11: when the balance can't be read (its lookup's port is in use), the profile says so and closes. */
    @Test
    public void profileWithoutBalanceSaysSoAndCloses() throws Exception {
        Kollmee home = home();
        // Holds UDP port 11729 only while the profile opens; try-with-resources frees it right
        // after. The profile closes itself, so openProfile is expected to give no profile screen.
        try (DatagramSocket inUse = new DatagramSocket(11729)) {
            assertNull(openProfile(home, "1017"));
        }
        assertEquals("Unable to fetch data!! please restart the app", ShadowToast.getTextOfLatestToast());
        // After the toast, home is the current screen again.
        assertTrue(d.current() instanceof Kollmee);
    }

    // ---- helpers

    Kollmee home() {
        // Logs in as seed user 1011 and waits up to 20 s for more than three people in the home
        // list, which openProfile relies on to find rows.
        Kollmee home = d.login("1011");
        assertNotNull(home);
        assertTrue(d.until(() -> home.KollmeeDataList.size() > 3, 20000));
        return home;
    }

    /** Taps the person's name in the home list. */
    Buddy_Profiles openProfile(Kollmee home, String id) {
        RecyclerView rv = home.findViewById(R.id.recycler_view_kollmee);
        // The id's index in the data list serves as its adapter position; an id missing from the
        // list gives -1 and no row.
        int i = homeIds(home).indexOf(id);
        rv.scrollToPosition(i);
        // Running for 300 ms after the scroll lets the target row be laid out before its name is
        // tapped.
        d.run(300);
        rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.kollmee_item_name).performClick();
        Buddy_Profiles p = d.waitFor(Buddy_Profiles.class, 5000);
        // A further 500 ms lets the profile's first loading settle before the caller reads or taps
        // it.
        d.run(500);
        return p;
    }

    static List<String> homeIds(Kollmee home) {
        // Keeps list order, so indexOf lines up with adapter positions.
        return home.KollmeeDataList.stream().map(k -> k.kollmee_id).collect(java.util.stream.Collectors.toList());
    }

    /** Runs the home list's next downloads (DownloadPersons polls every 50 s) until it holds id, or no longer. */
    boolean homeListHas(Kollmee home, String id, boolean wanted) {
        // Up to five rounds: each starts a download at once rather than waiting for the regular
        // poll, then waits up to 4 s, about 20 s at most. Returns false if the list never reaches
        // the wanted state.
        for (int i = 0; i < 5; i++) {
            DownloadPersons.getInstance(home.getApplicationContext()).downloadpersons();
            if (d.until(() -> homeIds(home).contains(id) == wanted, 4000)) return true;
        }
        return false;
    }

    /** Calls the person from her profile; she answers; the user hangs up and marks her as a friend on Rating. */
    Kollmee befriend(Kollmee home, String id) {
        // Calls with the real balance, which the call test shows is enough for voice.
        openProfile(home, id).findViewById(R.id.callkaro).performClick();
        CallActivity call = d.waitFor(CallActivity.class, 10000);
        assertTrue(d.until(() -> MyService.currentcall != null, 10000));
        // Answers as the far end only once the service holds the call; hanging up then leads to
        // Rating, where marking a favourite and sending returns home.
        Call.farEndAnswer(MyService.currentcall);
        d.run(200);
        call.findViewById(R.id.callhangup).performClick();
        Rating rating = d.waitFor(Rating.class, 10000);
        rating.findViewById(R.id.markasfavourite).performClick();
        rating.findViewById(R.id.sendrating).performClick();
        return d.waitFor(Kollmee.class, 10000);
    }

    Intent callScreen() {
        // Fails if no call screen shows within 10 s; the extras are then read from the current
        // activity, taken to be that call screen.
        assertNotNull(d.waitFor(CallActivity.class, 10000));
        return d.current().getIntent();
    }

    static String latestMessage() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the standard message view of the most recent dialog, then closes the dialog so the
        // profile is uncovered for the next step.
        String text = String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
        dialog.dismiss();
        return text;
    }

    /** The gallery answers with a picture of one colour. */
    static void pickPicture(Activity activity, int colour) throws Exception {
        // A 64x64 image filled with one colour; PNG is lossless, so the saved file keeps that
        // exact colour.
        Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        // The nanoTime suffix gives every picked picture its own file name.
        File f = new File(activity.getCacheDir(), "pick" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The chooser is built to match the one the screen started for a result, so receiveResult
        // can route the answer back to that request.
        Intent chooser = Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), "SELECT_PICTURE");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    static int centre(View v) {
        Drawable p = ((ImageView) v).getDrawable();
        // A view without a bitmap gives 0; Color.rgb always sets full alpha, so 0 never matches an
        // expected colour.
        if (!(p instanceof BitmapDrawable)) return 0;
        Bitmap b = ((BitmapDrawable) p).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    static View rowWithText(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Only child views currently laid out are searched; the first row containing the text
            // wins, and no match fails the test.
            if (AppDriver.texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    /** J15: two rows unblocked before the server answers both go; an unblock the server refuses ends the wait. */
    @Test
    public void quickUnblocksGoByIdAndARefusedOneEndsTheWait() throws Exception {
        // Runs as user 1012; me is the start of a JSON body that each request below completes.
        String unblock = "https://api.service.example/profile/block/", me = "{\"token\":\"seedtoken1012\",";
        List<String> ids = List.of("1001", "1002", "1003");
        try {
            for (String id : ids) {
                // Sets up three blocks through the rating endpoint, one per id, with zero stars
                // and block set.
                AppDriver.post("https://main.service.example/createacc/saverating/", me + "\"remote\":\"" + id + "\",\"stars\":\"0\",\"block\":\"1\"}");
            }
            AppDriver.drawer(d.login("1012"), R.id.nav_block);
            BlockedUsers blocked = d.waitFor(BlockedUsers.class, 5000);
            RecyclerView rv = blocked.findViewById(R.id.recycler_view_block);
            assertTrue(d.until(() -> AppDriver.texts(rv).containsAll(List.of("Priya", "Ananya", "Sofia")), 10000));
            // The screen still lists 1003 even though the server no longer has it blocked.
            AppDriver.post(unblock, me + "\"bid\":\"1003\"}"); // Sofia is unblocked elsewhere
            // The two taps come back to back, before the server answers either; both rows must go,
            // leaving only 1003.
            rowWithText(rv, "Priya").findViewById(R.id.unblockbutton).performClick();
            rowWithText(rv, "Ananya").findViewById(R.id.unblockbutton).performClick();
            assertTrue(d.until(() -> AppDriver.texts(rv).equals(List.of("Sofia")), 10000));
            // The server refuses this unblock; the wait must still end, with the progress bar
            // hidden and the failure toast shown.
            rowWithText(rv, "Sofia").findViewById(R.id.unblockbutton).performClick();
            assertTrue(d.until(() -> blocked.findViewById(R.id.progressBarblock).getVisibility() == View.GONE, 10000));
            assertEquals("block list not updated try again later", ShadowToast.getTextOfLatestToast());
        } finally {
            // Unblocks all three for user 1012, whatever happened above.
            for (String id : ids) AppDriver.post(unblock, me + "\"bid\":\"" + id + "\"}");
        }
    }

    /** J12: a cached timeline record without a picture is dropped once the rows are bound. */
    @Test
    public void timelineDropsARecordWithoutPicture() {
        // rec is left open so each cached record can close it, with or without a uri field; the
        // first record has no picture and the second has one, with two matching keys.
        String rec = "{\"like_count\":\"0\",\"date_up\":\"01/01/2026\",\"time_up\":\"01:00\"";
        AppDriver.app().getSharedPreferences("timeline", 0).edit()
                .putString("ALL_TIME_UP", "[" + rec + "}," + rec + ",\"uri\":\"https://pics.example/Timeline/1011-5.jpg\"}]")
                .putString("ALL_TIME_KEY", "[\"k1\",\"k2\"]").commit();
        // Starts the timeline screen directly for user 1011, so it reads this cache without a
        // login.
        TL_History tl = (TL_History) d.start(new Intent(AppDriver.app(), TL_History.class).putExtra("MYID", "1011"));
        RecyclerView rv = tl.findViewById(R.id.timelinerecycle);
        // Exactly one item and one bound row must remain once the record without a picture is
        // dropped.
        assertTrue(d.until(() -> rv.getAdapter().getItemCount() == 1 && rv.getChildCount() == 1, 5000));
    }

    /** J12: two timeline photos deleted before the first deletion ends both go. */
    @Test
    public void timelineDeletesTwoPhotosTappedTogether() throws Exception {
        home().navigationView.getMenu().performIdentifierAction(R.id.nav_profile, 0);
        ((View) d.waitFor(My_Profile.class, 5000).findViewById(R.id.tl_date).getParent()).performClick();
        TL_History tl = d.waitFor(TL_History.class, 5000);
        RecyclerView rv = tl.findViewById(R.id.timelinerecycle);
        int before = rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
        // Adds two photos one at a time, each with a different red value, and waits for the count
        // to reach n before adding the next. count copies n because the lambda needs an
        // effectively final variable.
        for (int n = before + 1; n <= before + 2; n++) {
            tl.findViewById(R.id.button_add).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.open_Gallery).performClick();
            pickPicture(tl, Color.rgb(n, 0, 0));
            int count = n;
            assertTrue(d.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count, 10000));
        }
        // Scrolling to the second new row and running 300 ms lays out both new rows, so their
        // holders exist.
        rv.scrollToPosition(before + 1);
        d.run(300);
        // Both deletes are tapped back to back, the second before the first has finished; the
        // count must drop by two.
        rv.findViewHolderForAdapterPosition(before).itemView.findViewById(R.id.delete).performClick();
        rv.findViewHolderForAdapterPosition(before + 1).itemView.findViewById(R.id.delete).performClick();
        assertTrue(d.until(() -> rv.getAdapter().getItemCount() == before, 10000));
    }

    /** J12: my profile, once left, no longer rewrites the cached timeline when it changes. */
    @Test
    public void leftProfileStopsCachingTheTimeline() {
        home().navigationView.getMenu().performIdentifierAction(R.id.nav_profile, 0);
        // My profile is opened and left at once, back to home.
        d.waitFor(My_Profile.class, 5000).onBackPressed();
        assertNotNull(d.waitFor(Kollmee.class, 5000));
        android.content.SharedPreferences cache = AppDriver.app().getSharedPreferences("timeline", 0);
        // Puts a marker in the cache that any rewrite of the timeline cache would replace.
        cache.edit().putString("ALL_TIME_UP", "left").commit();
        com.google.firebase.database.DatabaseReference probe = com.google.firebase.database.FirebaseDatabase.getInstance()
                .getReference().child("1011-timeline").child("probe");
        // Writing and then removing a probe entry under 1011's timeline changes that data twice.
        probe.setValue(new All_Timeline_Upload("u", "0", "01/01/2026", "01:00", "0"));
        probe.removeValue();
        d.run(300);
        // The marker surviving 300 ms later shows nothing rewrote the cache after the profile was
        // left.
        assertEquals("left", cache.getString("ALL_TIME_UP", ""));
    }

    /** J13: a status of ordinary words that hold a short listed entry ("do" in "doing") is saved. */
    @Test
    public void statusOfOrdinaryWordsIsSaved() {
        home().navigationView.getMenu().performIdentifierAction(R.id.nav_status, 0);
        Person_Status s = d.waitFor(Person_Status.class, 5000);
        ((EditText) s.findViewById(R.id.status_text)).setText("doing well in england");
        s.findViewById(R.id.btn_status).performClick();
        My_Profile me = d.waitFor(My_Profile.class, 5000);
        assertNotNull(me);
        assertEquals("doing well in england", ((TextView) me.findViewById(R.id.person_status)).getText().toString());
    }
}
