package com.renronor.kids.cinema.cashier.pro;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
        public static final int adSize = 2130771971;
        public static final int adSizes = 2130771972;
        public static final int adUnitId = 2130771973;
        public static final int buttonSize = 2130771968;
        public static final int colorScheme = 2130771969;
        public static final int scopeUris = 2130771970;
    }
    public static final class color {
        public static final int common_action_bar_splitter = 2131034112;
        public static final int common_google_signin_btn_text_dark_default = 2131034113;
        public static final int common_google_signin_btn_text_dark_disabled = 2131034114;
        public static final int common_google_signin_btn_text_dark_focused = 2131034115;
        public static final int common_google_signin_btn_text_dark_pressed = 2131034116;
        public static final int common_google_signin_btn_text_light_default = 2131034117;
        public static final int common_google_signin_btn_text_light_disabled = 2131034118;
        public static final int common_google_signin_btn_text_light_focused = 2131034119;
        public static final int common_google_signin_btn_text_light_pressed = 2131034120;
        public static final int common_plus_signin_btn_text_dark_default = 2131034121;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131034122;
        public static final int common_plus_signin_btn_text_dark_focused = 2131034123;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131034124;
        public static final int common_plus_signin_btn_text_light_default = 2131034125;
        public static final int common_plus_signin_btn_text_light_disabled = 2131034126;
        public static final int common_plus_signin_btn_text_light_focused = 2131034127;
        public static final int common_plus_signin_btn_text_light_pressed = 2131034128;
    }
    public static final class drawable {
        public static final int app_banner = 2130837504;
        public static final int app_icon = 2130837505;
    }
    public static final class id {
        public static final int auto = 2131165187;
        public static final int dark = 2131165188;
        public static final int icon_only = 2131165184;
        public static final int light = 2131165189;
        public static final int standard = 2131165185;
        public static final int wide = 2131165186;
    }
    public static final class integer {
        public static final int google_play_services_version = 2130903040;
    }
    public static final class string {
        public static final int accept = 2130968616;
        public static final int app_id = 2130968584;
        public static final int app_name = 2130968583;
        public static final int common_google_play_services_api_unavailable_text = 2130968586;
        public static final int common_google_play_services_enable_button = 2130968587;
        public static final int common_google_play_services_enable_text = 2130968588;
        public static final int common_google_play_services_enable_title = 2130968589;
        public static final int common_google_play_services_install_button = 2130968590;
        public static final int common_google_play_services_install_text_phone = 2130968591;
        public static final int common_google_play_services_install_text_tablet = 2130968592;
        public static final int common_google_play_services_install_title = 2130968593;
        public static final int common_google_play_services_invalid_account_text = 2130968594;
        public static final int common_google_play_services_invalid_account_title = 2130968595;
        public static final int common_google_play_services_network_error_text = 2130968596;
        public static final int common_google_play_services_network_error_title = 2130968597;
        public static final int common_google_play_services_notification_ticker = 2130968598;
        public static final int common_google_play_services_resolution_required_text = 2130968599;
        public static final int common_google_play_services_resolution_required_title = 2130968600;
        public static final int common_google_play_services_restricted_profile_text = 2130968601;
        public static final int common_google_play_services_restricted_profile_title = 2130968602;
        public static final int common_google_play_services_sign_in_failed_text = 2130968603;
        public static final int common_google_play_services_sign_in_failed_title = 2130968604;
        public static final int common_google_play_services_unknown_issue = 2130968585;
        public static final int common_google_play_services_unsupported_text = 2130968605;
        public static final int common_google_play_services_unsupported_title = 2130968606;
        public static final int common_google_play_services_update_button = 2130968607;
        public static final int common_google_play_services_update_text = 2130968608;
        public static final int common_google_play_services_update_title = 2130968609;
        public static final int common_google_play_services_updating_text = 2130968610;
        public static final int common_google_play_services_updating_title = 2130968611;
        public static final int common_google_play_services_wear_update_text = 2130968612;
        public static final int common_open_on_phone = 2130968613;
        public static final int common_signin_button_text = 2130968614;
        public static final int common_signin_button_text_long = 2130968615;
        public static final int create_calendar_message = 2130968617;
        public static final int create_calendar_title = 2130968618;
        public static final int decline = 2130968619;
        public static final int default_web_client_id = 2130968576;
        public static final int firebase_database_url = 2130968577;
        public static final int gcm_defaultSenderId = 2130968578;
        public static final int google_api_key = 2130968579;
        public static final int google_app_id = 2130968580;
        public static final int google_crash_reporting_api_key = 2130968581;
        public static final int google_storage_bucket = 2130968582;
        public static final int store_picture_message = 2130968620;
        public static final int store_picture_title = 2130968621;
    }
    public static final class style {
        public static final int Theme_IAPTheme = 2131099648;
        public static final int UnityThemeSelector = 2131099649;
    }
    public static final class styleable {
        public static final int[] AdsAttrs = { 2130771971, 2130771972, 2130771973 };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] SignInButton = { 2130771968, 2130771969, 2130771970 };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
