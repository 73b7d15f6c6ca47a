package com.cyrilio.bluetoothautoconnectms;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int activity_slide_from_left = 2130771980;
        public static final int activity_slide_from_right = 2130771981;
        public static final int activity_slide_to_left = 2130771982;
        public static final int activity_slide_to_right = 2130771983;
        public static final int bounce = 2130771986;
        public static final int view_push = 2130772018;

        private anim() {
        }
    }

    public static final class array {
        public static final int com_google_android_gms_fonts_certs = 2130903040;
        public static final int com_google_android_gms_fonts_certs_dev = 2130903041;
        public static final int com_google_android_gms_fonts_certs_prod = 2130903042;
        public static final int preloaded_fonts = 2130903043;

        private array() {
        }
    }

    public static final class color {
        public static final int bgBox = 2131099681;
        public static final int bgBox_light = 2131099682;
        public static final int bg_color = 2131099683;
        public static final int black = 2131099684;
        public static final int off_white = 2131099867;
        public static final int purple_500 = 2131099876;
        public static final int purple_700 = 2131099877;
        public static final int screenBG = 2131099881;
        public static final int switch_dark = 2131099886;
        public static final int teal_200 = 2131099893;
        public static final int teal_700 = 2131099894;
        public static final int text_color = 2131099897;
        public static final int text_color_hint = 2131099898;
        public static final int transparent = 2131099901;
        public static final int white = 2131099902;

        private color() {
        }
    }

    public static final class dimen {
        public static final int _100sdp = 2131165184;
        public static final int _10sdp = 2131165194;
        public static final int _110sdp = 2131165195;
        public static final int _12sdp = 2131165216;
        public static final int _13sdp = 2131165227;
        public static final int _14sdp = 2131165238;
        public static final int _15sdp = 2131165249;
        public static final int _16sdp = 2131165260;
        public static final int _17sdp = 2131165271;
        public static final int _18sdp = 2131165282;
        public static final int _1sdp = 2131165294;
        public static final int _20sdp = 2131165305;
        public static final int _220sdp = 2131165317;
        public static final int _22sdp = 2131165327;
        public static final int _250sdp = 2131165350;
        public static final int _25sdp = 2131165360;
        public static final int _28sdp = 2131165393;
        public static final int _2sdp = 2131165405;
        public static final int _30sdp = 2131165416;
        public static final int _32sdp = 2131165438;
        public static final int _35sdp = 2131165471;
        public static final int _40sdp = 2131165527;
        public static final int _45sdp = 2131165582;
        public static final int _4sdp = 2131165627;
        public static final int _50sdp = 2131165638;
        public static final int _55sdp = 2131165693;
        public static final int _5sdp = 2131165738;
        public static final int _6sdp = 2131165750;
        public static final int _80sdp = 2131165762;
        public static final int _8sdp = 2131165772;
        public static final int _9sdp = 2131165783;
        public static final int ad_margin_below = 2131165926;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int arrowback = 2131230810;
        public static final int backarrow = 2131230813;
        public static final int bg_box_dash = 2131230814;
        public static final int bg_box_dash2 = 2131230815;
        public static final int bg_shape = 2131230816;
        public static final int btonoff = 2131230825;
        public static final int btscan_white = 2131230826;
        public static final int btscaning = 2131230827;
        public static final int chain = 2131230834;
        public static final int chain_white = 2131230835;
        public static final int distance = 2131230864;
        public static final int find = 2131230865;
        public static final int green_menu_button_normal = 2131230868;
        public static final int ic_audio_device = 2131230869;
        public static final int ic_back_bg_selector = 2131230870;
        public static final int ic_baseline_arrow_back_ios_24 = 2131230871;
        public static final int ic_baseline_close_24_o = 2131230872;
        public static final int ic_baseline_info_24 = 2131230873;
        public static final int ic_baseline_menu_24 = 2131230874;
        public static final int ic_bell = 2131230875;
        public static final int ic_bluetooth_close_o = 2131230876;
        public static final int ic_bluetooth_pic = 2131230877;
        public static final int ic_bluetooth_scan_o = 2131230878;
        public static final int ic_bt_pair_phone = 2131230879;
        public static final int ic_computer = 2131230882;
        public static final int ic_feedback = 2131230884;
        public static final int ic_headphone_symbol_o = 2131230885;
        public static final int ic_health_device = 2131230886;
        public static final int ic_home = 2131230887;
        public static final int ic_imaging_device = 2131230888;
        public static final int ic_laptop_o = 2131230891;
        public static final int ic_launcher_background = 2131230892;
        public static final int ic_launcher_foreground = 2131230893;
        public static final int ic_locked_signal_level = 2131230894;
        public static final int ic_networking_device = 2131230899;
        public static final int ic_outline_arrow_back_ios_new_24_o = 2131230900;
        public static final int ic_paired_o = 2131230901;
        public static final int ic_pairing = 2131230902;
        public static final int ic_peripheral_device = 2131230903;
        public static final int ic_phone = 2131230904;
        public static final int ic_pin = 2131230905;
        public static final int ic_power_button_o = 2131230906;
        public static final int ic_privacy = 2131230907;
        public static final int ic_rate = 2131230908;
        public static final int ic_right_arrow = 2131230909;
        public static final int ic_search2 = 2131230910;
        public static final int ic_settings = 2131230911;
        public static final int ic_share = 2131230912;
        public static final int ic_signal1 = 2131230913;
        public static final int ic_signal2 = 2131230914;
        public static final int ic_signal4 = 2131230915;
        public static final int ic_signal5 = 2131230916;
        public static final int ic_signal_level_0 = 2131230917;
        public static final int ic_signal_level_1 = 2131230918;
        public static final int ic_signal_level_2 = 2131230919;
        public static final int ic_signal_level_3 = 2131230920;
        public static final int ic_signal_level_4 = 2131230921;
        public static final int ic_smart_watch_o = 2131230922;
        public static final int ic_toy_device = 2131230923;
        public static final int ic_uncategorized_device = 2131230924;
        public static final int ic_wearable_device = 2131230926;
        public static final int mainbg = 2131230927;
        public static final int mainimg = 2131230928;
        public static final int menu_title_press = 2131230939;
        public static final int menu_title_selector = 2131230940;
        public static final int notification = 2131230952;
        public static final int pair_button_background_o = 2131230965;
        public static final int permission_btn = 2131230966;
        public static final int rel_bg_selector = 2131230967;
        public static final int roundedbutton = 2131230968;
        public static final int signal = 2131230969;
        public static final int top_background_o = 2131230973;
        public static final int whitebgdesign = 2131230974;

        private drawable() {
        }
    }

    public static final class font {
        public static final int amarante = 2131296256;
        public static final int arialbd = 2131296257;
        public static final int coiny = 2131296258;
        public static final int helveticaold = 2131296259;
        public static final int lato_black = 2131296260;
        public static final int lato_light = 2131296261;
        public static final int lato_regular = 2131296262;
        public static final int roboto_bold = 2131296263;
        public static final int roboto_medium = 2131296264;
        public static final int roboto_regular = 2131296265;

        private font() {
        }
    }

    public static final class id {
        public static final int DrawerLayout = 2131361796;
        public static final int Permissoninfo = 2131361800;
        public static final int RSSIinfo = 2131361801;
        public static final int SideNavigation = 2131361807;
        public static final int ad_choices_container = 2131361863;
        public static final int ad_unit = 2131361864;
        public static final int address_bt_p = 2131361866;
        public static final int anim1 = 2131361878;
        public static final int back_btn = 2131361889;
        public static final int bannerAd = 2131361890;
        public static final int banner_container = 2131361891;
        public static final int bckbtn = 2131361894;
        public static final int boost_click = 2131361898;
        public static final int boosttxt = 2131361899;
        public static final int bt_anim = 2131361907;
        public static final int bt_image = 2131361908;
        public static final int bt_img = 2131361909;
        public static final int bt_img_pair = 2131361910;
        public static final int btn_find_device_card = 2131361911;
        public static final int btn_pair_device_card = 2131361912;
        public static final int bttxt = 2131361913;
        public static final int clean = 2131361940;
        public static final int cooler = 2131361951;
        public static final int deiceinfo = 2131361964;
        public static final int device_info = 2131361972;
        public static final int device_info_name = 2131361973;
        public static final int distance_img = 2131361981;
        public static final int fbNative = 2131362002;
        public static final int finddevice = 2131362007;
        public static final int forwardbtn = 2131362013;
        public static final int foundbtn = 2131362014;
        public static final int foundedanim = 2131362015;
        public static final int foundtxt = 2131362016;
        public static final int image1 = 2131362045;
        public static final int image3 = 2131362046;
        public static final int image4 = 2131362047;
        public static final int image5 = 2131362048;
        public static final int imageView2 = 2131362049;
        public static final int image_device_p = 2131362050;
        public static final int img1 = 2131362051;
        public static final int img2 = 2131362052;
        public static final int img3 = 2131362053;
        public static final int img5 = 2131362054;
        public static final int img6 = 2131362055;
        public static final int ivDashIcon = 2131362061;
        public static final int le_recycler = 2131362066;
        public static final int linear = 2131362072;
        public static final int location_deisgn = 2131362075;
        public static final int low_search = 2131362077;
        public static final int ly2 = 2131362078;
        public static final int ly3 = 2131362079;
        public static final int ly4 = 2131362080;
        public static final int ly5 = 2131362081;
        public static final int mainblay = 2131362082;
        public static final int menu_item1 = 2131362103;
        public static final int menu_item2 = 2131362104;
        public static final int menu_item3 = 2131362105;
        public static final int menu_item5 = 2131362106;
        public static final int menu_item6 = 2131362107;
        public static final int middle_lay = 2131362110;
        public static final int middlely = 2131362111;
        public static final int my_img_1 = 2131362144;
        public static final int my_img_2 = 2131362145;
        public static final int my_img_3 = 2131362146;
        public static final int my_img_33 = 2131362147;
        public static final int my_img_5 = 2131362148;
        public static final int myanim = 2131362149;
        public static final int myly = 2131362150;
        public static final int mymainlayout = 2131362151;
        public static final int mypermission = 2131362152;
        public static final int name_bt_p = 2131362153;
        public static final int native_ad_body = 2131362154;
        public static final int native_ad_call_to_action = 2131362155;
        public static final int native_ad_icon = 2131362156;
        public static final int native_ad_media = 2131362157;
        public static final int native_ad_social_context = 2131362158;
        public static final int native_ad_sponsored_label = 2131362159;
        public static final int native_ad_title = 2131362160;
        public static final int nav_btn = 2131362161;
        public static final int no_pairdevice_text = 2131362169;
        public static final int normal_search = 2131362172;
        public static final int paird_rv = 2131362181;
        public static final int paired_devices = 2131362182;
        public static final int paired_devices_text = 2131362183;
        public static final int pairtextbg = 2131362184;
        public static final int ptxt = 2131362200;
        public static final int recycler = 2131362204;
        public static final int refresh = 2131362205;
        public static final int relTool = 2131362206;
        public static final int rel_back = 2131362207;
        public static final int rel_btn_connected = 2131362208;
        public static final int rel_pair_find_device = 2131362209;
        public static final int rel_pair_ornot = 2131362210;
        public static final int rel_search_device = 2131362211;
        public static final int rel_top = 2131362212;
        public static final int rel_top_heading = 2131362213;
        public static final int relative = 2131362214;
        public static final int rock = 2131362222;
        public static final int rocketnoti = 2131362223;
        public static final int rssi_info = 2131362226;
        public static final int scan_rec_info = 2131362231;
        public static final int scan_row_img_icon = 2131362232;
        public static final int scan_row_img_signal = 2131362233;
        public static final int scan_row_rel_icon = 2131362234;
        public static final int scan_row_txt_mac = 2131362235;
        public static final int scan_row_txt_name = 2131362236;
        public static final int scan_row_txt_paired = 2131362237;
        public static final int scan_row_txt_type = 2131362238;
        public static final int scanner = 2131362239;
        public static final int scanninganim = 2131362240;
        public static final int secondlastlay = 2131362257;
        public static final int setting = 2131362261;
        public static final int setting2 = 2131362262;
        public static final int setting3 = 2131362263;
        public static final int setting5 = 2131362264;
        public static final int signal_img = 2131362269;
        public static final int start_card_search_device = 2131362293;
        public static final int startlayout = 2131362294;
        public static final int sttext = 2131362299;
        public static final int switch_garb = 2131362302;
        public static final int switch_noti = 2131362303;
        public static final int textView = 2131362329;
        public static final int toolbar = 2131362344;
        public static final int toplayout = 2131362347;
        public static final int toply = 2131362348;
        public static final int toptxt = 2131362349;
        public static final int torch = 2131362350;
        public static final int txt1 = 2131362362;
        public static final int txt10 = 2131362363;
        public static final int txt11 = 2131362364;
        public static final int txt12 = 2131362365;
        public static final int txt13 = 2131362366;
        public static final int txt14 = 2131362367;
        public static final int txt15 = 2131362368;
        public static final int txt16 = 2131362369;
        public static final int txt17 = 2131362370;
        public static final int txt18 = 2131362371;
        public static final int txt19 = 2131362372;
        public static final int txt2 = 2131362373;
        public static final int txt20 = 2131362374;
        public static final int txt21 = 2131362375;
        public static final int txt22 = 2131362376;
        public static final int txt24 = 2131362377;
        public static final int txt3 = 2131362378;
        public static final int txt4 = 2131362379;
        public static final int txt5 = 2131362380;
        public static final int txt6 = 2131362381;
        public static final int txt7 = 2131362382;
        public static final int txt8 = 2131362383;
        public static final int txt9 = 2131362384;
        public static final int txt_meter = 2131362385;
        public static final int txt_pair_device = 2131362386;
        public static final int txt_strength = 2131362387;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_details = 2131558428;
        public static final int activity_find_all_device = 2131558429;
        public static final int activity_find_device = 2131558430;
        public static final int activity_find_pair_device = 2131558431;
        public static final int activity_main = 2131558432;
        public static final int activity_main_activitya = 2131558433;
        public static final int activity_paired__device_o = 2131558434;
        public static final int activity_permission_activtiy = 2131558435;
        public static final int activity_search = 2131558436;
        public static final int activity_settings = 2131558437;
        public static final int activity_splash = 2131558438;
        public static final int ad_banner_lay = 2131558439;
        public static final int boost_notification_layout = 2131558441;
        public static final int native_layout = 2131558511;
        public static final int notification_layout = 2131558514;
        public static final int notification_layout_o = 2131558515;
        public static final int paired_bt_holder_o = 2131558520;
        public static final int row_findmy_scan_result = 2131558521;
        public static final int row_pair_scan_result = 2131558522;
        public static final int row_scan_result = 2131558523;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher_foreground = 2131623936;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int btanim = 2131755008;
        public static final int chain = 2131755009;
        public static final int congo = 2131755010;
        public static final int founded = 2131755011;
        public static final int fsearch = 2131755012;
        public static final int my_bt_anim = 2131755013;
        public static final int mysetting = 2131755014;
        public static final int pairedanim2 = 2131755015;
        public static final int question_anim = 2131755016;
        public static final int splashanim = 2131755017;

        private raw() {
        }
    }

    public static final class string {
        public static final int admob_app_id = 2131820571;
        public static final int admob_banner_id = 2131820572;
        public static final int admob_interstitial = 2131820573;
        public static final int app_name = 2131820577;
        public static final int fb_banner = 2131820613;
        public static final int fb_inter = 2131820614;
        public static final int fb_native = 2131820615;
        public static final int header_device_info = 2131820617;
        public static final int no_known_services = 2131820679;
        public static final int open = 2131820687;
        public static final int turn_on_bluetooth = 2131820705;

        private string() {
        }
    }

    public static final class style {
        public static final int CyriLioApp = 2131886308;
        public static final int TransparentBackground = 2131886611;
        public static final int switchtheme = 2131886818;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132017152;
        public static final int data_extraction_rules = 2132017153;

        private xml() {
        }
    }
}
