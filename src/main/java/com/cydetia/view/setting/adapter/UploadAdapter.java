/*
 * Binds a list of UploadBean records to adapter_upload rows, one row per record in list order.
 * Each row shows the send time relative to now, a type label and text parsed from the record's
 * JSON with one shared Gson instance, and a status icon and text. Binding a failed row turns list
 * clicks on in a hosting SendingActivity, and binding a row still sending turns them off, so that
 * state follows the row bound most recently.
 */
package com.cydetia.view.setting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.esn.model.comment.MComment;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.view.feed.model.UploadBean;
import com.cydetia.view.feed.model.UploadCommentBean;
import com.cydetia.view.feed.model.UploadFeedBean;
import com.cydetia.view.other.util.DateUtil;
import com.cydetia.view.other.util.SpannableUtil;
import com.cydetia.view.setting.ui.SendingActivity;
import com.cydetia.view.yixincaifu.R;
import com.google.gson.Gson;

import java.util.Date;
import java.util.List;

/**
 * 已发送列表适配器
 * 
 */
public class UploadAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Held by reference, not copied; getCount, getItem and getView index it directly by position.
	 */
	private List<UploadBean> mUploadBeanList;
	private Gson gson;



	public UploadAdapter(Context context, List<UploadBean> list) {
		mContext = context;
		mUploadBeanList = list;
		gson = new Gson();
	}

	@Override
	public int getCount() {
		return mUploadBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return mUploadBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an item's id changes when items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are inflated and looked up only for a new row; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.adapter_upload, null);
			holder.upload_message_type = (TextView) convertView.findViewById(R.id.upload_message_type);
			holder.upload_message_time = (TextView) convertView.findViewById(R.id.upload_message_time);
			holder.upload_content = (TextView) convertView.findViewById(R.id.upload_content);
			holder.upload_message_ll = (TextView) convertView.findViewById(R.id.upload_message_ll);
			holder.upload_message_image = (ImageView)convertView.findViewById(R.id.upload_message_image);

			convertView.setTag(holder);
		}

		holder = (ViewHolder) convertView.getTag();
		UploadBean uploadBean = mUploadBeanList.get(position);
		//发送时间
		if(!StringUtil.isEmpty(uploadBean.messageTime)){
			// messageTime must be a decimal string of epoch milliseconds, since Long.parseLong
			// throws on anything else; DateUtil formats it against the current time.
			holder.upload_message_time.setText(DateUtil.getDateFot(new Date(), new Date(Long.parseLong (uploadBean.messageTime))));
		}else{
			holder.upload_message_time.setText("");
		}
		//发送类型、内容
		if("0".equals(uploadBean.messageType)){
			UploadFeedBean uploadFeedBean = gson.fromJson(uploadBean.messageJson, UploadFeedBean.class);
			MFeed feed = uploadFeedBean.feed;
			if(feed != null){
				if (StringUtil.isEmpty(feed.getFeedIDFwd())) {
					holder.upload_message_type.setText(mContext.getResources().getString(R.string.btn_msg));
				}else{
					holder.upload_message_type.setText(mContext.getResources().getString(R.string.btn_forward));
				}
				// Info type 13 shows only the title of the feed's text object, or nothing when
				// that object is null; other feeds show their content with spans from
				// SpannableUtil.
				if("13".equals(feed.getInfoType())){
					if(feed.getText()!=null){
						holder.upload_content.setText(feed.getText().getTitle ());
					}else{
						holder.upload_content.setText (null);
					}
				}else{
					holder.upload_content.setText(SpannableUtil.getSpannableString(mContext, feed.getContent()));
				}
			}
		}else if("1".equals(uploadBean.messageType)){
			UploadCommentBean uploadCommentBean = gson.fromJson(uploadBean.messageJson, UploadCommentBean.class);
			MComment comment = uploadCommentBean.comment;
			if(comment != null){
				holder.upload_message_type.setText(mContext.getResources().getString(R.string.btn_recommend));
				holder.upload_content.setText(SpannableUtil.getSpannableString(mContext, comment.getMessage()));
			}
		}else if("2".equals(uploadBean.messageType)){
			UploadCommentBean uploadCommentBean = gson.fromJson(uploadBean.messageJson, UploadCommentBean.class);
			MComment comment = uploadCommentBean.comment;
			if(comment != null){
				holder.upload_message_type.setText(mContext.getResources().getString(R.string.btn_instructions));
				holder.upload_content.setText(SpannableUtil.getSpannableString(mContext, comment.getMessage()));
			}
		}else{
			holder.upload_message_type.setText("");
			holder.upload_content.setText("");
		}
		//发送状态
		switch(uploadBean.messageStatus){
			case 1:
				holder.upload_message_image.setImageResource (R.drawable.upload_success_icon);
				holder.upload_message_ll.setText(mContext.getResources().getString(R.string.processing_sending));
				if(mContext instanceof SendingActivity){
					((SendingActivity)mContext).cancelListViewClick ();
				}
				break;
			case 2:
				holder.upload_message_image.setImageResource (R.drawable.upload_error_icon);
				holder.upload_message_ll.setText(mContext.getResources ().getString (R.string.upload_send_failed));
				if(mContext instanceof SendingActivity){
					((SendingActivity)mContext).addListViewClick ();
				}
				break;
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		TextView upload_message_type;//发送类型
		TextView upload_message_time;//发送时间
		TextView upload_content;//内容
		TextView upload_message_ll;//发送状态
		ImageView upload_message_image;
	}

}
