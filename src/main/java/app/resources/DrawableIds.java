/*
 * Gives each drawable name a fixed int identifier through public static final int fields in a
 * final class with no declared methods. Fields set in their declaration are constant variables
 * that get inlined into the classes that read them. The forty-five fields declared blank are
 * filled by the static block below, so a read of any of them goes through this class and runs its
 * initialization first. Reading down the list, counting the slots the static block fills, the
 * numbers go up in declaration order.
 */
package app.resources;

/**
 * Declared final so it cannot be subclassed. Its fields are read statically by name.
 */
public final class DrawableIds
{
    /**
     * This is a blank final that the static block sets to 2131230730. That is one less than
     * 2131230731 on the next line, so this first field keeps the lowest number in the list.
     */
    public static final int abc_ab_share_pack_mtrl_alpha;
    /**
     * This is initialized in place, so it is a compile-time constant. A class that reads it keeps
     * its own copy of 2131230731 until that class is recompiled.
     */
    public static final int abc_action_bar_item_background_material = 2131230731;
    /**
     * These three get 2131230732, 2131230733 and 2131230734 in the static block, which fill the
     * run up to 2131230735 on the next explicit line.
     */
    public static final int abc_btn_borderless_material;
    public static final int abc_btn_check_material;
    public static final int abc_btn_check_material_anim;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230735;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230736;
    /**
     * These four fields run from 2131230737 to 2131230740 through static assignments. They sit
     * between 2131230736 above and 2131230741 below.
     */
    public static final int abc_btn_colored_material;
    public static final int abc_btn_default_mtrl_shape;
    public static final int abc_btn_radio_material;
    public static final int abc_btn_radio_material_anim;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230741;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230742;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230743;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230744;
    /**
     * The static block assigns 2131230745 to 2131230747 to these three, then 2131230748 follows in
     * place.
     */
    public static final int abc_cab_background_internal_bg;
    public static final int abc_cab_background_top_material;
    public static final int abc_cab_background_top_mtrl_alpha;
    public static final int abc_control_background_material = 2131230748;
    /**
     * These values are set at run time, not in the declaration. Because they are not constant
     * variables, they cannot appear as switch case labels.
     */
    public static final int abc_dialog_material_background;
    public static final int abc_edit_text_material;
    public static final int abc_ic_ab_back_material = 2131230751;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230752;
    public static final int abc_ic_clear_material = 2131230753;
    public static final int abc_ic_commit_search_api_mtrl_alpha;
    public static final int abc_ic_go_search_api_material = 2131230755;
    public static final int abc_ic_menu_copy_mtrl_am_alpha;
    public static final int abc_ic_menu_cut_mtrl_alpha;
    public static final int abc_ic_menu_overflow_material = 2131230758;
    public static final int abc_ic_menu_paste_mtrl_am_alpha;
    public static final int abc_ic_menu_selectall_mtrl_alpha;
    public static final int abc_ic_menu_share_mtrl_alpha;
    public static final int abc_ic_search_api_material = 2131230762;
    public static final int abc_ic_star_black_16dp = 2131230763;
    public static final int abc_ic_star_black_36dp = 2131230764;
    public static final int abc_ic_star_black_48dp = 2131230765;
    public static final int abc_ic_star_half_black_16dp = 2131230766;
    public static final int abc_ic_star_half_black_36dp = 2131230767;
    public static final int abc_ic_star_half_black_48dp = 2131230768;
    public static final int abc_ic_voice_search_api_material = 2131230769;
    public static final int abc_item_background_holo_dark = 2131230770;
    public static final int abc_item_background_holo_light = 2131230771;
    public static final int abc_list_divider_material = 2131230772;
    /**
     * This gets 2131230773 from the static block, which is the single slot between 2131230772 and
     * 2131230774.
     */
    public static final int abc_list_divider_mtrl_alpha;
    public static final int abc_list_focused_holo = 2131230774;
    public static final int abc_list_longpressed_holo = 2131230775;
    public static final int abc_list_pressed_holo_dark = 2131230776;
    public static final int abc_list_pressed_holo_light = 2131230777;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230778;
    public static final int abc_list_selector_background_transition_holo_light = 2131230779;
    public static final int abc_list_selector_disabled_holo_dark = 2131230780;
    public static final int abc_list_selector_disabled_holo_light = 2131230781;
    public static final int abc_list_selector_holo_dark = 2131230782;
    public static final int abc_list_selector_holo_light = 2131230783;
    /**
     * These five blank finals take 2131230784 through 2131230788, which end just before 2131230789
     * on the next explicit line.
     */
    public static final int abc_menu_hardkey_panel_mtrl_mult;
    public static final int abc_popup_background_mtrl_mult;
    public static final int abc_ratingbar_indicator_material;
    public static final int abc_ratingbar_material;
    public static final int abc_ratingbar_small_material;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230789;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230790;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230791;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230792;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230793;
    /**
     * The eight fields from here to the tab indicator take 2131230794 through 2131230801 at class
     * initialization. 2131230802 is then assigned in place.
     */
    public static final int abc_seekbar_thumb_material;
    public static final int abc_seekbar_tick_mark_material;
    public static final int abc_seekbar_track_material;
    public static final int abc_spinner_mtrl_am_alpha;
    public static final int abc_spinner_textfield_background_material;
    public static final int abc_switch_thumb_material;
    public static final int abc_switch_track_mtrl_alpha;
    public static final int abc_tab_indicator_material;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230802;
    /**
     * These twelve blank finals take 2131230803 through 2131230814 in the static block. The run
     * ends one below 2131230815 on abc_vector_test.
     */
    public static final int abc_text_cursor_material;
    public static final int abc_text_select_handle_left_mtrl_dark;
    public static final int abc_text_select_handle_left_mtrl_light;
    public static final int abc_text_select_handle_middle_mtrl_dark;
    public static final int abc_text_select_handle_middle_mtrl_light;
    public static final int abc_text_select_handle_right_mtrl_dark;
    public static final int abc_text_select_handle_right_mtrl_light;
    public static final int abc_textfield_activated_mtrl_alpha;
    public static final int abc_textfield_default_mtrl_alpha;
    public static final int abc_textfield_search_activated_mtrl_alpha;
    public static final int abc_textfield_search_default_mtrl_alpha;
    public static final int abc_textfield_search_material;
    public static final int abc_vector_test = 2131230815;
    /**
     * The numbers do not run on without breaks: 2131230815 above is followed by 2131230826 here.
     * No identifier should be computed by adding an offset to another field.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230826;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230827;
    public static final int btn_checkbox_unchecked_mtrl = 2131230828;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230829;
    public static final int btn_radio_off_mtrl = 2131230830;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230831;
    public static final int btn_radio_on_mtrl = 2131230832;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230833;
    /**
     * This jumps from 2131230833 to 2131230940, so the gap between nearby names can be large.
     */
    public static final int notification_action_background = 2131230940;
    public static final int notification_bg = 2131230941;
    public static final int notification_bg_low = 2131230942;
    public static final int notification_bg_low_normal = 2131230943;
    public static final int notification_bg_low_pressed = 2131230944;
    public static final int notification_bg_normal = 2131230945;
    public static final int notification_bg_normal_pressed = 2131230946;
    public static final int notification_icon_background = 2131230947;
    public static final int notification_template_icon_bg = 2131230948;
    public static final int notification_template_icon_low_bg = 2131230949;
    public static final int notification_tile_bg = 2131230950;
    public static final int notify_panel_notification_icon_bg = 2131230951;
    /**
     * This is the last jump, from 2131230951 to 2131231038.
     */
    public static final int tooltip_frame_dark = 2131231038;
    public static final int tooltip_frame_light = 2131231039;

