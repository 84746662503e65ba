package com.teltavik.rudra;

import android.app.Activity;
import android.app.Dialog;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The phone's launcher: starts the manifest's MAIN/LAUNCHER activity (with -Dstart.user=ID, on that seeded device,
 * agreeing and logging in), runs the app a while (-Dstart.seconds, 20 by default), prints each screen that comes up
 * with its visible texts and saves screenshots in target/start/. Named so that surefire's default includes skip it;
 * the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppDriver driver = new AppDriver();
        String user = System.getProperty("start.user"); // a seeded device (stubs/server/seed.json) that logs in
        if (user != null) {
            driver.login(user);
        } else {
            driver.launch();
        }
        long end = System.currentTimeMillis() + Long.getLong("start.seconds", 20) * 1000;
        Object shown = null;
        int n = 0;
        while (System.currentTimeMillis() < end) {
            driver.run(500);
            Activity activity = driver.current();
            Dialog dialog = ShadowDialog.getLatestDialog();
            Object now = dialog != null && dialog.isShowing() ? dialog : activity;
            if (now != null && now != shown) {
                shown = now;
                String name = activity.getClass().getSimpleName() + (now == dialog ? "-dialog" : "");
                android.view.View root = now == dialog ? dialog.getWindow().getDecorView()
                        : activity.getWindow().getDecorView();
                System.out.println("== " + name + ": " + AppDriver.texts(root));
                AppDriver.screenshot(root, new File("target/start/" + (++n) + "-" + name + ".png"));
            }
        }
        System.out.println("== started: " + driver.log);
    }
}
