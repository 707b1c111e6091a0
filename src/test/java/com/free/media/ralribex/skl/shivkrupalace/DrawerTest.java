/*
 * Runs the same drawer checks against each of the eight screens that drawerScreens lists, opening
 * each one through openScreen. Setup registers a maker, adds one product in category 11 and signs
 * in, so every screen has a stored user and the product screen has a real id to load. The tests
 * click a sub-category, an extra page and the header email, then check a logout that succeeds, one
 * that fails with the stub stopped, one the server refuses, and a drawer opened with no cached
 * category list. Results are read from the next started intent, the latest toast or dialog, and
 * the shared preferences.
 */
package com.free.media.ralribex.skl.shivkrupalace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * The drawer that every drawer screen builds for itself: categories, extra pages, the header and
 * its logout.
 */
public class DrawerTest extends ShopTestBase {
    /**
     * Kept so the logout tests can put the same id back into the preferences and compare against
     * it afterwards.
     */
    private String userId;
    /**
     * The id that addProduct returned; ProductActivity receives it as its ID extra and needs it to
     * load anything.
     */
    private String productId;

    @Before
    public void signedIn() throws Exception {
        userId = register("maker@shop.test", "Maker", "M");
        productId = addProduct(userId, "11", "", "LC-1", "Cotton daisy", "120");
        signIn("maker@shop.test");
    }

    /**
     * One intent per drawer screen, each carrying the extras that screen reads as it starts, e.g.
     * ID 11 and NAME for CategoryActivity. Every assertion is labelled with the screen's class
     * name, so a failure shows which screen broke.
     */
    private List<Intent> drawerScreens() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        return Arrays.asList(new Intent(app, HomeActivity.class),
                new Intent(app, CategoryActivity.class).putExtra("ID", "11").putExtra("NAME", "Cotton lace"),
                new Intent(app, ProductActivity.class).putExtra("ID", productId),
                new Intent(app, AddProductActivity.class).putExtra("CAT_ID", ""),
                new Intent(app, CustomerProductActivity.class),
                new Intent(app, CustomerContactActivity.class),
                new Intent(app, EditProfile.class),
                new Intent(app, ExtraPageActivity.class).putExtra("ID", "1").putExtra("TITLE", "About us").putExtra("DATA", "<p>About</p>"));
    }

    /**
     * Resolves the activity class from the intent's component name, then runs the full setup
     * lifecycle so the drawer is built before the test touches it. asSubclass throws
     * ClassCastException if the name is not an Activity.
     */
    private static Activity openScreen(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    @Test
    public void everyDrawerOpensSubCategoriesExtraPagesAndTheProfile() throws Exception {
        for (Intent intent : drawerScreens()) {
            Activity screen = openScreen(intent);
            String name = screen.getClass().getSimpleName();
            ExpandableListView categories = screen.findViewById(R.id.navigationmenu);
            // Group 1 must be expanded first: the children of a collapsed group have no flat
            // position, and getFlatListPosition would return -1.
            categories.expandGroup(1);
            // Converts group 1, child 1 into the flat index that the list's click handling works
            // with.
            int flat = categories.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1));
            // A real child view is built from the adapter so the click is given a view, as a
            // user's tap would be.
            View child = categories.getExpandableListAdapter().getChildView(1, 1, true, null, categories);
            categories.performItemClick(child, flat, 1);
            Intent category = shadowOf(screen).getNextStartedActivity();
            assertEquals(name, CategoryActivity.class.getName(), category.getComponent().getClassName());
            // The second child of the second group must open CategoryActivity with id 22 and its
            // name.
            assertEquals(name, "22", category.getStringExtra("ID"));
            assertEquals(name, "Embroidered border", category.getStringExtra("NAME"));

            ListView pages = screen.findViewById(R.id.extra_page);
            // Passes no view, so the expected page depends only on position 1, the second page,
            // Terms.
            pages.performItemClick(null, 1, 1);
            Intent page = shadowOf(screen).getNextStartedActivity();
            assertEquals(name, ExtraPageActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(name, "Terms", page.getStringExtra("TITLE"));
            assertEquals(name, "<h2>Terms</h2><p>Prices are set by each manufacturer.</p>", page.getStringExtra("DATA"));

            ((NavigationView) screen.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.user_email).performClick();
            // A tap on the header email must start EditProfile.
            assertEquals(name, EditProfile.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void logoutFromEveryDrawerClearsTheUserAndOpensLogin() throws Exception {
        for (Intent intent : drawerScreens()) {
            // Restored on every pass, because a successful logout on the previous screen set both
            // keys to empty.
            prefs().edit().putString("USER_ID", userId).putString("NAME", "Maker").apply();
            Activity screen = openScreen(intent);
            String name = screen.getClass().getSimpleName();
            // Drains any activity the screen started while opening, so the next intent read is the
            // one the logout starts.
            shadowOf(screen).getNextStartedActivity();
            ((NavigationView) screen.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.LogOut_tv).performClick();
            Intent login = Shop.nextStarted(screen);
            assertEquals(name, LoginActivity.class.getName(), login.getComponent().getClassName());
            assertEquals(name, "Logout successfully", ShadowToast.getTextOfLatestToast());
            // The default "x" would come back if the key were removed, so these checks prove the
            // keys are kept but set to empty strings.
            assertEquals(name, "", prefs().getString("USER_ID", "x"));
            assertEquals(name, "", prefs().getString("NAME", "x"));
        }
    }

    @Test
    public void everyDrawerScreenOpensBeforeTheCategoriesAreCached() throws Exception {
        // With no cached category list, every screen must still open and show a drawer with zero
        // groups.
        prefs().edit().remove("NAVIGATION_LIST_URL").apply();
        for (Intent intent : drawerScreens()) {
            Activity screen = openScreen(intent);
            ExpandableListView categories = screen.findViewById(R.id.navigationmenu);
            assertEquals(screen.getClass().getSimpleName(), 0, categories.getExpandableListAdapter().getGroupCount());
        }
    }

    @Test
    public void aFailedLogoutFromEveryDrawerClosesTheWaitAndSaysSo() throws Exception {
        // The stub stays stopped for the whole loop so every logout fails; startStub afterwards
        // lets the other tests reach it again.
        stopStub();
        for (Intent intent : drawerScreens()) {
            Activity screen = openScreen(intent);
            String name = screen.getClass().getSimpleName();
            // Waits for any dialog the screen showed while opening to close, so the dialog checked
            // later is the one the logout shows.
            Shop.idleUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
            // Cleared so awaitFailureToast cannot match a toast left over from the previous
            // screen.
            ShadowToast.reset();
            ((NavigationView) screen.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.LogOut_tv).performClick();
            awaitFailureToast();
            // After the failure the wait dialog must be closed and the stored user left unchanged.
            assertFalse(name, ShadowDialog.getLatestDialog().isShowing());
            assertEquals(name, userId, prefs().getString("USER_ID", ""));
        }
        startStub();
    }

    @Test
    public void aRefusedLogoutKeepsTheUser() throws Exception {
        // With user id 404 the server's reply is expected to be "No such user": the user stays
        // stored and nothing is started.
        prefs().edit().putString("USER_ID", "404").apply();
        HomeActivity home = open(HomeActivity.class);
        ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.LogOut_tv).performClick();
        Shop.idleUntil(() -> "No such user".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("404", prefs().getString("USER_ID", ""));
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }
}
