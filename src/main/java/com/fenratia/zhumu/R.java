package com.fenratia.zhumu;

public final class R {
    public static final class xml {
        public static final int timezones = 0x7f060003;
    }

    public static final class styleable {
        public static final int[] AvatarView = {
                2130772153,
                2130772154,
                2130772155};
        public static final int AvatarView_zm_cornerRadiusRatio = 0;
        public static final int AvatarView_zm_avatarBorderColor = 1;
        public static final int AvatarView_zm_description_enable = 2;

        public static final int[] AvatarViews = {
                2130772156,
                2130772157};
        public static final int AvatarViews_cornerRadiusRatio = 0;
        public static final int AvatarViews_avatarBorderColor = 1;

        public static final int[] DialpadNum = {
                2130772216};
        public static final int DialpadNum_zm_dial_num = 0;

        public static final int[] FontFamily = {
                2130772245,
                2130772246,
                2130772247,
                2130772248,
                2130772249,
                2130772250};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;

        public static final int[] FontFamilyFont = {
                16844082,
                16844083,
                16844095,
                2130772251,
                2130772252,
                2130772253};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_fontStyle = 3;
        public static final int FontFamilyFont_font = 4;
        public static final int FontFamilyFont_fontWeight = 5;

        public static final int[] RecyclerView = {
                16842948,
                16842993,
                2130772322,
                2130772323,
                2130772324,
                2130772325,
                2130772326,
                2130772327,
                2130772328,
                2130772329,
                2130772330};
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_stackFromEnd = 5;
        public static final int RecyclerView_fastScrollEnabled = 6;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 7;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 8;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 9;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 10;

        public static final int[] SettingsCategory = {
                2130772357,
                2130772358,
                2130772359,
                2130772360,
                2130772361,
                2130772362,
                2130772363,
                2130772364,
                2130772365,
                2130772366};
        public static final int SettingsCategory_showTopDivider = 0;
        public static final int SettingsCategory_showCenterDivider = 1;
        public static final int SettingsCategory_showBottomDivider = 2;
        public static final int SettingsCategory_topDivider = 3;
        public static final int SettingsCategory_bottomDivider = 4;
        public static final int SettingsCategory_centerDivider = 5;
        public static final int SettingsCategory_dividerHeight = 6;
        public static final int SettingsCategory_settingsItemSelector = 7;
        public static final int SettingsCategory_seetingsItemMinHeight = 8;
        public static final int SettingsCategory_settingsCategoryBackground = 9;

        public static final int[] SubPresence = {
                2130772368};
        public static final int SubPresence_zm_subpresence_type = 0;

        public static final int[] ToolbarButton = {
                2130772432,
                2130772433,
                2130772434,
                2130772435,
                2130772436};
        public static final int ToolbarButton_zm_icon = 0;
        public static final int ToolbarButton_zm_text = 1;
        public static final int ToolbarButton_zm_vertical_divide_icon_text = 2;
        public static final int ToolbarButton_zm_textSize = 3;
        public static final int ToolbarButton_zm_textColor = 4;

        public static final int[] ZMBaseTheme = {
                2130772458,
                2130772459,
                2130772460};
        public static final int ZMBaseTheme_zm_tipAppearance = 0;
        public static final int ZMBaseTheme_zm_settingsLayoutAppearance = 1;
        public static final int ZMBaseTheme_zm_settingsCategoryAppearance = 2;

        public static final int[] ZMBoundedLinearLayout = {
                2130772461,
                2130772462};
        public static final int ZMBoundedLinearLayout_zm_bounded_width = 0;
        public static final int ZMBoundedLinearLayout_zm_bounded_height = 1;

        public static final int[] ZMDynTextSizeTextView = {
                2130772463};
        public static final int ZMDynTextSizeTextView_zm_maxReduce = 0;

        public static final int[] ZMIOSStyleTitlebarLayout = {
                2130772464,
                2130772465,
                2130772466};
        public static final int ZMIOSStyleTitlebarLayout_zm_leftButton = 0;
        public static final int ZMIOSStyleTitlebarLayout_zm_rightButton = 1;
        public static final int ZMIOSStyleTitlebarLayout_zm_title = 2;

        public static final int[] ZMImageTextButton = {
                2130772467,
                2130772468};
        public static final int ZMImageTextButton_zm_image = 0;
        public static final int ZMImageTextButton_zmImageTextOrientation = 1;

