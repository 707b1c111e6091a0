package com.free.media.ralribex.skl.shivkrupalace;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ralribex.skl.shivkrupalace.skl.utils.AppConstant;
import com.ralribex.skl.shivkrupalace.skl.utils.ServerConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.time.Duration;

import shopstub.ShopApiStub;

/**
 * Tests against a fresh stub server on the shop.host port, driving the app's real screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
    /**
     * With characters that a regular expression reads as operators, as a user's password may have.
     */
    protected static final String PASSWORD = "secret+1.";
    private ShopApiStub stub;

    @Before
    public void startStub() throws Exception {
        stub = ShopApiStub.start(URI.create(ServerConstant.HOST_NAME).getPort());
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(AppConstant.PREF_NM, Context.MODE_PRIVATE);
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * A small JPEG, base64 as the app sends pictures.
     */
    protected static String jpeg(int color) {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Registers a user on the server, password PASSWORD; "M" is a manufacturer. Returns its ID.
     */
    protected static String register(String email, String name, String bType) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("EMAIL_ID", email);
        body.addProperty("PASSWORD", PASSWORD);
        body.addProperty("NAME", name);
        body.addProperty("SHOPP", name + " Shop");
        body.addProperty("ADDRESS", name + " Street");
        body.addProperty("CONTACT_NO", "98" + name.length() + "0011");
        body.addProperty("MOBILE_NO", "9000000000");
        body.addProperty("LOGO", jpeg(Color.BLUE));
        body.addProperty("B_TYPE", bType);
        body.addProperty("PACK_ID", "1");
        body.addProperty("CAT_TYPE", "1");
        return Shop.post("Register_Customer.php", body.toString()).get("ID").getAsString();
    }

    /**
     * Adds a product with two pictures on the server; returns its ID.
     */
    protected static String addProduct(String userId, String categoryId, String showList, String code, String name,
                                       String price) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("CATEGORY_ID", categoryId);
        body.addProperty("USER_ID", userId);
        body.addProperty("SHOW_LIST", showList);
        body.addProperty("P_CODE", code);
        body.addProperty("P_NAME", name);
        body.addProperty("P_INFO", name + " info");
        body.addProperty("P_PRICE", price);
        body.addProperty("P_LENGTH", "9 m");
        body.addProperty("IMG_0", jpeg(Color.RED));
        body.addProperty("IMG_1", jpeg(Color.GREEN));
        body.addProperty("IMG_2", "");
        body.addProperty("IMG_3", "");
        return Shop.post("Add_Product.php", body.toString()).get("P_ID").getAsString();
    }

    /**
     * Logs in through LoginActivity and lets the splash load the user's data, as a user does; returns
     * the intent for HomeActivity that the splash starts.
     */
    protected static Intent signIn(String email) throws Exception {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.EMAIL_ID, email);
        type(login, R.id.PASSWORD, PASSWORD);
        login.findViewById(R.id.email_sign_in_button).performClick();
        return Shop.nextStarted(open(SplasActivity.class, Shop.nextStarted(login)));
    }

    /**
     * Types into the toolbar's search box, and waits until the list shows the given number of rows.
     */
    protected static void search(Activity activity, String text, final AbsListView list, final int rows) throws Exception {
        MenuItem item = menuOf(activity).findItem(R.id.action_search);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(text, false);
        Shop.idleUntil(() -> list.getAdapter().getCount() == rows);
    }

    /**
     * Waits for the toast that tells the user a request failed.
     */
    protected static void awaitFailureToast() throws Exception {
        Shop.idleUntil(() -> "Request failed, please try again.".equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static Menu menuOf(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }
}
