package com.garvivik.homeseekerpropsearch;

public final class R {

    public static final class string {
        public static final int property_price_for_3_bhk_villa_individual_house_for_sale_in_avinash_new_county = 2131952192;
        public static final int property_price_for_3_bhk_villa_individual_house_for_sale_in_naya_raipur = 2131952193;
        public static final int property_types = 2131952194;
        public static final int pyp = 2131952195;
        public static final int pyp_banner_label = 2131952196;
        public static final int pyr_sub_tag = 2131952197;
        public static final int radio_rent_lease = 2131952198;
        public static final int raise_a_request_for_property_search = 2131952199;
        public static final int raise_requests = 2131952200;
        public static final int read_more = 2131952201;
        public static final int recently_added_properties_by = 2131952202;
        public static final int recommended_prop = 2131952203;
        public static final int recommended_properties_for_you = 2131952204;
        public static final int register = 2131952205;
        public static final int register_label_info_1 = 2131952206;
        public static final int register_social_label = 2131952207;
        public static final int remove = 2131952208;
        public static final int rent = 2131952209;
        public static final int requested = 2131952210;
        public static final int reset_search_preferences = 2131952211;
        public static final int residential = 2131952212;
        public static final int response_all = 2131952213;
        public static final int response_showed_interest = 2131952214;
        public static final int response_site_visit_request = 2131952215;
        public static final int response_viewed_contact = 2131952216;
        public static final int restaurant = 2131952217;
        public static final int rs = 2131952218;
        public static final int sample_email = 2131952219;
        public static final int sample_proj_id = 2131952220;
        public static final int sample_prop_id = 2131952221;
        public static final int saturady_19_july_2019 = 2131952222;
        public static final int scheduled = 2131952223;
        public static final int scheduled_accepted_by_you = 2131952224;
        public static final int schools = 2131952225;
        public static final int search = 2131952226;
        public static final int search_by_locality_project_builder = 2131952227;
        public static final int search_commercial = 2131952228;
        public static final int search_logo = 2131952229;
        public static final int search_pg = 2131952231;
        public static final int search_properties = 2131952232;
        public static final int search_residential_rent = 2131952233;
        public static final int search_residential_sale = 2131952234;
        public static final int select_your_city = 2131952238;
        public static final int separator = 2131952239;
        public static final int set_password = 2131952240;
        public static final int share_my_details_for = 2131952241;
        public static final int shortlisted = 2131952242;
        public static final int show_more = 2131952243;
        public static final int show_properties = 2131952244;
        public static final int sign_out = 2131952247;
        public static final int single_dash = 2131952248;
        public static final int site_visit = 2131952249;
        public static final int skip = 2131952250;
        public static final int social_id = 2131952251;
        public static final int sort_by = 2131952252;
        public static final int sort_by_action = 2131952253;
        public static final int speech_not_supported = 2131952254;
        public static final int speech_prompt = 2131952255;
        public static final int start = 2131952256;
        public static final int sub_user_action = 2131952258;
        public static final int suggested_properties_label = 2131952259;
        public static final int tap_on_mic = 2131952263;
        public static final int tell_us_your_requirement = 2131952264;
        public static final int tell_us_your_requirement_label = 2131952265;
        public static final int terms_amp_conditions = 2131952266;
        public static final int ticket_greet_message = 2131952267;
        public static final int ticket_message_extra = 2131952268;
        public static final int ticket_resolved_message = 2131952269;
        public static final int title_activity_maps = 2131952270;
        public static final int title_permission = 2131952271;
        public static final int title_pyr = 2131952272;
        public static final int to_increase_your_score_by_5 = 2131952273;
        public static final int to_increase_your_score_by_6 = 2131952274;
        public static final int toll_free_call_time = 2131952275;
        public static final int toll_free_num = 2131952276;
        public static final int tollfree_call = 2131952277;
        public static final int toolbar_title_otp_verify = 2131952278;
        public static final int top_projects = 2131952279;
        public static final int total_seeker = 2131952280;
        public static final int track_request = 2131952281;
        public static final int trans_launch_contacted = 2131952282;
        public static final int trans_launch_search = 2131952283;
        public static final int trans_launch_shortlisted = 2131952284;
        public static final int trans_launch_site_visit = 2131952285;
        public static final int trans_launch_view = 2131952286;
        public static final int trans_recycler_prop_image = 2131952287;
        public static final int trans_to_details_bottom_nav = 2131952288;
        public static final int trending_localities = 2131952289;
        public static final int trending_project = 2131952290;
        public static final int units_under_avinash_elite_homes = 2131952291;
        public static final int update_password = 2131952292;
        public static final int user_image = 2131952293;
        public static final int verify_otp = 2131952294;
        public static final int view_all = 2131952295;
        public static final int viewed = 2131952296;
        public static final int wall_finishes = 2131952297;
        public static final int welcome_skip = 2131952298;
        public static final int welcome_slide_1_desc = 2131952299;
        public static final int welcome_slide_1_title = 2131952300;
        public static final int welcome_slide_2_desc = 2131952301;
        public static final int welcome_slide_2_title = 2131952302;
        public static final int welcome_slide_3_desc = 2131952303;
        public static final int welcome_slide_3_title = 2131952304;
        public static final int welcome_slide_4_desc = 2131952305;
        public static final int welcome_slide_4_title = 2131952306;
        public static final int welcome_start = 2131952307;
        public static final int why_recommend = 2131952308;
        public static final int you_can_also_email_us_info_garvivik_com = 2131952309;
        public static final int your_3_bhk_villa_individual_house_1955_sq_ft_for_sale_in_naya_raipur = 2131952310;
        public static final int your_can_alternatively_call_us_at_1800_572_5050 = 2131952311;
        private string() {}
    }

