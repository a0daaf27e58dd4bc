/*
 * Shows one folder's pictures in a grid and lets the user tick them; the tick list is shared with
 * other screens through Util. loadLayout reads the extras and the saved ticks, processLogic sets
 * up the grid adapter, taps toggle entries in selected, and showCount keeps the send button's
 * label current. The cap counts haveSelectedCount plus this list. Send compresses the ticked paths
 * and finishes with RESULT_OK, while back saves the ticks first.
 */
package com.cydetia.view.other.component.multimage.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetia.mobile.android.framework.component.imageloader.ImageLoader;
import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.other.component.multimage.util.MultImageUtils;
import com.cydetia.view.other.component.multimage.util.Util;
import com.cydetia.view.other.widget.TrackBackGroundButton;
import com.cydetia.view.yixincaifu.R;

import java.util.ArrayList;

/**
 * The pictures of one folder ("extra_images", titled "extra_title"): a tap ticks or unticks one
 * (up to ImageFolerActivity.IMAGE_COUNT with "haveSelectedCount" earlier ones); send returns the
 * compressed ticked pictures as IMAGE_PATHS, back keeps the ticks and returns RESULT_FIRST_USER.
 */
public class ImageListActivity extends CydetiaBaseActivity implements AdapterView.OnItemClickListener {

	private ArrayList<String> images;
	/**
	 * Holds the ticked paths in tick order. onItemClick only adds a path that is not already
	 * there, so each path appears at most once.
	 */
	private ArrayList<String> selected;
	private int haveSelectedCount;
	private GridView grid;
	private TrackBackGroundButton btnSend;
	private BaseAdapter adapter;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_image_list);
		images = getIntent().getStringArrayListExtra("extra_images");
		// A missing extra gives an empty grid instead of a crash in getCount.
		if (images == null) {
			images = new ArrayList<String>();
		}
		// Counts pictures already chosen elsewhere. They count against the cap but are not shown
		// as ticked here.
		haveSelectedCount = getIntent().getIntExtra("haveSelectedCount", 0);
		selected = Util.getSeletedImages(this);
	}

	@Override
	protected void findView() {
		grid = (GridView) findViewById(R.id.images_gv);
		btnSend = (TrackBackGroundButton) findViewById(R.id.btn_send);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("extra_title"));
	}

	@Override
	protected void setListener() {
		findViewById(R.id.ll_return).setOnClickListener(this);
		btnSend.setOnClickListener(this);
		grid.setOnItemClickListener(this);
	}

	@Override
	protected void processLogic() {
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public Object getItem(int position) {
				return images.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(ImageListActivity.this, R.layout.adapter_image_list, null);
				}
				ImageView image = (ImageView) convertView.findViewById(R.id.list_image);
				ImageLoader.displayImage(FileUtil.urlFromPath(images.get(position)), image);
				// The tick mark is recomputed for every bound row, so a recycled row never carries
				// a stale tick.
				convertView.findViewById(R.id.list_check).setSelected(selected.contains(images.get(position)));
				return convertView;
			}
		};
		grid.setAdapter(adapter);
		showCount();
	}

	private void showCount() {
		if (selected.isEmpty()) {
			btnSend.getLeftText().setText(R.string.btn_send_pic);
		} else {
			// The label shows the combined total over the cap. For example, 2 chosen before and 3
			// ticked here show 5, then a slash, then IMAGE_COUNT.
			btnSend.getLeftText().setText(getString(R.string.btn_send_pic_1,
					(haveSelectedCount + selected.size()) + "/" + ImageFolerActivity.IMAGE_COUNT));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = images.get(position);
		if (selected.contains(path)) {
			selected.remove(path);
		} else if (haveSelectedCount + selected.size() < ImageFolerActivity.IMAGE_COUNT) {
			selected.add(path);
		} else {
			ToastUtil.showMessage(this, getString(R.string.tips_overtop_pic_count, "" + ImageFolerActivity.IMAGE_COUNT));
		}
		// The whole grid is refreshed so the changed tick shows, then the label is updated.
		adapter.notifyDataSetChanged();
		showCount();
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.ll_return:
			onBackPressed();
			break;
		case R.id.btn_send:
			// An empty send only shows a warning and keeps the screen open.
			if (selected.isEmpty()) {
				ToastUtil.showMessage(this, getString(R.string.tips_no_choose_pic));
				break;
			}
			progressShow(getString(R.string.processing_image_manage), false);
			MultImageUtils.compressImage(selected, new MultImageUtils.CompressListener() {
				@Override
				public void onCompressFinish(ArrayList<String> result) {
					// The ticks are not saved on this path; the returned list carries the choice.
					progressHide();
					Intent data = new Intent();
					data.putStringArrayListExtra(ImageFolerActivity.IMAGE_PATHS, result);
					setResult(RESULT_OK, data);
					finish();
				}
			});
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The ticks are saved before finishing so they can be read back through Util.
		// RESULT_FIRST_USER marks this exit as different from a send, which returns RESULT_OK.
		Util.saveSelectedImags(this, selected);
		setResult(RESULT_FIRST_USER);
		super.onBackPressed();
	}

	@Override
	public String getPageID() {
		return null;
	}
}
