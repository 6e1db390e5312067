package com.lv.chatgpt;

public final class R {

    public static final class array {
        public static final int keyboard_theme_colors = 2130903043;
        public static final int keyboard_theme_ids = 2130903044;
        public static final int keyboard_theme_names = 2130903045;
        public static final int keypress_vibration_durations = 2130903046;
        public static final int keypress_volumes = 2130903047;
        public static final int locale_displayed_in_root_locale = 2130903048;
        public static final int locale_exception_keys = 2130903049;
        public static final int predefined_layout_display_names = 2130903050;
        public static final int predefined_layouts = 2130903051;

        private array() {
        }
    }

    public static final class bool {
        public static final int config_default_key_preview_popup = 2131034114;
        public static final int config_default_sound_enabled = 2131034115;
        public static final int config_default_vibration_enabled = 2131034116;
        public static final int config_key_selection_by_dragging_finger = 2131034117;
        public static final int config_show_more_keys_keyboard_at_touched_point = 2131034118;
        public static final int config_use_fullscreen_mode = 2131034119;

        private bool() {
        }
    }

    public static final class color {
        public static final int Blue = 2131099648;
        public static final int Green = 2131099649;
        public static final int Orange = 2131099650;
        public static final int Yellow = 2131099651;
        public static final int ads_ad_green = 2131099679;
        public static final int ads_black = 2131099680;
        public static final int ads_blue = 2131099681;
        public static final int ads_gray = 2131099682;
        public static final int ads_gray_bg = 2131099683;
        public static final int ads_green = 2131099684;
        public static final int ads_outline = 2131099685;
        public static final int ads_red = 2131099686;
        public static final int ads_test_background_color = 2131099687;
        public static final int ads_test_background_color_2 = 2131099688;
        public static final int ads_white = 2131099689;
        public static final int background_lxx_dark = 2131099777;
        public static final int background_lxx_light = 2131099778;
        public static final int background_lxx_system = 2131099779;
        public static final int background_secondary_lxx_system = 2131099782;
        public static final int black = 2131099783;
        public static final int black_18 = 2131099784;
        public static final int black_2E = 2131099785;
        public static final int black_33 = 2131099786;
        public static final int black_66 = 2131099787;
        public static final int blue_008 = 2131099788;
        public static final int blue_008_50 = 2131099789;
        public static final int blue_008_80 = 2131099790;
        public static final int blue_33 = 2131099791;
        public static final int blue_33_50 = 2131099792;
        public static final int blue_33_80 = 2131099793;
        public static final int candidate_background = 2131099806;
        public static final int candidate_normal = 2131099807;
        public static final int candidate_other = 2131099808;
        public static final int candidate_recommended = 2131099809;
        public static final int colorAccent = 2131099815;
        public static final int color_black = 2131099817;
        public static final int color_black_2 = 2131099818;
        public static final int color_black_3 = 2131099819;
        public static final int color_black_4 = 2131099820;
        public static final int color_black_5 = 2131099821;
        public static final int color_black_7 = 2131099822;
        public static final int color_blue = 2131099823;
        public static final int color_blue_10 = 2131099824;
        public static final int color_blue_11 = 2131099825;
        public static final int color_blue_12 = 2131099826;
        public static final int color_blue_13 = 2131099827;
        public static final int color_blue_14 = 2131099828;
        public static final int color_blue_2 = 2131099829;
        public static final int color_blue_3 = 2131099830;
        public static final int color_blue_4 = 2131099831;
        public static final int color_blue_5 = 2131099832;
        public static final int color_blue_6 = 2131099833;
        public static final int color_blue_7 = 2131099834;
        public static final int color_blue_8 = 2131099835;
        public static final int color_blue_9 = 2131099836;
        public static final int color_dark_blue = 2131099837;
        public static final int color_dark_blue_3 = 2131099838;
        public static final int color_gray = 2131099839;
        public static final int color_gray_10 = 2131099840;
        public static final int color_gray_11 = 2131099841;
        public static final int color_gray_12 = 2131099842;
        public static final int color_gray_13 = 2131099843;
        public static final int color_gray_14 = 2131099844;
        public static final int color_gray_15 = 2131099845;
        public static final int color_gray_16 = 2131099846;
        public static final int color_gray_17 = 2131099847;
        public static final int color_gray_18 = 2131099848;
        public static final int color_gray_19 = 2131099849;
        public static final int color_gray_2 = 2131099850;
        public static final int color_gray_20 = 2131099851;
        public static final int color_gray_21 = 2131099852;
        public static final int color_gray_22 = 2131099853;
        public static final int color_gray_3 = 2131099854;
        public static final int color_gray_4 = 2131099855;
        public static final int color_gray_5 = 2131099856;
        public static final int color_gray_6 = 2131099857;
        public static final int color_gray_7 = 2131099858;
        public static final int color_gray_8 = 2131099859;
        public static final int color_gray_9 = 2131099860;
        public static final int color_home_tab = 2131099861;
        public static final int color_img = 2131099862;
        public static final int color_main_style_nav = 2131099863;
        public static final int color_read = 2131099864;
        public static final int color_read_2 = 2131099865;
        public static final int color_read_3 = 2131099866;
        public static final int color_read_4 = 2131099867;
        public static final int color_selector_vincent = 2131099868;
        public static final int color_subscrible = 2131099869;
        public static final int color_subscrible_type_2 = 2131099870;
        public static final int color_transparency = 2131099871;
        public static final int color_transparency_2 = 2131099872;
        public static final int color_transparency_3 = 2131099873;
        public static final int color_transparency_4 = 2131099874;
        public static final int color_transparency_5 = 2131099875;
        public static final int color_white = 2131099876;
        public static final int color_white_2 = 2131099877;
        public static final int color_yellow_11 = 2131099878;
        public static final int gray_F92 = 2131099970;
        public static final int gray_b5b = 2131099971;
        public static final int gray_f0f = 2131099972;
        public static final int green_27 = 2131099973;
        public static final int ic_launcher_background = 2131099976;
        public static final int key_background_normal_lxx_dark = 2131099977;
        public static final int key_background_normal_lxx_light = 2131099978;
        public static final int key_background_normal_lxx_system = 2131099979;
        public static final int key_background_pressed_lxx_dark = 2131099980;
        public static final int key_background_pressed_lxx_light = 2131099981;
        public static final int key_background_pressed_lxx_system = 2131099982;
        public static final int key_functional_text_color_lxx_dark = 2131099983;
        public static final int key_functional_text_color_lxx_light = 2131099984;
        public static final int key_functional_text_color_lxx_system = 2131099985;
        public static final int key_hint_letter_color_lxx_dark = 2131099986;
        public static final int key_hint_letter_color_lxx_light = 2131099987;
        public static final int key_hint_letter_color_lxx_system = 2131099988;
        public static final int key_text_color_lxx_dark = 2131099989;
        public static final int key_text_color_lxx_light = 2131099990;
        public static final int key_text_color_lxx_system = 2131099991;
        public static final int key_text_inactive_color_lxx_dark = 2131099992;
        public static final int key_text_inactive_color_lxx_light = 2131099993;
        public static final int key_text_inactive_color_lxx_system = 2131099994;
        public static final int language_on_spacebar_text_color_lxx_light = 2131099995;
        public static final int language_on_spacebar_text_color_lxx_system = 2131099996;
        public static final int purple_1 = 2131100482;
        public static final int purple_200 = 2131100483;
        public static final int purple_500 = 2131100484;
        public static final int purple_700 = 2131100485;
        public static final int purple_74 = 2131100486;
        public static final int purple_d1 = 2131100487;
        public static final int purple_d1_50 = 2131100488;
        public static final int purple_d1_80 = 2131100489;
        public static final int red_F2 = 2131100491;
        public static final int selector_img_scale_text_color = 2131100499;
        public static final int selector_keyboard_color = 2131100500;
        public static final int selector_new_subscribe_color = 2131100501;
        public static final int selector_search_color = 2131100502;
        public static final int selector_share_color = 2131100503;
        public static final int selector_subscribe_color = 2131100504;
        public static final int selector_subscribe_text_color = 2131100505;
        public static final int sliding_key_input_preview_color_lxx_dark = 2131100506;
        public static final int sliding_key_input_preview_color_lxx_light = 2131100507;
        public static final int sliding_key_input_preview_color_lxx_system = 2131100508;
        public static final int teal_200 = 2131100515;
        public static final int teal_700 = 2131100516;
        public static final int trans_10 = 2131100534;
        public static final int trans_31 = 2131100535;
        public static final int transparent = 2131100536;
        public static final int tt_skip_red = 2131100557;
        public static final int vip_yellow = 2131100592;
        public static final int white = 2131100593;
        public static final int white_d5 = 2131100594;
        public static final int white_f5 = 2131100596;
        public static final int white_f8 = 2131100597;

