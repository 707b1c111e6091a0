/*
 * Lets a logged-in user change their address, contact number, password and profile photo, and also
 * builds the shared navigation drawer. onCreate first sets up the drawer from JSON cached in
 * shared preferences and fills the drawer header, then wires the form. Submit checks the current
 * password against the stored one, and CHANGE_PASSWORD posts JSON; its handler writes the server's
 * returned values back into the same preferences. Photo picking runs selectImage, then the camera
 * or gallery intent, then onActivityResult, which fills Base64Logo and Logo_status for the submit
 * path to read. Logout posts USER_ID, clears the stored login keys and opens LoginActivity.
 */
package com.free.media.ralribex.skl.shivkrupalace;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ralribex.skl.shivkrupalace.skl.adapter.ExpandableListAdapter;
import com.ralribex.skl.shivkrupalace.skl.adapter.ExtraPageListAdapter;
import com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert.Gson_CHANGE_PASSWORD_URL;
import com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert.Gson_EXTRA_PAGE_LIST_URL;
import com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert.Gson_LOGOUT_REQUEST_URL;
import com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert.Gson_NAVIGATION_LIST_URL;
import com.ralribex.skl.shivkrupalace.skl.utils.AppConstant;
import com.ralribex.skl.shivkrupalace.skl.utils.FunctionUtils;
import com.ralribex.skl.shivkrupalace.skl.utils.PermissionHelper;
import com.ralribex.skl.shivkrupalace.skl.utils.ServerConstant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

