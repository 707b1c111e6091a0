/*
 * Drives EditProfile for a registered, signed-in maker. One test takes a new logo from a faked
 * camera result, changes the address, contact number and password, and submits. It then checks the
 * status dialog, the saved preferences, the move to HomeActivity, and the stored account, read
 * back through a fresh Login.php call. The other test triggers both validation errors and confirms
 * the server still holds the old address.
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
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class EditProfileTest extends ShopTestBase {

    @Before
    public void signedIn() throws Exception {
        register("maker@shop.test", "Maker", "M");
        signIn("maker@shop.test");
    }

    @Test
    public void changesAddressContactPasswordAndLogo() throws Exception {
        EditProfile edit = open(EditProfile.class);
        // The current address appears only as a hint, so the field starts empty and type fills it
        // from nothing.
        assertEquals("Maker Street", ((EditText) edit.findViewById(R.id.ADDRESS)).getHint().toString());
        // Saved so the test can later prove that the new picture replaced the old image value.
        String oldImage = prefs().getString("IMG", "");
        // Granted beforehand; the test expects the camera click to show the choice dialog at once,
        // and item 0 of it starts the activity whose result is faked next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        edit.findViewById(R.id.camera_image).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The result carries a 20×20 bitmap under "data", the extra where a camera thumbnail is
        // returned.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        type(edit, R.id.ADDRESS, "New Market");
        type(edit, R.id.CONTACT_NO, "0261999");
        type(edit, R.id.PASSWORD, PASSWORD);
        type(edit, R.id.NEW_PASSWORD, "better+5.");
        type(edit, R.id.CONF_PASSWORD, "better+5.");
        edit.findViewById(R.id.SUBMIT).performClick();

        // The lambda returns null while the latest dialog is still the progress dialog, so the
        // wait ends only at the dialog that follows it, Submit Status.
        AlertDialog done = Shop.idleUntil(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog instanceof ProgressDialog ? null : dialog;
        });
        assertEquals("Submit Status", shadowOf(done).getTitle().toString());
        assertEquals("New Market", prefs().getString("ADDRESS", ""));
        assertEquals("0261999", prefs().getString("CONTACT_NO", ""));
        assertEquals("better+5.", prefs().getString("PASSWORD", ""));
        assertTrue(!prefs().getString("IMG", "").equals(oldImage));
        // Confirming the status dialog must lead to HomeActivity.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(HomeActivity.class.getName(), Shop.nextStarted(edit).getComponent().getClassName());

        // Logging in with the new password proves the server stored it, and the returned details
        // carry the new address and number.
        JsonObject user = Shop.post("Login.php", "{\"EMAIL_ID\":\"maker@shop.test\",\"PASSWORD\":\"better+5.\"}")
                .getAsJsonObject("LOGIN_USER_DETAILS");
        assertEquals("New Market", user.get("ADDRESS").getAsString());
        assertEquals("0261999", user.get("CONTACT_NO").getAsString());
    }

    @Test
    public void aWrongCurrentPasswordOrAMismatchIsShownAndNothingIsSent() throws Exception {
        EditProfile edit = open(EditProfile.class);
        type(edit, R.id.ADDRESS, "New Market");
        // "guess" is not the stored password, so the error is set on that field before any request
        // is made.
        type(edit, R.id.PASSWORD, "guess");
        edit.findViewById(R.id.SUBMIT).performClick();
        assertEquals("Enter correct password...", ((EditText) edit.findViewById(R.id.PASSWORD)).getError().toString());

        type(edit, R.id.PASSWORD, PASSWORD);
        // Current password is right now, but new and confirm differ, so the error moves to the
        // confirm field.
        type(edit, R.id.NEW_PASSWORD, "better5");
        type(edit, R.id.CONF_PASSWORD, "better6");
        edit.findViewById(R.id.SUBMIT).performClick();
        assertEquals("Both password must be same...", ((EditText) edit.findViewById(R.id.CONF_PASSWORD)).getError().toString());
        // The wait dialog was never shown, which means no request started.
        assertFalse(edit.pleaseWait.isShowing());
        // The server still returns the original address for the original password.
        assertEquals("Maker Street", Shop.post("Login.php", "{\"EMAIL_ID\":\"maker@shop.test\",\"PASSWORD\":\"" + PASSWORD + "\"}")
                .getAsJsonObject("LOGIN_USER_DETAILS").get("ADDRESS").getAsString());
    }
}
