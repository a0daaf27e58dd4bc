package com.fenratia.zhumu;

public final class R {

public static final class string {
	public static final int zm_tab_content_groups=0x7f0806b4;
	public static final int zm_tab_content_person=0x7f0806b5;
	public static final int zm_tab_content_rooms=0x7f0806b6;
	public static final int zm_tab_content_search_contents=0x7f0806b7;
	public static final int zm_tab_content_search_messages=0x7f0806b8;
	public static final int zm_tab_content_shared=0x7f0806b9;
	public static final int zm_tab_favorite_contacts=0x7f0806ba;
	public static final int zm_tab_meeting=0x7f0806bb;
	public static final int zm_tab_recent_meetings=0x7f0806bc;
	public static final int zm_tab_scheduled_meetings=0x7f0806bd;
	public static final int zm_tab_sip_14480=0x7f0806be;
	public static final int zm_time_picker_dialog_title=0x7f0806bf;
	public static final int zm_title_add_favorite=0x7f0806c0;
	public static final int zm_title_addrbook=0x7f0806c1;
	public static final int zm_title_audio_conference=0x7f0806c2;
	public static final int zm_title_bookmark=0x7f0806c3;
	public static final int zm_title_bookmark_add=0x7f0806c4;
	public static final int zm_title_bookmark_edit=0x7f0806c5;
	public static final int zm_title_buddy_invite=0x7f0806c6;
	public static final int zm_title_callin_country_change_fail=0x7f0806c7;
	