public class EditProfile extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    Toolbar toolbar;
    DrawerLayout drawer;
    ExpandableListView expandableList;
    ExpandableListAdapter mMenuAdapter;

    /**
     * Starts as an empty list so the adapter and the height calculation still work when no
     * navigation JSON is cached.
     */
    ArrayList<Gson_NAVIGATION_LIST_URL.MAIN_CATEGORY> navigation_list = new ArrayList<>();
    ListView extra_page;
    SharedPreferences skl;
    SharedPreferences.Editor ed_skl;
    ProgressDialog pleaseWait;

    TextView user_name, user_email, LogOut_tv;
    ImageView profile_pic;
    NavigationView nav_view;

    EditText address_edt, contact_no_edt, new_password_edt, password_edt, confirm_password_edt;
    String address = "", contact_no = "", new_password = "";
    Button submit;
    CircleImageView logo, camera_image;

    /**
     * Remembers the picked menu choice so onRequestPermissionsResult can launch the same action
     * once permission is granted.
     */
    private String userChoosenTask;
    /**
     * Request codes that onActivityResult uses to tell a gallery result from a camera result.
     */
    private int SELECT_FILE = 1, REQUEST_CAMERA = 0;
    /**
     * JPEG bytes of the last picked photo, Base64-encoded; CHANGE_PASSWORD always sends it as
     * LOGO, so it is the empty string when no photo was picked.
     */
    private String Base64Logo = "";
    /**
     * Set once a photo has been encoded; it lets submit proceed even when every text field is
     * blank.
     */
    private boolean Logo_status = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_edit_profile);
        // Must run before the next two calls, because it assigns skl, expandableList, extra_page
        // and drawer, which both of them read.
        CallNavigationSet("Edit Profile");
        getSetNavigationExpanList(this);
        setNavigationHeader(this);

        address_edt = (EditText) findViewById(R.id.ADDRESS);
        contact_no_edt = (EditText) findViewById(R.id.CONTACT_NO);
        new_password_edt = (EditText) findViewById(R.id.NEW_PASSWORD);
        password_edt = (EditText) findViewById(R.id.PASSWORD);
        confirm_password_edt = (EditText) findViewById(R.id.CONF_PASSWORD);
        submit = (Button) findViewById(R.id.SUBMIT);
        logo = (CircleImageView) findViewById(R.id.LOGO);
        camera_image = (CircleImageView) findViewById(R.id.camera_image);

        pleaseWait = new ProgressDialog(this);
        pleaseWait.setMessage("Please Wait...");
        pleaseWait.setCancelable(false);
        skl = getSharedPreferences(AppConstant.PREF_NM, MODE_PRIVATE);
        // Stored values are shown as hints rather than text, so a field left empty means "keep the
        // current value"; CHANGE_PASSWORD then substitutes the stored value for it.
        address_edt.setHint(skl.getString("ADDRESS", ""));
        contact_no_edt.setHint(skl.getString("CONTACT_NO", ""));

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.ic_lancher_200)
                .showImageOnFail(R.drawable.ic_lancher_200)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.ic_lancher_200)
                .build();
        // Shows the stored image URL; the options above supply the launcher drawable while
        // loading, on failure, or when no URL is stored.
        ImageLoader.getInstance().displayImage(skl.getString("IMG", ""), logo, options);
        camera_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: with no photo and all three change fields empty, nothing
                // happens; next the current password must equal the stored PASSWORD; then new and
                // confirm must match. Two empty password fields match, so changing only the
                // address, e.g. "X" with the correct current password, reaches CHANGE_PASSWORD.
                if (!Logo_status && address_edt.getText().toString().matches("")
                        && contact_no_edt.getText().toString().matches("") && new_password_edt
                        .getText().toString().matches("")) {

                } else if (!password_edt.getText().toString().equals(skl.getString
                        ("PASSWORD", ""))) {
                    password_edt.setError("Enter correct password...");
                } else if (!new_password_edt.getText().toString().equals(confirm_password_edt.getText().toString())) {
                    confirm_password_edt.setError("Both password must be same...");
                } else {
                    CHANGE_PASSWORD();
                }
            }


        });
    }

    /**
     * Kept in a field so that a repeated submit cancels the earlier in-flight request before a new
     * client is created.
     */
    AsyncHttpClient CHANGE_PASSWORD_Client;

    /**
     * Always sends the full set of fields. For each one it uses the typed value if that value is
     * non-blank after trimming, and the stored value otherwise. The blank check uses the trimmed
     * text, but the untrimmed text is what gets sent, so " 12 " goes out with its spaces while "
     * " counts as empty.
     */
    private void CHANGE_PASSWORD() {
        if (CHANGE_PASSWORD_Client != null) {
            CHANGE_PASSWORD_Client.cancelRequests(this, true);
        }
        pleaseWait.show();
        CHANGE_PASSWORD_Client = new AsyncHttpClient();
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("USER_ID", skl.getString("USER_ID", ""));
            jsonParams.put("LOGO", Base64Logo);
            if (!address_edt.getText().toString().trim().matches("")) {
                jsonParams.put("ADDRESS", address_edt.getText().toString());
            } else {
                jsonParams.put("ADDRESS", skl.getString("ADDRESS", ""));
            }
            if (!contact_no_edt.getText().toString().trim().matches("")) {
                jsonParams.put("CONTACT_NO", contact_no_edt.getText().toString());
            } else {
                jsonParams.put("CONTACT_NO", skl.getString("CONTACT_NO", ""));
            }
            if (!new_password_edt.getText().toString().trim().matches("")) {
                jsonParams.put("PASSWORD", new_password_edt.getText().toString());
            } else {
                jsonParams.put("PASSWORD", skl.getString("PASSWORD", ""));
            }

            // The JSON body is encoded as UTF-8 here, whereas callLogOut builds its entity without
            // naming a charset.
            StringEntity entity = new StringEntity(jsonParams.toString(), "UTF-8");
            CHANGE_PASSWORD_Client.post(EditProfile.this, ServerConstant.CHANGE_PASSWORD_URL,
                    entity, "application/json", new Class_CHANGE_PASSWORD());
        } catch (Exception e) {
            Log.e("Exception", "Json No Convert", e);
        }
    }

    /**
     * Handles the CHANGE_PASSWORD_URL response. On success, the reply, not the form, becomes the
     * source of the stored profile values.
     */
    private class Class_CHANGE_PASSWORD extends AsyncHttpResponseHandler {
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable thr) {
            // A failed request only closes the progress dialog; no message is shown to the user.
            pleaseWait.dismiss();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
            String str = new String(response);
            // the response carries the password, so only the status is logged
            Log.e("Class_CHANGE_PASSWORD Res.", statusCode + " ");
            pleaseWait.dismiss();
            Gson_CHANGE_PASSWORD_URL gson_change_password_url = new Gson().fromJson(str, Gson_CHANGE_PASSWORD_URL.class);
            // A USER_ID of "0" means the change was rejected: the server's MSG is shown and the
            // preferences are left untouched.
            if (gson_change_password_url.json_user_details.USER_ID.equals("0")) {
                Toast.makeText(EditProfile.this, gson_change_password_url.json_user_details.MSG,
                        Toast.LENGTH_LONG).show();
            } else {
                // Stores the returned IMG, ADDRESS, CONTACT_NO and PASSWORD, so the hints and the
                // password check on the next visit reflect what the server accepted.
                SharedPreferences.Editor ED = skl.edit();
                ED.putString("IMG", gson_change_password_url.json_user_details.IMG);
                ED.putString("ADDRESS", gson_change_password_url.json_user_details.ADDRESS);
                ED.putString("CONTACT_NO", gson_change_password_url.json_user_details.CONTACT_NO);
                ED.putString("PASSWORD", gson_change_password_url.json_user_details.PASSWORD);
                ED.apply();
                AlertDialog.Builder a_builder = new AlertDialog.Builder(EditProfile.this);
                a_builder.setTitle("Submit Status");
                a_builder.setMessage(gson_change_password_url.json_user_details.MSG);
                a_builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Goes through the onBackPressed override, so confirming the dialog opens
                        // HomeActivity.
                        onBackPressed();
                    }
                });
                a_builder.show();
            }
            pleaseWait.dismiss();
        }
    }

    /**
     * Offers camera, gallery or cancel. checkPermission runs for every choice, including Cancel.
     * When it returns false, nothing launches here, and the stored userChoosenTask lets
     * onRequestPermissionsResult start the action after a grant.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(EditProfile.this);
        builder.setTitle("Edit Profile pic!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                boolean result = PermissionHelper.checkPermission(EditProfile.this);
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
        // The chooser lets the user pick which app supplies the image; its result comes back under
        // SELECT_FILE.
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without EXTRA_OUTPUT the camera app returns only a small thumbnail bitmap, in the "data"
        // extra, which onCaptureImageResult reads.
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so any earlier Base64Logo and Logo_status stay
        // as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    /**
     * Compresses the camera thumbnail to JPEG at quality 90 and also writes a copy to external
     * storage, named by the current millisecond time. Write errors are only printed; the Base64
     * value is built from the in-memory bytes, so the upload does not depend on that file.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap mBitmap = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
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
        logo.setImageBitmap(mBitmap);
        // DEFAULT flags make the Base64 output contain line breaks; this exact string is what goes
        // into the LOGO field.
        Base64Logo = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
        Log.e("base64Profile C", Base64Logo);
        Logo_status = true;
    }

    /**
     * Loads the full-size image from the returned content Uri. If data is null or loading throws,
     * bm stays null: the preview is cleared, and the early return keeps the previous Base64Logo
     * and Logo_status.
     */
    private void onSelectFromGalleryResult(Intent data) {
        Bitmap bm = null;
        if (data != null) {
            try {
                bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(),
                        data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        logo.setImageBitmap(bm);
        if (bm == null) {
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The gallery path uses JPEG quality 100, while the camera path uses 90.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        Base64Logo = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
        Log.e("base64Profile G", Base64Logo);
        Logo_status = true;
    }

    /**
     * Handles only the write-storage request code. A grant resumes the camera or gallery action
     * stored in userChoosenTask; a denial or an empty result shows a toast instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case PermissionHelper.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (userChoosenTask.equals("Take Photo"))
                        cameraIntent();
                    else if (userChoosenTask.equals("Choose from Library"))
                        galleryIntent();
                } else {
                    Toast.makeText(this, "Storge Access Permission Denied", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
        }
    }

    /**
     * Sets the toolbar title and the drawer toggle that links the toolbar icon to the drawer. It
     * also assigns skl, which later setup steps read.
     */
    private void CallNavigationSet(String title) {
        skl = getSharedPreferences(AppConstant.PREF_NM, MODE_PRIVATE);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        expandableList = (ExpandableListView) findViewById(R.id.navigationmenu);
        extra_page = (ListView) findViewById(R.id.extra_page);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Places the group expand indicator near the right edge. The relative variant is used from
        // API 18 on. For example, with the list at right 600 and width 600, the indicator spans
        // 520 to 600 pixels.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
            expandableList.setIndicatorBounds(expandableList.getRight() - 80,
                    expandableList.getWidth());
        else
            expandableList.setIndicatorBoundsRelative(expandableList.getRight() - 80,
                    expandableList.getWidth());
    }

    /**
     * The child row clicked most recently in the drawer, which gets a grey background when
     * clicked.
     */
    View view_Group;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // onOptionsItemSelected has no case for this item here
        menu.removeItem(R.id.action_customer);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // action_list returns true after starting CustomerProductActivity, while action_upload
        // starts AddProductActivity with an empty CAT_ID and then falls through to super.
        if (id == R.id.action_list) {
            Intent i1 = new Intent(EditProfile.this, CustomerProductActivity.class);
            startActivity(i1);
            return true;
        } else if (id == R.id.action_upload) {
            Intent i2 = new Intent(EditProfile.this, AddProductActivity.class);
            i2.putExtra("CAT_ID", "");
            startActivity(i2);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Builds the drawer's category list and extra-page list from JSON cached in preferences. The
     * category list gets a fixed height of 45 dp per top-level group, so 4 groups give 180 dp
     * converted to pixels. Expanded children are not counted in that height.
     */
    public void getSetNavigationExpanList(final Activity activity) {
        String navigation_json = skl.getString("NAVIGATION_LIST_URL", "");
        if (!navigation_json.equals("")) {
            Gson gson = new Gson();
            Gson_NAVIGATION_LIST_URL gson_navigation_list_url = gson.fromJson(navigation_json,
                    Gson_NAVIGATION_LIST_URL.class);
            navigation_list = gson_navigation_list_url.main_categories;
        }
        mMenuAdapter = new ExpandableListAdapter(this, navigation_list);
        expandableList.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, FunctionUtils.dipToPixels(activity, 45) *
                navigation_list.size()));
        expandableList.setAdapter(mMenuAdapter);
        expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Holds the index of the open group, starting at -1 before any group has been
            // expanded. Each expand collapses the previous group, so only one group is open at a
            // time.
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != previousGroup)
                    expandableList.collapseGroup(previousGroup);
                previousGroup = groupPosition;
            }

        });
        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                v.setSelected(true);
                view_Group = v;
                view_Group.setBackgroundColor(Color.parseColor("#DDDDDD"));
                drawer.closeDrawers();
                // Indexes the same navigation_list that was given to the adapter, so group and
                // child positions line up with the rows shown.
                String id1 = navigation_list.get(groupPosition).sub_cat.get(childPosition).ID;
                String name = navigation_list.get(groupPosition).sub_cat.get(childPosition).NAME;
                String MAIN_NAME = navigation_list.get(groupPosition).MAIN_NAME;
                Intent a = new Intent(activity, CategoryActivity.class);
                a.putExtra("ID", id1);
                a.putExtra("NAME", name);
                a.putExtra("MAIN_NAME", MAIN_NAME);
                startActivity(a);
                // Returning false leaves the click unconsumed after CategoryActivity has been
                // started with the child's ID, NAME and the group's MAIN_NAME.
                return false;
            }
        });
        expandableList.setOnGroupClickListener(
                new ExpandableListView.OnGroupClickListener() {

                    public boolean onGroupClick(ExpandableListView parent, View v,
                                                int groupPosition, long id) {
                        // Returning false keeps the default expand and collapse behaviour on group
                        // taps.
                        return false;
                    }
                });
        // The extra-page list is only sized and given an adapter when its JSON is cached;
        // otherwise it keeps its layout defaults and has no items.
        String extra_page_json = skl.getString("EXTRA_PAGE_LIST_URL", "");
        if (!extra_page_json.equals("")) {
            Gson gson = new Gson();
            final Gson_EXTRA_PAGE_LIST_URL gson_extra_page_list_url = gson.fromJson(
                    extra_page_json, Gson_EXTRA_PAGE_LIST_URL.class);
            // Uses the same 45 dp per row sizing as the category list.
            extra_page.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, FunctionUtils.dipToPixels(activity, 45)
                    * gson_extra_page_list_url.extra_page_lists.size()));
            extra_page.setAdapter(new ExtraPageListAdapter(activity, R.layout.extra_page_row,
                    gson_extra_page_list_url.extra_page_lists));
            extra_page.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String data = gson_extra_page_list_url.extra_page_lists.get(position).DATA;
                    String name = gson_extra_page_list_url.extra_page_lists.get(position).NAME;
                    String ID = gson_extra_page_list_url.extra_page_lists.get(position).ID;

                    Intent n_page = new Intent(activity, ExtraPageActivity.class);
                    n_page.putExtra("DATA", data);
                    n_page.putExtra("TITLE", name);
                    n_page.putExtra("ID", ID);
                    startActivity(n_page);
                }
            });
        }
    }

    /**
     * Inflates the header separately, fills it from preferences and attaches it with
     * addHeaderView. Tapping the picture, name or email opens a new EditProfile on top of this
     * one.
     */
    private void setNavigationHeader(final Activity activity) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
        View headerLayout = inflater.inflate(R.layout.nav_header_home, null);
        nav_view = (NavigationView) findViewById(R.id.nav_view);
        profile_pic = (ImageView) headerLayout.findViewById(R.id.profile_pic);
        user_name = (TextView) headerLayout.findViewById(R.id.user_name);
        user_email = (TextView) headerLayout.findViewById(R.id.user_email);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.ic_lancher_200)
                .showImageOnFail(R.drawable.ic_lancher_200)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.ic_lancher_200)
                .build();
        ImageLoader.getInstance().displayImage(skl.getString("IMG", ""), profile_pic, options);
        user_name.setText(skl.getString("NAME", ""));
        user_email.setText(skl.getString("EMAIL_ID", ""));
        LogOut_tv = (TextView) headerLayout.findViewById(R.id.LogOut_tv);
        LogOut_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callLogOut();
            }
        });
        profile_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i4 = new Intent(EditProfile.this, EditProfile.class);
                startActivity(i4);
            }
        });
        user_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i4 = new Intent(EditProfile.this, EditProfile.class);
                startActivity(i4);
            }
        });
        user_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i4 = new Intent(EditProfile.this, EditProfile.class);
                startActivity(i4);
            }
        });
        nav_view.addHeaderView(headerLayout);
    }

    /**
     * Kept in a field so that a repeated logout tap cancels the earlier request before starting a
     * new one.
     */
    AsyncHttpClient logOut_client;

    /**
     * Posts only USER_ID to LOGOUT_REQUEST_URL; the response is handled by
     * Class_LOGOUT_REQUEST_URL.
     */
    public void callLogOut() {
        if (logOut_client != null) {
            logOut_client.cancelRequests(this, true);
        }
        pleaseWait.show();
        logOut_client = new AsyncHttpClient();
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("USER_ID", skl.getString("USER_ID", ""));
            Log.e("Insert String", jsonParams.toString());
            StringEntity entity = new StringEntity(jsonParams.toString());
            logOut_client.post(this, ServerConstant.LOGOUT_REQUEST_URL, entity,
                    "application/json", new Class_LOGOUT_REQUEST_URL());
        } catch (Exception e) {
            Log.e("Exception", "Json No Convert", e);
        }
    }

    /**
     * Handles the logout reply. A network failure shows AppConstant.REQUEST_FAILED, while a
     * server-side refusal shows the server's MSG.
     */
    public class Class_LOGOUT_REQUEST_URL extends AsyncHttpResponseHandler {
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable thr) {
            pleaseWait.dismiss();
            Toast.makeText(EditProfile.this, AppConstant.REQUEST_FAILED, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
            String str = new String(response);
            Log.e("Class_LOGOUT_REQUEST_URL Res.", str + " ");
            Gson gson = new Gson();
            Gson_LOGOUT_REQUEST_URL gson_logout_request_url = gson.fromJson(str,
                    Gson_LOGOUT_REQUEST_URL.class);
            pleaseWait.dismiss();
            // An ID of "0" means the logout was refused: the MSG is shown and the stored login
            // stays in place.
            if (gson_logout_request_url.ID.equals("0")) {
                Toast.makeText(EditProfile.this, gson_logout_request_url.MSG,
                        Toast.LENGTH_LONG).show();
            } else {
                // Clears the login, identity and image keys. ADDRESS, CONTACT_NO and the cached
                // drawer JSON are left in the preferences.
                ed_skl = skl.edit();
                ed_skl.putString("LOGIN_REQUEST_URL", "");
                ed_skl.putString("USER_ID", "");
                ed_skl.putString("PASSWORD", "");
                ed_skl.putString("NAME", "");
                ed_skl.putString("EMAIL_ID", "");
                ed_skl.putString("IMG", "");
                ed_skl.apply();
                Toast.makeText(EditProfile.this, gson_logout_request_url.MSG,
                        Toast.LENGTH_LONG).show();
                Intent i4 = new Intent(EditProfile.this, LoginActivity.class);
                startActivity(i4);
                // Finishing here removes this screen, so Back from LoginActivity does not return
                // to it.
                EditProfile.this.finish();
            }
        }
    }

    /**
     * Does not call super. It starts HomeActivity with CLEAR_TOP, so if HomeActivity is already in
     * the task, every activity above it, including this one, is finished.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(EditProfile.this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
