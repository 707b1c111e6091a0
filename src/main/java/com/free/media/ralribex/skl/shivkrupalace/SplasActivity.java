/*
 * Shows a portrait splash screen and fetches server data into shared preferences before moving to
 * the next screen. When a connection exists, it always posts two requests. If a USER_ID is stored,
 * it also posts four requests whose JSON body carries that id. Each success handler caches the
 * response text under its own preference key unless the text is "Empty", sets its status flag,
 * advances the progress bar and calls callNextPage. callNextPage waits until every flag its branch
 * needs is true, then opens HomeActivity or LoginActivity. The handlers share the flags, the
 * progress counter and the preferences.
 */
package com.free.media.ralribex.skl.shivkrupalace;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ralribex.skl.shivkrupalace.skl.utils.AppConstant;
import com.ralribex.skl.shivkrupalace.skl.utils.FontStyle;
import com.ralribex.skl.shivkrupalace.skl.utils.InternetHelper;
import com.ralribex.skl.shivkrupalace.skl.utils.ServerConstant;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class SplasActivity extends AppCompatActivity {
    TextView splashTV;
    ProgressBar api_status;
    /**
     * skl holds the stored USER_ID, which decides which requests run, and it receives every cached
     * response. Each handler obtains a fresh ed_skl from skl before writing.
     */
    SharedPreferences skl;
    SharedPreferences.Editor ed_skl;
    /**
     * There is one client per request, kept so that a repeated call can cancel the earlier request
     * before replacing the client.
     */
    AsyncHttpClient extra_page_client, login_permissoin_client, home_data_client, maged_cate_list_client, navigation_lis_client, package_lis_client;
    /**
     * Each flag becomes true only in its handler's onSuccess and is never reset. A failed request
     * leaves its flag false.
     */
    boolean extra_page_status=false,login_permissoin_status=false, home_data_status=false, maged_cate_list_status=false, navigation_lis_status=false, package_lis_status=false;
    /**
     * progress starts at 5 while the bar is set to 0, so the first response moves the bar to 5
     * plus that handler's increment. A logged-in user's increments sum to 90 (ending at 95), and
     * the two always-sent requests sum to 30 (ending at 35), so the bar never reaches its max of
     * 100.
     */
    int progress=5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_splas);
        skl = getSharedPreferences(AppConstant.PREF_NM, MODE_PRIVATE);
        splashTV = (TextView) findViewById(R.id.splashTV);
        api_status = (ProgressBar) findViewById(R.id.api_status);
        splashTV.setText(FontStyle.getSmallCapsString("Welcome"));

        // Without a connection, no request is sent, no flag is set and nothing navigates away, so
        // the splash screen stays.
        if (InternetHelper.isConnected(getApplicationContext())) {
            callInternetCode();
        }
    }//End of onCreate

    private void callInternetCode() {
        // The bar is reset here, but from then on its value comes from progress, which only the
        // success handlers raise.
        api_status.setVisibility(View.VISIBLE);
        api_status.setProgress(0);
        api_status.setMax(100);
        // An empty or absent USER_ID sends only the two requests in Always. callNextPage repeats
        // this same test to choose which flags to wait for, so the two checks must stay in
        // agreement.
        if (!skl.getString("USER_ID", "").equals("")) {
            ifLogin();
        }
        // Runs whether or not a user is stored. The posts are asynchronous, so the order they are
        // sent in sets no order for their responses.
        Always();
    }// End of callInternetCode()

    /**
     * Sends the four requests that post the stored USER_ID. Their responses may arrive in any
     * order.
     */
    private void ifLogin() {
        Call_LOGIN_PERMISSOIN_URL();
        Call_HOME_DATA_URL();
        Call_JOIN_CATEGORY_LIST_URL();
        Call_NAVIGATION_LIST_URL();
    } // End of ifLogin()

    /**
     * Sends the two requests that need no user and carry no request body.
     */
    private void Always() {
        Call_EXTRA_PAGE_LIST_URL();
        Call_PACKAGE_LIST_URL();

    } // End of Always()

    // ==================================== Call_EXTRA_PAGE_LIST_URL ===================================
    public void Call_EXTRA_PAGE_LIST_URL() {
        // Cancels any request this client started for this activity, interrupting it if it is
        // running, before a new client replaces it.
        if (extra_page_client != null) {
            extra_page_client.cancelRequests(this, true);
        }
        extra_page_client = new AsyncHttpClient();
        extra_page_client.post(this, ServerConstant.EXTRA_PAGE_LIST_URL, null, "application/json",
                new Class_EXTRA_PAGE_LIST_URL());
    }// End of Call_EXTRA_PAGE_LIST_URL()

    /**
     * Handles the extra-page response. Like every handler here, it counts the request as done on
     * success whatever the body says.
     */
    public class Class_EXTRA_PAGE_LIST_URL extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // Decodes the body with the platform default charset.
            String response = new String(responseBody);
            Log.e("Class_EXTRA_PAGE_LIST_URL Res.", response + " ");
            // The literal text "Empty" is not cached, so any value stored earlier under this key
            // stays, yet the request still counts as done below.
            if (!response.equals("Empty")) {
                ed_skl = skl.edit();
                ed_skl.putString("EXTRA_PAGE_LIST_URL",response);
                ed_skl.apply();
            }
            // The flag must be set before callNextPage runs, because that check reads it to decide
            // whether all needed responses have arrived.
            extra_page_status=true;
            progress = progress + 20;
            api_status.setProgress(progress);
            callNextPage();
        }//end of onSuccess

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Only a toast is shown. The flag stays false, so callNextPage never navigates in
            // either branch, since this request is always awaited.
            Toast.makeText(SplasActivity.this, "Please Restart App.", Toast.LENGTH_LONG).show();

        }//end of onFailure
    }
    // ====================================End of Call_EXTRA_PAGE_LIST_URL ===================================

    // ====================================Call_LOGIN_PERMISSOIN_URL ===================================
    public void Call_LOGIN_PERMISSOIN_URL() {
        if (login_permissoin_client != null) {
            login_permissoin_client.cancelRequests(this, true);
        }
        login_permissoin_client = new AsyncHttpClient();
        JSONObject object = new JSONObject();
        try {
            // Defaults to "0" if absent, though this method runs only when USER_ID is non-empty.
            // With "42" stored, the body is {"USER_ID":"42"}.
            object.put("USER_ID", skl.getString("USER_ID","0"));
            Log.e("Insert String", object.toString());
            // If StringEntity throws here, the catch only logs it and no request is sent, so
            // login_permissoin_status can never become true.
            StringEntity entity = new StringEntity(object.toString());
            login_permissoin_client.post(this, ServerConstant.LOGIN_PERMISSOIN_URL, entity, "application/json",
                    new Class_LOGIN_PERMISSOIN_URL());
        } catch (Exception E) {
            Log.e("Exception", "Json No Convert", E);
        }

    }// end of Call_LOGIN_PERMISSOIN_URL

    public class Class_LOGIN_PERMISSOIN_URL extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            String response = new String(responseBody);
            Log.e("Class_LOGIN_PERMISSOIN_URL Res.", response + " ");
            if (!response.equals("Empty")) {
                ed_skl = skl.edit();
                ed_skl.putString("LOGIN_PERMISSOIN_URL",response);
                ed_skl.apply();
            }
            login_permissoin_status=true;
            // Adds 15. Together with 20, 20, 15, 10 and 10 from the other handlers, this gives the
            // logged-in total of 90.
            progress = progress + 15;
            api_status.setProgress(progress);
            callNextPage();
        }//end of onSuccess

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Toast.makeText(SplasActivity.this, "Please Restart App.", Toast.LENGTH_LONG).show();

        }//end of onFailure
    }
    // ====================================End of Call_LOGIN_PERMISSOIN_URL===================================

    // ====================================Call_HOME_DATA_URL===================================
    public void Call_HOME_DATA_URL() {
        if (home_data_client != null) {
            home_data_client.cancelRequests(this, true);
        }
        home_data_client = new AsyncHttpClient();
        JSONObject object = new JSONObject();
        try {
            // Same body shape as the permission request, holding only USER_ID.
            object.put("USER_ID", skl.getString("USER_ID","0"));
            Log.e("Insert String", object.toString());
            StringEntity entity = new StringEntity(object.toString());
            home_data_client.post(this, ServerConstant.HOME_DATA_URL, entity, "application/json",
                    new Class_HOME_DATA_URL());
        } catch (Exception E) {
            Log.e("Exception", "Json No Convert", E);
        }

    }// end of Call_HOME_DATA_URL

    public class Class_HOME_DATA_URL extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            String response = new String(responseBody);
            Log.e("Class_HOME_DATA_URL Res.", response + " ");
            // The text is cached under the key HOME_DATA_URL, so a later success for this request
            // overwrites the earlier one.
            if (!response.equals("Empty")) {
                ed_skl = skl.edit();
                ed_skl.putString("HOME_DATA_URL",response);
                ed_skl.apply();
            }
            home_data_status=true;
            progress = progress + 20;
            api_status.setProgress(progress);
            callNextPage();
        }//end of onSuccess

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // A failure leaves home_data_status false, which blocks the logged-in branch of
            // callNextPage.
            Toast.makeText(SplasActivity.this, "Please Restart App.", Toast.LENGTH_LONG).show();

        }//end of onFailure
    }
    // ====================================End of Call_HOME_DATA_URL===================================

    // ====================================Call_JOIN_CATEGORY_LIST_URL ===================================
    public void Call_JOIN_CATEGORY_LIST_URL() {
        if (maged_cate_list_client != null) {
            maged_cate_list_client.cancelRequests(this, true);
        }
        // Replaces the cancelled client. The field name differs from the request name, but it
        // pairs with maged_cate_list_status.
        maged_cate_list_client = new AsyncHttpClient();
        JSONObject object = new JSONObject();
        try {
            object.put("USER_ID", skl.getString("USER_ID","0"));
            Log.e("Insert String", object.toString());
            StringEntity entity = new StringEntity(object.toString());
            maged_cate_list_client.post(this, ServerConstant.JOIN_CATEGORY_LIST_URL, entity, "application/json",
                    new Class_JOIN_CATEGORY_LIST_URL());
        } catch (Exception E) {
            Log.e("Exception", "Json No Convert", E);
        }

    }// end of Call_JOIN_CATEGORY_LIST_URL

    public class Class_JOIN_CATEGORY_LIST_URL extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            String response = new String(responseBody);
            Log.e("Class_JOIN_CATEGORY_LIST_URL Res.", response + " ");
            if (!response.equals("Empty")) {
                ed_skl = skl.edit();
                ed_skl.putString("JOIN_CATEGORY_LIST_URL",response);
                ed_skl.apply();
            }
            // This is the flag callNextPage checks for the join-category response.
            maged_cate_list_status=true;
            progress = progress + 15;
            api_status.setProgress(progress);
            callNextPage();
        }//end of onSuccess

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // As with the other user requests, a failure here stops navigation to HomeActivity.
            Toast.makeText(SplasActivity.this, "Please Restart App.", Toast.LENGTH_LONG).show();

        }//end of onFailure
    }
    // ====================================End of Call_JOIN_CATEGORY_LIST_URL===================================

    // ====================================Call_NAVIGATION_LIST_URL ===================================
    public void Call_NAVIGATION_LIST_URL() {
        if (navigation_lis_client != null) {
            navigation_lis_client.cancelRequests(this, true);
        }
        navigation_lis_client = new AsyncHttpClient();
        JSONObject object = new JSONObject();
        try {
            object.put("USER_ID", skl.getString("USER_ID","0"));
            Log.e("Insert String", object.toString());
            // An encoding failure in this constructor skips the post and leaves
            // navigation_lis_status false.
            StringEntity entity = new StringEntity(object.toString());
            navigation_lis_client.post(this, ServerConstant.NAVIGATION_LIST_URL, entity, "application/json",
                    new Class_NAVIGATION_LIST_URL());
        } catch (Exception E) {
            Log.e("Exception", "Json No Convert", E);
        }

    }// end of Call_NAVIGATION_LIST_URL

    public class Class_NAVIGATION_LIST_URL extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            String response = new String(responseBody);
            Log.e("Class_NAVIGATION_LIST_URL Res.", response + " ");
            if (!response.equals("Empty")) {
                ed_skl = skl.edit();
                ed_skl.putString("NAVIGATION_LIST_URL",response);
                ed_skl.apply();
            }
            navigation_lis_status=true;
            // Adds 10, the smallest share, equal to the package list.
            progress = progress + 10;
            api_status.setProgress(progress);
            callNextPage();
        }//end of onSuccess

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // The toast is the only reaction to a failure. No retry is made.
            Toast.makeText(SplasActivity.this, "Please Restart App.", Toast.LENGTH_LONG).show();

        }//end of onFailure
    }
    // ====================================End of Call_NAVIGATION_LIST_URL===================================

    // ====================================Call_PACKAGE_LIST_URL ===================================
    public void Call_PACKAGE_LIST_URL() {
        if (package_lis_client != null) {
            package_lis_client.cancelRequests(this, true);
        }
        package_lis_client = new AsyncHttpClient();
        // Posts with no request body, like the extra-page request.
        package_lis_client.post(this, ServerConstant.PACKAGE_LIST_URL, null, "application/json",
                new Class_PACKAGE_LIST_URL());
    }// end of Call_PACKAGE_LIST_URL

    public class Class_PACKAGE_LIST_URL extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            String response = new String(responseBody);
            Log.e("Class_PACKAGE_LIST_URL Res.", response + " ");
            if (!response.equals("Empty")) {
                ed_skl = skl.edit();
                ed_skl.putString("PACKAGE_LIST_URL",response);
                ed_skl.apply();
            }
            // This flag is required in both branches of callNextPage, as extra_page_status is.
            package_lis_status=true;
            progress = progress + 10;
            api_status.setProgress(progress);
            callNextPage();
        }//end of onSuccess

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Because this request is always awaited, a failure here blocks navigation whether or
            // not a user is stored.
            Toast.makeText(SplasActivity.this, "Please Restart App.", Toast.LENGTH_LONG).show();

        }//end of onFailure
    }
    // ====================================End of Call_PACKAGE_LIST_URL===================================

    public void callNextPage() {
        // Runs after every success but does nothing until the last needed response arrives, so
        // only that final call schedules navigation.
        Log.e("Progress", "Progress" + progress);

        // Re-reads USER_ID to pick the same set of requests that callInternetCode sent.
        if (!skl.getString("USER_ID","").equals("")) {
            // All six flags are needed: the four user requests plus the two that are always sent.
            if (extra_page_status && login_permissoin_status && home_data_status && maged_cate_list_status && navigation_lis_status&& package_lis_status){
                final Timer timer = new Timer();
                TimerTask delay = new TimerTask() {
                    @Override
                    public void run() {
                        // Opens the screen for a stored user once every cached response is in
                        // place.
                        Intent intent = new Intent(SplasActivity.this,HomeActivity.class);
                        startActivity(intent);
                        finish();
                        timer.cancel();
                    }
                };
                // The delay is 2000 ms. The task runs on the Timer's own thread, not the UI
                // thread. This activity is finished, so Back from HomeActivity does not return to
                // it, and the timer's thread ends.
                timer.schedule(delay,2000);
            }

        } else {
            // With no stored user, only the two always-sent requests are awaited before the login
            // screen opens.
            if (extra_page_status && package_lis_status) {
                final Timer timer = new Timer();
                TimerTask delay = new TimerTask() {
                    @Override
                    public void run() {
                        // Opens LoginActivity once the two shared lists are cached.
                        Intent intent = new Intent(SplasActivity.this,LoginActivity.class);
                        startActivity(intent);
                        finish();
                        timer.cancel();
                    }
                };
                // The delay is 1000 ms. As in the branch above, this runs on a Timer thread,
                // finishes the splash and ends the timer's thread.
                timer.schedule(delay,1000);
            }
        }
    } // end of callNextPage()


    /**
     * Adds nothing beyond the base behaviour. No request is resent when the activity resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

}//End of SplasActivity class
