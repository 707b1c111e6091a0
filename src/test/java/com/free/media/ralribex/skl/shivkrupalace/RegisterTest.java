/*
 * Drives the registration screen end to end against the local test server. One test registers a
 * manufacturer with a logo, a business type and a package, checks through Login.php what the
 * server stored, and checks that the category screen then shows its add button. Another checks
 * that a taken email gets the server's message and that a stopped server gets the failure toast. A
 * third checks that one click shows every field error and registers nobody. The helpers seed the
 * cached package list, take a logo through the picture chooser and fill every text field.
 */
package com.free.media.ralribex.skl.shivkrupalace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends ShopTestBase {

    /**
     * Packages come from the splash's cache, as on a first start.
     */
    private RegisterActivity openWithPackages() throws Exception {
        // Stores the raw Package_List.php reply under the same preference key that the splash
        // fills. It has to be written before open(), so it is already there when the activity is
        // set up. The call needs the server that @Before has started.
        prefs().edit().putString("PACKAGE_LIST_URL", Shop.post("Package_List.php", "").toString()).apply();
        return open(RegisterActivity.class);
    }

    private void takeLogo(RegisterActivity register) {
        // Grants the storage permission before the click, so the test gets the chooser dialog and
        // not a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        register.findViewById(R.id.camera_image).performClick();
        // Item 0 of the chooser is the one the test expects to start the camera, as the next
        // assertion checks.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(register).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Replies the way a camera does when it returns only a thumbnail: a small Bitmap under the
        // "data" extra, with result RESULT_OK.
        shadowOf(register).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
    }

    private void fill(RegisterActivity register, String email) {
        type(register, R.id.EMAIL_ID, email);
        type(register, R.id.PASSWORD, PASSWORD);
        // Non-ASCII characters in the name check that UTF-8 text reaches the server intact; the
        // NAME assertion after login reads it back.
        type(register, R.id.NAME, "\u092E\u0940\u0930\u093E Meera");
        type(register, R.id.SHOPP, "Meera Laces");
        type(register, R.id.ADDRESS, "Ring Road");
        type(register, R.id.CONTACT_NO, "0261000111");
        type(register, R.id.MOBILE_NO, "9800000111");
    }

    @Test
    public void aManufacturerRegistersWithAPackageLogsInAndMayAddProducts() throws Exception {
        RegisterActivity register = openWithPackages();
        takeLogo(register);
        fill(register, "meera@shop.test");
        RadioGroup business = register.findViewById(R.id.business_list);
        ((RadioButton) business.getChildAt(1)).setChecked(true);
        register.<RadioButton>findViewById(R.id.manufacturer).setChecked(true);
        // The package selector is expected to show only once the manufacturer type is checked.
        assertEquals(View.VISIBLE, register.findViewById(R.id.select_package_ll).getVisibility());
        RadioGroup packages = register.findViewById(R.id.package_list);
        assertEquals(2, packages.getChildCount());
        // Child 1 is also the package that the test later expects stored as PACK_ID "2".
        assertEquals("Rs. 3000 (QTY: 500 ) ~Business", ((RadioButton) packages.getChildAt(1)).getText().toString());
        ((RadioButton) packages.getChildAt(1)).setChecked(true);
        register.findViewById(R.id.email_register_button).performClick();

        // A ProgressDialog is also an AlertDialog, so while the request runs the latest dialog is
        // the progress one. Returning null for it makes idleUntil keep running the looper until
        // the result dialog appears.
        AlertDialog done = Shop.idleUntil(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog instanceof ProgressDialog ? null : dialog;
        });
        assertEquals("Submit Successfully", shadowOf(done).getTitle().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), Shop.nextStarted(register).getComponent().getClassName());
        assertTrue(register.isFinishing());

        JsonObject user = Shop.post("Login.php", "{\"EMAIL_ID\":\"meera@shop.test\",\"PASSWORD\":\"" + PASSWORD + "\"}")
                .getAsJsonObject("LOGIN_USER_DETAILS");
        assertEquals("\u092E\u0940\u0930\u093E Meera", user.get("NAME").getAsString());
        assertEquals("M", user.get("B_TYPE").getAsString());
        assertEquals("2", user.get("PACK_ID").getAsString());
        assertEquals("2", user.get("CAT_TYPE").getAsString());
        assertTrue(user.get("IMG").getAsString().startsWith("http://"));

        // Signs in through the real login and splash screens, so the preferences hold this user
        // before the category screen opens with category ID "11".
        signIn("meera@shop.test");
        CategoryActivity category = open(CategoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class).putExtra("ID", "11"));
        assertEquals(View.VISIBLE, category.findViewById(R.id.fab).getVisibility());
    }

    @Test
    public void aTakenEmailIsRefusedWithTheServersMessage() throws Exception {
        // Registers the same email directly on the server first. The server compares emails
        // ignoring case and refuses with the message asserted below.
        register("meera@shop.test", "Meera", "S");
        RegisterActivity register = openWithPackages();
        takeLogo(register);
        fill(register, "meera@shop.test");
        register.findViewById(R.id.email_register_button).performClick();
        // Waits for any toast at all, then checks its text separately, so a wrong message fails
        // the assertion rather than timing out.
        Shop.idleUntil(() -> ShadowToast.getTextOfLatestToast());
        assertEquals("Email ID already registered", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(register).getNextStartedActivity());

        // With the server stopped, the second click fails to connect, and the generic failure
        // toast is expected.
        stopStub();
        register.findViewById(R.id.email_register_button).performClick();
        awaitFailureToast();
        // Restarts the server so that the @After stopStub stops a running server, as it does after
        // every other test.
        startStub();
    }

    @Test
    public void everyCheckShowsAtOnce() throws Exception {
        RegisterActivity register = openWithPackages();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        register.findViewById(R.id.camera_image).performClick();
        // Item 1 returns an empty Intent with no picture, so no logo is set and the "Please Select
        // Logo" toast is expected.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(register).receiveResult(shadowOf(register).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        // "meera@" fails the email format and "123" is under the 5-character minimum, so these
        // fields get format errors rather than the required message.
        type(register, R.id.EMAIL_ID, "meera@");
        type(register, R.id.PASSWORD, "123");
        register.findViewById(R.id.email_register_button).performClick();
        assertEquals("Please Select Logo", ShadowToast.getTextOfLatestToast());
        assertEquals("Please Enter Valid Email ID", ((EditText) register.findViewById(R.id.EMAIL_ID)).getError().toString());
        assertEquals("This Password is Too Short (Min 5) ", ((EditText) register.findViewById(R.id.PASSWORD)).getError().toString());
        String required = register.getString(R.string.error_field_required);
        for (int id : new int[]{R.id.NAME, R.id.SHOPP, R.id.ADDRESS, R.id.CONTACT_NO, R.id.MOBILE_NO}) {
            assertEquals(required, ((EditText) register.findViewById(id)).getError().toString());
        }
        // Emptied fields switch to the required-field error, which shows that this check comes
        // before the format checks.
        type(register, R.id.EMAIL_ID, "");
        type(register, R.id.PASSWORD, "");
        register.findViewById(R.id.email_register_button).performClick();
        assertEquals(required, ((EditText) register.findViewById(R.id.EMAIL_ID)).getError().toString());
        assertEquals(required, ((EditText) register.findViewById(R.id.PASSWORD)).getError().toString());
        // Gives any request that was started by mistake time to reach the server. A refused login
        // has only ID and MSG, so a missing NAME proves that no user "meera@" was registered.
        Thread.sleep(300);
        assertNull(Shop.post("Login.php", "{\"EMAIL_ID\":\"meera@\",\"PASSWORD\":\"123\"}")
                .getAsJsonObject("LOGIN_USER_DETAILS").get("NAME"));
    }
}
