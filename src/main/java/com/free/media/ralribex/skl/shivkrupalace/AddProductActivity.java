/*
 * Provides a portrait screen where a signed-in user fills in a product, attaches up to four
 * images, picks which customers may see it and posts it all as JSON. onCreate reads category and
 * navigation JSON cached in shared preferences, builds the drawer and category spinner, and
 * requests the customer list. The customer checkboxes are built and the submit button is wired
 * only when that reply arrives. Each image slot goes from a choice dialog to a camera or gallery
 * intent and then to onActivityResult, which stores Base64 JPEG text in the BASE_IMG fields.
 * checked_item, Cat_id, IMG_status and the image fields are shared state that listeners fill and
 * the submit path reads.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ralribex.skl.shivkrupalace.skl.adapter.ExpandableListAdapter;
import com.ralribex.skl.shivkrupalace.skl.adapter.ExtraPageListAdapter;
import com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert.Gson_ADD_PRODUCT_REQUSET_URL;
import com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert.Gson_ALL_CUSTOMER_LIST_URL;
import com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert.Gson_EXTRA_PAGE_LIST_URL;
import com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert.Gson_JOIN_CATEGORY_LIST_URL;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Acts as both the screen and the drawer's item listener. Most state sits in package-private
 * fields that anonymous listeners and the inner response handlers read and write after onCreate
 * returns.
 */
