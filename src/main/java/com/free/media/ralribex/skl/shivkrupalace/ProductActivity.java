/*
 * Shows one product, named by the "ID" intent extra, inside a screen with a navigation drawer.
 * onCreate posts the ID to the server, and the reply handler fills the detail views, the comment
 * list and an image pager with one dot per image. The drawer is built from category and extra-page
 * JSON cached in shared preferences, and its header shows the stored user profile with a logout
 * action. commentList is shared: the product load replaces it, a sent comment is appended to it,
 * and the show-more toggle redraws ly_show_comment from it. CallNavigationSet must run before the
 * drawer and header setup because it assigns skl, which both read.
 */
package com.free.media.ralribex.skl.shivkrupalace;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ralribex.skl.shivkrupalace.skl.adapter.ExpandableListAdapter;
import com.ralribex.skl.shivkrupalace.skl.adapter.ExtraPageListAdapter;
import com.ralribex.skl.shivkrupalace.skl.fragment.ScreenSlidePageFragment;
import com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert.Gson_EXTRA_PAGE_LIST_URL;
import com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert.Gson_GET_SINGLE_PRODUCT_INFO_URL;
import com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert.Gson_LOGOUT_REQUEST_URL;
import com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert.Gson_NAVIGATION_LIST_URL;
import com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert.Json_COMMENT_DATA;
import com.ralribex.skl.shivkrupalace.skl.utils.AppConstant;
import com.ralribex.skl.shivkrupalace.skl.utils.FunctionUtils;
import com.ralribex.skl.shivkrupalace.skl.utils.ServerConstant;
import com.ralribex.skl.shivkrupalace.skl.utils.ZoomOutPageTransformer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProductActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    Toolbar toolbar;
    DrawerLayout drawer;
    //navigation menu List
    ExpandableListView expandableList;
    ExpandableListAdapter mMenuAdapter;
    ListView extra_page;
    //slider view pager
    private ViewPager mPager;
    private ScreenSlidePagerAdapter mPagerAdapter;
    LinearLayout llScrollView;
    /**
     * Comments of the current product. The product reply replaces the whole list and each accepted
     * new comment is added to its end. Both comment layouts are rebuilt from this list, so a
     * comment that is missing here vanishes on the next toggle.
     */
    List<Gson_GET_SINGLE_PRODUCT_INFO_URL.Comment> commentList = new ArrayList<>();
    /**
     * Read from the "ID" extra and sent with both the product request and each new comment; it is
     * null when the extra is absent.
     */
    String ProductId;
    /**
     * Opened on the AppConstant.PREF_NM file by CallNavigationSet. It is null before that call, so
     * every reader of login or cached menu data runs after it.
     */
    SharedPreferences skl;
    View view_Group;
    /**
     * Not cancelable, so the user waits on it. The product load, logout and comment requests all
     * share this one dialog.
     */
    ProgressDialog pleaseWait;
    ArrayList<Gson_NAVIGATION_LIST_URL.MAIN_CATEGORY> navigation_list = new ArrayList<>();
    //navigation header
    NavigationView nav_view;
    ImageView profile_pic;
    TextView user_name, user_email;
    TextView LogOut_tv;
    SharedPreferences.Editor ed_skl;
    EditText edt_comment;
    Button btn_comment;
    ImageButton btn_send;
    ToggleButton txt_more;
    LinearLayout ly_show_comment;
    /**
     * Used for both the product request and comment sending. Starting either one cancels whatever
     * request this client still has pending.
     */
    AsyncHttpClient GET_SINGLE_PRODUCT_INFO_URL_client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps below run in a fixed order: initView wires the comment views first, and the
        // product request only shows the dialog and returns. CallNavigationSet sets toolbar and
        // skl, which the drawer list and header need. The product reply is handled later on the
        // main thread, after this method has assigned toolbar.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        Intent i = getIntent();
        ProductId = i.getStringExtra("ID");
        pleaseWait = new ProgressDialog(this);
        pleaseWait.setMessage("Please Wait...");
        pleaseWait.setCancelable(false);
        initView();
        GET_SINGLE_PRODUCT_INFO_URL(ProductId);
        CallNavigationSet("Single Product");
        // Call Navigation Menu
        getSetNavigationExpanList(this);
        //set Navigation Header
        setNavigationHeader(this);
    }

    private void initView() {
        // The input and send button start visible and btn_comment starts hidden, so typing is
        // possible at once. onFinish restores this same layout after each send.
        edt_comment = (EditText) findViewById(R.id.edt_comment);
        btn_comment = (Button) findViewById(R.id.btn_comment);
        btn_send = (ImageButton) findViewById(R.id.btn_send);
        txt_more = (ToggleButton) findViewById(R.id.txt_more);
        ly_show_comment = (LinearLayout) findViewById(R.id.ly_show_comment);
        edt_comment.setVisibility(View.VISIBLE);
        btn_send.setVisibility(View.VISIBLE);
        btn_comment.setVisibility(View.GONE);
        btn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_send.setVisibility(View.VISIBLE);
                edt_comment.setVisibility(View.VISIBLE);
                btn_comment.setVisibility(View.GONE);
            }
        });
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is closed before validation, so it is dismissed even when the
                // comment is rejected. Text is trimmed first, so input made only of spaces counts
                // as empty and gets the inline error instead of a request.
                hideSoftKeyboard();
                if (edt_comment.getText().toString().trim().length() != 0) {
                    SEND_COMMENT_URL(ProductId, edt_comment.getText().toString().trim());
                } else {
                    edt_comment.setError("Please Enter Comment");
                }
            }
        });
        txt_more.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The toggle does nothing while there are three comments or fewer, because then
                // the full list is already on screen.
                if (commentList.size() > 3) {
                    if (b) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Log.e(">>>>", ">>>hhh" + b + txt_more.getTransitionName());
                        }
                        // Checked collapses the list to its first three comments with dividers
                        // only between them. With 5 comments this gives 3 TextViews and 2
                        // dividers, 5 children in all, and the last two comments are hidden.
                        ly_show_comment.removeAllViews();
                        for (int i = 0; i < 3; i++) {
                            TextView textView = new TextView(ProductActivity.this);
                            textView.setMaxLines(1);
                            textView.setEllipsize(TextUtils.TruncateAt.END);
                            textView.setText(commentList.get(i).comment);
                            ly_show_comment.addView(textView);
                            if (i != 2) {
                                View view = new View(ProductActivity.this);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
                                params.setMargins(0, 8, 0, 5);
                                view.setLayoutParams(params);
                                view.setBackgroundColor(Color.parseColor("#dddddd"));
                                ly_show_comment.addView(view);
                            }

                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Log.e(">>>>", ">>>mmm" + b + txt_more.getTransitionName());
                        }
                        // Unchecked expands back to every comment.
                        setCommentList();
                    }

                }


            }
        });

    }

    public void setCommentList() {
        // Clears the container and redraws each comment as a single ellipsized line, with a
        // 2-pixel grey divider after every entry except the last. For 3 comments that is 3
        // TextViews and 2 dividers; an empty list leaves the container empty.
        ly_show_comment.removeAllViews();
        for (int i = 0; i < commentList.size(); i++) {
            TextView textView = new TextView(ProductActivity.this);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setText(commentList.get(i).comment);
            ly_show_comment.addView(textView);
            if (commentList.size() - 1 != i) {
                View view = new View(ProductActivity.this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
                params.setMargins(0, 8, 0, 5);
                view.setLayoutParams(params);
                view.setBackgroundColor(Color.parseColor("#dddddd"));
                ly_show_comment.addView(view);
            }

        }
    }

    private void sliderMange(final ArrayList<Gson_GET_SINGLE_PRODUCT_INFO_URL.IMG_LIST> img_lists) {
        // Adds one 10x10 dot per image, tagged with its index, so that dot i matches pager page i.
        // eventdot finds the dots again through these tags.
        llScrollView = (LinearLayout) findViewById(R.id.inScrollView);
        for (int i = 0; i < img_lists.size(); i++) {
            ImageView imageView = new ImageView(ProductActivity.this);
            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(10, 10);
            parms.setMargins(2, 2, 2, 2);
            imageView.setLayoutParams(parms);
            imageView.setImageResource(R.drawable.light_grey);

            imageView.setTag(i);
            llScrollView.addView(imageView);

        }
        mPager = (ViewPager) findViewById(R.id.pager);
        // Each page is built on demand from the list shared with the dots, so page positions and
        // dot tags stay in step.
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager(), img_lists);
        mPager.setAdapter(mPagerAdapter);
        mPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // Marks the first dot at once, because onPageSelected is not called for the initial page.
        // With an empty list no dots exist and this loop does nothing.
        eventdot(0, img_lists.size());
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                eventdot(position, img_lists.size());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Walks dots 0 to maxSize-1 by tag, painting the one at position black and the rest grey. With
     * 4 images and page 2 selected, dot 2 turns black and dots 0, 1 and 3 turn grey. The Integer
     * tag set in sliderMange is what findViewWithTag matches here.
     */
    private void eventdot(int position, int maxSize) {
        ImageView v;
        for (int i = 0; i < maxSize; i++) {
            v = (ImageView) llScrollView.findViewWithTag(i);
            if (i == position) {
                v.setImageResource(R.drawable.black_square);
            } else
                v.setImageResource(R.drawable.light_grey);
        }
    }

    /**
     * The state adapter creates a fragment for each page position when it is needed, built from
     * that image's IMG_NAME, and has as many pages as the list has images.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        ArrayList<Gson_GET_SINGLE_PRODUCT_INFO_URL.IMG_LIST> img_lists;

        public ScreenSlidePagerAdapter(FragmentManager fm, ArrayList<Gson_GET_SINGLE_PRODUCT_INFO_URL.IMG_LIST> img_lists) {
            super(fm);
            this.img_lists = img_lists;
        }

        @Override
        public Fragment getItem(int position) {
            return new ScreenSlidePageFragment(img_lists.get(position).IMG_NAME);
        }

        @Override
        public int getCount() {
            return img_lists.size();
        }
    }

    private void GET_SINGLE_PRODUCT_INFO_URL(String ProductId) {
        // A request still pending on this client is cancelled before a new client replaces it, so
        // an older reply cannot overwrite the screen.
        if (GET_SINGLE_PRODUCT_INFO_URL_client != null) {
            GET_SINGLE_PRODUCT_INFO_URL_client.cancelRequests(ProductActivity.this, true);
        }
        pleaseWait.show();
        GET_SINGLE_PRODUCT_INFO_URL_client = new AsyncHttpClient();
        JSONObject jsObject = new JSONObject();
        try {
            jsObject.put("ID", ProductId);
            Log.e("Insert String", jsObject.toString());
            // The body is a JSON object with a single "ID" key, sent as application/json. If
            // building it throws, the failure is only logged and the dialog shown above stays up.
            StringEntity entity = new StringEntity(jsObject.toString());

            GET_SINGLE_PRODUCT_INFO_URL_client.post(ProductActivity.this, ServerConstant.GET_SINGLE_PRODUCT_INFO_URL, entity, "application/json", new Class_GET_SINGLE_PRODUCT_INFO_URL());

        } catch (Exception e) {
            Log.e("Exception", "Json No Convert", e);
        }
    }

    public class Class_GET_SINGLE_PRODUCT_INFO_URL extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // Parses the whole reply into the product model and fills every detail view from it.
            // Most fields pass through Html.fromHtml, so markup in server text is rendered rather
            // than shown raw.
            String str_response = new String(responseBody);
            Log.e("SINGLE_PRODUCT RES:", str_response);
            final Gson_GET_SINGLE_PRODUCT_INFO_URL response = new Gson().fromJson(str_response, Gson_GET_SINGLE_PRODUCT_INFO_URL.class);
            pleaseWait.dismiss();
            TextView txt_name = (TextView) findViewById(R.id.name);
            TextView txt_prize = (TextView) findViewById(R.id.prize);
            TextView txt_brandname = (TextView) findViewById(R.id.brandname);
            TextView txt_category = (TextView) findViewById(R.id.category);
            TextView txt_custname = (TextView) findViewById(R.id.custname);
            TextView txt_custshoo = (TextView) findViewById(R.id.custshopp);
            TextView txt_custemail = (TextView) findViewById(R.id.custemail);
            final TextView txt_custcontactno = (TextView) findViewById(R.id.custcontactno);
            TextView txt_custaddress = (TextView) findViewById(R.id.custaddress);
            TextView txt_code = (TextView) findViewById(R.id.product_code);
            TextView txt_length = (TextView) findViewById(R.id.product_length);
            toolbar.setTitle(Html.fromHtml(response.P_NAME));
            txt_name.setText(Html.fromHtml(response.P_NAME));
            // The price gets a leading rupee sign and a space, so a P_PRICE of 500 displays as the
            // rupee sign followed by " 500".
            txt_prize.setText(Html.fromHtml("\u20B9 " + response.P_PRICE));
            txt_brandname.setText(Html.fromHtml(response.P_INFO));
            txt_category.setText(Html.fromHtml(response.CAT_NAME));
            txt_custname.setText(Html.fromHtml(response.cus_infos.NAME));
            txt_custshoo.setText(Html.fromHtml(response.cus_infos.SHOPP));
            txt_custemail.setText(Html.fromHtml(response.cus_infos.EMAIL_ID));
            txt_code.setText(Html.fromHtml(response.P_CODE));
            txt_length.setText(Html.fromHtml(response.P_LENGTH));
            txt_custcontactno.setText(Html.fromHtml(response.cus_infos.CONTACT_NO));
            commentList = response.comment;
            // The first view matches the toggle's collapsed state: with more than three comments
            // only three are drawn, otherwise setCommentList draws all of them.
            if (commentList.size() > 3) {

                for (int i = 0; i < 3; i++) {
                    TextView textView = new TextView(ProductActivity.this);
                    textView.setMaxLines(1);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setText(commentList.get(i).comment);
                    ly_show_comment.addView(textView);
                    if (i != 2) {
                        View view = new View(ProductActivity.this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
                        params.setMargins(0, 8, 0, 5);
                        view.setLayoutParams(params);
                        view.setBackgroundColor(Color.parseColor("#dddddd"));
                        ly_show_comment.addView(view);
                    }

                }
            } else {
                setCommentList();
            }
            txt_custcontactno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + "+91" + response.cus_infos.CONTACT_NO));
                    startActivity(intent);
                }
            });
            // The address is the one field set as plain text, without HTML parsing.
            txt_custaddress.setText(response.cus_infos.ADDRESS);
            // Builds the dots and pager only once the image list has arrived.
            sliderMange(response.img_lists);

        }


        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // On failure only the dialog closes, and the views keep their layout defaults.
            pleaseWait.dismiss();
        }
    }

//Set Navigation Menu
    private void CallNavigationSet(String headerName) {
        skl = getSharedPreferences(AppConstant.PREF_NM, Context.MODE_PRIVATE);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Shows the given placeholder title until the product reply replaces it with the product
        // name.
        toolbar.setTitle(headerName);
        setSupportActionBar(toolbar);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        expandableList = (ExpandableListView) findViewById(R.id.navigationmenu);
        extra_page = (ListView) findViewById(R.id.extra_page);
        // The toggle links the toolbar's menu icon to the drawer, and syncState makes the icon
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Widths are only known after layout, which is why the bounds are set here and not in
        // onCreate. Before API 18 only the absolute setIndicatorBounds exists. The indicator spans
        // from 80 pixels left of the list's right edge to its width, so a list at right 600 and
        // width 600 gets bounds 520 to 600.
        super.onWindowFocusChanged(hasFocus);
        // Set the group indicator bounds once the list has been laid out
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            expandableList.setIndicatorBounds(expandableList.getRight() - 80, expandableList.getWidth());
        } else {
            expandableList.setIndicatorBoundsRelative(expandableList.getRight() - 80, expandableList.getWidth());
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The item itself is not inspected, so any selection just closes the drawer. Returning
        // true marks the item as handled.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void getSetNavigationExpanList(final Activity activity) {
        //Navigation Menu List
        String str_navigation_list = skl.getString("NAVIGATION_LIST_URL", "");
        if (!str_navigation_list.equals("")) {
            navigation_list = new Gson().fromJson(str_navigation_list, Gson_NAVIGATION_LIST_URL.class).main_categories;
        }
        mMenuAdapter = new ExpandableListAdapter(this, navigation_list);
        // The height is fixed at the 45-dp row size, converted by dipToPixels, times the number of
        // groups, so 6 groups take six row heights. The height does not grow when a group is
        // expanded.
        expandableList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (FunctionUtils.dipToPixels(activity, 45) * navigation_list.size())));
        expandableList.setAdapter(mMenuAdapter);
        expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Keeps at most one group open. Opening group 4 while group 2 is open collapses group
            // 2. On the first expansion previousGroup is still -1.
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

            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Highlights the tapped row, then opens CategoryActivity with the sub-category ID
                // and NAME and the parent MAIN_NAME. Returning false leaves the click unconsumed.
                v.setSelected(true);
                view_Group = v;
                view_Group.setBackgroundColor(Color.parseColor("#DDDDDD"));
                drawer.closeDrawers();
                String catId = navigation_list.get(groupPosition).sub_cat.get(childPosition).ID;
                String catName = navigation_list.get(groupPosition).sub_cat.get(childPosition).NAME;
                String MainCat = navigation_list.get(groupPosition).MAIN_NAME;
                Intent i = new Intent(activity, CategoryActivity.class);
                i.putExtra("ID", catId);
                i.putExtra("NAME", catName);
                i.putExtra("MAIN_NAME", MainCat);
                startActivity(i);
                return false;
            }
        });

        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false leaves the list's own expand and collapse handling in place.
                return false;
            }
        });
        // The extra-page list is set up only when cached data exists; otherwise it keeps its
        // layout defaults and has no adapter.
        String extra_page_list = skl.getString("EXTRA_PAGE_LIST_URL", "");
        if (!extra_page_list.equals("")) {
            final Gson_EXTRA_PAGE_LIST_URL gson_extra_page_list_url = new Gson().fromJson(extra_page_list, Gson_EXTRA_PAGE_LIST_URL.class);
            // Sized the same way as the category list, at 45 dp per entry.
            extra_page.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (FunctionUtils.dipToPixels(activity, 45) * gson_extra_page_list_url.extra_page_lists.size())));
            ExtraPageListAdapter extraPageListAdapter = new ExtraPageListAdapter(activity, R.layout.extra_page_row, gson_extra_page_list_url.extra_page_lists);
            extra_page.setAdapter(extraPageListAdapter);
            extra_page.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Sends the tapped entry's DATA, NAME and ID to ExtraPageActivity as DATA,
                    // TITLE and ID.
                    String data = gson_extra_page_list_url.extra_page_lists.get(position).DATA;
                    String title = gson_extra_page_list_url.extra_page_lists.get(position).NAME;
                    String id_extrapage = gson_extra_page_list_url.extra_page_lists.get(position).ID;
                    Intent intent = new Intent(activity, ExtraPageActivity.class);
                    intent.putExtra("DATA", data);
                    intent.putExtra("TITLE", title);
                    intent.putExtra("ID", id_extrapage);
                    startActivity(intent);
                }
            });
        }

    }

    private void setNavigationHeader(final Activity activity) {

        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // The header is inflated without a parent and later attached with addHeaderView, so its
        // views are looked up in myLayout and not through findViewById.
        View myLayout = inflater.inflate(R.layout.nav_header_home, null);

        nav_view = (NavigationView) findViewById(R.id.nav_view);
        profile_pic = (ImageView) myLayout.findViewById(R.id.profile_pic);
        user_name = (TextView) myLayout.findViewById(R.id.user_name);
        user_email = (TextView) myLayout.findViewById(R.id.user_email);
        // Images are cached in memory and on disk. One launcher drawable stands in while loading,
        // for an empty URL and on error, and RGB_565 keeps each pixel at two bytes.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.ic_lancher_200)
                .showImageOnFail(R.drawable.ic_lancher_200)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.ic_lancher_200).build();
        ImageLoader.getInstance().displayImage(skl.getString("IMG", ""), profile_pic, options);
        // Name and email come from preferences and are empty strings when the user is not logged
        // in.
        user_name.setText(skl.getString("NAME", ""));
        user_email.setText(skl.getString("EMAIL_ID", ""));
    LogOut_tv = (TextView)myLayout.findViewById(R.id.LogOut_tv);
        LogOut_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callLogOut();
            }
        });
        // The picture, name and email each open EditProfile.
        profile_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductActivity.this, EditProfile.class);
                startActivity(intent);
            }
        });
        user_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductActivity.this, EditProfile.class);
                startActivity(intent);
            }
        });
        user_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductActivity.this, EditProfile.class);
                startActivity(intent);
            }
        });

        nav_view.addHeaderView(myLayout);


    }

    /**
     * Held so that a second logout tap cancels the first request before sending again.
     */
    AsyncHttpClient logOut_client;

    public void callLogOut() {
        if (logOut_client != null) {
            logOut_client.cancelRequests(ProductActivity.this, true);
        }
        pleaseWait.show();
        logOut_client = new AsyncHttpClient();
        JSONObject jsObject = new JSONObject();
        try {
            // The stored USER_ID is the only field sent, and it is an empty string when none is
            // stored.
            jsObject.put("USER_ID", skl.getString("USER_ID", ""));
            Log.e("Insert String", jsObject.toString());
            StringEntity entity = new StringEntity(jsObject.toString());

            logOut_client.post(ProductActivity.this, ServerConstant.LOGOUT_REQUEST_URL, entity, "application/json", new Class_LOGOUT_REQUEST_URL());

        } catch (Exception e) {
            Log.e("Exception", "Json No Convert", e);
        }

    }

    public class Class_LOGOUT_REQUEST_URL extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            String str_response = new String(responseBody);
            Log.e("Class_LOGOUT_URL Res.", str_response + " ");
            Gson_LOGOUT_REQUEST_URL response = new Gson().fromJson(str_response, Gson_LOGOUT_REQUEST_URL.class);
            pleaseWait.dismiss();
            // An ID of "0" means the server refused the logout: the message is shown and nothing
            // stored is changed.
            if (response.ID.equals("0")) {
                Toast.makeText(ProductActivity.this, response.MSG, Toast.LENGTH_LONG).show();
            } else {
                // Any other ID clears the stored login and profile keys and opens LoginActivity.
                // finish removes this screen from the back stack.
                ed_skl = skl.edit();
                ed_skl.putString("LOGIN_REQUEST_URL", "");
                ed_skl.putString("USER_ID", "");
                ed_skl.putString("PASSWORD", "");
                ed_skl.putString("NAME", "");
                ed_skl.putString("EMAIL_ID", "");
                ed_skl.putString("IMG", "");
                ed_skl.apply();

                Toast.makeText(ProductActivity.this, response.MSG, Toast.LENGTH_LONG).show();
                Intent intent = new Intent(ProductActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();

            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            pleaseWait.dismiss();
            Toast.makeText(ProductActivity.this, AppConstant.REQUEST_FAILED, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        // Runs after onCreate has built the header, so profile_pic is set. Reloading the picture
        // on every resume shows a change made in EditProfile as soon as the user returns.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.ic_lancher_200)
                .showImageOnFail(R.drawable.ic_lancher_200)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.ic_lancher_200).build();
        ImageLoader.getInstance().displayImage(skl.getString("IMG", ""), profile_pic, options);
        super.onResume();
    }

    private void SEND_COMMENT_URL(String PRODUCT_ID, String COMMENT) {
        if (GET_SINGLE_PRODUCT_INFO_URL_client != null) {
            GET_SINGLE_PRODUCT_INFO_URL_client.cancelRequests(ProductActivity.this, true);
        }
        pleaseWait.show();
        GET_SINGLE_PRODUCT_INFO_URL_client = new AsyncHttpClient();
        JSONObject jsObject = new JSONObject();
        try {
            // The body carries PRODUCT_ID, the stored USER_ID and the trimmed comment. UTF-8 is
            // given explicitly so that non-ASCII text reaches the server intact.
            jsObject.put("PRODUCT_ID", PRODUCT_ID);
            jsObject.put("USER_ID", skl.getString("USER_ID", ""));
            jsObject.put("COMMENT", COMMENT);
            Log.e("Insert String", jsObject.toString());
            StringEntity entity = new StringEntity(jsObject.toString(), "UTF-8");

            GET_SINGLE_PRODUCT_INFO_URL_client.post(ProductActivity.this, ServerConstant.Add_Comment, entity, "application/json", new Class_GET_COMMENT_URL());

        } catch (Exception e) {
            Log.e("Exception", "Json No Convert", e);
        }
    }

    private class Class_GET_COMMENT_URL extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            String str_response = new String(responseBody);
            Log.e("Class_comment_Res.", str_response + " ");
            Json_COMMENT_DATA json_comment_data = new Gson().fromJson(str_response, Json_COMMENT_DATA.class);
            // Only a status of exactly "true" counts as accepted. The comment is then appended
            // without a redraw, with a divider before it only when earlier comments exist. The
            // divider's top margin is 5 pixels, against 8 pixels in the other layouts.
            if (json_comment_data.status.equals("true")) {
                if (commentList.size() != 0) {
                    View view = new View(ProductActivity.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
                    params.setMargins(0, 5, 0, 5);
                    view.setLayoutParams(params);
                    view.setBackgroundColor(Color.parseColor("#dddddd"));
                    ly_show_comment.addView(view);
                }
                TextView textView = new TextView(ProductActivity.this);
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setText(json_comment_data.data.comment);
                ly_show_comment.addView(textView);
                // The toggle and setCommentList rebuild from commentList, so the new comment joins it.
                Gson_GET_SINGLE_PRODUCT_INFO_URL.Comment comment = new Gson_GET_SINGLE_PRODUCT_INFO_URL().new Comment();
                comment.comment = json_comment_data.data.comment;
                commentList.add(comment);
                Toast.makeText(ProductActivity.this, json_comment_data.mSG, Toast.LENGTH_SHORT).show();
            } else {
                // A rejected comment only shows the server's message.
                Toast.makeText(ProductActivity.this, json_comment_data.mSG, Toast.LENGTH_SHORT).show();
            }
            // The input is cleared after any parsed reply, accepted or not.
            edt_comment.setText(null);
        }


        /**
         * Failure is told in a toast and keeps the typed comment; onFinish does the rest.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Toast.makeText(ProductActivity.this, AppConstant.REQUEST_FAILED, Toast.LENGTH_LONG).show();
        }

        /**
         * onFinish runs after both success and failure, so the dialog is always dismissed and the
         * input is shown again; a reply from the server has cleared it.
         */
        @Override
        public void onFinish() {
            super.onFinish();
            pleaseWait.dismiss();
            btn_send.setVisibility(View.VISIBLE);
            edt_comment.setVisibility(View.VISIBLE);
            btn_comment.setVisibility(View.GONE);
        }
    }
    public void hideSoftKeyboard() {
        // Delegates to FunctionUtils, passing this activity.
        FunctionUtils.hideSoftKeyboard(this);
    }
}