    public static final class style {
        public static final int ActivityHeadingTv = 2132017152;
        public static final int AppBottomSheetDialogTheme = 2132017164;
        public static final int AppButtonLargeAccent = 2132017165;
        public static final int AppButtonSmall = 2132017166;
        public static final int AppFeedbackRadio = 2132017167;
        public static final int AppFilterCheckbox = 2132017168;
        public static final int AppFilterRadio = 2132017169;
        public static final int AppModalStyle = 2132017170;
        public static final int AppOTPEditText = 2132017171;
        public static final int AppTabStyle = 2132017172;
        public static final int AppTheme = 2132017173;
        public static final int AppTheme_CollapsingLayout = 2132017174;
        public static final int BannerButtonStyle = 2132017175;
        public static final int BannerTitleBold = 2132017176;
        public static final int BannerTitleLight = 2132017177;
        public static final int CampaignKeyStyle = 2132017454;
        public static final int CampaignValueStyle = 2132017455;
        public static final int CollapsingTitleStyle = 2132017459;
        public static final int DashDefaultRecyclerCardList = 2132017460;
        public static final int DashHorizontalTabCard = 2132017461;
        public static final int DashboardTvButton = 2132017462;
        public static final int DashboardTvHead = 2132017463;
        public static final int DashboardTvLabel = 2132017464;
        public static final int DetailsAttrTvLabel = 2132017465;
        public static final int DetailsAttrTvValue = 2132017466;
        public static final int DetailsTvHead = 2132017467;
        public static final int EditImageViewStyle = 2132017469;
        public static final int ErrorStyle = 2132017470;
        public static final int FilterHeadTvLabel = 2132017486;
        public static final int HLineMar4Style = 2132017487;
        public static final int HLineMar8Style = 2132017488;
        public static final int HolToolbar = 2132017489;
        public static final int HolToolbar_TitleText = 2132017490;
        public static final int IURListHeadTvLabel = 2132017491;
        public static final int IURQuestionTvLabel = 2132017492;
        public static final int LadingPurposeRadio = 2132017493;
        public static final int LargeTextBold = 2132017494;
        public static final int Medium12Text = 2132017515;
        public static final int Medium12TextBold = 2132017516;
        public static final int MediumText = 2132017517;
        public static final int MediumTextBold = 2132017518;
        public static final int OptionMenuColorNormal = 2132017519;
        public static final int PropertyCountHorizontalTabCard = 2132017539;
        public static final int SemiLargeTextBold = 2132017557;
        public static final int SemiLargeTextBoldLight = 2132017558;
        public static final int Small14Text = 2132017621;
        public static final int Small14TextBold = 2132017622;
        public static final int SmallText = 2132017623;
        public static final int SmallTextBold = 2132017624;
        public static final int Smaller_Drawable = 2132017625;
        public static final int SortByRadio = 2132017626;
        public static final int SpinKitView = 2132017627;
        public static final int SpinKitView_ChasingDots = 2132017628;
        public static final int SpinKitView_Circle = 2132017629;
        public static final int SpinKitView_CubeGrid = 2132017630;
        public static final int SpinKitView_DoubleBounce = 2132017631;
        public static final int SpinKitView_FadingCircle = 2132017632;
        public static final int SpinKitView_FoldingCube = 2132017633;
        public static final int SpinKitView_Large = 2132017634;
        public static final int SpinKitView_Large_ChasingDots = 2132017635;
        public static final int SpinKitView_Large_Circle = 2132017636;
        public static final int SpinKitView_Large_CubeGrid = 2132017637;
        public static final int SpinKitView_Large_DoubleBounce = 2132017638;
        public static final int SpinKitView_Large_FadingCircle = 2132017639;
        public static final int SpinKitView_Large_FoldingCube = 2132017640;
        public static final int SpinKitView_Large_MultiplePulse = 2132017641;
        public static final int SpinKitView_Large_MultiplePulseRing = 2132017642;
        public static final int SpinKitView_Large_Pulse = 2132017643;
        public static final int SpinKitView_Large_PulseRing = 2132017644;
        public static final int SpinKitView_Large_RotatingCircle = 2132017645;
        public static final int SpinKitView_Large_RotatingPlane = 2132017646;
        public static final int SpinKitView_Large_ThreeBounce = 2132017647;
        public static final int SpinKitView_Large_WanderingCubes = 2132017648;
        public static final int SpinKitView_Large_Wave = 2132017649;
        public static final int SpinKitView_MultiplePulse = 2132017650;
        public static final int SpinKitView_MultiplePulseRing = 2132017651;
        public static final int SpinKitView_Pulse = 2132017652;
        public static final int SpinKitView_PulseRing = 2132017653;
        public static final int SpinKitView_RotatingCircle = 2132017654;
        public static final int SpinKitView_RotatingPlane = 2132017655;
        public static final int SpinKitView_Small = 2132017656;
        public static final int SpinKitView_Small_ChasingDots = 2132017657;
        public static final int SpinKitView_Small_Circle = 2132017658;
        public static final int SpinKitView_Small_CubeGrid = 2132017659;
        public static final int SpinKitView_Small_DoubleBounce = 2132017660;
        public static final int SpinKitView_Small_FadingCircle = 2132017661;
        public static final int SpinKitView_Small_FoldingCube = 2132017662;
        public static final int SpinKitView_Small_MultiplePulse = 2132017663;
        public static final int SpinKitView_Small_MultiplePulseRing = 2132017664;
        public static final int SpinKitView_Small_Pulse = 2132017665;
        public static final int SpinKitView_Small_PulseRing = 2132017666;
        public static final int SpinKitView_Small_RotatingCircle = 2132017667;
        public static final int SpinKitView_Small_RotatingPlane = 2132017668;
        public static final int SpinKitView_Small_ThreeBounce = 2132017669;
        public static final int SpinKitView_Small_WanderingCubes = 2132017670;
        public static final int SpinKitView_Small_Wave = 2132017671;
        public static final int SpinKitView_ThreeBounce = 2132017672;
        public static final int SpinKitView_WanderingCubes = 2132017673;
        public static final int SpinKitView_Wave = 2132017674;
        public static final int SpinnerStyle = 2132017675;
        public static final int SubTitleText = 2132017676;
        public static final int TabStyle = 2132017677;
        public static final int Theme_Transparent = 2132017906;
        public static final int TransparentStatusBar = 2132018021;
        public static final int VLineMar4Style = 2132018022;
        public static final int ViewPasswordCheckbox = 2132018023;
        public static final int myActionButtonStyle = 2132018406;
        public static final int update_request_btn = 2132018407;
        private style() {}
    }

