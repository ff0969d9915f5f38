package com.vallania.sdk;

public final class R {
    private R() {
    }

    public static final class bool {
        public static final int exported_flag = 2131034118;

        private bool() {
        }
    }

    public static final class color {
        public static final int ad_close_dra_solid = 2131099678;
        public static final int black = 2131099706;
        public static final int card_view_dra_solid = 2131099745;
        public static final int co_26 = 2131099750;
        public static final int co_app_name = 2131099751;
        public static final int co_card_view_bg = 2131099752;
        public static final int co_container_video_view_bg = 2131099753;
        public static final int co_cta_ed1 = 2131099754;
        public static final int co_desc = 2131099755;
        public static final int co_desc_80 = 2131099756;
        public static final int co_end_card1_cta_dra = 2131099757;
        public static final int co_end_card1_desc = 2131099758;
        public static final int co_end_card1_title = 2131099759;
        public static final int co_endcard = 2131099760;
        public static final int co_land_scape_line = 2131099761;
        public static final int co_normal = 2131099762;
        public static final int co_press = 2131099763;
        public static final int co_tv_count = 2131099764;
        public static final int co_white = 2131099765;
        public static final int cta_button_color = 2131099792;
        public static final int end_card1_cta_button_color = 2131099854;
        public static final int no_ad_cta_button_color = 2131100484;
        public static final int purple_200 = 2131100505;
        public static final int purple_500 = 2131100506;
        public static final int purple_700 = 2131100507;
        public static final int teal_200 = 2131100521;
        public static final int teal_700 = 2131100522;
        public static final int volume_dra_solid = 2131100544;
        public static final int white = 2131100545;
        public static final int zmoticoo_icon_solid = 2131100546;

        private color() {
        }
    }

    public static final class dimen {
        public static final int ad_100dp = 2131165265;
        public static final int ad_10dp = 2131165266;
        public static final int ad_12dp = 2131165267;
        public static final int ad_140dp = 2131165268;
        public static final int ad_16dp = 2131165269;
        public static final int ad_1dp = 2131165270;
        public static final int ad_200dp = 2131165271;
        public static final int ad_20dp = 2131165272;
        public static final int ad_20sp = 2131165273;
        public static final int ad_22dp = 2131165274;
        public static final int ad_235dp = 2131165275;
        public static final int ad_24dp = 2131165276;
        public static final int ad_25dp = 2131165277;
        public static final int ad_26dp = 2131165278;
        public static final int ad_28dp = 2131165279;
        public static final int ad_2dp = 2131165280;
        public static final int ad_300dp = 2131165281;
        public static final int ad_30dp = 2131165282;
        public static final int ad_320dp = 2131165283;
        public static final int ad_32dp = 2131165284;
        public static final int ad_335dp = 2131165285;
        public static final int ad_343dp = 2131165286;
        public static final int ad_34dp = 2131165287;
        public static final int ad_3dp = 2131165288;
        public static final int ad_40dp = 2131165289;
        public static final int ad_44dp = 2131165290;
        public static final int ad_48dp = 2131165291;
        public static final int ad_4dp = 2131165292;
        public static final int ad_50dp = 2131165293;
        public static final int ad_54dp = 2131165294;
        public static final int ad_5dp = 2131165295;
        public static final int ad_60dp = 2131165296;
        public static final int ad_64dp = 2131165297;
        public static final int ad_6dp = 2131165298;
        public static final int ad_75dp = 2131165299;
        public static final int ad_80dp = 2131165300;
        public static final int ad_8dp = 2131165301;
        public static final int ad_90dp = 2131165302;
        public static final int ad_close_margin_left_6dp = 2131165303;
        public static final int co_app_name_18px = 2131165342;
        public static final int cta_button_70dp = 2131165366;
        public static final int cta_button_dra = 2131165367;
        public static final int cta_button_margin_bottom12 = 2131165368;
        public static final int cta_button_margin_bottom16 = 2131165369;
        public static final int cta_button_margin_bottom_58dp = 2131165370;
        public static final int cta_button_margin_left12 = 2131165371;
        public static final int cta_button_margin_left32 = 2131165372;
        public static final int cta_button_margin_right12 = 2131165373;
        public static final int cta_button_margin_top12 = 2131165374;
        public static final int cta_button_margin_top16 = 2131165375;
        public static final int cta_button_margin_top_154dp = 2131165376;
        public static final int cta_button_max_width = 2131165377;
        public static final int cta_button_text_size16 = 2131165378;
        public static final int cta_button_text_size18 = 2131165379;
        public static final int di_tv_count = 2131165448;
        public static final int ed_icon_corners = 2131165518;
        public static final int ic_volume_margin5 = 2131165610;
        public static final int ic_volume_margin8 = 2131165611;
        public static final int no_ad_cta_button_dra = 2131166202;
        public static final int video_bottom_app_img = 2131166324;
        public static final int video_bottom_app_margin_left12 = 2131166325;
        public static final int video_bottom_app_margin_right12 = 2131166326;
        public static final int video_bottom_app_margin_top16 = 2131166327;
        public static final int video_header_view_margin15 = 2131166328;
        public static final int video_header_view_margin16 = 2131166329;
        public static final int video_header_view_margin5 = 2131166330;
        public static final int volume_radius_dp = 2131166331;
        public static final int zmoticoo_icon_margin_right2dp = 2131166332;
        public static final int zmoticoo_icon_margin_top2dp = 2131166333;
        public static final int zmoticoo_icon_radius = 2131166334;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ad_close_dra = 2131230844;
        public static final int banner_button_ba = 2131230901;
        public static final int browser_forwrad = 2131231057;
        public static final int card_view_dra = 2131231094;
        public static final int cta_area_dra = 2131231167;
        public static final int cta_button_dra = 2131231168;
        public static final int cta_button_has_app_dra = 2131231169;
        public static final int cta_button_press_dra = 2131231170;
        public static final int cta_button_press_has_app_dra = 2131231171;
        public static final int cta_press_has_app_selector = 2131231172;
        public static final int cta_press_selector = 2131231173;
        public static final int ed1_icon_dra = 2131231198;
        public static final int ed2_icon_dra = 2131231199;
        public static final int end_card1_cta_button_dra = 2131231200;
        public static final int end_card1_cta_button_white_dra = 2131231201;
        public static final int end_card1_land_scape_cta_button_dra = 2131231202;
        public static final int end_card1_middle_dra = 2131231203;
        public static final int ic_launcher_background = 2131231360;
        public static final int ic_launcher_foreground = 2131231361;
        public static final int ic_sound_selector = 2131231376;
        public static final int video_bottom_app_img_fra_dra = 2131231955;
        public static final int volume_dra = 2131231956;
        public static final int zm_video_progress_bar = 2131231962;
        public static final int vallania_text_bg_native_close_reason = 2131231963;
        public static final int zmoticoo_icon_dra = 2131231964;
        public static final int zmoticoo_shape_white_8 = 2131231965;

