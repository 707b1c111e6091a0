/*
 * Builds the home screen from JSON that was saved earlier in SharedPreferences under
 * HOME_DATA_URL, NAVIGATION_LIST_URL and EXTRA_PAGE_LIST_URL, so the screen needs no network
 * request to show its content. onCreate sets up the drawer and then fills the banner slider, the
 * category list, the extra-page list, the profile header and the new-product grid. The banner
 * slider reschedules itself through a Handler, and its runnables share the field i as the current
 * banner index. Logout is the one request sent from here: it posts the stored USER_ID, and on
 * success it blanks the stored session and opens LoginActivity.
 */
package com.free.media.ralribex.skl.shivkrupalace;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ralribex.skl.shivkrupalace.skl.adapter.ExpandableListAdapter;
import com.ralribex.skl.shivkrupalace.skl.adapter.ExtraPageListAdapter;
import com.ralribex.skl.shivkrupalace.skl.adapter.ProductGridAdapter;
import com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert.Gson_EXTRA_PAGE_LIST_URL;
import com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert.Gson_HOME_DATA_URL;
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

public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Kept as a field so the child-click listener can close the drawer after a category is picked.
     */
    DrawerLayout drawer;
    /**
     * Holds the category row tapped most recently, which is the one given the grey highlight.
     */
    View view_Group;
    SimpleDraweeView imgMainSlider;
    /**
     * Index of the next banner to show. Each slider runnable reads it, wraps it and advances it,
     * and fillSliders leaves it as it stands between calls.
     */
    public int i = 0;
    GridView new_product;
    ProductGridAdapter productGridAdapter;
    ExpandableListView expandableList;
    ExpandableListAdapter mMenuAdapter;
    /**
     * Starts empty so the menu adapter gets an empty list and the height works out to zero when no
     * navigation JSON is cached.
     */
    ArrayList<Gson_NAVIGATION_LIST_URL.MAIN_CATEGORY> navigation_list = new ArrayList<>();
    ListView extra_page;
    SharedPreferences skl;
    /**
     * Only assigned inside the logout handler, when the session keys are blanked.
     */
    SharedPreferences.Editor ed_skl;
    ProgressDialog pleaseWait;
    NavigationView nav_view;
    ProgressBar sliderProg;
    TextView LogOut_tv;
    /**
     * Kept so that a second logout tap can cancel the request still running from the first one.
     */
    AsyncHttpClient logOut_client;
    TextView user_name;
    TextView user_email;
    ImageView profile_pic;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Places the group arrow in a strip 80 px wide at the right edge. For example, a list
            // whose right edge is at 600 px and whose width is 600 px gets bounds from 520 to 600.
            // Below API 18 only the absolute-bounds method exists.
            expandableList.setIndicatorBounds(expandableList.getRight() - 80, expandableList.getWidth());
        } else {
            // On API 18 and above, the relative form is used so the bounds follow the layout
            // direction.
            expandableList.setIndicatorBoundsRelative(expandableList.getRight() - 80, expandableList.getWidth());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_home);
        // Every cached JSON string and profile value read below comes from this one preferences
        // file.
        skl = getSharedPreferences(AppConstant.PREF_NM, MODE_PRIVATE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        expandableList = (ExpandableListView) findViewById(R.id.navigationmenu);
        extra_page = (ListView) findViewById(R.id.extra_page);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        sliderProg = (ProgressBar) findViewById(R.id.SliderProgress);
        imgMainSlider = (SimpleDraweeView) findViewById(R.id.imgMainSlider);
        new_product = (GridView) findViewById(R.id.new_product);
        // Built here so callLogOut can show it at once. Because it cannot be cancelled, the user
        // has to wait until the logout handler dismisses it.
        pleaseWait = new ProgressDialog(this);
        pleaseWait.setMessage("Please Wait...");
        pleaseWait.setCancelable(false);

        fillSliders();//call method to set sliders
        getSetNavigationExpanList();//call method to set navigation submenu lists
        // Must run before onResume, because onResume loads the profile picture into the
        // profile_pic view that this method looks up.
        setNavigationHeader();
        newProductSet();//call method to set new product in grid
    }

    /**
     * Inflates the drawer header on its own and fills it from the stored profile values (IMG,
     * NAME, EMAIL_ID), then attaches it with addHeaderView at the end. When IMG is empty, the
     * image loader shows the launcher placeholder.
     */
    private void setNavigationHeader() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.nav_header_home, null);
        nav_view = (NavigationView) findViewById(R.id.nav_view);
        profile_pic = (ImageView) view.findViewById(R.id.profile_pic);
        user_name = (TextView) view.findViewById(R.id.user_name);
        user_email = (TextView) view.findViewById(R.id.user_email);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.ic_lancher_200)
                .showImageOnFail(R.drawable.ic_lancher_200).bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.ic_lancher_200).build();
        ImageLoader.getInstance().displayImage(skl.getString("IMG", ""), profile_pic, options);
        user_name.setText(skl.getString("NAME", ""));
        user_email.setText(skl.getString("EMAIL_ID", ""));
        LogOut_tv = (TextView) view.findViewById(R.id.LogOut_tv);
        LogOut_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callLogOut();
            }
        });
        // The picture, the name and the email each open EditProfile in the same way.
        profile_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, EditProfile.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(intent);
            }
        });
        user_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, EditProfile.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(intent);
            }
        });
        user_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, EditProfile.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(intent);
            }
        });

        nav_view.addHeaderView(view);
    }

    /**
     * Shows the wait dialog and posts {"USER_ID": stored id} as JSON. If no id is stored, an empty
     * string is sent. Any request still running from an earlier tap is cancelled first, so only
     * one logout response gets handled.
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
            StringEntity en = new StringEntity(object.toString());
            // The reply goes to Class_LOGOUT_REQUEST_URL, which dismisses the dialog and decides
            // what happens next.
            logOut_client.post(this, ServerConstant.LOGOUT_REQUEST_URL, en, "application/json", new Class_LOGOUT_REQUEST_URL());
        } catch (Exception e) {
            Log.e("Exception", "Json No Convert", e);
        }
    }
    /**
     * Handles the logout response. ID "0" means the server refused: its message is shown and the
     * session is kept. On failure, the dialog is closed and a toast tells of it.
     */
    public class Class_LOGOUT_REQUEST_URL extends AsyncHttpResponseHandler {

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            pleaseWait.dismiss();
            Toast.makeText(HomeActivity.this, AppConstant.REQUEST_FAILED, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // Decodes the body with the platform default charset before Gson parses it.
            String respond = new String(responseBody);
            Log.e("Class_LOGOUT_REQUEST_URL Res.", respond + " ");
            Gson_LOGOUT_REQUEST_URL gsonLog = new Gson().fromJson(respond, Gson_LOGOUT_REQUEST_URL.class);
            pleaseWait.dismiss();
            // Any ID other than "0" counts as a successful logout.
            if (gsonLog.ID.equals("0")) {
                Toast.makeText(HomeActivity.this, gsonLog.MSG, Toast.LENGTH_LONG).show();
            } else {
                // The session keys are overwritten with empty strings, not removed, and the code
                // in this document treats an empty USER_ID as logged out. apply writes to disk
                // asynchronously.
                ed_skl = skl.edit();
                ed_skl.putString("LOGIN_REQUEST_URL", "");
                ed_skl.putString("USER_ID", "");
                ed_skl.putString("PASSWORD", "");
                ed_skl.putString("NAME", "");
                ed_skl.putString("EMAIL_ID", "");
                ed_skl.putString("IMG", "");
                ed_skl.apply();
                Toast.makeText(HomeActivity.this, gsonLog.MSG, Toast.LENGTH_LONG).show();
                // finish removes this screen from the back stack, so pressing back from the login
                // screen does not come back here.
                startActivity(new Intent(HomeActivity.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED));
                finish();
            }
        }
    }

    /**
     * Fills the grid from the products list in the cached home JSON. When nothing is cached, the
     * grid gets no adapter and stays empty.
     */
    private void newProductSet() {
        String home = skl.getString("HOME_DATA_URL", "");
        if(!home.equals("")){
            Gson_HOME_DATA_URL g_home = new Gson().fromJson(home, Gson_HOME_DATA_URL.class);
            productGridAdapter = new ProductGridAdapter(HomeActivity.this,
                    R.layout.product_grid_row, g_home.products);
            new_product.setAdapter(productGridAdapter);
        }
    }

    /**
     * Each call schedules one banner change 5000 ms later. The runnable then calls fillSliders
     * again, which re-parses the cache and schedules the next change, so the banner advances every
     * 5 s. The index field i wraps to 0 once it reaches the banner count. With 3 banners it shows
     * 0, 1, 2, 0 and so on. With no banners nothing is scheduled, and once the screen is
     * finishing the runnable stops the chain.
     */
    private void fillSliders() {
        String home = skl.getString("HOME_DATA_URL", "");
        if(!home.equals("")){
            Gson_HOME_DATA_URL g_home = new Gson().fromJson(home, Gson_HOME_DATA_URL.class);
            // p and the banner list are captured as finals for the runnable. The index itself
            // lives in the shared field i.
            final int p = g_home.banners.size();
            final ArrayList<Gson_HOME_DATA_URL.BANNER> finalBannerArrayList = g_home.banners;
            // A new Handler is made on each call. Created on the UI thread, it posts to the main
            // looper, so the runnable can update the view directly.
            Handler h = new Handler();
            Runnable r = new Runnable() {
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    // i has already been advanced past the last banner shown, so it is wrapped
                    // here before it is read. With p = 3, i goes from 3 back to 0.
                    if (p == i){

                        i = 0;
                    }
                    Log.e(">>>>>slider", "<<" + Uri.encode(finalBannerArrayList.get(i).NAME).replaceAll("%2F", "/"));
                    imgMainSlider.setImageURI(Uri.encode(finalBannerArrayList.get(i).NAME).replaceAll("%2F", "/").replaceAll("%3A", ":"));
                    i++;
                    // Starts the next round: the cache is read again and another runnable is
                    // scheduled 5000 ms later.
                    fillSliders(); }
            };
            if (p > 0) {
                h.postDelayed(r, 5000);
            }
        }
    }

    /**
     * A first back press with the drawer open only closes it, and a second one leaves the screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Fills the category list from the cached navigation JSON and sets up its expand and click
     * handling, then does the same for the extra-page list when one is cached.
     */
    public void getSetNavigationExpanList() {
        // get json from SharedPreferences
        String navigation_json = skl.getString("NAVIGATION_LIST_URL", "");
        if (!navigation_json.equals("")) {
            Gson_NAVIGATION_LIST_URL gson_navigation_list_url = new Gson().fromJson(navigation_json, Gson_NAVIGATION_LIST_URL.class);
            navigation_list = gson_navigation_list_url.main_categories;
        }
        //Initiate menu adapter
        mMenuAdapter = new ExpandableListAdapter(HomeActivity.this, navigation_list);
        // The height is one dipToPixels(45) row per group. For example, 4 groups give 4 ×
        // dipToPixels(45).
        expandableList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, FunctionUtils.dipToPixels(HomeActivity.this, 45) * (navigation_list.size())));
        expandableList.setAdapter(mMenuAdapter);
        //call when expandable group tab.
        expandableList.setOnGroupExpandListener(
                new ExpandableListView.OnGroupExpandListener() {
                    // Starts at -1 because no group is open yet. It tracks the open group so that
                    // only one stays expanded.
                    int previousGroup = -1;
                    @Override
                    public void onGroupExpand(int groupPosition) {
                        // Collapses the group that was open before, unless the same group was
                        // expanded again.
                        if (groupPosition != previousGroup)
                            expandableList.collapseGroup(previousGroup);
                        previousGroup = groupPosition;
                    }
                });
        //call when child list inner click item
        expandableList.setOnChildClickListener(
                new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(
                            ExpandableListView parent, View view,
                            int groupPosition, int childPosition, long id) {
                        // Marks the tapped row with a grey background and closes the drawer before
                        // opening the category screen.
                        view.setSelected(true);
                        view_Group = view;
                        view_Group.setBackgroundColor(Color.parseColor("#DDDDDD"));
                        drawer.closeDrawers();
                        // The positions index into navigation_list, the same list given to the
                        // menu adapter, so the row clicked and the data read always match.
                        String sub_ID = navigation_list.get(groupPosition).sub_cat.get(childPosition).ID;
                        String sub_NAME = navigation_list.get(groupPosition).sub_cat.get(childPosition).NAME;
                        String MAIN_NAME = navigation_list.get(groupPosition).MAIN_NAME;
                        Intent intent = new Intent(HomeActivity.this, CategoryActivity.class);
                        intent.putExtra("ID", sub_ID);
                        intent.putExtra("NAME", sub_NAME);
                        intent.putExtra("MAIN_NAME", MAIN_NAME);
                        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        startActivity(intent);
                        // Returns false, so the click is reported as not consumed.
                        return false;
                    }
                });
        //when tap with no expandablelistview
        expandableList.setOnGroupClickListener(
                new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                        // Returning false leaves the default expand and collapse behaviour in
                        // place.
                        return false;
                    }
                });

        String getList = skl.getString("EXTRA_PAGE_LIST_URL", "");
        if (!getList.equals("")) {
            // Declared final so the item-click listener can read the same parsed list that the
            // adapter shows.
            final Gson_EXTRA_PAGE_LIST_URL gson_extra_page_list_url = new Gson().fromJson(getList, Gson_EXTRA_PAGE_LIST_URL.class);
            // Sized the same way as the category list, one dipToPixels(45) row per page.
            extra_page.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, FunctionUtils.dipToPixels(HomeActivity.this, 45) * (gson_extra_page_list_url.extra_page_lists.size())));
            extra_page.setAdapter(new ExtraPageListAdapter(HomeActivity.this, R.layout.extra_page_row, gson_extra_page_list_url.extra_page_lists));
            extra_page.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The DATA, NAME and ID of the tapped page are passed to ExtraPageActivity,
                    // with NAME sent under the key TITLE.
                    String DATA = gson_extra_page_list_url.extra_page_lists.get(position).DATA;
                    String NAME = gson_extra_page_list_url.extra_page_lists.get(position).NAME;
                    String ID = gson_extra_page_list_url.extra_page_lists.get(position).ID;
                    Intent intent = new Intent(HomeActivity.this, ExtraPageActivity.class);
                    intent.putExtra("DATA", DATA);
                    intent.putExtra("TITLE", NAME);
                    intent.putExtra("ID", ID);
                    intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    startActivity(intent);
                }

            });

        }
    }
    /**
     * Reloads the header picture from the stored IMG value each time the screen resumes, so a
     * picture changed in EditProfile shows up here. The name and email text stay as they were set
     * in onCreate.
     */
    @Override
    protected void onResume() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.ic_lancher_200)
                .showImageOnFail(R.drawable.ic_lancher_200).bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.ic_lancher_200).build();
        ImageLoader.getInstance().displayImage(skl.getString("IMG", ""), profile_pic, options);
        super.onResume();
    }
}
