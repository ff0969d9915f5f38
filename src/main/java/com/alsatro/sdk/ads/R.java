package com.alsatro.sdk.ads;

public final class R {
    private R() {}

    public static final class anim {

        public static final int bx_ads_anim_alpha_in = 2130771997;

        public static final int bx_ads_anim_alpha_out = 2130771998;

        private anim() {}
    }

    public static final class color {

        public static final int bx_sdk_black_15 = 2131099730;

        public static final int bx_sdk_black_4 = 2131099731;

        public static final int bx_sdk_black_45 = 2131099732;

        public static final int bx_sdk_black_5 = 2131099733;

        public static final int bx_sdk_black_6 = 2131099734;

        public static final int bx_sdk_color01 = 2131099735;

        public static final int bx_sdk_color02 = 2131099736;

        public static final int bx_sdk_color03 = 2131099737;

        public static final int bx_sdk_color04 = 2131099738;

        public static final int bx_sdk_color05 = 2131099739;

        public static final int bx_sdk_color06 = 2131099740;

        public static final int bx_sdk_color20 = 2131099741;

        public static final int bx_sdk_color21 = 2131099742;

        private color() {}
    }

    public static final class dimen {

        public static final int bx_feed_icon_wh = 2131165323;

        public static final int bx_img_rounding_radius = 2131165324;

        public static final int bx_loading_gif_wh = 2131165325;

        public static final int bx_sdk_text_erid_max_size = 2131165326;

        public static final int bx_sdk_text_erid_min_size = 2131165327;

        public static final int bx_sdk_text_size_12 = 2131165328;

        public static final int bx_sdk_text_size_13 = 2131165329;

        public static final int bx_sdk_text_size_14 = 2131165330;

        public static final int bx_sdk_text_size_15 = 2131165331;

        public static final int bx_sdk_text_size_16 = 2131165332;

        public static final int bx_sdk_text_size_18 = 2131165333;

        public static final int bx_sdk_text_size_9 = 2131165334;

        public static final int bx_sdk_web_btn_h = 2131165335;

        public static final int bx_sdk_web_btn_w = 2131165336;

        private dimen() {}
    }

    public static final class drawable {

        public static final int bx_ads_ad_text_bg = 2131231072;

        public static final int bx_ads_button_black = 2131231073;

        public static final int bx_ads_button_blue = 2131231074;

        public static final int bx_ads_button_white = 2131231075;

        public static final int bx_ads_dialog_bg = 2131231076;

        public static final int bx_ads_img_arrows_right = 2131231077;

        public static final int bx_ads_img_back = 2131231078;

        public static final int bx_ads_img_banner_close = 2131231079;

        public static final int bx_ads_img_close_small = 2131231080;

        public static final int bx_ads_img_link = 2131231081;

        public static final int bx_ads_img_loading_fail = 2131231082;

        public static final int bx_ads_img_logo_white = 2131231083;

        public static final int bx_ads_img_more = 2131231084;

        public static final int bx_ads_img_network_error = 2131231085;

        public static final int bx_ads_img_sound_close = 2131231086;

        public static final int bx_ads_img_sound_open = 2131231087;

        public static final int bx_ads_img_tip = 2131231088;

        public static final int bx_ads_img_video_close = 2131231089;

        public static final int bx_ads_loading = 2131231090;

        public static final int bx_ads_round_black_45 = 2131231091;

        public static final int bx_ads_round_white_black = 2131231092;

        public static final int bx_ads_sound_checkbox = 2131231093;

        private drawable() {}
    }

    public static final class id {

        public static final int bx_ads_banner_close = 2131362050;

        public static final int bx_ads_banner_logo = 2131362051;

        public static final int bx_ads_banner_parent = 2131362052;

        public static final int bx_ads_banner_video_close = 2131362053;

        public static final int bx_ads_banner_video_cover = 2131362054;

        public static final int bx_ads_banner_video_desc = 2131362055;

        public static final int bx_ads_banner_video_loading = 2131362056;