        private color() {
        }
    }

    public static final class dimen {
        public static final int button_corner_radius_lxx = 2131165365;
        public static final int button_corner_radius_lxx_system = 2131165366;
        public static final int candidate_font_height = 2131165367;
        public static final int candidate_vertical_padding = 2131165368;
        public static final int config_default_keyboard_height = 2131165396;
        public static final int config_key_hint_letter_padding = 2131165397;
        public static final int config_key_hysteresis_distance = 2131165398;
        public static final int config_key_hysteresis_distance_for_sliding_modifier = 2131165399;
        public static final int config_key_preview_height_lxx = 2131165400;
        public static final int config_key_preview_offset_lxx = 2131165401;
        public static final int config_key_preview_width_lxx = 2131165402;
        public static final int config_key_shifted_letter_hint_padding = 2131165403;
        public static final int config_keyboard_vertical_correction = 2131165404;
        public static final int config_language_on_spacebar_horizontal_margin = 2131165405;
        public static final int config_more_keys_keyboard_bottom_padding = 2131165406;
        public static final int config_more_keys_keyboard_key_height = 2131165407;
        public static final int config_more_keys_keyboard_key_horizontal_padding = 2131165408;
        public static final int config_more_keys_keyboard_left_padding = 2131165409;
        public static final int config_more_keys_keyboard_right_padding = 2131165410;
        public static final int config_more_keys_keyboard_slide_allowance = 2131165411;
        public static final int config_more_keys_keyboard_top_padding = 2131165412;
        public static final int config_more_keys_keyboard_vertical_correction = 2131165413;
        public static final int config_sliding_key_input_preview_width = 2131165414;
        public static final int config_touch_noise_threshold_distance = 2131165415;
        public static final int divider_20 = 2131165471;
        public static final int divider_35 = 2131165472;
        public static final int divider_size = 2131165473;
        public static final int divider_size_outer = 2131165474;
        public static final int divider_size_outer_zero = 2131165475;
        public static final int edittext_fixed_bottom_padding = 2131165479;
        public static final int floating_ball_size = 2131165518;
        public static final int item_horizontal_margin_half = 2131165526;
        public static final int key_height = 2131165530;

