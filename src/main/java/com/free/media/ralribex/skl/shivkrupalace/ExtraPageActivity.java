/*
 * Shows one HTML page, handed over in intent extras, in a WebView inside a screen with a side
 * drawer built from JSON cached in shared preferences. onCreate reads the extras, then
 * CallNavigationSet sets up the toolbar, drawer, preferences handle and progress dialog that
 * getSetNavigationExpanList and setNavigationHeader depend on, so those calls must come after it.
 * The drawer holds an expandable category list that opens CategoryActivity and a list of further
 * pages that each open a new instance of this activity. The drawer header shows the stored user
 * profile, and its logout link posts the user id and, on a reply whose ID is not "0", clears the
 * stored login values and moves to LoginActivity.
 */
package com.free.media.ralribex.skl.shivkrupalace;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.webkit.WebView;
import android.widget.AdapterView;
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

/**
 * Implementing the navigation listener lets the drawer's own menu items be handled by
 * onNavigationItemSelected below.
 */
public class ExtraPageActivity extends AppCompatActivity  implements NavigationView.OnNavigationItemSelectedListener {
	DrawerLayout drawer;

	/**
	 * Assigned in CallNavigationSet and read afterwards for cached navigation JSON, page lists and
	 * the user's profile values, so nothing may read it before that call.
	 */
	SharedPreferences skl;
	/**
	 * Created only when a logout reply succeeds, just before the stored login values are blanked.
	 */
	SharedPreferences.Editor ed_skl;

	ExpandableListView expandableList;
	ExpandableListAdapter mMenuAdapter;
	ListView extra_page;
	View view_Group;
	/**
	 * Starts empty, so with no cached navigation JSON the adapter gets zero groups and the
	 * computed list height is zero.
	 */
	ArrayList<Gson_NAVIGATION_LIST_URL.MAIN_CATEGORY> navigation_list = new ArrayList<>();

	/**
	 * Built in CallNavigationSet, shown by callLogOut and dismissed by either callback of the
	 * logout handler.
	 */
	ProgressDialog pleaseWait;
	NavigationView nav_view;
	TextView user_name,
			user_email,LogOut_tv;
	ImageView profile_pic;

	/**
	 * Kept in a field so a second logout tap can cancel the request the first one started.
	 */
	AsyncHttpClient logOut_client;

