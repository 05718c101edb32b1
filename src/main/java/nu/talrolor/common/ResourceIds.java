package nu.talrolor.common;

/**
 * IDs of resources.
 */
public final class ResourceIds {

    /**
     * Strings IDs
     */
    public static final class StringIds {

        /**
         * String ID: common_google_play_services_enable_button
         */
        public static final int common_google_play_services_enable_button = 2131558440;
        /**
         * String ID: common_google_play_services_enable_text
         */
        public static final int common_google_play_services_enable_text = 2131558441;
        /**
         * String ID: common_google_play_services_enable_title
         */
        public static final int common_google_play_services_enable_title = 2131558442;
        /**
         * String ID: common_google_play_services_install_button
         */
        public static final int common_google_play_services_install_button = 2131558443;
        /**
         * String ID: common_google_play_services_install_text
         */
        public static final int common_google_play_services_install_text = 2131558444;
        /**
         * String ID: common_google_play_services_install_title
         */
        public static final int common_google_play_services_install_title = 2131558445;
        /**
         * String ID: common_google_play_services_notification_channel_name
         */
        public static final int common_google_play_services_notification_channel_name = 2131558446;
        /**
         * String ID: common_google_play_services_notification_ticker
         */
        public static final int common_google_play_services_notification_ticker = 2131558447;
        /**
         * String ID: common_google_play_services_unknown_issue
         */
        public static final int common_google_play_services_unknown_issue = 2131558448;
        /**
         * String ID: common_google_play_services_unsupported_text
         */
        public static final int common_google_play_services_unsupported_text = 2131558449;
        /**
         * String ID: common_google_play_services_update_button
         */
        public static final int common_google_play_services_update_button = 2131558450;
        /**
         * String ID: common_google_play_services_update_text
         */
        public static final int common_google_play_services_update_text = 2131558451;
        /**
         * String ID: common_google_play_services_update_title
         */
        public static final int common_google_play_services_update_title = 2131558452;
        /**
         * String ID: common_google_play_services_updating_text
         */
        public static final int common_google_play_services_updating_text = 2131558453;
        /**
         * String ID: common_google_play_services_wear_update_text
         */
        public static final int common_google_play_services_wear_update_text = 2131558454;
        /**
         * String ID: common_open_on_phone
         */
        public static final int common_open_on_phone = 2131558455;
        /**
         * String ID: common_signin_button_text
         */
        public static final int common_signin_button_text = 2131558456;
        /**
         * String ID: common_signin_button_text_long
         */
        public static final int common_signin_button_text_long = 2131558457;
        /**
         * String ID: content_description
         */
        public static final int content_description = 2131558458;
        /**
         * String ID: fcm_fallback_notification_channel_label
         */
        public static final int fcm_fallback_notification_channel_label = 2131558468;
        /**
         * String ID: rate_app_btn_negative
         */
        public static final int rate_app_btn_negative = 2131558491;
        /**
         * String ID: rate_app_btn_positive
         */
        public static final int rate_app_btn_positive = 2131558492;
        /**
         * String ID: rate_app_message
         */
        public static final int rate_app_message = 2131558493;
        /**
         * String ID: s1
         */
        public static final int s1 = 2131558495;
        /**
         * String ID: s2
         */
        public static final int s2 = 2131558496;
        /**
         * String ID: s3
         */
        public static final int s3 = 2131558497;
        /**
         * String ID: s4
         */
        public static final int s4 = 2131558498;
        /**
         * String ID: s5
         */
        public static final int s5 = 2131558499;
        /**
         * String ID: s6
         */
        public static final int s6 = 2131558500;
        /**
         * String ID: s7
         */
        public static final int s7 = 2131558501;
        /**
         * String ID: status_bar_notification_info_overflow
         */
        public static final int status_bar_notification_info_overflow = 2131558508;
    }
}