	public static final int zm_title_change_profile_photo=0x7f0806c8;
	public static final int zm_title_choose_user_type=0x7f0806c9;
	public static final int zm_title_conf=0x7f0806ca;
	public static final int zm_title_conf_chat_private_from=0x7f0806cb;
	public static final int zm_title_conf_chat_private_to=0x7f0806cc;
	public static final int zm_title_conf_chat_public=0x7f0806cd;
	public static final int zm_title_conf_long=0x7f0806ce;
	public static final int zm_title_confim_stop_record_25514=0x7f0806cf;
	public static final int zm_title_confirm_logout_enable_fingerprint_22438=0x7f0806d0;
	public static final int zm_title_confirm_sign_in_fingerprint_22438=0x7f0806d1;
	public static final int zm_title_contact_details=0x7f0806d2;
	public static final int zm_title_contact_option=0x7f0806d3;
	public static final int zm_title_create_profile=0x7f0806d4;
	public static final int zm_title_edit_emoji_no_selected=0x7f0806d5;
	public static final int zm_title_edit_meeting=0x7f0806d6;
	public static final int zm_title_enable_addrbook=0x7f0806d7;
	public static final int zm_title_enable_phone_match_33300=0x7f0806d8;
	public static final int zm_title_enter_hostkey=0x7f0806d9;
	public static final int zm_title_error=0x7f0806da;
	public static final int zm_title_feedback=0x7f0806db;
	public static final int zm_title_feedback_list_12050=0x7f0806dc;
	public static final int zm_title_fingerprint_login_22438=0x7f0806dd;
	public static final int zm_title_forgetpwd=0x7f0806de;
	public static final int zm_title_gdpr_sing_in_41396=0x7f0806df;
	public static final int zm_title_group_information=0x7f0806e0;
	public static final int zm_title_host_allow_talk_15294=0x7f0806e1;
	public static final int zm_title_invite=0x7f0806e2;
	public static final int zm_title_invite_contacts_33300=0x7f0806e3;
	public static final int zm_title_invite_email_topic=0x7f0806e4;
	public static final int zm_title_invite_room_system=0x7f0806e5;
	public static final int zm_title_invite_xxx=0x7f0806e6;
	public static final int zm_title_join_conf=0x7f0806e7;
	public static final int zm_title_join_public_group=0x7f0806e8;
	public static final int zm_title_linked_account=0x7f0806e9;
	public static final int zm_title_login=0x7f0806ea;
	public static final int zm_title_login_with_google=0x7f0806eb;
	public static final int zm_title_login_with_google_13762=0x7f0806ec;
	public static final int zm_title_login_with_sso_13762=0x7f0806ed;
	public static final int zm_title_matching=0x7f0806ee;
	public static final int zm_title_meeting_info=0x7f0806ef;
	public static final int zm_title_meeting_information=0x7f0806f0;
	public static final int zm_title_meeting_invitation_email_topic=0x7f0806f1;
	public static final int zm_title_mm_1_contact_request=0x7f0806f2;
	public static final int zm_title_mm_add_phone_contacts=0x7f0806f3;
	public static final int zm_title_mm_contacts_requests=0x7f0806f4;
	public static final int zm_title_my_phone_contacts_33300=0x7f0806f5;
	public static final int zm_title_my_profile=0x7f0806f6;
	public static final int zm_title_mymeetings_21854=0x7f0806f7;
	public static final int zm_title_new_version_ready=0x7f0806f8;
	public static final int zm_title_notification_exception_group_19898=0x7f0806f9;
	public static final int zm_title_notification_exception_group_settings_19898=0x7f0806fa;
	public static final int zm_title_notifications_dnd_19898=0x7f0806fb;
	public static final int zm_title_password_fail=0x7f0806fc;
	public static final int zm_title_password_required_17552=0x7f0806fd;
	public static final int zm_title_permission_prompt=0x7f0806fe;
	public static final int zm_title_plist=0x7f0806ff;
	public static final int zm_title_pmi_change_fail=0x7f080700;
	public static final int zm_title_privacy_policy=0x7f080701;
	public static final int zm_title_proxy_settings=0x7f080702;
	public static final int zm_title_recent_join_meeting=0x7f080703;
	public static final int zm_title_release_note=0x7f080704;
	public static final int zm_title_remove_contact=0x7f080705;
	public static final int zm_title_resetpwd=0x7f080706;
	public static final int zm_title_save_contact=0x7f080707;
	public static final int zm_title_schedule_meeting=0x7f080708;
	public static final int zm_title_schedule_or_host_a_meeting_21854=0x7f080709;
	public static final int zm_title_select_alternative_host_21201=0x7f08070a;
	public static final int zm_title_select_country=0x7f08070b;
	public static final int zm_title_select_country_code=0x7f08070c;
	public static final int zm_title_select_phone_number=0x7f08070d;
	public static final int zm_title_select_phone_number_from_local_contacts=0x7f08070e;
	public static final int zm_title_select_time_zone=0x7f08070f;
	public static final int zm_title_set_phone_number_33300=0x7f080710;
	public static final int zm_title_setting=0x7f080711;
	public static final int zm_title_setting_about=0x7f080712;
	public static final int zm_title_setting_meeting=0x7f080713;
	public static final int zm_title_setting_messenger=0x7f080714;
	public static final int zm_title_setting_my_profile=0x7f080715;
	public static final int zm_title_setting_notifications=0x7f080716;
	public static final int zm_title_sharer_action=0x7f080717;
	public static final int zm_title_signup=0x7f080718;
	
	public static final int zm_title_sip_pick_contact_14480=0x7f080719;
	public static final int zm_title_start_group_call=0x7f08071a;
	public static final int zm_title_start_share=0x7f08071b;
	public static final int zm_title_unable_access_camera=0x7f08071c;
	public static final int zm_title_unable_access_mic=0x7f08071d;
	public static final int zm_title_unable_access_storage=0x7f08071e;
	public static final int zm_title_vanity_url_modify_fail=0x7f08071f;
	public static final int zm_title_verify_phone_number=0x7f080720;
	
	public static final int zm_title_webinar_attendee=0x7f080721;
	
