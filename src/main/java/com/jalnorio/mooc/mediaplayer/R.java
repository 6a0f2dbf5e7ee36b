package com.jalnorio.mooc.mediaplayer;

public final class R {
	public static final class attr {
		public static final int text = 0x7f010000;
		public static final int textColor = 0x7f010001;
		public static final int textSize = 0x7f010002;
		public static final int radius = 0x7f010003;
		public static final int strokeWidth = 0x7f010004;
		public static final int innerColor = 0x7f010005;
		public static final int outerColor = 0x7f010006;
		public static final int progressColor = 0x7f010007;
		public static final int maxProgress = 0x7f010008;
		public static final int currentProgress = 0x7f010009;
	}
	public static final class color {
		public static final int paint_color = 0x7f090064;
		public static final int progress_seek_color = 0x7f09006d;
		public static final int text_color = 0x7f09007f;
		public static final int theme_color = 0x7f090086;
	}
	public static final class dimen {
		public static final int player_30_dp = 0x7f05005f;
		public static final int player_50_dp = 0x7f050060;
		public static final int player_60_dp = 0x7f050061;
	}
	public static final class drawable {
		public static final int back_new = 0x7f02000c;
		public static final int light_bg_new = 0x7f0200d5;
		public static final int light_bricks_new = 0x7f0200d6;
		public static final int popbox = 0x7f020123;
		public static final int progress_handdle_new = 0x7f020126;
		public static final int shape = 0x7f020166;
		public static final int speed_new = 0x7f02018d;
		public static final int text_color_elector = 0x7f0201a4;
		public static final int ver_progress = 0x7f0201c3;
		public static final int vol_handdle_new = 0x7f0201c5;
		public static final int vol_max_new = 0x7f0201c6;
		public static final int vol_medium_new = 0x7f0201c7;
		public static final int vol_mute_new = 0x7f0201c8;
		public static final int fullscreen_new = 0x7f0200af;
		public static final int play_new = 0x7f02011f;
		public static final int jalnorio_mediaplayer_play_small_level = 0x7f0201d8;
		public static final int jalnorio_mediaplayer_fullscreen_big = 0x7f0201d1;
		public static final int jalnorio_mediaplayer_play_big_level = 0x7f0201d6;
		public static final int jalnorio_mediaplayer_pause_big = 0x7f0201d3;
		public static final int jalnorio_mediaplayer_pause = 0x7f0201d2;
		public static final int jalnorio_mediaplayer_contract = 0x7f0201ce;
		public static final int jalnorio_mediaplayer_buffering_anim = 0x7f0201cd;
		public static final int jalnorio_mediaplayer_buffering = 0x7f0201cc;
		public static final int jalnorio_mediaplayer_play_next = 0x7f0201d7;
		public static final int restore_new = 0x7f020135;
		public static final int jalnorio_meidaplayer_seekbar_thumb = 0x7f0201da;
		public static final int jalnorio_meidaplayer_seekbar_progress = 0x7f0201d9;
		public static final int jalnorio_mediaplayer_default_bg = 0x7f0201cf;
		public static final int pause_new = 0x7f02010f;
		public static final int player_buffering_bg = 0x7f020121;
		public static final int player_loading_bg = 0x7f020122;
		public static final int play_video = 0x7f020120;
		public static final int alpha_bg1 = 0x7f020008;
		public static final int alpha_bg2 = 0x7f020009;
		public static final int alpha_bg3 = 0x7f02000a;
		public static final int reverse_new = 0x7f020136;
		public static final int shape_seekbar = 0x7f02016a;
		public static final int loading_new = 0x7f0200e1;
		public static final int jalnorio_mediaplayer_fullscreen = 0x7f0201d0;
		public static final int jalnorio_mediaplayer_play = 0x7f0201d4;
		public static final int jalnorio_mediaplayer_play_big = 0x7f0201d5;
	}
	public static final class id {
		public static final int fr = 0x7f0a02f9;
		public static final int seek_relative = 0x7f0a02f8;
		public static final int auto_layout = 0x7f0a0305;
		public static final int fr_audio = 0x7f0a0307;
		public static final int change_audio = 0x7f0a0308;
		public static final int max_audio = 0x7f0a0309;
		public static final int no_audio = 0x7f0a030a;
		public static final int ver_progress = 0x7f0a0306;
		public static final int ll_menu = 0x7f0a0282;
		public static final int nothing = 0x7f0a02fb;
		public static final int tv_1 = 0x7f0a01f4;
		public static final int tv_2 = 0x7f0a01f5;
		public static final int tv_05 = 0x7f0a02e4;
		public static final int tv_15 = 0x7f0a02e5;
		public static final int tv_25 = 0x7f0a02e6;
		public static final int tv_3 = 0x7f0a02e7;
		public static final int surfaceViewContainer = 0x7f0a02f2;
		public static final int surfaceView = 0x7f0a02f3;
		public static final int backgroundView = 0x7f0a02f4;
		public static final int loadingView = 0x7f0a02f6;
		public static final int mediacontroller = 0x7f0a02f7;
		public static final int seekInfo = 0x7f0a02f5;
		public static final int mediacontroller_play_pause = 0x7f0a00e6;
		public static final int mediacontroller_play_next = 0x7f0a0336;
		public static final int mediacontroller_time_current = 0x7f0a00e8;
		public static final int mediacontroller_seekbar = 0x7f0a00e7;
		public static final int mediacontroller_time_total = 0x7f0a00e9;
		public static final int mediacontroller_fullscreen = 0x7f0a02fc;
		public static final int progress1 = 0x7f0a02fa;
		public static final int left_frame = 0x7f0a0303;
		public static final int left_tv = 0x7f0a0304;
		public static final int right_frame = 0x7f0a0302;
		public static final int right_tv = 0x7f0a0186;
		public static final int progress = 0x7f0a0337;
		public static final int title_controll_view = 0x7f0a02fd;
		public static final int back_to = 0x7f0a02fe;
		public static final int course_title = 0x7f0a0301;
		public static final int speed = 0x7f0a02ff;
		public static final int onlytextview_speed = 0x7f0a02e8;
		public static final int onlytextview = 0x7f0a02e9;
		public static final int view_definition = 0x7f0a0300;
		public static final int list_menu = 0x7f0a031b;
		public static final int list_menu_speed = 0x7f0a037d;
		public static final int tv_cq = 0x7f0a02df;
		public static final int tv_gq = 0x7f0a02e0;
		public static final int tv_lc = 0x7f0a02e1;
		public static final int tv_js = 0x7f0a02e2;
		public static final int tv_zd = 0x7f0a02e3;
		public static final int download_speed = 0x7f0a03a6;
		public static final int json_fragment = 0x7f0a02f1;
		public static final int json_surface_view = 0x7f0a03a4;
		public static final int left = 0x7f0a0238;
		public static final int right = 0x7f0a0239;
		public static final int mediacontroller_quality_level = 0x7f0a03aa;
		public static final int mp4_fragment = 0x7f0a039a;
		public static final int mp4_surface_view = 0x7f0a03a3;
		public static final int network_info = 0x7f0a03a8;
		public static final int prepare_failed = 0x7f0a03a7;
		public static final int progress_sfp = 0x7f0a03a5;
		public static final int subtitle = 0x7f0a03a9;
		public static final int vol_tv = 0x7f0a030b;
	}
	public static final class layout {
		public static final int item_quilty_menu = 0x7f030044;
		public static final int item_speed_menu = 0x7f030045;
		public static final int item_speed_textview = 0x7f030046;
		public static final int item_text_view = 0x7f030047;
		public static final int json_player = 0x7f03004a;
		public static final int listview_menu = 0x7f030052;
		public static final int mp4_player = 0x7f03005e;
		public static final int speed_list_menu = 0x7f030087;
		public static final int video_control_layout = 0x7f030090;
		public static final int jalnorio_video_player_common_fragment = 0x7f030094;
		public static final int jalnorio_video_player_controller = 0x7f030095;
		public static final int jalnorio_video_player_fragment = 0x7f030096;
		public static final int jalnorio_video_player_mp4_fragment = 0x7f030097;
	}
	public static final class string {
		public static final int app_name = 0x7f0b0016;
	}
	public static final class style {
		public static final int AppTheme = 0x7f060003;
	}
	public static final class styleable {
		public static final int[] AnnProgress = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009 };
		public static final int AnnProgress_currentProgress = 9;
		public static final int AnnProgress_maxProgress = 8;
		public static final int AnnProgress_innerColor = 5;
		public static final int AnnProgress_outerColor = 6;
		public static final int AnnProgress_progressColor = 7;
		public static final int AnnProgress_radius = 3;
		public static final int AnnProgress_strokeWidth = 4;
		public static final int AnnProgress_text = 0;
		public static final int AnnProgress_textColor = 1;
		public static final int AnnProgress_textSize = 2;
	}
}
