/*
 * Checks the splash screen's two start paths and its failure path. With no saved USER_ID, it
 * caches the extra pages and packages and opens login at progress 35. With a registered user's ID
 * saved, it stores six JSON replies and opens home at progress 95. With the server stopped, it
 * shows a restart toast and opens nothing.
 */
package com.free.media.ralribex.skl.shivkrupalace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ProgressBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class SplashTest extends ShopTestBase {

    @Test
    public void withoutUserCachesExtraPagesAndPackagesThenOpensLogin() throws Exception {
        SplasActivity splash = open(SplasActivity.class);
        Intent next = Shop.nextStarted(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(prefs().getString("EXTRA_PAGE_LIST_URL", "").contains("About us"));
        assertTrue(prefs().getString("PACKAGE_LIST_URL", "").contains("Starter"));
        // No USER_ID is saved, so the home data is never fetched and its key stays empty.
        assertEquals("", prefs().getString("HOME_DATA_URL", ""));
        assertEquals(35, ((ProgressBar) splash.findViewById(R.id.api_status)).getProgress());
        // Waits until the splash finishes itself after starting the next screen.
        Shop.idleUntil(splash::isFinishing);
    }

    @Test
    public void aPhoneWithWifiAndNoMobileRadioIsOnline() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No mobile network info at all, with Wi-Fi connected, must still count as online and go
        // on to login.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        SplasActivity splash = open(SplasActivity.class);
        assertEquals(LoginActivity.class.getName(), Shop.nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void withUserWaitsForAllSixRepliesThenOpensHome() throws Exception {
        // Saving the new user's ID before open() sends the splash down the logged-in path.
        String id = register("maker@shop.test", "Maker", "M");
        prefs().edit().putString("USER_ID", id).apply();
        SplasActivity splash = open(SplasActivity.class);
        Intent next = Shop.nextStarted(splash);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        for (String key : Arrays.asList("EXTRA_PAGE_LIST_URL", "PACKAGE_LIST_URL", "LOGIN_PERMISSOIN_URL", "HOME_DATA_URL",
                "JOIN_CATEGORY_LIST_URL", "NAVIGATION_LIST_URL")) {
            // A stored value starting with "{" means the reply was a JSON object; a refusal or
            // "Empty" text would fail.
            assertTrue(key, prefs().getString(key, "").startsWith("{"));
        }
        assertEquals(95, ((ProgressBar) splash.findViewById(R.id.api_status)).getProgress());
        Shop.idleUntil(splash::isFinishing);
    }

    @Test
    public void aFailedReplyAsksForARestartAndStays() throws Exception {
        // The server is stopped before the splash opens, so its first request fails.
        stopStub();
        SplasActivity splash = open(SplasActivity.class);
        Shop.idleUntil(() -> "Please Restart App.".equals(ShadowToast.getTextOfLatestToast()));
        // Waits 1.5 s after the toast to show that no screen is started late; the splash is
        // expected to stay.
        Thread.sleep(1500);
        assertNull(shadowOf(splash).getNextStartedActivity());
        startStub();
    }
}