	public static final int zm_title_webinar_chat=0x7f080722;
	public static final int zm_title_webinar_raise_hand=0x7f080723;
	public static final int zm_title_zoom_room_prex=0x7f080724;
	public static final int zm_today_time=0x7f080725;
	public static final int zm_tomorrow_time=0x7f080726;
	public static final int zm_url_update=0x7f080eaa;
	public static final int zm_version_name=0x7f080eab;
	public static final int zm_webinar_mi_allow_chat=0x7f080727;
	public static final int zm_webinar_mi_downgrade_to_attendee=0x7f080728;
	public static final int zm_webinar_mi_promote_to_panelist=0x7f080729;
	public static final int zm_webinar_mi_unallow_chat=0x7f08072a;
	public static final int zm_webinar_msg_buddy_unavailable=0x7f08072b;
	public static final int zm_webinar_msg_change_role_on_meeting_locked=0x7f08072c;
	public static final int zm_webinar_msg_connecting_as_attendee=0x7f08072d;
	public static final int zm_webinar_msg_connecting_as_panelist=0x7f08072e;
	public static final int zm_webinar_msg_failed_to_downgrade_to_attendee=0x7f08072f;
	public static final int zm_webinar_msg_failed_to_promote_max_panelists=0x7f080730;
	public static final int zm_webinar_msg_failed_to_promote_panelist=0x7f080731;
	public static final int zm_webinar_msg_host_change_you_to_attendee=0x7f080732;
	public static final int zm_webinar_msg_host_change_you_to_panelist=0x7f080733;
	public static final int zm_webinar_msg_no_permisson_11380=0x7f080734;
	public static final int zm_webinar_msg_user_will_rejoin_as_attendee=0x7f080735;
	public static final int zm_webinar_msg_user_will_rejoin_as_panelist=0x7f080736;
	public static final int zm_webinar_txt_all_panelists=0x7f080737;
	
	public static final int zm_webinar_txt_attendee_send_hint_11380=0x7f080738;
	public static final int zm_webinar_txt_attendee_send_hint_everyone=0x7f080739;
	public static final int zm_webinar_txt_attendee_send_hint_panelist=0x7f08073a;
	public static final int zm_webinar_txt_attendees=0x7f08073b;
	public static final int zm_webinar_txt_broadcasting_tip=0x7f08073c;
	public static final int zm_webinar_txt_chat_attendee_not_session_11380=0x7f08073d;
	public static final int zm_webinar_txt_chat_disabled=0x7f08073e;
	public static final int zm_webinar_txt_everyone=0x7f08073f;
	public static final int zm_webinar_txt_label_ccPanelist=0x7f080740;
	public static final int zm_webinar_txt_label_from=0x7f080741;
	public static final int zm_webinar_txt_label_to=0x7f080742;
	public static final int zm_webinar_txt_lable_attendees=0x7f080743;
	public static final int zm_webinar_txt_lable_panelists=0x7f080744;
	public static final int zm_webinar_txt_me=0x7f080745;
	
	public static final int zm_webinar_txt_panelist_send_hint=0x7f080746;
	public static final int zm_webinar_txt_panelists=0x7f080747;
	public static final int zm_webinar_txt_practice_mode_tip=0x7f080748;
	public static final int zm_webinar_txt_practice_mode_title=0x7f080749;
	public static final int zm_webinar_txt_private_label=0x7f08074a;
	public static final int zm_webinar_txt_qa_allow_anonymously=0x7f08074b;
	public static final int zm_webinar_txt_send_to=0x7f08074c;
	public static final int zm_webinar_txt_view_attendees=0x7f08074d;
	public static final int zm_yesterday_time=0x7f08074e;
	public static final int zm_zoom_change_settings=0x7f080ead;
	public static final int zm_zoom_learn_more=0x7f080eae;
	public static final int zm_zoom_scheme=0x7f080eaf;

}

public static final class raw {
	public static final int ios_emoji = 0x7f070001;
	public static final int play = 0x7f070003;
	public static final int ring_original = 0x7f070004;
	public static final int zm_dingdong = 0x7f070006;
	public static final int zm_dingdong1 = 0x7f070007;
	public static final int zm_domain_cert_zoom = 0x7f070008;
	public static final int zm_dudu = 0x7f070009;
	public static final int zm_emoji_config = 0x7f07000a;
	public static final int zm_invitation_email_template = 0x7f07000b;
	public static final int zm_leave = 0x7f07000c;
	public static final int zm_modules_chat = 0x7f07000d;
	public static final int zm_modules_chat_sdk = 0x7f07000e;
	public static final int zm_modules_sip = 0x7f07000f;
	public static final int zm_modules_sip_neon = 0x7f070010;
	public static final int zm_modules_video = 0x7f070011;
	public static final int zm_modules_video_neon = 0x7f070012;
	public static final int zm_modules_video_neon_sdk = 0x7f070013;
	public static final int zm_modules_video_sdk = 0x7f070014;
	public static final int zm_record_start = 0x7f070015;
	public static final int zm_record_stop = 0x7f070016;
	public static final int zm_ring = 0x7f070017;
	public static final int zm_sip_dtmf_a = 0x7f070018;
	public static final int zm_zcacert = 0x7f070019;
	public static final int zm_zxmpproot = 0x7f07001a;
}

public static final class plurals {
	public static final int zm_lbl_folder_items=0x7f090000;
	
