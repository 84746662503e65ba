/*
 * Robolectric tests of the wallet and its linked screens. Each test logs in a seeded user or signs
 * one up through AppDriver, opens a screen from the home drawer, waits for its reply, and compares
 * what it shows with a direct POST to the same server. Added points are read before and after each
 * payment flow, so a cancelled or refused payment must leave them exactly unchanged. Shared state
 * includes the default SharedPreferences (TOKEN_1, PHONEPE), toasts read through ShadowToast, and
 * the billing library's static purchase history, which is reached by reflection and emptied in a
 * finally block. Helpers back out of each screen, so the next step starts from home.
 */
package com.teltavik.rudra;

import static com.teltavik.rudra.AppDriver.drawer;
import static com.teltavik.rudra.AppDriver.tap;
import static com.teltavik.rudra.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import com.android.billingclient.api.PurchaseHistoryRecord;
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
import org.robolectric.util.ReflectionHelpers;

/** J27-J30: wallet, withdraw, passbook, income, recharge ways, customer care, agent list, feedback and account pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletTest {
    /**
     * JUnit makes a new instance for each test method, so each test has its own driver.
     */
    private final AppDriver driver = new AppDriver();

    /** POSTs {token} to an endpoint of the stub server, as the app does, and returns the reply. */
    private static JSONObject post(String url, String token) throws Exception {
        // The token is placed in the JSON text unescaped, so it must contain no quote or
        // backslash.
        return AppDriver.post(url, "{\"token\":\"" + token + "\"}");
    }

    private void shot(String name) throws Exception {
        // Lets pending layout and replies settle for 300 ms before the window is captured under a
        // "wallet-" name.
        driver.run(300);
        AppDriver.shot(driver.current().getWindow(), "wallet-" + name);
    }

    /** The wallet screen, once its reply is shown. */
    private HuduAccount walletScreen() {
        HuduAccount wallet = driver.waitFor(HuduAccount.class, 10000);
        // The progress bar turning GONE signals that the wallet reply has been shown; otherwise
        // the assert fails after 10 s.
        assertTrue(driver.until(() -> wallet.findViewById(R.id.progressBar3).getVisibility() == View.GONE, 10000));
        return wallet;
    }

    private static double number(Activity a, int id) {
        // parseDouble throws on non-numeric text, so callers read figures only after
        // walletScreen() has waited for the reply.
        return Double.parseDouble(text(a, id));
    }

    /** The added points the wallet screen shows, opened from home. */
    private double addedPoints() {
        drawer(driver.waitFor(Kollmee.class, 10000), R.id.nav_wallet);
        HuduAccount wallet = walletScreen();
        double added = number(wallet, R.id.point_added);
        // Backing out leaves home on top again, so a caller can open the next screen from the
        // drawer.
        wallet.onBackPressed();
        return added;
    }

    /** From home to the wallet, then "Add money". */
    private Pay_options payOptions(Kollmee home) {
        drawer(home, R.id.nav_wallet);
        walletScreen().findViewById(R.id.bttn).performClick();
        return driver.waitFor(Pay_options.class, 5000);
    }

    /** The Play Billing stand-in's purchase history, kept in a package-private list that only this test reaches. */
    @SuppressWarnings("unchecked")
    private static List<PurchaseHistoryRecord> storeHistory() throws Exception {
        // Class.forName and getStaticField fail the test if the class or its history field is
        // absent; the cast is unchecked.
        return (List<PurchaseHistoryRecord>) ReflectionHelpers.getStaticField(
                Class.forName("com.android.billingclient.api.PlayStore"), "history");
    }

    /** J27: withdrawing below 100 is refused, 100 is taken; wallet, passbook and income show the server's figures. */
    @Test
    public void withdrawalIsTakenAndWalletPassbookAndIncomeFollow() throws Exception {
        // Kavya earns 100 points for a 50-minute call, billed as Rating bills it (by no caller the server knows).
        new UDPBilling("0*1018*t7-" + System.nanoTime() + "*3000*0*3.5").run();
        drawer(driver.login("1018"), R.id.nav_wallet);
        HuduAccount wallet = walletScreen();
        shot("wallet");
        double earned = number(wallet, R.id.point_earn_txt);
        // The earned points shown must match the server's points_earned to within 0.001.
        assertEquals(AppDriver.wallet("seedtoken1018").getDouble("points_earned"),
                earned, 0.001);
        wallet.findViewById(R.id.bttn2).performClick();
        Withdraw_points form = driver.waitFor(Withdraw_points.class, 5000);
        ((EditText) form.findViewById(R.id.withdraw_amount)).setText("99");
        form.findViewById(R.id.withdraw_button).performClick();
        // 99 is refused here and 100 is accepted below, so the minimum is inclusive.
        assertEquals("Minimum withdrawal is 100 points", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.withdraw_amount)).setText("100");
        shot("withdraw");
        form.findViewById(R.id.withdraw_button).performClick();
        // A withdrawal that is taken returns to the wallet, whose earned figure must now be
        // exactly 100 lower.
        wallet = walletScreen();
        assertEquals(earned - 100, number(wallet, R.id.point_earn_txt), 0.001);

        wallet.findViewById(R.id.passbook).performClick();
        RecyclerView list = driver.waitFor(HuduActivity.class, 5000).findViewById(R.id.passbookRecyclerView);
        // Rows bind only after the passbook reply arrives, so the list is polled for a first
        // child.
        assertTrue(driver.until(() -> list.getChildCount() > 0, 10000));
        shot("passbook");
        JSONArray moves = post("https://main.service.example/createacc/passbook/", "seedtoken1018").getJSONArray("user_list");
        assertEquals(moves.length(), list.getAdapter().getItemCount());
        // The server lists the withdrawal last, while the first row on screen must show it as a
        // debit of 100.
        assertEquals("Withdrawal", moves.getJSONObject(moves.length() - 1).getString("status"));
        assertTrue(AppDriver.texts(list.getChildAt(0)).containsAll(List.of("debit", "Withdrawal", "100")));

        driver.current().onBackPressed();
        tap(walletScreen(), "Income analysis");
        RecyclerView rows = driver.waitFor(GirlAnalysis.class, 5000).findViewById(R.id.girlrecycler);
        // The income screen shows exactly one summary row.
        assertTrue(driver.until(() -> rows.getChildCount() == 1, 10000));
        shot("analysis");
        JSONObject server = post(ALL_URL.URL_GIRL, "seedtoken1018");
        // The 100 points billed at the top of this test are expected in today's figure.
        assertTrue(server.getDouble("today") >= 100);
        // Each label is matched to the server's value as getString returns it, so the screen must
        // show the same text form, not a reformatted number.
        assertTrue(AppDriver.texts(rows.getChildAt(0)).containsAll(List.of("Today : " + server.getString("today"),
                "Yesterday : " + server.getString("yesterday"), "7 Days : " + server.getString("last7days"),
                "15 Days : " + server.getString("last15days"), "30 Days : " + server.getString("last30days"),
                "Total : " + server.getString("total"))));
    }

    /** J28 Google Play: the seven packs show their prices, a pack ends cancelled, a past purchase's report is refused. */
    @Test
    public void googlePlayShowsPacksCancelsAndRefusesHistory() throws Exception {
        drawer(driver.login("1015"), R.id.nav_wallet);
        HuduAccount wallet = walletScreen();
        double added = number(wallet, R.id.point_added);
        // Nikhil has earned nothing: the wallet refuses to open the withdrawal form.
        wallet.findViewById(R.id.bttn2).performClick();
        driver.run(500);
        assertEquals("Insufficient balance in your earned money account", ShadowToast.getTextOfLatestToast());
        // A 100-point pack in the store's history, whose report no server here can verify.
        storeHistory().add(new PurchaseHistoryRecord(
                "{\"productId\":\"100_points\",\"purchaseToken\":\"t7-" + System.nanoTime() + "\"}", ""));
        try {
            wallet.findViewById(R.id.bttn).performClick();
            Pay_options pay = driver.waitFor(Pay_options.class, 5000);
            shot("pay_options");
            tap(pay, "UPI");
            GPBilling gp = driver.waitFor(GPBilling.class, 5000);
            List<String> shown = new ArrayList<>();
            assertTrue(driver.until(() -> {
                // The list is refilled on each poll, so it holds the last reading if the wait
                // times out.
                shown.clear();
                for (int id : new int[] {R.id.itemprice2, R.id.itemprice3, R.id.itemprice4, R.id.itemprice5,
                        R.id.itemprice6, R.id.itemprice7, R.id.itemprice8}) {
                    shown.add(text(gp, id));
                }
                // Seven rupee prices with two decimals and a thousands comma, in the order of the
                // itemprice2 to itemprice8 views.
                return shown.equals(List.of("\u20b950.00", "\u20b9100.00", "\u20b9200.00", "\u20b9500.00",
                        "\u20b91,000.00", "\u20b92,000.00", "\u20b95,000.00"));
            }, 10000));
            // The toast must not appear within 3000 ms, so when the check passes this wait always
            // takes the full 3 s.
            assertFalse(driver.until(() -> "All payments up-to-date".equals(ShadowToast.getTextOfLatestToast()), 3000));
            shot("gpbilling");
            // The purchase flow ends USER_CANCELED, so the screen must stay on GPBilling with its
            // progress bar hidden.
            gp.findViewById(R.id.itemprice4).performClick();
            driver.run(1500);
            assertTrue(driver.current() instanceof GPBilling);
            assertEquals(View.GONE, gp.findViewById(R.id.progressBarGoogle).getVisibility());
        } finally {
            storeHistory().clear();
        }
        driver.current().onBackPressed();
        // Backs out to home so addedPoints() can open the wallet from the drawer.
        driver.waitFor(Pay_options.class, 5000).onBackPressed();
        // Added points are unchanged, so neither the cancelled pack nor the history record
        // credited anything.
        assertEquals(added, addedPoints(), 0.001);
    }

    /**
     * J28 card and PhonePe, chosen from the app's card popup: the card ends cancelled; PhonePe refuses 6000, hands a
     * 250 request on, and its cancel shows no success. No points move.
     */
    @Test
    public void cardAndPhonePeEndCancelledWithoutPoints() throws Exception {
        driver.login("1015");
        // Reads the added points before any payment; addedPoints() leaves home on top for
        // payOptions.
        double added = addedPoints();
        Pay_options pay = payOptions(driver.waitFor(Kollmee.class, 10000));
        tap(pay, "Credit card");
        driver.choose("Visa");
        CheckoutActivity checkout = driver.waitFor(CheckoutActivity.class, 5000);
        ((EditText) checkout.findViewById(R.id.et1)).setText("150");
        shot("checkout");
        tap(checkout, "Pay");
        PaymentFailed failed = driver.waitFor(PaymentFailed.class, 10000);
        assertNotNull(failed);
        // The cancel view shows and the failure view stays hidden, so this counts as a cancel, not
        // a failure.
        assertEquals(View.VISIBLE, failed.findViewById(R.id.canceldpay).getVisibility());
        assertEquals(View.GONE, failed.findViewById(R.id.faild).getVisibility());
        shot("payment_failed");
        // Three back presses return through checkout and the payment options to home.
        failed.onBackPressed();
        driver.waitFor(CheckoutActivity.class, 5000).onBackPressed();
        driver.waitFor(Pay_options.class, 5000).onBackPressed();
        assertEquals(added, addedPoints(), 0.001);

        // The server's switch for PhonePe (the "phonepe" field the app stores from the people list) turned on.
        PreferenceManager.getDefaultSharedPreferences(AppDriver.app()).edit().putString("PHONEPE", "1").commit();
        tap(payOptions(driver.waitFor(Kollmee.class, 10000)), "Credit card");
        driver.choose("RuPay");
        PhonepeActivity phonepe = driver.waitFor(PhonepeActivity.class, 5000);
        EditText amount = phonepe.findViewById(R.id.etphonepe);
        // 6000 lies outside the 1 to 5000 range named in the toast.
        amount.setText("6000");
        tap(phonepe, "Pay");
        assertEquals("Amount should not be more than 5000 or less than 1", ShadowToast.getTextOfLatestToast());
        amount.setText("250");
        shot("phonepe");
        tap(phonepe, "Pay");
        // Polls the driver's log for a line naming the PhonePe package.
        assertTrue(driver.until(() -> driver.log.stream().anyMatch(l -> l.contains("pkg=com.phonepe.app")), 10000));
        Intent handed = shadowOf(phonepe).getNextStartedActivityForResult().intent;
        // The data extra holds the Base64 form (flag 0, DEFAULT) of a JSON request.
        JSONObject request = new JSONObject(new String(Base64.decode(handed.getStringExtra("data"), 0)));
        // The amount is sent as 100 times the typed value: 250 becomes 25000.
        assertEquals(25000, request.getInt("amount"));
        assertEquals("/pg/v1/pay", handed.getStringExtra("url"));
        // Delivers a cancel to the activity's result handler, as if the user had left the PhonePe
        // app.
        shadowOf(phonepe).receiveResult(handed, Activity.RESULT_CANCELED, new Intent());
        driver.run(500);
        assertNotEquals("success", ShadowToast.getTextOfLatestToast());
        phonepe.onBackPressed();
        assertEquals(added, addedPoints(), 0.001);
    }

    /**
     * J28 customer care: the call screen gets the callee's id as remoteid; the screen stays free while
     * the call is set up.
     */
    @Test
    public void customerCareCallGetsItsRemoteId() throws Exception {
        Kollmee home = driver.login("1015");
        // Both must be ready before the tap, so the test polls up to 10 s for them.
        assertTrue(driver.until(() -> MyService.acc != null
                && DatabaseHandler.getInstance(home).getPerson(17095) != null, 10000));
        Pay_options pay = payOptions(home);
        // 1_000_000_000 ns is one second; the tap must return within it, so call setup must not
        // block the main thread.
        long start = System.nanoTime();
        tap(pay, "Call customer care");
        assertTrue("the screen froze", System.nanoTime() - start < 1_000_000_000L);
        CallActivity call = driver.waitFor(CallActivity.class, 10000);
        assertEquals("17095", call.getIntent().getStringExtra("remoteid"));
        assertTrue(AppDriver.texts(call.getWindow().getDecorView()).contains("Customer Care"));
        shot("customer_care_call");
        // Hangs up with a null view; the call screen must then leave the top within 5 s.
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
        // Waits until the adapter holds one item per member and at least one row is laid out.
        assertTrue(driver.until(() -> rows.getAdapter() != null
                && rows.getAdapter().getItemCount() == members.length() && rows.getChildCount() > 0, 10000));
        shot("agent");
        // Only laid-out children are checked, each against the member at the same index, so the
        // screen order must follow the server's.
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
        // The nav_agent item leads a non-agent to BecomeAgent instead of Agent.
        assertNotNull(driver.waitFor(BecomeAgent.class, 10000));
        shot("become_agent");
    }

    /** J30 on a new account: feedback is saved, the about pages open, and the account is deleted on the server. */
    @Test
    public void feedbackAboutPagesAndDeleteAccount() throws Exception {
        // Uses a fresh account, since this test deletes it at the end.
        Kollmee home = driver.signUp("Tejas");
        // The token is kept so the server can be asked about it after deletion.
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
        // The nav_logout item opens AboutUs here, not a sign-out.
        drawer(driver.waitFor(Kollmee.class, 10000), R.id.nav_logout);
        shot("about");
        Class<?>[] pages = {Privacy.class, Terms_Condition.class, Refund.class};
        // Paired by index with pages: tapping links[i] must open pages[i].
        String[] links = {"Privacy Policy", "Terms and Conditions", "Refund Policy"};
        for (int i = 0; i < pages.length; i++) {
            tap(driver.waitFor(AboutUs.class, 5000), links[i]);
            driver.run(300);
            Activity shown = driver.current();
            assertEquals(pages[i], shown.getClass());
            shot(pages[i].getSimpleName());
            // Goes back to AboutUs, which is waited for at the top of the next pass.
            shown.onBackPressed();
        }
        driver.waitFor(AboutUs.class, 5000).onBackPressed();

        drawer(driver.waitFor(Kollmee.class, 10000), R.id.nav_del);
        DeleteAccount delete = driver.waitFor(DeleteAccount.class, 5000);
        shot("delete_account");
        delete.findViewById(R.id.daaccept).performClick();
        assertTrue(driver.until(() -> "We will delete your account in 60 days".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // After deletion the server answers "unknown token" for the old token.
        assertEquals("unknown token", AppDriver.wallet(token).getString("message"));
    }

    /** J27: withdraw on a wallet whose request failed (an expired token) is refused. */
    @Test
    public void withdrawAfterAFailedWalletRequestIsRefused() {
        Kollmee home = driver.login("1018");
        // A token the server rejects makes the wallet request fail; commit() writes it before the
        // drawer opens.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putString("TOKEN_1", "expired").commit();
        drawer(home, R.id.nav_wallet);
        walletScreen().findViewById(R.id.bttn2).performClick();
        // A failed wallet load is refused with the same toast as an empty earned balance.
        assertEquals("Insufficient balance in your earned money account", ShadowToast.getTextOfLatestToast());
    }
}
