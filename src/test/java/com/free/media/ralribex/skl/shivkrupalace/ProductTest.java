/*
 * Tests ProductActivity for a product made by a maker, visible to a shopper, and carrying five
 * comments posted through Add_Comment.php. It covers the product and supplier details with a dial
 * intent, the comment list that shows three and expands to all, adding a comment with success and
 * failure, and restoring the pictures after recreate. The last test covers sharing a picture to
 * WhatsApp, first through the storage permission request, then without and with a WhatsApp package
 * installed. Comment counts and image names are checked against Product_Description.php replies.
 */
package com.free.media.ralribex.skl.shivkrupalace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class ProductTest extends ShopTestBase {
    /**
     * Set in setup and passed as the ID extra to every product screen.
     */
    private String productId;

    @Before
    public void aProductWithFiveComments() throws Exception {
        String maker = register("maker@shop.test", "Maker", "M");
        String shopper = register("shop@shop.test", "Shopper", "S");
        productId = addProduct(maker, "11", shopper, "LC-1", "Cotton daisy", "120");
        // Comments 1 to 5 are posted in order, so the screen's first three are comments 1 to 3.
        for (int i = 1; i <= 5; i++) {
            Shop.post("Add_Comment.php", "{\"PRODUCT_ID\":\"" + productId + "\",\"USER_ID\":\"" + shopper + "\",\"COMMENT\":\"comment " + i + "\"}");
        }
        signIn("shop@shop.test");
    }

    /**
     * The name text being non-empty is the sign that the product details have arrived.
     */
    private ProductActivity openProduct() throws Exception {
        ProductActivity product = open(ProductActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class).putExtra("ID", productId));
        Shop.idleUntil(() -> ((TextView) product.findViewById(R.id.name)).length() > 0);
        return product;
    }

    private static String text(ProductActivity product, int id) {
        return ((TextView) product.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProductItsSupplierAndDials() throws Exception {
        ProductActivity product = openProduct();
        assertEquals("Cotton daisy", ((Toolbar) product.findViewById(R.id.toolbar)).getTitle().toString());
        // The price is prefixed with the Indian rupee sign and a space.
        assertEquals("\u20B9 120", text(product, R.id.prize));
        assertEquals("LC-1", text(product, R.id.product_code));
        assertEquals("9 m", text(product, R.id.product_length));
        assertEquals("Cotton lace", text(product, R.id.category));
        assertEquals("Cotton daisy info", text(product, R.id.brandname));
        assertEquals("Maker", text(product, R.id.custname));
        assertEquals("Maker Shop", text(product, R.id.custshopp));
        assertEquals("maker@shop.test", text(product, R.id.custemail));
        assertEquals("Maker Street", text(product, R.id.custaddress));
        // Two pictures: the pager and its dot row each hold two entries.
        assertEquals(2, ((ViewPager) product.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(2, ((LinearLayout) product.findViewById(R.id.inScrollView)).getChildCount());

        product.findViewById(R.id.custcontactno).performClick();
        Intent dial = shadowOf(product).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial number is "tel:+91" followed by the number shown on screen.
        assertEquals(Uri.parse("tel:+91" + text(product, R.id.custcontactno)), dial.getData());
    }

    @Test
    public void showsThreeCommentsThenAllAndAddsOne() throws Exception {
        ProductActivity product = openProduct();
        LinearLayout comments = product.findViewById(R.id.ly_show_comment);
        // n comments take 2n-1 children, with comment k at child 2k-2: 3 comments give 5 children,
        // and comment 3 is at child 4.
        assertEquals(5, comments.getChildCount());
        assertEquals("comment 3", ((TextView) comments.getChildAt(4)).getText().toString());
        product.findViewById(R.id.txt_more).performClick();
        // Expanded to all 5 comments: 9 children, with comment 5 at child 8; a second click
        // collapses it back to 5.
        assertEquals(9, comments.getChildCount());
        assertEquals("comment 5", ((TextView) comments.getChildAt(8)).getText().toString());
        product.findViewById(R.id.txt_more).performClick();
        assertEquals(5, comments.getChildCount());

        EditText edit = product.findViewById(R.id.edt_comment);
        // Spaces alone count as empty, so the error is set and nothing is sent.
        edit.setText("   ");
        product.findViewById(R.id.btn_send).performClick();
        assertEquals("Please Enter Comment", edit.getError().toString());

        edit.setText("Need 40 m");
        product.findViewById(R.id.btn_send).performClick();
        // The collapsed list grows to 4 comments, 7 children, with the new one at child 6.
        Shop.idleUntil(() -> comments.getChildCount() == 7);
        assertEquals("Need 40 m", ((TextView) comments.getChildAt(6)).getText().toString());
        assertEquals("Comment added successfully", ShadowToast.getTextOfLatestToast());
        // The box is cleared only after a successful add.
        assertEquals("", edit.getText().toString());
        JsonObject stored = Shop.post("Product_Description.php", "{\"ID\":\"" + productId + "\"}");
        // The server now holds 6 comments, and the expanded list shows all of them: 11 children,
        // with the new one at child 10.
        assertEquals(6, stored.getAsJsonArray("Comment").size());
        product.findViewById(R.id.txt_more).performClick();
        assertEquals(11, comments.getChildCount());
        assertEquals("Need 40 m", ((TextView) comments.getChildAt(10)).getText().toString());

        stopStub();
        edit.setText("Need 60 m");
        product.findViewById(R.id.btn_send).performClick();
        awaitFailureToast();
        // After the failure the typed text stays in the box.
        assertEquals("Need 60 m", edit.getText().toString());
        startStub();
    }

    @Test
    public void thePicturesComeBackWhenTheScreenIsRecreated() throws Exception {
        // Built through the controller rather than open, so the same screen can be recreated.
        ActivityController<ProductActivity> screen = Robolectric.buildActivity(ProductActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class).putExtra("ID", productId)).setup();
        ViewPager pager = screen.get().findViewById(R.id.pager);
        // Waits for the pager to show pages before recreating, so the restore begins from a loaded
        // screen.
        Shop.idleUntil(() -> pager.getChildCount() > 0);
        ProductActivity again = screen.recreate().get();
        Shop.idleUntil(() -> ((TextView) again.findViewById(R.id.name)).length() > 0);
        assertEquals(2, ((ViewPager) again.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void shareAsksForStorageThenSendsThePictureToWhatsApp() throws Exception {
        ProductActivity product = openProduct();
        ViewPager pager = product.findViewById(R.id.pager);
        String picture = Shop.post("Product_Description.php", "{\"ID\":\"" + productId + "\"}")
                .getAsJsonArray("IMG_LIST").get(0).getAsJsonObject().get("IMG_NAME").getAsString();
        // Waits until the first picture is in Fresco's bitmap memory cache, so the share click
        // comes after that picture has loaded.
        Shop.idleUntil(() -> pager.getChildCount() > 0 && Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(picture)));

        pager.getChildAt(0).findViewById(R.id.whatsapp).performClick();
        // The first click must ask for storage write permission.
        ShadowActivity.PermissionsRequest asked = shadowOf(product).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is given to the app, then the result is delivered by hand; with no WhatsApp
        // package installed the screen must then show the not-installed toast.
        product.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Shop.idleUntil(() -> "WhatsApp not Installed".equals(ShadowToast.getTextOfLatestToast()));

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        whatsApp.applicationInfo = new ApplicationInfo();
        whatsApp.applicationInfo.packageName = "com.whatsapp";
        // Installing a package named com.whatsapp in the shadow package manager makes the second
        // click go through to sending.
        shadowOf(product.getPackageManager()).installPackage(whatsApp);
        pager.getChildAt(0).findViewById(R.id.whatsapp).performClick();
        Intent send = Shop.nextStarted(product);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("image/*", send.getType());
        Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The picture is sent as a non-empty file named temp.jpeg, carried in EXTRA_STREAM.
        assertTrue(file.getPath().endsWith("temp.jpeg"));
        assertTrue(new java.io.File(file.getPath()).length() > 0);
    }
}
