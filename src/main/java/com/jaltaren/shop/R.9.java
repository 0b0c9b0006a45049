package com.jaltaren.shop;

// The styleable nested class holds the attribute index constants and index arrays
// for the custom views.
public final class R {

    public static final class styleable {
        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
        public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
        public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
        public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
        public static final int PagerSlidingTabStrip_zmsTabTextSize = 11;
        public static final int PagerSlidingTabStrip_zmsTabTextColor = 12;
        public static final int PagerSlidingTabStrip_zmsSelectedTabTextSize = 13;
        public static final int PagerSlidingTabStrip_zmsSelectedTabTextColor = 14;

        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrDrawableBottom = 18;

        public static final int HeadImage_width = 0;
        public static final int HeadImage_height = 1;

        public static final int RoundProgressBar_roundColor = 0;
        public static final int RoundProgressBar_roundProgressColor = 1;
        public static final int RoundProgressBar_roundWidth = 2;
        public static final int RoundProgressBar_textColor = 3;
        public static final int RoundProgressBar_numColor = 4;
        public static final int RoundProgressBar_textSize = 5;
        public static final int RoundProgressBar_max = 6;
        public static final int RoundProgressBar_textIsDisplayable = 7;
        public static final int RoundProgressBar_style = 8;

        public static final int SlidingMenu_mode = 0;
        public static final int SlidingMenu_viewAbove = 1;
        public static final int SlidingMenu_viewBehind = 2;
        public static final int SlidingMenu_behindOffset = 3;
        public static final int SlidingMenu_behindWidth = 4;
        public static final int SlidingMenu_behindScrollScale = 5;
        public static final int SlidingMenu_touchModeAbove = 6;
        public static final int SlidingMenu_touchModeBehind = 7;
        public static final int SlidingMenu_shadowDrawable = 8;
        public static final int SlidingMenu_shadowWidth = 9;
        public static final int SlidingMenu_fadeEnabled = 10;
        public static final int SlidingMenu_fadeDegree = 11;
        public static final int SlidingMenu_selectorEnabled = 12;
        public static final int SlidingMenu_selectorDrawable = 13;

        public static final int SwipeBackLayout_edge_size = 0;
        public static final int SwipeBackLayout_edge_flag = 1;
        public static final int SwipeBackLayout_shadow_left = 2;
        public static final int SwipeBackLayout_shadow_right = 3;
        public static final int SwipeBackLayout_shadow_bottom = 4;

        public static final int CircleImageView_border_width = 0;
        public static final int CircleImageView_border_color = 1;

        public static final int MQImageView_android_src = 0;
        public static final int MQImageView_mq_iv_isCircle = 1;
        public static final int MQImageView_mq_iv_cornerRadius = 2;
        public static final int MQImageView_mq_iv_isSquare = 3;
        public static final int MQImageView_mq_iv_borderWidth = 4;
        public static final int MQImageView_mq_iv_borderColor = 5;

        public static final int[] CircleImageView = { 2130772012, 2130772013 };
        public static final int[] HeadImage = { 2130772014, 2130772015 };
        public static final int[] MQImageView = { 16843033, 2130771968, 2130771969, 2130771970, 2130771971, 2130771972 };
        public static final int[] PagerSlidingTabStrip = { 2130772016, 2130772017, 2130772018, 2130772019, 2130772020,
                 2130772021, 2130772022, 2130772023, 2130772024, 2130772025, 2130772026, 2130772027, 2130772028,
                 2130772029, 2130772030 };
        public static final int[] PullToRefresh = { 2130771979, 2130771980, 2130771981, 2130771982, 2130771983,
                 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991,
                 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997 };
        public static final int[] RoundProgressBar = { 2130772031, 2130772032, 2130772033, 2130772034, 2130772035,
                 2130772036, 2130772037, 2130772038, 2130772039 };
        public static final int[] SlidingMenu = { 2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003,
                 2130772004, 2130772005, 2130772006, 2130772007, 2130772008, 2130772009, 2130772010, 2130772011 };
        public static final int[] SwipeBackLayout = { 2130771973, 2130771974, 2130771975, 2130771976, 2130771977 };
    }
}
