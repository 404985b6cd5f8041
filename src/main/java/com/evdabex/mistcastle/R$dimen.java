/*
 * Maps readable names to int ids for dimension-style resources, one public static final field per
 * name, with no methods and no state that changes. Every value shares the upper half 0x7f06 and
 * differs only in the low bits. Because each field is a compile-time constant, any class that
 * reads one gets the literal number copied into its own bytecode when it compiles. Changing a
 * value here therefore does not reach already-compiled callers until they are rebuilt too. The
 * fields fall into groups by name prefix, and each group tends to occupy its own band of low
 * values.
 */
package com.evdabex.mistcastle;

/**
 * Being final, the class cannot be subclassed. No constructor is declared, so Java supplies a
 * default one, but nothing needs an instance because every member is static. Since the fields are
 * constant expressions, they can also serve as case labels in a switch.
 */
public final class R$dimen {
    /**
     * Fields are listed alphabetically by name, but their values are not in that order. Here
     * 0x7f060011 is followed by 0x7f060005 on the next line, so an id cannot be inferred from a
     * neighbour's value or from a field's position in the list.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f060011;
    public static final int abc_action_bar_default_height_material = 0x7f060005;
    public static final int abc_action_bar_default_padding_end_material = 0x7f060012;
    public static final int abc_action_bar_default_padding_start_material = 0x7f060013;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f060015;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f060016;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f060017;
    public static final int abc_action_bar_progress_bar_size = 0x7f060006;
    public static final int abc_action_bar_stacked_max_height = 0x7f060018;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f060019;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f06001a;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f06001b;
    public static final int abc_action_button_min_height_material = 0x7f06001c;
    public static final int abc_action_button_min_width_material = 0x7f06001d;
    public static final int abc_action_button_min_width_overflow_material = 0x7f06001e;
    /**
     * The dialog-related abc_ entries from here down mostly take values from 0x7f060004 to
     * 0x7f060010, below the 0x7f060011 to 0x7f060046 band that holds most other abc_ names.
     * Alphabetical order mixes the two bands line by line.
     */
    public static final int abc_alert_dialog_button_bar_height = 0x7f060004;
    public static final int abc_button_inset_horizontal_material = 0x7f06001f;
    public static final int abc_button_inset_vertical_material = 0x7f060020;
    public static final int abc_button_padding_horizontal_material = 0x7f060021;
    public static final int abc_button_padding_vertical_material = 0x7f060022;
    public static final int abc_config_prefDialogWidth = 0x7f060009;
    public static final int abc_control_corner_material = 0x7f060023;
    public static final int abc_control_inset_material = 0x7f060024;
    public static final int abc_control_padding_material = 0x7f060025;
    public static final int abc_dialog_fixed_height_major = 0x7f06000a;
    public static final int abc_dialog_fixed_height_minor = 0x7f06000b;
    public static final int abc_dialog_fixed_width_major = 0x7f06000c;
    public static final int abc_dialog_fixed_width_minor = 0x7f06000d;
    public static final int abc_dialog_list_padding_vertical_material = 0x7f060026;
    public static final int abc_dialog_min_width_major = 0x7f06000e;
    public static final int abc_dialog_min_width_minor = 0x7f06000f;
    public static final int abc_dialog_padding_material = 0x7f060027;
    public static final int abc_dialog_padding_top_material = 0x7f060028;
    public static final int abc_disabled_alpha_material_dark = 0x7f060029;
    public static final int abc_disabled_alpha_material_light = 0x7f06002a;
    public static final int abc_dropdownitem_icon_width = 0x7f06002b;
    public static final int abc_dropdownitem_text_padding_left = 0x7f06002c;
    public static final int abc_dropdownitem_text_padding_right = 0x7f06002d;
    public static final int abc_edit_text_inset_bottom_material = 0x7f06002e;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f06002f;
    public static final int abc_edit_text_inset_top_material = 0x7f060030;
    public static final int abc_floating_window_z = 0x7f060031;
    public static final int abc_list_item_padding_horizontal_material = 0x7f060032;
    public static final int abc_panel_menu_list_width = 0x7f060033;
    public static final int abc_search_view_preferred_width = 0x7f060034;
    public static final int abc_search_view_text_min_width = 0x7f060010;
    public static final int abc_seekbar_track_background_height_material = 0x7f060035;
    public static final int abc_seekbar_track_progress_height_material = 0x7f060036;
    public static final int abc_select_dialog_padding_start_material = 0x7f060037;
    /**
     * abc_switch_padding sits at 0x7f060014, between the action-bar padding values 0x7f060013 and
     * 0x7f060015, even though it is listed far from them.
     */
    public static final int abc_switch_padding = 0x7f060014;
    /**
     * The abc_text_size_ entries run from 0x7f060038 to 0x7f060046 in listed order, except the two
     * _toolbar variants. Those take 0x7f060007 and 0x7f060008 instead, so each _toolbar id is
     * distinct from the id of the same name without the suffix.
     */
    public static final int abc_text_size_body_1_material = 0x7f060038;
    public static final int abc_text_size_body_2_material = 0x7f060039;
    public static final int abc_text_size_button_material = 0x7f06003a;
    public static final int abc_text_size_caption_material = 0x7f06003b;
    public static final int abc_text_size_display_1_material = 0x7f06003c;
    public static final int abc_text_size_display_2_material = 0x7f06003d;
    public static final int abc_text_size_display_3_material = 0x7f06003e;
    public static final int abc_text_size_display_4_material = 0x7f06003f;
    public static final int abc_text_size_headline_material = 0x7f060040;
    public static final int abc_text_size_large_material = 0x7f060041;
    public static final int abc_text_size_medium_material = 0x7f060042;
    public static final int abc_text_size_menu_material = 0x7f060043;
    public static final int abc_text_size_small_material = 0x7f060044;
    public static final int abc_text_size_subhead_material = 0x7f060045;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f060007;
    public static final int abc_text_size_title_material = 0x7f060046;
    public static final int abc_text_size_title_material_toolbar = 0x7f060008;
    /**
     * The unsuffixed margins, 0x7f060088 and 0x7f060089, lie well apart from the _large, _medium
     * and _small variants at 0x7f06006d through 0x7f060072. Base and size-suffixed names are
     * therefore separate ids, and no arithmetic on one gives the other.
     */
    public static final int activity_horizontal_margin = 0x7f060088;
    public static final int activity_horizontal_margin_large = 0x7f06006d;
    public static final int activity_horizontal_margin_medium = 0x7f06006e;
    public static final int activity_horizontal_margin_small = 0x7f06006f;
    public static final int activity_vertical_margin = 0x7f060089;
    public static final int activity_vertical_margin_large = 0x7f060070;
    public static final int activity_vertical_margin_medium = 0x7f060071;
    public static final int activity_vertical_margin_small = 0x7f060072;
    /**
     * The three cardview_ ids, 0x7f060001 to 0x7f060003, are among the lowest values in the class.
     * Only item_touch_helper_max_drag_scroll_per_frame sits below them, at 0x7f060000.
     */
    public static final int cardview_compat_inset_shadow = 0x7f060001;
    public static final int cardview_default_elevation = 0x7f060002;
    public static final int cardview_default_radius = 0x7f060003;
    /**
     * The com_facebook_ entries fill the contiguous band 0x7f06008a to 0x7f06009c, but
     * alphabetical order scrambles it. For example, border_radius is 0x7f06008f while caret_width,
     * listed later, is 0x7f06008d.
     */
    public static final int com_facebook_likeboxcountview_border_radius = 0x7f06008f;
    public static final int com_facebook_likeboxcountview_border_width = 0x7f060090;
    public static final int com_facebook_likeboxcountview_caret_height = 0x7f06008e;
    public static final int com_facebook_likeboxcountview_caret_width = 0x7f06008d;
    public static final int com_facebook_likeboxcountview_text_padding = 0x7f060092;
    public static final int com_facebook_likeboxcountview_text_size = 0x7f060091;
    public static final int com_facebook_likeview_edge_padding = 0x7f06008b;
    public static final int com_facebook_likeview_internal_padding = 0x7f06008c;
    public static final int com_facebook_likeview_text_size = 0x7f06008a;
    /**
     * The three preset sizes are numbered small 0x7f060093, normal 0x7f060094, large 0x7f060095.
     * That rising order is the reverse of how they are listed here.
     */
    public static final int com_facebook_profilepictureview_preset_size_large = 0x7f060095;
    public static final int com_facebook_profilepictureview_preset_size_normal = 0x7f060094;
    public static final int com_facebook_profilepictureview_preset_size_small = 0x7f060093;
    public static final int com_facebook_share_button_compound_drawable_padding = 0x7f060096;
    public static final int com_facebook_share_button_padding_bottom = 0x7f060097;
    public static final int com_facebook_share_button_padding_left = 0x7f060098;
    public static final int com_facebook_share_button_padding_right = 0x7f060099;
    public static final int com_facebook_share_button_padding_top = 0x7f06009a;
    public static final int com_facebook_share_button_text_size = 0x7f06009b;
    public static final int com_facebook_tooltip_horizontal_padding = 0x7f06009c;
    /**
     * design_ ids span 0x7f06004f to 0x7f06006a. The snackbar and tab entries with the lowest
     * values, 0x7f06004f to 0x7f060055, are interleaved alphabetically with entries from
     * 0x7f060056 upward.
     */
    public static final int design_appbar_elevation = 0x7f060057;
    public static final int design_fab_border_width = 0x7f060058;
    public static final int design_fab_content_size = 0x7f060059;
    public static final int design_fab_elevation = 0x7f06005a;
    public static final int design_fab_size_mini = 0x7f06005b;
    public static final int design_fab_size_normal = 0x7f06005c;
    public static final int design_fab_translation_z_pressed = 0x7f06005d;
    public static final int design_navigation_elevation = 0x7f06005e;
    public static final int design_navigation_icon_padding = 0x7f06005f;
    public static final int design_navigation_icon_size = 0x7f060060;
    public static final int design_navigation_max_width = 0x7f060061;
    public static final int design_navigation_padding_bottom = 0x7f060062;
    public static final int design_navigation_padding_top_default = 0x7f060056;
    public static final int design_navigation_separator_vertical_padding = 0x7f060063;
    public static final int design_snackbar_action_inline_max_width = 0x7f06004f;
    public static final int design_snackbar_background_corner_radius = 0x7f060050;
    public static final int design_snackbar_elevation = 0x7f060064;
    public static final int design_snackbar_extra_spacing_horizontal = 0x7f060051;
    public static final int design_snackbar_max_width = 0x7f060052;
    public static final int design_snackbar_min_width = 0x7f060053;
    public static final int design_snackbar_padding_horizontal = 0x7f060065;
    public static final int design_snackbar_padding_vertical = 0x7f060066;
    /**
     * design_snackbar_padding_vertical_2lines (0x7f060054) and design_snackbar_padding_vertical
     * (0x7f060066) are unrelated numbers, as are design_tab_text_size and its _2line form.
     */
    public static final int design_snackbar_padding_vertical_2lines = 0x7f060054;
    public static final int design_snackbar_text_size = 0x7f060067;
    public static final int design_tab_max_width = 0x7f060068;
    public static final int design_tab_scrollable_min_width = 0x7f060055;
    public static final int design_tab_text_size = 0x7f060069;
    public static final int design_tab_text_size_2line = 0x7f06006a;
    /**
     * dgts__ ids are contiguous from 0x7f0600f5 to 0x7f0600fc, in the same order as listed. They
     * are the highest values in the class.
     */
    public static final int dgts__country_code_margin_bottom = 0x7f0600f5;
    public static final int dgts__margin_bottom = 0x7f0600f6;
    public static final int dgts__padding_container = 0x7f0600f7;
    public static final int dgts__padding_title = 0x7f0600f8;
    public static final int dgts__permissions_margin_bottom = 0x7f0600f9;
    public static final int dgts__progress_bar_side_length = 0x7f0600fa;
    public static final int dgts__terms_text_size = 0x7f0600fb;
    public static final int dgts__title_text_size = 0x7f0600fc;
    /**
     * These five alpha-named entries take 0x7f060047 to 0x7f06004b. That keeps the unprefixed
     * disabled_alpha_material_dark and _light apart from abc_disabled_alpha_material_dark and
     * _light at 0x7f060029 and 0x7f06002a.
     */
    public static final int disabled_alpha_material_dark = 0x7f060047;
    public static final int disabled_alpha_material_light = 0x7f060048;
    public static final int highlight_alpha_material_colored = 0x7f060049;
    public static final int highlight_alpha_material_dark = 0x7f06004a;
    public static final int highlight_alpha_material_light = 0x7f06004b;
    /**
     * hs__ ids run from 0x7f060073 to 0x7f060087 in listed order. The two tablet_dialog entries
     * are the exceptions: they sit lower, at 0x7f06006b and 0x7f06006c.
     */
    public static final int hs__button_padding_right = 0x7f060073;
    public static final int hs__content_wrapper_padding = 0x7f060074;
    public static final int hs__content_wrapper_top_padding = 0x7f060075;
    public static final int hs__faqs_sync_status_height = 0x7f060076;
    public static final int hs__listPreferredItemHeightSmall = 0x7f060077;
    public static final int hs__listPreferredItemPaddingBottom = 0x7f060078;
    public static final int hs__listPreferredItemPaddingLeft = 0x7f060079;
    public static final int hs__listPreferredItemPaddingRight = 0x7f06007a;
    public static final int hs__listPreferredItemPaddingTop = 0x7f06007b;
    public static final int hs__marginLeft = 0x7f06007c;
    public static final int hs__msgActionButtonPadding = 0x7f06007d;
    public static final int hs__msgPreferredItemPaddingBottom = 0x7f06007e;
    public static final int hs__msgPreferredItemPaddingLeft = 0x7f06007f;
    public static final int hs__msgPreferredItemPaddingRight = 0x7f060080;
    public static final int hs__msgPreferredItemPaddingTop = 0x7f060081;
    public static final int hs__msg_timestamp_alpha = 0x7f060082;
    public static final int hs__msg_timestamp_padding = 0x7f060083;
    public static final int hs__question_text_padding = 0x7f060084;
    /**
     * The two tablet_dialog scale entries take the lowest hs__ values, which lie just below
     * activity_horizontal_margin_large at 0x7f06006d.
     */
    public static final int hs__tablet_dialog_horizontal_scale = 0x7f06006b;
    public static final int hs__tablet_dialog_vertical_scale = 0x7f06006c;
    public static final int hs__textSizeLarge = 0x7f060085;
    public static final int hs__textSizeMedium = 0x7f060086;
    public static final int hs__textSizeSmall = 0x7f060087;
    /**
     * This is the smallest id in the class, 0x7f060000, the start of the shared low-bit range.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f060000;
    /**
     * The notification_ ids are contiguous, 0x7f06004c to 0x7f06004e. They sit between the
     * unprefixed alpha entries below them and design_snackbar_action_inline_max_width at
     * 0x7f06004f.
     */
    public static final int notification_large_icon_height = 0x7f06004c;
    public static final int notification_large_icon_width = 0x7f06004d;
    public static final int notification_subtext_size = 0x7f06004e;
    /**
     * tw__ ids cover 0x7f06009d to 0x7f0600f4 but are not listed in numeric order. The two btn_bar
     * margins take 0x7f0600a3 and 0x7f0600a4, while the card_ entries that follow jump to
     * 0x7f0600e1 and up.
     */
    public static final int tw__btn_bar_margin_left = 0x7f0600a3;
    public static final int tw__btn_bar_margin_right = 0x7f0600a4;
    public static final int tw__card_font_size_medium = 0x7f0600e1;
    public static final int tw__card_font_size_small = 0x7f0600e2;
    public static final int tw__card_maximum_width = 0x7f0600e3;
    public static final int tw__card_radius_medium = 0x7f0600e4;
    public static final int tw__card_radius_small = 0x7f0600e5;
    public static final int tw__card_spacing_large = 0x7f0600e6;
    public static final int tw__card_spacing_medium = 0x7f0600e7;
    public static final int tw__card_spacing_small = 0x7f0600e8;
    /**
     * tw__compact_tweet_ ids form the unbroken run 0x7f0600a9 to 0x7f0600c1 in listed order. The
     * matching tw__tweet_ names further down have their own separate values.
     */
    public static final int tw__compact_tweet_action_bar_offset_left = 0x7f0600a9;
    public static final int tw__compact_tweet_attribution_line_margin_right = 0x7f0600aa;
    public static final int tw__compact_tweet_avatar_margin_left = 0x7f0600ab;
    public static final int tw__compact_tweet_avatar_margin_right = 0x7f0600ac;
    public static final int tw__compact_tweet_avatar_margin_top = 0x7f0600ad;
    public static final int tw__compact_tweet_container_padding_bottom = 0x7f0600ae;
    public static final int tw__compact_tweet_container_padding_top = 0x7f0600af;
    public static final int tw__compact_tweet_full_name_margin_top = 0x7f0600b0;
    public static final int tw__compact_tweet_logo_margin_right = 0x7f0600b1;
    public static final int tw__compact_tweet_logo_margin_top = 0x7f0600b2;
    public static final int tw__compact_tweet_media_margin_bottom = 0x7f0600b3;
    public static final int tw__compact_tweet_media_margin_right = 0x7f0600b4;
    public static final int tw__compact_tweet_media_margin_top = 0x7f0600b5;
    public static final int tw__compact_tweet_retweeted_by_drawable_padding = 0x7f0600b6;
    public static final int tw__compact_tweet_retweeted_by_margin_bottom = 0x7f0600b7;
    public static final int tw__compact_tweet_retweeted_by_margin_left = 0x7f0600b8;
    public static final int tw__compact_tweet_retweeted_by_margin_top = 0x7f0600b9;
    public static final int tw__compact_tweet_screen_name_layout_width = 0x7f0600ba;
    public static final int tw__compact_tweet_screen_name_margin_bottom = 0x7f0600bb;
    public static final int tw__compact_tweet_screen_name_margin_top = 0x7f0600bc;
    public static final int tw__compact_tweet_screen_name_padding_left = 0x7f0600bd;
    public static final int tw__compact_tweet_text_margin_left = 0x7f0600be;
    public static final int tw__compact_tweet_text_margin_right = 0x7f0600bf;
    public static final int tw__compact_tweet_text_margin_top = 0x7f0600c0;
    public static final int tw__compact_tweet_timestamp_margin_top = 0x7f0600c1;
    /**
     * tw__composer_ ids continue straight on from the card_ run, covering 0x7f0600e9 to
     * 0x7f0600f4. They are the highest tw__ values, just below the dgts__ band.
     */
    public static final int tw__composer_avatar_size = 0x7f0600e9;
    public static final int tw__composer_char_count_height = 0x7f0600ea;
    public static final int tw__composer_close_size = 0x7f0600eb;
    public static final int tw__composer_divider_height = 0x7f0600ec;
    public static final int tw__composer_font_size_small = 0x7f0600ed;
    public static final int tw__composer_logo_height = 0x7f0600ee;
    public static final int tw__composer_logo_width = 0x7f0600ef;
    public static final int tw__composer_spacing_large = 0x7f0600f0;
    public static final int tw__composer_spacing_medium = 0x7f0600f1;
    public static final int tw__composer_spacing_small = 0x7f0600f2;
    public static final int tw__composer_tweet_btn_height = 0x7f0600f3;
    public static final int tw__composer_tweet_btn_radius = 0x7f0600f4;
    public static final int tw__font_size_large = 0x7f0600c2;
    /**
     * The login button entries are split: most take 0x7f06009d to 0x7f0600a1, but
     * tw__login_btn_radius sits at 0x7f0600a5. That is past the padding and btn_bar entries listed
     * after it, so these values do not follow name order.
     */
    public static final int tw__login_btn_drawable_padding = 0x7f06009d;
    public static final int tw__login_btn_height = 0x7f06009e;
    public static final int tw__login_btn_left_padding = 0x7f06009f;
    public static final int tw__login_btn_radius = 0x7f0600a5;
    public static final int tw__login_btn_right_padding = 0x7f0600a0;
    public static final int tw__login_btn_text_size = 0x7f0600a1;
    public static final int tw__padding_permission_horizontal_container = 0x7f0600a2;
    public static final int tw__padding_permission_vertical_container = 0x7f0600a6;
    public static final int tw__permission_description_text_size = 0x7f0600a7;
    public static final int tw__permission_title_text_size = 0x7f0600a8;
    public static final int tw__text_size_large = 0x7f0600c3;
    public static final int tw__text_size_medium = 0x7f0600c4;
    /**
     * tw__tweet_ entries from here run 0x7f0600c5 to 0x7f0600e0 in listed order. The two
     * tw__text_size_ entries just above, at 0x7f0600c3 and 0x7f0600c4, come right before this run.
     */
    public static final int tw__tweet_action_bar_offset_bottom = 0x7f0600c5;
    public static final int tw__tweet_action_bar_offset_left = 0x7f0600c6;
    public static final int tw__tweet_action_button_padding = 0x7f0600c7;
    public static final int tw__tweet_action_button_spacing = 0x7f0600c8;
    public static final int tw__tweet_avatar_margin_left = 0x7f0600c9;
    public static final int tw__tweet_avatar_margin_right = 0x7f0600ca;
    public static final int tw__tweet_avatar_margin_top = 0x7f0600cb;
    public static final int tw__tweet_avatar_size = 0x7f0600cc;
    public static final int tw__tweet_container_padding_bottom = 0x7f0600cd;
    public static final int tw__tweet_container_padding_top = 0x7f0600ce;
    public static final int tw__tweet_container_width = 0x7f0600cf;
    public static final int tw__tweet_full_name_margin_top = 0x7f0600d0;
    public static final int tw__tweet_logo_margin_right = 0x7f0600d1;
    public static final int tw__tweet_logo_margin_top = 0x7f0600d2;
    public static final int tw__tweet_media_aspect_ratio = 0x7f0600d3;
    public static final int tw__tweet_retweeted_by_drawable_padding = 0x7f0600d4;
    public static final int tw__tweet_retweeted_by_margin_bottom = 0x7f0600d5;
    public static final int tw__tweet_retweeted_by_margin_left = 0x7f0600d6;
    public static final int tw__tweet_retweeted_by_margin_top = 0x7f0600d7;
    public static final int tw__tweet_screen_name_margin_bottom = 0x7f0600d8;
    public static final int tw__tweet_screen_name_margin_top = 0x7f0600d9;
    public static final int tw__tweet_text_margin_left = 0x7f0600da;
    public static final int tw__tweet_text_margin_right = 0x7f0600db;
    public static final int tw__tweet_text_margin_top = 0x7f0600dc;
    public static final int tw__tweet_timestamp_margin_top = 0x7f0600dd;
    public static final int tw__tweet_timestamp_padding_left = 0x7f0600de;
    public static final int tw__tweet_verified_check_padding_left = 0x7f0600df;
    /**
     * The last listed field is not the largest tw__ value. tw__composer_tweet_btn_radius at
     * 0x7f0600f4 and the dgts__ block above it are higher, so the end of the list says nothing
     * about which value comes next.
     */
    public static final int tw__tweet_verified_margin_bottom = 0x7f0600e0;
}
