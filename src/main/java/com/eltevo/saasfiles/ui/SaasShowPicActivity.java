/*
 * Shows one image full screen: the path from the "picUrl" extra goes to a ViewPager adapter that
 * always has exactly one page. That page loads the image into a PhotoView with Glide, and a tap on
 * the photo closes the activity. getDisplayInfomation and dip2px are size helpers that nothing in
 * this activity calls.
 */
package com.eltevo.saasfiles.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.eltevo.saasfiles.R;
import com.eltevo.saasfiles.utils.photoview.OnPhotoTapListener;
import com.eltevo.saasfiles.utils.photoview.PhotoView;
import com.eltevo.saasfiles.view.ShowPicViewPager;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class SaasShowPicActivity extends Activity {
    private ShowPicViewPager vpMain;
    private String picPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saas_show_pic);
        initView();
        doLogic();
    }

    /**
     * Fills a Point with the default display size in pixels and logs it.
     */
    public Point getDisplayInfomation() {
        Point pt = new Point();
        getWindowManager().getDefaultDisplay().getSize(pt);
        Log.d("jerryTest", "屏幕信息+" + pt.toString());
        return pt;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initView() {
        vpMain = findViewById(R.id.activity_show_pic_vp);
    }

    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.0, so 28.
        return (int) (dpValue * scale + 0.5f);
    }

    private void doLogic() {
        // Null when the extra is missing.
        picPath = getIntent().getStringExtra("picUrl");
        // The third argument is ignored by the adapter constructor.
        ViewPagerPicAdapter adapter = new ViewPagerPicAdapter(SaasShowPicActivity.this, picPath, null);
        vpMain.setAdapter(adapter);

        // None of the callbacks do anything, and with one page no page change can occur.
        vpMain.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    class ViewPagerPicAdapter extends PagerAdapter {
        private Context context;
        String picPath;
        int transX = 0;
        int transY = 0;
        ImageView image;

        public ViewPagerPicAdapter(Context context, String picPath, ArrayList<Integer> aniParameter) {
            this.context = context;
            this.picPath = picPath;

        }

        @Override
        public int getCount() {
            // Exactly one page, so position is always 0 and is not used.
            return 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the inflated view itself as the page key, so identity
            // comparison is enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View view = LayoutInflater.from(context).inflate(R.layout.saas_viewpager_item, container, false);
            PhotoView photoView = view.findViewById(R.id.viewpager_item_iv);
            // Glide is bound to the activity context, so the load follows this activity's
            // lifecycle.
            Glide.with(context).load(picPath).into(photoView);
            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    //匿名内部类里使用SaasShowPicActivity上下文
                    SaasShowPicActivity.this.finish();
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added and returned as the key.
            container.removeView((View) object);
        }
    }
}
