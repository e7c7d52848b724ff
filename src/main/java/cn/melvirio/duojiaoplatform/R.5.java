package cn.melvirio.duojiaoplatform;

/*
 * This file is an excerpt of the class R. It holds the nested styleable and xml
 * resource identifier groups. The rest of the class is declared elsewhere.
 */
public final class R {

    public static final class styleable {
        public static final int[] CameraProgressBar = {
                0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031,
                0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035,
                0x7f010036, 0x7f010037
        };
        public static final int CameraProgressBar_scale = 0;
        public static final int CameraProgressBar_isLongScale = 1;
        public static final int CameraProgressBar_progressWidth = 2;
        public static final int CameraProgressBar_innerRadio = 3;
        public static final int CameraProgressBar_innerColor = 4;
        public static final int CameraProgressBar_backgroundColor = 5;
        public static final int CameraProgressBar_outerColor = 6;
        public static final int CameraProgressBar_progressColor = 7;
        public static final int CameraProgressBar_maxProgress = 8;
        public static final int CameraProgressBar_progress = 9;


        public static final int[] PullToRefresh = {
                0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a,
                0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e,
                0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022,
                0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026,
                0x7f010027, 0x7f010028, 0x7f010029
        };
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0x00;
        public static final int PullToRefresh_ptrHeaderBackground = 0x01;
        public static final int PullToRefresh_ptrHeaderTextColor = 0x02;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 0x03;
        public static final int PullToRefresh_ptrMode = 0x04;
        public static final int PullToRefresh_ptrShowIndicator = 0x05;
        public static final int PullToRefresh_ptrDrawable = 0x06;
        public static final int PullToRefresh_ptrDrawableStart = 0x07;
        public static final int PullToRefresh_ptrDrawableEnd = 0x08;
        public static final int PullToRefresh_ptrOverScroll = 0x09;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 0x0a;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 0x0b;
        public static final int PullToRefresh_ptrAnimationStyle = 0x0c;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 0x0d;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 0x0e;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 0x0f;
        public static final int PullToRefresh_ptrAdapterViewBackground = 0x10;
        public static final int PullToRefresh_ptrDrawableTop = 0x11;
        public static final int PullToRefresh_ptrDrawableBottom = 0x12;
        /**
         * Attributes that can be used with a CircleImageView.
         */
        public static final int[] CircleImageView = {0x7f010039, 0x7f01003a,
                0x7f01003b, 0x7f01003c
        };

        public static final int CircleImageView_civ_border_color = 0x01;
        public static final int CircleImageView_civ_border_overlay = 0x02;
        public static final int CircleImageView_civ_border_width = 0x00;
        public static final int CircleImageView_civ_fill_color = 0x03;
        public static final int[] CirclePageIndicator = {
                0x010100c4, 0x010100d4, 0x7f01004d, 0x7f01004f,
                0x7f010051, 0x7f010052, 0x7f010053, 0x7f010054,
                0x7f010055
        };
        public static final int CirclePageIndicator_android_orientation = 0x00;
        public static final int CirclePageIndicator_android_background = 0x01;
        public static final int CirclePageIndicator_centered = 0x02;
        public static final int CirclePageIndicator_fillColor = 0x04;
        public static final int CirclePageIndicator_pageColor = 0x05;
        public static final int CirclePageIndicator_radius = 0x06;
        public static final int CirclePageIndicator_snap = 0x07;
        public static final int CirclePageIndicator_strokeColor = 0x08;
        public static final int CirclePageIndicator_strokeWidth = 0x03;

        public static final int[] EaseChatExtendMenu = {
                0x7f01000c
        };
        public static final int EaseChatExtendMenu_numColumns = 0;
        public static final int[] EaseChatMessageList = {
                0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
        };
        public static final int EaseChatMessageList_msgListMyBubbleBackground = 0;
        public static final int EaseChatMessageList_msgListOtherBubbleBackground = 1;
        public static final int EaseChatMessageList_msgListShowUserAvatar = 2;
        public static final int EaseChatMessageList_msgListShowUserNick = 3;
        public static final int[] EaseConversationList = {
                0x7f010004, 0x7f010005, 0x7f010006,
                0x7f010007, 0x7f010008, 0x7f010009
        };
        public static final int EaseConversationList_cvsListPrimaryTextColor = 0;
        public static final int EaseConversationList_cvsListSecondaryTextColor = 1;
        public static final int EaseConversationList_cvsListTimeTextColor = 2;
        public static final int EaseConversationList_cvsListPrimaryTextSize = 3;
        public static final int EaseConversationList_cvsListSecondaryTextSize = 4;
        public static final int EaseConversationList_cvsListTimeTextSize = 5;

        public static final int[] EaseEmojiconMenu = {
                0x7f01000a, 0x7f01000b
        };
        public static final int EaseEmojiconMenu_bigEmojiconRows = 0;
        public static final int EaseEmojiconMenu_emojiconColumns = 1;

