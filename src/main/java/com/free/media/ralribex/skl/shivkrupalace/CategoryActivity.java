/*
 * Shows the products of one category in a grid, next to a navigation drawer built from JSON cached
 * in shared preferences. onCreate reads the category id, name and parent name from the launching
 * intent, wires the toolbar and drawer, and posts the user and category ids to the server. The
 * response handler parses the reply with Gson, sizes the grid and attaches the adapter. The
 * drawer's category and extra-page lists are rebuilt from stored strings, and tapping a
 * subcategory launches this same activity again. One ProgressDialog is shown before each request
 * and dismissed in its handlers; logout clears the stored user fields and opens the login screen.
 */
package com.free.media.ralribex.skl.shivkrupalace;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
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
import android.widget.GridView;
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
import com.ralribex.skl.shivkrupalace.skl.adapter.ProductCatGridAdapter;
import com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert.Gson_EXTRA_PAGE_LIST_URL;
import com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert.Gson_GET_PRODUCT_LIST_BY_CATEGORY_URL;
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

public class CategoryActivity extends AppCompatActivity
		implements NavigationView.OnNavigationItemSelectedListener {
	FloatingActionButton fab;
	/**
	 * Sets the group indicator's left edge 80 raw pixels in from the list's right edge, with the
	 * right edge at the list's width. From JELLY_BEAN_MR2 on, the relative variant is used, so the
	 * bounds follow layout direction. expandableList is assigned in onCreate, which always runs
	 * before the window gains focus.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
//Must be done only after View.onMeasure() or View.onLayout();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			expandableList.setIndicatorBounds(expandableList.getRight() - 80, expandableList.getWidth());
		} else {
			expandableList.setIndicatorBoundsRelative(expandableList.getRight() - 80, expandableList.getWidth());
		}
	}
	ProductCatGridAdapter productCatGridAdapter;
	GridView cat_product_list;
	/**
	 * Static so that emptyTextViewVisible can reach it without an instance; each onCreate
	 * overwrites it with the newest activity's view.
	 */
	static TextView emptyList;
	TextView cat_name;

	/**
	 * Kept as a field so that a new category request can cancel the one still in flight.
	 */
	AsyncHttpClient client_category;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_category);
		Intent intent=getIntent();
		Cat_ID=intent.getStringExtra("ID");
		Name=intent.getStringExtra("NAME");
		Main_Name=intent.getStringExtra("MAIN_NAME");
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(Main_Name);
		setSupportActionBar(toolbar);
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		expandableList = (ExpandableListView) findViewById(R.id.navigationmenu);
		extra_page= (ListView) findViewById(R.id.extra_page);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
				this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.setDrawerListener(toggle);
		toggle.syncState();
		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);
		// skl and pleaseWait must be set before callCategoryList runs, because it reads USER_ID
		// and shows the dialog.
		skl=getSharedPreferences(AppConstant.PREF_NM, MODE_PRIVATE);
		cat_name=(TextView)findViewById(R.id.cat_name);
		cat_product_list=(GridView)findViewById(R.id.cat_product_list);
		pleaseWait=new ProgressDialog(this);
		pleaseWait.setMessage("Please Wait...");pleaseWait.setCancelable(false);
		emptyList=(TextView)findViewById(R.id.noSearch_cat);
		cat_name.setText(" "+Name+" ");
		callCategoryList(Cat_ID);
		fab = (FloatingActionButton) findViewById(R.id.fab);
		// The button shows only when the stored isManufacturer flag is true; a missing flag counts
		// as false.
		if (!skl.getBoolean("isManufacturer", false)) {
			fab.setVisibility(View.GONE);
		}
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(CategoryActivity.this,AddProductActivity.class);
				// The current category id goes along, whereas the toolbar's upload action sends an
				// empty CAT_ID.
				intent.putExtra("CAT_ID",Cat_ID);
                startActivity(intent);
			}
		});
		getSetNavigationExpanList();
		setNavigationHeader();
	}

	/**
	 * Reloads the grid on return from activities started here, such as AddProductActivity.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		callCategoryList(Cat_ID);
	}

	/**
	 * Items of the NavigationView menu only close the drawer; category navigation happens in the
	 * expandable list's listeners.
	 */
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// Handle navigation view item clicks here.
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);
		return true;
	}
	/**
	 * Cancels any earlier request (interrupting it if it is running) so that a stale reply cannot
	 * replace the grid, then posts {"USER_ID","CATEGORY_ID"} as JSON. USER_ID falls back to "0"
	 * when it is not stored.
	 */
	private void callCategoryList(String categoryId) {
		if(client_category!=null){client_category.cancelRequests(this,true);}pleaseWait.show();
		client_category = new AsyncHttpClient();
		JSONObject jsonParams= new JSONObject();
		try {
			jsonParams.put("USER_ID",skl.getString("USER_ID", "0"));
			jsonParams.put("CATEGORY_ID",categoryId);

			Log.e("Insert String",jsonParams.toString());

			StringEntity entity = new StringEntity(jsonParams.toString());

			client_category.post(this, ServerConstant.GET_PRODUCT_LIST_BY_CATEGORY_URL, entity, "application/json", new Class_GET_PRODUCT_LIST_BY_CATEGORY_URL());
		} catch (Exception e) {
			Log.e("Exception","Json No Convert",e);
		}
	}

	/**
	 * Runs on completion of the category request; a plain "Empty" body or an empty list leaves the
	 * grid as it was.
	 */
	public class Class_GET_PRODUCT_LIST_BY_CATEGORY_URL extends AsyncHttpResponseHandler
	{
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

			String responseString=new String(responseBody);
			Log.e("Class_GET_PRODUCT_LIST_BY_CATEGORY_URL Res.",responseString+" ");

			if(!responseString.equals("Empty")){
				Gson gson = new Gson();
				Gson_GET_PRODUCT_LIST_BY_CATEGORY_URL get_product_list_by_categories = gson.fromJson(responseString,	Gson_GET_PRODUCT_LIST_BY_CATEGORY_URL.class);
				if(get_product_list_by_categories.get_product_list_by_categories.size()>0) {
					productCatGridAdapter=new ProductCatGridAdapter(CategoryActivity.this,R.layout.product_grid_row,get_product_list_by_categories.get_product_list_by_categories);
					// two items per grid row, each row 210dp high
					cat_product_list.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, FunctionUtils.dipToPixels(CategoryActivity.this,210) * (get_product_list_by_categories.get_product_list_by_categories.size() % 2 == 0 ? get_product_list_by_categories.get_product_list_by_categories.size() / 2 : (get_product_list_by_categories.get_product_list_by_categories.size() / 2) + 1)));
					cat_product_list.setAdapter(productCatGridAdapter);
				}
			}
			// Reached on both the "Empty" and the populated path, so the dialog closes either way.
			pleaseWait.dismiss();
		}
		@Override
		public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {
			pleaseWait.dismiss();
		}}

	/**
	 * Reads the cached NAVIGATION_LIST_URL JSON. When it is absent, navigation_list stays the
	 * empty list set at its declaration, and the list gets height 0.
	 */
	public void getSetNavigationExpanList(){

		String gsonString=skl.getString("NAVIGATION_LIST_URL", "");

		if(!gsonString.equals("")) {
			Gson_NAVIGATION_LIST_URL gson_navigation_list_url = new Gson().fromJson(gsonString, Gson_NAVIGATION_LIST_URL.class);
			navigation_list=gson_navigation_list_url.main_categories;
		}

		mMenuAdapter = new ExpandableListAdapter(this,navigation_list);
		expandableList.setLayoutParams(
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,FunctionUtils.dipToPixels(CategoryActivity.this, 45)*navigation_list.size()));
		expandableList.setAdapter(mMenuAdapter);
		// keep only one group expanded at a time
		expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			// -1 marks that no group has been expanded yet.
			int previousGroup = -1;
			@Override
			public void onGroupExpand(int groupPosition) {
				if(groupPosition != previousGroup)
					expandableList.collapseGroup(previousGroup);
				previousGroup = groupPosition;
			}
		});
		expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,long id) {
				// Marks the tapped row selected and greys it, keeping a reference in view_Group.
				v.setSelected(true);
				view_Group=v;
				view_Group.setBackgroundColor(Color.parseColor("#DDDDDD"));
				drawer.closeDrawers();
				String cat_id,cat_name;
				cat_id = navigation_list.get(groupPosition).sub_cat.get(childPosition).ID;
				cat_name = navigation_list.get(groupPosition).sub_cat.get(childPosition).NAME;
				// Starts a fresh CategoryActivity on top of this one for the chosen subcategory,
				// with the parent group's MAIN_NAME as its toolbar title.
				Intent callCategoryActivity = new Intent(CategoryActivity.this,CategoryActivity.class);
				callCategoryActivity.putExtra("ID", cat_id);
				callCategoryActivity.putExtra("NAME", cat_name);
				callCategoryActivity.putExtra("MAIN_NAME", navigation_list.get(groupPosition).MAIN_NAME);
				startActivity(callCategoryActivity);
				// Returning false leaves the click unconsumed.
				return false;
			}
		});
		expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning false lets the list do its default expand or collapse when a group is
				// tapped.
				return false;
			}
		});

		// The extra-page list is set up only when its JSON is cached; otherwise it keeps its
		// layout-file size and has no adapter.
		String gson_extra_page_List=skl.getString("EXTRA_PAGE_LIST_URL", "");
		if(!gson_extra_page_List.equals(""))
		{
			// Declared final so the click listener below can read the parsed list.
			final Gson_EXTRA_PAGE_LIST_URL gson_extra_page_list_url = new Gson().fromJson(gson_extra_page_List,Gson_EXTRA_PAGE_LIST_URL.class);
			// Height is 45dp per page, the same rule as the category list.
			extra_page.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,FunctionUtils.dipToPixels(CategoryActivity.this, 45)*gson_extra_page_list_url.extra_page_lists.size()));
			ExtraPageListAdapter extraPageListAdapter=new ExtraPageListAdapter(CategoryActivity.this,R.layout.extra_page_row,gson_extra_page_list_url.extra_page_lists);
			extra_page.setAdapter(extraPageListAdapter);
			extra_page.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
					// position indexes extra_page_lists directly, matching the adapter built from
					// that same list.
					String data = gson_extra_page_list_url.extra_page_lists.get(position).DATA;
					String title = gson_extra_page_list_url.extra_page_lists.get(position).NAME;
					String id = gson_extra_page_list_url.extra_page_lists.get(position).ID;
					Intent i = new Intent(CategoryActivity.this,ExtraPageActivity.class);
					i.putExtra("DATA",data);
					i.putExtra("TITLE",title );
					i.putExtra("ID",id );
					startActivity(i);
				}
			});
		}
	}

	/**
	 * Inflates the drawer header and adds it to the NavigationView. It loads the profile picture
	 * from the stored IMG URL and fills in the stored name and email. The picture, name and email
	 * each open EditProfile, and the logout text starts callLogOut. profile_pic is kept as a field
	 * so onResume can reload it.
	 */
	private void setNavigationHeader() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View header = inflater.inflate(R.layout.nav_header_home, null);
		nav_view = (NavigationView) findViewById(R.id.nav_view);
		profile_pic = (ImageView) header.findViewById(R.id.profile_pic);
		TextView user_name = (TextView) header.findViewById(R.id.user_name);
		TextView user_email = (TextView) header.findViewById(R.id.user_email);

		// Caches in memory and on disk, uses the launcher drawable as placeholder for an empty
		// URI, a failure and during loading, and decodes as RGB_565, 2 bytes per pixel instead of
		// ARGB_8888's 4.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.ic_lancher_200)
				.showImageOnFail(R.drawable.ic_lancher_200)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.ic_lancher_200).build();

		ImageLoader.getInstance().displayImage(skl.getString("IMG", ""), profile_pic, options);

		user_name.setText(skl.getString("NAME", ""));
		user_email.setText(skl.getString("EMAIL_ID", ""));
		LogOut_tv = (TextView) header.findViewById(R.id.LogOut_tv);
		LogOut_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				callLogOut();
			}
		});
		profile_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(CategoryActivity.this, EditProfile.class);
				startActivity(i);
			}
		});
		user_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(CategoryActivity.this, EditProfile.class);
				startActivity(i);
			}
		});
		user_email.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(CategoryActivity.this, EditProfile.class);
				startActivity(i);
			}
		});
		// Added after all listeners are attached, so the header is fully wired when it appears.
		nav_view.addHeaderView(header);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		// onOptionsItemSelected has no case for this item here
		menu.removeItem(R.id.action_customer);
		// The search menu is appended after main. cat_product_list is already assigned, because
		// onCreate finishes before the options menu is built.
		getMenuInflater().inflate(R.menu.search, menu);
		FunctionUtils.searchFilters(menu, cat_product_list);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.action_list:
				startActivity(new Intent(CategoryActivity.this,CustomerProductActivity.class));
				return true;
			// Opens AddProductActivity without a category, unlike the floating button.
			case R.id.action_upload:
				Intent intent = new Intent(CategoryActivity.this,AddProductActivity.class);
				intent.putExtra("CAT_ID", "");
				startActivity(intent);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Uses the same cancel, show, post pattern as callCategoryList, but USER_ID falls back to ""
	 * here instead of "0".
	 */
	public void callLogOut() {
		// creating connection object
		if(logOut_client!=null){logOut_client.cancelRequests(this,true);}pleaseWait.show();
		logOut_client = new AsyncHttpClient();

		JSONObject jsonParams= new JSONObject();
		try {
			jsonParams.put("USER_ID",skl.getString("USER_ID", ""));

			Log.e("Insert String",jsonParams.toString());

			StringEntity entity = new StringEntity(jsonParams.toString());

			logOut_client.post(this, ServerConstant.LOGOUT_REQUEST_URL, entity, "application/json", new Class_LOGOUT_REQUEST_URL());
		} catch (Exception e) {

			Log.e("Exception","Json No Convert",e);
		}
	}
	SharedPreferences skl;
	TextView LogOut_tv;
	NavigationView nav_view;
	ImageView profile_pic;

	/**
	 * Parses the logout reply. ID "0" means the server did not log the user out: the message is
	 * shown and nothing is cleared.
	 */
	public class Class_LOGOUT_REQUEST_URL extends AsyncHttpResponseHandler
	{
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
		{
			String responseString=new String(responseBody);
			Log.e("Class_LOGOUT_REQUEST_URL Res.",responseString+" ");

			Gson gson = new Gson();
			Gson_LOGOUT_REQUEST_URL logitem = gson.fromJson(responseString,Gson_LOGOUT_REQUEST_URL.class);

			pleaseWait.dismiss();

			if(logitem.ID.equals("0"))		{
				Toast.makeText(CategoryActivity.this,logitem.MSG,Toast.LENGTH_LONG).show();
			}
			else 	{
				// apply writes to disk in the background but updates the in-memory preferences at
				// once, so LoginActivity sees the cleared fields.
				ed_skl=skl.edit();
				ed_skl.putString("LOGIN_REQUEST_URL", "");
				ed_skl.putString("USER_ID", "");
				ed_skl.putString("PASSWORD", "");
				ed_skl.putString("NAME", "");
				ed_skl.putString("EMAIL_ID", "");
				ed_skl.putString("IMG", "");
				ed_skl.apply();
				Toast.makeText(CategoryActivity.this,logitem.MSG,Toast.LENGTH_LONG).show();
				startActivity(new Intent(CategoryActivity.this,LoginActivity.class));
				// Finishing removes this screen so that Back from the login screen does not return
				// to it.
				finish();
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error)
		{
			// A failed request keeps the user signed in and shows only a generic message.
			pleaseWait.dismiss();
			Toast.makeText(CategoryActivity.this, AppConstant.REQUEST_FAILED, Toast.LENGTH_LONG).show();
		}
	}

	ProgressDialog pleaseWait;
	SharedPreferences.Editor ed_skl;
	ListView extra_page;

	DrawerLayout drawer;
	String Name,Cat_ID,Main_Name;
	/**
	 * Starts empty so the drawer can be built even when no navigation JSON is cached.
	 */
	ArrayList<Gson_NAVIGATION_LIST_URL.MAIN_CATEGORY> navigation_list = new ArrayList<>();
	ExpandableListAdapter mMenuAdapter;
	ExpandableListView expandableList;
	AsyncHttpClient logOut_client;
	/**
	 * Holds the most recently tapped subcategory row.
	 */
	View view_Group;
	/**
	 * Shows or hides the empty-state label. Calling it before any CategoryActivity has run
	 * onCreate leaves emptyList null.
	 */
	public	static void emptyTextViewVisible(boolean b){
		if(b) {
			emptyList.setVisibility(View.VISIBLE);
		}else{emptyList.setVisibility(View.GONE);}
	}

	/**
	 * Reloads the header picture on every resume so that a change made in EditProfile appears on
	 * return. profile_pic is set in onCreate, which precedes the first onResume.
	 */
	@Override
	protected void onResume() {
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

	/**
	 * Does not call super. It starts HomeActivity with FLAG_ACTIVITY_CLEAR_TOP, which, when
	 * HomeActivity is already in the task, closes every activity above it, including stacked
	 * CategoryActivity instances, instead of stepping back one category.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(CategoryActivity.this,HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