        private drawable() {
        }
    }

    public static final class id {
        public static final int ad_close = 2131361865;
        public static final int bannerClosedView = 2131361924;
        public static final int banner_ad_label = 2131361925;
        public static final int banner_advertisers_choices = 2131361927;
        public static final int banner_card_view = 2131361929;
        public static final int banner_close = 2131361930;
        public static final int banner_cta_button = 2131361934;
        public static final int banner_description = 2131361935;
        public static final int banner_right_top_logo = 2131361939;
        public static final int banner_title = 2131361941;
        public static final int banner_video_container = 2131361942;
        public static final int banner_webview_container = 2131361943;
        public static final int btn_back = 2131362027;
        public static final int btn_forward = 2131362034;
        public static final int btn_refresh = 2131362040;
        public static final int card_view = 2131362107;
        public static final int card_view_no_app = 2131362108;
        public static final int closeReasonView = 2131362131;
        public static final int container_end_card1_middle = 2131362159;
        public static final int container_video_view = 2131362160;
        public static final int count_fra = 2131362168;
        public static final int ctaView = 2131362201;
        public static final int cta_button = 2131362202;
        public static final int description = 2131362216;
        public static final int disclaimerLayout = 2131362230;
        public static final int disclaimerMenu = 2131362231;
        public static final int ed_ad_icon = 2131362267;
        public static final int ed_bottom_icon_image = 2131362268;
        public static final int endcard_container = 2131362278;
        public static final int endcard_container_img = 2131362279;
        public static final int fra_container = 2131362362;
        public static final int ic_volume = 2131362431;
        public static final int img_safety = 2131362452;
        public static final int iv_close_reason_back = 2131362696;
        public static final int layout_ad_root = 2131362707;
        public static final int layout_video_container = 2131362711;
        public static final int layout_webview_container = 2131362712;
        public static final int lea_404 = 2131362714;
        public static final int lea_description = 2131362715;
        public static final int llAbout = 2131362729;
        public static final int llCopyLink = 2131362730;
        public static final int logView = 2131362736;
        public static final int refresh_button = 2131363131;
        public static final int rela_container = 2131363132;
        public static final int rela_main = 2131363133;
        public static final int startButton = 2131363221;
        public static final int text_lea = 2131363264;
        public static final int title = 2131363276;
        public static final int tvAboutDesc = 2131363403;
        public static final int tvAdvertiserInfo = 2131363404;
        public static final int tvRewardTime = 2131363405;
        public static final int tv_close_not_interested = 2131363406;
        public static final int tv_close_title = 2131363407;
        public static final int tv_count = 2131363411;
        public static final int video_bottom_icon_image = 2131363437;
        public static final int video_header_view = 2131363440;
        public static final int video_progress = 2131363442;
        public static final int volume_fra = 2131363454;
        public static final int zm_wb = 2131363471;
        public static final int vallania_icon = 2131363472;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_adflow_component_test = 2131558429;
        public static final int activity_zm_browser = 2131558432;
        public static final int activity_zm_end_card1 = 2131558433;
        public static final int activity_zm_end_card1_land_scape = 2131558434;
        public static final int activity_zm_end_card2 = 2131558435;
        public static final int activity_zm_end_card2_land_scape = 2131558436;
        public static final int activity_zm_fullscreen_banner_vertical = 2131558437;
        public static final int activity_zm_video_land_scape = 2131558438;
        public static final int activity_zm_video_vertical = 2131558439;
        public static final int container_end_card1_land_scape_middle = 2131558639;
        public static final int container_end_card1_middle = 2131558640;
        public static final int container_end_card2_land_scape_middle = 2131558641;
        public static final int container_end_card2_middle = 2131558642;
        public static final int container_end_card_header = 2131558643;
        public static final int container_video_bottom_has_app = 2131558644;
        public static final int container_video_bottom_has_app_land_scape = 2131558645;
        public static final int container_video_bottom_no_app = 2131558646;
        public static final int container_video_bottom_no_app_land_scape = 2131558647;
        public static final int container_video_header = 2131558648;
        public static final int container_video_header_land_scape = 2131558649;
        public static final int container_wb_header = 2131558650;
        public static final int zm_banner_video_layout = 2131558956;
        public static final int zm_banner_view_layout = 2131558957;
        public static final int zm_disclaimer_pop = 2131558958;
        public static final int vallania_activity_banner_ads = 2131558959;
        public static final int vallania_layout_close_reason_small = 2131558960;
        public static final int vallania_layout_closed_small = 2131558961;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ad_choices = 2131755008;
        public static final int endcard_img = 2131755016;
        public static final int vallania_about1 = 2131755025;
        public static final int vallania_about2 = 2131755026;
        public static final int vallania_ad_close = 2131755027;
        public static final int vallania_ad_icon = 2131755028;
        public static final int vallania_b_404 = 2131755029;
        public static final int vallania_b_close = 2131755030;
        public static final int vallania_banner_close_small = 2131755031;
        public static final int vallania_banner_right_below_logo = 2131755032;
        public static final int vallania_banner_zm_right_top_logo_small = 2131755033;
        public static final int vallania_browser_left = 2131755034;
        public static final int vallania_browser_right = 2131755035;
        public static final int vallania_copy_link = 2131755036;
        public static final int vallania_end_card_app_icon = 2131755037;
        public static final int vallania_end_card_app_icon_b = 2131755038;
        public static final int vallania_ic_arrow_left = 2131755039;
        public static final int vallania_ic_volume_off = 2131755040;
        public static final int vallania_ic_volume_up = 2131755041;
        public static final int vallania_more = 2131755042;
        public static final int vallania_rectangle = 2131755043;
        public static final int vallania_refresh = 2131755044;
        public static final int vallania_right = 2131755045;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int omsdk_v1 = 2131886093;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 2131951670;
        public static final int vallania_ad_close_reason_not_interested_short = 2131952592;
        public static final int vallania_ad_close_reason_title = 2131952593;
        public static final int vallania_ad_closed_tip = 2131952594;
        public static final int vallania_reward_time = 2131952595;

        private string() {
        }
    }

    public static final class xml {
        public static final int zm_network_security_config = 2132148234;

        private xml() {
        }
    }
}
