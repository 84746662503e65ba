/*
 * Receives pjsua2 account callbacks and forwards them to MyService.handler_s as Messages.
 * onIncomingCall ignores a call while logged out, in DND, with the call screen open or with a call
 * already stored. Otherwise it wraps the call in MyCall, sets the static isVideo from the remote
 * video count, takes the caller id from the remote contact and posts INCOMING_CALL. onRegState
 * writes the online state to MyApplication.onoff and to preferences, then posts REG_STATE with a
 * status text.
 */
package com.teltavik.rudra;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.util.Log;

import androidx.preference.PreferenceManager;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.pjsip.pjsua2.Account;
import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.Call;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.OnIncomingCallParam;
import org.pjsip.pjsua2.OnRegStateParam;
import org.pjsip.pjsua2.pjsip_status_code;

class MyAccount extends Account {
    public AccountConfig cfg;
    public static boolean isVideo;
    /**
     * Volatile because it is written when MyApplication starts and read in pjsua2 callbacks; when
     * it is 1, incoming calls are ignored.
     */
    public static volatile int DND;
    public static volatile String blockeduser="";
    public Context acccon;
    private long Vmedia;
    SharedPreferences sharedPreferences;


    MyAccount(AccountConfig config, Context acccon) {
        super();
        cfg = config;
        this.acccon = acccon;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(acccon);


    }


    /**
     * Splits on ':' and '@' and takes the second piece: "sip:12345@host:5060" gives "12345", and
     * so does "<sip:12345@host>", where "<sip" is piece zero. A contact with neither sign throws,
     * which onIncomingCall turns into a decline.
     */
    public String getRemotePersonsId(String remotecontact)
    {
        String personsid;

        String parts[]=remotecontact.split("[:@]");

        personsid=parts[1];

        return personsid;
    }


    @Override
    public void onIncomingCall(OnIncomingCallParam prm) {
        Call call = null;

        SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(acccon.getApplicationContext());
        String check = s.getString("logout", " ");

        // Each early return comes before any MyCall wraps the incoming id, in this order: logout,
        // DND, open call screen, existing call.
        if (Objects.equals(check, "1")) {

            return;
        }
         try {
             if (DND == 1) {

                 return;
             }
         }catch (Exception e){}

        if (CallActivity.isapprunning) {

            return;
        }
         if (MyService.currentcall != null) {

             return;
         }

         if (MyService.currentcall == null) {


             call = new MyCall(this, prm.getCallId());
             try {
                 CallInfo callInfo = call.getInfo();
                 Vmedia = callInfo.getRemVideoCount();

             } catch (Exception e) {
                 e.printStackTrace();
             }
         }
         // isVideo becomes true only for a remote video count of exactly 1; Vmedia keeps its last
         // value if getInfo throws.
         if (Vmedia == 1)
         {
             isVideo = true;
         }
         else
             isVideo=false;

         // Without a service handler, the MyCall is created but no message is sent.
         if (MyService.handler_s == null) {
             return;
         }
         String remote_id;
         int remoteid1;
         try {


             remote_id = getRemotePersonsId(call.getInfo().getRemoteContact());
             remoteid1 = Integer.parseInt(remote_id);
             // arg1 carries the numeric caller id and obj carries the MyCall, so the handler
             // receives the call object itself.
             Message.obtain(MyService.handler_s, MSG_TYPE.INCOMING_CALL, remoteid1, 0, call)
                     .sendToTarget();
         }
         catch (Exception e) {
             // A caller whose id is not a number is never announced, so the call is turned away.
             try {
                 CallOpParam cprm = new CallOpParam();
                 // The caller is sent a decline status, then the native call object is deleted.
                 cprm.setStatusCode(pjsip_status_code.PJSIP_SC_DECLINE);
                 call.hangup(cprm);
             } catch (Exception ignored) {
             }
             call.delete();
         }


    }


    @Override
    public void onRegState(OnRegStateParam prm) {

        Log.d("alex", "in on regstate" );


        SharedPreferences.Editor editor = sharedPreferences.edit();

        String my_user_id = sharedPreferences.getString("USER_ID", "17095-");


        // An expiration of 0 marks an unregistration; integer division keeps the status class, so
        // 200 gives 2 (success) and 408 gives 4 (failure).
        String stat = ((prm.getExpiration() == 0) ? "Unregistration" : "Registration");
        if (prm.getCode() / 100 == 2) {
            stat += " successful";
            Log.d("alex", "100/2 " + stat);
            MyApplication.onoff = "1";
            // A random suffix from 0 to 9999 makes the stored value differ from one callback to
            // the next.
            editor.putString("ONLINE_U_IN", "17095-" + my_user_id + "-" + (int) (Math.random() * 10000));
            editor.apply();
        } else {


            stat += " failed: " + prm.getReason();
            Log.d("alex", "in failed " + stat);
            MyApplication.onoff = "0";
            int randomSuffix = (int) (Math.random() * 10000);
            editor.putString("ONLINE_U_IN", "17095--" + randomSuffix);
            editor.apply();

            // A failure text containing "network" in any letter case also writes INTERNET, using
            // the same suffix.
            Pattern pattern = Pattern.compile("NETWORK", Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(stat);
            boolean matchFound = matcher.find();

            if (matchFound) {
                editor.putString("INTERNET", "1-" + randomSuffix);
                editor.apply();
            }

        }


        if (MyService.handler_s == null) {
            return;

        }
        // obj is the status text, for example "Registration successful" or "Unregistration failed:
        // " followed by the reason.
        Message.obtain(MyService.handler_s, MSG_TYPE.REG_STATE, stat).sendToTarget();


    }
}