    // Assigned at class initialization, so these are not compile-time constants
    static
    {
        // Each of the forty-five blank finals must get exactly one assignment in this block, or
        // compilation fails. Reading any one of them first runs all of these lines, while reading
        // an in-place constant does not.
        abc_ab_share_pack_mtrl_alpha = 2131230730;
        abc_btn_borderless_material = 2131230732;
        abc_btn_check_material = 2131230733;
        abc_btn_check_material_anim = 2131230734;
        abc_btn_colored_material = 2131230737;
        abc_btn_default_mtrl_shape = 2131230738;
        abc_btn_radio_material = 2131230739;
        abc_btn_radio_material_anim = 2131230740;
        abc_cab_background_internal_bg = 2131230745;
        abc_cab_background_top_material = 2131230746;
        abc_cab_background_top_mtrl_alpha = 2131230747;
        abc_dialog_material_background = 2131230749;
        abc_edit_text_material = 2131230750;
        abc_ic_commit_search_api_mtrl_alpha = 2131230754;
        abc_ic_menu_copy_mtrl_am_alpha = 2131230756;
        abc_ic_menu_cut_mtrl_alpha = 2131230757;
        abc_ic_menu_paste_mtrl_am_alpha = 2131230759;
        abc_ic_menu_selectall_mtrl_alpha = 2131230760;
        abc_ic_menu_share_mtrl_alpha = 2131230761;
        abc_list_divider_mtrl_alpha = 2131230773;
        abc_menu_hardkey_panel_mtrl_mult = 2131230784;
        abc_popup_background_mtrl_mult = 2131230785;
        abc_ratingbar_indicator_material = 2131230786;
        abc_ratingbar_material = 2131230787;
        abc_ratingbar_small_material = 2131230788;
        // Here and below, the assigned numbers continue the declaration order. For example,
        // 2131230794 follows 2131230793, the value of abc_scrubber_track_mtrl_alpha.
        abc_seekbar_thumb_material = 2131230794;
        abc_seekbar_tick_mark_material = 2131230795;
        abc_seekbar_track_material = 2131230796;
        abc_spinner_mtrl_am_alpha = 2131230797;
        abc_spinner_textfield_background_material = 2131230798;
        abc_switch_thumb_material = 2131230799;
        abc_switch_track_mtrl_alpha = 2131230800;
        abc_tab_indicator_material = 2131230801;
        abc_text_cursor_material = 2131230803;
        abc_text_select_handle_left_mtrl_dark = 2131230804;
        abc_text_select_handle_left_mtrl_light = 2131230805;
        abc_text_select_handle_middle_mtrl_dark = 2131230806;
        abc_text_select_handle_middle_mtrl_light = 2131230807;
        abc_text_select_handle_right_mtrl_dark = 2131230808;
        abc_text_select_handle_right_mtrl_light = 2131230809;
        abc_textfield_activated_mtrl_alpha = 2131230810;
        abc_textfield_default_mtrl_alpha = 2131230811;
        abc_textfield_search_activated_mtrl_alpha = 2131230812;
        abc_textfield_search_default_mtrl_alpha = 2131230813;
        // This last assignment, 2131230814, closes the run that ends one below abc_vector_test's
        // 2131230815.
        abc_textfield_search_material = 2131230814;
    }
}
