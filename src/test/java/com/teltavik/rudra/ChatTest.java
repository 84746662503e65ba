package com.teltavik.rudra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** J21 chat with a person, J22 conversations list, J23 push messages; Rohan (1013) with Meera (1005) and Priya (1001). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest {

    static AppDriver rohan() {
        AppDriver driver = new AppDriver();
        assertNotNull(driver.login("1013"));
        driver.run(3000); // the app settles (its service registers) before the user goes on
        return driver;
    }

    /** Rohan opens the person's profile as the home list does and taps its chat button. */
    static MyChat openChat(AppDriver driver, String id) {
        Intent i = new Intent(AppDriver.app(), Buddy_Profiles.class).putExtra("U_ID", id).putExtra("flag", "1");
        Buddy_Profiles profile = (Buddy_Profiles) driver.start(i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertTrue(driver.until(() -> profile.setpage == 1, 10000));
        profile.findViewById(R.id.chatkaro).performClick();
        return driver.waitFor(MyChat.class, 10000);
    }

    static All_chat_New openConversations(AppDriver driver) {
        Kollmee home = driver.waitFor(Kollmee.class, 10000);
        AppDriver.drawer(home, R.id.nav_chat);
        return driver.waitFor(All_chat_New.class, 10000);
    }

    static DatabaseReference db(String path) {
        return FirebaseDatabase.getInstance().getReference().child(path);
    }

    /** The value at a path of the shared Firebase tree, as a listener gets it once a frame has passed. */
    static Object value(String path) {
        Object[] out = new Object[1];
        ValueEventListener l = db(path).addValueEventListener(new ValueEventListener() {
            public void onDataChange(DataSnapshot s) { out[0] = s.getValue(Object.class); }
            public void onCancelled(DatabaseError e) { }
        });
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        db(path).removeEventListener(l);
        return out[0];
    }

    /** The key of the entry under path holding this text, or null. */
    @SuppressWarnings("unchecked")
    static String keyOf(String path, String text) {
        Map<String, Map<String, Object>> v = (Map<String, Map<String, Object>>) value(path);
        return v == null ? null : v.keySet().stream().filter(k -> v.get(k).containsValue(text)).findFirst().orElse(null);
    }

    /** The push messages the server keeps for a user's phone (its state file). */
    static String pushesTo(String id) {
        StringBuilder out = new StringBuilder();
        try {
            for (JsonElement p : JsonParser.parseString(Files.readString(Path.of("stubs/server/work/state.json")))
                    .getAsJsonObject().getAsJsonArray("pushes")) {
                if (p.getAsJsonObject().get("to").getAsString().equals(id)) out.append(p);
            }
        } catch (Exception beingWritten) {
            // read again
        }
        return out.toString();
    }

    /** The row of a list whose visible texts include all of these, or null. */
    static View row(ViewGroup list, String... texts) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).containsAll(List.of(texts))) return list.getChildAt(i);
        }
        return null;
    }

    static View bubble(MyChat chat, String text) {
        return row(chat.findViewById(R.id.messageRecyclerView), text);
    }

    static RecyclerView conversations(All_chat_New list) {
        return list.findViewById(R.id.allmessageRecyclerView);
    }

    static boolean tick(View bubble, int drawable) {
        return bubble.findViewById(R.id.tick).getBackground().getConstantState()
                == AppDriver.app().getDrawable(drawable).getConstantState();
    }

    /** A push message as the server sends it, handed to the app's messaging service. */
    static void push(String... data) {
        RemoteMessage.Builder b = new RemoteMessage.Builder("rudra@fcm.googleapis.com");
        for (int i = 0; i + 1 < data.length; i += 2) b.addData(data[i], data[i + 1]);
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(b.build());
    }

    static NotificationManager notices() {
        return AppDriver.app().getSystemService(NotificationManager.class);
    }

    static String text(int id) {
        Notification n = shadowOf(notices()).getNotification(id);
        return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** The user taps the notification: the screen it opens. */
    static Intent tap(int id) {
        return shadowOf(shadowOf(notices()).getNotification(id).contentIntent).getSavedIntent();
    }

    static void done(AppDriver driver, Task<?> task) {
        assertTrue(driver.until(task::isComplete, 10000));
        assertTrue(task.isSuccessful());
    }

    @Test
    public void chatSendNotifySeenReplyTypingDelete() {
        AppDriver driver = rohan();
        MyChat chat = openChat(driver, "1005");
        assertTrue(AppDriver.texts(chat.getWindow().getDecorView()).contains("Meera"));
        // Rohan types (Meera's side is told), sends: the message shows with the sent tick, in both copies and
        // in Meera's conversations, and the server is asked to notify her phone.
        String text = "hello Meera " + System.nanoTime();
        ((EditText) chat.findViewById(R.id.messageArea)).setText(text);
        assertEquals("1", value("1013-1005-typing/typer"));
        chat.findViewById(R.id.sendButton).performClick();
        assertTrue(driver.until(() -> bubble(chat, text) != null, 5000));
        assertTrue(tick(bubble(chat, text), R.drawable.ic_tick_send));
        assertNotNull(keyOf("1013-1005", text));
        assertNotNull(keyOf("1005-Friends", text));
        assertTrue(driver.until(() -> pushesTo("1005").contains("\"message\":\"" + text + "\""), 10000));
        assertTrue(pushesTo("1005").contains("\"title\":\"chat\""));
        assertTrue(pushesTo("1005").contains("\"U_ID\":\"1013\",\"Chat_Name\":\"Rohan\""));

        // Meera's chat marks it seen in her copy, which is the one Rohan sees: the tick turns.
        db("1005-1013").child(keyOf("1005-1013", text)).child("seen").setValue("1");
        assertTrue(driver.until(() -> tick(bubble(chat, text), R.drawable.ic_tick_received), 5000));

        // Meera writes back as her app does: it shows, without a tick, and Rohan's chat marks it seen.
        String reply = "hi Rohan " + System.nanoTime();
        Firebaseupload m = new Firebaseupload(reply, null, "1005", null, "0", "10:00", "01/01/2025");
        db("1005-1013").push().setValue(m);
        db("1013-1005").push().setValue(m);
        assertTrue(driver.until(() -> bubble(chat, reply) != null, 5000));
        assertEquals(View.GONE, bubble(chat, reply).findViewById(R.id.tick).getVisibility());
        assertTrue(driver.until(() -> "1".equals(value("1013-1005/" + keyOf("1013-1005", reply) + "/seen")), 5000));

        // Meera types: "typing..." shows once the chat has been open a while.
        assertTrue(driver.until(() -> MyChat.starting > 2, 15000));
        db("1005-1013-typing/typer").setValue("typing " + System.nanoTime());
        assertTrue(driver.until(() -> chat.findViewById(R.id.istyping).getVisibility() == View.VISIBLE, 2000));

        // Delete: Rohan's side of the chat is emptied.
        chat.findViewById(R.id.delete_chat).performClick();
        assertTrue(driver.until(() -> bubble(chat, text) == null && bubble(chat, reply) == null, 5000));
        assertNull(value("1005-1013"));
        // The person's picture and name open their profile.
        chat.findViewById(R.id.buddy_layout).performClick();
        assertNotNull(driver.waitFor(Buddy_Profiles.class, 10000));
    }

    @Test
    public void conversationsOpenDeleteLoadMoreDeleteAll() {
        AppDriver driver = rohan();
        // The first visit of this app version clears the old conversations.
        db("1013-Friends").push().setValue(new All_upload("old", "1001", "Priya", "0", "09:00", "01/01/2025"));
        All_chat_New list = openConversations(driver);
        assertTrue(driver.until(() -> value("1013-Friends") == null, 3000));
        list.findViewById(R.id.back_lay).performClick();

        // A message sent in the chat shows in the list; its row opens the chat again, whose back returns.
        driver.waitFor(Kollmee.class, 10000);
        MyChat chat = openChat(driver, "1005");
        String text = "list me " + System.nanoTime();
        ((EditText) chat.findViewById(R.id.messageArea)).setText(text);
        chat.findViewById(R.id.sendButton).performClick();
        chat.findViewById(R.id.back).performClick();
        All_chat_New list2 = openConversations(driver);
        assertTrue(driver.until(() -> row(conversations(list2), "Meera", text) != null, 5000));
        row(conversations(list2), "Meera", text).findViewById(R.id.chat_open).performClick();
        MyChat again = driver.waitFor(MyChat.class, 10000);
        assertTrue(driver.until(() -> bubble(again, text) != null, 5000));
        again.findViewById(R.id.back).performClick();
        All_chat_New list3 = driver.waitFor(All_chat_New.class, 10000);

        // Delete one: the row, its index entry and Rohan's side of that chat go.
        assertTrue(driver.until(() -> row(conversations(list3), "Meera", text) != null, 5000));
        row(conversations(list3), "Meera", text).findViewById(R.id.delete).performClick();
        assertTrue(driver.until(() -> row(conversations(list3), "Meera", text) == null, 3000));
        assertNull(keyOf("1013-Friends", text));
        assertNull(value("1005-1013"));

        // Load more: of 60 conversations 50 show, and all 60 at the end of the list.
        for (int i = 0; i < 60; i++) {
            db("1013-Friends").push().setValue(new All_upload("m" + i, "" + (9100 + i), "P" + i, "0", "09:00", "01/01/2025"));
        }
        assertTrue(driver.until(() -> conversations(list3).getAdapter().getItemCount() == 50, 5000));
        conversations(list3).scrollToPosition(49);
        assertTrue(driver.until(() -> conversations(list3).getAdapter().getItemCount() == 60, 5000));

        list3.findViewById(R.id.deleteall_btn).performClick();
        assertTrue(driver.until(() -> conversations(list3).getAdapter().getItemCount() == 0, 5000));
        assertNull(value("1013-Friends"));
    }

    @Test
    public void blockedPersonAndNoNetwork() {
        AppDriver driver = rohan();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppDriver.app());
        prefs.edit().putString("BLOCKER", "1007-1005").putString("vno", "55").commit();
        // A blocked person's conversation doesn't open; the chat (from a push) has no send button.
        String text = "blocked " + System.nanoTime();
        db("1013-Friends").removeValue();
        db("1013-Friends").push().setValue(new All_upload(text, "1005", "Meera", "0", "09:00", "01/01/2025"));
        All_chat_New list = openConversations(driver);
        assertTrue(driver.until(() -> row(conversations(list), "Meera", text) != null, 5000));
        row(conversations(list), "Meera", text).findViewById(R.id.chat_open).performClick();
        driver.run(1000);
        assertEquals(list, driver.current());
        push("title", "chat", "U_ID", "1005", "Chat_Name", "Meera", "USER_PIC", "0", "message", text);
        assertTrue(driver.until(() -> text(1700) != null, 10000));
        MyChat chat = (MyChat) driver.start(tap(1700));
        assertEquals(View.INVISIBLE, chat.findViewById(R.id.sendButton).getVisibility());

        // No network: the person's profile doesn't open from the chat, and a chat opened now says so and goes home.
        ConnectivityManager cm = AppDriver.app().getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            chat.findViewById(R.id.buddy_layout).performClick();
            assertEquals("No Internet connection", ShadowToast.getTextOfLatestToast());
            driver.start(tap(1700));
            assertEquals("NO NETWORK", ShadowToast.getTextOfLatestToast());
            assertNotNull(driver.waitFor(Kollmee.class, 10000));
        } finally {
            shadowOf(cm).setActiveNetworkInfo(network);
        }
    }

    @Test
    public void chatPushNotifiesWithPictureAndOpensTheChat() throws Exception {
        AppDriver driver = rohan();
        // Meera has no picture: the app icon shows; tapping the notification opens the chat with her.
        String text = "ping " + System.nanoTime();
        push("title", "chat", "U_ID", "1005", "Chat_Name", "Meera", "USER_PIC", "0", "message", text);
        assertTrue(driver.until(() -> ("Meera : " + text).equals(text(1700)), 10000));
        MyChat chat = (MyChat) driver.start(tap(1700));
        assertTrue(AppDriver.texts(chat.getWindow().getDecorView()).contains("Meera"));
        // While a chat is open, chat pushes post nothing.
        notices().cancelAll();
        push("title", "chat", "U_ID", "1005", "Chat_Name", "Meera", "USER_PIC", "0", "message", text);
        driver.run(2000);
        assertNull(text(1700));
        chat.findViewById(R.id.back).performClick();
        driver.waitFor(Kollmee.class, 10000);

        // Priya has a picture: it is the notification's large icon.
        File png = new File(AppDriver.app().getCacheDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StorageReference picture = FirebaseStorage.getInstance().getReference().child("images/1001_dp.jpg");
        done(driver, picture.putFile(Uri.fromFile(png)).addOnSuccessListener(s -> { }));
        try {
            String text2 = "hello " + System.nanoTime();
            push("title", "chat", "U_ID", "1001", "Chat_Name", "Priya", "USER_PIC", "0", "message", text2);
            assertTrue(driver.until(() -> ("Priya : " + text2).equals(text(1700)), 10000));
            Notification n = shadowOf(notices()).getNotification(1700);
            assertEquals(40, ((BitmapDrawable) n.getLargeIcon().loadDrawable(AppDriver.app())).getBitmap().getWidth());
            assertEquals("1001", tap(1700).getStringExtra("U_ID"));
        } finally {
            done(driver, picture.delete());
        }
    }

    @Test
    public void noticeGiftWalletPushesAndLoggedOut() {
        AppDriver driver = rohan();
        Kollmee home = (Kollmee) driver.current();
        // A notice runs in the home screen's ticker; its notification opens the notice screen.
        String notice = "Notice " + System.nanoTime();
        push("title", "Hudu", "message", notice);
        assertTrue(driver.until(() -> notice.equals(home.mtv.getText().toString()), 3000));
        assertEquals(notice, text(85045));
        HuduNotification screen = (HuduNotification) driver.start(tap(85045));
        assertEquals(notice, ((TextView) screen.findViewById(R.id.hudunotification)).getText().toString());
        screen.findViewById(R.id.hudunotificationbutton).performClick();
        assertNotNull(driver.waitFor(Kollmee.class, 10000));

        // Each other kind: its notification and the screen it opens.
        Object[][] kinds = {{"HuduMessage", 1300, HuduNotification.class}, {"Gift", 27887, AllGift.class},
                {"HuduAccount", 2000, HuduAccount.class}, {"refer", 2788, HuduAccount.class}};
        for (Object[] k : kinds) {
            String message = k[0] + " " + System.nanoTime();
            push("title", (String) k[0], "message", message);
            assertEquals(message, text((Integer) k[1]));
            assertEquals(((Class<?>) k[2]).getName(), tap((Integer) k[1]).getComponent().getClassName());
        }

        // Logged out: pushes are dropped.
        notices().cancelAll();
        PreferenceManager.getDefaultSharedPreferences(AppDriver.app()).edit().putString("logout", "1").commit();
        push("title", "Gift", "message", "dropped");
        assertEquals(0, shadowOf(notices()).size());
    }

    @Test
    public void incomingCallAndDisconnectPushes() {
        AppDriver driver = rohan();
        // Free and not on DND, a caller's push shows nothing; on DND Rohan is told someone called.
        push("title", "incoming call");
        assertNull(text(1500));
        assertNull(text(2348));
        SharedPreferences dnd = AppDriver.app().getSharedPreferences("DND", Context.MODE_PRIVATE);
        dnd.edit().putString("DND", "1").commit();
        push("title", "incoming call");
        assertEquals("You are on DND while someone is calling you", text(1500));
        dnd.edit().putString("DND", "0").commit();

        // In a call with Priya: another caller's push is a quiet notice; the call's disconnect push ends it.
        MyChat chat = openChat(driver, "1001");
        chat.findViewById(R.id.allcall).performClick();
        chat.menuBuilder.performItemAction(chat.menuBuilder.findItem(R.id.audio), 0);
        CallActivity call = driver.waitFor(CallActivity.class, 15000);
        push("title", "incoming call");
        assertEquals("Someone is trying to call you", text(2348));
        push("title", "disconnect", "call_id", "another call");
        driver.run(500);
        assertFalse(call.isFinishing());
        push("title", "disconnect", "call_id", CallActivity.call_id);
        assertTrue(driver.until(call::isFinishing, 3000));
        assertNull(MyService.currentcall);
    }

    /** J16, J23: Rahul (1004) reads a notice and turns busy on and off; his call from home then takes these pushes. */
    @Test
    public void callFromHomeAfterNoticeAndBusySwitchTakesPushes() {
        AppDriver driver = new AppDriver();
        // The ring tone plays while the call is dialled: a long one, as in CallTest.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        assertNotNull(driver.login("1004"));
        driver.run(3000);
        // A notice that scrolls in the home screen's ticker; its screen's button goes back home.
        push("title", "Hudu", "message", "Notice " + System.nanoTime() + ": double points this week");
        driver.start(tap(85045)).findViewById(R.id.hudunotificationbutton).performClick();
        Kollmee home = driver.waitFor(Kollmee.class, 10000);
        push("title", "incoming call");
        assertNull(text(1500));
        home.findViewById(R.id.switch10).performClick();
        push("title", "incoming call");
        assertEquals("You are on DND while someone is calling you", text(1500));
        home.findViewById(R.id.switch10).performClick();

        driver.row(home, "Kavya").findViewById(R.id.kollmee_item_call).performClick();
        CallActivity call = driver.waitFor(CallActivity.class, 10000);
        assertTrue(driver.until(() -> MyService.currentcall != null, 10000));
        push("title", "incoming call");
        assertEquals("Someone is trying to call you", text(2348));
        push("title", "disconnect", "call_id", CallActivity.call_id);
        assertTrue(driver.until(call::isFinishing, 3000));
    }

    @Test
    public void conversationWithOtherDateOpensAndEmptiedListClears() {
        AppDriver driver = rohan();
        PreferenceManager.getDefaultSharedPreferences(AppDriver.app()).edit().putString("vno", "55").commit();
        // A conversation dated in another form still shows that date and opens its chat.
        String text = "dated " + System.nanoTime();
        db("1013-Friends").removeValue();
        db("1013-Friends").push().setValue(new All_upload(text, "1005", "Meera", "0", "09:00", "2025-01-01"));
        All_chat_New list = openConversations(driver);
        assertTrue(driver.until(() -> row(conversations(list), "Meera", text, "2025-01-01") != null, 5000));
        row(conversations(list), "Meera", text).findViewById(R.id.chat_open).performClick();
        MyChat chat = driver.waitFor(MyChat.class, 10000);
        assertEquals("1005", chat.getIntent().getStringExtra("U_ID"));
        chat.findViewById(R.id.back).performClick();
        All_chat_New list2 = driver.waitFor(All_chat_New.class, 10000);

        // Every conversation is deleted elsewhere: the rows go and loading ends.
        assertTrue(driver.until(() -> row(conversations(list2), "Meera", text) != null, 5000));
        db("1013-Friends").removeValue();
        assertTrue(driver.until(() -> conversations(list2).getChildCount() == 0, 5000));
        assertEquals(View.GONE, list2.findViewById(R.id.progressBar27).getVisibility());
    }

    @Test
    public void chatPushWithoutTitleNotifies() {
        AppDriver driver = rohan();
        String text = "untitled " + System.nanoTime();
        push("U_ID", "1005", "Chat_Name", "Meera", "USER_PIC", "0", "message", text);
        assertTrue(driver.until(() -> ("Meera : " + text).equals(text(1700)), 10000));
    }
}
