/*
 * Shows payment choices and a button that calls the fixed contact held in the public fields. Each
 * payment button or card menu item opens one payment screen and finishes this one: PhonepeActivity
 * when the PHONEPE preference is "1", GPBilling otherwise, and CheckoutActivity for some card
 * types. The call button checks that no call is running and that the contact's stored dnd flag
 * allows calls. It then starts ClientSend on a thread and starts MyService with action "outgoing".
 * Three seconds later it places an audio-only SIP call on MyService.acc and opens CallActivity
 * through showCallActivity.
 */
package com.teltavik.rudra;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;

import androidx.preference.PreferenceManager;

import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.CallSetting;

public class Pay_options extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {
    Toolbar toolbarrecharge;
    private LinearLayout cards;
    /**
     * Call time limits in seconds, sent as strings; showCallActivity sends these two only for
     * contacts other than the two special ids.
     */
    public String totalseconds = "600";
    public String total_v_seconds = "600";
    public String buddy_uri = "https://dp.media.example/17095_dp.jpg";
    public String buddy_star = "5";
    public String buddy_name = "Customer Care";
    public String buddy_id = "17095";
    public String call_charges = "3.5";
    public String updt;
    /**
     * Static, so other classes can see that an outgoing call is being set up. It is set before the
     * delayed step and cleared only after the call has been placed and the call screen opened.
     */
    public static boolean startmakecall;

