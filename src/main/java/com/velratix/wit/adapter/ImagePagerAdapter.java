/*
 * Shows a list of image URLs as full-screen pages, inflating one page per position. Each page
 * shows either a PhotoView or a LargeImageView, chosen by FileCacheUtils.isSimpleImage.
 * Long-pressing the visible view asks the shared ImageDownloadPresenter to download that page's
 * URL, and tapping it finishes the activity. instantiateItem adds each page to the container and
 * destroyItem removes it, so the page view itself is the key object that isViewFromObject compares
 * by identity.
 */
package com.velratix.wit.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bm.library.PhotoView;
import com.velratix.wit.R;
import com.velratix.wit.mvp.image.ImageDownloadPresenter;
import com.velratix.wit.mvp.image.ImageLoader;
import com.velratix.wit.e.image.FileCacheUtils;
import com.shizhefei.view.largeimage.LargeImageView;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    private Activity activity;
    private List<String> imageUrls;
    private ImageDownloadPresenter presenter;

    public ImagePagerAdapter(Activity activity, ArrayList<String> imageUrls) {
        this.activity = activity;
        this.imageUrls = imageUrls;
        this.presenter = new ImageDownloadPresenter(activity);
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages.
        return imageUrls != null && imageUrls.size() > 0 ? imageUrls.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPage(container, position);
    }

    /**
     * 创建页面
     */
    public View createPage(ViewGroup container, int position) {
        View view = View.inflate(activity, R.layout.item_image_browser, null);
        PhotoView photoView = view.findViewById(R.id.phoneView);
        photoView.a();
        final LargeImageView largeImageView = view.findViewById(R.id.largeImageView);
        String imageUrl = imageUrls.get(position);
        // Only one of the two views is visible on a page. The other is set GONE so it takes no
        // space, yet both receive the same listeners below.
        if (FileCacheUtils.isSimpleImage(imageUrl)) {
            largeImageView.setVisibility(View.GONE);
            photoView.setVisibility(View.VISIBLE);
            ImageLoader.showPhoto(photoView,imageUrl);
        } else {
            largeImageView.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.GONE);
            ImageLoader.showLargeImage(largeImageView, imageUrl, null);
        }
        largeImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed by this listener.
                presenter.downloadImage(imageUrl);
                return false;
            }
        });
        largeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                presenter.downloadImage(imageUrl);
                return false;
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // PagerAdapter expects instantiateItem to attach the page to the container itself. The
        // returned view is what destroyItem later receives and removes.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Detaches the presenter from the activity and drops the reference. The long-press listeners
     * reach presenter through this adapter, so this belongs after the pages are no longer in use.
     */
    public void release() {
        presenter.detachActivity();
        presenter = null;
    }
}
