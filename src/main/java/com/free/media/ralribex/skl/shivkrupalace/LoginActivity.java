/*
 * Validates the typed email and password, posts them as a JSON body to
 * ServerConstant.LOGIN_REQUEST_URL, and on an accepted reply writes the user's fields to shared
 * preferences, then starts SplasActivity and closes itself. A button tap runs attemptLogin, which
 * calls callLogin only when both fields pass. callLogin shows the shared wait dialog from
 * FunctionUtils, and the response handler's onFinish closes it again.
 */
package com.free.media.ralribex.skl.shivkrupalace;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert.Gson_LOGIN_REQUEST_URL;
import com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert.Json_USER_DETAILS;
import com.ralribex.skl.shivkrupalace.skl.utils.AppConstant;
import com.ralribex.skl.shivkrupalace.skl.utils.FunctionUtils;
import com.ralribex.skl.shivkrupalace.skl.utils.ServerConstant;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONObject;

/**
 * Email and password login. A stored user goes on through SplasActivity, which loads the user's
 * data before HomeActivity opens.
 */
public class LoginActivity extends AppCompatActivity {
    /**
     * Preferences file named by AppConstant.PREF_NM. It is set in onCreate, before any request can
     * start, because the response handler writes the user into it.
     */
    SharedPreferences skl;
    EditText EMAIL_ID, PASSWORD;
    /**
     * Client of the latest login request, kept so that a new attempt can cancel the one before it.
     */
    AsyncHttpClient login_client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_login);
        skl = getSharedPreferences(AppConstant.PREF_NM, MODE_PRIVATE);
        EMAIL_ID = (EditText) findViewById(R.id.EMAIL_ID);
        PASSWORD = (EditText) findViewById(R.id.PASSWORD);
        ((Button) findViewById(R.id.email_sign_in_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });
        ((Button) findViewById(R.id.register_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                // Finishing here keeps the back button from leading from registration back to this
                // screen.
                finish();
            }
        });
    }

    /**
     * Checked as RegisterActivity checks the same fields; every error shows at once.
     */
    private void attemptLogin() {
        // Stays false only when both fields pass. Neither check returns early, so an empty email
        // and a short password are flagged together.
        boolean cancel = false;
        String email = EMAIL_ID.getText().toString();
        String password = PASSWORD.getText().toString();
        // Empty and badly formed input are told apart by else-if, so each field gets one error: ""
        // shows the required-field message, and "abc@" shows the invalid-email one.
        if (email.isEmpty()) {
            EMAIL_ID.setError(getString(R.string.error_field_required));
            cancel = true;
        } else if (!FunctionUtils.isEmailValid(email)) {
            EMAIL_ID.setError("Please Enter Valid Email ID");
            cancel = true;
        }
        if (password.isEmpty()) {
            PASSWORD.setError(getString(R.string.error_field_required));
            cancel = true;
        } else if (!FunctionUtils.isPasswordValid(password)) {
            PASSWORD.setError("This Password is Too Short (Min 5) ");
            cancel = true;
        }
        if (!cancel) {
            FunctionUtils.hideSoftKeyboard(this);
            callLogin(email, password);
        }
    }

    private void callLogin(String email, String password) {
        if (login_client != null) {
            // Cancels requests started with this activity as context, which includes the previous
            // post, so an earlier reply is not left running alongside the new one.
            login_client.cancelRequests(this, true);
        }
        FunctionUtils.PleaseWaitShow(this);
        login_client = new AsyncHttpClient();
        JSONObject object = new JSONObject();
        try {
            object.put("EMAIL_ID", email);
            object.put("PASSWORD", password);
            StringEntity entity = new StringEntity(object.toString(), "UTF-8");
            login_client.post(this, ServerConstant.LOGIN_REQUEST_URL, entity, "application/json", new Class_LOGIN_REQUEST_URL());
        } catch (Exception e) {
            Log.e("Exception", "Json No Convert", e);
        }
    }

    /**
     * A USER_ID of "0" is a refusal and its MSG is shown. Otherwise the user is stored under the
     * keys the other screens read.
     */
    public class Class_LOGIN_REQUEST_URL extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // Decoded with the platform default charset, which on Android is UTF-8.
            String response = new String(responseBody);
            Json_USER_DETAILS user = new Gson().fromJson(response, Gson_LOGIN_REQUEST_URL.class).login_user_details;
            // A refusal arrives here in onSuccess with USER_ID "0", so it must be checked before
            // anything is stored.
            if (user.USER_ID.equals("0")) {
                Toast.makeText(LoginActivity.this, user.MSG, Toast.LENGTH_LONG).show();
            } else {
                SharedPreferences.Editor ed_skl = skl.edit();
                ed_skl.putString("LOGIN_REQUEST_URL", response);
                ed_skl.putString("USER_ID", user.USER_ID);
                ed_skl.putString("NAME", user.NAME);
                ed_skl.putString("EMAIL_ID", user.EMAIL_ID);
                ed_skl.putString("IMG", user.IMG);
                ed_skl.putString("PASSWORD", user.PASSWORD);
                ed_skl.putString("ADDRESS", user.ADDRESS);
                ed_skl.putString("CONTACT_NO", user.CONTACT_NO);
                // True only for B_TYPE "M". A null or any other value gives false, because equals
                // is called on the literal.
                ed_skl.putBoolean("isManufacturer", "M".equals(user.B_TYPE));
                // apply writes to disk in the background but updates the in-memory preferences at
                // once, so SplasActivity, started next, already reads the new user.
                ed_skl.apply();
                startActivity(new Intent(LoginActivity.this, SplasActivity.class));
                finish();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Only logged. The user gets no message, and onFinish still closes the wait dialog.
            Log.e("Class_LOGIN_REQUEST_URL Res.", "failed ");
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // onFinish follows both onSuccess and onFailure, so the dialog opened in callLogin
            // closes on every outcome that reaches the handler.
            FunctionUtils.dismissDialog();
        }
    }
}
