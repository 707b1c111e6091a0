/*
 * Shows a three-page swipeable intro with a row of dot indicators, only on the first launch. That
 * first launch stores IsIntroFinished as true right away, so every later launch goes straight to
 * SplasActivity. The start button opens SplasActivity when no USER_ID is stored and HomeActivity
 * when one is. The pager's page-change listener keeps the highlighted dot in step with the current
 * page.
 */
package com.free.media.ralribex.skl.shivkrupalace;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralribex.skl.shivkrupalace.skl.fragment.IntroPageFragment;
import com.ralribex.skl.shivkrupalace.skl.utils.AppConstant;
import com.ralribex.skl.shivkrupalace.skl.utils.ZoomOutPageTransformer;

public class IntroMain extends AppCompatActivity {
    public SharedPreferences sharedPreferences;
    public Button btn_start_hiring = null;
    private ViewPager mPager;
    LinearLayout llScrollView;
    private ScreenSlidePagerAdapter mPagerAdapter;
    private int[] introImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_intromain);
        sharedPreferences = getSharedPreferences(AppConstant.PREF_NM, MODE_PRIVATE);
        // On later launches SplasActivity is started at once and this activity is finished.
        if(sharedPreferences.getBoolean("IsIntroFinished", false)) {
            startActivity(new Intent(IntroMain.this, SplasActivity.class));
            finish();
            return;
        }
        // The flag is saved as soon as the intro first appears, so the intro is never shown again,
        // even if the user leaves before pressing the button.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("IsIntroFinished", true);
        editor.apply();

        // All three pages use the same drawable. The array's length sets both the number of pages
        // and the number of dots.
        introImages = new int[]{R.drawable.register, R.drawable.register, R.drawable.register};
        sliderMange(introImages);
        initButton();
    }

    private void initButton() {
        btn_start_hiring = (Button) findViewById(R.id.btn_start_hiring);
        btn_start_hiring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty USER_ID means no one is logged in, which is the value the logout
                // handler writes.
                if(sharedPreferences.getString("USER_ID", "").equals("")) {
                    Intent intent = new Intent(IntroMain.this, SplasActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Adds one 10×10 px grey dot per image, each tagged with its Integer index so eventdot can
     * find it later. It then connects the pager and highlights dot 0.
     */
    private void sliderMange(final int[] img_lists) {
        llScrollView = (LinearLayout) findViewById(R.id.inScrollView);
        for (int i = 0; i < img_lists.length; i++) {

            ImageView dotImg = new ImageView(this);
            LinearLayout.LayoutParams imgLP = new LinearLayout.LayoutParams(10, 10);
            imgLP.setMargins(3, 3, 3, 3);
            dotImg.setLayoutParams(imgLP);
            dotImg.setImageResource(R.drawable.light_grey);
            dotImg.setTag(i);
            llScrollView.addView(dotImg);
        }
        mPager = (ViewPager) findViewById(R.id.pager);
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager(), img_lists);
        mPager.setAdapter(mPagerAdapter);
        mPager.setPageTransformer(true, new ZoomOutPageTransformer());

        eventdot(0, img_lists.length);

        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                eventdot(position, img_lists.length);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Looks up each dot by its index tag, turns the current one black and the others grey. For
     * example, with position 1 and length 3, dot 1 turns black and dots 0 and 2 turn grey.
     */
    private void eventdot(int position, int length) {
        for (int i = 0; i < length; i++) {
            ImageView dotImageView = (ImageView) llScrollView.findViewWithTag(i);
            if(i==position) {
                dotImageView.setImageResource(R.drawable.black_square);
            } else {
                dotImageView.setImageResource(R.drawable.light_grey);
            }
        }
    }

    /**
     * Creates a new IntroPageFragment for the drawable at each position. The page count is the
     * length of the array.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        int[] img_lists;
        public ScreenSlidePagerAdapter(FragmentManager fm, int[] img_lists) {
            super(fm);
            this.img_lists = img_lists;
        }

        @Override
        public Fragment getItem(final int position) {
            return new IntroPageFragment(img_lists[position]);
        }

        @Override
        public int getCount() {
            return img_lists.length;
        }
    }
}
