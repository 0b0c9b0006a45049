package com.jaltaren.shop;

/**
 * Resource identifier constants for the anim, array, attr, color and dimen groups.
 */
public final class R {
	public static final class anim {
		/**
		 * fade_in 2130968576
		 */
		public static final int fade_in = 0x7f040000;
		/**
		 * fade_out 2130968577
		 */
		public static final int fade_out = 0x7f040001;
		/**
		 * in_translate_activity 2130968578
		 */
		public static final int in_translate_activity = 0x7f040002;
		/**
		 * mq_loading 2130968579
		 */
		public static final int mq_loading = 0x7f040003;
		/**
		 * mq_message_form_enter 2130968580
		 */
		public static final int mq_message_form_enter = 0x7f040004;
		/**
		 * mq_message_form_exit 2130968581
		 */
		public static final int mq_message_form_exit = 0x7f040005;
		/**
		 * on_translate_activity 2130968582
		 */
		public static final int on_translate_activity = 0x7f040006;
		/**
		 * out_translate_activity 2130968583
		 */
		public static final int out_translate_activity = 0x7f040007;
		/**
		 * push_left_in 2130968584
		 */
		public static final int push_left_in = 0x7f040008;
		/**
		 * push_left_out 2130968585
		 */
		public static final int push_left_out = 0x7f040009;
		/**
		 * push_right_in 2130968586
		 */
		public static final int push_right_in = 0x7f04000a;
		/**
		 * push_right_out 2130968587
		 */
		public static final int push_right_out = 0x7f04000b;
		/**
		 * saoma_in 2130968588
		 */
		public static final int saoma_in = 0x7f04000c;
		/**
		 * saoma_out 2130968589
		 */
		public static final int saoma_out = 0x7f04000d;
		/**
		 * share_window_in 2130968590
		 */
		public static final int share_window_in = 0x7f04000e;
		/**
		 * share_window_out 2130968591
		 */
		public static final int share_window_out = 0x7f04000f;
		/**
		 * slide_in_from_bottom 2130968592
		 */
		public static final int slide_in_from_bottom = 0x7f040010;
		/**
		 * slide_in_from_top 2130968593
		 */
		public static final int slide_in_from_top = 0x7f040011;
		/**
		 * slide_in_right 2130968594
		 */
		public static final int slide_in_right = 0x7f040012;
		/**
		 * slide_out_right 2130968595
		 */
		public static final int slide_out_right = 0x7f040013;
		/**
		 * slide_out_to_bottom 2130968596
		 */
		public static final int slide_out_to_bottom = 0x7f040014;
		/**
		 * slide_out_to_top 2130968597
		 */
		public static final int slide_out_to_top = 0x7f040015;
		/**
		 * umeng_fb_audio_play_anim 2130968598
		 */
		public static final int umeng_fb_audio_play_anim = 0x7f040016;
		/**
		 * view_in 2130968599
		 */
		public static final int view_in = 0x7f040017;
		/**
		 * view_out 2130968600
		 */
		public static final int view_out = 0x7f040018;
		/**
		 * welcome_exit_anim 2130968601
		 */
		public static final int welcome_exit_anim = 0x7f040019;

	};

	public static final class array {
		/**
		 * umeng_fb_contact_key_array 2131427329
		 */
		public static final int umeng_fb_contact_key_array = 0x7f0b0001;
		/**
		 * umeng_fb_contact_type_array 2131427328
		 */
		public static final int umeng_fb_contact_type_array = 0x7f0b0000;

	};

	public static final class attr {
		public static final int SwipeBackLayoutStyle = 0x7f01000a;
		public static final int behindOffset = 0x7f010021;
		public static final int behindScrollScale = 0x7f010023;
		public static final int behindWidth = 0x7f010022;
		public static final int border_color = 0x7f01002d;
		public static final int border_width = 0x7f01002c;
		public static final int selectorDrawable = 0x7f01002b;
		public static final int selectorEnabled = 0x7f01002a;
		public static final int fadeDegree = 0x7f010029;
		public static final int fadeEnabled = 0x7f010028;
		public static final int height = 0x7f01002f;
		public static final int max = 0x7f010045;
		public static final int mode = 0x7f01001e;
		public static final int viewAbove = 0x7f01001f;
		public static final int viewBehind = 0x7f010020;