	public static final int zm_lbl_notification_snoozed_hour_19898=0x7f090001;
	
	public static final int zm_lbl_notification_snoozed_min_19898=0x7f090002;
	
	public static final int zm_lbl_webinar_telephony_user_count=0x7f090003;
	
	public static final int zm_mm_lbl_new_message_count_14491=0x7f090004;
	
	public static final int zm_mm_msg_day_33479=0x7f090005;

	public static final int zm_mm_msg_hour_33479=0x7f090006;

	public static final int zm_mm_msg_month_33479=0x7f090007;

	public static final int zm_mm_msg_year_33479=0x7f090008;

	public static final int zm_msg_charactors_left=0x7f090009;

	public static final int zm_msg_invitations_sent=0x7f09000a;

	public static final int zm_msg_join_meeting_in_waiting_list=0x7f09000b;

	public static final int zm_msg_notification_unread_num_8295=0x7f09000c;

	public static final int zm_title_edit_emoji_selected=0x7f09000d;
}

public static final class layout {

	public static final int m_incoming_call_layout=0x7f030102;

	public static final int m_warning_layout=0x7f030103;

	public static final int notification_action=0x7f030104;

	public static final int notification_action_tombstone=0x7f030105;

	public static final int notification_media_action=0x7f030106;

	public static final int notification_media_cancel_action=0x7f030107;

	public static final int notification_template_big_media=0x7f030108;

	public static final int notification_template_big_media_custom=0x7f030109;

	public static final int notification_template_big_media_narrow=0x7f03010a;

	public static final int notification_template_big_media_narrow_custom=0x7f03010b;

	public static final int notification_template_custom_big=0x7f03010c;

	public static final int notification_template_icon_group=0x7f03010d;

	public static final int notification_template_lines_media=0x7f03010e;

	public static final int notification_template_media=0x7f03010f;

	public static final int notification_template_media_custom=0x7f030110;

	public static final int notification_template_part_chronometer=0x7f030111;

	public static final int notification_template_part_time=0x7f030112;
	public static final int zm_abitem_details_list_item=0x7f0301f5;

	public static final int zm_add_company_contacts=0x7f0301f6;

	public static final int zm_add_favorite=0x7f0301f7;

	public static final int zm_add_favorite_item=0x7f0301f8;

	public static final int zm_add_favorite_main_screen=0x7f0301f9;

	public static final int zm_addrbook_item=0x7f0301fa;

	public static final int zm_addrbook_item_details=0x7f0301fb;

	public static final int zm_addrbook_item_enable_addrbook_matching=0x7f0301fc;

	public static final int zm_addrbook_item_other_contacts=0x7f0301fd;

	public static final int zm_addrbook_item_search_more=0x7f0301fe;
	public static final int zm_addrbook_list=0x7f0301ff;
	public static final int zm_addrbook_set_number=0x7f030200;

	public static final int zm_addrbook_setting=0x7f030201;

	public static final int zm_addrbook_verify_number=0x7f030202;

	public static final int zm_alert_layout=0x7f030203;

	public static final int zm_annocolorlayout=0x7f030204;

	public static final int zm_app_item=0x7f030205;

	public static final int zm_audio_option=0x7f030206;

	public static final int zm_audio_tip=0x7f030207;

	public static final int zm_avatar=0x7f030208;

	public static final int zm_avatar_dialog_header=0x7f030209;

	public static final int zm_avatar_original=0x7f03020a;

	public static final int zm_bo_leave_menu=0x7f03020b;

	public static final int zm_bo_message_tip=0x7f03020c;

	public static final int zm_bo_status_change=0x7f03020d;

