/*
 * Shows a portrait screen that lists customer contacts fetched from the server, next to a
 * navigation drawer built from JSON cached in shared preferences. onCreate wires up the toolbar,
 * drawer and progress dialog. It then builds the drawer menu and the drawer header, and posts the
 * customer list request. Responses arrive in inner AsyncHttpResponseHandler classes, which either
 * fill the list or blank the stored login data and move to the login screen. The shared pleaseWait
 * dialog is shown before each request and dismissed by the handlers, and the static emptyList view
 * lets callers toggle the no-results text.
 */
package com.free.media.ralribex.skl.shivkrupalace;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.free.media.ralribex.skl.shivkrupalace.skl.adapter.CustomerContactListAdapter;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ralribex.skl.shivkrupalace.skl.adapter.ExpandableListAdapter;
import com.ralribex.skl.shivkrupalace.skl.adapter.ExtraPageListAdapter;
import com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert.Gson_ALL_CUSTOMER_LIST_URL;
import com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert.Gson_EXTRA_PAGE_LIST_URL;
import com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert.Gson_LOGOUT_REQUEST_URL;
import com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert.Gson_NAVIGATION_LIST_URL;
import com.ralribex.skl.shivkrupalace.skl.utils.AppConstant;
import com.ralribex.skl.shivkrupalace.skl.utils.FunctionUtils;
import com.ralribex.skl.shivkrupalace.skl.utils.ServerConstant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;

import org.json.JSONObject;

