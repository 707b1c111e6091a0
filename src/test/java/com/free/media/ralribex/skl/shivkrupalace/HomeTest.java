/*
 * Tests HomeActivity for a signed-in shopper. The first test covers the header, the drawer's
 * category and page counts, the grid rows and their click, the banner slider advancing on timed
 * idles, and the slider staying still after finish. The second puts home data with no banners into
 * the HOME_DATA_URL preference before opening, then checks that the slider index stays 0 and an
 * https image link keeps its https.
 */
package com.free.media.ralribex.skl.shivkrupalace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;

import java.time.Duration;

public class HomeTest extends ShopTestBase {

    @Test
    public void homeShowsTheUserTheCategoriesThePagesTheBannersAndTheProductsTheUserMaySee() throws Exception {
        String maker = register("maker@shop.test", "Maker", "M");
        String shopper = register("shop@shop.test", "Shopper", "S");
        // The third argument is the list of ids allowed to see the product. The shopper is in the
        // first two lists but not in "99", so the grid expects 2 rows.
        String shown = addProduct(maker, "11", shopper, "LC-1", "Cotton daisy", "120");
        addProduct(maker, "12", shopper + ",99", "LN-2", "Net rose", "80");
        addProduct(maker, "11", "99", "LC-3", "Hidden", "10");
        HomeActivity home = open(HomeActivity.class, signIn("shop@shop.test"));

        View header = home.<android.support.design.widget.NavigationView>findViewById(R.id.nav_view).getHeaderView(0);
        assertEquals("Shopper", ((TextView) header.findViewById(R.id.user_name)).getText().toString());
        assertEquals("shop@shop.test", ((TextView) header.findViewById(R.id.user_email)).getText().toString());
        assertEquals(2, ((ExpandableListView) home.findViewById(R.id.navigationmenu)).getExpandableListAdapter().getGroupCount());
        assertEquals(2, ((ListView) home.findViewById(R.id.extra_page)).getAdapter().getCount());

        GridView grid = home.findViewById(R.id.new_product);
        assertEquals(2, grid.getAdapter().getCount());
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("Cotton daisy", ((TextView) row.findViewById(R.id.product_name)).getText().toString());
        // The price is shown with a "Rs. " prefix and the shop with a "Shop : " prefix.
        assertEquals("Rs. 120", ((TextView) row.findViewById(R.id.product_price)).getText().toString());
        assertEquals("Shop : Maker Shop", ((TextView) row.findViewById(R.id.product_shopp)).getText().toString());
        // Tapping a row's image must start a screen with that product's id in ID.
        row.findViewById(R.id.imgProduct).performClick();
        assertEquals(shown, shadowOf(home).getNextStartedActivity().getStringExtra("ID"));

        SimpleDraweeView banner = home.findViewById(R.id.imgMainSlider);
        // Each 5-second idle of the main looper is expected to move the slider on by one banner:
        // banner1 first, then banner2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(String.valueOf(banner.getController()), String.valueOf(banner.getController()).contains("banner1.png"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(String.valueOf(banner.getController()), String.valueOf(banner.getController()).contains("banner2.png"));

        // The index is read after one idle that follows finish, so any step already queued has
        // run; another 5 seconds must then leave i unchanged.
        home.finish();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        int slide = home.i;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(slide, home.i);
    }

    @Test
    public void homeDataWithoutBannersLeavesTheSliderStillAndSecureImageLinksStaySecure() throws Exception {
        register("shop@shop.test", "Shopper", "S");
        Intent intent = signIn("shop@shop.test");
        // Written before the screen opens so the screen reads this data: an empty BANNER list and
        // one product.
        prefs().edit().putString("HOME_DATA_URL", "{\"BANNER\":[],\"PRODUCT\":[" + SECURE_ROW + "]}").apply();
        HomeActivity home = open(HomeActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // With no banners, i must still be 0 after 10 seconds, twice the slide interval seen
        // above.
        assertEquals(0, home.i);
        GridView grid = home.findViewById(R.id.new_product);
        assertTrue(secure(grid.getAdapter().getView(0, null, grid)));
    }

    /**
     * A single product row whose image link is https.
     */
    static final String SECURE_ROW = "{\"ID\":\"1\",\"P_CODE\":\"LC-1\",\"P_NAME\":\"Cotton daisy\",\"P_PRICE\":\"120\","
            + "\"SHOPP\":\"Maker Shop\",\"IMG_NAME\":\"https://shop.test/images/1.jpg\"}";

    /**
     * True when the row's image controller refers to the https link unchanged.
     */
    static boolean secure(View row) {
        return String.valueOf(((SimpleDraweeView) row.findViewById(R.id.imgProduct)).getController()).contains("https://shop.test/images/1.jpg");
    }
}
