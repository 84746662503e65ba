/*
 * Updates the dnd flag of stored persons from a UDPdnddata reply split on '#': ids in the first
 * part get "1" and ids in the second part get "0". Ids in each part are separated by dashes. After
 * that, it advances the PROGRESSDND counter in the default preferences, but only once
 * PROGRESSFIRST, which DownloadPersons advances, is above 2. run() repeats this every 3 seconds
 * while the app-running flag holds, and getInstance must be called first to set the context.
 */
package com.teltavik.rudra;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public class Downloaddnddata implements Runnable {

    private static Context context;
    private static Downloaddnddata ourInstance;

    public static volatile int counter = 0;

    SharedPreferences sharedPreferences;

    private Downloaddnddata() {

    }

    /**
     * The first caller's context is kept, and later arguments are ignored.
     */
    public static synchronized Downloaddnddata getInstance(Context context) {
        if (ourInstance == null) {
            Downloaddnddata.context = context;
            ourInstance = new Downloaddnddata();
        }
        return ourInstance;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        counter = 0;
        ourInstance = null;
        context = null;

    }

    public void downloaddnddata() {

        final DatabaseHandler db = DatabaseHandler.getInstance(context);
        //network call
        String userid = "0";
        String[] full_users;
        try {
            // call() runs on the calling thread, so the run() loop waits for the reply. A null
            // reply or any exception ends the pass before both the dnd and the progress updates.
            UDPdnddata dnd_data_task = new UDPdnddata(userid);
            String response;
            response = dnd_data_task.call();
            if (response == null) {
                return;
            }
            full_users = response.split("#");
            if (full_users.length == 0) {
                return;
            }
        } catch (Exception ex) {
            return;
        }
        try {
            String[] user = full_users[0].split("-");
            if (user.length == 0) {
                return;
            }
            for (String st : user) {
                try {
                    Person person = null;

                    // An id that does not parse or is not found is skipped through the per-id
                    // catch, and the other ids are still processed. For example, "12-34#56" sets
                    // 12 and 34 to "1" and 56 to "0".
                    person = db.getPerson(Integer.parseInt(st));
                    person.set_dnd("1");
                    db.addPerson(person);
                } catch (Exception ex) {
                }
            }
        } catch (Exception ex) {
        }
        try {
            // A reply without '#' has no second part. The index exception is caught, and the
            // progress update below still runs.
            String[] user = full_users[1].split("-");
            if (user.length == 0) {
                return;
            }
            for (String st : user) {
                try {
                    Person person = null;

                    person = db.getPerson(Integer.parseInt(st));
                    person.set_dnd("0");
                    db.addPerson(person);
                } catch (Exception ex) {
                }
            }
        } catch (Exception ex) {
        }

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences progress_prog = context.getSharedPreferences("PROGRESS", Context.MODE_PRIVATE);
        // PROGRESSFIRST comes from the "PROGRESS" file, while PROGRESSDND comes from the
        // preferences returned by PreferenceManager.getDefaultSharedPreferences. The two live in different stores.
        String progress_first = progress_prog.getString("PROGRESSFIRST", "-1");

        String dndinprogress = sharedPreferences.getString("PROGRESSDND", "50000000");

        // "50000000" means PROGRESSDND was never written. When PROGRESSFIRST is 2 or less, or is
        // missing (default "-1"), both branches return without writing. Otherwise, the first
        // qualifying pass stores "1" and later passes add 1.
        if(dndinprogress.equals("50000000")){
            if(Integer.parseInt(progress_first) <= 2){
                return;
            }
            dndinprogress = "" + 1;
        }
        else{
            if(Integer.parseInt(progress_first) <= 2){
                return;
            }
            dndinprogress = "" + (Integer.parseInt(dndinprogress) + 1);
        }

        SharedPreferences.Editor editor;
        editor = sharedPreferences.edit();
        editor.putString("PROGRESSDND", dndinprogress);
        editor.apply();

    }

    @Override
    public void run() {
        while(Kollmee.isAppRunning) {
            counter++;
            // Counter is 1 only on the first pass after a start or after an interrupt reset. Those
            // passes wait an extra 10 seconds before the first download.
            if(counter == 1) {
                try {
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    counter = 0;
                }
            }
            downloaddnddata();
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                counter = 0;
            }
        }
        counter = 0;
    }

}