        public static final int[] ZMMaterialActionButtonLayout = {
                2130772469,
                2130772470,
                2130772471,
                2130772472,
                2130772473,
                2130772474,
                2130772475,
                2130772476,
                2130772477,
                2130772478};
        public static final int ZMMaterialActionButtonLayout_zm_text_positive = 0;
        public static final int ZMMaterialActionButtonLayout_zm_text_negative = 1;
        public static final int ZMMaterialActionButtonLayout_zm_text_neutral = 2;
        public static final int ZMMaterialActionButtonLayout_zm_text_color_positive = 3;
        public static final int ZMMaterialActionButtonLayout_zm_text_color_negative = 4;
        public static final int ZMMaterialActionButtonLayout_zm_text_color_neutral = 5;
        public static final int ZMMaterialActionButtonLayout_zm_visible_positive = 6;
        public static final int ZMMaterialActionButtonLayout_zm_visible_negative = 7;
        public static final int ZMMaterialActionButtonLayout_zm_visible_neutral = 8;
        public static final int ZMMaterialActionButtonLayout_zm_text_size = 9;

        public static final int[] ZMMaterialEdt = {
                2130772479,
                2130772480,
                2130772481};
        public static final int ZMMaterialEdt_zm_edtNormalColor = 0;
        public static final int ZMMaterialEdt_zm_edtFocusColor = 1;
        public static final int ZMMaterialEdt_zm_edtDisableColor = 2;

        public static final int[] ZMSegmentTabLayout = {
                2130772482,
                2130772483,
                2130772484,
                2130772485,
                2130772486,
                2130772487,
                2130772488,
                2130772489,
                2130772490,
                2130772491,
                2130772492,
                2130772493,
                2130772494,
                2130772495,
                2130772496,
                2130772497,
                2130772498,
                2130772499,
                2130772500};
        public static final int ZMSegmentTabLayout_zm_indicator_color = 0;
        public static final int ZMSegmentTabLayout_zm_indicator_height = 1;
        public static final int ZMSegmentTabLayout_zm_indicator_margin_left = 2;
        public static final int ZMSegmentTabLayout_zm_indicator_margin_top = 3;
        public static final int ZMSegmentTabLayout_zm_indicator_margin_right = 4;
        public static final int ZMSegmentTabLayout_zm_indicator_margin_bottom = 5;
        public static final int ZMSegmentTabLayout_zm_indicator_corner_radius = 6;
        public static final int ZMSegmentTabLayout_zm_divider_color = 7;
        public static final int ZMSegmentTabLayout_zm_divider_width = 8;
        public static final int ZMSegmentTabLayout_zm_divider_padding = 9;
        public static final int ZMSegmentTabLayout_zm_tab_padding = 10;
        public static final int ZMSegmentTabLayout_zm_tab_width = 11;
        public static final int ZMSegmentTabLayout_zm_textsize = 12;
        public static final int ZMSegmentTabLayout_zm_textSelectColor = 13;
        public static final int ZMSegmentTabLayout_zm_textUnselectColor = 14;
        public static final int ZMSegmentTabLayout_zm_textBold = 15;
        public static final int ZMSegmentTabLayout_zm_bar_color = 16;
        public static final int ZMSegmentTabLayout_zm_bar_stroke_color = 17;
        public static final int ZMSegmentTabLayout_zm_bar_stroke_width = 18;

        public static final int[] ZMSettingsCategory = {
                2130772501,
                2130772502,
                2130772503,
                2130772504,
                2130772505,
                2130772506,
                2130772507,
                2130772508,
                2130772509,
                2130772510};
        public static final int ZMSettingsCategory_zm_showTopDivider = 0;
        public static final int ZMSettingsCategory_zm_showCenterDivider = 1;
        public static final int ZMSettingsCategory_zm_showBottomDivider = 2;
        public static final int ZMSettingsCategory_zm_topDivider = 3;
        public static final int ZMSettingsCategory_zm_bottomDivider = 4;
        public static final int ZMSettingsCategory_zm_centerDivider = 5;
        public static final int ZMSettingsCategory_zm_dividerHeight = 6;
        public static final int ZMSettingsCategory_zm_settingsItemSelector = 7;
        public static final int ZMSettingsCategory_zm_seetingsItemMinHeight = 8;
        public static final int ZMSettingsCategory_zm_settingsCategoryBackground = 9;

        public static final int[] ZMSettingsLayout = {
                2130772511};
        public static final int ZMSettingsLayout_zm_settingsCategorySpacing = 0;

        public static final int[] ZMTip = {
                2130772512,
                2130772513,
                2130772514,
                2130772515};
        public static final int ZMTip_zm_borderColor = 0;
        public static final int ZMTip_zm_shadowColor = 1;
        public static final int ZMTip_zm_background = 2;
        public static final int ZMTip_zm_backgroundColorIfHardwareAccelerated = 3;

        public static final int[] ZMUpArrowView = {
                2130772516,
                2130772517,
                2130772518,
                2130772519};
        public static final int ZMUpArrowView_zm_up_arrow_divider_height = 0;
        public static final int ZMUpArrowView_zm_up_arrow_divider_color = 1;
        public static final int ZMUpArrowView_zm_up_arrow_width = 2;
        public static final int ZMUpArrowView_zm_up_arrow_left_delta = 3;
    }
}
