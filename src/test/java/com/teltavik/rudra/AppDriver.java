package com.teltavik.rudra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.navigation.NavigationView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.json.JSONObject;

/**
 * Plays the phone's part under Robolectric: starts the launcher activity, runs the main looper against real time
 * (the app's network and UDP threads are real), and starts each activity and service the app asks for, as Android
 * would, keeping a back stack.
 */
public class AppDriver {
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    public final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    public final List<String> log = new ArrayList<>();

    @SuppressWarnings({"deprecation", "removal"})
    public AppDriver() {
        // The phone plays the app's tones; Robolectric needs to be told they exist.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // A phone's screen draws its frames as time passes; Robolectric's own would move the clock a frame each, so a
        // running animation (the home screen's notice ticker) leapt it seconds ahead before a screen asked for opened.
        ShadowChoreographer.setPaused(true);
        // The phone is on Wi-Fi; Android names the network type, which Robolectric's default network leaves unnamed.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        // A new process: the app's singletons and flags start empty, whatever earlier tests left in this JVM.
        ReflectionHelpers.setStaticField(DatabaseHandler.class, "mInstance", null);
        DatabaseHandler.db1 = null;
        ReflectionHelpers.setStaticField(DownloadPersons.class, "ourInstance", null);
        ReflectionHelpers.setStaticField(DownloadPersons.class, "context", app());
        ReflectionHelpers.setStaticField(Downloaddnddata.class, "context", app());
        DownloadPersons.counter = 0;
        // Nor has it the last one's threads: the home list's pollers that earlier tests left asleep end here.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (Arrays.toString(t.getStackTrace()).contains("DownloadPersons.run")) {
                t.stop();
            }
        }
        MyService.deinit();
        MyService.currentcall = null;
        CallActivity.isapprunning = false;
        MyChat.ischatrunning = false;
        Kollmee.wallet = null;
        Kollmee.walletInInt = 0;
    }

    /** POSTs a JSON body to the stub server, as the app does, and returns the reply. */
    public static JSONObject post(String url, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /**
     * The user of a seeded device (stubs/server/seed.json) starts the app, grants its permissions and agrees on the
     * consent dialog; the server knows the device, so the app logs in and opens the home screen.
     */
    public Kollmee login(String userId) {
        agree("seed-android-" + userId);
        return waitFor(Kollmee.class, 20000);
    }

    /** A device the server does not know starts the app and agrees: the app opens sign-up. */
    public ImeiLogin signUpScreen() {
        agree("new-device-" + System.nanoTime());
        return waitFor(ImeiLogin.class, 20000);
    }

    /** A new device signs up a man of 30 called name; the app opens the home screen. */
    public Kollmee signUp(String name) {
        ImeiLogin form = signUpScreen();
        ((TextView) form.findViewById(R.id.signup_name)).setText(name);
        ((TextView) form.findViewById(R.id.signup_age)).setText("30");
        form.findViewById(R.id.signup_male).performClick();
        form.findViewById(R.id.signup_button).performClick();
        return waitFor(Kollmee.class, 20000);
    }

    private void agree(String androidId) {
        shadowOf(app()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.CAMERA, android.Manifest.permission.POST_NOTIFICATIONS);
        android.provider.Settings.Secure.putString(app().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, androidId);
        launch();
        run(500);
        View agree = ShadowDialog.getLatestDialog().findViewById(R.id.splashnext);
        for (int i = 0; i < 3; i++) {
            agree.performClick(); // it asks twice to wait for a location fix
        }
    }

    /** The wallet the server holds for a token, as the wallet screen asks for it. */
    public static JSONObject wallet(String token) {
        try {
            return post("https://main.service.example/createacc/wallet/", "{\"token\":\"" + token + "\"}");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The points the server lets the token's user spend: those offered and those added. */
    public static double spendable(String token) {
        JSONObject wallet = wallet(token);
        return wallet.optDouble("points_offered") + wallet.optDouble("points_added");
    }

    /** Opens a screen from the home screen's drawer. */
    public static void drawer(Kollmee home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            if (stack.size() > 0) {
                ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                below.stop();
                if ((below.getIntent().getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0) {
                    below.get().finish();
                }
            }
            stack.add(controller);
            log.add("activity " + cls.getSimpleName());
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) throws ClassNotFoundException {
        Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        ServiceController<? extends Service> controller = services.get(cls);
        if (controller == null) {
            controller = Robolectric.buildService(cls, intent).create();
            services.put(cls, controller);
        }
        controller.withIntent(intent).startCommand(0, 1);
        log.add("service " + cls.getSimpleName() + " " + intent.getAction());
    }

    /** The activity on top, once finished ones are gone. */
    public Activity current() {
        settle();
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private void settle() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                stack.remove(i);
                c.pause().stop().destroy();
                if (i == stack.size() && i > 0) {
                    stack.get(i - 1).restart().resume();
                }
            }
        }
    }

    /** Runs the app for about ms milliseconds of real time, following every start it asks for. */
    public void run(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            step();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        step();
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        ShadowApplication shadowApp = shadowOf(app());
        for (Intent next; (next = shadowApp.getNextStartedService()) != null; ) {
            try {
                if (next.getComponent() != null) {
                    startService(next);
                }
            } catch (ClassNotFoundException e) {
                log.add("no service " + next.getComponent());
            }
        }
        for (Intent next; (next = shadowApp.getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app().getPackageName())) {
                start(next);
            } else {
                log.add("outside intent " + next);
            }
        }
        settle();
    }

    /** Runs until the top activity is of the given class, at most ms milliseconds; returns it or null. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T waitFor(Class<T> cls, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            run(50);
            Activity a = current();
            if (cls.isInstance(a)) {
                return (T) a;
            }
        }
        return null;
    }

    /** Runs until the condition holds, at most ms milliseconds; returns whether it held. */
    public boolean until(java.util.function.BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            run(50);
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** The home list's row that shows name. */
    public View row(Kollmee home, String name) {
        RecyclerView rv = home.findViewById(R.id.recycler_view_kollmee);
        for (int n = 0; n < 100; n++) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 20000);
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (texts(rv.getChildAt(i)).contains(name)) return rv.getChildAt(i);
            }
            run(100);
        }
        throw new AssertionError("no row " + name);
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The first visible view under root showing label, or null. */
    public static View find(View root, String label) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(label)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps what shows label, as a finger would: the nearest clickable view around it. */
    public static void tap(Activity a, String label) {
        View v = find(a.getWindow().getDecorView(), label);
        if (v == null) {
            throw new AssertionError("nothing shows " + label);
        }
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Picks an item of the popup menu on screen by its title. */
    public void choose(String title) {
        run(200);
        List<ListView> lists = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            lists(root, lists);
        }
        for (ListView list : lists) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (title.equals(String.valueOf(((MenuItem) list.getAdapter().getItem(i)).getTitle()))) {
                    list.performItemClick(list, i, i);
                    run(200);
                    return;
                }
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    private static void lists(View v, List<ListView> out) {
        if (v instanceof ListView) {
            out.add((ListView) v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            lists(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Saves a picture of the window in target/shots/name.png. */
    public static void shot(Window window, String name) throws Exception {
        screenshot(window.getDecorView(), new File("target/shots/" + name + ".png"));
    }

    public static void screenshot(View root, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
