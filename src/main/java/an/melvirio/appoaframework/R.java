package an.melvirio.appoaframework;

public final class R {
    public static final class anim {
        public static final int slide_in_from_bottom = 2130968596;
        public static final int slide_in_from_top = 2130968599;
        public static final int slide_out_to_bottom = 2130968600;
        public static final int slide_out_to_top = 2130968603;
    }
    public static final class attr {
        public static final int ptrAdapterViewBackground = 2130772007;
        public static final int ptrAnimationStyle = 2130772003;
        public static final int ptrScrollingWhileRefreshingEnabled = 2130772004;
        public static final int ptrListViewExtrasEnabled = 2130772005;
        public static final int ptrRotateDrawableWhilePulling = 2130772006;
        public static final int ptrDrawableTop = 2130772008;
        public static final int ptrDrawableBottom = 2130772009;
        public static final int ptrHeaderBackground = 2130771992;
        public static final int ptrDrawable = 2130771997;
        public static final int ptrDrawableStart = 2130771998;
        public static final int ptrDrawableEnd = 2130771999;
        public static final int ptrHeaderTextAppearance = 2130772001;
        public static final int ptrSubHeaderTextAppearance = 2130772002;
        public static final int ptrHeaderSubTextColor = 2130771994;
        public static final int ptrHeaderTextColor = 2130771993;
        public static final int ptrOverScroll = 2130772000;
        public static final int ptrMode = 2130771995;
        public static final int ptrShowIndicator = 2130771996;
        public static final int ptrRefreshableViewBackground = 2130771991;
    }
    public static final class color {
        public static final int color_maintextcommon = 2131427386;
        public static final int color_maintextselect = 2131427385;
        public static final int color_white = 2131427383;
        public static final int transparent = 2131427384;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165197;
        public static final int activity_vertical_margin = 2131165198;
        public static final int header_footer_left_right_padding = 2131165212;
        public static final int header_footer_top_bottom_padding = 2131165213;
        public static final int indicator_corner_radius = 2131165210;
        public static final int indicator_internal_padding = 2131165211;
        public static final int indicator_right_padding = 2131165209;
    }
    public static final class drawable {
        public static final int default_img = 2130837595;
        public static final int default_ptr_flip = 2130837596;
        public static final int default_ptr_rotate = 2130837597;
        public static final int ic_launcher = 2130837880;
        public static final int img_back = 2130837999;
        public static final int indicator_arrow = 2130838000;
        public static final int indicator_bg_bottom = 2130838001;
        public static final int indicator_bg_top = 2130838002;
        public static final int rect_alphabg = 2130838161;
    }
    public static final class id {
        public static final int action_settings = 2131232159;
        public static final int both = 2131230729;
        public static final int disabled = 2131230730;
        public static final int fl_content = 2131231303;
        public static final int fl_inner = 2131232113;
        public static final int gridview = 2131230722;
        public static final int imageview = 2131231271;
        public static final int iv_back = 2131230753;
        public static final int manualOnly = 2131230731;
        public static final int progressBar1 = 2131231513;
        public static final int pullDownFromTop = 2131230732;
        public static final int pullFromEnd = 2131230733;
        public static final int pullFromStart = 2131230734;
        public static final int pullUpFromBottom = 2131230735;
        public static final int flip = 2131230736;
        public static final int rotate = 2131230737;
        public static final int realtabcontent = 2131231456;
        public static final int rl_title = 2131231457;
        public static final int scrollview = 2131230724;
        public static final int textview = 2131232136;
        public static final int tv_login = 2131231151;
        public static final int tv_title = 2131230754;
        public static final int webview = 2131230723;
        public static final int pull_to_refresh_image = 2131232114;
        public static final int pull_to_refresh_progress = 2131232115;
        public static final int pull_to_refresh_text = 2131232116;
        public static final int pull_to_refresh_sub_text = 2131232117;
    }
    public static final class layout {
        public static final int baseactivity_main = 2130903168;
        public static final int baseactivity_messagelist = 2130903169;
        public static final int dialog_network = 2130903196;
        public static final int dialog_network2 = 2130903197;
        public static final int pull_to_refresh_header_horizontal = 2130903406;
        public static final int pull_to_refresh_header_vertical = 2130903407;
        public static final int tab_item_view = 2130903412;
    }
    public static final class menu {
        public static final int main = 2131623936;
    }
    public static final class string {
        public static final int action_settings = 2131296579;
        public static final int app_name = 2131296578;
        public static final int hello_world = 2131296580;
        public static final int pull_to_refresh_from_bottom_pull_label = 2131296575;
        public static final int pull_to_refresh_pull_label = 2131296572;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 2131296577;
        public static final int pull_to_refresh_from_bottom_release_label = 2131296576;
        public static final int pull_to_refresh_refreshing_label = 2131296574;
        public static final int pull_to_refresh_release_label = 2131296573;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131361816;
        public static final int AppTheme = 2131361794;
        public static final int MyDialog = 2131361817;
    }
    public static final class styleable {
        public static final int[] PullToRefresh = new int[] {
                2130771991,
                2130771992,
                2130771993,
                2130771994,
                2130771995,
                2130771996,
                2130771997,
                2130771998,
                2130771999,
                2130772000,
                2130772001,
                2130772002,
                2130772003,
                2130772004,
                2130772005,
                2130772006,
                2130772007,
                2130772008,
                2130772009
        };
        /**  The index of the ptrAdapterViewBackground attribute in the array. 
         */
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        /**  The index of the ptrAnimationStyle attribute in the array. 
         */
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        /**  The index of the ptrDrawable attribute in the array. 
         */
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrOverScroll = 9;
        /**  The index of the ptrRefreshableViewBackground attribute in the array. 
         */
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        /**  The index of the ptrScrollingWhileRefreshingEnabled attribute in the array. 
         */
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        /**  The index of the ptrShowIndicator attribute in the array. 
         */
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
    }
}
