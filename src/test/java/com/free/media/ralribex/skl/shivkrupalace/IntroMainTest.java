/*
 * Checks the launcher IntroMain: three intro pages with matching dots, and a Start button that
 * opens the splash screen. The second test shows that a later launch goes straight to the splash
 * and finishes, and that Start opens HomeActivity once a USER_ID is stored. The last test checks
 * that the intro fragments are restored after the screen is recreated.
 */
package com.free.media.ralribex.skl.shivkrupalace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.LinearLayout;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroMainTest {

    @Test
    public void launcherShowsThreePagesAndStartOpensSplash() {
        IntroMain intro = Robolectric.buildActivity(IntroMain.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.pager);
        // The pager and the dot row must both hold three entries.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((LinearLayout) intro.findViewById(R.id.inScrollView)).getChildCount());
        Button start = intro.findViewById(R.id.btn_start_hiring);
        assertEquals("Start", start.getText().toString());
        start.performClick();
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(SplasActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void laterLaunchesGoStraightToSplashAndAStoredUserStartsAtHome() {
        IntroMain first = Robolectric.buildActivity(IntroMain.class).setup().get();
        // A second launch in the same test skips the intro, starts the splash and finishes itself,
        // so the first launch leaves state that later launches read.
        IntroMain again = Robolectric.buildActivity(IntroMain.class).setup().get();
        assertEquals(SplasActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
        // The user is stored after the first screen opened, so Start decides where to go at click
        // time: HomeActivity instead of the splash.
        ShopTestBase.prefs().edit().putString("USER_ID", "7").apply();
        first.findViewById(R.id.btn_start_hiring).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theIntroPagesComeBackWhenTheScreenIsRecreated() {
        IntroMain intro = Robolectric.buildActivity(IntroMain.class).setup().recreate().get();
        // After recreate, the fragment manager must hold the two restored page fragments rather
        // than none.
        assertEquals(2, intro.getSupportFragmentManager().getFragments().size());
    }
}
