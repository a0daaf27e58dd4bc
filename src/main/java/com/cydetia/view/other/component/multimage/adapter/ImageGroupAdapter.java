/*
 * Adapts a list of ImageGroup folders to rows and reuses recycled rows. Each row's count is the
 * number of paths in the folder, so a folder of twelve pictures fills the format argument with 12.
 * The list is held by reference.
 */
package com.cydetia.view.other.component.multimage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetia.mobile.android.framework.component.imageloader.ImageLoader;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.view.other.component.multimage.model.ImageGroup;
import com.cydetia.view.yixincaifu.R;

import java.util.List;

/**
 * Rows of picture folders: cover picture, folder name and picture count.
 */
public class ImageGroupAdapter extends BaseAdapter {

	private final Context context;
	private final List<ImageGroup> groups;

	public ImageGroupAdapter(Context context, List<ImageGroup> groups, ListView listView) {
		this.context = context;
		this.groups = groups;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is never called for it.
		return groups == null ? 0 : groups.size();
	}

	@Override
	public ImageGroup getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_image_group, null);
		}
		ImageGroup group = getItem(position);
		ImageView cover = (ImageView) convertView.findViewById(R.id.group_image);
		// The placeholder is set before loading so a recycled row never shows the previous
		// folder's cover. It also stays in place for a folder with no pictures.
		cover.setImageResource(R.drawable.pic_default);
		if (group.getFirstImage() != null) {
			ImageLoader.displayImage(FileUtil.urlFromPath(group.getFirstImage()), cover);
		}
		((TextView) convertView.findViewById(R.id.group_name)).setText(group.getDirName());
		((TextView) convertView.findViewById(R.id.group_count)).setText(
				context.getString(R.string.image_group_count, group.getImages().size()));
		return convertView;
	}
}