        private dimen() {
        }
    }

    public static final class fraction {
        public static final int config_key_bonus_height_5row = 2131361792;
        public static final int config_key_hint_label_ratio_lxx = 2131361793;
        public static final int config_key_hint_letter_ratio_lxx = 2131361794;
        public static final int config_key_horizontal_gap = 2131361795;
        public static final int config_key_label_ratio_lxx = 2131361796;
        public static final int config_key_large_letter_ratio_lxx = 2131361797;
        public static final int config_key_letter_ratio_5row = 2131361798;
        public static final int config_key_letter_ratio_lxx = 2131361799;
        public static final int config_key_preview_text_ratio = 2131361800;
        public static final int config_key_shifted_letter_hint_ratio_5row = 2131361801;
        public static final int config_key_shifted_letter_hint_ratio_lxx = 2131361802;
        public static final int config_key_vertical_gap = 2131361803;
        public static final int config_key_vertical_gap_5row = 2131361804;
        public static final int config_keyboard_bottom_padding = 2131361805;
        public static final int config_keyboard_left_padding = 2131361806;
        public static final int config_keyboard_right_padding = 2131361807;
        public static final int config_keyboard_top_padding = 2131361808;
        public static final int config_language_on_spacebar_text_ratio = 2131361809;
        public static final int config_max_keyboard_height = 2131361810;
        public static final int config_min_keyboard_height = 2131361811;

        private fraction() {
        }
    }

    public static final class anim {
        public static final int key_preview_dismiss_lxx = 2130772000;
        public static final int language_on_spacebar_fadeout = 2130772001;
        public static final int slide_in_up = 2130772008;
        public static final int slide_out_down = 2130772009;

        private anim() {
        }
    }