    public static final class styleable {
        public static final int CrystalRangeSeekbar_bar_color = 0;
        public static final int CrystalRangeSeekbar_bar_color_mode = 1;
        public static final int CrystalRangeSeekbar_bar_gradient_end = 2;
        public static final int CrystalRangeSeekbar_bar_gradient_start = 3;
        public static final int CrystalRangeSeekbar_bar_height = 4;
        public static final int CrystalRangeSeekbar_bar_highlight_color = 5;
        public static final int CrystalRangeSeekbar_bar_highlight_color_mode = 6;
        public static final int CrystalRangeSeekbar_bar_highlight_gradient_end = 7;
        public static final int CrystalRangeSeekbar_bar_highlight_gradient_start = 8;
        public static final int CrystalRangeSeekbar_corner_radius = 9;
        public static final int CrystalRangeSeekbar_data_type = 10;
        public static final int CrystalRangeSeekbar_fix_gap = 11;
        public static final int CrystalRangeSeekbar_gap = 12;
        public static final int CrystalRangeSeekbar_left_thumb_color = 13;
        public static final int CrystalRangeSeekbar_left_thumb_color_pressed = 14;
        public static final int CrystalRangeSeekbar_left_thumb_image = 15;
        public static final int CrystalRangeSeekbar_left_thumb_image_pressed = 16;
        public static final int CrystalRangeSeekbar_max_start_value = 17;
        public static final int CrystalRangeSeekbar_max_value = 18;
        public static final int CrystalRangeSeekbar_min_start_value = 19;
        public static final int CrystalRangeSeekbar_min_value = 20;
        public static final int CrystalRangeSeekbar_position = 21;
        public static final int CrystalRangeSeekbar_right_thumb_color = 22;
        public static final int CrystalRangeSeekbar_right_thumb_color_pressed = 23;
        public static final int CrystalRangeSeekbar_right_thumb_image = 24;
        public static final int CrystalRangeSeekbar_right_thumb_image_pressed = 25;
        public static final int CrystalRangeSeekbar_seek_bar_touch_enabled = 26;
        public static final int CrystalRangeSeekbar_steps = 27;
        public static final int CrystalRangeSeekbar_thumb_diameter = 28;
        public static final int CrystalSeekbar_bar_color = 0;
        public static final int CrystalSeekbar_bar_color_mode = 1;
        public static final int CrystalSeekbar_bar_gradient_end = 2;
        public static final int CrystalSeekbar_bar_gradient_start = 3;
        public static final int CrystalSeekbar_bar_height = 4;
        public static final int CrystalSeekbar_bar_highlight_color = 5;
        public static final int CrystalSeekbar_bar_highlight_color_mode = 6;
        public static final int CrystalSeekbar_bar_highlight_gradient_end = 7;
        public static final int CrystalSeekbar_bar_highlight_gradient_start = 8;
        public static final int CrystalSeekbar_corner_radius = 9;
        public static final int CrystalSeekbar_data_type = 10;
        public static final int CrystalSeekbar_fix_gap = 11;
        public static final int CrystalSeekbar_gap = 12;
        public static final int CrystalSeekbar_max_start_value = 13;
        public static final int CrystalSeekbar_max_value = 14;
        public static final int CrystalSeekbar_min_start_value = 15;
        public static final int CrystalSeekbar_min_value = 16;
        public static final int CrystalSeekbar_position = 17;
        public static final int CrystalSeekbar_seek_bar_touch_enabled = 18;
        public static final int CrystalSeekbar_steps = 19;
        public static final int CrystalSeekbar_thumb_color = 20;
        public static final int CrystalSeekbar_thumb_color_pressed = 21;
        public static final int CrystalSeekbar_thumb_diameter = 22;
        public static final int CrystalSeekbar_thumb_image = 23;
        public static final int CrystalSeekbar_thumb_image_pressed = 24;
        public static final int SpinKitView_SpinKit_Color = 0;
        public static final int SpinKitView_SpinKit_Style = 1;
        public static final int[] CrystalRangeSeekbar = new int[]{
                2130968684, 2130968685, 2130968686, 2130968687, 2130968688,
                2130968689, 2130968690, 2130968691, 2130968692, 2130968954,
                2130968978, 2130969097, 2130969151, 2130969340, 2130969341,
                2130969342, 2130969343, 2130969437, 2130969438, 2130969449,
                2130969450, 2130969563, 2130969593, 2130969594, 2130969595,
                2130969596, 2130969621, 2130969722, 2130969860};
        public static final int[] CrystalSeekbar = new int[]{
                2130968684, 2130968685, 2130968686, 2130968687, 2130968688,
                2130968689, 2130968690, 2130968691, 2130968692, 2130968954,
                2130968978, 2130969097, 2130969151, 2130969437, 2130969438,
                2130969449, 2130969450, 2130969563, 2130969621, 2130969722,
                2130969858, 2130969859, 2130969860, 2130969861, 2130969862};
        public static final int[] SpinKitView = new int[]{
                2130968579, 2130968580};
        private styleable() {}
    }

    public static final class transition {
        public static final int shared_transition_set = 2132148224;
        private transition() {}
    }

    public static final class xml {
        public static final int app_tracker = 2132213760;
        public static final int backup_rules = 2132213761;
        public static final int data_extraction_rules = 2132213762;
        public static final int network_security_config = 2132213765;
        public static final int provider_paths = 2132213766;
        private xml() {}
    }
}
