/*
 * Gives each dimension name a fixed int identifier, one public static final int field per name, in
 * a final class that declares no methods. Most fields get their number in the declaration, which
 * makes them constant variables that the compiler copies into every class that reads them. Twelve
 * fields are declared blank and are filled by the static block at the end, so reading those goes
 * through this class at run time and starts its initialization. Reading down the list, including
 * the slots the static block fills, the numbers rise in declaration order. Nothing here changes
 * after initialization.
 */
package app.resources;

/**
 * Declared final so no subclass can be made; the fields are read through the class name, with no
 * instance needed.
 */
public final class DimenIds
{
    /**
     * This is set in its declaration, so it is a compile-time constant. A class that reads it gets
     * 2131165228 built into its own bytecode, and a change here reaches that class only when it is
     * recompiled.
     */
    public final static int abc_action_bar_content_inset_material = 2131165228;
    public final static int abc_action_bar_content_inset_with_nav = 2131165229;
    public final static int abc_action_bar_default_height_material = 2131165230;
    public final static int abc_action_bar_default_padding_end_material = 2131165231;
    public final static int abc_action_bar_default_padding_start_material = 2131165232;
    public final static int abc_action_bar_elevation_material = 2131165233;
    public final static int abc_action_bar_icon_vertical_padding_material = 2131165234;
    public final static int abc_action_bar_overflow_padding_end_material = 2131165235;
    public final static int abc_action_bar_overflow_padding_start_material = 2131165236;
    /**
     * This blank final has no initializer here; the static block gives it 2131165237. That falls
     * between 2131165236 just above and 2131165239 two lines below, so declaration order still
     * matches numeric order even though the values are set in two places.
     */
    public final static int abc_action_bar_stacked_max_height;
    public final static int abc_action_bar_stacked_tab_max_width;
    public final static int abc_action_bar_subtitle_bottom_margin_material = 2131165239;
    public final static int abc_action_bar_subtitle_top_margin_material = 2131165240;
    public final static int abc_action_button_min_height_material = 2131165241;
    public final static int abc_action_button_min_width_material = 2131165242;
    public final static int abc_action_button_min_width_overflow_material = 2131165243;
    public final static int abc_alert_dialog_button_bar_height = 2131165244;
    public final static int abc_alert_dialog_button_dimen = 2131165245;
    public final static int abc_button_inset_horizontal_material = 2131165246;
    public final static int abc_button_inset_vertical_material = 2131165247;
    public final static int abc_button_padding_horizontal_material = 2131165248;
    public final static int abc_button_padding_vertical_material = 2131165249;
    /**
     * This is assigned 2131165250 in the static block, so it is not a constant variable. It cannot
     * be used as a switch case label or as an annotation element value, which the in-place
     * constants can.
     */
    public final static int abc_cascading_menus_min_smallest_width;
    public final static int abc_config_prefDialogWidth;
    public final static int abc_control_corner_material = 2131165252;
    public final static int abc_control_inset_material = 2131165253;
    public final static int abc_control_padding_material = 2131165254;
    public final static int abc_dialog_corner_radius_material = 2131165255;
    public final static int abc_dialog_fixed_height_major = 2131165256;
    public final static int abc_dialog_fixed_height_minor = 2131165257;
    public final static int abc_dialog_fixed_width_major = 2131165258;
    public final static int abc_dialog_fixed_width_minor = 2131165259;
    public final static int abc_dialog_list_padding_bottom_no_buttons = 2131165260;
    public final static int abc_dialog_list_padding_top_no_title = 2131165261;
    public final static int abc_dialog_min_width_major = 2131165262;
    public final static int abc_dialog_min_width_minor = 2131165263;
    public final static int abc_dialog_padding_material = 2131165264;
    public final static int abc_dialog_padding_top_material = 2131165265;
    public final static int abc_dialog_title_divider_material = 2131165266;
    public final static int abc_disabled_alpha_material_dark = 2131165267;
    public final static int abc_disabled_alpha_material_light = 2131165268;
    /**
     * The static block sets these two to 2131165269 and 2131165270, which fill the gap between
     * 2131165268 above and 2131165271 below.
     */
    public final static int abc_dropdownitem_icon_width;
    public final static int abc_dropdownitem_text_padding_left;
    public final static int abc_dropdownitem_text_padding_right = 2131165271;
    public final static int abc_edit_text_inset_bottom_material = 2131165272;
    public final static int abc_edit_text_inset_horizontal_material = 2131165273;
    public final static int abc_edit_text_inset_top_material = 2131165274;
    public final static int abc_floating_window_z = 2131165275;
    public final static int abc_list_item_height_large_material = 2131165276;
    public final static int abc_list_item_height_material = 2131165277;
    public final static int abc_list_item_height_small_material = 2131165278;
    public final static int abc_list_item_padding_horizontal_material = 2131165279;
    public final static int abc_panel_menu_list_width = 2131165280;
    public final static int abc_progress_bar_height_material = 2131165281;
    /**
     * These get 2131165282 and 2131165283 at class initialization, which fill the slots between
     * 2131165281 and 2131165284.
     */
    public final static int abc_search_view_preferred_height;
    public final static int abc_search_view_preferred_width;
    public final static int abc_seekbar_track_background_height_material = 2131165284;
    public final static int abc_seekbar_track_progress_height_material = 2131165285;
    public final static int abc_select_dialog_padding_start_material = 2131165286;
    public final static int abc_switch_padding = 2131165287;
    public final static int abc_text_size_body_1_material = 2131165288;
    public final static int abc_text_size_body_2_material = 2131165289;
    public final static int abc_text_size_button_material = 2131165290;
    public final static int abc_text_size_caption_material = 2131165291;
    public final static int abc_text_size_display_1_material = 2131165292;
    public final static int abc_text_size_display_2_material = 2131165293;
    public final static int abc_text_size_display_3_material = 2131165294;
    public final static int abc_text_size_display_4_material = 2131165295;
    public final static int abc_text_size_headline_material = 2131165296;
    public final static int abc_text_size_large_material = 2131165297;
    public final static int abc_text_size_medium_material = 2131165298;
    public final static int abc_text_size_menu_header_material = 2131165299;
    public final static int abc_text_size_menu_material = 2131165300;
    public final static int abc_text_size_small_material = 2131165301;
    public final static int abc_text_size_subhead_material = 2131165302;
    public final static int abc_text_size_subtitle_material_toolbar = 2131165303;
    public final static int abc_text_size_title_material = 2131165304;
    public final static int abc_text_size_title_material_toolbar = 2131165305;
    /**
     * The numbers are not one continuous run: the field above holds 2131165305 and this one holds
     * 2131165318. Code must not derive one identifier by adding an offset to another field.
     */
    public final static int compat_button_inset_horizontal_material = 2131165318;
    public final static int compat_button_inset_vertical_material = 2131165319;
    public final static int compat_button_padding_horizontal_material = 2131165320;
    public final static int compat_button_padding_vertical_material = 2131165321;
    public final static int compat_control_corner_material = 2131165322;
    public final static int compat_notification_large_icon_max_height = 2131165323;
    public final static int compat_notification_large_icon_max_width = 2131165324;
    /**
     * This is another jump, from 2131165324 in the field above to 2131165375 here, so neighbouring
     * names do not mean neighbouring numbers.
     */
    public final static int disabled_alpha_material_dark = 2131165375;
    public final static int disabled_alpha_material_light = 2131165376;
    public final static int highlight_alpha_material_colored = 2131165409;
    public final static int highlight_alpha_material_dark = 2131165410;
    public final static int highlight_alpha_material_light = 2131165411;
    public final static int hint_alpha_material_dark = 2131165412;
    public final static int hint_alpha_material_light = 2131165413;
    public final static int hint_pressed_alpha_material_dark = 2131165414;
    public final static int hint_pressed_alpha_material_light = 2131165415;
    /**
     * The jump here is from 2131165415 to 2131165591.
     */
    public final static int notification_action_icon_size = 2131165591;
    public final static int notification_action_text_size = 2131165592;
    public final static int notification_big_circle_margin = 2131165593;
    public final static int notification_content_margin_start = 2131165594;
    public final static int notification_large_icon_height = 2131165595;
    public final static int notification_large_icon_width = 2131165596;
    public final static int notification_main_column_padding_top = 2131165597;
    public final static int notification_media_narrow_margin = 2131165598;
    public final static int notification_right_icon_size = 2131165599;
    public final static int notification_right_side_padding_top = 2131165600;
    public final static int notification_small_icon_background_padding = 2131165601;
    public final static int notification_small_icon_size_as_large = 2131165602;
    public final static int notification_subtext_size = 2131165603;
    public final static int notification_top_pad = 2131165604;
    public final static int notification_top_pad_large_text = 2131165605;
    public final static int tooltip_corner_radius = 2131165614;
    public final static int tooltip_horizontal_padding = 2131165615;
    public final static int tooltip_margin = 2131165616;
    /**
     * This is set to 2131165617 in the static block. Unlike a read of a field set in its
     * declaration, reading it makes the JVM initialize this class if that has not happened yet.
     */
    public final static int tooltip_precise_anchor_extra_offset;
    public final static int tooltip_precise_anchor_threshold;
    public final static int tooltip_vertical_padding = 2131165619;
    /**
     * These two get 2131165620 and 2131165621 in the static block. They sit on either side of
     * 2131165619, which is assigned in place just above.
     */
    public final static int tooltip_y_offset_non_touch;
    public final static int tooltip_y_offset_touch;

    // Assigned at class initialization, so these are not compile-time constants
    static
    {
        // Each blank final above must be assigned exactly once in this block, or the class will
        // not compile. Removing a line here, or adding a second assignment to the same field, is a
        // compile error.
        abc_action_bar_stacked_max_height = 2131165237;
        abc_action_bar_stacked_tab_max_width = 2131165238;
        abc_cascading_menus_min_smallest_width = 2131165250;
        abc_config_prefDialogWidth = 2131165251;
        abc_dropdownitem_icon_width = 2131165269;
        abc_dropdownitem_text_padding_left = 2131165270;
        abc_search_view_preferred_height = 2131165282;
        abc_search_view_preferred_width = 2131165283;
        // The last four assignments follow the same ordering rule as the rest. For example,
        // 2131165617 and 2131165618 come right after tooltip_margin's 2131165616.
        tooltip_precise_anchor_extra_offset = 2131165617;
        tooltip_precise_anchor_threshold = 2131165618;
        tooltip_y_offset_non_touch = 2131165620;
        tooltip_y_offset_touch = 2131165621;
    }
}
