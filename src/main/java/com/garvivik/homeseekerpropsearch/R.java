package com.garvivik.homeseekerpropsearch;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static final int down_to_up = 0x7f01001c;
        public static final int fade_splash_animation = 0x7f01001d;
        public static final int layout_anim_down_to_up = 0x7f01001f;
        public static final int layout_anim_left_to_right = 0x7f010020;
        public static final int layout_anim_right_to_left = 0x7f010021;
        public static final int layout_anim_up_to_down = 0x7f010022;
        public static final int layout_anim_view_show = 0x7f010023;
        public static final int left_to_right = 0x7f010024;
        public static final int right_to_left = 0x7f010034;
        public static final int scale_rotate_scale = 0x7f010035;
        public static final int to_bottom_animation = 0x7f010036;
        public static final int to_top_animation = 0x7f010037;
        public static final int trans_left_in = 0x7f010038;
        public static final int trans_left_out = 0x7f010039;
        public static final int trans_right_in = 0x7f01003a;
        public static final int trans_right_out = 0x7f01003b;
        public static final int up_to_down = 0x7f01003c;
        public static final int view_hide = 0x7f01003d;
        public static final int view_show = 0x7f01003e;
    }

    public static final class animator {
        private animator() {
        }

        public static final int insta_scale = 0x7f020009;
    }

    public static final class array {
        private array() {
        }

        public static final int array_dot_active = 0x7f030000;
        public static final int array_dot_inactive = 0x7f030001;
        public static final int bedrooms = 0x7f030002;
        public static final int city_names = 0x7f030003;
        public static final int com_google_android_gms_fonts_certs = 0x7f030004;
        public static final int com_google_android_gms_fonts_certs_dev = 0x7f030005;
        public static final int com_google_android_gms_fonts_certs_prod = 0x7f030006;
        public static final int plot_area = 0x7f030007;
        public static final int preloaded_fonts = 0x7f030008;
        public static final int property_type = 0x7f030009;
        public static final int purpose = 0x7f03000a;
        public static final int unit_types = 0x7f03000b;
    }

    public static final class attr {
        private attr() {
        }

        public static final int SpinKitViewStyle = 0x7f040002;
        public static final int SpinKit_Color = 0x7f040003;
        public static final int SpinKit_Style = 0x7f040004;
        public static final int bar_color = 0x7f04006c;
        public static final int bar_color_mode = 0x7f04006d;
        public static final int bar_gradient_end = 0x7f04006e;
        public static final int bar_gradient_start = 0x7f04006f;
        public static final int bar_height = 0x7f040070;
        public static final int bar_highlight_color = 0x7f040071;
        public static final int bar_highlight_color_mode = 0x7f040072;
        public static final int bar_highlight_gradient_end = 0x7f040073;
        public static final int bar_highlight_gradient_start = 0x7f040074;
        public static final int corner_radius = 0x7f04017a;
        public static final int data_type = 0x7f040192;
        public static final int fix_gap = 0x7f040209;
        public static final int gap = 0x7f04023f;
        public static final int left_thumb_color = 0x7f0402fc;
        public static final int left_thumb_color_pressed = 0x7f0402fd;
        public static final int left_thumb_image = 0x7f0402fe;
        public static final int left_thumb_image_pressed = 0x7f0402ff;
        public static final int max_start_value = 0x7f04035d;
        public static final int max_value = 0x7f04035e;
        public static final int min_start_value = 0x7f040369;
        public static final int min_value = 0x7f04036a;
        public static final int position = 0x7f0403db;
        public static final int right_thumb_color = 0x7f0403f9;
        public static final int right_thumb_color_pressed = 0x7f0403fa;
        public static final int right_thumb_image = 0x7f0403fb;
        public static final int right_thumb_image_pressed = 0x7f0403fc;
        public static final int seek_bar_touch_enabled = 0x7f040415;
        public static final int steps = 0x7f04047a;
        public static final int thumb_color = 0x7f040502;
        public static final int thumb_color_pressed = 0x7f040503;
        public static final int thumb_diameter = 0x7f040504;
        public static final int thumb_image = 0x7f040505;
        public static final int thumb_image_pressed = 0x7f040506;
    }

    public static final class color {
        private color() {
        }

        public static final int amber100 = 0x7f06001b;
        public static final int amber50 = 0x7f06001c;
        public static final int amber_800 = 0x7f06001d;
        public static final int amber_900 = 0x7f06001e;
        public static final int bg_welcome_slide1 = 0x7f060025;
        public static final int bg_welcome_slide2 = 0x7f060026;
        public static final int bg_welcome_slide3 = 0x7f060027;
        public static final int blueGrey_500 = 0x7f060028;
        public static final int blueGrey_600 = 0x7f060029;
        public static final int blueGrey_700 = 0x7f06002a;
        public static final int blueGrey_800 = 0x7f06002b;
        public static final int blueGrey_900 = 0x7f06002c;
        public static final int blue_300 = 0x7f06002d;
        public static final int blue_500 = 0x7f06002e;
        public static final int colorAccent = 0x7f060041;
        public static final int colorBlack = 0x7f060042;
        public static final int colorBottomNavigationInactive = 0x7f060046;
        public static final int colorFacebook = 0x7f06004c;
        public static final int colorGooglePlus = 0x7f06004d;
        public static final int colorGray = 0x7f06004e;
        public static final int colorHoloAccent = 0x7f06004f;
        public static final int colorPrimary = 0x7f060050;
        public static final int colorPrimaryDark = 0x7f060051;
        public static final int colorRadioButton = 0x7f060052;
        public static final int colorSecondary = 0x7f060053;
        public static final int colorSecondaryLight = 0x7f060054;
        public static final int colorThemeButton = 0x7f060055;
        public static final int colorWhite = 0x7f060056;
        public static final int dot_dark_screen1 = 0x7f06008c;
        public static final int dot_dark_screen2 = 0x7f06008d;
        public static final int dot_dark_screen3 = 0x7f06008e;
        public static final int dot_dark_screen4 = 0x7f06008f;
        public static final int dot_light_screen1 = 0x7f060090;
        public static final int dot_light_screen2 = 0x7f060091;
        public static final int dot_light_screen3 = 0x7f060092;
        public static final int dot_light_screen4 = 0x7f060093;
        public static final int goldPartner = 0x7f060098;
        public static final int green = 0x7f060099;
        public static final int grey = 0x7f06009a;
        public static final int grey_100 = 0x7f06009b;
        public static final int grey_200 = 0x7f06009c;
        public static final int grey_50 = 0x7f06009d;
        public static final int grey_500 = 0x7f06009e;
        public static final int ic_launcher_background = 0x7f0600a1;
        public static final int inActive = 0x7f0600a2;
        public static final int lightGrey = 0x7f0600a3;
        public static final int lime100 = 0x7f0600a4;
        public static final int lime50 = 0x7f0600a5;
        public static final int loginBackground = 0x7f0600a6;
        public static final int loginTextColor = 0x7f0600a7;
        public static final int notificationBackground = 0x7f060333;
        public static final int registerColorAccent = 0x7f0604ad;
        public static final int semiGrey = 0x7f0604b4;
        public static final int teal_500 = 0x7f0604bb;
        public static final int textHeadingColor = 0x7f0604bc;
        public static final int title_grey = 0x7f0604bd;
        public static final int verified_user = 0x7f0604c0;
        public static final int whiteGrey = 0x7f0604c1;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int bottom_navigation_text_size_active = 0x7f070071;
        public static final int bottom_navigation_text_size_inactive = 0x7f070074;
        public static final int bubble_thumb_height = 0x7f070077;
        public static final int bubble_thumb_width = 0x7f070078;
        public static final int desc_padding = 0x7f070085;
        public static final int dots_height = 0x7f0700ba;
        public static final int dots_margin_bottom = 0x7f0700bb;
        public static final int dp0 = 0x7f0700bc;
        public static final int dp10 = 0x7f0700bd;
        public static final int dp12 = 0x7f0700be;
        public static final int dp16 = 0x7f0700bf;
        public static final int dp20 = 0x7f0700c0;
        public static final int dp24 = 0x7f0700c1;
        public static final int dp28 = 0x7f0700c2;
        public static final int dp32 = 0x7f0700c3;
        public static final int dp34 = 0x7f0700c4;
        public static final int dp36 = 0x7f0700c5;
        public static final int dp4 = 0x7f0700c6;
        public static final int dp40 = 0x7f0700c7;
        public static final int dp44 = 0x7f0700c8;
        public static final int dp45 = 0x7f0700c9;
        public static final int dp48 = 0x7f0700ca;
        public static final int dp52 = 0x7f0700cb;
        public static final int dp56 = 0x7f0700cc;
        public static final int dp8 = 0x7f0700cd;
        public static final int hint_alpha = 0x7f0700d4;
        public static final int main_btn_height = 0x7f07025a;
        public static final int main_btn_min_width = 0x7f07025b;
        public static final int navigation_view_width = 0x7f070348;
        public static final int no_alpha = 0x7f070349;
        public static final int otp_et_height = 0x7f070359;
        public static final int otp_et_width = 0x7f07035a;
        public static final int primary_alpha = 0x7f070374;
        public static final int secondary_alpha = 0x7f070375;
        public static final int slide_desc = 0x7f070376;
        public static final int slide_title = 0x7f070377;
        public static final int sp10 = 0x7f070378;
        public static final int sp12 = 0x7f070379;
        public static final int sp13 = 0x7f07037a;
        public static final int sp14 = 0x7f07037b;
        public static final int sp16 = 0x7f07037c;
        public static final int sp18 = 0x7f07037d;
        public static final int sp20 = 0x7f07037e;
        public static final int sp24 = 0x7f07037f;
        public static final int sp28 = 0x7f070380;
        public static final int sp32 = 0x7f070381;
        public static final int sp36 = 0x7f070382;
        public static final int sp4 = 0x7f070383;
        public static final int sp40 = 0x7f070384;
        public static final int sp44 = 0x7f070385;
        public static final int sp48 = 0x7f070386;
        public static final int sp52 = 0x7f070387;
        public static final int sp56 = 0x7f070388;
        public static final int sp8 = 0x7f070389;
        public static final int thumb_height = 0x7f07038e;
        public static final int thumb_width = 0x7f07038f;
        public static final int welocme_slide_img_widht_height = 0x7f070398;
    }

    public static final class drawable {
        public static final int advertise = 0x7f080079;
        public static final int app_logo_no_com = 0x7f08007c;
        public static final int app_logo_no_com_white = 0x7f08007d;
        public static final int app_logo_no_com_white_no_slogan = 0x7f08007e;
        public static final int badge_circle = 0x7f080081;
        public static final int banner_ghar_ki_baat_1 = 0x7f080082;
        public static final int banner_hso_6 = 0x7f080083;
        public static final int bg_bottom_corners = 0x7f080084;
        public static final int big_circle = 0x7f080085;
        public static final int big_phone = 0x7f080086;
        public static final int big_search = 0x7f080087;
        public static final int big_taxi = 0x7f080088;
        public static final int border_bottom = 0x7f080089;
        public static final int border_bottom_textcolor = 0x7f08008a;
        public static final int bottom_border_dropdrown = 0x7f08008b;
        public static final int button_ripple_blue = 0x7f080095;
        public static final int button_ripple_red = 0x7f080096;
        public static final int checked = 0x7f080097;
        public static final int circle = 0x7f080098;
        public static final int circle_accent = 0x7f080099;
        public static final int circle_blue = 0x7f08009a;
        public static final int circle_green = 0x7f08009b;
        public static final int circle_grey = 0x7f08009c;
        public static final int circle_primary = 0x7f08009d;
        public static final int circle_pyp_bg = 0x7f08009e;
        public static final int circle_red = 0x7f08009f;
        public static final int circle_tint_black = 0x7f0800a0;
        public static final int close = 0x7f0800a1;
        public static final int cloud_error = 0x7f0800a2;
        public static final int colored_radio_button = 0x7f0800a4;
        public static final int commercial_default_bg_sm = 0x7f0800a5;
        public static final int commercial_default_bg_sm_no_text = 0x7f0800a6;
        public static final int contact_illustration = 0x7f0800ba;
        public static final int custom_progressbar_drawable = 0x7f0800bb;
        public static final int custom_progressbar_drawable_accent = 0x7f0800bc;
        public static final int custom_progressbar_drawable_blue = 0x7f0800bd;
        public static final int custom_progressbar_drawable_green = 0x7f0800be;
        public static final int custom_progressbar_drawable_primary = 0x7f0800bf;
        public static final int custom_radio_button = 0x7f0800c0;
        public static final int custom_textcolor_radio = 0x7f0800c1;
        public static final int db_group = 0x7f0800c2;
        public static final int delete_sample_1 = 0x7f0800c3;
        public static final int diamond = 0x7f0800c9;
        public static final int dotted_border = 0x7f0800ca;
        public static final int dotted_circular_solid_grey = 0x7f0800cb;
        public static final int dotted_circular_solid_white = 0x7f0800cc;
        public static final int dotted_rounded_border = 0x7f0800cd;
        public static final int dotted_rounded_border_wide_stroke = 0x7f0800ce;
        public static final int dotted_rounded_solid_white = 0x7f0800cf;
        public static final int dotted_solid_rounded_border = 0x7f0800d0;
        public static final int dotted_solid_white = 0x7f0800d1;
        public static final int drawable_icon_location = 0x7f0800d2;
        public static final int dual_ring = 0x7f0800d3;
        public static final int eye = 0x7f0800d4;
        public static final int facebook = 0x7f0800d5;
        public static final int ficon_bed = 0x7f0800d6;
        public static final int ficon_dining_table = 0x7f0800d7;
        public static final int ficon_electric_chimney = 0x7f0800d8;
        public static final int ficon_geyser = 0x7f0800d9;
        public static final int ficon_kitchen1 = 0x7f0800da;
        public static final int ficon_microwave = 0x7f0800db;
        public static final int ficon_refrigerator = 0x7f0800dc;
        public static final int ficon_shoe_rack = 0x7f0800dd;
        public static final int ficon_sofa = 0x7f0800de;
        public static final int ficon_tv = 0x7f0800df;
        public static final int ficon_wardrobe = 0x7f0800e0;
        public static final int ficon_washing_machine = 0x7f0800e1;
        public static final int ficon_water_purifire = 0x7f0800e2;
        public static final int flat_custom_radio_button = 0x7f0800e3;
        public static final int flying_plane = 0x7f0800e4;
        public static final int google = 0x7f0800e5;
        public static final int google_play_icon = 0x7f0800e6;
        public static final int gradient_bg_1 = 0x7f0800e9;
        public static final int gradient_bg_2 = 0x7f0800ea;
        public static final int heart = 0x7f0800eb;
        public static final int hol_logo_shadow = 0x7f0800ec;
        public static final int hol_new_icon = 0x7f0800ed;
        public static final int hol_new_icon_rounded = 0x7f0800ee;
        public static final int hol_text_logo = 0x7f0800ef;
        public static final int hol_text_logo_small = 0x7f0800f0;
        public static final int hot_deals = 0x7f0800f1;
        public static final int ic_3_dots = 0x7f0800f2;
        public static final int ic_action_next = 0x7f0800f3;
        public static final int ic_active = 0x7f0800f4;
        public static final int ic_alert = 0x7f0800f5;
        public static final int ic_all = 0x7f0800f6;
        public static final int ic_archive = 0x7f0800f7;
        public static final int ic_arrow_back = 0x7f0800f8;
        public static final int ic_arrow_down_blue = 0x7f0800fa;
        public static final int ic_arrow_right = 0x7f0800fb;
        public static final int ic_back = 0x7f0800fc;
        public static final int ic_blocked = 0x7f0800fd;
        public static final int ic_building = 0x7f0800fe;
        public static final int ic_calendar = 0x7f0800ff;
        public static final int ic_camera = 0x7f080106;
        public static final int ic_camera_red = 0x7f080107;
        public static final int ic_campaign = 0x7f080108;
        public static final int ic_cancelled_primary_dark = 0x7f080109;
        public static final int ic_check = 0x7f08010a;
        public static final int ic_check_green = 0x7f08010b;
        public static final int ic_close = 0x7f08010e;
        public static final int ic_cloud = 0x7f08010f;
        public static final int ic_completed_primary_dark = 0x7f080110;
        public static final int ic_contact_primary_dark = 0x7f080111;
        public static final int ic_contact_us = 0x7f080112;
        public static final int ic_contacted = 0x7f080113;
        public static final int ic_contacted_color_accent = 0x7f080114;
        public static final int ic_contacted_white = 0x7f080115;
        public static final int ic_dash_white = 0x7f080116;
        public static final int ic_dash_white_2 = 0x7f080117;
        public static final int ic_dashboard = 0x7f080118;
        public static final int ic_dashboard_dark = 0x7f080119;
        public static final int ic_dashboard_white = 0x7f08011a;
        public static final int ic_delete = 0x7f08011b;
        public static final int ic_delete_dark = 0x7f08011c;
        public static final int ic_direction = 0x7f08011d;
        public static final int ic_discount_tag = 0x7f08011e;
        public static final int ic_done_all_black_32dp = 0x7f08011f;
        public static final int ic_download = 0x7f080120;
        public static final int ic_download_brochure = 0x7f080121;
        public static final int ic_draft = 0x7f080122;
        public static final int ic_edit = 0x7f080123;
        public static final int ic_edit_dark = 0x7f080124;
        public static final int ic_edit_white = 0x7f080125;
        public static final int ic_email = 0x7f080126;
        public static final int ic_email_outline = 0x7f080127;
        public static final int ic_email_primary_dark = 0x7f080128;
        public static final int ic_expand_down = 0x7f080129;
        public static final int ic_faq = 0x7f08012a;
        public static final int ic_filter = 0x7f08012b;
        public static final int ic_filter_primary_dark = 0x7f08012c;
        public static final int ic_flag = 0x7f08012d;
        public static final int ic_fly = 0x7f08012e;
        public static final int ic_gallery = 0x7f08012f;
        public static final int ic_gallery_accent = 0x7f080130;
        public static final int ic_get_direction = 0x7f080131;
        public static final int ic_get_started = 0x7f080132;
        public static final int ic_gold_verified_badge = 0x7f080133;
        public static final int ic_gold_verified_icon = 0x7f080134;
        public static final int ic_hol_text = 0x7f080135;
        public static final int ic_home = 0x7f080136;
        public static final int ic_home_loan = 0x7f080137;
        public static final int ic_home_loan_high_res = 0x7f080138;
        public static final int ic_icon_user = 0x7f080139;
        public static final int ic_icon_user_small = 0x7f08013a;
        public static final int ic_inactive = 0x7f08013b;
        public static final int ic_launch = 0x7f08013d;
        public static final int ic_launch_dark = 0x7f08013e;
        public static final int ic_launcher_background = 0x7f08013f;
        public static final int ic_launcher_foreground = 0x7f080140;
        public static final int ic_link = 0x7f080141;
        public static final int ic_listing_indicator = 0x7f080142;
        public static final int ic_location_primary_dark = 0x7f080143;
        public static final int ic_map = 0x7f080147;
        public static final int ic_map_anchor = 0x7f080148;
        public static final int ic_map_anchor_color_accent = 0x7f080149;
        public static final int ic_map_anchor_white = 0x7f08014a;
        public static final int ic_map_green = 0x7f08014b;
        public static final int ic_map_outline = 0x7f08014c;
        public static final int ic_map_primary_dark = 0x7f08014d;
        public static final int ic_mic = 0x7f08014e;
        public static final int ic_mic_dark = 0x7f08014f;
        public static final int ic_mic_primary_dark = 0x7f080150;
        public static final int ic_minus = 0x7f080151;
        public static final int ic_move_out = 0x7f080152;
        public static final int ic_move_out_black = 0x7f080153;
        public static final int ic_move_out_outline = 0x7f080154;
        public static final int ic_my_journey = 0x7f080159;
        public static final int ic_new_release = 0x7f08015a;
        public static final int ic_notifications = 0x7f08015b;
        public static final int ic_offer_bg = 0x7f08015c;
        public static final int ic_password = 0x7f08015d;
        public static final int ic_password_primary_dark = 0x7f08015e;
        public static final int ic_password_white = 0x7f08015f;
        public static final int ic_past_proj_32dp = 0x7f080160;
        public static final int ic_payment = 0x7f080161;
        public static final int ic_pending_primary_dark = 0x7f080162;
        public static final int ic_person = 0x7f080163;
        public static final int ic_person_dark = 0x7f080164;
        public static final int ic_person_white = 0x7f080165;
        public static final int ic_plan_campaign = 0x7f080166;
        public static final int ic_plus = 0x7f080167;
        public static final int ic_project = 0x7f080168;
        public static final int ic_raise_request = 0x7f080169;
        public static final int ic_rating_step1 = 0x7f08016a;
        public static final int ic_rating_step2 = 0x7f08016b;
        public static final int ic_rating_step3 = 0x7f08016c;
        public static final int ic_realestate = 0x7f08016d;
        public static final int ic_realestate_blue = 0x7f08016e;
        public static final int ic_realestate_green = 0x7f08016f;
        public static final int ic_realestate_grey = 0x7f080170;
        public static final int ic_refresh = 0x7f080171;
        public static final int ic_report_error = 0x7f080172;
        public static final int ic_request = 0x7f080173;
        public static final int ic_responses = 0x7f080174;
        public static final int ic_right_thin_arrow = 0x7f080175;
        public static final int ic_save = 0x7f080176;
        public static final int ic_scheduled_primary_dark = 0x7f080177;
        public static final int ic_score = 0x7f080178;
        public static final int ic_search = 0x7f080179;
        public static final int ic_search_grey = 0x7f08017b;
        public static final int ic_search_primary_dark = 0x7f08017c;
        public static final int ic_send = 0x7f08017d;
        public static final int ic_setting_primary_dark = 0x7f08017e;
        public static final int ic_setting_white = 0x7f08017f;
        public static final int ic_settings = 0x7f080180;
        public static final int ic_share = 0x7f080181;
        public static final int ic_share_accent = 0x7f080182;
        public static final int ic_share_white = 0x7f080183;
        public static final int ic_shortlist_material_outline = 0x7f080184;
        public static final int ic_shortlist_outline_white = 0x7f080185;
        public static final int ic_shortlisted = 0x7f080186;
        public static final int ic_shortlisted_color_accent = 0x7f080187;
        public static final int ic_sitevisit = 0x7f080188;
        public static final int ic_sitevisit_bluegrey = 0x7f080189;
        public static final int ic_sitevisit_color_accent = 0x7f08018a;
        public static final int ic_sitevisit_primary_dark = 0x7f08018b;
        public static final int ic_skip = 0x7f08018c;
        public static final int ic_sms = 0x7f08018d;
        public static final int ic_sms_primary_dark = 0x7f08018e;
        public static final int ic_social_primary_dark = 0x7f08018f;
    }
}
