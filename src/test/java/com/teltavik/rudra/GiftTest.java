/*
 * Robolectric end-to-end tests of sending, answering and deleting gifts between seed users 1014
 * (sender) and 1019 (receiver), driven through AppDriver screens. Each user's gifts live in the
 * Realtime Database under "<id>-gifts" and an alert flag under "<id>-alert/alert". The helpers
 * build on each other: chooseGift walks from home to the send screen, send also waits for the new
 * row, and row finds a gift by uid. snapshot reads a path by briefly attaching a listener, copy
 * finds one user's copy of a gift, and age backdates both copies. startAs switches to the other
 * user as if on another phone, and close runs after each test to finish all open screens.
 */
package com.teltavik.rudra;

import static com.teltavik.rudra.AppDriver.drawer;
import static com.teltavik.rudra.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** J25 send a gift and J26 my gifts: Dev (1014) sends to Tara (1019). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GiftTest {
    /**
     * Not final: startAs replaces it with a new driver for the other phone.
     */
    AppDriver driver = new AppDriver();

    /** J25: from Tara's profile Dev sends a Rose; both lists hold it, his wallet and passbook show the cost. */
    @Test
    public void sendGiftFromProfile() throws Exception {
        // Read before logging in, so the later wallet check compares against the balance before
        // this gift.
        double before = AppDriver.spendable("seedtoken1014");
        // Catalogue code "101" is the 10-point gift, as the row and wallet checks below expect.
        GiftSendActivity send = chooseGift(driver.login("1014"), "101");
        send.findViewById(R.id.sendgiftbutton).performClick();
        // A successful send lands on the sender's gift list, which can take up to 10 seconds.
        AllGift mine = driver.waitFor(AllGift.class, 10000);
        assertEquals("GIFT SENT", ShadowToast.getTextOfLatestToast());
        // The sender's row shows the direction, the receiver's name, the status and the price.
        assertTrue(AppDriver.texts(row(mine, send.uid)).containsAll(List.of("To", "Tara", "Pending", "10 points")));
        // The receiver's copy of the gift records who sent it.
        assertEquals("1014", copy("1019", send.uid).getValue(Gift.class).giftsenderid);
        // Sending raises the receiver's alert flag, which the home screen watches.
        assertEquals("1", snapshot("1019-alert/alert").getValue(String.class));

        mine.onBackPressed();
        drawer(driver.waitFor(Kollmee.class, 5000), R.id.nav_wallet);
        HuduAccount account = driver.waitFor(HuduAccount.class, 5000);
        TextView total = account.findViewById(R.id.point_total_txt);
        // The total stays empty until the wallet reply arrives, so the test waits for text before
        // parsing it.
        assertTrue(driver.until(() -> total.getText().length() > 0, 10000));
        // For example, a spendable balance of 50 before the send must show as 40 afterwards.
        assertEquals(before - 10, Double.parseDouble(total.getText().toString()), 0.001);
        account.findViewById(R.id.passbook).performClick();
        RecyclerView passbook = driver.waitFor(HuduActivity.class, 5000).findViewById(R.id.passbookRecyclerView);
        assertTrue(driver.until(() -> passbook.getAdapter() != null, 10000));
        // Position 0 of the passbook is expected to be the newest entry, the debit for this gift.
        List<String> newest = AppDriver.texts(row(passbook, 0));
        assertTrue(newest.toString(), newest.containsAll(List.of("debit", "Gift sent: Rose", "10")));
    }

    /** J25: a new device has its 10 sign-up points only; a 20-point gift is refused and nothing is stored. */
    @Test
    public void giftBeyondPointsIsRefused() throws Exception {
        // A fresh sign-up has only its 10 sign-up points, less than the 20 that code "102" costs.
        Kollmee home = driver.signUp("Giver");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppDriver.app());
        chooseGift(home, "102").findViewById(R.id.sendgiftbutton).performClick();
        // A refused send returns to home instead of opening the gift list.
        assertNotNull(driver.waitFor(Kollmee.class, 10000));
        assertEquals("INSUFFICIENT BALANCE", ShadowToast.getTextOfLatestToast());
        // No gifts node may exist under the new user's id.
        assertNull(snapshot(prefs.getString("USER_ID", "") + "-gifts").getValue(Object.class));
        // The balance stays at the 10 sign-up points.
        assertEquals(10, AppDriver.spendable(prefs.getString("TOKEN_1", "")), 0.001);
    }

    /** J26: Tara accepts a virtual gift (credited to her), rejects another (refunded to Dev), deletes her copy. */
    @Test
    public void receiverAcceptsRejectsAndDeletes() throws Exception {
        String rose = send(driver.login("1014"), "101");
        // Back to home between the two sends, so that the second one starts from the people list.
        driver.current().onBackPressed();
        String heart = send(driver.waitFor(Kollmee.class, 5000), "102");
        // Both balances are taken after the two sends and before the receiver acts, so each later
        // check isolates one action.
        double devBefore = AppDriver.spendable("seedtoken1014");
        // The receiver is credited in points_earned, not in spendable points.
        double taraBefore = AppDriver.wallet("seedtoken1019").getDouble("points_earned");
        drawer(startAs("1019"), R.id.nav_gift);
        View row = row(driver.waitFor(AllGift.class, 5000), rose);
        assertTrue(AppDriver.texts(row).containsAll(List.of("From", "Dev", "Accept", "Reject")));
        row.findViewById(R.id.all_gift_accept_button).performClick();
        Acceptance accept = driver.waitFor(Acceptance.class, 5000);
        // Accept acts only once both database keys are loaded; tapping earlier would not find the
        // gift.
        assertTrue(driver.until(() -> accept.keysender != null && accept.keyreceiver != null, 5000));
        tap(driver.current(), "Accept");
        assertTrue(driver.until(() -> "GIFT ACCEPTED SUCCESSFULLY".equals(ShadowToast.getTextOfLatestToast()), 10000));
        AllGift list = driver.waitFor(AllGift.class, 5000);
        assertTrue(AppDriver.texts(row(list, rose)).contains("Delivered"));
        // The sender's copy is marked delivered and the sender's alert flag is raised.
        assertEquals("1", copy("1014", rose).getValue(Gift.class).delivered);
        assertEquals("1", snapshot("1014-alert/alert").getValue(String.class));
        // The credit of 10 equals the price of code "101".
        assertEquals(taraBefore + 10, AppDriver.wallet("seedtoken1019").getDouble("points_earned"), 0.001);

        row(list, heart).findViewById(R.id.all_gift_reject_button).performClick();
        RejectConfirmation reject = driver.waitFor(RejectConfirmation.class, 5000);
        assertTrue(driver.until(() -> reject.keysender != null && reject.keyreceiver != null, 5000));
        tap(driver.current(), "Reject");
        assertTrue(driver.until(() -> "GIFT REJECTED".equals(ShadowToast.getTextOfLatestToast()), 10000));
        row = row(driver.waitFor(AllGift.class, 5000), heart);
        assertTrue(AppDriver.texts(row).contains("Rejected"));
        assertEquals("1", copy("1014", heart).getValue(Gift.class).rejected);
        // Rejecting refunds the 20 points of code "102" to the sender's spendable balance.
        assertEquals(devBefore + 20, AppDriver.spendable("seedtoken1014"), 0.001);

        row.findViewById(R.id.giftdelete).performClick();
        DeleteGift delete = driver.waitFor(DeleteGift.class, 5000);
        // A delete by the receiver needs only the receiver's key.
        assertTrue(driver.until(() -> delete.keyreceiver != null, 5000));
        tap(driver.current(), "Delete");
        assertNotNull(driver.waitFor(AllGift.class, 5000));
        // Only the receiver's copy goes; the sender's copy of the rejected gift remains.
        assertNull(copy("1019", heart));
        assertNotNull(copy("1014", heart));
    }

    /** J26: Tara takes a physical gift by uploading a photo, Dev sees it; Dev's delete of it later is his copy only. */
    @Test
    public void physicalGiftDeliveredWithPhoto() throws Exception {
        // Code "201" is a physical gift, which is accepted by uploading a photo.
        String chocolate = send(driver.login("1014"), "201");
        drawer(startAs("1019"), R.id.nav_gift);
        row(driver.waitFor(AllGift.class, 5000), chocolate).findViewById(R.id.all_gift_accept_button).performClick();
        Acceptance accept = driver.waitFor(Acceptance.class, 5000);
        assertTrue(driver.until(() -> accept.keysender != null && accept.keyreceiver != null, 5000));
        // For a physical gift the plain accept button is hidden, which leaves the upload path
        // only.
        assertEquals(View.GONE, accept.findViewById(R.id.acceptance_acceptbutton).getVisibility());
        tap(driver.current(), "Upload photo");
        GiftImage upload = driver.waitFor(GiftImage.class, 5000);
        // The uid in the file name keeps each test's photo separate in the shared cache directory.
        File photo = new File(AppDriver.app().getCacheDir(), "delivered-" + chocolate + ".png");
        Bitmap green = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // A single solid colour lets the centre-pixel check below prove that the same image is
        // shown.
        green.eraseColor(0xFF2E7D32);
        green.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        // GiftImage starts a picker for a result; the test answers it with the file's URI as if
        // the photo had been picked.
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(driver.until(() -> "GIFT ACCEPTED SUCCESSFULLY".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("1", copy("1014", chocolate).getValue(Gift.class).delivered);

        // Back to the sender's phone to view the proof of delivery.
        drawer(startAs("1014"), R.id.nav_gift);
        row(driver.waitFor(AllGift.class, 5000), chocolate).findViewById(R.id.all_gift_delivered_button).performClick();
        DeliveryPic pic = driver.waitFor(DeliveryPic.class, 5000);
        ImageView shown = pic.findViewById(R.id.giftinaction);
        assertTrue(driver.until(() -> shown.getDrawable() != null, 10000));
        Bitmap b = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        // The centre pixel must have the colour painted into the uploaded photo.
        assertEquals(0xFF2E7D32, b.getPixel(b.getWidth() / 2, b.getHeight() / 2));

        pic.onBackPressed();
        AllGift list = driver.waitFor(AllGift.class, 5000);
        // The gift is dated 8 days back before the sender deletes it.
        age(chocolate, 8);
        row(list, chocolate).findViewById(R.id.giftdelete).performClick();
        DeleteGift delete = driver.waitFor(DeleteGift.class, 5000);
        assertTrue(driver.until(() -> delete.keysender != null, 5000));
        tap(driver.current(), "Delete");
        assertNotNull(driver.waitFor(AllGift.class, 5000));
        // The sender's delete of a delivered gift removes only his copy.
        assertNull(copy("1014", chocolate));
        assertNotNull(copy("1019", chocolate));
    }

    /** J26: a fresh pending gift has no delete; three days on Dev cancels it, both copies go, the points come back. */
    @Test
    public void senderCancelsOldPendingGift() throws Exception {
        double before = AppDriver.spendable("seedtoken1014");
        String rose = send(driver.login("1014"), "101");
        AllGift list = (AllGift) driver.current();
        // A pending gift sent today shows no delete control.
        assertEquals(View.GONE, row(list, rose).findViewById(R.id.llgiftdelete).getVisibility());
        age(rose, 3);
        // The row is fetched again after aging, because the list re-renders when the date changes.
        View row = row(list, rose);
        assertEquals(View.VISIBLE, row.findViewById(R.id.llgiftdelete).getVisibility());
        row.findViewById(R.id.giftdelete).performClick();
        DeleteGift delete = driver.waitFor(DeleteGift.class, 5000);
        assertTrue(driver.until(() -> delete.keysender != null && delete.keyreceiver != null, 5000));
        tap(driver.current(), "Delete");
        // Deleting a pending gift from the sender's side is reported as a cancellation.
        assertTrue(driver.until(() -> "GIFT CANCELLED".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNotNull(driver.waitFor(AllGift.class, 5000));
        // Extra time lets any duplicate navigation happen before the log is counted.
        driver.run(500);
        List<String> after = driver.log.subList(driver.log.lastIndexOf("activity DeleteGift"), driver.log.size());
        // Since DeleteGift opened, the gift list must have started exactly once.
        assertEquals(1, Collections.frequency(after, "activity AllGift"));
        assertNull(copy("1014", rose));
        assertNull(copy("1019", rose));
        // The cancel refunds the full price, so the balance returns to its value before the send.
        assertEquals(before, AppDriver.spendable("seedtoken1014"), 0.001);
    }

    // ---------------------------------------------------------------- helpers

    /** From home: the person's profile, "Send a gift", then the catalogue item with code, for Tara. */
    GiftSendActivity chooseGift(Kollmee home, String code) {
        RecyclerView people = home.findViewById(R.id.recycler_view_kollmee);
        // The list fills from the network, so the test waits until user 1019 appears.
        assertTrue(driver.until(() -> home.KollmeeDataList.stream().anyMatch(p -> p.kollmee_id.equals("1019")), 10000));
        // The index in KollmeeDataList is used as the adapter position of that person's row.
        int tara = home.KollmeeDataList.indexOf(
                home.KollmeeDataList.stream().filter(p -> p.kollmee_id.equals("1019")).findFirst().get());
        row(people, tara).findViewById(R.id.kollmee_item_name).performClick();
        Buddy_Profiles profile = driver.waitFor(Buddy_Profiles.class, 5000);
        // Send a gift is tapped only after the profile has loaded the receiver's name.
        assertTrue(driver.until(() -> "Tara".equals(profile.proname), 5000));
        tap(driver.current(), "Send a gift");
        GiftActivity catalogue = driver.waitFor(GiftActivity.class, 5000);
        assertTrue(driver.until(() -> catalogue.gift_list.size() > 0, 10000));
        // get() throws if the catalogue has no item with that code, which fails the test.
        int i = catalogue.gift_list.indexOf(catalogue.gift_list.stream().filter(g -> g.giftcode.equals(code)).findFirst().get());
        row(catalogue.findViewById(R.id.recycler_gift), i).findViewById(R.id.giftimage).performClick();
        return driver.waitFor(GiftSendActivity.class, 5000);
    }

    /** Sends the item with code to Tara; returns the gift's uid, once on the sender's list. */
    String send(Kollmee home, String code) {
        GiftSendActivity send = chooseGift(home, code);
        send.findViewById(R.id.sendgiftbutton).performClick();
        // Waits until the sender's list shows the new gift before the uid is handed back.
        row(driver.waitFor(AllGift.class, 10000), send.uid);
        return send.uid;
    }

    /** The screens close, so that their database listeners stop. */
    @After
    public void close() {
        // Screens are finished from the top of the stack down.
        for (int i = driver.stack.size() - 1; i >= 0; i--) {
            driver.stack.get(i).get().finish();
        }
        // Running the loop lets the finish callbacks run, so their listeners detach before the
        // next step.
        driver.run(100);
    }

    /** Another phone: the app starts there afresh and the user logs in. */
    Kollmee startAs(String id) {
        close();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppDriver.app());
        SharedPreferences.Editor editor = prefs.edit();
        // Every default preference is removed, so the next login starts as on a fresh install;
        // commit writes them before the new driver reads them.
        for (String key : prefs.getAll().keySet()) {
            editor.remove(key);
        }
        editor.commit();
        driver = new AppDriver();
        return driver.login(id);
    }

    /** The row of the gift with uid, once the list shows it. */
    View row(AllGift screen, String uid) {
        // Waits up to 10 seconds for the uid to appear, then uses its index in allgiftlist as the
        // adapter position.
        assertTrue(driver.until(() -> screen.allgiftlist.stream().anyMatch(g -> uid.equals(g.uid)), 10000));
        int i = screen.allgiftlist.indexOf(screen.allgiftlist.stream().filter(g -> uid.equals(g.uid)).findFirst().get());
        return row(screen.findViewById(R.id.recyler_all_gift), i);
    }

    View row(RecyclerView list, int position) {
        // Scrolling and running the loop bind the row; without this
        // findViewHolderForAdapterPosition can return null.
        list.scrollToPosition(position);
        driver.run(300);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** What the app's Realtime Database holds at path. */
    DataSnapshot snapshot(String path) {
        // A one-element array lets the anonymous listener hand back the snapshot.
        DataSnapshot[] out = new DataSnapshot[1];
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child(path);
        ValueEventListener listener = new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot s) { out[0] = s; }
            @Override public void onCancelled(DatabaseError e) { }
        };
        // The listener is attached, the loop runs 100 ms for the first value, then it is removed;
        // out[0] stays null if no value arrived in time.
        ref.addValueEventListener(listener);
        driver.run(100);
        ref.removeEventListener(listener);
        return out[0];
    }

    /** The user's copy of the gift with uid, or null. */
    DataSnapshot copy(String user, String uid) {
        // Each child is mapped to a Gift and matched on uid; the first match is that user's copy.
        for (DataSnapshot c : snapshot(user + "-gifts").getChildren()) {
            if (uid.equals(c.getValue(Gift.class).uid)) {
                return c;
            }
        }
        return null;
    }

    /** Days pass: both copies of the gift carry a date that many days back. */
    void age(String uid, int days) {
        // For example, 3 days subtract 3 × 86400000 = 259200000 ms from now before formatting as
        // dd/MM/yyyy.
        String date = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
                .format(new Date(System.currentTimeMillis() - days * 86400000L));
        // Only giftdate is changed; the other fields of each copy are left as they are.
        copy("1014", uid).getRef().updateChildren(Map.<String, Object>of("giftdate", date));
        copy("1019", uid).getRef().updateChildren(Map.<String, Object>of("giftdate", date));
        // Running the loop lets the open list pick up the new dates.
        driver.run(300);
    }

    /** J26: Tara leaves the photo screen before the server answers; both copies are still marked delivered. */
    @Test
    public void deliveryRecordedAfterLeavingPhotoScreen() throws Exception {
        String chocolate = send(driver.login("1014"), "201");
        drawer(startAs("1019"), R.id.nav_gift);
        row(driver.waitFor(AllGift.class, 5000), chocolate).findViewById(R.id.all_gift_accept_button).performClick();
        Acceptance accept = driver.waitFor(Acceptance.class, 5000);
        assertTrue(driver.until(() -> accept.keysender != null && accept.keyreceiver != null, 5000));
        tap(driver.current(), "Upload photo");
        GiftImage upload = driver.waitFor(GiftImage.class, 5000);
        File photo = new File(AppDriver.app().getCacheDir(), "left-" + chocolate + ".png");
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The screen is left right after the photo result, before the server has answered.
        upload.onBackPressed();
        driver.current();
        assertTrue(driver.until(() -> "GIFT ACCEPTED SUCCESSFULLY".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("1", copy("1014", chocolate).getValue(Gift.class).delivered);
        // Both copies must end up marked delivered although the photo screen is gone.
        assertEquals("1", copy("1019", chocolate).getValue(Gift.class).delivered);
    }
}