public class CustomerContactActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * One non-cancelable dialog serves both the customer list request and the logout request.
     */
    ProgressDialog pleaseWait;
    ExpandableListAdapter mMenuAdapter;
    /**
     * Holds the session values (USER_ID, NAME, EMAIL_ID, IMG) and the cached JSON strings read
     * under NAVIGATION_LIST_URL and EXTRA_PAGE_LIST_URL.
     */
    SharedPreferences skl;
    SharedPreferences.Editor ed_skl;
    ExpandableListView  expandableList;
    /**
     * Starts empty, so the adapter and the height calculation still work when no navigation JSON
     * is cached.
     */
    ArrayList<Gson_NAVIGATION_LIST_URL.MAIN_CATEGORY> navigation_list = new ArrayList<>();
    DrawerLayout drawer;
    /**
     * Kept as fields so a repeat call can cancel the requests tied to this context before it
     * creates a new client.
     */
    AsyncHttpClient customer_client,logOut_client;
    ListView cus_cont_list,extra_page;
    CustomerContactListAdapter customerContactListAdapter;
    /**
     * Static so emptyTextViewVisible can be called without an instance; it refers to the view
     * found by the most recently created instance.
     */
    static TextView emptyList;
    TextView LogOut_tv;
    NavigationView nav_view;
    /**
     * Assigned in setNavigationHeader, which runs in onCreate before onResume reloads the picture
     * into it.
     */
    ImageView profile_pic;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Puts the group indicator in the last 80 pixels of the list; for example, right 600 and
        // width 600 give bounds 520 to 600. Before API 18 the absolute setter is used, and from
        // API 18 on the relative one. Doing this on focus change means the view has already been
        // laid out, so its size is known.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            expandableList.setIndicatorBounds(expandableList.getRight()- 80, expandableList.getWidth());
        } else {
            expandableList.setIndicatorBoundsRelative(expandableList.getRight()- 80, expandableList.getWidth());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_customer_contact);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Agent");
        setSupportActionBar(toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        expandableList = (ExpandableListView) findViewById(R.id.navigationmenu);
        extra_page = (ListView) findViewById(R.id.extra_page);
        // The toggle links the toolbar's drawer button to the DrawerLayout, and syncState sets the
        // button to match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // This local shadows the nav_view field; the field itself is set later in
        // setNavigationHeader.
        NavigationView nav_view = (NavigationView) findViewById(R.id.nav_view);
        nav_view.setNavigationItemSelectedListener(this);
        // Must be loaded before the three calls at the end of onCreate, because each of them reads
        // these preferences.
        skl = getSharedPreferences(AppConstant.PREF_NM, Context.MODE_PRIVATE);

        pleaseWait = new ProgressDialog(CustomerContactActivity.this);
        pleaseWait.setMessage("Please Wait...");
        // Not cancelable, so the user cannot dismiss the dialog while a request is running.
        pleaseWait.setCancelable(false);
        emptyList = (TextView) findViewById(R.id.noSearch);
        cus_cont_list = (ListView) findViewById(R.id.cus_cont_list);

        // The customer list call comes last because it needs pleaseWait and cus_cont_list, which
        // are both initialised above.
        getSetNavigationExpanList();
        setNavigationHeader();
        callCustomerList();
    }


    /**
     * Posts the JSON body {"USER_ID": value} to ALL_CUSTOMER_LIST_URL and lets
     * Class_ALL_CUSTOMER_LIST_URL handle the reply. A stored USER_ID is sent as is, and "0" is
     * sent when the key is absent.
     */
    public void callCustomerList(){
        if(customer_client != null){
            customer_client.cancelRequests(CustomerContactActivity.this, true);
        }
        pleaseWait.show();
        customer_client = new AsyncHttpClient();
        JSONObject data = new JSONObject();
        try {
            data.put("USER_ID",skl.getString("USER_ID","0"));
            Log.e("Insert String", data.toString());
            StringEntity params = new StringEntity(data.toString());
            customer_client.post(CustomerContactActivity.this, ServerConstant.ALL_CUSTOMER_LIST_URL,params,"application/json", new Class_ALL_CUSTOMER_LIST_URL());
        } catch(Exception e){
            Log.e("Exception", "Json No Convert", e);
        }
    }

    /**
     * Parses the customer list reply and binds it to cus_cont_list through
     * CustomerContactListAdapter.
     */
    public class Class_ALL_CUSTOMER_LIST_URL extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            String response_str = new String(bytes);
            Log.e("Class_ALL_CUSTOMER_LIST_URL Res.", response_str + " ");
            // A body that is exactly "Empty" means there is no data: the list is left as it was
            // and only the dialog is dismissed.
            if(!response_str.equals("Empty")){
                Gson gson = new Gson();
                Gson_ALL_CUSTOMER_LIST_URL obj_customer_list = gson.fromJson(response_str, Gson_ALL_CUSTOMER_LIST_URL.class);
                // An adapter is set only when at least one customer comes back, so an empty array
                // leaves any earlier adapter in place.
                if(obj_customer_list.all_customer_lists.size() >0) {
                    customerContactListAdapter = new CustomerContactListAdapter(CustomerContactActivity.this,R.layout.customer_list_row, obj_customer_list.all_customer_lists);
                    cus_cont_list.setAdapter(customerContactListAdapter);
                }
            } pleaseWait.dismiss();
        }
        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            pleaseWait.dismiss();
            Toast.makeText(CustomerContactActivity.this, AppConstant.REQUEST_FAILED, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Passing true shows the no-results text; passing false uses GONE, so the view also stops
     * taking up layout space.
     */
    public static void emptyTextViewVisible(boolean visible){
        if(visible){
            emptyList.setVisibility(View.VISIBLE);
        } else {
            emptyList.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Every drawer menu item only closes the start-side drawer, and returning true marks the
        // item as handled.
        DrawerLayout drawer =  (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Remembers the child view clicked most recently in the drawer menu.
     */
    View view_Group;
    public void getSetNavigationExpanList(){
        // An empty string means nothing is cached, in which case navigation_list stays empty and
        // the drawer shows no groups.
        String navigationList = skl.getString("NAVIGATION_LIST_URL", "");
        if(!navigationList.equals("")){
            Gson gson = new Gson();
            Gson_NAVIGATION_LIST_URL obj_nav = gson.fromJson(navigationList, Gson_NAVIGATION_LIST_URL.class);
            navigation_list = obj_nav.main_categories;
        }


        mMenuAdapter = new ExpandableListAdapter(CustomerContactActivity.this, navigation_list);

        // The list height is fixed at 45dp per group, so 4 groups give 180dp, converted to pixels.
        expandableList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, FunctionUtils.dipToPixels(CustomerContactActivity.this, 45) * navigation_list.size()));
        expandableList.setAdapter(mMenuAdapter);

        // Keep only one group expanded at a time
        expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            // Held by the anonymous listener across expansions; -1 means no group has been
            // expanded yet.
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                // For example, with group 2 open, expanding group 0 collapses group 2 and records
                // 0.
                if (groupPosition != previousGroup) {
                    expandableList.collapseGroup(previousGroup);

                }
                previousGroup = groupPosition;
            }
        });

        // Listview on child click listener
        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // The clicked child is highlighted grey before the drawer closes and the category
                // screen opens.
                v.setSelected(true);
                view_Group = v;
                view_Group.setBackgroundColor(Color.parseColor("#DDDDDD"));
                drawer.closeDrawers();
                // Indexes into navigation_list, the same list given to mMenuAdapter, so the group
                // and child positions match the rows on screen.
                String cat_id = navigation_list.get(groupPosition).sub_cat.get(childPosition).ID;
                String cat_name = navigation_list.get(groupPosition).sub_cat.get(childPosition).NAME;
                // CategoryActivity receives the child's ID and NAME and its group's MAIN_NAME.
                Intent i = new Intent(CustomerContactActivity.this, CategoryActivity.class);
                i.putExtra("ID",cat_id);
                i.putExtra("NAME", cat_name);
                i.putExtra("MAIN_NAME", navigation_list.get(groupPosition).MAIN_NAME);
                startActivity(i);
                // Returning false leaves the click unconsumed, so default handling still runs.
                return false;
            }
        });

        // Listview on group click listener
        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning false lets the default expand and collapse happen, which in turn fires
                // the expand listener above.
                return false;
            }
        });

        // Declared final so the item click listener below can read it.
        final Gson_EXTRA_PAGE_LIST_URL obj_extra_page;
        String extra_page_str = skl.getString("EXTRA_PAGE_LIST_URL", "");
        if(!extra_page_str.equals("")){
            Gson gson = new Gson();
            obj_extra_page = gson.fromJson(extra_page_str, Gson_EXTRA_PAGE_LIST_URL.class);
            // The extra page list uses the same 45dp-per-row sizing, and it is set up only when
            // cached JSON exists; otherwise it has no adapter.
            extra_page.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, FunctionUtils.dipToPixels(CustomerContactActivity.this, 45) * obj_extra_page.extra_page_lists.size()));
            extra_page.setAdapter(new ExtraPageListAdapter(CustomerContactActivity.this,R.layout.extra_page_row, obj_extra_page.extra_page_lists));

            extra_page.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Hands the row's DATA, NAME and ID to ExtraPageActivity as DATA, TITLE and
                    // ID.
                    String page_data = obj_extra_page.extra_page_lists.get(position).DATA;
                    String page_title = obj_extra_page.extra_page_lists.get(position).NAME;
                    String page_id = obj_extra_page.extra_page_lists.get(position).ID;
                    Intent i = new Intent(CustomerContactActivity.this, ExtraPageActivity.class);
                    i.putExtra("DATA",page_data);
                    i.putExtra("TITLE",page_title);
                    i.putExtra("ID",page_id);
                    startActivity(i);
                }
            });
        }

    }

    /**
     * Inflates the drawer header with no parent and fills it from preferences. A click on the
     * picture, name or email opens EditProfile, and a click on the logout text calls callLogOut.
     * The view is attached to the NavigationView only at the end, after it has been filled.
     */
    private void setNavigationHeader() {

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService
                (LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.nav_header_home, null);

        nav_view = (NavigationView) findViewById(R.id.nav_view);

        profile_pic = (ImageView) view.findViewById(R.id.profile_pic);

        // Caches the image in memory and on disk, and shows the launcher drawable while loading,
        // on failure and for an empty URI. RGB_565 uses 2 bytes per pixel.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.ic_lancher_200).showImageOnFail(R.drawable.ic_lancher_200)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.ic_lancher_200).build();

        // When IMG is not stored, the empty string goes to the loader and the empty-URI
        // placeholder is shown.
        ImageLoader.getInstance().displayImage(skl.getString("IMG",""), profile_pic, options);

        TextView user_name = (TextView) view.findViewById(R.id.user_name);
        TextView user_email = (TextView) view.findViewById(R.id.user_email);

        user_name.setText(skl.getString("NAME",""));
        user_email.setText(skl.getString("EMAIL_ID",""));

        LogOut_tv = (TextView) view.findViewById(R.id.LogOut_tv);

        LogOut_tv.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {
                                             callLogOut();
                                         }
                                     }
        );

        profile_pic.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent profile = new Intent(CustomerContactActivity.this, EditProfile.class);
                                            startActivity(profile);
                                        }
                                    }
        );
        user_name.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {
                                             Intent profile = new Intent(CustomerContactActivity.this, EditProfile.class);
                                             startActivity(profile);
                                         }
                                     }
        );
        user_email.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View view) {
                                              Intent profile = new Intent(CustomerContactActivity.this, EditProfile.class);
                                              startActivity(profile);
                                          }
                                      }
        );

        nav_view.addHeaderView(view);
    }

    /**
     * Follows the same pattern as callCustomerList but posts to LOGOUT_REQUEST_URL, and USER_ID
     * defaults to an empty string here.
     */
    public void callLogOut(){
        if(logOut_client != null){
            logOut_client.cancelRequests(CustomerContactActivity.this, true);
        }
        pleaseWait.show();
        logOut_client = new AsyncHttpClient();
        JSONObject data = new JSONObject();
        try {
            data.put("USER_ID",skl.getString("USER_ID",""));
            Log.e("Insert String", data.toString());
            StringEntity params = new StringEntity(data.toString());
            logOut_client.post(CustomerContactActivity.this, ServerConstant.LOGOUT_REQUEST_URL,params,"application/json", new Class_LOGOUT_REQUEST_URL());
        } catch(Exception e){
            Log.e("Exception", "Json No Convert", e);
        }
    }

    /**
     * Parses the logout reply and decides, from its ID, whether to stay on this screen or end the
     * session.
     */
    public class Class_LOGOUT_REQUEST_URL extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            String response_str = new String(bytes);
            Log.e("Class_LOGOUT_REQUEST_URL Res.", response_str + " ");
            Gson gson = new Gson();
            Gson_LOGOUT_REQUEST_URL obj_logOut = gson.fromJson(response_str, Gson_LOGOUT_REQUEST_URL.class);
            pleaseWait.dismiss();
            // An ID of "0" means the server refused the logout, so its MSG is shown and the user
            // stays on this screen.
            if(obj_logOut.ID.equals("0")){
                Toast.makeText(CustomerContactActivity.this, obj_logOut.MSG, Toast.LENGTH_LONG).show();
            } else {
                ed_skl = skl.edit();
                // The keys are overwritten with empty strings rather than removed, so later reads
                // get "" instead of their defaults; for example, callCustomerList would then send
                // "" rather than "0".
                ed_skl.putString("LOGIN_REQUEST_URL","");
                ed_skl.putString("USER_ID","");
                ed_skl.putString("PASSWORD","");
                ed_skl.putString("NAME","");
                ed_skl.putString("EMAIL_ID","");
                ed_skl.putString("IMG","");
                // apply writes the preferences in the background without blocking this callback.
                ed_skl.apply();
                Toast.makeText(CustomerContactActivity.this, obj_logOut.MSG, Toast.LENGTH_LONG).show();
                Intent login = new Intent(CustomerContactActivity.this,LoginActivity.class);
                startActivity(login);
                // The activity is finished so that Back from the login screen does not return
                // here.
                finish();
            }
        }
        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            pleaseWait.dismiss();
            Toast.makeText(CustomerContactActivity.this, AppConstant.REQUEST_FAILED, Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        getMenuInflater().inflate(R.menu.search, menu);
        // Passes the inflated menu and the customer list to FunctionUtils.searchFilters.
        FunctionUtils.searchFilters(menu, cus_cont_list);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu (Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {

            // Opens AddProductActivity with an empty CAT_ID.
            case R.id.action_upload:
                Intent i = new Intent(CustomerContactActivity.this, AddProductActivity.class);
                i.putExtra("CAT_ID","");
                startActivity(i);
                return true;
            case R.id.action_list:
               Intent product_list = new Intent(CustomerContactActivity.this, CustomerProductActivity.class);
                startActivity(product_list);
                return true;
            // Starts a new instance of this same activity, which sends a fresh customer list
            // request from its onCreate.
            case R.id.action_customer:
                Intent other= new Intent(CustomerContactActivity.this, CustomerContactActivity.class);
                startActivity(other);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    protected void onResume() {

        // Reloads the header picture from IMG each time the activity comes back to the foreground,
        // so a changed stored value shows up.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.ic_lancher_200).showImageOnFail(R.drawable.ic_lancher_200)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.ic_lancher_200).build();

        ImageLoader.getInstance().displayImage(skl.getString("IMG",""), profile_pic, options);

        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back goes to HomeActivity instead of the previous screen. CLEAR_TOP removes the
        // activities above an existing HomeActivity in the task, and super.onBackPressed is not
        // called.
        Intent home = new Intent(CustomerContactActivity.this,HomeActivity.class);
        home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(home);
    }
}
