/*
 * Builds and shows two kinds of centered dialogs with a fixed width of 267 dip: a confirm box with
 * an optional title, a message and up to two buttons, and a list of tappable rows. The list
 * variant feeds AlertAdapter, which lays out an optional disabled title row, then the items, then
 * an optional cancel row. Its click handler maps the tapped row back to the caller's ListItem id
 * by undoing the title offset. Both builders call show() only while the Activity context is alive,
 * and both return the dialog in either case.
 */
package com.cydetia.mobile.android.framework.component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.tools.PhoneUtil;
import com.cydetia.mobile.framework.R;

import java.util.ArrayList;
import java.util.List;

public class DialogUtil{
	/**
	 * Same as the full version with a null title, so the title view is hidden.
	 */
	public static Dialog showAlert(Context context, String message, String negStr,DialogInterface.OnClickListener negLis, String posStr,DialogInterface.OnClickListener posLis, boolean Cancelable) {
		return showAlert(context, null, message, negStr, negLis, posStr, posLis, Cancelable);
	}
	
	/**
	 * The context must be an Activity, because it is cast to one below. An empty or null negStr or
	 * posStr hides that button. A button with a null listener still shows but does nothing. A
	 * listener receives this dialog and 0 as the which argument. The dialog is not dismissed here,
	 * so the listener must dismiss it if needed.
	 */
	public static Dialog showAlert(Context context, String title, String message, String negStr, DialogInterface.OnClickListener negLis,String posStr, DialogInterface.OnClickListener posLis, boolean Cancelable) {
		final Dialog dlg = new Dialog(context, R.style.Dialog);
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.dialog_confirm, null);
		TextView dialog_title =(TextView)layout.findViewById(R.id.dialog_title);
		TextView dialog_message =(TextView)layout.findViewById(R.id.dialog_message);
		Button button_pos =(Button)layout.findViewById(R.id.button_pos);
		Button button_neg =(Button)layout.findViewById(R.id.button_neg);
		if(StringUtil.isEmpty(title)){
			dialog_title.setVisibility(View.GONE);
		}else{
			dialog_title.setVisibility(View.VISIBLE);
			dialog_title.setText(title);
		}
		// With an empty message, the text defined in the layout stays as it is.
		if(!StringUtil.isEmpty(message)){
			dialog_message.setText(message);
		}
		if(StringUtil.isEmpty(negStr)){
			button_neg.setVisibility(View.GONE);
		}else{
			button_neg.setText(negStr);
			button_neg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(negLis != null){
						negLis.onClick(dlg, 0);
					}
				}
			});
		}
		if(StringUtil.isEmpty(posStr)){
			button_pos.setVisibility(View.GONE);
		}else{
			button_pos.setText(posStr);
			button_pos.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					if(posLis != null){
						posLis.onClick(dlg, 0);
					}
				}
			});
		}
		dlg.setContentView(layout);
		Window window = dlg.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		// The width is 267 passed through PhoneUtil.dip2px, and the height follows the content.
		params.width = PhoneUtil.dip2px(context, 267);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Applies the edited layout params to the dialog window.
		dlg.onWindowAttributesChanged(params);
		dlg.setCancelable(Cancelable);
		boolean ret = true;
		// isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices check isFinishing
		// alone. Showing a dialog over a finishing or destroyed Activity can fail with a window
		// token error, so in that case the dialog is built but not shown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
			if(((Activity) context).isFinishing() || ((Activity) context).isDestroyed()){
				ret = false;
			}
		}else {
			if(((Activity) context).isFinishing() ){
				ret = false;
			}
		}
		
		if(ret)
			dlg.show();
		return dlg;
	}
	/**
	 * The row layout depends on whether title and cancelStr are empty. Tapping outside the dialog
	 * or pressing back cancels it through cancelListener.
	 */
	public static Dialog showListAlert(Context context, String title,
			List<ListItem> items, String cancelStr,
			final OnDialogItemClickListener alertDo,
			final OnCancelListener cancelListener) {
		final Dialog dlg = new Dialog(context, R.style.Dialog);
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.dialog_menu, null);
		ListView list = (ListView) layout.findViewById(R.id.content_list);
		AlertAdapter adapter = new AlertAdapter(context, title,
				items, cancelStr);
		list.setAdapter(adapter);
		list.setDividerHeight(0);

		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog is dismissed before the callback runs. Dismissing does not fire the
				// cancel listener, so the cancel row calls onCancel itself.
				dlg.dismiss();
				list.requestFocus();
				if (alertDo != null) {
					// a title occupies the first row, a cancel entry the last one
					if (!StringUtil.isEmpty(title) && position - 1 >= 0) {
						if (StringUtil.isEmpty(cancelStr)) {
							alertDo.onDialogItemClick(items
									.get(position - 1).id);
						} else {
							if (items.size() + 1 != position) {
								alertDo.onDialogItemClick(items
										.get(position - 1).id);
							} else {
								if (cancelListener != null) {
									cancelListener.onCancel(dlg);
								}
							}
						}
					} else {
						// Without a title, rows match items one to one, and the cancel row sits at
						// items.size().
						if (StringUtil.isEmpty(cancelStr)) {
							alertDo.onDialogItemClick(items
									.get(position).id);
						} else {
							if (position != items.size()) {
								alertDo.onDialogItemClick(items
										.get(position).id);
							} else {
								if (cancelListener != null) {
									cancelListener.onCancel(dlg);
								}
							}
						}
					}
				}
			}
		});
		dlg.setContentView(layout);
		Window window = dlg.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		params.width = PhoneUtil.dip2px(context, 267);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dlg.onWindowAttributesChanged(params);
		// An outside touch cancels the dialog, which reaches cancelListener through
		// setOnCancelListener.
		dlg.setCanceledOnTouchOutside(true);
		if (cancelListener != null) {
			dlg.setOnCancelListener(cancelListener);
		}
		boolean ret = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
			if(((Activity) context).isFinishing() || ((Activity) context).isDestroyed()){
				ret = false;
			}
		}else {
			if(((Activity) context).isFinishing() ){
				ret = false;
			}
		}
		
		if( ret ){
			dlg.show();
		}
		return dlg;
	}
	
	/**
	 * Wraps plain strings as ListItems whose id is their index, so the callback receives 0 for the
	 * first string, 1 for the second, and so on.
	 */
	public static Dialog showAlert(Context context, String title,
			List<String> items, String cancelStr,
			final OnDialogItemClickListener alertDo,
			final OnCancelListener cancelListener) {

		List<ListItem> listItems = new ArrayList<ListItem>();

		for (int i = 0; i < items.size(); i++) {
			listItems.add(new ListItem(i, items.get(i)));
		}

		return showListAlert(context, title, listItems, cancelStr, alertDo,
				cancelListener);
	}

	/**
	 * Flattens the title, the item names and the cancel label into one list of strings. A parallel
	 * types array tells getView which row layout each position uses.
	 */
	static class AlertAdapter extends BaseAdapter {

		private boolean isTitle = false;

		public AlertAdapter(final Context context, String title,
				final List<ListItem> items, String cancelStr) {

			if (items != null) {
				for (ListItem listItem : items) {
					this.items.add(listItem.name);
				}
			}
			// The array is sized before the title and cancel rows are added, so two spare slots
			// exist. Slots that are never set stay 0, which is TYPE_BUTTON.
			types = new int[this.items.size() + 2];
			this.context = context;

			if (!StringUtil.isEmpty(title)) {
				types[0] = TYPE_TITLE;
				isTitle = true;
				this.items.add(0, title);
			}

			if (!StringUtil.isEmpty(cancelStr)) {
				// After any title insertion, this index is the position the cancel label takes
				// once it is appended. With two items and a title it is 3, and with no title it is
				// 2.
				types[this.items.size()] = TYPE_CANCEL;
				this.items.add(cancelStr);
			}
		}

		private Context context;
		private List<String> items = new ArrayList<String>();
		private int[] types;
		public static final int TYPE_BUTTON = 0;
		public static final int TYPE_TITLE = 1;
		public static final int TYPE_CANCEL = 3;

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are not used, because the click handler works from positions.
			return 0;
		}

		@Override
		public boolean isEnabled(int position) {
			// The title row cannot be clicked, and the position arithmetic in showListAlert relies
			// on that.
			if (position == 0 && isTitle) {
				return false;
			} else {
				return super.isEnabled(position);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String textString = (String) getItem(position);
			int type = types[position];

			ViewHolder holder;
			// A recycled view is reused only when it was built for the same row type, because each
			// type inflates a different layout. Every one of those layouts must contain
			// popup_text.
			if (convertView != null
					&& ((ViewHolder) convertView.getTag()).type == type) {
				holder = ((ViewHolder) convertView.getTag());

			} else {
				holder = new ViewHolder();
				if (type == TYPE_CANCEL) {
					convertView = View.inflate(context, R.layout.dialog_cancel,
							null);
				} else if (type == TYPE_TITLE) {
					convertView = View.inflate(context, R.layout.dialog_title,
							null);
				} else {
					convertView = View.inflate(context, R.layout.dialog_item,
							null);
				}
				holder.text = (TextView) convertView.findViewById(R.id.popup_text);
				holder.type = type;
				convertView.setTag(holder);
			}
			
			holder.text.setText(textString);
			return convertView;
		}

	}

	static class ViewHolder {
		TextView text;
		int type;
	}

	public static class ListItem {
		Integer id;
		String name;

		public ListItem(Integer id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	/**
	 * Receives the id of the tapped ListItem, unboxed to int.
	 */
	public static interface OnDialogItemClickListener {
		public void onDialogItemClick(int id);
	};
}
