/*
 * Robolectric tests of app startup, run through AppDriver. Each test prepares state (a login, a
 * recorded cut-off call, a Firebase sign-out), starts the launcher with driver.launch() and waits
 * to see where it lands: the home screen Kollmee, the consent dialog over Splash, or the sign-up
 * screen ImeiLogin. Assertions read the default SharedPreferences, the "spabrupt" preferences
 * file, the local history table and the server's replies. Balances and row counts are read before
 * the launch and compared after it, so data left by earlier tests does not change the outcome.
 */
package com.teltavik.rudra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.widget.EditText;
import androidx.preference.PreferenceManager;
import com.google.firebase.auth.FirebaseAuth;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J1-J5: the launcher's routes, the consent dialog, the account check by device, sign-up and Firebase sign-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartupTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own driver.
     */
    private final AppDriver driver = new AppDriver();

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(AppDriver.app());
    }

    /** Firebase Auth keeps its user while the JVM runs; a fresh phone has none. */
    private static void signOutFirebase() throws Exception {
        // getDeclaredField throws NoSuchFieldException if FirebaseAuth has no field of this name,
        // which fails any test that calls this.
        java.lang.reflect.Field user = FirebaseAuth.class.getDeclaredField("currentUser");
        user.setAccessible(true);
        user.set(FirebaseAuth.getInstance(), null);
    }

    /** Aman's earned points, as the wallet screen asks for them. */
    private static double earned() {
        // optDouble gives NaN if the reply lacks points_earned, and then earned() > before is
        // never true.
        return AppDriver.wallet("seedtoken1016").optDouble("points_earned");
    }

    /** What CallActivity keeps during a call Aman answered, here a minute's audio call, when the app dies. */
    private static void cutCall(String remote, String name) {
        // commit() writes synchronously, so the record is in place before the launch that follows;
        // the nanoTime suffix gives each record its own call id.
        AppDriver.app().getSharedPreferences("spabrupt", 0).edit().putString("ccallid", "cut-" + System.nanoTime())
                .putString("remote", remote).putString("uac", "0").putString("buddyuri", "0")
                .putString("buddyname", name).putString("vip", "0").putString("crate", "3.5")
                .putString("callduration", "60").putString("video", "0").commit();
    }

    private static long historyRows(String remote) {
        return DatabaseHandler.getInstance(AppDriver.app()).getAllHistory().stream()
                .filter(h -> h.get_remote().equals(remote)).count();
    }

    @Test
    public void loggedInStartRegistersTokenSettlesCallAndOpensHome() throws Exception {
        // Logging in and then finishing home leaves a logged-in install, so the later launch()
        // tests the logged-in route.
        driver.login("1016").finish();
        driver.current();
        // FCM hands the app its token; then a call is cut off when the app dies.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("fcm-" + System.nanoTime());
        cutCall("1007", "Layla");
        // Earned points and history rows are read before the launch; the asserts below check the
        // change, not absolute values.
        double before = earned();
        long rows = historyRows("1007");
        // Signing out happens last, so the Firebase check below can pass only if startup signs in
        // again.
        signOutFirebase();

        Activity splash = driver.launch();
        assertTrue(splash instanceof SplashScreenActivity);
        driver.run(300);
        AppDriver.shot(splash.getWindow(), "startup-splash-screen");
        // Startup may pass through more screens and server calls, so the wait allows up to 20000
        // ms.
        Kollmee home = driver.waitFor(Kollmee.class, 20000);
        assertNotNull("home screen opens", home);
        AppDriver.shot(home.getWindow(), "startup-home");
        // After startup the stored refresh-token reads "0", which this test takes as the FCM token
        // having been sent.
        assertEquals("token registered", "0", prefs().getString("refresh-token", ""));
        assertNotNull("signed in to Firebase", FirebaseAuth.getInstance().getCurrentUser());
        assertFalse("record cleared", AppDriver.app().getSharedPreferences("spabrupt", 0).contains("ccallid"));
        assertEquals("history row", rows + 1, historyRows("1007"));
        // Billing reaches the server asynchronously, so the balance is polled for up to 5000 ms.
        assertTrue("server billed the call", driver.until(() -> earned() > before, 5000));
    }

    @Test
    public void cutCallWithCustomerCareIsKeptButNotBilled() throws Exception {
        driver.login("1016").finish();
        driver.current();
        cutCall("17095", "Customer Care");
        double before = earned();
        long rows = historyRows("17095");
        driver.launch();
        assertNotNull(driver.waitFor(Kollmee.class, 20000));
        assertFalse(AppDriver.app().getSharedPreferences("spabrupt", 0).contains("ccallid"));
        assertEquals(rows + 1, historyRows("17095"));
        // Waits a second so that billing arriving late would already show in the balance, which is
        // compared below with delta 0.
        driver.run(1000);
        assertEquals(before, earned(), 0);
    }

    @Test
    public void consentDialogOpensTermsAndPrivacyAndDisagreeCloses() throws Exception {
        driver.launch();
        driver.run(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no login the launcher stops on Splash under the consent dialog, not on
        // SplashScreenActivity as in the logged-in start.
        assertTrue(driver.current() instanceof Splash);
        assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).contains("Agree and Continue"));
        AppDriver.shot(dialog.getWindow(), "startup-consent");
        dialog.findViewById(R.id.termsofservicetv).performClick();
        AppDriver.shot(driver.waitFor(Terms_Condition.class, 3000).getWindow(), "startup-terms");

        driver.launch();
        driver.run(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.privacypolicytv).performClick();
        AppDriver.shot(driver.waitFor(Privacy.class, 3000).getWindow(), "startup-privacy");

        driver.launch();
        driver.run(500);
        Activity splash = driver.current();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.disagreebtn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        assertEquals("Please click Agree and Continue to use the app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void knownDeviceLogsInAndKeepsItsProfile() {
        // Every value below comes from the server's record for user 1007 and is copied into
        // preferences at login.
        assertNotNull(driver.login("1007"));
        SharedPreferences p = prefs();
        assertEquals("1", p.getString("LOGIN_STATUS", ""));
        assertEquals("1007", p.getString("USER_ID", ""));
        assertEquals("seedtoken1007", p.getString("TOKEN_1", ""));
        assertEquals("Layla", p.getString("PROFILE_NAME", ""));
        assertEquals("Female", p.getString("MY_GENDER", ""));
        assertEquals("UAE", p.getString("MY_COUNTRY", ""));
        assertEquals("https://dp.media.example/1007_dp.jpg", p.getString("PROFILE_PIC", ""));
    }

    @Test
    public void newDeviceSignsUpAndLandsOnHome() throws Exception {
        ImeiLogin signup = driver.signUpScreen();
        assertNotNull("a new device goes to sign-up", signup);
        AppDriver.shot(signup.getWindow(), "startup-signup");
        // nanoTime % 100000 gives a suffix from 0 to 99999, e.g. Neel4821, so each run signs up a
        // different name.
        String name = "Neel" + System.nanoTime() % 100000;
        ((EditText) signup.findViewById(R.id.signup_name)).setText(name);
        signup.findViewById(R.id.signup_male).performClick();
        ((EditText) signup.findViewById(R.id.signup_age)).setText("31");
        ((EditText) signup.findViewById(R.id.signup_city)).setText("Agra");
        signup.findViewById(R.id.signup_button).performClick();
        assertNotNull(driver.waitFor(Kollmee.class, 20000));
        String id = prefs().getString("USER_ID", "");
        assertEquals(name, prefs().getString("PROFILE_NAME", ""));
        assertEquals("Agra", prefs().getString("MY_CITY", ""));
        // Querying checknofree with this device's ANDROID_ID must now answer "old" with the new
        // user's id, showing that sign-up bound the account to the device.
        String androidId = Settings.Secure.getString(AppDriver.app().getContentResolver(), Settings.Secure.ANDROID_ID);
        JSONObject known = AppDriver.post("https://main.service.example/createacc/checknofree/",
                "{\"android_id\":\"" + androidId + "\"}");
        assertEquals("old", known.getString("message"));
        assertEquals(id, known.getString("user_id"));
    }

    @Test
    public void signUpRefusesAnEmptyName() throws Exception {
        ImeiLogin signup = driver.signUpScreen();
        signup.findViewById(R.id.signup_male).performClick();
        ((EditText) signup.findViewById(R.id.signup_age)).setText("31");
        signup.findViewById(R.id.signup_button).performClick();
        driver.run(1500);
        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.current() instanceof ImeiLogin);
        assertEquals("", prefs().getString("USER_ID", ""));
    }

    @Test
    public void homeSignsInToFirebaseWithTheServersToken() throws Exception {
        // Signing out before the login means only the home screen's own sign-in can make the poll
        // below pass.
        signOutFirebase();
        assertNotNull(driver.login("1016"));
        assertTrue(driver.until(() -> FirebaseAuth.getInstance().getCurrentUser() != null, 5000));
    }

    @Test
    public void loggedInStartWithoutUserIdOpensHome() throws Exception {
        driver.login("1016").finish();
        driver.current();
        // LOGIN_STATUS stays set from the login while USER_ID is blanked, and startup must still
        // reach home.
        prefs().edit().putString("USER_ID", "").commit();
        signOutFirebase();
        driver.launch();
        assertNotNull(driver.waitFor(Kollmee.class, 20000));
    }
}