        public static final int[] EaseTitleBar = {
                0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010
        };
        public static final int EaseTitleBar_titleBarTitle = 0;
        public static final int EaseTitleBar_titleBarLeftImage = 1;
        public static final int EaseTitleBar_titleBarRightImage = 2;
        public static final int EaseTitleBar_titleBarBackground = 3;

        public static final int[] EaseImageView = {
                0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014,
                0x7f010015, 0x7f010016
        };
        public static final int EaseImageView_ease_border_color = 0;
        public static final int EaseImageView_ease_border_width = 1;
        public static final int EaseImageView_ease_press_alpha = 2;
        public static final int EaseImageView_ease_press_color = 3;
        public static final int EaseImageView_ease_radius = 4;
        public static final int EaseImageView_ease_shape_type = 5;

        public static final int[] MovieRecorderView = {
                0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d
        };
        public static final int MovieRecorderView_is_open_camera = 0;
        public static final int MovieRecorderView_record_max_time = 1;
        public static final int MovieRecorderView_video_width = 2;
        public static final int MovieRecorderView_video_height = 3;

        public static final int[] JCameraView = {
                0x7f01003d, 0x7f01003e, 0x7f01003f, 0x7f010040
        };

        public static final int JCameraView_iconSize = 0;
        public static final int JCameraView_iconMargin = 1;
        public static final int JCameraView_iconSrc = 2;
        public static final int JCameraView_duration_max = 3;

        public static final int[] UserInfoTopView = {
                0x7f010038
        };
        public static final int UserInfoTopView_isSelf = 0;
        public static final int SuperImageView_super_image_view_border_color = 0;
        public static final int SuperImageView_super_image_view_border_width = 1;
        public static final int SuperImageView_super_image_view_press_alpha = 2;

        public static final int[] SuperImageView = {
                0x7f010041, 0x7f010042, 0x7f010043, 0x7f010044,
                0x7f010045, 0x7f010046
        };

        public static final int SuperImageView_super_image_view_press_color = 3;
        public static final int SuperImageView_super_image_view_radius = 4;
        public static final int SuperImageView_super_image_view_shape_type = 5;
        public static final int[] TitlePageIndicator = {
                0x01010095, 0x01010098, 0x010100d4, 0x7f01004e,
                0x7f010058, 0x7f010059, 0x7f01005a, 0x7f01005b,
                0x7f01005c, 0x7f01005d, 0x7f01005e, 0x7f01005f,
                0x7f010060, 0x7f010061, 0x7f010062
        };
        public static final int TitlePageIndicator_android_textSize = 0;
        public static final int TitlePageIndicator_android_textColor = 1;
        public static final int TitlePageIndicator_android_background = 2;
        public static final int TitlePageIndicator_selectedColor = 3;
        public static final int TitlePageIndicator_clipPadding = 4;
        public static final int TitlePageIndicator_footerColor = 5;
        public static final int TitlePageIndicator_footerLineHeight = 6;
        public static final int TitlePageIndicator_footerIndicatorStyle = 7;
        public static final int TitlePageIndicator_footerIndicatorHeight = 8;
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 9;
        public static final int TitlePageIndicator_footerPadding = 10;
        public static final int TitlePageIndicator_linePosition = 11;
        public static final int TitlePageIndicator_selectedBold = 12;
        public static final int TitlePageIndicator_titlePadding = 13;
        public static final int TitlePageIndicator_topPadding = 14;
        public static final int[] UnderlinePageIndicator = {
                0x010100d4, 0x7f01004e, 0x7f010063, 0x7f010064,
                0x7f010065
        };
        public static final int UnderlinePageIndicator_android_background = 0;
        public static final int UnderlinePageIndicator_selectedColor = 1;
        public static final int UnderlinePageIndicator_fades = 2;
        public static final int UnderlinePageIndicator_fadeDelay = 3;
        public static final int UnderlinePageIndicator_fadeLength = 4;
        public static final int[] ViewPagerIndicator = {
                0x7f010047, 0x7f010048, 0x7f010049, 0x7f01004a,
                0x7f01004b, 0x7f01004c
        };
        public static final int[] LinePageIndicator = {
                0x010100d4, 0x7f01004d, 0x7f01004e, 0x7f01004f,
                0x7f010050, 0x7f010056, 0x7f010057
        };
        public static final int LinePageIndicator_android_background = 0;
        public static final int LinePageIndicator_centered = 1;
        public static final int LinePageIndicator_selectedColor = 2;
        public static final int LinePageIndicator_strokeWidth = 3;
        public static final int LinePageIndicator_unselectedColor = 4;
        public static final int LinePageIndicator_lineWidth = 5;
        public static final int LinePageIndicator_gapWidth = 6;
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
    }

    public static final class xml {
        public static final int file_provider_paths = 0x7f050000;
        public static final int network_security_config = 0x7f050001;
    }
}
