/*
 * Robolectric tests of CategoryActivity, opened with ID, NAME and MAIN_NAME extras. They cover a
 * manufacturer's product grid and add button, a shopkeeper's view of an empty category, secure
 * image links in ProductCatGridAdapter rows, and a search across code, name, price and shop.
 */
package com.free.media.ralribex.skl.shivkrupalace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralribex.skl.shivkrupalace.skl.adapter.ProductCatGridAdapter;
import com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert.Gson_GET_PRODUCT_LIST_BY_CATEGORY_URL;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CategoryTest extends ShopTestBase {

    private static Intent category(String id) {
        return new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class)
                .putExtra("ID", id).putExtra("NAME", "Cotton lace").putExtra("MAIN_NAME", "Laces");
    }

    @Test
    public void aManufacturerSeesTheCategorysProductsAndAddsOneToIt() throws Exception {
        String maker = register("maker@shop.test", "Maker", "M");
        addProduct(maker, "11", "", "LC-1", "Cotton daisy", "120");
        addProduct(maker, "11", "", "LC-2", "Cotton rose", "250");
        // Two products in category 11 and one in 12, so the grid for 11 holds two rows.
        addProduct(maker, "12", "", "LN-3", "Net rose", "80");
        signIn("maker@shop.test");
        CategoryActivity screen = open(CategoryActivity.class, category("11"));
        GridView grid = screen.findViewById(R.id.cat_product_list);
        Shop.idleUntil(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        // The NAME extra is shown padded with a space on each side.
        assertEquals(" Cotton lace ", ((TextView) screen.findViewById(R.id.cat_name)).getText().toString());
        View row = grid.getAdapter().getView(1, null, grid);
        // Position 1 is LC-2, the second product added, so rows keep the order in which they were
        // added.
        assertEquals("LC-2", ((TextView) row.findViewById(R.id.product_code)).getText().toString());

        screen.findViewById(R.id.fab).performClick();
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddProductActivity.class.getName(), add.getComponent().getClassName());
        // The category ID travels on as CAT_ID, the same extra that AddProductTest's openAdd sets.
        assertEquals("11", add.getStringExtra("CAT_ID"));
    }

    @Test
    public void aShopkeeperHasNoAddButtonAndAnEmptyCategoryNoGrid() throws Exception {
        register("shop@shop.test", "Shopper", "S");
        signIn("shop@shop.test");
        CategoryActivity screen = open(CategoryActivity.class, category("21"));
        assertEquals(View.GONE, screen.findViewById(R.id.fab).getVisibility());
        Thread.sleep(500);
        // An empty category gives nothing to wait for, so the test sleeps, lets pending work run
        // once, and then checks that no adapter was ever set.
        Shop.idleUntil(() -> true);
        assertNull(((GridView) screen.findViewById(R.id.cat_product_list)).getAdapter());
    }

    @Test
    public void secureImageLinksStaySecure() {
        // Built straight from HomeTest.SECURE_ROW through Gson, with no server involved.
        Gson_GET_PRODUCT_LIST_BY_CATEGORY_URL rows = new Gson().fromJson("{\"GET_PRODUCT_LIST_BY_CATEGORY\":[" + HomeTest.SECURE_ROW + "]}",
                Gson_GET_PRODUCT_LIST_BY_CATEGORY_URL.class);
        GridView grid = new GridView(RuntimeEnvironment.getApplication());
        assertTrue(HomeTest.secure(new ProductCatGridAdapter(RuntimeEnvironment.getApplication(), R.layout.product_grid_row,
                rows.get_product_list_by_categories).getView(0, null, grid)));
    }

    @Test
    public void searchMatchesCodeNameThenPriceThenShopInAnyCase() throws Exception {
        String maker = register("maker@shop.test", "Maker", "M");
        String other = register("other@shop.test", "Kiran", "M");
        String shopper = register("shop@shop.test", "Shopper", "S");
        addProduct(maker, "11", shopper, "LC-1", "Cotton daisy", "120");
        addProduct(maker, "11", shopper, "LC-2", "Cotton rose", "250");
        // The third argument is the shopper. The second maker's name is Kiran, which the search
        // below finds as a shop.
        addProduct(other, "11", shopper, "KX-9", "Plain", "999");
        signIn("shop@shop.test");
        CategoryActivity screen = open(CategoryActivity.class, category("11"));
        GridView grid = screen.findViewById(R.id.cat_product_list);
        Shop.idleUntil(() -> grid.getAdapter() != null);
        View noResult = screen.findViewById(R.id.noSearch_cat);

        // "lc-" matches both LC codes although the case differs.
        search(screen, "lc-", grid, 2);
        search(screen, "ROSE", grid, 1);
        // "99" matches only the price 999; neither 120, 250 nor any code contains it.
        search(screen, "99", grid, 1);
        search(screen, "kiran", grid, 1);
        // The single match for "kiran" is the product of the maker registered as Kiran.
        assertEquals("KX-9", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.product_code)).getText().toString());
        assertEquals(View.GONE, noResult.getVisibility());
        search(screen, "velvet", grid, 0);
        assertEquals(View.VISIBLE, noResult.getVisibility());
        // An empty query restores all three rows and hides the label again.
        search(screen, "", grid, 3);
        assertEquals(View.GONE, noResult.getVisibility());
    }
}
