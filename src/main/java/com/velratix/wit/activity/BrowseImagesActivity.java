/*
 * Shows a full-screen pager of images that starts at the tapped one. initLayout picks the list and
 * the start index from the intent extras before initView builds the pager and the "n/total" label,
 * so the layout step has to run first. onDestroy releases the adapter.
 */
package com.velratix.wit.activity;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velratix.wit.R;
import com.velratix.wit.adapter.ImagePagerAdapter;
import com.velratix.wit.view.viewpage.FixedViewPager;

import java.util.ArrayList;

/**
 * 全屏浏览页面图片：从点中的图片（imgUrl）开始，翻看它所在的那组图片（imgList 页面图片 / imgList1 回复图片）
 */
public class BrowseImagesActivity extends RootActivity {

    private ImagePagerAdapter pagerAdapter;
    private ArrayList<String> images;
    private int startIndex;

    @Override
    protected void initLayout() {
        super.initLayout();
        systemBarPresenter.applyStatusBarStyle();
        setContentView(R.layout.activity_browse_images);
        String imgUrl = getIntent().getStringExtra("imgUrl");
        ArrayList<String> imgList = getIntent().getStringArrayListExtra("imgList");
        ArrayList<String> replyList = getIntent().getStringArrayListExtra("imgList1");
        // The reply list is used only when it contains the tapped URL and the page list does not;
        // if imgUrl is in both lists, imgList is chosen.
        if (replyList != null && replyList.contains(imgUrl) && (imgList == null || !imgList.contains(imgUrl))) {
            images = replyList;
        } else if (imgList != null && !imgList.isEmpty()) {
            images = imgList;
        } else {
            // With no usable list, the pager shows only the tapped image and the label reads 1/1.
            images = new ArrayList<>();
            images.add(imgUrl);
        }
        // indexOf returns -1 when imgUrl is not in the chosen list; max clamps that to the first
        // page.
        startIndex = Math.max(0, images.indexOf(imgUrl));
    }

    @Override
    protected void initView() {
        super.initView();
        FixedViewPager viewPager = findViewById(R.id.viewPager);
        TextView indexText = findViewById(R.id.indexTv);
        pagerAdapter = new ImagePagerAdapter(this, images);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(startIndex);
        // Pager positions are 0-based and the label is 1-based: start index 2 of 5 images shows
        // 3/5.
        indexText.setText((startIndex + 1) + "/" + images.size());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indexText.setText((position + 1) + "/" + images.size());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the adapter that initView built, once the base class teardown has run.
        pagerAdapter.release();
    }
}
