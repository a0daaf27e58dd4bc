/*
 * Builds a new ImageView for each page the ViewPager asks for and removes it again in destroyItem,
 * so nothing is kept between visits.
 */
package com.cydetia.view.other.component.multimage.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydetia.mobile.android.framework.component.imageloader.ImageLoader;
import com.cydetia.mobile.android.tools.file.FileUtil;

import java.util.List;

/**
 * One page per local picture path, the picture fitted to the page.
 */
public class ImagePagerAdapter extends PagerAdapter {

	private final List<String> paths;

	public ImagePagerAdapter(List<String> paths) {
		this.paths = paths;
	}

	@Override
	public int getCount() {
		return paths == null ? 0 : paths.size();
	}

	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the page key, so an identity comparison
		// is all the pager needs.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(container.getContext());
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		ImageLoader.displayImage(FileUtil.urlFromPath(paths.get(position)), image);
		// The page must be added to the container here, because the pager only keeps the returned
		// key.
		container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