	public static final int zm_bookmark_add_view=0x7f03020e;

	public static final int zm_bookmark_edit_view=0x7f03020f;

	public static final int zm_bookmark_item_view=0x7f030210;

	public static final int zm_bookmark_list_view=0x7f030211;

	public static final int zm_buddy_invite=0x7f030212;

	public static final int zm_buddy_invite_item=0x7f030213;

	public static final int zm_buddy_invite_send=0x7f030214;

	public static final int zm_call_connecting=0x7f030215;

	public static final int zm_call_connecting_bottom_bar=0x7f030216;

	public static final int zm_call_connecting_titlebar=0x7f030217;

	public static final int zm_call_contact_item=0x7f030218;

	public static final int zm_call_number_item=0x7f030219;

	public static final int zm_callin_info=0x7f03021a;

	public static final int zm_callin_number=0x7f03021b;

	public static final int zm_calling=0x7f03021c;

	public static final int zm_calling_bottom_bar=0x7f03021d;

	public static final int zm_calling_titlebar=0x7f03021e;

	public static final int zm_callme_by_phone=0x7f03021f;

	public static final int zm_caption_view=0x7f030220;

	public static final int zm_change_screen_name=0x7f030221;

	public static final int zm_chat_list_footer=0x7f030222;

	public static final int zm_chat_meet_toolbar=0x7f030223;

	public static final int zm_chat_tip=0x7f030224;

	public static final int zm_cmr_full_storage=0x7f030225;

	public static final int zm_code_view_fragment=0x7f030226;

	public static final int zm_conf_chat_item_private=0x7f030227;

	public static final int zm_conf_chat_item_public=0x7f030228;

	public static final int zm_conf_chat_view=0x7f030229;

	public static final int zm_conf_crm=0x7f03022a;

	public static final int zm_conf_leave_menu=0x7f03022b;

	public static final int zm_conf_main_screen=0x7f03022c;

	public static final int zm_conf_main_screen_large=0x7f03022d;

	public static final int zm_conf_title_bar=0x7f03022e;

	public static final int zm_conf_toolbar=0x7f03022f;

	public static final int zm_conf_toolbar_large=0x7f030230;

	public static final int zm_confview=0x7f030231;

	public static final int zm_confview_large=0x7f030232;

	public static final int zm_contact_requests=0x7f030233;

	public static final int zm_contact_room_item=0x7f030234;

	public static final int zm_contacts_group_item=0x7f030235;

	public static final int zm_contacts_in_zoom=0x7f030236;

	public static final int zm_content_file_viewer=0x7f030237;

	public static final int zm_content_set_file_name=0x7f030238;

	public static final int zm_create_profile=0x7f030239;

	public static final int zm_custom_status=0x7f03023a;

	public static final int zm_dailog_msg_txt_view=0x7f03023b;

	public static final int zm_date_picker_dialog=0x7f03023c;

	public static final int zm_dialog_allow_ask_qa=0x7f03023d;

	public static final int zm_dialog_list_item=0x7f03023e;

	public static final int zm_dialog_qa_answer=0x7f03023f;

	public static final int zm_dialog_qa_ask=0x7f030240;

	public static final int zm_dialog_qa_more=0x7f030241;

	public static final int zm_dialpad=0x7f030242;

	public static final int zm_end_repeat=0x7f030243;
	public static final int zm_enter_hostkey=0x7f030244;

	public static final int zm_error_message_item=0x7f030245;

	public static final int zm_error_message_listview=0x7f030246;

	public static final int zm_favorite_item=0x7f030247;

	public static final int zm_fb_confirm_create_account=0x7f030248;

	public static final int zm_fecc_message_button_tip=0x7f030249;

	public static final int zm_fecc_view=0x7f03024a;

	public static final int zm_feedback=0x7f03024b;

	public static final int zm_feedback_change=0x7f03024c;

	public static final int zm_feedback_indicator=0x7f03024d;

	public static final int zm_file_list=0x7f03024e;

	public static final int zm_file_list_item=0x7f03024f;

	public static final int zm_fingerprint_authentication_dialog=0x7f030250;

	public static final int zm_forgetpwd=0x7f030251;