		public static final int mq_iv_borderColor = 0x7f010004;
		public static final int mq_iv_borderWidth = 0x7f010003;
		public static final int mq_iv_cornerRadius = 0x7f010001;
		public static final int mq_iv_isCircle = 0x7f010000;
		public static final int mq_iv_isSquare = 0x7f010002;
		public static final int numColor = 0x7f010043;
		public static final int pstsDividerColor = 0x7f010032;
		public static final int pstsDividerPadding = 0x7f010035;
		public static final int pstsIndicatorColor = 0x7f010030;
		public static final int pstsIndicatorHeight = 0x7f010033;
		public static final int pstsScrollOffset = 0x7f010037;
		public static final int pstsShouldExpand = 0x7f010039;
		public static final int pstsTabBackground = 0x7f010038;
		public static final int pstsTabPaddingLeftRight = 0x7f010036;
		public static final int pstsTextAllCaps = 0x7f01003a;
		public static final int pstsUnderlineColor = 0x7f010031;
		public static final int pstsUnderlineHeight = 0x7f010034;
		public static final int ptrAdapterViewBackground = 0x7f01001b;
		public static final int ptrAnimationStyle = 0x7f010017;
		public static final int ptrDrawable = 0x7f010011;
		public static final int ptrDrawableBottom = 0x7f01001d;
		public static final int ptrDrawableEnd = 0x7f010013;
		public static final int ptrDrawableStart = 0x7f010012;
		public static final int ptrDrawableTop = 0x7f01001c;
		public static final int ptrHeaderBackground = 0x7f01000c;
		public static final int ptrHeaderSubTextColor = 0x7f01000e;
		public static final int ptrHeaderTextColor = 0x7f01000d;
		public static final int ptrHeaderTextAppearance = 0x7f010015;
		public static final int ptrMode = 0x7f01000f;
		public static final int ptrOverScroll = 0x7f010014;
		public static final int ptrRefreshableViewBackground = 0x7f01000b;
		public static final int ptrRotateDrawableWhilePulling = 0x7f01001a;
		public static final int ptrListViewExtrasEnabled = 0x7f010019;
		public static final int ptrScrollingWhileRefreshingEnabled = 0x7f010018;
		public static final int ptrShowIndicator = 0x7f010010;
		public static final int ptrSubHeaderTextAppearance = 0x7f010016;

		public static final int roundColor = 0x7f01003f;
		public static final int roundProgressColor = 0x7f010040;
		public static final int roundWidth = 0x7f010041;
		public static final int shadowDrawable = 0x7f010026;

		public static final int shadowWidth = 0x7f010027;
		public static final int shadow_bottom = 0x7f010009;
		public static final int shadow_left = 0x7f010007;
		public static final int shadow_right = 0x7f010008;

		public static final int touchModeAbove = 0x7f010024;
		public static final int touchModeBehind = 0x7f010025;

		public static final int edge_size = 0x7f010005;
		public static final int edge_flag = 0x7f010006;

		public static final int width = 0x7f01002e;
		public static final int style = 0x7f010047;
		public static final int textColor = 0x7f010042;
		public static final int textIsDisplayable = 0x7f010046;
		public static final int textSize = 0x7f010044;

		public static final int zmsSelectedTabTextSize = 0x7f01003d;
		public static final int zmsSelectedTabTextColor = 0x7f01003e;
		public static final int zmsTabTextColor = 0x7f01003c;
		public static final int zmsTabTextSize = 0x7f01003b;

	};

	public static final class color {
		
		/**
		 * 主题色
		 */
		public static final int mq_colorPrimary = 0x7f060000;
		//背景色
		public static final int bg_color = 0x7f060032;

