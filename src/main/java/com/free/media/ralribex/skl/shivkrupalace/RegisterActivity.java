/*
 * Presents a registration form that gathers account fields, a logo image, a business type and
 * optional package and category choices, then posts them all as one JSON object to the server.
 * onCreate binds the views, builds package radio buttons from a JSON list cached in shared
 * preferences, and wires listeners that record the picked IDs into PACK_ID, CAT_TYPE and B_TYPE.
 * The logo comes from the camera or a picker through startActivityForResult; the result handlers
 * compress it to JPEG, Base64-encode it into Base64Logo and set Logo_status. submitData checks
 * every field and sends the request only when all pass, and the response handler closes the wait
 * dialog and either shows the server's message or confirms and returns to the login screen.
 */
package com.free.media.ralribex.skl.shivkrupalace;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert.Gson_PACKAGE_LIST_URL;
import com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert.Gson_REGISTERATION_REQUEST_URL;
import com.ralribex.skl.shivkrupalace.skl.utils.AppConstant;
import com.ralribex.skl.shivkrupalace.skl.utils.FunctionUtils;
import com.ralribex.skl.shivkrupalace.skl.utils.PermissionHelper;
import com.ralribex.skl.shivkrupalace.skl.utils.ServerConstant;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {
    /**
     * Shown by submitData just before the request is sent, and closed again by the response
     * handler in onSuccess and onFinish.
     */
    ProgressDialog pleaseWait;
    SharedPreferences skl;
    SharedPreferences.Editor  ed_skl;
    /**
     * One params object is shared by every package radio button that createRedioGroup adds, giving
     * each one full width and a height that wraps its content.
     */
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    /**
     * These three hold the picked IDs and start empty, so a choice the user never makes is sent as
     * an empty string; B_TYPE becomes "M" or "S".
     */
    String PACK_ID = "";
    String CAT_TYPE = "";
    String B_TYPE = "";
    Boolean isManufacturer;
    LinearLayout select_package_ll;
// Take Logo
    CircleImageView camera_image;
    /**
     * Request codes that let onActivityResult tell a library pick from a camera capture, so the
     * two must differ.
     */
    private int SELECT_FILE = 1;
    private int REQUEST_CAMERA = 0;
    /**
     * userChoosenTask remembers the image source so the permission callback can launch it later;
     * Base64Logo stays null until an image has been encoded.
     */
    private String userChoosenTask,Base64Logo=null;
    /**
     * Set true only after a logo has been encoded, and submitData refuses to send while it is
     * false.
     */
    private boolean Logo_status=false;
    CircleImageView LOGO;
    EditText EMAIL_ID,PASSWORD,NAME,SHOPP,ADDRESS,CONTACT_NO,MOBILE_NO;
    Button register_button;
    /**
     * Kept in a field so a new submission can cancel the request still running from an earlier
     * one.
     */
    AsyncHttpClient InsertRegistratoionData_Client;
    RadioGroup package_list,business_list,b_type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locking to portrait keeps a rotation from recreating the activity, which would drop the
        // logo and picked IDs held in plain fields.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_register);
        // This preferences file holds the cached package list that createRedioGroup reads.
        skl = getSharedPreferences(AppConstant.PREF_NM, Context.MODE_PRIVATE);
        pleaseWait = new ProgressDialog(RegisterActivity.this);

        LOGO =(CircleImageView)findViewById(R.id.LOGO);
        EMAIL_ID = (EditText) findViewById(R.id.EMAIL_ID);
        PASSWORD = (EditText) findViewById(R.id.PASSWORD);

        NAME = (EditText) findViewById(R.id.NAME);
        SHOPP = (EditText) findViewById(R.id.SHOPP);

        ADDRESS = (EditText) findViewById(R.id.ADDRESS);
        CONTACT_NO = (EditText) findViewById(R.id.CONTACT_NO);
        MOBILE_NO = (EditText) findViewById(R.id.MOBILE_NO);

        register_button = (Button)findViewById(R.id.email_register_button);
        package_list = (RadioGroup)findViewById(R.id.package_list);
        business_list = (RadioGroup)findViewById(R.id.business_list);
        b_type = (RadioGroup)findViewById(R.id.b_type);
        camera_image = (CircleImageView) findViewById(R.id.camera_image);
        select_package_ll = (LinearLayout) findViewById(R.id.select_package_ll);
        // Must run after package_list and business_list are found, since it adds buttons to one
        // and attaches listeners to both.
        createRedioGroup();

        // Choosing manufacturer shows the package section and choosing shopkeeper hides it; hiding
        // does not clear PACK_ID, so an earlier package pick is still sent.
        b_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.manufacturer){
                    select_package_ll.setVisibility(View.VISIBLE);
                    B_TYPE = "M";
                }else if (checkedId == R.id.shopkeeper){
                    select_package_ll.setVisibility(View.GONE);
                    B_TYPE = "S";
                }  }
        });
        camera_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });

        register_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitData();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always opens the login screen and finishes this one; the success dialog also leaves
        // through here.
        startActivity(new Intent(this,LoginActivity.class));
        finish();
    }

    private void submitData() {
        pleaseWait.setMessage("Please Wait...");
        pleaseWait.setCancelable(false);
        // Every check runs instead of stopping at the first failure, so all field errors appear at
        // once.
        boolean cancel = false;
        if (!Logo_status) {
            Toast.makeText(this, "Please Select Logo", Toast.LENGTH_LONG).show();
            cancel = true;
        }
        if (EMAIL_ID.getText().toString().isEmpty()) {
            EMAIL_ID.setError(getString(R.string.error_field_required));
            cancel = true;
        }  else if (!FunctionUtils.isEmailValid(EMAIL_ID.getText().toString())) {
            EMAIL_ID.setError("Please Enter Valid Email ID");
            cancel = true;
        }
        if (PASSWORD.getText().toString().isEmpty()){
            PASSWORD.setError(getString(R.string.error_field_required));
            cancel = true;
        }else if (!FunctionUtils.isPasswordValid(PASSWORD.getText().toString())) {
            // The length rule itself lives in isPasswordValid; this text only reports it.
            PASSWORD.setError("This Password is Too Short (Min 5) ");
            cancel = true;
        }
        if (NAME.getText().toString().isEmpty()){
            NAME.setError(getString(R.string.error_field_required));
            cancel = true;
        }
        if (SHOPP.getText().toString().isEmpty()){
            SHOPP.setError(getString(R.string.error_field_required));
            cancel = true;
        }
        if (ADDRESS.getText().toString().isEmpty()){
            ADDRESS.setError(getString(R.string.error_field_required));
            cancel = true;
        }
        if (CONTACT_NO.getText().toString().isEmpty()){
            CONTACT_NO.setError(getString(R.string.error_field_required));
            cancel = true;
        }
        if (MOBILE_NO.getText().toString().isEmpty()){
            MOBILE_NO.setError(getString(R.string.error_field_required));
            cancel = true;
        }

        Log.e("Status",""+!cancel);
        // Package, category and business type are not checked here, so a request can go out with
        // those as empty strings.
        if (!cancel) {
            pleaseWait.show();
            Log.e("RegisterActivity", "Register Data : " + EMAIL_ID.getText().toString()+" ~Pack id :"+PACK_ID);
            Log.e("RegisterActivity", "Register Data Logo Base64 : " + Base64Logo);

            // Arguments must follow the parameter order of InsertRegistratoionData, since every
            // one is a plain String.
            InsertRegistratoionData(Base64Logo,
                    EMAIL_ID.getText().toString(),
                    PASSWORD.getText().toString(),
                    NAME.getText().toString(),
                    SHOPP.getText().toString(),
                    ADDRESS.getText().toString(),
                    CONTACT_NO.getText().toString(),
                    MOBILE_NO.getText().toString(),
                    PACK_ID,CAT_TYPE,B_TYPE);


        }
    }

    private void InsertRegistratoionData(String logo,String email,String password,String name,String shop,String address,String contact,String mobile,String pack,String cat_type,String b_type) {
        // Passing true interrupts any request this context still has running, so a second tap
        // leaves only the newest submission alive.
        if (InsertRegistratoionData_Client != null) InsertRegistratoionData_Client.cancelRequests(this, true);
        InsertRegistratoionData_Client = new AsyncHttpClient();
        // The keys are the field names the server reads; every value, including the IDs and the
        // Base64 logo, goes in as a string.
        JSONObject ShoprequestParams = new JSONObject();
        try {
            ShoprequestParams.put("CAT_TYPE",cat_type);
            ShoprequestParams.put("EMAIL_ID",email);
            ShoprequestParams.put("NAME",name);
            ShoprequestParams.put("SHOPP",shop);
            ShoprequestParams.put("PASSWORD",password);
            ShoprequestParams.put("ADDRESS",address);
            ShoprequestParams.put("CONTACT_NO",contact);
            ShoprequestParams.put("MOBILE_NO",mobile);
            ShoprequestParams.put("LOGO",logo);
            ShoprequestParams.put("PACK_ID",pack);
            ShoprequestParams.put("B_TYPE",b_type);

            // The body is encoded as UTF-8 and posted with the application/json content type, so
            // names in any script reach the server intact.
            StringEntity ShopentityParams = new StringEntity(ShoprequestParams.toString(), "UTF-8");
            InsertRegistratoionData_Client.post(RegisterActivity.this,ServerConstant.REGISTERATION_REQUEST_URL, ShopentityParams, "application/json", new Class_REGISTERATION_REQUEST_URL());
        }catch (Exception e){
            Log.e("Exception","Json No Convert",e);
        }
    }

    private void createRedioGroup(){
        // An empty default means no list was cached; then no package buttons are built, but both
        // listeners are still attached.
        String PACKAGELIST = skl.getString("PACKAGE_LIST_URL", "");
        if(!PACKAGELIST.equals("")) {
            Gson_PACKAGE_LIST_URL js = new Gson().fromJson(PACKAGELIST, Gson_PACKAGE_LIST_URL.class);
            // Each package becomes one button; for RATE 500, QTY 10 and NAME Gold the label reads
            // "Rs. 500 (QTY: 10 ) ~Gold", and the tag holds the ID that the listener later reads
            // back.
            for (int i = 0; i < js.package_lists.size(); i++) {
                RadioButton radioButton = new RadioButton(RegisterActivity.this);
                radioButton.setText("Rs. "+js.package_lists.get(i).RATE+" (QTY: "+js.package_lists.get(i).QTY+" ) ~"+js.package_lists.get(i).NAME);
                radioButton.setTag(js.package_lists.get(i).ID);
                radioButton.setLayoutParams(layoutParams);
                package_list.addView(radioButton);

            }
        }
        package_list.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button is found by its ID and its tag becomes the stored value, so
                // every button in these groups must carry a tag.
                View radioButton = group.findViewById(checkedId);
                PACK_ID = radioButton.getTag().toString();
            }
        });
        business_list.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton = group.findViewById(checkedId);
                CAT_TYPE = radioButton.getTag().toString();
            }
        });
    }

    private void selectImage() {
        // The click handler matches items by their text, so these labels and the strings compared
        // below must stay identical.
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Edit Profile pic!");

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // When the permission check fails, the choice is only recorded in userChoosenTask,
                // and onRequestPermissionsResult launches that source once storage access is
                // granted.
                boolean result = PermissionHelper.checkPermission(RegisterActivity.this);
                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";

                    if (result)
                        cameraIntent();

                } else if (items[item].equals("Choose from Library")) {
                    userChoosenTask = "Choose from Library";

                    if (result)
                        galleryIntent();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser lets the user pick which app supplies the image, and its result comes back
        // under SELECT_FILE.
        startActivityForResult(Intent.createChooser(intent, "Select File"),
                SELECT_FILE);
    }

    private void cameraIntent() {
        // With no output URI given, the camera returns only a small bitmap in the "data" extra,
        // which onCaptureImageResult reads.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving any earlier logo and Logo_status
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Camera images are compressed at quality 90, while library images use 100.
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        // A copy is written to the external storage root under a millisecond timestamp name; if
        // writing fails, the error is only printed and the logo is still encoded from the bytes in
        // memory.
        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");

        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        LOGO.setImageBitmap(thumbnail);
        // Base64.DEFAULT breaks the output into lines, and JSONObject escapes those breaks when
        // the request body is built.
        Base64Logo = Base64.encodeToString(bytes.toByteArray(),Base64.DEFAULT);
        Log.e("base64Profile C",Base64Logo);
        Logo_status = true;
    }

    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {

        Bitmap bm = null;
        if (data != null && data.getData() != null) {
            try {
                // The full-size image is decoded through the content resolver, unlike the camera
                // path, which gets only a thumbnail.
                bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A pick that gives no picture is ignored, like a cancelled one.
        if (bm == null) {
            return;
        }

        LOGO.setImageBitmap(bm);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        Base64Logo = Base64.encodeToString(byteArrayOutputStream.toByteArray(),Base64.DEFAULT);
        Log.e("base64Profile G",Base64Logo);
        Logo_status = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only the storage permission request is handled; results for any other request code
            // are ignored.
            case PermissionHelper.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // userChoosenTask is set in selectImage before the permission check, so it
                    // holds the source the user tapped.
                    if (userChoosenTask.equals("Take Photo"))
                        cameraIntent();
                    else if (userChoosenTask.equals("Choose from Library"))
                        galleryIntent();
                } else {
                    Toast.makeText(RegisterActivity.this, "Storge Access Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private class Class_REGISTERATION_REQUEST_URL extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // The body is decoded with the platform default charset.
            String response = new String(responseBody);
            Log.e("Class_REGISTERATION_REQUEST_URL Res.",response+" ");
            pleaseWait.dismiss();
            // The reply must hold ID and MSG: an ID of "0" means the server refused and MSG
            // appears as a toast, while any other ID counts as success.
            Gson_REGISTERATION_REQUEST_URL data = new Gson().fromJson(response,Gson_REGISTERATION_REQUEST_URL.class);
            if (data.ID.equals("0")){
                Toast.makeText(RegisterActivity.this,data.MSG,Toast.LENGTH_LONG).show();
            }else {
                final AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
                builder.setTitle("Submit Successfully");
                builder.setMessage(data.MSG);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Confirming the success dialog returns to the login screen through
                        // onBackPressed.
                        onBackPressed();
                    }
                });
                builder.show();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Failure is logged and told in a toast. The wait dialog is closed by onFinish.
            Log.e("Class_REGISTERATION_REQUEST_URL Res.","failed ");
            Toast.makeText(RegisterActivity.this,AppConstant.REQUEST_FAILED,Toast.LENGTH_LONG).show();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // onFinish runs after both success and failure, so the wait dialog closes either way;
            // dismissing it a second time after onSuccess has no effect.
            pleaseWait.dismiss();
        }
    }


}
