/*
 * Drives LoginActivity. A good login stores the user's details in the shared preferences and goes
 * on to the splash screen. A refused login shows the server's message and stores nothing. Empty or
 * invalid fields show errors without sending anything, and the register button opens registration.
 */
package com.free.media.ralribex.skl.shivkrupalace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ShopTestBase {

    @Test
    public void loginStoresTheUserAndGoesOnThroughTheSplash() throws Exception {
        String id = register("maker@shop.test", "Maker", "M");
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.EMAIL_ID, "maker@shop.test");
        type(login, R.id.PASSWORD, PASSWORD);
        login.findViewById(R.id.email_sign_in_button).performClick();
        // The splash screen is the next screen, not home.
        Intent next = Shop.nextStarted(login);
        assertEquals(SplasActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, prefs().getString("USER_ID", ""));
        assertEquals("Maker", prefs().getString("NAME", ""));
        assertEquals("maker@shop.test", prefs().getString("EMAIL_ID", ""));
        assertEquals("Maker Street", prefs().getString("ADDRESS", ""));
        assertEquals(PASSWORD, prefs().getString("PASSWORD", ""));
        // The stored image value must be a full http link.
        assertTrue(prefs().getString("IMG", "").startsWith("http://"));
        // The maker was registered with type M, which must be stored as isManufacturer true.
        assertTrue(prefs().getBoolean("isManufacturer", false));
        // The whole login reply is cached under LOGIN_REQUEST_URL, so it contains the
        // LOGIN_USER_DETAILS key.
        assertTrue(prefs().getString("LOGIN_REQUEST_URL", "").contains("LOGIN_USER_DETAILS"));
    }

    @Test
    public void aRefusedLoginShowsTheServersMessage() throws Exception {
        register("shop@shop.test", "Shopper", "S");
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.EMAIL_ID, "shop@shop.test");
        type(login, R.id.PASSWORD, "wrong-password");
        login.findViewById(R.id.email_sign_in_button).performClick();
        // Waits until any toast text exists, then the exact message is checked.
        Shop.idleUntil(() -> ShadowToast.getTextOfLatestToast());
        assertEquals("Invalid Email ID or Password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // The default "" comes back, so USER_ID was never written.
        assertEquals("", prefs().getString("USER_ID", ""));
    }

    @Test
    public void emptyAndInvalidFieldsShowErrorsAndSendNothing() {
        LoginActivity login = open(LoginActivity.class);
        // Both empty fields get the required-field error at once.
        login.findViewById(R.id.email_sign_in_button).performClick();
        assertEquals(login.getString(R.string.error_field_required), ((EditText) login.findViewById(R.id.EMAIL_ID)).getError().toString());
        assertEquals(login.getString(R.string.error_field_required), ((EditText) login.findViewById(R.id.PASSWORD)).getError().toString());
        type(login, R.id.EMAIL_ID, "not-an-email");
        // Four characters is one below the minimum of 5.
        type(login, R.id.PASSWORD, "1234");
        login.findViewById(R.id.email_sign_in_button).performClick();
        assertEquals("Please Enter Valid Email ID", ((EditText) login.findViewById(R.id.EMAIL_ID)).getError().toString());
        assertEquals("This Password is Too Short (Min 5) ", ((EditText) login.findViewById(R.id.PASSWORD)).getError().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registerButtonOpensRegistration() {
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.register_button).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
