/*
 * Builds each screen of the launch path as a real activity by following the Intent each one
 * starts: first IntroMain's start button, then a loop that runs for as long as the current screen
 * is SplasActivity. The screen it stops on is drawn to a PNG and its visible texts are printed;
 * that screen must be LoginActivity.
 */
package com.free.media.ralribex.skl.shivkrupalace;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start on the JVM (the host's part, not a test): the launcher IntroMain, then Start, the
 * splash against the running stub server, and the screen that follows, saved as
 * target/screens/start.png with its texts printed. See the README.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(IntroMain.class).setup().visible().get();
        screen.findViewById(R.id.btn_start_hiring).performClick();
        // A do-while, because the screen after IntroMain is built before the first check. The loop
        // ends at the first screen that is not a splash.
        do {
            Intent next = Shop.nextStarted(screen);
            if (screen instanceof SplasActivity) {
                // Printed while still on the splash, before the next screen is built.
                System.out.println("Cached by the splash: " + ShopTestBase.prefs().getAll().keySet());
            }
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().visible().get();
            System.out.println("Opened " + screen.getClass().getSimpleName());
        } while (screen instanceof SplasActivity);
        Thread.sleep(500);
        File png = new File("target/screens/start.png");
        // Creates target/screens on the first run.
        png.getParentFile().mkdirs();
        View root = screen.getWindow().getDecorView();
        // visible() attached the window, so the decor view has a laid-out size; createBitmap
        // throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        printTexts(root);
        assertEquals(LoginActivity.class, screen.getClass());
    }

    private static void printTexts(View view) {
        // isShown also skips views inside a hidden parent.
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            // An EditText is printed by its hint in brackets, since the form's fields are empty.
            System.out.println("  " + (view instanceof EditText ? "[" + text.getHint() + "]" : text.getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