public class AddProductActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    TextView user_name, user_email, LogOut_tv;
    ImageView profile_pic;
    /**
     * Slot key ("IMG_0" to "IMG_3") of the image picker last opened, kept so a permission grant
     * can relaunch the camera or gallery request for the same slot.
     */
    private String IMG_TASK;
    NavigationView nav_view;
    SharedPreferences.Editor ed_skl;
    SharedPreferences skl;
    /**
     * Cat_id holds the category ID sent on submit. Checked_all holds either a marker set by the
     * select-all box ("ALL" or "No") or the comma-joined customer IDs built at submit time.
     */
    String Cat_id, Checked_all;
    /**
     * One client per request kind, so each call can cancel its own earlier, still-running request
     * before starting a new one.
     */
    AsyncHttpClient ADD_PRODUCT_REQUSET_URL_client, customer_client, logOut_client;
    /**
     * Wait dialog shared by all three network calls; each response handler dismisses it on both
     * success and failure.
     */
    ProgressDialog pleaseWait;
    DrawerLayout drawer;
    ExpandableListView expandableList;
    ExpandableListAdapter mMenuAdapter;
    ArrayList<Gson_NAVIGATION_LIST_URL.MAIN_CATEGORY> navigation_list = new ArrayList<>();
    ListView extra_page;
    Gson_ALL_CUSTOMER_LIST_URL gson_all_customer_list_url;
    CheckBox select_all_shopp;
    Button add_upload_product;
    Spinner CATEGORY_ID;
    LinearLayout linearLayout;
    EditText productName, productInfo, productPrice, productCode, productLength;
    ImageView IMG_0, IMG_1, IMG_2, IMG_3;
    /**
     * Checked customer IDs, each stored as both key and value. Checkbox listeners add and remove
     * entries, and the submit path reads them in server order.
     */
    HashMap<String, String> checked_item = new HashMap<>();
    /**
     * Index of the category passed in by the caller; stays 0, the first category, when no ID
     * matches.
     */
    int catPosition = 0;
    /**
     * Last tapped drawer child view, kept after it gets the highlight background.
     */
    View view_Group;

    /**
     * Order matters here: preferences must be loaded before the drawer and spinner read cached
     * JSON, and the wait dialog must exist before callCustomerList shows it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_add_product);
        freeMemory();
        skl = getSharedPreferences(AppConstant.PREF_NM, MODE_PRIVATE);
        // Binds the toolbar, drawer and menu views that getSetNavigationExpanList fills next, so
        // this call must come first.
        CallNavigationSet("Upload Item");
        getSetNavigationExpanList(this);
        setNavigationHeader(this);
        pleaseWait = new ProgressDialog(this);
        pleaseWait.setMessage("Please Wait...");
        // Not cancelable, so Back or an outside touch cannot dismiss it while a request runs.
        pleaseWait.setCancelable(false);
         select_all_shopp = (CheckBox) findViewById(R.id.select_all_shopp);
         add_upload_product = (Button) findViewById(R.id.add_upload_product);
        CATEGORY_ID = (Spinner) findViewById(R.id.CATEGORY_ID);
         linearLayout = (LinearLayout) findViewById(R.id.shopp_list);
         IMG_0 = (ImageView) findViewById(R.id.IMG_0);
         IMG_1 = (ImageView) findViewById(R.id.IMG_1);
         IMG_2 = (ImageView) findViewById(R.id.IMG_2);
         IMG_3 = (ImageView) findViewById(R.id.IMG_3);
        productName = (EditText) findViewById(R.id.P_NAME);
        productInfo = (EditText) findViewById(R.id.P_INFO);
        productPrice = (EditText) findViewById(R.id.P_PRICE);
        productCode = (EditText) findViewById(R.id.P_CODE);
        productLength = (EditText) findViewById(R.id.P_LENGTH);


       // Category ID the caller wants preselected; setSppiner compares it against the cached
       // category list.
       String CAT_ID=getIntent().getStringExtra("CAT_ID");

        // callSubmit, which wires the submit button, is reached only from this request's success
        // handler.
        callCustomerList();
        setSppiner(CAT_ID);
        setClickOnImageLoad();
    }

    /**
     * Fills the category spinner from the category list JSON cached in preferences under
     * JOIN_CATEGORY_LIST_URL. When nothing is cached or the list is empty, the spinner gets no
     * adapter and Cat_id stays null.
     */
    public void setSppiner(String CAT_ID) {
        String spinnerString = skl.getString("JOIN_CATEGORY_LIST_URL", "");
        if (!spinnerString.equals("")) {
            final Gson_JOIN_CATEGORY_LIST_URL gson_join_category_list_url = new Gson().fromJson(spinnerString, Gson_JOIN_CATEGORY_LIST_URL.class);
            final LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if(gson_join_category_list_url.join_category_lists.size()>0) {
                // Defaults the submitted category to the first entry, so a submit works even if
                // the user never touches the spinner.
                Cat_id=gson_join_category_list_url.join_category_lists.get(0).ID;
                CATEGORY_ID.setAdapter(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return gson_join_category_list_url.join_category_lists.size();
                    }

                    @Override
                    public Object getItem(int position) {
                        return gson_join_category_list_url.join_category_lists.get(position);
                    }

                    @Override
                    public long getItemId(int position) {
                        return position;
                    }


                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {

                        // Reuses a recycled row when the spinner offers one and inflates
                        // spiner_row only for a new row. The text and both ID tags are then
                        // rewritten for the current position.
                        if (convertView == null) {
                            convertView = mInflater.inflate(R.layout.spiner_row, null);
                        }
                        TextView mTextView = (TextView) convertView.findViewById(R.id.line_tv);
                        mTextView.setTag(gson_join_category_list_url.join_category_lists.get(position).ID);
                        mTextView.setText(gson_join_category_list_url.join_category_lists.get(position).NAME);
                        convertView.setTag(gson_join_category_list_url.join_category_lists.get(position).ID);
                        return convertView;
                    }
                });
                // Each selection, including the one the setSelection call below triggers, copies
                // that category's ID into Cat_id.
                CATEGORY_ID.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        Cat_id = gson_join_category_list_url.join_category_lists.get(position).ID;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                // matches uses each list ID as a regular expression that must cover all of CAT_ID,
                // so plain digit IDs act as an exact comparison. For example, CAT_ID "12" against
                // IDs "3", "12", "40" stops at index 1 and preselects that row.
                if (!CAT_ID.matches("")) {
                    for (int i = 0; i < gson_join_category_list_url.join_category_lists.size(); i++) {
                        if (CAT_ID.matches(gson_join_category_list_url.join_category_lists.get(i).ID)) {
                            catPosition = i;
                            break;
                        }
                    }
                    CATEGORY_ID.setSelection(catPosition);
                }
            }
        }
    }

    /**
     * Posts {"USER_ID": id} to the customer list endpoint, using "0" when no user ID is stored.
     * The reply goes to Class_ALL_CUSTOMER_LIST_URL, which builds the checkboxes. A failure while
     * building the body is only logged.
     */
    public void callCustomerList() {
        if (customer_client != null) {
            // Cancels a still-running earlier customer request, so its reply cannot rebuild the
            // list after this one.
            customer_client.cancelRequests(this, true);
        }
        pleaseWait.show();
        customer_client = new AsyncHttpClient();
        JSONObject object = new JSONObject();
        try {
            object.put("USER_ID", skl.getString("USER_ID", "0"));
            Log.e("Insert String", object.toString());
            StringEntity entity = new StringEntity(object.toString());
            customer_client.post(this, ServerConstant.ALL_CUSTOMER_LIST_URL, entity, "application/json", new Class_ALL_CUSTOMER_LIST_URL());
        } catch (Exception e) {
            Log.e("Exception", "Json No Convert", e);
        }
    }

    /**
     * With data true, appends one horizontal row per two customers to shopp_list, each box checked
     * when state is true. With data false, clears the container first and then rebuilds it. For
     * five customers the loop runs i = 0, 2, 4, giving rows of two, two and one box.
     */
    public void setCheckedBox(boolean data,boolean state) {
        if(data) {
           for (int i = 0; i < gson_all_customer_list_url.all_customer_lists.size(); i += 2) {
                LinearLayout check_ll = new LinearLayout(this);
                // Weight 2 on the row and weight 1 on each box split the row width evenly between
                // its two checkboxes.
                check_ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,2));

                CheckBox checkBox = new CheckBox(this);
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1);
                lp1.setMargins(2, 2, 2, 2);
                checkBox.setLayoutParams(lp1);
                checkBox.setTag(gson_all_customer_list_url.all_customer_lists.get(i).ID);
                checkBox.setText(gson_all_customer_list_url.all_customer_lists.get(i).NAME);
                // Keeps checked_item in step with the box: checking adds the box's ID once, and
                // unchecking removes it.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton checkbox, boolean state) {
                        if (state) {
                            if (checked_item.get(checkbox.getTag().toString()) == null) {
                                checked_item.put(checkbox.getTag().toString(), checkbox.getTag().toString());
                            }
                        } else {
                            checked_item.remove(checkbox.getTag().toString());
                        }
                    }
                });
                // The box is checked only after its listener is attached, so this call fires the
                // listener and records the ID in checked_item. That order is what fills
                // checked_item when all boxes start checked.
                if(state){  checkBox.setChecked(true);  }
                check_ll.addView(checkBox);

                // The second column takes the next customer. It is skipped when that index passes
                // the end of the list, so an odd count leaves one box in the last row.
                int j = i + 1;
                if (j < gson_all_customer_list_url.all_customer_lists.size()) {
                    CheckBox checkBox1 = new CheckBox(this);
                    LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1);
                    lp2.setMargins(2, 2, 2, 2);
                    checkBox1.setLayoutParams(lp2);
                    checkBox1.setTag(gson_all_customer_list_url.all_customer_lists.get(j).ID);
                    checkBox1.setText(gson_all_customer_list_url.all_customer_lists.get(j).NAME);
                    checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton checkbox, boolean state) {
                            if (state) {
                                if (checked_item.get(checkbox.getTag().toString()) == null) {
                                    checked_item.put(checkbox.getTag().toString(), checkbox.getTag().toString());
                                }
                            } else {
                                checked_item.remove(checkbox.getTag().toString());
                            }
                        }
                    });
                    if(state){  checkBox1.setChecked(true); }
                    check_ll.addView(checkBox1);
                }
               linearLayout.addView(check_ll);
            }

        }else{
            // Removing the old boxes fires no check listeners, so checked_item keeps its entries
            // until a caller clears it.
            linearLayout.removeAllViews();
            // Rebuilds with the requested state. With state false the new boxes start unchecked
            // and add nothing to checked_item.
            setCheckedBox(true,state);
        }
    }

    /**
     * Attaches the submit click handler. It must run after gson_all_customer_list_url is set,
     * because the handler walks that list.
     */
    public void  callSubmit(){
        add_upload_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FunctionUtils.hideSoftKeyboard(AddProductActivity.this);
                // Resetting to an empty string means the selection is always rebuilt from
                // checked_item here, whatever the select-all box last stored.
                Checked_all="";

                    if (Checked_all.equals("No") || Checked_all.matches("")) {
                        boolean isFirst=true;
                        // Joins checked IDs with commas in the server's customer order, not in the
                        // order they were ticked. With customers 7, 9 and 12, ticking 12 and then
                        // 7 gives "7,12".
                        for(int i=0;i<gson_all_customer_list_url.all_customer_lists.size();i++) {
                            if(checked_item.get(gson_all_customer_list_url.all_customer_lists.get(i).ID)!=null){
                                if(isFirst){
                                    Checked_all=checked_item.get(gson_all_customer_list_url.all_customer_lists.get(i).ID);
                                    isFirst=false;
                                }else{
                                    Checked_all=Checked_all+","+checked_item.get(gson_all_customer_list_url.all_customer_lists.get(i).ID);
                                }
                            }
                        }
                    }

                // An empty result means no customer is ticked, so the request is refused with a
                // toast.
                if(Checked_all.equals("No") ||Checked_all.matches("")){
                    Toast.makeText(AddProductActivity.this,"Select any one shop",Toast.LENGTH_SHORT).show();
                }else {
                         // Checks run in a fixed order and stop at the first failure: an image in
                         // the first slot, then name, code, length, price and information. Only
                         // the failing field gets an error message.
                         if (!IMG_status) {
                             Toast.makeText(AddProductActivity.this, "Upload at list one image", Toast.LENGTH_SHORT).show();
                         } else if (productName.getText().toString().matches("")) {
                             productName.setError("Enter Product Name...");
                             productName.setFocusable(true);
                         } else if (productCode.getText().toString().matches("")) {
                             productCode.setError("Enter Product Code...");
                             productCode.setFocusable(true);
                         } else if (productLength.getText().toString().matches("")) {
                             productLength.setError("Enter Product Length...");
                             productLength.setFocusable(true);
                         } else if (productPrice.getText().toString().matches("")) {
                             productPrice.setError("Enter Product Price...");
                             productPrice.setFocusable(true);
                         } else if (productInfo.getText().toString().matches("")) {
                             productInfo.setError("Enter Product Information...");
                             productInfo.setFocusable(true);
                         } else {
                             // All checks passed, so the product is posted with the current
                             // spinner category and the joined customer IDs.
                             ADD_PRODUCT_REQUSET_URL(Cat_id, Checked_all);
                         }
                 }
            }
        });
    }

    /**
     * Each image view opens the picker with its own slot key. That key later selects the request
     * code and the BASE_IMG field that receives the result.
     */
    public void setClickOnImageLoad(){
        IMG_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage("IMG_0");
            }
        });
        IMG_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage("IMG_1");
            }
        });
        IMG_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage("IMG_2");
            }
        });
        IMG_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage("IMG_3");
            }
        });
    }
    /**
     * Shows a three-item dialog. The chosen action and slot are stored before the permission
     * check, so onRequestPermissionsResult can launch the same intent if the check returned false
     * and the permission is granted later.
     */
    private void selectImage(final String imageName) {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        IMG_TASK = imageName;
        AlertDialog.Builder builder = new AlertDialog.Builder(AddProductActivity.this);
        builder.setTitle("Edit Profile pic!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // When this returns false, no intent starts here; the pending choice waits for
                // onRequestPermissionsResult.
                boolean result = PermissionHelper.checkPermission(AddProductActivity.this);
                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    if (result) {
                        IMG_TASK = imageName;
                        cameraIntent(imageName);
                    }
                } else if (items[item].equals("Choose from Library")) {
                    userChoosenTask = "Choose from Library";
                    if (result) {
                        IMG_TASK = imageName;
                        galleryIntent(imageName);
                    }
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }
    /**
     * Last picker action chosen, compared by its text in onRequestPermissionsResult; null until
     * the first dialog choice.
     */
    private String userChoosenTask;
    /**
     * Gallery codes are odd and camera codes even, and each slot has its own pair, so
     * onActivityResult can tell source and slot from the request code alone.
     */
    private final int SELECT_FILE_IMG_0 = 1, SELECT_FILE_IMG_1 = 3, SELECT_FILE_IMG_2 = 5, SELECT_FILE_IMG_3 = 7;
    private final int REQUEST_CAMERA_IMG_0 = 0, REQUEST_CAMERA_IMG_1 = 2, REQUEST_CAMERA_IMG_2 = 4, REQUEST_CAMERA_IMG_3 = 6;

    /**
     * Opens a chooser for any image content. A slot key outside the four cases matches nothing and
     * starts no intent.
     */
    private void galleryIntent(String imageName) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        switch (imageName) {
            case "IMG_0":
                startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE_IMG_0);
                break;
            case "IMG_1":
                startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE_IMG_1);
                break;
            case "IMG_2":
                startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE_IMG_2);
                break;
            case "IMG_3":
                startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE_IMG_3);
                break;
        }
    }

    /**
     * Starts the camera without an output URI, so the result carries only a small bitmap in the
     * "data" extra, which onCaptureImageResult reads.
     */
    private void cameraIntent(String imageName) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        switch (imageName) {
            case "IMG_0":
                startActivityForResult(intent, REQUEST_CAMERA_IMG_0);
                break;
            case "IMG_1":
                startActivityForResult(intent, REQUEST_CAMERA_IMG_1);
                break;
            case "IMG_2":
                startActivityForResult(intent, REQUEST_CAMERA_IMG_2);
                break;
            case "IMG_3":
                startActivityForResult(intent, REQUEST_CAMERA_IMG_3);
                break;
        }
    }
    /**
     * Base64 JPEG text per slot. An empty string is sent for any slot that never received an
     * image.
     */
    String BASE_IMG_0 = "", BASE_IMG_1 = "", BASE_IMG_2 = "", BASE_IMG_3 = "";
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the slot's earlier image and text unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE_IMG_0 || requestCode == SELECT_FILE_IMG_1 || requestCode == SELECT_FILE_IMG_2 || requestCode == SELECT_FILE_IMG_3) {
                onSelectFromGalleryResult(data, requestCode);
            } else if (requestCode == REQUEST_CAMERA_IMG_0 || requestCode == REQUEST_CAMERA_IMG_1 || requestCode == REQUEST_CAMERA_IMG_2 || requestCode == REQUEST_CAMERA_IMG_3) {
                onCaptureImageResult(data, requestCode);
            }
        }
    }

    private void onCaptureImageResult(Intent data, int requestCode) {
        // The returned thumbnail is recompressed to JPEG at quality 90, and those bytes are both
        // size-checked and encoded.
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        // Integer division floors to whole megabytes: 1,500,000 bytes gives 1 and is refused,
        // while 900,000 bytes gives 0 and is accepted. Only sizes under 1,048,576 bytes pass.
        long fileSizeInMB = bytes.size() / 1024 / 1024;
        Log.e("Size Of Image :", fileSizeInMB + "MB");
        if (fileSizeInMB >= 1) {
            Toast.makeText(this, "Image must be less then 1MB", Toast.LENGTH_LONG).show();
        } else {
            FileOutputStream fo;
            try {
                // Write errors are only printed; the slot is still filled from the in-memory bytes
                // below.
                destination.createNewFile();
                fo = new FileOutputStream(destination);
                fo.write(bytes.toByteArray());
                fo.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Only slot 0 sets IMG_status, so the submit check needs the first slot to hold an
            // image even if others do.
            switch (requestCode) {
                case REQUEST_CAMERA_IMG_0:
                    IMG_0.setImageBitmap(thumbnail);
                    BASE_IMG_0 = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
                    IMG_status=true;
                    break;
                case REQUEST_CAMERA_IMG_1:
                    IMG_1.setImageBitmap(thumbnail);
                    BASE_IMG_1 = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
                    break;
                case REQUEST_CAMERA_IMG_2:
                    IMG_2.setImageBitmap(thumbnail);
                    BASE_IMG_2 = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
                    break;
                case REQUEST_CAMERA_IMG_3:
                    IMG_3.setImageBitmap(thumbnail);
                    BASE_IMG_3 = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
                    break;
            }
        }
    }

    /**
     * Decodes the picked content into a full bitmap, checks the file behind it against the size
     * limit, then stores the re-encoded JPEG text for the slot.
     */
    private void onSelectFromGalleryResult(Intent data, int requestCode) {
        Bitmap bm = null;
        if (data != null && data.getData() != null) {
            try {
                bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
                Log.e("Size Of Image :", (bm == null ? 0 : bm.getByteCount()) + "BYTE");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A pick that gives no picture is ignored, like a cancelled one.
        if (bm == null) {
            return;
        }

        // Resolves the content URI to a file path with ImageFilePath, so the on-disk size can be
        // read.
        String picturePath = ImageFilePath.getPath(this, data.getData(), getContentResolver());
        Log.e("Picture Path", picturePath);
        File file = new File(picturePath);
        // Uses the same whole-megabyte floor as the camera path, but on the file on disk. The
        // bytes sent come from recompressing the bitmap at quality 100, so their size can differ
        // from the file's.
        long file_size = file.length() / 1024 / 1024;
        if (file_size >= 1) {
            Toast.makeText(this, "Image must be less then 1MB ", Toast.LENGTH_LONG).show();
        } else {
            switch (requestCode) {
                case SELECT_FILE_IMG_0:
                    IMG_0.setImageBitmap(bm);
                    ByteArrayOutputStream bos0 = new ByteArrayOutputStream();
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, bos0);
                    BASE_IMG_0 = Base64.encodeToString(bos0.toByteArray(), Base64.DEFAULT);
                    // As on the camera path, only slot 0 marks an image as present.
                    IMG_status=true;
                    break;
                case SELECT_FILE_IMG_1:
                    IMG_1.setImageBitmap(bm);
                    ByteArrayOutputStream bos1 = new ByteArrayOutputStream();
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, bos1);
                    BASE_IMG_1 = Base64.encodeToString(bos1.toByteArray(), Base64.DEFAULT);
                    break;
                case SELECT_FILE_IMG_2:
                    IMG_2.setImageBitmap(bm);
                    ByteArrayOutputStream bos2 = new ByteArrayOutputStream();
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, bos2);
                    BASE_IMG_2 = Base64.encodeToString(bos2.toByteArray(), Base64.DEFAULT);
                    break;
                case SELECT_FILE_IMG_3:
                    IMG_3.setImageBitmap(bm);
                    ByteArrayOutputStream bos3 = new ByteArrayOutputStream();
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, bos3);
                    BASE_IMG_3 = Base64.encodeToString(bos3.toByteArray(), Base64.DEFAULT);
                    break;
            }
        }
    }
    /**
     * Resumes the pending picker choice when the storage permission result comes back granted; any
     * other request code is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PermissionHelper.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // userChoosenTask and IMG_TASK were set in the dialog before the permission
                    // was asked, so the same source and slot are reused here.
                    if (userChoosenTask.equals("Take Photo")) {
                        cameraIntent(IMG_TASK);
                    } else if (userChoosenTask.equals("Choose from Library")) {
                        galleryIntent(IMG_TASK);
                    }
                } else {
                    Toast.makeText(AddProductActivity.this, "Storge Access Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Becomes true once slot 0 receives an image from either source; nothing in this class sets it
     * back.
     */
    private boolean IMG_status=false;
    /**
     * Posts the product as one JSON body holding category, user, joined customer IDs, text fields
     * and the four image strings. The reply goes to Class_ADD_PRODUCT_REQUSET_URL.
     */
    private void ADD_PRODUCT_REQUSET_URL(String category_id,String show_list) {
        // Cancels an earlier upload still in flight before starting this one.
        if (ADD_PRODUCT_REQUSET_URL_client != null) {
            ADD_PRODUCT_REQUSET_URL_client.cancelRequests(this, true);
        }
        pleaseWait.show();
        ADD_PRODUCT_REQUSET_URL_client = new AsyncHttpClient();
        JSONObject object = new JSONObject();
        try {
            object.put("CATEGORY_ID", category_id);
            // Uses an empty string when no user ID is stored, unlike the "0" default in the
            // customer list request.
            object.put("USER_ID", skl.getString("USER_ID", ""));
            object.put("SHOW_LIST", show_list);
            object.put("P_CODE",productCode.getText().toString());
            object.put("P_NAME",productName.getText().toString());
            object.put("P_INFO",productInfo.getText().toString());
            object.put("P_PRICE",productPrice.getText().toString());
            object.put("P_LENGTH",productLength.getText().toString());
            // Slots that never received an image send their initial empty string.
            object.put("IMG_0", BASE_IMG_0);
            object.put("IMG_1", BASE_IMG_1);
            object.put("IMG_2", BASE_IMG_2);
            object.put("IMG_3", BASE_IMG_3);
            Log.e("Insert String", object.toString());
            // Encodes the body explicitly as UTF-8 so non-ASCII product text survives; the other
            // two requests use the entity's default charset.
            StringEntity entity = new StringEntity(object.toString(), "UTF-8");
            ADD_PRODUCT_REQUSET_URL_client.post(this, ServerConstant.ADD_PRODUCT_REQUSET_URL, entity, "application/json", new Class_ADD_PRODUCT_REQUSET_URL());
        } catch (Exception e) {
            Log.e("Exception", "Json No Convert", e);
        }
    }

    /**
     * Shows the server's MSG in a dialog. Pressing Ok closes this screen. Because the dialog is
     * cancelable, Back dismisses it and leaves the form open. A failure is told in a toast, and the
     * wait dialog is dismissed on both paths.
     */
    public class Class_ADD_PRODUCT_REQUSET_URL extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // new String without a charset decodes the reply with the platform default charset.
            String str = new String(responseBody);
            Log.e("Gson_ADD_PRODUCT_REQUSET_URL RES:", str);
            // The parsed MSG is shown whatever the outcome, since no status field of the reply is
            // examined.
            Gson_ADD_PRODUCT_REQUSET_URL gson_add_product_requset_url = new Gson().fromJson(str, Gson_ADD_PRODUCT_REQUSET_URL.class);
            AlertDialog.Builder alert = new AlertDialog.Builder(AddProductActivity.this)
                    .setTitle("Add Product Status").setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage(gson_add_product_requset_url.MSG).setCancelable(true)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
            alert.show();
            pleaseWait.dismiss();
        }
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            pleaseWait.dismiss();
            Toast.makeText(AddProductActivity.this, AppConstant.REQUEST_FAILED, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles the customer list reply: builds all boxes checked, ticks select-all, wires its
     * toggle and only then attaches the submit handler. On failure only the wait dialog closes and
     * a toast shows, and callSubmit is not reached.
     */
    public class Class_ALL_CUSTOMER_LIST_URL extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            String str = new String(responseBody);
            Log.e("Class_ALL_CUSTOMER_LIST_URL Res.", str + " ");
            gson_all_customer_list_url = new Gson().fromJson(str, Gson_ALL_CUSTOMER_LIST_URL.class);
            // Boxes start checked, so their listeners fill checked_item with every customer ID.
            setCheckedBox(true,true);
            // Ticked before the listener below is attached, so this call does not trigger a
            // rebuild.
            select_all_shopp.setChecked(true);
            Checked_all="ALL";
            select_all_shopp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Ticking rebuilds every box checked, which refills checked_item. Unticking
                    // rebuilds them unchecked and then clears checked_item, so no customer stays
                    // selected.
                    if (isChecked) {
                        setCheckedBox(false,true);
                        Checked_all="ALL";
                    } else {
                        setCheckedBox(false,false);
                        Checked_all="No";
                        Log.e("AddProductActivty","++++++++++Call Checked false");
                        checked_item.clear();
                    }
                }
            });
            // Submit is wired only now, when the customer list it walks exists.
            callSubmit();
            pleaseWait.dismiss();
        }
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            pleaseWait.dismiss();
            Toast.makeText(AddProductActivity.this, AppConstant.REQUEST_FAILED, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Sets the toolbar title, connects the drawer toggle to the toolbar, and stores the drawer,
     * menu and extra-page views used by the later navigation setup.
     */
    private void CallNavigationSet(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        expandableList = (ExpandableListView) findViewById(R.id.navigationmenu);
        extra_page = (ListView) findViewById(R.id.extra_page);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState sets the toggle icon to match the drawer's current open or closed position.
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Re-places the group indicator of the drawer menu each time window focus changes, by which
     * point the list has a measured width.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // setIndicatorBoundsRelative exists only from JELLY_BEAN_MR2, so older versions use the
        // absolute form.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            expandableList.setIndicatorBounds(expandableList.getRight() - 80, expandableList.getWidth());
        } else {
            expandableList.setIndicatorBoundsRelative(expandableList.getRight() - 80, expandableList.getWidth());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // onOptionsItemSelected has no case for this item here
        menu.removeItem(R.id.action_upload);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }


    /**
     * Handles the two toolbar actions this screen keeps, opening customer contacts or the customer
     * product list; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_customer:
                Intent intent = new Intent(this, CustomerContactActivity.class);
                startActivity(intent);
                return true;
            case R.id.action_list:
                Intent intent0 = new Intent(this, CustomerProductActivity.class);
                startActivity(intent0);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Drawer menu item taps only close the drawer; navigation goes through the expandable list and
     * the extra-page list instead.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Fills the drawer's expandable category menu and the extra-page list from JSON cached in
     * preferences, sizing each list by its item count. With nothing cached, the category menu
     * stays empty and the extra-page list gets no adapter.
     */
    public void getSetNavigationExpanList(final Activity activity) {
        String nevigationString = skl.getString("NAVIGATION_LIST_URL", "");
        if (!nevigationString.equals("")) {
            Gson_NAVIGATION_LIST_URL gson_navigation_list_url = new Gson().fromJson(nevigationString, Gson_NAVIGATION_LIST_URL.class);
            navigation_list = gson_navigation_list_url.main_categories;
        }
        mMenuAdapter = new ExpandableListAdapter(AddProductActivity.this, navigation_list);
        // Height is 45 dp per top-level group, set as fixed pixels; with 6 groups it is 270 dp.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, FunctionUtils.dipToPixels(activity, 45) * navigation_list.size());
        expandableList.setLayoutParams(lp);
        expandableList.setAdapter(mMenuAdapter);
        expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Remembers the last expanded group, starting at -1 before any group has expanded.
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                // Expanding a different group collapses the previous one, so at most one group is
                // open at a time.
                if (groupPosition != previousGroup) {
                    expandableList.collapseGroup(previousGroup);
                }
                previousGroup = groupPosition;
            }
        });

        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Highlights the tapped child, closes the drawer, then opens the category screen
                // with the child's ID and name and its group's name.
                v.setSelected(true);
                view_Group = v;
                view_Group.setBackgroundColor(Color.parseColor("#DDDDDD"));

                drawer.closeDrawers();
                String ITEM_ID = navigation_list.get(groupPosition).sub_cat.get(childPosition).ID;
                String ITEM_NAME = navigation_list.get(groupPosition).sub_cat.get(childPosition).NAME;
                String MAIN_NAME = navigation_list.get(groupPosition).MAIN_NAME;
                Intent intent = new Intent(activity, CategoryActivity.class);
                intent.putExtra("ID", ITEM_ID);
                intent.putExtra("NAME", ITEM_NAME);
                intent.putExtra("MAIN_NAME", MAIN_NAME);
                startActivity(intent);
                return false;
            }
        });

        // Returning false lets the list handle group taps itself, expanding or collapsing them.
        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, final int groupPosition, long id) {
                return false;
            }
        });

        // Extra pages come from a separate cached list; each row opens ExtraPageActivity with its
        // data, title and ID.
        String extra_page_string = skl.getString("EXTRA_PAGE_LIST_URL", "");
        if (!extra_page_string.equals("")) {
            final Gson_EXTRA_PAGE_LIST_URL gson_extra_page_list_url = new Gson().fromJson(extra_page_string, Gson_EXTRA_PAGE_LIST_URL.class);
            // Uses the same 45 dp per row sizing as the category menu.
            LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, FunctionUtils.dipToPixels(activity, 45) * gson_extra_page_list_url.extra_page_lists.size());
            extra_page.setLayoutParams(lp0);
            extra_page.setAdapter(new ExtraPageListAdapter(activity, R.layout.extra_page_row, gson_extra_page_list_url.extra_page_lists));
            extra_page.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    String DATA = gson_extra_page_list_url.extra_page_lists.get(position).DATA;
                    String NAME = gson_extra_page_list_url.extra_page_lists.get(position).NAME;
                    String ID = gson_extra_page_list_url.extra_page_lists.get(position).ID;
                    Intent intent = new Intent(activity, ExtraPageActivity.class);
                    intent.putExtra("DATA", DATA);
                    intent.putExtra("TITLE", NAME);
                    intent.putExtra("ID", ID);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Inflates the drawer header, fills it with the cached profile image, name and email, and
     * wires logout and profile editing. The header is added to the navigation view only at the
     * end.
     */
    private void setNavigationHeader(final Activity activity) {
        LayoutInflater inflate = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View header = inflate.inflate(R.layout.nav_header_home, null);
        nav_view = (NavigationView) findViewById(R.id.nav_view);
        profile_pic = (ImageView) header.findViewById(R.id.profile_pic);
        user_name = (TextView) header.findViewById(R.id.user_name);
        user_email = (TextView) header.findViewById(R.id.user_email);
        // Images are cached in memory and on disk and decoded as RGB_565. The launcher drawable
        // shows while loading, on failure and for an empty URL.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).
                resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.ic_lancher_200).
                showImageOnFail(R.drawable.ic_lancher_200).bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.ic_lancher_200).build();
        ImageLoader.getInstance().displayImage(skl.getString("IMG", ""), profile_pic, options);
        user_name.setText(skl.getString("NAME", ""));
        user_email.setText(skl.getString("EMAIL_ID", ""));
        LogOut_tv = (TextView) header.findViewById(R.id.LogOut_tv);
        LogOut_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callLogOut();
            }
        });
        // Tapping the picture, the name or the email all open EditProfile.
        profile_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddProductActivity.this, EditProfile.class);
                startActivity(intent);
            }
        });
        user_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddProductActivity.this, EditProfile.class);
                startActivity(intent);
            }
        });
        user_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddProductActivity.this, EditProfile.class);
                startActivity(intent);
            }
        });
        nav_view.addHeaderView(header);
    }

    /**
     * Posts {"USER_ID": id} to the logout endpoint; the reply goes to Class_LOGOUT_REQUEST_URL.
     */
    public void callLogOut() {
        if (logOut_client != null) {
            logOut_client.cancelRequests(this, true);
        }
        pleaseWait.show();
        logOut_client = new AsyncHttpClient();
        JSONObject object = new JSONObject();
        try {
            object.put("USER_ID", skl.getString("USER_ID", ""));
            Log.e("Insert String", object.toString());
            StringEntity entity = new StringEntity(object.toString());
            logOut_client.post(this, ServerConstant.LOGOUT_REQUEST_URL, entity, "application/json", new Class_LOGOUT_REQUEST_URL());
        } catch (Exception e) {
            Log.e("Exception", "Json No Convert", e);
        }
    }

    /**
     * Handles the logout reply. An ID of "0" only shows the server message; any other ID clears
     * the stored session fields and moves to the login screen.
     */
    public class Class_LOGOUT_REQUEST_URL extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            String str = new String(responseBody);
            Log.e("Class_LOGOUT_REQUEST_URL Res.", str + " ");
            Gson_LOGOUT_REQUEST_URL gson_logout_request_url = new Gson().fromJson(str, Gson_LOGOUT_REQUEST_URL.class);
            pleaseWait.dismiss();
            if (gson_logout_request_url.ID.equals("0")) {
                Toast.makeText(AddProductActivity.this, gson_logout_request_url.MSG, Toast.LENGTH_LONG).show();
            } else {
                // Blanks the stored login, user, password and profile entries; apply writes them
                // to storage in the background.
                ed_skl = skl.edit();
                ed_skl.putString("LOGIN_REQUEST_URL", "");
                ed_skl.putString("USER_ID", "");
                ed_skl.putString("PASSWORD", "");
                ed_skl.putString("NAME", "");
                ed_skl.putString("EMAIL_ID", "");
                ed_skl.putString("IMG", "");
                ed_skl.apply();
                Toast.makeText(AddProductActivity.this, gson_logout_request_url.MSG, Toast.LENGTH_LONG).show();
                // Opens the login screen and finishes this one, so it is no longer on the back
                // stack.
                startActivity(new Intent(AddProductActivity.this, LoginActivity.class));
                finish();
            }
        }
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            pleaseWait.dismiss();
            Toast.makeText(AddProductActivity.this, AppConstant.REQUEST_FAILED, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reloads the header picture on each return, so a change made in EditProfile shows up. It runs
     * after onCreate, so profile_pic is already set.
     */
    @Override
    protected void onResume() {

        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).
                resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.ic_lancher_200).
                showImageOnFail(R.drawable.ic_lancher_200).bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.ic_lancher_200).build();
        ImageLoader.getInstance().displayImage(skl.getString("IMG", ""), profile_pic, options);
        super.onResume();
    }
    /**
     * Never calls the superclass, so Back does not simply finish this screen. It opens
     * HomeActivity with CLEAR_TOP, which finishes the activities above an existing HomeActivity in
     * the task, this one included.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Asks the runtime to run pending finalizers and collect garbage; both are requests the
     * virtual machine may delay or ignore.
     */
    public void freeMemory(){
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

}