    public static final class attr {
        public static final int additionalMoreKeys = 2130968620;
        public static final int allowRedundantMoreKeys = 2130968665;
        public static final int altCode = 2130968669;
        public static final int altCodeKeyWhileTypingFadeinAnimator = 2130968670;
        public static final int altCodeKeyWhileTypingFadeoutAnimator = 2130968671;
        public static final int backgroundDimAlpha = 2130968701;
        public static final int backgroundType = 2130968711;
        public static final int blurRadius = 2130968736;
        public static final int bonusHeight = 2130968737;
        public static final int borderAlpha = 2130968738;
        public static final int borderColor = 2130968739;
        public static final int bringToFrontCurrentSticker = 2130968761;
        public static final int corner_radius = 2130968959;
        public static final int countryCode = 2130968966;
        public static final int downsampleFactor = 2130969003;
        public static final int elementKeyboard = 2130969028;
        public static final int elementName = 2130969029;
        public static final int functionalKeyBackground = 2130969127;
        public static final int functionalTextColor = 2130969128;
        public static final int horizontalGap = 2130969154;
        public static final int iconDeleteKey = 2130969159;
        public static final int iconDoneKey = 2130969160;
        public static final int iconEnterKey = 2130969162;
        public static final int iconGoKey = 2130969163;
        public static final int iconLanguageSwitchKey = 2130969165;
        public static final int iconNextKey = 2130969166;
        public static final int iconPreviousKey = 2130969168;
        public static final int iconSearchKey = 2130969169;
        public static final int iconSendKey = 2130969170;
        public static final int iconSettingsKey = 2130969171;
        public static final int iconShiftKey = 2130969172;
        public static final int iconShiftKeyShifted = 2130969173;
        public static final int iconSpaceKey = 2130969175;
        public static final int iconSpaceKeyForNumberLayout = 2130969176;
        public static final int iconTabKey = 2130969178;
        public static final int iconZwjKey = 2130969181;
        public static final int iconZwnjKey = 2130969182;
        public static final int ignoreAltCodeKeyTimeout = 2130969186;
        public static final int imeAction = 2130969194;
        public static final int inputViewStyle = 2130969203;
        public static final int isIconDefined = 2130969205;
        public static final int isMultiLine = 2130969209;
        public static final int keyActionFlags = 2130969240;
        public static final int keyBackground = 2130969241;
        public static final int keyHintLabel = 2130969242;
        public static final int keyHintLabelColor = 2130969243;
        public static final int keyHintLabelOffCenterRatio = 2130969244;
        public static final int keyHintLabelRatio = 2130969245;
        public static final int keyHintLabelVerticalAdjustment = 2130969246;
        public static final int keyHintLetterColor = 2130969247;
        public static final int keyHintLetterPadding = 2130969248;
        public static final int keyHintLetterRatio = 2130969249;
        public static final int keyHysteresisDistance = 2130969250;
        public static final int keyHysteresisDistanceForSlidingModifier = 2130969251;
        public static final int keyLabelFlags = 2130969252;
        public static final int keyLabelOffCenterRatio = 2130969253;
        public static final int keyLabelSize = 2130969254;
        public static final int keyLargeLetterRatio = 2130969255;
        public static final int keyLetterSize = 2130969256;
        public static final int keyPreviewBackground = 2130969258;
        public static final int keyPreviewDismissAnimator = 2130969259;
        public static final int keyPreviewHeight = 2130969260;
        public static final int keyPreviewLingerTimeout = 2130969261;
        public static final int keyPreviewOffset = 2130969262;
        public static final int keyPreviewTextColor = 2130969263;
        public static final int keyPreviewTextRatio = 2130969264;
        public static final int keyPreviewWidth = 2130969265;
        public static final int keyRepeatInterval = 2130969266;
        public static final int keyRepeatStartTimeout = 2130969267;
        public static final int keySelectionByDraggingFinger = 2130969268;
        public static final int keyShiftedLetterHintActivatedColor = 2130969269;
        public static final int keyShiftedLetterHintInactivatedColor = 2130969270;
        public static final int keyShiftedLetterHintPadding = 2130969271;
        public static final int keyShiftedLetterHintRatio = 2130969272;
        public static final int keySpec = 2130969273;
        public static final int keyStyle = 2130969274;
        public static final int keyTextColor = 2130969275;
        public static final int keyTextInactivatedColor = 2130969276;
        public static final int keyTextShadowColor = 2130969277;
        public static final int keyTextShadowRadius = 2130969278;
        public static final int keyTypeface = 2130969279;
        public static final int keyWidth = 2130969280;
        public static final int keyXPos = 2130969281;
        public static final int keyboardBottomPadding = 2130969282;
        public static final int keyboardLayout = 2130969284;
        public static final int keyboardLayoutSet = 2130969285;
        public static final int keyboardLayoutSetElement = 2130969286;
        public static final int keyboardLeftPadding = 2130969287;
        public static final int keyboardRightPadding = 2130969288;
        public static final int keyboardStyle = 2130969289;
        public static final int keyboardTheme = 2130969290;
        public static final int keyboardTopPadding = 2130969291;
        public static final int keyboardViewStyle = 2130969292;
        public static final int languageCode = 2130969298;
        public static final int languageOnSpacebarFadeoutAnimator = 2130969299;
        public static final int languageOnSpacebarFinalAlpha = 2130969300;
        public static final int languageOnSpacebarTextColor = 2130969301;
        public static final int languageOnSpacebarTextRatio = 2130969302;
        public static final int languageSwitchKeyEnabled = 2130969303;
        public static final int leftBottom_corner_radius = 2130969381;
        public static final int leftTop_corner_radius = 2130969382;
        public static final int left_bottom_corner_radius = 2130969384;
        public static final int left_top_corner_radius = 2130969385;
        public static final int localeCode = 2130969409;
        public static final int longPressShiftLockTimeout = 2130969414;
        public static final int mainKeyboardViewStyle = 2130969435;
        public static final int maxMoreKeysColumn = 2130969484;
        public static final int maxValue = 2130969485;
        public static final int minValue = 2130969503;
        public static final int mode = 2130969511;
        public static final int moreKeys = 2130969512;
        public static final int moreKeysKeyboardLayout = 2130969513;
        public static final int moreKeysKeyboardStyle = 2130969514;
        public static final int moreKeysKeyboardViewStyle = 2130969515;
        public static final int moreKeysTemplate = 2130969516;
        public static final int navigateNext = 2130969553;
        public static final int navigatePrevious = 2130969554;
        public static final int numberProgressBarStyle = 2130969567;
        public static final int overlayColor = 2130969578;
        public static final int parentStyle = 2130969591;
        public static final int passwordInput = 2130969592;
        public static final int progress_current = 2130969626;
        public static final int progress_dot_color = 2130969627;
        public static final int progress_dot_radius = 2130969628;
        public static final int progress_max = 2130969629;
        public static final int progress_reached_bar_height = 2130969630;
        public static final int progress_reached_color = 2130969631;
        public static final int progress_round_rect_size = 2130969632;
        public static final int progress_text_bg_color = 2130969633;
        public static final int progress_text_color = 2130969634;
        public static final int progress_text_offset = 2130969635;
        public static final int progress_text_size = 2130969636;
        public static final int progress_text_visibility = 2130969637;
        public static final int progress_unreached_bar_height = 2130969638;
        public static final int progress_unreached_color = 2130969639;
        public static final int render_border_color = 2130969662;
        public static final int render_border_width = 2130969663;
        public static final int render_corner_radius = 2130969664;
        public static final int render_type = 2130969665;
        public static final int rightBottom_corner_radius = 2130969669;
        public static final int rightTop_corner_radius = 2130969670;
        public static final int right_bottom_corner_radius = 2130969672;
        public static final int right_top_corner_radius = 2130969673;
        public static final int round_border_color = 2130969678;
        public static final int round_border_width = 2130969679;
        public static final int round_corner_radius = 2130969680;
        public static final int rowHeight = 2130969681;
        public static final int showBorder = 2130969711;
        public static final int showExtraChars = 2130969714;
        public static final int showIcons = 2130969715;
        public static final int showMoreKeysKeyboardAtTouchedPoint = 2130969716;
        public static final int showNumberRow = 2130969718;
        public static final int slidingKeyInputPreviewBodyRatio = 2130969740;
        public static final int slidingKeyInputPreviewColor = 2130969741;
        public static final int slidingKeyInputPreviewShadowRatio = 2130969742;
        public static final int slidingKeyInputPreviewWidth = 2130969743;
        public static final int spacebarBackground = 2130969747;
        public static final int spacebarIconWidthRatio = 2130969748;
        public static final int stepValue = 2130969850;
        public static final int styleName = 2130969853;
        public static final int touchNoiseThresholdDistance = 2130970054;
        public static final int touchNoiseThresholdTime = 2130970055;
        public static final int tr_autoLoadMore = 2130970058;
        public static final int tr_bottomView = 2130970059;
        public static final int tr_bottom_height = 2130970060;
        public static final int tr_enable_keepIView = 2130970061;
        public static final int tr_enable_loadmore = 2130970062;
        public static final int tr_enable_overscroll = 2130970063;
        public static final int tr_enable_refresh = 2130970064;
        public static final int tr_floatRefresh = 2130970065;
        public static final int tr_head_height = 2130970066;
        public static final int tr_headerView = 2130970067;
        public static final int tr_max_bottom_height = 2130970068;
        public static final int tr_max_head_height = 2130970069;
        public static final int tr_overscroll_bottom_show = 2130970070;
        public static final int tr_overscroll_height = 2130970071;
        public static final int tr_overscroll_top_show = 2130970072;
        public static final int tr_pureScrollMode_on = 2130970073;
        public static final int tr_showLoadingWhenOverScroll = 2130970074;
        public static final int tr_showRefreshingWhenOverScroll = 2130970075;
        public static final int type = 2130970095;
        public static final int verticalCorrection = 2130970103;
        public static final int verticalGap = 2130970104;

        private attr() {
        }
    }

    private R() {
    }
}