	@Override
	protected void onCreate ( Bundle savedInstanceState ) {
		super.onCreate ( savedInstanceState );
		setRequestedOrientation ( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
		setContentView ( R.layout.activity_extra_page );
		Intent intent_recive = getIntent ();
		// DATA is the HTML body to display and TITLE becomes the toolbar title; each is null if
		// the sender left it out.
		String Extra_page_Id = intent_recive.getStringExtra ( "ID" );
		String Extra_page_Data = intent_recive.getStringExtra ( "DATA" );
		String Extra_page_title = intent_recive.getStringExtra ( "TITLE" );

		// Must run first because it assigns skl, drawer, expandableList and extra_page, which the
		// two calls below use.
		CallNavigationSet ( Extra_page_title );
		//Navigation Side menu Expandable List
		getSetNavigationExpanList ( ExtraPageActivity.this );
		//Navigation Side menu Header
		setNavigationHeader ( ExtraPageActivity.this );

		WebView view = ( WebView ) findViewById ( R.id.extra_page_web_view );
		// A small style block is prepended to the page HTML, and loadData renders the combined
		// string as text/html in UTF-8.
		view.loadData ( "<style>body{background-color:E8F1F2;padding:5px;}</style>" + Extra_page_Data, "text/html", "UTF-8" );

	}


	private void CallNavigationSet ( String title ) {
		skl = getSharedPreferences ( AppConstant.PREF_NM, Context.MODE_PRIVATE );
		Toolbar toolbar = ( Toolbar ) findViewById ( R.id.toolbar );
		toolbar.setTitle ( title );
		setSupportActionBar ( toolbar );

		drawer = ( DrawerLayout ) findViewById ( R.id.drawer_layout );
		expandableList = ( ExpandableListView ) findViewById ( R.id.navigationmenu );
		extra_page= (ListView)findViewById(R.id.extra_page);

		// The toggle links the toolbar's drawer button to the DrawerLayout; syncState makes the
		// icon match the drawer's current open or closed state.
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle (
				this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close );
		drawer.setDrawerListener ( toggle );
		toggle.syncState ();

		NavigationView navigationView = ( NavigationView ) findViewById ( R.id.nav_view );
		navigationView.setNavigationItemSelectedListener ( this );


		pleaseWait = new ProgressDialog ( ExtraPageActivity.this );
		pleaseWait.setMessage ( "Please Wait..." );
		// Not cancelable, so the user cannot dismiss the dialog while the logout request is still
		// pending.
		pleaseWait.setCancelable ( false );

	}

	//Expandable List Move SideBar(move Right)
	@Override
	public void onWindowFocusChanged ( boolean hasFocus ) {
		super.onWindowFocusChanged ( hasFocus );
		// Runs on focus change, once the list has been laid out and has real sizes; before API 18
		// the absolute setter is used, from API 18 on the relative one. The indicator occupies the
		// last 80 pixels, e.g. right 720 and width 720 give bounds 640 to 720.
		if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 ) {
			expandableList.setIndicatorBounds ( expandableList.getRight () - 80, expandableList.getWidth () );
		} else {
			expandableList.setIndicatorBoundsRelative ( expandableList.getRight () - 80, expandableList.getWidth () );
		}
	}