	public static final int zm_gdpr_layout=0x7f030252;

	public static final int zm_giphy_preview=0x7f030253;

	public static final int zm_host_meeting_v2=0x7f030254;

	public static final int zm_im_buddy_item=0x7f030255;

	public static final int zm_im_chat_view=0x7f030256;

	public static final int zm_im_main_screen=0x7f030257;

	public static final int zm_im_meeting_toolbar=0x7f030258;

	public static final int zm_im_message_from=0x7f030259;

	public static final int zm_im_message_item_date=0x7f03025a;

	public static final int zm_im_message_to=0x7f03025b;

	public static final int zm_im_search=0x7f03025c;

	public static final int zm_im_session_search_fragment=0x7f03025d;

	public static final int zm_im_toolbar=0x7f03025e;

	public static final int zm_image_no_buddy=0x7f03025f;

	public static final int zm_image_no_meeting=0x7f030260;

	public static final int zm_image_no_system_notification=0x7f030261;

	public static final int zm_imview=0x7f030262;

	public static final int zm_imview_buddylist=0x7f030263;

	public static final int zm_imview_favoritelist=0x7f030264;

	public static final int zm_imview_large=0x7f030265;

	public static final int zm_imview_left=0x7f030266;

	public static final int zm_imview_meeting=0x7f030267;

	public static final int zm_imview_meeting_line=0x7f030268;

	public static final int zm_inputurl=0x7f030269;

	public static final int zm_invite=0x7f03026a;

	public static final int zm_invite_buddy_item=0x7f03026b;

	public static final int zm_invite_by_phone=0x7f03026c;

	public static final int zm_invite_local_contacts_list=0x7f03026d;

	public static final int zm_invite_main_screen=0x7f03026e;

	public static final int zm_invite_only_message=0x7f03026f;

	public static final int zm_invite_phone_contacts=0x7f030270;

	public static final int zm_invite_room_system_view=0x7f030271;

	public static final int zm_invite_selected_listview_item=0x7f030272;

	public static final int zm_item_audio_option=0x7f030273;

	public static final int zm_item_audio_option_footer=0x7f030274;

	public static final int zm_item_contacts_in_zoom=0x7f030275;

	public static final int zm_item_dialog_audio_output=0x7f030276;

	public static final int zm_item_dialog_livestream=0x7f030277;

	public static final int zm_item_invite_people=0x7f030278;

	public static final int zm_item_latest_upcoming_meeting=0x7f030279;

	public static final int zm_item_selected_dial_in_country=0x7f03027a;

	public static final int zm_item_single_choice=0x7f03027b;

	public static final int zm_item_with_choice=0x7f03027c;

	public static final int zm_join_conf=0x7f03027d;

	public static final int zm_joinleft_tip=0x7f03027e;

	public static final int zm_kubi_empty_list_item=0x7f03027f;

	public static final int zm_kubi_item_connected=0x7f030280;

	public static final int zm_kubi_item_normal=0x7f030281;

	public static final int zm_kubi_loading_item=0x7f030282;

	public static final int zm_list_load_more_footer=0x7f030283;

	public static final int zm_listview_label_item=0x7f030284;

	public static final int zm_local_contact_item=0x7f030285;

	public static final int zm_login_force_redirect=0x7f030286;

	public static final int zm_loginwith=0x7f030287;

	public static final int zm_material_action_button_layout=0x7f030288;

	public static final int zm_meeting_info=0x7f030289;

	public static final int zm_meeting_running_info=0x7f03028a;

	public static final int zm_meeting_toolbar=0x7f03028b;

	public static final int zm_menu_item=0x7f03028c;

	public static final int zm_message_tip=0x7f03028d;

	public static final int zm_mm_add_buddy=0x7f03028e;

	public static final int zm_mm_addrbook_invite_pop=0x7f03028f;

	public static final int zm_mm_chat_add_buddy_btn=0x7f030290;

	public static final int zm_mm_chat_buddy_item=0x7f030291;

	public static final int zm_mm_chat_info=0x7f030292;

	public static final int zm_mm_chat_meet_header=0x7f030293;

	public static final int zm_mm_chat_more_info=0x7f030294;

}
}
