/*
 * Full-screen pager of pictures whose paths arrive in a string array extra, opened at an index
 * extra. Each page is a new ImageView filled by Glide and removed when the pager drops it. Tapping
 * any page closes the activity.
 */
package com.garvoza.client.base.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garvoza.client.base.R;
import com.garvoza.client.base.base.GeneralActivity;

/**
 * Shows the pictures of PICTURE_PATHS (files or URLs) one per page, from PICTURE_INDEX; a tap
 * closes it.
 */
public class PictureActivity extends GeneralActivity {
    public static final String PICTURE_PATHS = "picture_paths";
    public static final String PICTURE_INDEX = "picture_index";

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        final String[] paths = getIntent().getStringArrayExtra(PICTURE_PATHS);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_picture);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A missing extra gives null, which counts as zero pages rather than failing.
                return paths == null ? 0 : paths.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // check is the match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(PictureActivity.this);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // fitCenter scales the whole picture to fit inside the page and keeps its aspect
                // ratio.
                Glide.with(PictureActivity.this).load(paths[position]).fitCenter().into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The default 0 opens the first picture; the pager clamps an index that is out of range,
        // e.g. 5 with 3 paths opens the third.
        pager.setCurrentItem(getIntent().getIntExtra(PICTURE_INDEX, 0));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_picture;
    }
}
