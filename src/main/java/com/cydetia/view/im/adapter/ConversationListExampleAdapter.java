/*
 * Backs a list of sample conversation rows. Each row shows the avatar and name of the MPersonBasic
 * at its position, while the time and preview text come from fixed values for positions 0 to 4.
 * Row views are inflated once and reused through a ViewHolder stored in the view's tag. Every row
 * tap shows the same prompt toast instead of opening a conversation.
 */
package com.cydetia.view.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.component.imageloader.ImageLoader;
import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.mobile.esn.model.personInfo.MPersonBasic;
import com.cydetia.view.main.adapter.MBaseAdapter;
import com.cydetia.view.other.component.net.UrlUtil;

import io.rong.imkit.R;
import io.rong.imkit.widget.AsyncImageView;

import java.util.List;

public class ConversationListExampleAdapter extends MBaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<MPersonBasic> list;

    public ConversationListExampleAdapter(Context context,List<MPersonBasic> list) {
    	super(context);
    	mContext = context;
    	mInflater = LayoutInflater.from(mContext);
    	this.list = list;
    }

    @Override
    public int getCount() {
        // The row count follows the list passed in, so getView is only asked for positions inside
        // it. The list is kept by reference, so changes made to it elsewhere show up here.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an id follows the slot, not the person, if the list
        // is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	MPersonBasic mUser = null;
    	// An empty list leaves mUser null, and the avatar and name steps below are then skipped.
    	if(list.size()!=0){
    		mUser = list.get(position);
    	}

        // A new row is inflated only when no recycled view is offered. Its child views are looked
        // up once and cached in the holder, so later binds skip findViewById.
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_conversation_list, null);
            holder.rl_layout = (RelativeLayout) convertView.findViewById(R.id.rl_layout);
            holder.aiv_logo = (AsyncImageView) convertView.findViewById(R.id.aiv_logo);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The avatar is cleared first so a recycled row does not keep the previous person's
        // picture, in particular when the new person has no pID and no image is requested.
        holder.aiv_logo.setResource(null);
        if(mUser!=null){
	        if (!StringUtil.isEmpty(mUser.getpID())) {
	            ImageLoader.displayImage(UrlUtil.getPersonAvatarUrl(mUser.getpID(), "1"),
	                    holder.aiv_logo);
	        }
	        holder.tv_name.setText( mUser.getpName());
        }
        // Only positions 0 to 4 get a time and preview string. For example, position 2 shows
        // "13:12" with exp_content_three.
        switch (position) {
		case 0:
			holder.tv_time.setText("15:21");
			holder.tv_content.setText(mContext.getResources().getString(com.cydetia.view.yixincaifu.R.string.exp_content_one));
			break;
		case 1:
			holder.tv_time.setText("13:36");
			holder.tv_content.setText(mContext.getResources().getString(com.cydetia.view.yixincaifu.R.string.exp_content_two));
			break;
		case 2:
			holder.tv_time.setText("13:12");
			holder.tv_content.setText(mContext.getResources().getString(com.cydetia.view.yixincaifu.R.string.exp_content_three));
			break;
		case 3:
			holder.tv_time.setText("11:02");
			holder.tv_content.setText(mContext.getResources().getString(com.cydetia.view.yixincaifu.R.string.exp_content_four));
			break;
		case 4:
			holder.tv_time.setText("9:23");
			holder.tv_content.setText(mContext.getResources().getString(com.cydetia.view.yixincaifu.R.string.exp_content_five));
			break;
		default:
			break;
		}
        // A fresh listener is set on every bind, replacing the one a recycled row had. Each tap
        // shows the prompt_nologin text in an image toast.
        holder.rl_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ToastUtil.showImageToast(mContext, mContext.getResources().getString(com.cydetia.view.yixincaifu.R.string.prompt_nologin), com.cydetia.view.yixincaifu.R.drawable.voice_to_short,0);
			}
		});
        return convertView;
    }

    /**
     * Holds the child views of one inflated row, attached as that row's tag.
     */
    class ViewHolder {
    	RelativeLayout rl_layout;
		AsyncImageView aiv_logo;
    	TextView tv_name;
    	TextView tv_time;
    	TextView tv_content;
    }
}
