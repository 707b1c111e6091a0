/*
 * Shows the signed-in user's product list, fetched by posting the stored USER_ID as JSON to a
 * server, inside a screen with a navigation drawer. The drawer's category list and extra-page list
 * are rebuilt from JSON strings cached in the "skl" shared preferences. Its header shows the
 * stored profile image, name and email, and holds a logout action. onCreate must open the
 * preferences and build the shared progress dialog before the product request starts, because that
 * request reads USER_ID and shows the dialog. The product request and the logout request both use
 * that one dialog and dismiss it in their response handlers.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.free.media.ralribex.skl.shivkrupalace.skl.adapter.CustomerProductListAdapter;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ralribex.skl.shivkrupalace.skl.adapter.ExpandableListAdapter;
import com.ralribex.skl.shivkrupalace.skl.adapter.ExtraPageListAdapter;
import com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert.Gson_EXTRA_PAGE_LIST_URL;
import com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert.Gson_GET_USER_PRODUCT_LIST_URL;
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

/**
 * Registered on the NavigationView in onCreate, but its item handler only closes the drawer; real
 * navigation goes through the expandable list and the extra-page list.
 */
public class CustomerProductActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Kept as a field so a repeated call can cancel the request still in flight before starting a
     * new one.
     */
    AsyncHttpClient GET_USER_PRODUCT_LIST_URL_client;
    /**
     * Static so the static emptyTextViewVisible can reach it without an instance; it holds the
     * view of whichever instance ran onCreate most recently.
     */
    static TextView emptyList;
    /**
     * One non-cancelable dialog shared by the product and logout requests; it goes away only when
     * a response handler dismisses it.
     */
    ProgressDialog pleaseWait;
    ListView productListView;

    CustomerProductListAdapter customerProductListAdapter;

    /**
     * Read for USER_ID, NAVIGATION_LIST_URL, EXTRA_PAGE_LIST_URL, IMG, NAME and EMAIL_ID; logout
     * writes empty strings over the session keys.
     */
    SharedPreferences skl;
    SharedPreferences.Editor ed_skl;

    /**
     * The most recently clicked child row, which is given a grey background when clicked.
     */
    View view_Group;
    DrawerLayout drawer;
    TextView LogOut_tv;
    AsyncHttpClient logOut_client;

    ListView extra_page;
    ExpandableListView expandableList;

    ExpandableListAdapter mMenuAdapter;
    /**
     * Starts as an empty list so the adapter and the height calculation still work when no
     * navigation JSON is cached.
     */
    ArrayList<Gson_NAVIGATION_LIST_URL.MAIN_CATEGORY> navigation_list = new ArrayList<>();

    NavigationView nav_view;
    ImageView profile_pic;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Puts the group indicator at the right edge, from 80 px left of the list's right edge up
        // to the list's width. For example, a list with right 600 and width 600 gets bounds 520 to
        // 600. setIndicatorBoundsRelative exists only from API 18, so older devices use the
        // absolute call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            expandableList.setIndicatorBounds(
                    expandableList.getRight() - indicatorWidth,
                    expandableList.getWidth());
        } else {
            expandableList.setIndicatorBoundsRelative(
                    expandableList.getRight() - indicatorWidth,
                    expandableList.getWidth());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_customer_product);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        expandableList = (ExpandableListView) findViewById(R.id.navigationmenu);
        extra_page = (ListView) findViewById(R.id.extra_page);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Syncs the hamburger icon with the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Opened here because the product request two steps later reads USER_ID from it.
        skl = getSharedPreferences(AppConstant.PREF_NM, Context.MODE_PRIVATE);
        pleaseWait = new ProgressDialog(CustomerProductActivity.this);
        pleaseWait.setMessage("Please Wait...");
        pleaseWait.setCancelable(false);

        productListView = (ListView) findViewById(R.id.product_list);
        // Starts the product request and shows the dialog; the list is filled later by
        // Class_GET_USER_PRODUCT_LIST_URL.
        GET_USER_PRODUCT_LIST_URL();

        emptyList = (TextView) findViewById(R.id.noSearch);

        // Builds the drawer lists from the cached JSON, then inflates the header that onResume's
        // image reload depends on.
        getSetNavigationExpanList();
        setNavigationHeader();
    }

    /**
     * Cancels any earlier product request, shows the dialog, then posts {"USER_ID": value} as
     * application/json. An absent USER_ID is sent as an empty string.
     */
    private void GET_USER_PRODUCT_LIST_URL() {
        if (GET_USER_PRODUCT_LIST_URL_client != null) {
            GET_USER_PRODUCT_LIST_URL_client.cancelRequests(this, true);
        }
        pleaseWait.show();
        GET_USER_PRODUCT_LIST_URL_client = new AsyncHttpClient();

        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("USER_ID", skl.getString("USER_ID", ""));
            Log.e("Insert String", jsonParams.toString());
            StringEntity entity = new StringEntity(jsonParams.toString());
            GET_USER_PRODUCT_LIST_URL_client.post(CustomerProductActivity.this, ServerConstant.GET_USER_PRODUCT_LIST_URL, entity, "application/json", new Class_GET_USER_PRODUCT_LIST_URL());
        } catch (Exception e) {
            Log.e("Exception", "Json No Convert", e);
        }
    }

    /**
     * Parses the product response with Gson and installs a new adapter on productListView.
     */
    public class Class_GET_USER_PRODUCT_LIST_URL extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            // Decodes the body with the platform default charset.
            String res_str = new String(bytes);
            Log.e("Class_GET_USER_PRODUCT_LIST_URL Res.", res_str);
            Gson_GET_USER_PRODUCT_LIST_URL gson = new Gson().fromJson(res_str, Gson_GET_USER_PRODUCT_LIST_URL.class);
            // An empty product list leaves whatever adapter the list already had, so earlier rows
            // stay on screen.
            if (gson.get_user_product_lists.size() > 0) {
                customerProductListAdapter = new CustomerProductListAdapter(CustomerProductActivity.this, R.layout.product_list_row_layout, gson.get_user_product_lists);
                productListView.setAdapter(customerProductListAdapter);
            }
            pleaseWait.dismiss();
        }

        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            // On failure the dialog is dismissed and no message is shown.
            pleaseWait.dismiss();
        }
    }

    /**
     * Shows or hides the no-results text; GONE also releases its layout space.
     */
    public static void emptyTextViewVisible(boolean visible) {
        if (visible) {
            emptyList.setVisibility(View.VISIBLE);
        } else {
            emptyList.setVisibility(View.GONE);
        }
    }


    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Closes the drawer; the selected item is otherwise ignored, and returning true marks it
        // as selected.
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    /**
     * Pixel width used by onWindowFocusChanged to place the group indicator bounds.
     */
    private final int indicatorWidth = 80;

    /**
     * Fills the category list and the extra-page list from the cached JSON strings and wires their
     * click listeners. When a key is missing, the category list stays empty and the extra-page
     * list is left unset.
     */
    public void getSetNavigationExpanList() {
        String get_navigation_list_str = skl.getString("NAVIGATION_LIST_URL", "");
        if (!get_navigation_list_str.equals("")) {
            Gson_NAVIGATION_LIST_URL gson_navigation_list_url = new Gson().fromJson(get_navigation_list_str, Gson_NAVIGATION_LIST_URL.class);
            navigation_list = gson_navigation_list_url.main_categories;
        }

        mMenuAdapter = new ExpandableListAdapter(this, navigation_list);
        // setting list adapter
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (FunctionUtils.dipToPixels(this, 45)) * navigation_list.size());
        expandableList.setLayoutParams(layoutParams);
        expandableList.setAdapter(mMenuAdapter);

        expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            // Remembers the last expanded group so that expanding another one collapses it,
            // keeping at most one group open.
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != previousGroup) {
                    expandableList.collapseGroup(previousGroup);
                }
                previousGroup = groupPosition;
            }
        });

        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Highlights the clicked child, closes the drawer and opens CategoryActivity with
                // the child's ID and NAME and its group's MAIN_NAME.
                v.setSelected(true);
                view_Group = v;
                view_Group.setBackgroundColor(Color.parseColor("#DDDDDD"));
                drawer.closeDrawers();

                String first_category_id = navigation_list.get(groupPosition).sub_cat.get(childPosition).ID;
                String first_category_name = navigation_list.get(groupPosition).sub_cat.get(childPosition).NAME;
                Intent intent = new Intent(CustomerProductActivity.this, CategoryActivity.class);
                intent.putExtra("ID", first_category_id);
                intent.putExtra("NAME", first_category_name);
                intent.putExtra("MAIN_NAME", navigation_list.get(groupPosition).MAIN_NAME);
                startActivity(intent);
                // Returning false leaves the click unconsumed.
                return false;
            }
        });

        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                // Returning false lets the list do its default expand or collapse on a group tap.
                return false;
            }
        });


        // The parsed object is final so the click listener reads row i from the same list the
        // adapter displays.
        final String extra_page_str = skl.getString("EXTRA_PAGE_LIST_URL", "");
        if (!extra_page_str.equals("")) {
            final Gson_EXTRA_PAGE_LIST_URL gson_extra_page_list_url = new Gson().fromJson(extra_page_str, Gson_EXTRA_PAGE_LIST_URL.class);
            // Uses the same sizing as the category list: the value for 45 times the number of
            // extra pages.
            LinearLayout.LayoutParams extra_page_layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (FunctionUtils.dipToPixels(this, 45)) * gson_extra_page_list_url.extra_page_lists.size());
            extra_page.setLayoutParams(extra_page_layoutParams);
            ExtraPageListAdapter extraPageListAdapter = new ExtraPageListAdapter(CustomerProductActivity.this, R.layout.extra_page_row, gson_extra_page_list_url.extra_page_lists);
            extra_page.setAdapter(extraPageListAdapter);
            extra_page.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Passes the page's DATA, NAME and ID to ExtraPageActivity under the keys
                    // DATA, TITLE and ID.
                    String extra_page_html = gson_extra_page_list_url.extra_page_lists.get(i).DATA;
                    String extra_page_title = gson_extra_page_list_url.extra_page_lists.get(i).NAME;
                    String extra_page_ID = gson_extra_page_list_url.extra_page_lists.get(i).ID;

                    Intent intent = new Intent(CustomerProductActivity.this, ExtraPageActivity.class);
                    intent.putExtra("DATA", extra_page_html);
                    intent.putExtra("TITLE", extra_page_title);
                    intent.putExtra("ID", extra_page_ID);
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * Inflates the header with no parent, fills it from preferences and adds it to the
     * NavigationView. This sets profile_pic, which onResume later reuses.
     */
    private void setNavigationHeader() {
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflate your custom header
        View mHeaderView = li.inflate(R.layout.nav_header_home, null);
        nav_view = (NavigationView) findViewById(R.id.nav_view);
        profile_pic = (ImageView) mHeaderView.findViewById(R.id.profile_pic);
        TextView user_name = (TextView) mHeaderView.findViewById(R.id.user_name);
        TextView user_email = (TextView) mHeaderView.findViewById(R.id.user_email);

        // One placeholder drawable is used while loading, on failure and for an empty URI, so an
        // empty IMG still shows an image. RGB_565 drops alpha and uses two bytes per pixel.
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

        LogOut_tv = (TextView) mHeaderView.findViewById(R.id.LogOut_tv);
        LogOut_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callLogOut();
            }
        });

        // The picture, the name and the email each open EditProfile.
        profile_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomerProductActivity.this, EditProfile.class);
                startActivity(intent);
            }
        });

        user_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomerProductActivity.this, EditProfile.class);
                startActivity(intent);
            }
        });

        user_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomerProductActivity.this, EditProfile.class);
                startActivity(intent);
            }
        });
        nav_view.addHeaderView(mHeaderView);
    }

    /**
     * Works like the product request: it cancels any earlier logout call, shows the shared dialog
     * and posts {"USER_ID": value} as JSON.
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
            logOut_client.post(CustomerProductActivity.this, ServerConstant.LOGOUT_REQUEST_URL, entity, "application/json", new Class_LOGOUT_REQUEST_URL());
        } catch (Exception e) {
            Log.e("Exception", "Json No Convert", e);
        }

    }

    /**
     * Handles the logout reply. An ID of "0" means the server refused, so only its MSG is shown
     * and the session stays. Any other ID clears the stored session and returns to login.
     */
    public class Class_LOGOUT_REQUEST_URL extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            String res_str = new String(bytes);
            Log.e("Class_LOGOUT_REQUEST_URL Res.", res_str + " ");
            Gson_LOGOUT_REQUEST_URL gson_logout_request_url = new Gson().fromJson(res_str, Gson_LOGOUT_REQUEST_URL.class);
            pleaseWait.dismiss();
            if (gson_logout_request_url.ID.equals("0")) {
                Toast.makeText(CustomerProductActivity.this, gson_logout_request_url.MSG, Toast.LENGTH_LONG).show();
            } else {

                // Overwrites the session keys with empty strings; the cached navigation and
                // extra-page JSON are kept.
                ed_skl = skl.edit();
                ed_skl.putString("LOGIN_REQUEST_URL", "");
                ed_skl.putString("USER_ID", "");
                ed_skl.putString("PASSWORD", "");
                ed_skl.putString("NAME", "");
                ed_skl.putString("EMAIL_ID", "");
                ed_skl.putString("IMG", "");
                ed_skl.apply();

                Toast.makeText(CustomerProductActivity.this, gson_logout_request_url.MSG, Toast.LENGTH_LONG).show();
                Intent intent = new Intent(CustomerProductActivity.this, LoginActivity.class);
                startActivity(intent);
                // Finishing here stops Back from returning to this logged-out screen.
                finish();
            }
        }

        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            pleaseWait.dismiss();
            // On a network or HTTP failure, the dialog is dismissed and a generic failure message
            // is shown.
            Toast.makeText(CustomerProductActivity.this, AppConstant.REQUEST_FAILED, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both menu resources are inflated into the same menu. searchFilters gets productListView,
        // which onCreate has already set by the time the menu is built.
        getMenuInflater().inflate(R.menu.main, menu);
        getMenuInflater().inflate(R.menu.search, menu);
        FunctionUtils.searchFilters(menu, productListView);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_list:
                // Starts a fresh instance of this same activity, which loads the product list
                // again.
                Intent intent_product_list = new Intent(CustomerProductActivity.this, CustomerProductActivity.class);
                startActivity(intent_product_list);
                return true;
            case R.id.action_upload:
                Intent intent_add_product = new Intent(CustomerProductActivity.this, AddProductActivity.class);
                // An empty CAT_ID is passed when the upload screen is opened from here.
                intent_add_product.putExtra("CAT_ID", "");
                startActivity(intent_add_product);
                return true;
            case R.id.action_customer:
                Intent intent_customer = new Intent(CustomerProductActivity.this, CustomerContactActivity.class);
                startActivity(intent_customer);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    protected void onResume() {

        // Reloads the profile image on every resume so a picture changed in EditProfile shows up.
        // It relies on profile_pic, which setNavigationHeader sets during onCreate before the
        // first onResume.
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
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back opens HomeActivity with CLEAR_TOP, which removes the activities above an existing
        // HomeActivity in the task. super is not called, so Back has no other effect here.
        Intent intent = new Intent(CustomerProductActivity.this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