		public static final int background_tab_pressed = 0x7f060074;
		public static final int baoming_bg1 = 0x7f06006c;
		public static final int baoming_bg2 = 0x7f06006d;
		public static final int bohui_bg1 = 0x7f06006a;
		public static final int bohui_bg2 = 0x7f06006b;
		public static final int bzj_bg1 = 0x7f060072;
		public static final int bzj_bg2 = 0x7f060073;
		public static final int contents_text = 0x7f060033;
		public static final int delete_text_default = 0x7f060051;
		public static final int delete_text_pressed = 0x7f060052;
		public static final int encode_view = 0x7f060034;
		public static final int grgray = 0x7f06004c;
		public static final int head_mode_default_color = 0x7f06005c;
		public static final int head_mode_touched_color = 0x7f06005d;
		public static final int header = 0x7f06004b;
		public static final int help_button_view = 0x7f060035;
		public static final int help_view = 0x7f060036;
		public static final int lahei_bg1 = 0x7f06006e;
		public static final int lahei_bg2 = 0x7f06006f;
		public static final int left_menu_touch_bg = 0x7f06005e;
		public static final int line_color = 0x7f060061;
		public static final int mq_activity_bg = 0x7f060002;
		public static final int mq_activity_title_bg = 0x7f060004;
		public static final int mq_activity_title_textColor = 0x7f060003;
		public static final int mq_chat_audio_recorder_icon = 0x7f060016;
		public static final int mq_chat_audio_recorder_tip_textColor = 0x7f060015;
		public static final int mq_chat_direct_agent_nickname_textColor = 0x7f060014;
		public static final int mq_chat_et_textColor = 0x7f06000d;
		public static final int mq_chat_event_gray = 0x7f060013;
		public static final int mq_chat_left_bubble = 0x7f060017;
		public static final int mq_chat_left_bubble_final = 0x7f06000b;
		public static final int mq_chat_left_link_textColor = 0x7f06000f;
		public static final int mq_chat_left_textColor = 0x7f06000e;
		public static final int mq_chat_right_bubble = 0x7f060018;
		public static final int mq_chat_right_bubble_final = 0x7f06000c;
		public static final int mq_chat_right_link_textColor = 0x7f060011;
		public static final int mq_chat_right_textColor = 0x7f060010;
		public static final int mq_chat_robot_evaluate_textColor = 0x7f06001c;
		public static final int mq_chat_robot_menu_item_textColor = 0x7f06001a;
		public static final int mq_chat_robot_menu_tip_textColor = 0x7f06001b;
		public static final int mq_chat_unread_circle_bg = 0x7f060012;
		public static final int mq_circle_progress_bg = 0x7f06002b;
		public static final int mq_circle_progress_color = 0x7f06002c;
		public static final int mq_colorPrimaryDark = 0x7f060001;
		public static final int mq_evaluate_bad = 0x7f060022;
		public static final int mq_evaluate_enabled = 0x7f06001d;
		public static final int mq_evaluate_good = 0x7f060020;
		public static final int mq_evaluate_hint = 0x7f06001f;
		public static final int mq_evaluate_medium = 0x7f060021;
		public static final int mq_evaluate_not_enabled = 0x7f06001e;
		public static final int mq_form_et_bg_focus = 0x7f060030;
		public static final int mq_form_et_bg_normal = 0x7f060031;
		public static final int mq_form_et_textColor = 0x7f06002e;
		public static final int mq_form_et_textColorHint = 0x7f06002f;
		public static final int mq_form_tip_textColor = 0x7f06002d;
		public static final int mq_gray = 0x7f060006;
		public static final int mq_indicator_normal = 0x7f06000a;
		public static final int mq_indicator_selected = 0x7f060009;
		public static final int mq_item_normal = 0x7f060008;
		public static final int mq_item_pressed = 0x7f060007;
		public static final int mq_loading_progress_centerColor = 0x7f060024;
		public static final int mq_loading_progress_endColor = 0x7f060025;
		public static final int mq_loading_progress_startColor = 0x7f060023;
		public static final int mq_photo_activity_bg = 0x7f060026;
		public static final int mq_photo_selected_color = 0x7f06002a;
		public static final int mq_photo_send_disabled = 0x7f060029;
		public static final int mq_photo_send_enabled = 0x7f060028;
		public static final int mq_photo_title_bg = 0x7f060027;
		public static final int mq_selector_evaluate_button = 0x7f06007b;
		public static final int mq_top_pop_tip_bg = 0x7f060019;
		public static final int mq_white = 0x7f060005;
		public static final int mycolor = 0x7f06004d;
		public static final int paiqi_bg1 = 0x7f060066;
		public static final int paiqi_bg2 = 0x7f060067;
		public static final int popu_contact_press_color = 0x7f060059;
		public static final int popu_contact_unpress_color = 0x7f06005a;
		public static final int possible_result_points = 0x7f060037;
		public static final int reject_text_color = 0x7f06004e;
		public static final int jaltaren_balck_title_bg = 0x7f06005f;
		public static final int jaltaren_blue = 0x7f060060;
		public static final int jaltaren_shop_mode_pressed_color = 0x7f060063;
		public static final int jaltaren_shop_text_default = 0x7f060050;
		public static final int jaltaren_shop_text_selected = 0x7f06004f;
		public static final int result_image_border = 0x7f060038;
		public static final int result_minor_text = 0x7f060039;
		public static final int result_points = 0x7f06003a;
		public static final int result_text = 0x7f06003b;
		public static final int result_view = 0x7f06003c;
		public static final int sbc_header_text = 0x7f06003d;
		public static final int sbc_header_view = 0x7f06003e;
		public static final int sbc_layout_view = 0x7f060040;
		public static final int sbc_list_item = 0x7f06003f;
		public static final int sbc_page_number_text = 0x7f060041;
		public static final int sbc_snippet_text = 0x7f060042;
		public static final int shangjia_bg1 = 0x7f060068;
		public static final int shangjia_bg2 = 0x7f060069;
		public static final int share_text = 0x7f060043;
		public static final int share_view = 0x7f060044;
		public static final int shenhe_bg1 = 0x7f060070;
		public static final int shenhe_bg2 = 0x7f060071;
		public static final int show_site_color = 0x7f060055;
		public static final int show_site_text_color = 0x7f060056;
		public static final int sign_content_text_color = 0x7f060065;
		public static final int sign_step_red_btn = 0x7f060062;
		public static final int sign_title_text_color = 0x7f060064;
		public static final int status_text = 0x7f060046;
		public static final int status_view = 0x7f060045;
		public static final int text_gray = 0x7f060054;
		public static final int text_green = 0x7f060053;
		public static final int transparent = 0x7f060047;
		public static final int umeng_fb_audo_dialog_bg = 0x7f06007a;
		public static final int umeng_fb_gray = 0x7f060076;
		public static final int umeng_fb_lightblue = 0x7f060075;
		public static final int umeng_fb_line = 0x7f060077;
		public static final int umeng_fb_secondary_text_light = 0x7f060078;
		public static final int umeng_fb_white = 0x7f060079;
		public static final int user_order_bar_default_color = 0x7f060058;
		public static final int user_order_bar_select_color = 0x7f060057;
		public static final int viewfinder_frame = 0x7f060048;
		public static final int viewfinder_laser = 0x7f060049;
		public static final int viewfinder_mask = 0x7f06004a;
		public static final int white = 0x7f06005b;
	};

	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f070014;
		public static final int activity_vertical_margin = 0x7f070015;
		/**
		 * header_footer_internal_padding 2131165211
		 */
		public static final int header_footer_internal_padding = 0x7f07001b;
		/**
		 * header_footer_left_right_padding 2131165209
		 */
		public static final int header_footer_left_right_padding = 0x7f070019;
		/**
		 * header_footer_top_bottom_padding 2131165210
		 */
		public static final int header_footer_top_bottom_padding = 0x7f07001a;
		/**
		 * indicator_corner_radius 2131165207
		 */
		public static final int indicator_corner_radius = 0x7f070017;
		/**
		 * indicator_internal_padding 2131165208
		 */
		public static final int indicator_internal_padding = 0x7f070018;
		/**
		 * indicator_right_padding 2131165206
		 */
		public static final int indicator_right_padding = 0x7f070016;
		/**
		 * left_menu_width 2131165212
		 */
		public static final int left_menu_width = 0x7f07001c;
		public static final int mq_audio_edge = 0x7f070011;
		public static final int mq_audio_textSize = 0x7f070012;
		public static final int mq_chat_box_height = 0x7f070001;
		public static final int mq_custom_keyboard_height = 0x7f070010;
		public static final int mq_size_level1 = 0x7f070004;
		public static final int mq_size_level10 = 0x7f07000d;
		public static final int mq_size_level2 = 0x7f070005;
		public static final int mq_size_level3 = 0x7f070006;
		public static final int mq_size_level4 = 0x7f070007;
		public static final int mq_size_level5 = 0x7f070008;
		public static final int mq_size_level6 = 0x7f070009;
		public static final int mq_size_level7 = 0x7f07000a;
		public static final int mq_size_level8 = 0x7f07000b;
		public static final int mq_size_level9 = 0x7f07000c;
		public static final int mq_textSize_level1 = 0x7f07000e;
		public static final int mq_textSize_level2 = 0x7f07000f;
		public static final int mq_title_height = 0x7f070000;
		public static final int mq_title_left_right_textSize = 0x7f070003;
		public static final int mq_titlebar_textSize = 0x7f070002;
		public static final int mq_top_tip_height = 0x7f070013;
		public static final int px1 = 0x7f07001d;
		public static final int px10 = 0x7f070026;
		public static final int px100 = 0x7f070080;
		public static final int px1000 = 0x7f070404;
		public static final int px1001 = 0x7f070405;
		public static final int px1002 = 0x7f070406;
		public static final int px1003 = 0x7f070407;
		public static final int px1004 = 0x7f070408;
		public static final int px1005 = 0x7f070409;
		public static final int px1006 = 0x7f07040a;
		public static final int px1007 = 0x7f07040b;
		public static final int px1008 = 0x7f07040c;
		public static final int px1009 = 0x7f07040d;
		public static final int px101 = 0x7f070081;
		public static final int px1010 = 0x7f07040e;
		public static final int px1011 = 0x7f07040f;
		public static final int px1012 = 0x7f070410;
		public static final int px1013 = 0x7f070411;
		public static final int px1014 = 0x7f070412;
		public static final int px1015 = 0x7f070413;
		public static final int px1016 = 0x7f070414;
		public static final int px1017 = 0x7f070415;
		public static final int px1018 = 0x7f070416;
		public static final int px1019 = 0x7f070417;
		public static final int px102 = 0x7f070082;
		public static final int px1020 = 0x7f070418;
		public static final int px1021 = 0x7f070419;
		public static final int px1022 = 0x7f07041a;
		public static final int px1023 = 0x7f07041b;
		public static final int px1024 = 0x7f07041c;
		public static final int px1025 = 0x7f07041d;
		public static final int px1026 = 0x7f07041e;
		public static final int px1027 = 0x7f07041f;
		public static final int px1028 = 0x7f070420;
		public static final int px1029 = 0x7f070421;
		public static final int px103 = 0x7f070083;
		public static final int px1030 = 0x7f070422;
		public static final int px1031 = 0x7f070423;
		public static final int px1032 = 0x7f070424;
		public static final int px1033 = 0x7f070425;
		public static final int px1034 = 0x7f070426;
		public static final int px1035 = 0x7f070427;
		public static final int px1036 = 0x7f070428;
		public static final int px1037 = 0x7f070429;
		public static final int px1038 = 0x7f07042a;
		public static final int px1039 = 0x7f07042b;
		public static final int px104 = 0x7f070084;
		public static final int px1040 = 0x7f07042c;
		public static final int px1041 = 0x7f07042d;
		public static final int px1042 = 0x7f07042e;
		public static final int px1043 = 0x7f07042f;
		public static final int px1044 = 0x7f070430;
		public static final int px1045 = 0x7f070431;
		public static final int px1046 = 0x7f070432;
		public static final int px1047 = 0x7f070433;
		public static final int px1048 = 0x7f070434;
		public static final int px1049 = 0x7f070435;
		public static final int px105 = 0x7f070085;
		public static final int px1050 = 0x7f070436;
		public static final int px1051 = 0x7f070437;
		public static final int px1052 = 0x7f070438;
		public static final int px1053 = 0x7f070439;
		public static final int px1054 = 0x7f07043a;
		public static final int px1055 = 0x7f07043b;
		public static final int px1056 = 0x7f07043c;
		public static final int px1057 = 0x7f07043d;
		public static final int px1058 = 0x7f07043e;
		public static final int px1059 = 0x7f07043f;
		public static final int px106 = 0x7f070086;
		public static final int px1060 = 0x7f070440;
		public static final int px1061 = 0x7f070441;
		public static final int px1062 = 0x7f070442;
		public static final int px1063 = 0x7f070443;
		public static final int px1064 = 0x7f070444;
		public static final int px1065 = 0x7f070445;
		public static final int px1066 = 0x7f070446;
		public static final int px1067 = 0x7f070447;
		public static final int px1068 = 0x7f070448;
		public static final int px1069 = 0x7f070449;
		public static final int px107 = 0x7f070087;
		public static final int px1070 = 0x7f07044a;
		public static final int px1071 = 0x7f07044b;
		public static final int px1072 = 0x7f07044c;
		public static final int px1073 = 0x7f07044d;
		public static final int px1074 = 0x7f07044e;
		public static final int px1075 = 0x7f07044f;
		public static final int px1076 = 0x7f070450;
		public static final int px1077 = 0x7f070451;
		public static final int px1078 = 0x7f070452;
		public static final int px1079 = 0x7f070453;
		public static final int px108 = 0x7f070088;
		public static final int px1080 = 0x7f070454;
		public static final int px1081 = 0x7f070455;
		public static final int px1082 = 0x7f070456;
		public static final int px1083 = 0x7f070457;
		public static final int px1084 = 0x7f070458;
		public static final int px1085 = 0x7f070459;
		public static final int px1086 = 0x7f07045a;
		public static final int px1087 = 0x7f07045b;
		public static final int px1088 = 0x7f07045c;
		public static final int px1089 = 0x7f07045d;
		public static final int px109 = 0x7f070089;
		public static final int px1090 = 0x7f07045e;
		public static final int px1091 = 0x7f07045f;
		public static final int px1092 = 0x7f070460;
		public static final int px1093 = 0x7f070461;
		public static final int px1094 = 0x7f070462;
		public static final int px1095 = 0x7f070463;
		public static final int px1096 = 0x7f070464;
		public static final int px1097 = 0x7f070465;
		public static final int px1098 = 0x7f070466;
		public static final int px1099 = 0x7f070467;
		public static final int px11 = 0x7f070027;
		public static final int px110 = 0x7f07008a;
		public static final int px1100 = 0x7f070468;
		public static final int px1101 = 0x7f070469;
		public static final int px1102 = 0x7f07046a;
		public static final int px1103 = 0x7f07046b;
		public static final int px1104 = 0x7f07046c;
		public static final int px1105 = 0x7f07046d;
		public static final int px1106 = 0x7f07046e;
		public static final int px1107 = 0x7f07046f;
		public static final int px1108 = 0x7f070470;
		public static final int px1109 = 0x7f070471;
		public static final int px111 = 0x7f07008b;
		public static final int px1110 = 0x7f070472;
		public static final int px1111 = 0x7f070473;
		public static final int px1112 = 0x7f070474;
		public static final int px1113 = 0x7f070475;
		public static final int px1114 = 0x7f070476;
		public static final int px1115 = 0x7f070477;
		public static final int px1116 = 0x7f070478;
		public static final int px1117 = 0x7f070479;
		public static final int px1118 = 0x7f07047a;
		public static final int px1119 = 0x7f07047b;
		public static final int px112 = 0x7f07008c;
		public static final int px1120 = 0x7f07047c;
		public static final int px1121 = 0x7f07047d;
		public static final int px1122 = 0x7f07047e;
		public static final int px1123 = 0x7f07047f;
		public static final int px1124 = 0x7f070480;
		public static final int px1125 = 0x7f070481;
		public static final int px1126 = 0x7f070482;
		public static final int px1127 = 0x7f070483;
		public static final int px1128 = 0x7f070484;
		public static final int px1129 = 0x7f070485;
		public static final int px113 = 0x7f07008d;
		public static final int px1130 = 0x7f070486;
		public static final int px1131 = 0x7f070487;
		public static final int px1132 = 0x7f070488;
		public static final int px1133 = 0x7f070489;
		public static final int px1134 = 0x7f07048a;
		public static final int px1135 = 0x7f07048b;
		public static final int px1136 = 0x7f07048c;
		public static final int px1137 = 0x7f07048d;
		public static final int px1138 = 0x7f07048e;
		public static final int px1139 = 0x7f07048f;
		public static final int px114 = 0x7f07008e;
		public static final int px1140 = 0x7f070490;
		public static final int px1141 = 0x7f070491;
		public static final int px1142 = 0x7f070492;
		public static final int px1143 = 0x7f070493;
		public static final int px1144 = 0x7f070494;
		public static final int px1145 = 0x7f070495;
		public static final int px1146 = 0x7f070496;
		public static final int px1147 = 0x7f070497;
		public static final int px1148 = 0x7f070498;
		public static final int px1149 = 0x7f070499;
		public static final int px115 = 0x7f07008f;
		public static final int px1150 = 0x7f07049a;
		public static final int px1151 = 0x7f07049b;
		public static final int px1152 = 0x7f07049c;
		public static final int px1153 = 0x7f07049d;
		public static final int px1154 = 0x7f07049e;
		public static final int px1155 = 0x7f07049f;
		public static final int px1156 = 0x7f0704a0;
		public static final int px1157 = 0x7f0704a1;
		public static final int px1158 = 0x7f0704a2;
		public static final int px1159 = 0x7f0704a3;
		public static final int px116 = 0x7f070090;
		public static final int px1160 = 0x7f0704a4;
		public static final int px1161 = 0x7f0704a5;
		public static final int px1162 = 0x7f0704a6;
		public static final int px1163 = 0x7f0704a7;
		public static final int px1164 = 0x7f0704a8;
		public static final int px1165 = 0x7f0704a9;
		public static final int px1166 = 0x7f0704aa;
		public static final int px1167 = 0x7f0704ab;
		public static final int px1168 = 0x7f0704ac;
		public static final int px1169 = 0x7f0704ad;
		public static final int px117 = 0x7f070091;
		public static final int px1170 = 0x7f0704ae;
		public static final int px1171 = 0x7f0704af;
		public static final int px1172 = 0x7f0704b0;
		public static final int px1173 = 0x7f0704b1;
		public static final int px1174 = 0x7f0704b2;
		public static final int px1175 = 0x7f0704b3;
		public static final int px1176 = 0x7f0704b4;
		public static final int px1177 = 0x7f0704b5;
		public static final int px1178 = 0x7f0704b6;
		public static final int px1179 = 0x7f0704b7;
		public static final int px118 = 0x7f070092;
		public static final int px1180 = 0x7f0704b8;
		public static final int px1181 = 0x7f0704b9;
		public static final int px1182 = 0x7f0704ba;
		public static final int px1183 = 0x7f0704bb;
		public static final int px1184 = 0x7f0704bc;
		public static final int px1185 = 0x7f0704bd;
		public static final int px1186 = 0x7f0704be;
		public static final int px1187 = 0x7f0704bf;
		public static final int px1188 = 0x7f0704c0;
		public static final int px1189 = 0x7f0704c1;



		public static final int px0 = 0x7f070852;

	};

}
