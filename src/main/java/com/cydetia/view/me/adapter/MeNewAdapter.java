package com.cydetia.view.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.tools.log.Logger;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.im.util.NormalUtils;
import com.cydetia.view.main.adapter.MBaseAdapter;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.me.model.MeItemViewBean;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.other.util.ResourceUtils;
import com.cydetia.view.other.widget.RecCircleView;
import com.cydetia.view.yixincaifu.R;

import java.util.ArrayList;

/**
 * 个人中心列表Adapter：显示个人中心的菜单列表
 */
public class MeNewAdapter extends MBaseAdapter {
	private ArrayList<MeItemViewBean> meItemViewBeans;
	
	private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;
    private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

    /**七鱼未读数量*/
    private int qiYuUnReadCount = 0;

    public MeNewAdapter(Context mContext, ArrayList<MeItemViewBean> meItemViewBeans) {
		super(mContext);
		this.meItemViewBeans = meItemViewBeans;
	}

    @Override
    public int getItemViewType(int position) {
        return StringUtil.isNotEmpty(meItemViewBeans.get(position).getApplyElement().getUniqueCode()) ? TYPE_ITEM : TYPE_SEPARATOR;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }
	
	@Override
	public int getCount() {
		return meItemViewBeans.size();
	}

	@Override
	public MeItemViewBean getItem(int position) {
		return meItemViewBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        final MeItemViewBean meItemViewBean = meItemViewBeans.get(position);
		int type = getItemViewType(position);

        Logger.D("djsq", "getView " + position + " " + convertView + " type = " + type);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			switch (type) {
			case TYPE_ITEM:
				convertView = View.inflate(mContext, R.layout.adapter_me, null);
				holder.meIcon = (RecCircleView) convertView.findViewById(R.id.meIcon);
				holder.nameTV = (TextView) convertView.findViewById(R.id.nameTV);
                holder.newRecommend = (ImageView) convertView.findViewById(R.id.newRecommend);
                holder.sendNum = (TextView) convertView.findViewById(R.id.sendNum);
                holder.feedNum = (TextView) convertView.findViewById(R.id.feedNum);
				break;
            case TYPE_SEPARATOR:
                convertView = View.inflate(mContext, R.layout.adapter_me_divider, null);
                break;
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		switch (type) {
        case TYPE_ITEM:
			if (StringUtil.isNotEmpty(meItemViewBean.getApplyElement().getIco())) {
				holder.meIcon.setText(NormalUtils.getTopicIcon(mContext, meItemViewBean.getApplyElement().getIco()));
			}

			if (StringUtil.isNotEmpty(meItemViewBean.getApplyElement().getIconBgColor())) {
				holder.meIcon.setCirclePaintColor(ResourceUtils.toAndroidColor(
						meItemViewBean.getApplyElement().getIconBgColor(), R.color.topbar_blue));
			}

			if (StringUtil.isNotEmpty(meItemViewBean.getApplyElement().getShow_title())) {
                if(Configuration.getAppCode(mContext, R.string.app_code).equals("128")){//指定应用替换标题
                    switch(meItemViewBean.getApplyElement().getUniqueCode()){
                        case "customer.menu.service":
                            meItemViewBean.getApplyElement().setShow_title(mContext.getString(R.string.QiYuChatList));
                            break;
                        default:

                            break;
                    }
                }
				holder.nameTV.setText(meItemViewBean.getApplyElement().getShow_title());
			}

            holder.newRecommend.setVisibility(View.INVISIBLE);
            holder.sendNum.setVisibility(View.INVISIBLE);
            holder.feedNum.setVisibility(View.INVISIBLE);

            if(meItemViewBean.getSendNum() != null && meItemViewBean.getSendNum() > 0){
                holder.sendNum.setVisibility(View.VISIBLE);
                holder.sendNum.setText("" + meItemViewBean.getSendNum());
            }else{
                holder.sendNum.setVisibility(View.INVISIBLE);
            }

            if(meItemViewBean.getFeedNum() != null && meItemViewBean.getFeedNum() > 0){
                holder.feedNum.setVisibility(View.INVISIBLE);
                holder.feedNum.setText("" + meItemViewBean.getFeedNum());
            }else{
                holder.feedNum.setVisibility(View.INVISIBLE);
            }

            if(meItemViewBean.getIsNew() != null && meItemViewBean.getIsNew()){
                holder.newRecommend.setVisibility(View.VISIBLE);
            }else{
                holder.newRecommend.setVisibility(View.INVISIBLE);
            }
			break;

        case TYPE_SEPARATOR:

            break;
		}

        if(Configuration.isSupport(mContext, R.string.QiYu_switch) && StringUtil.isNotEmpty(DJCacheUtil.readToken())) {
            if (StringUtil.isNotEmpty(meItemViewBean.getApplyElement().getCompanyMenuID())) {
                // 查询指定的公司菜单元素
                PresetMenu presetMenu = ProviderFactory.getTopicReceiveProviderDB(mContext).loadPresetMenuByID(DJCacheUtil.readCommunityID(),
                        meItemViewBean.getApplyElement().getCompanyMenuID());
                if (presetMenu != null) {
                    if (presetMenu != null && "customer.menu.service".equalsIgnoreCase(presetMenu.getCode())) {
                        if(qiYuUnReadCount > 0){
                            String unreadText = qiYuUnReadCount > 99 ? "99+" : String.valueOf(qiYuUnReadCount);

                            holder.feedNum.setVisibility(View.VISIBLE);
                            holder.feedNum.setTextColor(mContext.getResources().getColorStateList(com.fenratia.zhumu.R.color.primary_text_default_material_dark));

                            holder.feedNum.setBackground(mContext.getResources().getDrawable(R.drawable.ic_session_list_unread_bg));

                            holder.feedNum.setText(unreadText);
                        }else{
                            holder.sendNum.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isNotEmpty(meItemViewBean.getApplyElement().getCompanyMenuID())) {
                    //查询指定的公司菜单元素
                    PresetMenu presetMenu = ProviderFactory.getTopicReceiveProviderDB(mContext).loadPresetMenuByID(DJCacheUtil.readCommunityID(), meItemViewBean.getApplyElement().getCompanyMenuID());
                    if(presetMenu != null && Configuration.getAppCode(mContext, R.string.app_code).equals("128")){//指定应用替换标题
                        switch(presetMenu.getCode()){
                            case "customer.menu.service":
                                presetMenu.setmName(mContext.getString(R.string.QiYuChatList));
                                break;
                            default:
                                break;
                        }
                    }
                    if (presetMenu != null) {
                        NormalUtils.doEnterActivity(mContext, presetMenu);
                    } else {
                        DJToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.no_customer_exist));
                    }
                }
            }
        });

		return convertView;
	}

	private class ViewHolder {
		private RecCircleView meIcon;
		private TextView nameTV;
		private ImageView newRecommend;
        private TextView sendNum;
        private TextView feedNum;
	}

    public void setQiYuUnReadCount(int qiYuUnReadCount) {
        this.qiYuUnReadCount = qiYuUnReadCount;
    }
}
