package com.teltavik.rudra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import com.android.billingclient.api.Purchase;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J27-J30: wallet, withdraw, passbook, income, recharge ways, customer care, agent list, feedback and account pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletTest {
    private final AppDriver driver = new AppDriver();

    /** POSTs {token} to an endpoint of the stub server, as the app does, and returns the reply. */
    private static JSONObject post(String url, String token) throws Exception {
        return AppDriver.post(url, "{\"token\":\"" + token + "\"}");
    }

    private static void drawer(Kollmee home, int item) {
        home.onNavigationItemSelected(home.navigationView.getMenu().findItem(item));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The first view under root showing label. */
    private static View find(View root, String label) {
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
    private static void tap(Activity a, String label) {
        View v = find(a.getWindow().getDecorView(), label);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private void shot(String name) throws Exception {
        driver.run(300);
        AppDriver.screenshot(driver.current().getWindow().getDecorView(), new File("target/t7/" + name + ".png"));
    }

    /** The wallet, once its reply is shown. */
    private HuduAccount wallet() {
        HuduAccount wallet = driver.waitFor(HuduAccount.class, 10000);
        assertTrue(driver.until(() -> wallet.findViewById(R.id.progressBar3).getVisibility() == View.GONE, 10000));
        return wallet;
    }

    private static double number(Activity a, int id) {
        return Double.parseDouble(text(a, id));
    }

    /** From home to the wallet, then "Add money". */
    private Pay_options payOptions(Kollmee home) {
        drawer(home, R.id.nav_wallet);
        wallet().findViewById(R.id.bttn).performClick();
        return driver.waitFor(Pay_options.class, 5000);
    }

    /** Play Billing's stand-in keeps its store in package-private statics; only this test reaches them. */
    private static Object playStore(String method, Object... args) throws Exception {
        for (Method m : Class.forName("com.android.billingclient.api.PlayStore").getDeclaredMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                return m.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(method);
    }

    /** J27: withdrawing below 100 is refused, 100 is taken; wallet, passbook and income show the server's figures. */
    @Test
    public void withdrawalIsTakenAndWalletPassbookAndIncomeFollow() throws Exception {
        // Kavya earns 100 points for a 50-minute call, billed as Rating bills it (by no caller the server knows).
        new UDPBilling("0*1018*t7-" + System.nanoTime() + "*3000*0*3.5").run();
        drawer(driver.login("1018"), R.id.nav_wallet);
        HuduAccount wallet = wallet();
        shot("wallet");
        double earned = number(wallet, R.id.point_earn_txt);
        assertEquals(post("https://main.service.example/createacc/wallet/", "seedtoken1018").getDouble("points_earned"),
                earned, 0.001);
        wallet.findViewById(R.id.bttn2).performClick();
        Withdraw_points form = driver.waitFor(Withdraw_points.class, 5000);
        ((EditText) form.findViewById(R.id.withdraw_amount)).setText("99");
        form.findViewById(R.id.withdraw_button).performClick();
        assertEquals("Minimum withdrawal is 100 points", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.withdraw_amount)).setText("100");
        shot("withdraw");
        form.findViewById(R.id.withdraw_button).performClick();
        wallet = wallet();
        assertEquals(earned - 100, number(wallet, R.id.point_earn_txt), 0.001);

        wallet.findViewById(R.id.passbook).performClick();
        RecyclerView list = driver.waitFor(HuduActivity.class, 5000).findViewById(R.id.passbookRecyclerView);
        assertTrue(driver.until(() -> list.getChildCount() > 0, 10000));
        shot("passbook");
        JSONArray moves = post("https://main.service.example/createacc/passbook/", "seedtoken1018").getJSONArray("user_list");
        assertEquals(moves.length(), list.getAdapter().getItemCount());
        assertEquals("Withdrawal", moves.getJSONObject(moves.length() - 1).getString("status"));
        assertTrue(AppDriver.texts(list.getChildAt(0)).containsAll(List.of("debit", "Withdrawal", "100")));

        driver.current().onBackPressed();
        tap(wallet(), "Income analysis");
        RecyclerView rows = driver.waitFor(GirlAnalysis.class, 5000).findViewById(R.id.girlrecycler);
        assertTrue(driver.until(() -> rows.getChildCount() == 1, 10000));
        shot("analysis");
        JSONObject server = post(ALL_URL.URL_GIRL, "seedtoken1018");
        assertTrue(server.getDouble("today") >= 100);
        assertTrue(AppDriver.texts(rows.getChildAt(0)).containsAll(List.of("Today : " + server.getString("today"),
                "Yesterday : " + server.getString("yesterday"), "7 Days : " + server.getString("last7days"),
                "15 Days : " + server.getString("last15days"), "30 Days : " + server.getString("last30days"),
                "Total : " + server.getString("total"))));
    }

    /** J28 Google Play: the seven packs show their prices, a pack ends cancelled, a past purchase is credited. */
    @Test
    public void googlePlayShowsPacksCancelsAndCreditsHistory() throws Exception {
        drawer(driver.login("1015"), R.id.nav_wallet);
        HuduAccount wallet = wallet();
        double added = number(wallet, R.id.point_added);
        // Nikhil has earned nothing: the wallet refuses to open the withdrawal form.
        wallet.findViewById(R.id.bttn2).performClick();
        driver.run(500);
        assertEquals("Insufficient balance in your earned money account", ShadowToast.getTextOfLatestToast());
        // A 100-point pack bought and consumed earlier, whose report never reached the server.
        Purchase old = (Purchase) playStore("buy", "100_points");
        playStore("consume", old.getPurchaseToken());
        try {
            wallet.findViewById(R.id.bttn).performClick();
            Pay_options pay = driver.waitFor(Pay_options.class, 5000);
            shot("pay_options");
            tap(pay, "UPI");
            GPBilling gp = driver.waitFor(GPBilling.class, 5000);
            assertTrue(driver.until(() -> "All payments up-to-date".equals(ShadowToast.getTextOfLatestToast()), 10000));
            List<String> prices = new ArrayList<>();
            for (int id : new int[] {R.id.itemprice2, R.id.itemprice3, R.id.itemprice4, R.id.itemprice5,
                    R.id.itemprice6, R.id.itemprice7, R.id.itemprice8}) {
                prices.add(text(gp, id));
            }
            assertEquals(List.of("\u20b950.00", "\u20b9100.00", "\u20b9200.00", "\u20b9500.00", "\u20b91,000.00",
                    "\u20b92,000.00", "\u20b95,000.00"), prices);
            shot("gpbilling");
            gp.findViewById(R.id.itemprice4).performClick();
            driver.run(1500);
            assertTrue(driver.current() instanceof GPBilling);
            assertEquals(View.GONE, gp.findViewById(R.id.progressBarGoogle).getVisibility());
        } finally {
            playStore("reset");
        }
        driver.current().onBackPressed();
        driver.waitFor(Pay_options.class, 5000).onBackPressed();
        drawer(driver.waitFor(Kollmee.class, 10000), R.id.nav_wallet);
        assertEquals(added + 100, number(wallet(), R.id.point_added), 0.001);
    }

    /** J28 card and PhonePe: the card way ends cancelled; PhonePe refuses 6000 and hands a 250 request on. */
    @Test
    public void cardEndsCancelledAndPhonePeHandsTheRequestOn() throws Exception {
        Pay_options pay = payOptions(driver.login("1015"));
        tap(pay, "Credit card");
        PopupMenu cards = new PopupMenu(pay, pay.findViewById(R.id.llcredit));
        cards.inflate(R.menu.cardtypes);
        pay.onMenuItemClick(cards.getMenu().findItem(R.id.mi_visa));
        CheckoutActivity checkout = driver.waitFor(CheckoutActivity.class, 5000);
        ((EditText) checkout.findViewById(R.id.et1)).setText("150");
        shot("checkout");
        tap(checkout, "Pay");
        PaymentFailed failed = driver.waitFor(PaymentFailed.class, 10000);
        assertNotNull(failed);
        assertEquals(View.VISIBLE, failed.findViewById(R.id.canceldpay).getVisibility());
        assertEquals(View.GONE, failed.findViewById(R.id.faild).getVisibility());
        shot("payment_failed");

        // The server's switch for PhonePe (the "phonepe" field the app stores from the people list) turned on.
        PreferenceManager.getDefaultSharedPreferences(AppDriver.app()).edit().putString("PHONEPE", "1").commit();
        failed.onBackPressed();
        driver.waitFor(CheckoutActivity.class, 5000).onBackPressed();
        tap(driver.waitFor(Pay_options.class, 5000), "Debit card");
        PhonepeActivity phonepe = driver.waitFor(PhonepeActivity.class, 5000);
        EditText amount = phonepe.findViewById(R.id.etphonepe);
        amount.setText("6000");
        tap(phonepe, "Pay");
        assertEquals("Amount should not be more than 5000 or less than 1", ShadowToast.getTextOfLatestToast());
        amount.setText("250");
        shot("phonepe");
        tap(phonepe, "Pay");
        assertTrue(driver.until(() -> driver.log.stream().anyMatch(l -> l.contains("pkg=com.phonepe.app")), 10000));
        Intent handed = shadowOf(phonepe).getNextStartedActivityForResult().intent;
        JSONObject request = new JSONObject(new String(Base64.decode(handed.getStringExtra("data"), 0)));
        assertEquals(25000, request.getInt("amount"));
        assertEquals("/pg/v1/pay", handed.getStringExtra("url"));
    }

    /** J28 customer care (issue 16 item 5): the call screen gets the callee's id as remoteid. */
    @Test
    public void customerCareCallGetsItsRemoteId() throws Exception {
        Kollmee home = driver.login("1015");
        assertTrue(driver.until(() -> MyService.acc != null
                && DatabaseHandler.getInstance(home).getPerson(17095) != null, 10000));
        tap(payOptions(home), "Call customer care");
        CallActivity call = driver.waitFor(CallActivity.class, 10000);
        assertEquals("17095", call.getIntent().getStringExtra("remoteid"));
        assertTrue(AppDriver.texts(call.getWindow().getDecorView()).contains("Customer Care"));
        shot("customer_care_call");
        call.callhangup(null);
        assertTrue(driver.until(() -> !(driver.current() instanceof CallActivity), 5000));
    }

    /** J29: an agent sees each member's income as the server computes it. */
    @Test
    public void agentSeesMembersIncome() throws Exception {
        drawer(driver.login("1006"), R.id.nav_agent);
        Agent agent = driver.waitFor(Agent.class, 5000);
        RecyclerView rows = agent.findViewById(R.id.agentrecycler);
        JSONArray members = post(ALL_URL.URL_AGENT, "seedtoken1006").getJSONArray("agentdata");
        assertTrue(members.length() >= 3); // Priya, Ananya and Kavya name Vikram as their referrer
        assertTrue(driver.until(() -> rows.getAdapter() != null
                && rows.getAdapter().getItemCount() == members.length() && rows.getChildCount() > 0, 10000));
        shot("agent");
        for (int i = 0; i < rows.getChildCount(); i++) {
            JSONObject m = members.getJSONObject(i);
            List<String> row = AppDriver.texts(rows.getChildAt(i));
            assertTrue(row.toString(), row.containsAll(List.of(m.getString("girlname"), "Today : " + m.getString("today"),
                    "30 Days : " + m.getString("last30days"), "Total : " + m.getString("total"))));
        }
    }

    /** J29: someone who is not an agent gets the become-an-agent page. */
    @Test
    public void nonAgentGetsBecomeAgent() throws Exception {
        drawer(driver.login("1015"), R.id.nav_agent);
        assertNotNull(driver.waitFor(BecomeAgent.class, 10000));
        shot("become_agent");
    }

    /** J30 on a new account: feedback is saved, the about pages open, and the account is deleted on the server. */
    @Test
    public void feedbackAboutPagesAndDeleteAccount() throws Exception {
        Settings.Secure.putString(AppDriver.app().getContentResolver(), Settings.Secure.ANDROID_ID,
                "t7-device-" + System.nanoTime());
        driver.launch();
        driver.run(500);
        View agree = ShadowDialog.getLatestDialog().findViewById(R.id.splashnext);
        for (int i = 0; i < 3; i++) {
            agree.performClick();
        }
        ImeiLogin signup = driver.waitFor(ImeiLogin.class, 20000);
        ((EditText) signup.findViewById(R.id.signup_name)).setText("Tejas");
        signup.findViewById(R.id.signup_male).performClick();
        ((EditText) signup.findViewById(R.id.signup_age)).setText("30");
        signup.findViewById(R.id.signup_button).performClick();
        Kollmee home = driver.waitFor(Kollmee.class, 20000);
        String token = PreferenceManager.getDefaultSharedPreferences(AppDriver.app()).getString("TOKEN_1", "");
        drawer(home, R.id.nav_feed);

        Feedback feedback = driver.waitFor(Feedback.class, 5000);
        feedback.findViewById(R.id.great).performClick();
        ((EditText) feedback.findViewById(R.id.feedback)).setText("Clear calls, t7");
        shot("feedback");
        feedback.findViewById(R.id.btn_feedback).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // great: the store prompt
        assertTrue(driver.until(() -> "Thank you for your feedback".equals(ShadowToast.getTextOfLatestToast()), 10000));
        ShadowDialog.getLatestDialog().dismiss();

        feedback.onBackPressed();
        drawer(driver.waitFor(Kollmee.class, 10000), R.id.nav_logout);
        shot("about");
        Class<?>[] pages = {Privacy.class, Terms_Condition.class, Refund.class};
        String[] links = {"Privacy Policy", "Terms and Conditions", "Refund Policy"};
        for (int i = 0; i < pages.length; i++) {
            tap(driver.waitFor(AboutUs.class, 5000), links[i]);
            driver.run(300);
            Activity shown = driver.current();
            assertEquals(pages[i], shown.getClass());
            shot(pages[i].getSimpleName());
            shown.onBackPressed();
        }
        driver.waitFor(AboutUs.class, 5000).onBackPressed();

        drawer(driver.waitFor(Kollmee.class, 10000), R.id.nav_del);
        DeleteAccount delete = driver.waitFor(DeleteAccount.class, 5000);
        shot("delete_account");
        delete.findViewById(R.id.daaccept).performClick();
        assertTrue(driver.until(() -> "We will delete your account in 60 days".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("unknown token", post("https://main.service.example/createacc/wallet/", token).getString("message"));
    }
}