    String vip = "1";
    private String vcallmsg;
    private Person person = null;
    String phonep;
    AlertDialog.Builder builder;
    Button offer_call;
    /**
     * Copied from buddy_id when the object is built, so later changes to buddy_id do not reach it.
     */
    public String remid = buddy_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.recharge);
        toolbarrecharge = findViewById(R.id.rechargetool);
        offer_call = findViewById(R.id.offer_call);
        setSupportActionBar(toolbarrecharge);

        // With no stored value the default "0" applies, so every payment route goes to GPBilling.
        phonep = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("PHONEPE", "0");

        toolbarrecharge.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(
                        getApplicationContext(),
                        Kollmee.class);
                startActivity(i);
                finish();

            }
        });

        offer_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vcallmsg = "";
                updt = "true";

                // A static flag on CallActivity blocks a second call while one is active.
                if (!CallActivity.isapprunning) {

                    // buddy_id must be an integer string, because it is parsed for the local
                    // database lookup; no stored person means the contact cannot be called.
                    Person temperson = DatabaseHandler.getInstance(getApplicationContext()).getPerson(Integer.parseInt(buddy_id));
                    if (temperson == null)
                        Toast.makeText(getApplicationContext(), "USER IS NOT AVALIBLE TO TAKE CALLS", Toast.LENGTH_SHORT).show();
// check that the callee is not on dnd

                    else {
                        // A dnd value of "0" means busy here: any other value lets the call go
                        // ahead, and "0" shows the busy toast.
                        if (!temperson.get_dnd().equals("0")) {

                            Pay_options.startmakecall = true;

                            if (MyService.acc == null) {
                                MyService.register();
                            }
                            // Start a new Call
                            if (buddy_id == null)
                                return;
                            // close current call
                            if (MyService.currentcall != null) {
                                // Only drops the reference to the previous call object; no hangup
                                // is sent from this line.
                                MyService.currentcall = null;
                            }

                            // send thread to server

                            Thread tid1 = new Thread(new ClientSend(buddy_id));
                            tid1.start();


                            Intent serviceIntent = new Intent(getApplicationContext(), MyService.class);
                            serviceIntent.setAction("outgoing");
                            // From Android O a service started while the app may be in the
                            // background must be started as a foreground service.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                startForegroundService(serviceIntent);
                            } else {
                                startService(serviceIntent);
                            }
                            // MyService.acc is read 3 s later, without holding the UI thread.
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                MyCall call = new MyCall(MyService.acc, -1);

                                // Audio-only settings: one audio stream, no video, and the shared
                                // MyAccount.isVideo flag set to false before dialing.
                                CallOpParam prm = new CallOpParam(true);
                                CallSetting opt = prm.getOpt();

                                MyAccount.isVideo = false;
                                opt.setVideoCount(0);
                                opt.setAudioCount(1);


                                try {

                                    // Address form is "sip:" + contact id + "@host:port", e.g.
                                    // "sip:17095@…" for the default contact.
                                    String sip_uri = "sip:" + buddy_id + "@203.0.113.10:5065";
                                    call.makeCall(sip_uri, prm);
                                } catch (Exception e) {
                                    // On failure the native call object is deleted, the user is told,
                                    // and no call screen opens.
                                    call.delete();
                                    Toast.makeText(getApplicationContext(), "Call failed, try again later", Toast.LENGTH_SHORT).show();
                                    return;
                                }


                                // Stored in the service's static field so that code outside this
                                // activity can reach the active call.
                                MyService.currentcall = call;


                                showCallActivity();

                                //rest variable to normal

                                Pay_options.startmakecall = false;
                            }, 3000L);

                        } else {
                            Toast.makeText(getApplicationContext(), buddy_name + " IS BUSY RIGHT NOW", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "YOU ARE ALREADY BUSY ON ANOTHER CALL", Toast.LENGTH_LONG).show();

                }

            }
        });


        cards = findViewById(R.id.llcredit);

    }

    /**
     * Builds the CallActivity intent from the contact fields, putting in a fixed default for a
     * field that is null. FLAG_ACTIVITY_CLEAR_TOP reuses a CallActivity already in the task and
     * removes the activities above it.
     */
    private void showCallActivity() {
        Intent intent = new Intent(this.getApplicationContext(), CallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (vip != null) {

            intent.putExtra("vip", vip);
        }


        if (buddy_uri == null) {
            intent.putExtra("buddy_uri", "main.social.example/media/profileImages/userprofile.png");
        } else {


            intent.putExtra("buddy_uri", buddy_uri);

        }

        if (buddy_star != null) {


            intent.putExtra("buddy_star", buddy_star);

        }
        if (buddy_name == null) {

            intent.putExtra("buddy_name", "Anonymous");
        } else {

            intent.putExtra("buddy_name", buddy_name);
        }

        if (call_charges != null) {

            intent.putExtra("buddy_charges", call_charges);
        } else {
            intent.putExtra("buddy_charges", "3.5");
        }
        // for sip username.
        if (buddy_id != null) {

            // Both writes use the key "remoteid", so the second, remid, is the value sent.
            intent.putExtra("remoteid", buddy_id);
            intent.putExtra("remoteid", remid);


        }
// for total seconds call
        if (!buddy_id.equals("17095") && !buddy_id.equals("132752")) {
            intent.putExtra("total_v_seconds", total_v_seconds);
            intent.putExtra("totalseconds", totalseconds);
        } else {
            intent.putExtra("totalseconds", "600");
        }
        // incoming call key is always set 0
        intent.putExtra("incomingcall", "0");
        intent.putExtra("updt", updt);
        // A fixed rate, sent separately from buddy_charges, which may hold a different value.
        intent.putExtra("callrate", "3.5");


        startActivity(intent);

    }

    /**
     * The chosen card type arrives in onMenuItemClick, which this activity implements as the
     * popup's listener.
     */
    public void credit_card(View view) {


        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.inflate(R.menu.cardtypes);
        popupMenu.show();


    }


    public void debit_Card(View view) {

        if (phonep.equals("1")) {
            startActivity(new Intent(getApplicationContext(), PhonepeActivity.class));

            //google play
        } else {
            startActivity(new Intent(getApplicationContext(), GPBilling.class));
        }
        finish();


    }


    public void net_Banking(View view) {
        if (phonep.equals("1")) {
            startActivity(new Intent(getApplicationContext(), PhonepeActivity.class));

            //google play
        } else {
            startActivity(new Intent(getApplicationContext(), GPBilling.class));
        }
        finish();

    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // Visa, Mastercard and other fall through to CheckoutActivity; RuPay uses the same PHONEPE
        // routing as the payment buttons. An unknown item returns false, so the menu does not
        // count it as handled.
        switch (item.getItemId()) {
            case R.id.mi_visa:
            case R.id.mi_mastercard:
        case  R.id.mi_other:
                startActivity(new Intent(this, CheckoutActivity.class));
                finish();



                return true;
            case R.id.mi_rupay:
                if (phonep.equals("1")) {
                    startActivity(new Intent(getApplicationContext(), PhonepeActivity.class));

                    //google play
                } else {
                    startActivity(new Intent(getApplicationContext(), GPBilling.class));
                }
                finish();
                return true;
            default:
                return false;

        }
    }

    public void upi_Payments(View view) {
        if (phonep.equals("1")) {
            startActivity(new Intent(getApplicationContext(), PhonepeActivity.class));

            //google play
        } else {
            startActivity(new Intent(getApplicationContext(), GPBilling.class));
        }
        finish();
    }

    /**
     * As with the toolbar arrow, back opens Kollmee and finishes this screen instead of returning
     * to the previous one.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, Kollmee.class);
        startActivity(i);
        finish();
    }


}