        public static final int bx_ads_banner_video_loading_parent = 2131362057;

        public static final int bx_ads_banner_video_logo = 2131362058;

        public static final int bx_ads_banner_video_parent = 2131362059;

        public static final int bx_ads_banner_video_title = 2131362060;

        public static final int bx_ads_banner_video_view = 2131362061;

        public static final int bx_ads_banner_web = 2131362062;

        public static final int bx_ads_erid_about = 2131362063;

        public static final int bx_ads_erid_copy = 2131362064;

        public static final int bx_ads_erid_icon = 2131362065;

        public static final int bx_ads_erid_info = 2131362066;

        public static final int bx_ads_erid_text = 2131362067;

        public static final int bx_ads_reward_banner_img = 2131362068;

        public static final int bx_ads_reward_banner_web = 2131362069;

        public static final int bx_ads_reward_img_close = 2131362070;

        public static final int bx_ads_reward_img_loading = 2131362071;

        public static final int bx_ads_reward_img_loading_parent = 2131362072;

        public static final int bx_ads_reward_img_logo = 2131362073;

        public static final int bx_ads_reward_img_time = 2131362074;

        public static final int bx_ads_reward_img_web = 2131362075;

        public static final int bx_ads_reward_video_close = 2131362076;

        public static final int bx_ads_reward_video_cover = 2131362077;

        public static final int bx_ads_reward_video_loading = 2131362078;

        public static final int bx_ads_reward_video_loading_parent = 2131362079;

        public static final int bx_ads_reward_video_logo = 2131362080;

        public static final int bx_ads_reward_video_parent = 2131362081;

        public static final int bx_ads_reward_video_sound_switch = 2131362082;

        public static final int bx_ads_reward_video_time = 2131362083;

        public static final int bx_ads_reward_video_view = 2131362084;

        public static final int bx_ads_splash_logo = 2131362085;

        public static final int bx_ads_splash_skip = 2131362086;

        public static final int bx_ads_splash_skip_parent = 2131362087;

        public static final int bx_ads_splash_web = 2131362088;

        public static final int bx_ads_web_back = 2131362089;

        public static final int bx_ads_web_error_back = 2131362090;

        public static final int bx_ads_web_error_img = 2131362091;

        public static final int bx_ads_web_error_parent = 2131362092;

        public static final int bx_ads_web_error_retry = 2131362093;

        public static final int bx_ads_web_error_text = 2131362094;

        public static final int bx_ads_web_loading = 2131362095;

        public static final int bx_ads_web_loading_parent = 2131362096;

        public static final int bx_ads_web_parent = 2131362097;

        public static final int bx_ads_web_title = 2131362098;

        public static final int bx_ads_web_view = 2131362099;

        private id() {}
    }

    public static final class layout {

        public static final int bx_ads_banner = 2131558623;

        public static final int bx_ads_banner_video = 2131558624;

        public static final int bx_ads_disclaimer = 2131558625;

        public static final int bx_ads_reward_img = 2131558626;

        public static final int bx_ads_reward_video = 2131558627;

        public static final int bx_ads_splash = 2131558628;

        public static final int bx_ads_webview = 2131558629;

        private layout() {}
    }

    public static final class raw {

        public static final int bx_omsdk_v1_1_5_3 = 2131886081;

        private raw() {}
    }

    public static final class style {

        public static final int bx_ads_ad_tip_textview = 2132018350;

        public static final int bx_ads_dialog_alpha_anim = 2132018351;

        public static final int bx_ads_dialog_style = 2132018352;

        public static final int bx_ads_erid_icon = 2132018353;

        public static final int bx_ads_erid_text = 2132018354;

        public static final int bx_ads_feed_parent_style = 2132018355;

        public static final int bx_ads_feed_title_textview = 2132018356;

        public static final int bx_ads_skip_btn_style = 2132018357;

        private style() {}
    }

    public static final class xml {

        public static final int bx_ads_file_paths = 2132148226;

        private xml() {}
    }
}
