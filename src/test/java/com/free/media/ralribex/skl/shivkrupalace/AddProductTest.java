/*
 * Robolectric tests of AddProductActivity for a signed-in manufacturer: a full upload checked
 * against the server's own lists, the order of the form's checks, failed requests, and the size
 * limit on gallery pictures. The @Before registers one maker and three customers, signs in as the
 * maker and grants storage permission. openAdd, pick, photo and upload then drive the screen
 * through its views and dialogs as a user would.
 */
package com.free.media.ralribex.skl.shivkrupalace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class AddProductTest extends ShopTestBase {
    /**
     * User IDs returned by register. They go into JSON bodies and are the tags of the shop
     * checkboxes.
     */
    private String maker, first, second, third;

    @Before
    public void aMakerAndThreeCustomers() throws Exception {
        maker = register("maker@shop.test", "Maker", "M");
        first = register("asha@shop.test", "Asha", "S");
        second = register("bina@shop.test", "Bina", "S");
        // Registered with type "M", yet the tests still find a checkbox tagged with this ID and
        // expect the product in its category list.
        third = register("kiran@shop.test", "Kiran", "M");
        signIn("maker@shop.test");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private AddProductActivity openAdd(String categoryId) throws Exception {
        AddProductActivity add = open(AddProductActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddProductActivity.class).putExtra("CAT_ID", categoryId));
        // Returns only once the shop list holds two child views, so callers can reach its
        // checkboxes.
        Shop.idleUntil(() -> ((LinearLayout) add.findViewById(R.id.shopp_list)).getChildCount() == 2);
        return add;
    }

    /**
     * Picks a slot's picture as the user does: the slot, then camera or gallery, then the result.
     */
    private static void pick(AddProductActivity add, int slot, int choice, Intent result) {
        add.findViewById(slot).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        // Delivers the result to the activity that the chosen item started, as onActivityResult
        // would receive it.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, result);
    }

    private static void photo(AddProductActivity add) {
        // Item 0 is answered with a 20 × 20 bitmap in the "data" extra, the form a camera result
        // takes.
        pick(add, R.id.IMG_0, 0, new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
    }

    private static void upload(AddProductActivity add) {
        add.findViewById(R.id.add_upload_product).performClick();
    }

    @Test
    public void uploadsAProductForEveryCustomerIntoThePreselectedCategory() throws Exception {
        AddProductActivity add = openAdd("21");
        // CAT_ID "21" selects spinner position 2.
        assertEquals(2, ((Spinner) add.findViewById(R.id.CATEGORY_ID)).getSelectedItemPosition());
        // Select-all starts checked, which is why every customer sees the product at the end.
        assertTrue(((CheckBox) add.findViewById(R.id.select_all_shopp)).isChecked());
        LinearLayout shops = add.findViewById(R.id.shopp_list);
        assertEquals("Bina", ((CheckBox) shops.findViewWithTag(second)).getText().toString());
        photo(add);
        type(add, R.id.P_NAME, "Zari gold");
        type(add, R.id.P_CODE, "ZG-7");
        type(add, R.id.P_LENGTH, "9 m");
        type(add, R.id.P_PRICE, "340");
        type(add, R.id.P_INFO, "Gold thread");
        upload(add);

        AlertDialog status = Shop.idleUntil(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Skips the wait dialog and any dismissed one, so the dialog returned is the visible
            // status alert.
            return dialog instanceof ProgressDialog || !dialog.isShowing() ? null : dialog;
        });
        assertEquals("Product uploaded successfully", shadowOf(status).getMessage().toString());
        status.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing OK on that alert closes the screen.
        Shop.idleUntil(add::isFinishing);

        JsonObject mine = Shop.post("Cus_Self_Product_List.php", "{\"USER_ID\":\"" + maker + "\"}");
        // Reads the new product's ID back from the server rather than from the screen.
        String id = mine.getAsJsonArray("GET_USER_PRODUCT_LIST").get(0).getAsJsonObject().get("ID").getAsString();
        JsonObject product = Shop.post("Product_Description.php", "{\"ID\":\"" + id + "\"}");
        assertEquals("Zari gold", product.get("P_NAME").getAsString());
        assertEquals("Zari border", product.get("CAT_NAME").getAsString());
        // One image, because only the IMG_0 slot was filled.
        assertEquals(1, product.getAsJsonArray("IMG_LIST").size());
        for (String customer : new String[]{first, second, third}) {
            JsonObject seen = Shop.post("Category_By_product_List.php", "{\"USER_ID\":\"" + customer + "\",\"CATEGORY_ID\":\"21\"}");
            assertEquals(1, seen.getAsJsonArray("GET_PRODUCT_LIST_BY_CATEGORY").size());
        }
    }

    @Test
    public void checksRunInOrderAndTheChosenShopsAreJoinedInListOrder() throws Exception {
        AddProductActivity add = openAdd("");
        // An empty CAT_ID leaves the category spinner at its first entry.
        assertEquals(0, ((Spinner) add.findViewById(R.id.CATEGORY_ID)).getSelectedItemPosition());
        ((CheckBox) add.findViewById(R.id.select_all_shopp)).setChecked(false);
        upload(add);
        // With no shop checked, this is the first check to fail, even though no image or field is
        // filled either.
        assertEquals("Select any one shop", ShadowToast.getTextOfLatestToast());

        LinearLayout shops = add.findViewById(R.id.shopp_list);
        ((CheckBox) shops.findViewWithTag(third)).setChecked(true);
        ((CheckBox) shops.findViewWithTag(first)).setChecked(true);
        upload(add);
        // Two shops are now checked, so the next check to fail is the image.
        assertEquals("Upload at list one image", ShadowToast.getTextOfLatestToast());

        photo(add);
        int[] fields = {R.id.P_NAME, R.id.P_CODE, R.id.P_LENGTH, R.id.P_PRICE, R.id.P_INFO};
        String[] errors = {"Enter Product Name...", "Enter Product Code...", "Enter Product Length...",
                "Enter Product Price...", "Enter Product Information..."};
        for (int i = 0; i < fields.length; i++) {
            upload(add);
            assertEquals(errors[i], ((EditText) add.findViewById(fields[i])).getError().toString());
            // Each upload flags only the next empty field. Filling it with "5" + i moves the
            // failure to the following one, which proves the order: name, code, length, price,
            // information.
            type(add, fields[i], "5" + i);
        }
        upload(add);
        // Third was checked before first, yet the string starts with first's ID: the IDs follow
        // the list's order, joined by commas.
        assertEquals(first + "," + third, add.Checked_all);
        Shop.idleUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        JsonObject hidden = Shop.post("Category_By_product_List.php", "{\"USER_ID\":\"" + third + "\",\"CATEGORY_ID\":\"11\"}");
        // The spinner was left at position 0, and the product shows up in category 11 for third.
        assertEquals(1, hidden.getAsJsonArray("GET_PRODUCT_LIST_BY_CATEGORY").size());
    }

    @Test
    public void failedRequestsCloseTheWaitAndSaySo() throws Exception {
        AddProductActivity add = openAdd("11");
        photo(add);
        for (int field : new int[]{R.id.P_NAME, R.id.P_CODE, R.id.P_LENGTH, R.id.P_PRICE, R.id.P_INFO}) {
            type(add, field, "7");
        }
        stopStub();
        // stopStub was called just before, and the test expects this upload to end in a failure
        // toast with the dialog closed.
        upload(add);
        awaitFailureToast();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ShadowToast.reset();
        // Opening the screen on its own also makes a request, and its failure is checked the same
        // way.
        open(AddProductActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddProductActivity.class).putExtra("CAT_ID", "11"));
        awaitFailureToast();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        startStub();
    }

    @Test
    public void aGalleryPictureOfOneMegabyteIsRefused() throws Exception {
        AddProductActivity add = openAdd("11");
        pick(add, R.id.IMG_0, 1, new Intent());
        pick(add, R.id.IMG_0, 1, null);
        // A result Intent with no data and a null Intent both leave the slot empty.
        assertEquals("", add.BASE_IMG_0);
        File big = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.jpg");
        try (FileOutputStream out = new FileOutputStream(big)) {
            out.write(android.util.Base64.decode(jpeg(0xFF336699), android.util.Base64.DEFAULT));
            // The same small JPEG followed by 1,048,576 zero bytes, so the file is over 1 MB.
            out.write(new byte[1024 * 1024]);
        }
        pick(add, R.id.IMG_0, 1, new Intent().setData(Uri.fromFile(big)));
        assertEquals("Image must be less then 1MB ", ShadowToast.getTextOfLatestToast());
        assertEquals("", add.BASE_IMG_0);

        File small = new File(RuntimeEnvironment.getApplication().getCacheDir(), "small.jpg");
        try (FileOutputStream out = new FileOutputStream(small)) {
            out.write(android.util.Base64.decode(jpeg(0xFF336699), android.util.Base64.DEFAULT));
        }
        pick(add, R.id.IMG_0, 1, new Intent().setData(Uri.fromFile(small)));
        // The small JPEG alone is accepted and fills BASE_IMG_0.
        assertFalse(add.BASE_IMG_0.isEmpty());
    }
}
