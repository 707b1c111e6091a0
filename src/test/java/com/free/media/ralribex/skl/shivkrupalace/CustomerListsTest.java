/*
 * Robolectric tests of the manufacturer's product list and customer list: showing rows, deleting a
 * product after confirmation, searching with the no-result label, failed requests, and calling a
 * customer only once CALL_PHONE is granted. The @Before registers the maker and two customers,
 * adds three of the maker's products in categories 11, 12 and 21, and signs in. loaded then blocks
 * until a list's adapter holds the expected number of rows.
 */
package com.free.media.ralribex.skl.shivkrupalace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The manufacturer's two lists: their own products, and the customers.
 */
public class CustomerListsTest extends ShopTestBase {
    /**
     * The maker's user ID, used in the server queries that check deletions.
     */
    private String maker;

    @Before
    public void aMakerWithProductsAndCustomers() throws Exception {
        maker = register("maker@shop.test", "Maker", "M");
        register("asha@shop.test", "Asha", "S");
        register("bina@shop.test", "Bina", "S");
        addProduct(maker, "11", "", "LC-1", "Cotton daisy", "120");
        addProduct(maker, "12", "", "LN-2", "Net rose", "250");
        addProduct(maker, "21", "", "ZB-3", "Zari daisy", "999");
        signIn("maker@shop.test");
    }

    private static <T extends android.app.Activity> ListView loaded(T screen, int list, int rows) throws Exception {
        ListView view = screen.findViewById(list);
        // Both the adapter and its row count must match before the test goes on.
        Shop.idleUntil(() -> view.getAdapter() != null && view.getAdapter().getCount() == rows);
        return view;
    }

    /**
     * A search that matches nothing shows the "no result" label; an empty or null one brings the
     * whole list back and hides it.
     */
    private static void noResultLabelFollowsTheFilter(android.app.Activity screen, ListView list, String miss, int all)
            throws Exception {
        search(screen, miss, list, 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.noSearch).getVisibility());
        search(screen, "", list, all);
        assertEquals(View.GONE, screen.findViewById(R.id.noSearch).getVisibility());
        search(screen, miss, list, 0);
        ((Filterable) list.getAdapter()).getFilter().filter(null);
        // A null query, which the search box never sends, was handed to the filter directly just
        // above; it too must restore every row.
        Shop.idleUntil(() -> list.getAdapter().getCount() == all);
    }

    @Test
    public void myProductsListsThemAndDeletesOneAfterConfirmation() throws Exception {
        CustomerProductActivity screen = open(CustomerProductActivity.class);
        ListView list = loaded(screen, R.id.product_list, 3);
        View row = list.getAdapter().getView(1, null, list);
        // Row 1 is Net rose, the second product added.
        assertEquals("Net rose", ((TextView) row.findViewById(R.id.P_NAME)).getText().toString());
        row.findViewById(R.id.delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to delete product", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After confirming, the list drops to two rows and a success alert follows.
        Shop.idleUntil(() -> list.getAdapter().getCount() == 2);
        Shop.idleUntil(() -> "Product deleted successfully".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        JsonObject left = Shop.post("Cus_Self_Product_List.php", "{\"USER_ID\":\"" + maker + "\"}");
        assertEquals(2, left.getAsJsonArray("GET_USER_PRODUCT_LIST").size());
        // The server keeps LC-1 first, so the deleted row was the middle one.
        assertEquals("LC-1", left.getAsJsonArray("GET_USER_PRODUCT_LIST").get(0).getAsJsonObject().get("P_CODE").getAsString());

        search(screen, "zari", list, 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting while filtered: after "zari" only ZB-3 shows. Once it is deleted, clearing the
        // search shows one row, LC-1, so the row left the full list and not just the filtered one.
        search(screen, "", list, 1);
    }

    @Test
    public void failedRequestsCloseTheWaitAndSaySo() throws Exception {
        CustomerProductActivity products = open(CustomerProductActivity.class);
        ListView list = loaded(products, R.id.product_list, 3);
        stopStub();
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitFailureToast();
        // Between stopStub and startStub the delete is expected to fail with a toast, with the
        // wait dialog closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ShadowToast.reset();
        // Opening the customer list also makes a request, and its failure is checked the same way.
        open(CustomerContactActivity.class);
        awaitFailureToast();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        startStub();
    }

    @Test
    public void myProductsSearchMatchesCodeNameAndPrice() throws Exception {
        CustomerProductActivity screen = open(CustomerProductActivity.class);
        ListView list = loaded(screen, R.id.product_list, 3);
        // "DAISY" matches Cotton daisy and Zari daisy regardless of case, "ln-" matches the code
        // LN-2, and "99" matches only the price 999.
        search(screen, "DAISY", list, 2);
        search(screen, "ln-", list, 1);
        search(screen, "99", list, 1);
        noResultLabelFollowsTheFilter(screen, list, "velvet", 3);
    }

    @Test
    public void customersAreListedAndCalledWithPermission() throws Exception {
        CustomerContactActivity screen = open(CustomerContactActivity.class);
        ListView list = loaded(screen, R.id.cus_cont_list, 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Bina", ((TextView) row.findViewById(R.id.cus_name)).getText().toString());
        assertEquals("Bina Shop", ((TextView) row.findViewById(R.id.shopp_name)).getText().toString());
        // Name, shop name and address each have their own view in the row.
        assertEquals("Bina Street", ((TextView) row.findViewById(R.id.address_shopp)).getText().toString());

        row.findViewById(R.id.call_img_button).performClick();
        // Without CALL_PHONE the tap starts nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row.findViewById(R.id.call_img_button).performClick();
        // Read from the application's shadow rather than the screen's.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:9840011"), call.getData());
    }

    @Test
    public void customerSearchMatchesNameAddressAndShop() throws Exception {
        register("kiran@shop.test", "Kiran", "S");
        CustomerContactActivity screen = open(CustomerContactActivity.class);
        // Kiran makes a third customer.
        ListView list = loaded(screen, R.id.cus_cont_list, 3);
        search(screen, "ASHA", list, 1);
        // "street" appears in every customer's address, so all three rows stay.
        search(screen, "street", list, 3);
        // "kiran shop" matches as one piece of text, so only Kiran is left.
        search(screen, "kiran shop", list, 1);
        noResultLabelFollowsTheFilter(screen, list, "nobody", 3);
    }
}
