/*
 * Binds each MPersonComplete in the list to a profile row. getView inflates a fresh row and
 * decides whether to show a "more" entry that opens a WebActivity page. It then fills two
 * containers with views built by getCard, getBasic or getDJView. The isMe flag, fixed in the
 * constructor, gates the "more" entry and stops empty basic-info rows from being hidden on the
 * viewer's own profile. The app_code and company_key string resources switch layouts per build:
 * app code "110" replaces the card and basic views with the single getDJView view, while other
 * codes and a specific company key hide or relabel rows.
 */
package com.cydetia.view.contact.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.tools.PermissionUtil;
import com.cydetia.mobile.esn.model.personInfo.MPersonBasic;
import com.cydetia.mobile.esn.model.personInfo.MPersonCard;
import com.cydetia.mobile.esn.model.personInfo.MPersonComplete;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.yixincaifu.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PersonInfoAdapter extends BaseAdapter {

	/**
	 * True when the list shows the viewer's own profile; it is set only by the constructor and
	 * read by getView, getBasic and getDJView.
	 */
	boolean isMe = false;
	/**
	 * Holds the caller's list by reference; getCount, getItem and getView read it directly, so
	 * later changes to that list show up on the next layout pass.
	 */
	private List<MPersonComplete> mInfos;
	private Context mContext;
	

	
	public PersonInfoAdapter(Context context, ArrayList<MPersonComplete> infoList,boolean isMe) {
		mContext = context;
		mInfos = infoList;
		this.isMe = isMe;
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final MPersonComplete mPersonAll = mInfos.get(position);
		// A new row is inflated on every call and convertView is never used, so the addView calls
		// below always add to freshly inflated containers and nothing from another position is
		// carried over.
		View view =  View.inflate(mContext, R.layout.view_person_info_all, null);
		ViewHolder holder = new ViewHolder();
		// getPerson() is dereferenced without a check; the basic part and the card may each be
		// null and are checked further down.
		MPersonBasic personBasic = mPersonAll.getPerson().getPersonBasic();
		final MPersonCard card = mPersonAll.getCard();
		
		holder.person_info_cards = (LinearLayout)view.findViewById(R.id.person_info_cards);
		holder.person_basic_info = (LinearLayout)view.findViewById(R.id.person_basic_info);
		
		holder.tv_more = (TextView)view.findViewById(R.id.tv_more);
        // These lookups run for every row, so holder.rl_more and holder.tv_more are already set
        // before either branch below uses them.
        holder.rl_more = (RelativeLayout)view.findViewById(R.id.rl_more);
        holder.tv_more.setText(mContext.getResources().getString(R.string.btn_info_more));
		holder.tv_more.setTextColor(mContext.getResources().getColor(R.color.color_3268b8));
		
		//如果count里面的filledCol 不是1 这里隐藏掉 完善信息的入口
		if(isMe && new Integer(1).equals(mPersonAll.getCount().getFilledCol()) 
				&& !mContext.getString(R.string.app_code).equals("088")){
	        holder.rl_more = (RelativeLayout)view.findViewById(R.id.rl_more);
	        holder.rl_more.setVisibility(View.VISIBLE);
	        
			holder.tv_more = (TextView)view.findViewById(R.id.tv_more);
			// Opens the info-completion page: the URL is built from the form ID cached under
			// "ColInfoFormID_" plus the cached community ID, and category 15 and the "see more"
			// title are passed as extras.
			holder.tv_more.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,WebActivity.class);
					intent.putExtra("web_url", Configuration.getQueryInformationUrl(mContext, DJCacheUtil.read("ColInfoFormID_"+DJCacheUtil.readCommunityID())));
					intent.putExtra("category", 15);
					intent.putExtra("title", mContext.getResources().getString(R.string.title_see_more));
					mContext.startActivity(intent);
				}
			});
		}else{
			// Every other case hides the entry, including any profile that is not the viewer's
			// own.
			holder.rl_more.setVisibility(View.GONE);
		}

		// This runs after the branch above, so for app code "093" the entry is shown even when it
		// was just hidden. Its listener replaces any listener set there, and the page it opens
		// uses a fixed form ID instead of the cached one.
		if(mContext.getString(R.string.app_code).equals("093")){
            if(holder.rl_more == null){
				holder.rl_more = (RelativeLayout)view.findViewById(R.id.rl_more);
            }
			holder.rl_more.setVisibility(View.VISIBLE);
            if(holder.tv_more == null){
				holder.tv_more = (TextView)view.findViewById(R.id.tv_more);
            }
			holder.tv_more.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,WebActivity.class);
					intent.putExtra("web_url", Configuration.getQueryInformationUrl093(mContext,"381462304107464452492668"));
					intent.putExtra("category", 15);
					intent.putExtra("title", mContext.getResources().getString(R.string.title_see_more));
					mContext.startActivity(intent);
				}
			});
		}
		// App code "110" hides the card container and puts one combined view into the basic
		// container; that view is built even when personBasic or card is null.
		if(mContext.getString(R.string.app_code).equals("110")){
			holder.person_info_cards.setVisibility(View.GONE);
			View DJView = getDJView(mContext, personBasic, card);
			holder.person_basic_info.addView(DJView);
		}else{
			
			// A null card hides the card container; otherwise the view from getCard is appended to
			// it.
			if(card != null){
				holder.person_info_cards.setVisibility(View.VISIBLE);
	             View cardView = getCard(mContext,card);
	             holder.person_info_cards.addView(cardView);
			}else{
				holder.person_info_cards.setVisibility(View.GONE);
			}
			
            // A missing personBasic and a getBasic result of null (no name, sex, birth or
            // description) both show the person_no_info notification instead.
            if(personBasic != null){
                View basicView = getBasic(mContext,personBasic);
                if(basicView == null) {
                    View notificationView1 = View.inflate(mContext, R.layout.view_notification, null);
                    TextView messageTV1 = (TextView) notificationView1.findViewById(R.id.messageTV);
                    messageTV1.setText(mContext.getResources().getString(R.string.person_no_info));

                    holder.person_basic_info.setVisibility(View.VISIBLE);
                    holder.person_basic_info.addView(notificationView1);
                }else{
                    holder.person_basic_info.addView(basicView);
                }
            }else{
                View notificationView1 = View.inflate(mContext, R.layout.view_notification, null);
                TextView messageTV1 = (TextView) notificationView1.findViewById(R.id.messageTV);
                messageTV1.setText(mContext.getResources().getString(R.string.person_no_info));

                holder.person_basic_info.setVisibility(View.VISIBLE);
                holder.person_basic_info.addView(notificationView1);
            }
			
		}
		
		return view;
	}

	/**
	 * 获取个人基本信息，没有任何信息时返回null
     */
	private View getBasic(Context context, MPersonBasic personBasic) {
		
		// Only the name, sex, birth and description set this flag. The age and room-number rows
		// below never count, so a profile holding only a room number still makes this method
		// return null.
		boolean haveBasic = false;
		
		View view =  View.inflate(mContext, R.layout.view_person_basic, null);
		
		LinearLayout user_name_ll = (LinearLayout)view.findViewById(R.id.user_name_ll);
		TextView user_name = (TextView)view.findViewById(R.id.user_name);
		// When a field is empty, its row is hidden only on other people's profiles; on the
		// viewer's own profile the row keeps the visibility it was inflated with.
		if(!StringUtil.isEmpty(personBasic.getpName())){
			haveBasic = true;
			user_name_ll.setVisibility(View.VISIBLE);
			user_name.setText(personBasic.getpName());
		}else if(!isMe){
			user_name_ll.setVisibility(View.GONE);
		}

		LinearLayout user_sex_ll = (LinearLayout)view.findViewById(R.id.user_sex_ll);
		TextView user_sex = (TextView)view.findViewById(R.id.user_sex);
		if(personBasic.getSex() != null){
			haveBasic = true;
			user_sex_ll.setVisibility(View.VISIBLE);
			// Sex 1 shows the male string; any other non-null value shows the other string.
			if(personBasic.getSex() == 1){
				user_sex.setText(mContext.getResources().getString(R.string.person_male));
			}else{
				user_sex.setText(mContext.getResources().getString(R.string.person_femail));
			}
		}else if(!isMe){
			user_sex_ll.setVisibility(View.GONE);
		}

		LinearLayout user_birthday_ll = (LinearLayout)view.findViewById(R.id.user_birthday_ll);
		TextView user_birthday = (TextView)view.findViewById(R.id.user_birthday);
		if(!StringUtil.isEmpty(personBasic.getBirth())){
			haveBasic = true;
			user_birthday_ll.setVisibility(View.VISIBLE);
			// Only the text before the first space is shown, so a value in the form "yyyy-MM-dd
			// HH:mm:ss" displays as its date part.
			user_birthday.setText(personBasic.getBirth().split(" ")[0]);
		}else if(!isMe){
			user_birthday_ll.setVisibility(View.GONE);
		}
		
		LinearLayout user_intro_ll = (LinearLayout)view.findViewById(R.id.user_intro_ll);
		TextView user_intro = (TextView)view.findViewById(R.id.user_intro);
		if(!StringUtil.isEmpty(personBasic.getDesc())){
			haveBasic = true;
			user_intro_ll.setVisibility(View.VISIBLE);
			user_intro.setText(personBasic.getDesc());
		}else if(!isMe){
			user_intro_ll.setVisibility(View.GONE);
		}

		// For this company key, the name and intro titles are relabelled and the birthday row is
		// swapped for an age row computed by getAge. An age of 0 shows as empty text; getAge
		// returns 0 for a missing, unparseable or future birth date.
		if(mContext.getString(R.string.company_key).equals("8192818757248306191")) {
			TextView user_name_tv = (TextView)view.findViewById(R.id.user_name_title);
			user_name_tv.setText(mContext.getString(R.string.text_user_nickname));

			TextView user_intro_tv = (TextView)view.findViewById(R.id.user_intro_title);
			user_intro_tv.setText(mContext.getString(R.string.text_user_personal));

			view.findViewById(R.id.user_birthday_ll).setVisibility(View.GONE);
			view.findViewById(R.id.user_age_ll).setVisibility(View.VISIBLE);
			TextView ageTextView = (TextView)view.findViewById(R.id.user_age);

			int age = getAge(personBasic.getBirth());
			if(age > 0){
				ageTextView.setText(age + "");
			} else {
				ageTextView.setText("");
			}
		}
		//填入房间号
		if(mContext.getString(R.string.app_code).equals("073")) {
		   // App code "073" shows the room-number row; a null or empty room number is shown as
		   // empty text.
		   String roomNo =	personBasic.getRoomNum();
			view.findViewById(R.id.user_intro_room_no).setVisibility(View.VISIBLE);
			TextView roomNoView = (TextView)view.findViewById(R.id.user_room_no);
			if(StringUtil.isEmpty(roomNo)){
				roomNo="";
			}
			roomNoView.setText(roomNo);
		}

		// A null result tells getView to show the notification view instead of this one.
		if(!haveBasic){
			view = null;
		}
		return view;
	}

	/**
	 * Returns whole years between the birth date and now, parsed with "yyyy-MM-dd"; parse ignores
	 * any trailing text such as a time. It returns 0 for an empty, unparseable or future date.
	 */
	private int getAge(String birth){

		if(StringUtil.isEmpty(birth)){
			return 0;
		}

		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date dateOfBirth = myFormatter.parse(birth);
			if(dateOfBirth !=  null){
				Calendar born = Calendar.getInstance();
				Calendar now = Calendar.getInstance();
				now.setTime(new Date());
				born.setTime(dateOfBirth);
				if (born.after(now)) {
					return 0;
				}
				// The year difference is lowered by one when this year's birthday has not come
				// yet. For example, a birth year 30 years back with day-of-year 100 and today at
				// day 50 gives 30 - 1 = 29.
				int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
				int nowDayOfYear = now.get(Calendar.DAY_OF_YEAR);
				int bornDayOfYear = born.get(Calendar.DAY_OF_YEAR);
				if(nowDayOfYear < bornDayOfYear){
					age -= 1;
				}
				return age;
			}

		} catch (ParseException e) {
			// A parse failure is only logged, and the method falls through to return 0.
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 获取个人电子名片
     */
	
	private View getCard(Context context,final MPersonCard card) {
		// Each card field follows one rule: empty text hides its view; otherwise the view is shown
		// with the text and, for e-mail, phones and web, a click action.
		View view =  View.inflate(mContext, R.layout.view_person_card, null);
		
		ImageView communityIcon = (ImageView)view.findViewById(R.id.community_icon);
		TextView community_name = (TextView)view.findViewById(R.id.community_name);
		TextView person_pos = (TextView)view.findViewById(R.id.person_pos);
		TextView person_dept = (TextView)view.findViewById(R.id.person_dept);
		TextView person_email = (TextView)view.findViewById(R.id.person_email);
		TextView person_tel = (TextView)view.findViewById(R.id.person_tel);
		final TextView person_mobile = (TextView)view.findViewById(R.id.person_mobile);
		final TextView card_send_msg = (TextView)view.findViewById(R.id.card_send_msg);
		TextView person_address = (TextView)view.findViewById(R.id.person_address);
		final TextView community_net = (TextView)view.findViewById(R.id.community_net);
		
		TextView community_name_title = (TextView)view.findViewById(R.id.tv_community_name);

		// The title relabel depends on the community ID cached by DJCacheUtil, not on anything in
		// the card.
		String communityID = DJCacheUtil.readCommunityID();
		if(!StringUtil.isEmpty(communityID)) {
			if (communityID.equals("72307681599581792244252")){
				//如果是党组织，name 改为 所在党组织
				community_name_title.setText(mContext.getString(R.string.text_user_company_party));
			}
		}

		if(StringUtil.isEmpty(card.getCompany())){
			community_name.setVisibility(View.GONE);
		}else{
			community_name.setVisibility(View.VISIBLE);
			community_name.setText(card.getCompany());
		}
		
		if(StringUtil.isEmpty(card.getPos())){
			person_pos.setVisibility(View.GONE);
		}else{
			person_pos.setVisibility(View.VISIBLE);
			person_pos.setText(card.getPos());
		}
		
		if(StringUtil.isEmpty(card.getDep())){
			person_dept.setVisibility(View.GONE);
		}else{
			person_dept.setVisibility(View.VISIBLE);
			person_dept.setText(card.getDep());
		}
		
		if(StringUtil.isEmpty(card.getEmail())){
			person_email.setVisibility(View.GONE);
		}else{
			person_email.setVisibility(View.VISIBLE);
			person_email.setText(card.getEmail());
			person_email.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sends to the card's e-mail address through a chooser with empty subject and
					// body; the second setType call decides the MIME type.
					Intent intent = new Intent(android.content.Intent.ACTION_SEND);
					intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { card.getEmail() });
					intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
					intent.putExtra(android.content.Intent.EXTRA_TEXT, "");
					intent.setType("*/*");
					intent.setType("plain/text");
					mContext.startActivity(Intent.createChooser(intent, mContext.getResources().getString(R.string.person_email_choose)));
				}
			});
		}
		
		if(StringUtil.isEmpty(card.getPhone())){
			person_tel.setVisibility(View.GONE);
		}else{
			person_tel.setVisibility(View.VISIBLE);
			person_tel.setText(card.getPhone());
			person_tel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The context is cast to Activity here, so the adapter must be built with an
					// Activity context. The call starts only if CALL_PHONE is already granted when
					// the tap happens.
					PermissionUtil.verifyCallPhonePermission((Activity)mContext);
					Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + card.getPhone())); 
					if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
						mContext.startActivity(intent);
					}
				}
			});
		}
		
		// The mobile number drives two views that are hidden or shown together: the number itself,
		// which calls when tapped, and the send-message button.
		if(StringUtil.isEmpty(card.getMobile())){
			person_mobile.setVisibility(View.GONE);
			card_send_msg.setVisibility(View.GONE);
		}else{
			person_mobile.setVisibility(View.VISIBLE);
			card_send_msg.setVisibility(View.VISIBLE);
			person_mobile.setText(card.getMobile());
			person_mobile.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PermissionUtil.verifyCallPhonePermission((Activity)mContext);
					Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + card.getMobile())); 
					if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
						mContext.startActivity(intent);
					}
				}
			});
			card_send_msg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The SMS address is read from the displayed text, which was set from
					// card.getMobile() above.
					Uri uri = Uri.parse("smsto:"+person_mobile.getText().toString());
					Intent it = new Intent(Intent.ACTION_SENDTO, uri);  
			        it.putExtra("sms_body", "");  
			        mContext.startActivity(it);
				}
			});
		}
		
		if(StringUtil.isEmpty(card.getAddr())){
			person_address.setVisibility(View.GONE);
		}else{
			person_address.setVisibility(View.VISIBLE);
			person_address.setText(card.getAddr());
		}
		
		if(StringUtil.isEmpty(card.getWeb())){
			community_net.setVisibility(View.GONE);
		}else{
			community_net.setVisibility(View.VISIBLE);
			community_net.setText(card.getWeb());
			community_net.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,WebActivity.class);
					if(card.getWeb().startsWith("http://") || card.getWeb().startsWith("https://")){
						intent.putExtra("web_url", card.getWeb());
					}else{
						intent.putExtra("web_url", "http://"+card.getWeb());
					}
					mContext.startActivity(intent);
				}
			});
		}


		// These overrides run after the per-field checks, so they hide rows even when their fields
		// hold data.
		if(mContext.getString(R.string.company_key).equals("8192818757248306191")) {

			view.findViewById(R.id.ll_community_name).setVisibility(View.GONE);
			view.findViewById(R.id.ll_person_dept).setVisibility(View.GONE);
			view.findViewById(R.id.ll_person_pos).setVisibility(View.GONE);
			view.findViewById(R.id.ll_community_net).setVisibility(View.GONE);
		}
		// App code "088" hides most rows and shows a house row that reuses the department value;
		// that row is hidden when the department is empty.
		if(mContext.getString(R.string.app_code).equals("088")) {
			view.findViewById(R.id.ll_community_name).setVisibility(View.GONE);
			view.findViewById(R.id.ll_person_dept).setVisibility(View.GONE);
			view.findViewById(R.id.ll_person_pos).setVisibility(View.GONE);
			view.findViewById(R.id.ll_person_address).setVisibility(View.GONE);
			view.findViewById(R.id.ll_community_net).setVisibility(View.GONE);
			view.findViewById(R.id.ll_house).setVisibility(View.VISIBLE);
			TextView tvHouse	= 	(TextView) view.findViewById(R.id.house);
			if(StringUtil.isEmpty(card.getDep())){
				tvHouse.setVisibility(View.GONE);
			}else{
				tvHouse.setVisibility(View.VISIBLE);
				tvHouse.setText(card.getDep());
			}
		}

		return view;
	}

    /**
     * Builds the combined view for app code "110" from the name and department in personBasic and
     * the mobile number in card, either of which may be null. When none of these is present it
     * returns the person_no_info notification instead, so its result is never null.
     */
    private View getDJView(Context context, MPersonBasic personBasic, final MPersonCard card) {

        boolean haveBasic = false;

        View view =  View.inflate(mContext, R.layout.view_person_dangjian, null);

        LinearLayout user_name_ll = (LinearLayout)view.findViewById(R.id.user_name_ll);
        TextView user_name = (TextView)view.findViewById(R.id.user_name);
        TextView community_name = (TextView)view.findViewById(R.id.community_name);
        final TextView person_mobile = (TextView)view.findViewById(R.id.person_mobile);
        TextView card_send_msg = (TextView)view.findViewById(R.id.card_send_msg);


        if(personBasic != null && !StringUtil.isEmpty(personBasic.getpName())){
            haveBasic = true;
            user_name_ll.setVisibility(View.VISIBLE);
            user_name.setText(personBasic.getpName());
        }else if(!isMe){
            user_name_ll.setVisibility(View.GONE);
        }

        if(personBasic != null && !StringUtil.isEmpty(personBasic.getDep())){
            haveBasic = true;
            community_name.setVisibility(View.VISIBLE);
            community_name.setText(personBasic.getDep());
        }else{
            community_name.setVisibility(View.GONE);
        }


        // The mobile row works as in getCard: the number calls when tapped, and a send-message
        // button texts the displayed number.
        if(card != null && !StringUtil.isEmpty(card.getMobile())){

            haveBasic = true;
            person_mobile.setVisibility(View.VISIBLE);
            card_send_msg.setVisibility(View.VISIBLE);
            person_mobile.setText(card.getMobile());
            person_mobile.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // As in getCard, the call starts only if permission was already granted.
                    PermissionUtil.verifyCallPhonePermission((Activity)mContext);
                    Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + card.getMobile()));
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        mContext.startActivity(intent);
                    }
                }
            });
            card_send_msg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("smsto:"+person_mobile.getText().toString());
                    Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                    it.putExtra("sms_body", "");
                    mContext.startActivity(it);
                }
            });

        }else{
            person_mobile.setVisibility(View.GONE);
            card_send_msg.setVisibility(View.GONE);
        }

        if(!haveBasic){
            View notificationView1 = View.inflate(mContext, R.layout.view_notification, null);
            TextView messageTV1 = (TextView) notificationView1.findViewById(R.id.messageTV);
            messageTV1.setText(mContext.getResources().getString(R.string.person_no_info));
            view = notificationView1;

        }
        return view;
    }

	/**
	 * Holds view references for a single getView call only; it is never stored as a view tag.
	 */
	class ViewHolder{
	    TextView tv_more;
	    RelativeLayout rl_more;
		LinearLayout person_info_cards;
		LinearLayout person_basic_info;
		
		
	}

	
}
