/*
 * Tutorial screen that pages through the drawables in imageRes with a ViewPager and a page
 * indicator. The single button reads SKIP until the last page is selected and then START. Pressing
 * it marks the tutorial as complete in LocalMemory, opens MainActivity and finishes.
 */
package com.service.sealove.app.woorifisingclub.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.merhold.extensiblepageindicator.ExtensiblePageIndicator;
import com.service.sealove.app.woorifisingclub.R;
import com.altavo.utils.Library.DisplayManager;
import com.altavo.utils.Library.ImageResizeCalculator;
import com.altavo.utils.Library.LocalMemory;

public class ReadyActivity extends Activity {

    private Button xmlBtnSkipAndNext = null;
    /**
     * Drawable resource ids for the pages. The adapter's page count equals its length.
     */
    private int[] imageRes = {};

    /**
     * On API 19 and above it makes the status bar translucent and adds a transparent full-width
     * view to the window's decor view.
     */
    public static void setTaskBarColored(Activity context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = context.getWindow();
            w.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View view = new View(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            ((ViewGroup) w.getDecorView()).addView(view);
            view.setBackgroundColor(Color.parseColor("#00000000"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ready);

        DisplayManager.Option(this, DisplayManager.DisplayManager_MODE.RELEASE);
        final float width = DisplayManager.WIDTH;
        final float height = DisplayManager.HEIGHT;
        ImageResizeCalculator.create(this, ImageResizeCalculator.ImageResizeCalculator_MODE.RELEASE);
        ViewPager mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.setAdapter(new ImagePagerAdapter(this, imageRes));


        // The listener is registered before xmlBtnSkipAndNext is assigned. This is fine because
        // onPageSelected reads the field only when the user changes page, after onCreate has
        // returned.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With three images, positions 0 and 1 show "SKIP" and position 2 shows "START".
                // Any position at or past the last index also shows "START".
                if(imageRes.length-1 <= position) {
                    xmlBtnSkipAndNext.setText("START");
                } else {
                    xmlBtnSkipAndNext.setText("SKIP");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ExtensiblePageIndicator extensiblePageIndicator = (ExtensiblePageIndicator) findViewById(R.id.flexibleIndicator);
        extensiblePageIndicator.initViewPager(mViewPager);


        xmlBtnSkipAndNext = (Button) findViewById(R.id.xml_btn_skip);
        xmlBtnSkipAndNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creates LocalMemory if no earlier screen in this process has done so, so that
                // the save below has an instance.
                if(LocalMemory.getInstance() == null)
                    LocalMemory.create(ReadyActivity.this);
                // IntroActivity reads this "Y" into isCompleteTutorial on the next launch.
                LocalMemory.getInstance().sync().save("app.data.complete.tutorial", "Y");
                Intent tmp = new Intent(ReadyActivity.this, MainActivity.class);
                startActivity(tmp);
                finish();
            }
        });

    }


    /**
     * Builds one center-cropped ImageView per resource id and removes it again when the pager
     * discards the page.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        private Context mContext;
        private int[]   resImageId = null;

        public ImagePagerAdapter(Context context, int... resid) {
            this.mContext = context;
            resImageId = new int[resid.length];
            // This replaces the array allocated on the line above, so resImageId refers to the
            // array passed in, which here is imageRes itself.
            resImageId = resid;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            ImageView layout = new ImageView(mContext);
            // position is always below getCount, so the index stays inside resImageId.
            layout.setImageResource(resImageId[position]);
            layout.setScaleType(ImageView.ScaleType.CENTER_CROP);
            collection.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            return resImageId.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself, so identity comparison matches a page
            // to its view.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title is just the index as text, for example "0" for the first page.
            return String.valueOf(position);
        }
    }
}