	@Override
	public boolean onCreateOptionsMenu ( Menu menu ) {
		getMenuInflater ().inflate ( R.menu.main, menu );
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu ( Menu menu ) {

		return super.onPrepareOptionsMenu ( menu );
	}

	@Override
	public boolean onOptionsItemSelected ( MenuItem item ) {
		int id = item.getItemId ();

		// Three toolbar actions open their screens and return true; any other item falls through
		// to the default handling.
		switch ( id ) {
			case R.id.action_list:
				Intent intent_product_list = new Intent ( this, CustomerProductActivity.class );
				startActivity ( intent_product_list );

				return true;

			case R.id.action_upload:

				Intent intent_upload = new Intent ( this, AddProductActivity.class );
				// An empty CAT_ID is passed for the upload screen.
				intent_upload.putExtra ( "CAT_ID", "" );
				startActivity ( intent_upload );
				return true;

			case R.id.action_customer:

				Intent intent_contact=new Intent ( this, CustomerContactActivity.class );
				startActivity ( intent_contact );

				return true;

		}

		return super.onOptionsItemSelected ( item );
	}


	@Override
	public boolean onNavigationItemSelected ( MenuItem item ) {

		// Any drawer menu item just closes the drawer; no screen is opened here.
		DrawerLayout drawer = ( DrawerLayout ) findViewById ( R.id.drawer_layout );
		drawer.closeDrawer ( GravityCompat.START );
		return true;
	}


	public void getSetNavigationExpanList ( final Activity activity ) {
		// An empty default means no list is cached, in which case navigation_list keeps its
		// current contents.
		String navigation_json = skl.getString ( "NAVIGATION_LIST_URL", "" );
		if ( !navigation_json.equals ( "" ) ) {
			Gson gson = new Gson ();
			Gson_NAVIGATION_LIST_URL gson_navigation_list_url = gson.fromJson ( navigation_json, Gson_NAVIGATION_LIST_URL.class );
			navigation_list = gson_navigation_list_url.main_categories;
		}

		mMenuAdapter = new ExpandableListAdapter ( ExtraPageActivity.this, navigation_list );
		// Height is fixed at 45 dp converted by FunctionUtils.dipToPixels times the group count,
		// computed once here, so rows shown when a group expands are not added to it.
		expandableList.setLayoutParams ( new LinearLayout.LayoutParams ( LinearLayout.LayoutParams.MATCH_PARENT,
				FunctionUtils.dipToPixels ( activity, 45 ) * navigation_list.size () ) );

		// setting list adapter
		expandableList.setAdapter ( mMenuAdapter );
		expandableList.setOnGroupExpandListener ( new ExpandableListView.OnGroupExpandListener () {
			// Remembers the last expanded group, so expanding a different one collapses the old
			// one and at most one group stays open; -1 means none has been expanded yet.
			int previousGroup = -1;

			@Override
			public void onGroupExpand ( int groupPosition ) {
				if ( groupPosition != previousGroup )
					expandableList.collapseGroup ( previousGroup );
				previousGroup = groupPosition;
			}
		} );

		expandableList.setOnChildClickListener ( new ExpandableListView.OnChildClickListener () {

			@Override
			public boolean onChildClick ( ExpandableListView parent, View v, int groupPosition, int childPosition, long id ) {
				// The tapped child is highlighted grey, the drawer is closed and CategoryActivity
				// opens with the child's ID and NAME and its group's MAIN_NAME, taken from
				// navigation_list at the clicked positions.
				v.setSelected ( true );
				view_Group = v;

				view_Group.setBackgroundColor ( Color.parseColor ( "#DDDDDD" ) );
				drawer.closeDrawers ();
				String ID = navigation_list.get ( groupPosition ).sub_cat.get ( childPosition ).ID;
				String NAME = navigation_list.get ( groupPosition ).sub_cat.get ( childPosition ).NAME;
				String MAIN_NAME = navigation_list.get ( groupPosition ).MAIN_NAME;
				Intent intent_category=new Intent ( activity, CategoryActivity.class );
				intent_category.putExtra ( "ID", ID );
				intent_category.putExtra ( "NAME", NAME );
				intent_category.putExtra ( "MAIN_NAME", MAIN_NAME );
				startActivity ( intent_category );
				// Returning false leaves the click unconsumed by this listener.
				return false;
			}
		} );


		expandableList.setOnGroupClickListener ( new ExpandableListView.OnGroupClickListener () {

			@Override
			public boolean onGroupClick ( ExpandableListView parent, View v, int groupPosition, long id ) {
				// Returning false lets the list apply its default expand and collapse behaviour on
				// group taps.
				return false;
			}
		} );

		// The extra page list is sized, filled and made clickable only when its JSON is cached;
		// otherwise it is left untouched.
		String extra_page_list=skl.getString("EXTRA_PAGE_LIST_URL","");
		if(!extra_page_list.equals("")){
			Gson gson = new Gson();
			// Final so the item click listener below can read the parsed list.
			final Gson_EXTRA_PAGE_LIST_URL gson_extra_page_list_url =  gson.fromJson(extra_page_list,Gson_EXTRA_PAGE_LIST_URL.class);

			extra_page.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					FunctionUtils.dipToPixels(activity,45) * gson_extra_page_list_url.extra_page_lists.size()));
			ExtraPageListAdapter adapter=new ExtraPageListAdapter(activity,R.layout.extra_page_row,gson_extra_page_list_url.extra_page_lists);
			extra_page.setAdapter(adapter);

			extra_page.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
					// Each tap starts a further ExtraPageActivity on top of this one, carrying the
					// chosen page's DATA, NAME as TITLE, and ID.
					String data=gson_extra_page_list_url.extra_page_lists.get(position).DATA;
					String title=gson_extra_page_list_url.extra_page_lists.get(position).NAME;
					String ID=gson_extra_page_list_url.extra_page_lists.get(position).ID;
					Intent intent_extra_page=new Intent(activity,ExtraPageActivity.class);
					intent_extra_page.putExtra("DATA",data);
					intent_extra_page.putExtra("TITLE",title);
					intent_extra_page.putExtra("ID",ID);

					startActivity(intent_extra_page);
				}
			});

		}

	}



	/*Header Side menu SetUp*************************************************************************************************************/
	private void setNavigationHeader ( Activity activity ) {
		LayoutInflater layoutInflatoer = ( LayoutInflater ) activity.getSystemService ( Context.LAYOUT_INFLATER_SERVICE );
		// Inflated with no parent and attached to the NavigationView only at the end, after its
		// views are filled and given listeners.
		@SuppressLint("InflateParams")
		View view = layoutInflatoer.inflate ( R.layout.nav_header_home, null );

		nav_view = ( NavigationView ) findViewById ( R.id.nav_view );
		profile_pic = ( ImageView ) view.findViewById ( R.id.profile_pic );
		user_name = ( TextView ) view.findViewById ( R.id.user_name );
		user_email = ( TextView ) view.findViewById ( R.id.user_email );


		// Caches in memory and on disk, shows the launcher drawable while loading, on failure and
		// for an empty URI, and decodes as RGB_565.
		DisplayImageOptions mDisplayImageOptions = new DisplayImageOptions.Builder ()
				.cacheInMemory ( true ) //设置是否缓存在内存中
				.cacheOnDisc ( true ) // 设置是否缓存在SD卡中
				.resetViewBeforeLoading ( true )
				.showImageForEmptyUri ( R.drawable.ic_lancher_200 ) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail ( R.drawable.ic_lancher_200 )  // 设置图片加载/解码过程中错误时候显示的图片
				.bitmapConfig ( Bitmap.Config.RGB_565 ) // 设置图片的解码类型
				.showImageOnLoading ( R.drawable.ic_lancher_200 )
				.build ();//显示图片的配置
		ImageLoader loader = ImageLoader.getInstance ();
		// With no stored IMG the empty string is passed, so the empty-URI placeholder is shown.
		loader.displayImage ( skl.getString ( "IMG", "" ), profile_pic, mDisplayImageOptions );

		user_name.setText ( skl.getString ( "NAME", "" ) );
		user_email.setText ( skl.getString ( "EMAIL_ID", "" ) );
		LogOut_tv=( TextView ) view.findViewById ( R.id.LogOut_tv );
		LogOut_tv.setOnClickListener ( new View.OnClickListener () {
			@Override
			public void onClick ( View v ) {
				callLogOut ();
			}
		} );
		// The picture, name and email each open EditProfile the same way.
		profile_pic.setOnClickListener ( new View.OnClickListener () {
			@Override
			public void onClick ( View v ) {
				Intent intent_edit_profile=new Intent ( ExtraPageActivity.this,EditProfile.class );
				startActivity ( intent_edit_profile );
			}
		} );

		user_name.setOnClickListener ( new View.OnClickListener () {
			@Override
			public void onClick ( View v ) {
				Intent intent_edit_profile=new Intent ( ExtraPageActivity.this,EditProfile.class );
				startActivity ( intent_edit_profile );
			}
		} );
		user_email.setOnClickListener ( new View.OnClickListener () {
			@Override
			public void onClick ( View v ) {
				Intent intent_edit_profile=new Intent ( ExtraPageActivity.this,EditProfile.class );
				startActivity ( intent_edit_profile );
			}
		} );

		nav_view.addHeaderView ( view );

	}
	/*End Header*************************************************************************************************************/


	/*LOGOUT SET Using post******************************************************************************************/
	public void callLogOut () {

		// Cancels any earlier logout request tied to this activity, allowing it to be interrupted,
		// before a new client is made.
		if ( logOut_client != null ) {
			logOut_client.cancelRequests ( this, true );
		}
		pleaseWait.show ();
		logOut_client = new AsyncHttpClient ();
		JSONObject json = new JSONObject ();
		try {
			// The body is {"USER_ID": value}, with an empty string when no id is stored.
			json.put ( "USER_ID", skl.getString ( "USER_ID", "" ) );
			Log.e ( "Insert String", json.toString () );
			StringEntity entity = new StringEntity ( json.toString () );

			logOut_client.post ( this, ServerConstant.LOGOUT_REQUEST_URL, entity, "application/json", new Class_LOGOUT_REQUEST_URL () );
		} catch ( Exception e ) {
			// A failure building the body is only logged; no request is sent.
			Log.e ( "Exception", "Json No Convert", e );

		}

	}

	/**
	 * Parses the logout reply into Gson_LOGOUT_REQUEST_URL and acts on its ID and MSG fields.
	 */
	public class Class_LOGOUT_REQUEST_URL extends AsyncHttpResponseHandler {

		public Class_LOGOUT_REQUEST_URL () {
			super ();

		}

		@Override
		public void onSuccess ( int statusCode, Header[] headers, byte[] responseBody ) {
			// Bytes are decoded with the platform default charset.
			String str = new String ( responseBody );
			Log.e ( "Class_LOGOUT_REQUEST_URL Res.", str + " " );
			Gson gson = new Gson ();
			Gson_LOGOUT_REQUEST_URL gson_logout_request_url = gson.fromJson ( str,
					Gson_LOGOUT_REQUEST_URL.class );

			pleaseWait.dismiss ();
			// ID "0" marks a refused logout: the message is shown and the stored login stays in
			// place.
			if ( gson_logout_request_url.ID.equals ( "0" ) ) {
				Toast.makeText ( ExtraPageActivity.this, gson_logout_request_url.MSG, Toast.LENGTH_LONG ).show ();

			} else {
				ed_skl = skl.edit ();
				// Login, id, password, name, email and image are blanked; the cached navigation
				// and page lists are left as they are.
				ed_skl.putString ( "LOGIN_REQUEST_URL", "" );
				ed_skl.putString ( "USER_ID", "" );
				ed_skl.putString ( "PASSWORD", "" );
				ed_skl.putString ( "NAME", "" );
				ed_skl.putString ( "EMAIL_ID", "" );
				ed_skl.putString ( "IMG", "" );
				ed_skl.apply ();
				Toast.makeText ( ExtraPageActivity.this, gson_logout_request_url.MSG, Toast.LENGTH_LONG ).show ();
				Intent intent=new Intent(ExtraPageActivity.this,LoginActivity.class);
				startActivity ( intent );
				// Finishing removes this screen so Back from the login screen does not return to
				// it.
				finish ();

			}
		}

		@Override
		public void onFailure ( int statusCode, Header[] headers, byte[] responseBody, Throwable error ) {
			// Any HTTP failure dismisses the dialog and shows the generic request-failed text.
			pleaseWait.dismiss ();
			Toast.makeText ( ExtraPageActivity.this, AppConstant.REQUEST_FAILED, Toast.LENGTH_LONG ).show ();
		}
	}
	/*End LogOut *********************************************************************************************************/

	@Override
	protected void onResume() {

		// Rereads IMG each time the activity comes to the foreground, so a value stored while
		// another screen was on top replaces the picture set in setNavigationHeader.
		DisplayImageOptions mDisplayImageOptions=new DisplayImageOptions.Builder()
				.cacheInMemory(true) //设置是否缓存在内存中
				.cacheOnDisc(true) // 设置是否缓存在SD卡中
				.resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.ic_lancher_200) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_lancher_200)  // 设置图片加载/解码过程中错误时候显示的图片
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.showImageOnLoading(R.drawable.ic_lancher_200)
				.build();//显示图片的配置
		ImageLoader loader =ImageLoader.getInstance();
		loader.displayImage(skl.getString("IMG",""),profile_pic,mDisplayImageOptions);
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		Intent intent=new Intent(this,HomeActivity.class);
		// CLEAR_TOP means that if HomeActivity is already in the task, every activity above it,
		// this one included, is removed instead of a new copy being stacked.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
