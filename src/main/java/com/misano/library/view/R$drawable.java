/*
 * Holds int identifiers for drawable resources, one public static final field per drawable, so
 * code can name a drawable by constant and pass it to Android resource lookups such as
 * Resources.getDrawable. The class has no methods and no mutable state, and callers read the
 * fields directly without creating an instance. Every value begins with 0x7f07, and the fields are
 * listed in strictly ascending order of value, so no two share an id.
 */
package com.misano.library.view;

/**
 * The fields are compile-time constants, so javac copies their values into any class that reads
 * them. A changed id here takes effect in a caller only after that caller is recompiled; a stale
 * caller keeps asking for the old number.
 */
public final class R$drawable {
  /**
   * Under Android's resource id layout 0xPPTTEEEE, this value splits into package byte 0x7f, type
   * byte 0x07 and entry index 0x002e, which is 46. Every field below shares the first two bytes
   * and differs only in the entry index.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f07002e;

  public static final int abc_action_bar_item_background_material = 0x7f07002f;

  public static final int abc_btn_borderless_material = 0x7f070030;

  public static final int abc_btn_check_material = 0x7f070031;

  public static final int abc_btn_check_material_anim = 0x7f070032;

  /**
   * The _000 and _015 entries are two distinct ids, 0x7f070033 and 0x7f070034, and nothing in this
   * class links them. Code that treats them as a sequence must name both fields rather than step
   * from one to the other.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f070033;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f070034;

  public static final int abc_btn_colored_material = 0x7f070035;

  public static final int abc_btn_default_mtrl_shape = 0x7f070036;

  public static final int abc_btn_radio_material = 0x7f070037;

  public static final int abc_btn_radio_material_anim = 0x7f070038;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070039;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f07003a;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f07003b;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f07003c;

  public static final int abc_cab_background_internal_bg = 0x7f07003d;

  public static final int abc_cab_background_top_material = 0x7f07003e;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f07003f;

  public static final int abc_control_background_material = 0x7f070040;

  public static final int abc_dialog_material_background = 0x7f070041;

  public static final int abc_edit_text_material = 0x7f070042;

  public static final int abc_ic_ab_back_material = 0x7f070043;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f070044;

  public static final int abc_ic_clear_material = 0x7f070045;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f070046;

  public static final int abc_ic_go_search_api_material = 0x7f070047;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070048;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070049;

  public static final int abc_ic_menu_overflow_material = 0x7f07004a;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f07004b;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f07004c;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f07004d;

  public static final int abc_ic_search_api_material = 0x7f07004e;

  public static final int abc_ic_voice_search_api_material = 0x7f07004f;

  public static final int abc_item_background_holo_dark = 0x7f070050;

  public static final int abc_item_background_holo_light = 0x7f070051;

  public static final int abc_list_divider_material = 0x7f070052;

  public static final int abc_list_divider_mtrl_alpha = 0x7f070053;

  public static final int abc_list_focused_holo = 0x7f070054;

  public static final int abc_list_longpressed_holo = 0x7f070055;

  public static final int abc_list_pressed_holo_dark = 0x7f070056;

  public static final int abc_list_pressed_holo_light = 0x7f070057;

  /**
   * Each field is a constant expression, so it may serve as a case label in a switch on a drawable
   * id. Duplicate labels would not compile, and every value in this class is distinct.
   */
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f070058;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f070059;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f07005a;

  public static final int abc_list_selector_disabled_holo_light = 0x7f07005b;

  public static final int abc_list_selector_holo_dark = 0x7f07005c;

  public static final int abc_list_selector_holo_light = 0x7f07005d;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07005e;

  public static final int abc_popup_background_mtrl_mult = 0x7f07005f;

  public static final int abc_ratingbar_indicator_material = 0x7f070060;

  public static final int abc_ratingbar_material = 0x7f070061;

  public static final int abc_ratingbar_small_material = 0x7f070062;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070063;

  /**
   * Neighbouring names do not imply neighbouring meaning: this id and the next, 0x7f070064 and
   * 0x7f070065, are adjacent only because of their place in the sorted order.
   */
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070064;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070065;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070066;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f070067;

  public static final int abc_seekbar_thumb_material = 0x7f070068;

  public static final int abc_seekbar_tick_mark_material = 0x7f070069;

  public static final int abc_seekbar_track_material = 0x7f07006a;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f07006b;

  public static final int abc_spinner_textfield_background_material = 0x7f07006c;

  public static final int abc_star_black_48dp = 0x7f07006d;

  public static final int abc_star_half_black_48dp = 0x7f07006e;

  public static final int abc_switch_thumb_material = 0x7f07006f;

  public static final int abc_switch_track_mtrl_alpha = 0x7f070070;

  public static final int abc_tab_indicator_material = 0x7f070071;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f070072;

  public static final int abc_text_cursor_material = 0x7f070073;

  public static final int abc_text_select_handle_left_mtrl = 0x7f070074;

  public static final int abc_text_select_handle_middle_mtrl = 0x7f070075;

  public static final int abc_text_select_handle_right_mtrl = 0x7f070076;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f070077;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f070078;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070079;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f07007a;

  public static final int abc_textfield_search_material = 0x7f07007b;

  /**
   * 0x7f07007c is followed by 0x7f07007e at the next field, so the ids ascend but are not
   * contiguous. No id may be derived by adding an offset to another.
   */
  public static final int abc_vector_test = 0x7f07007c;

  public static final int avd_hide_password = 0x7f07007e;

  public static final int avd_show_password = 0x7f07007f;

  /**
   * The index jumps here from 0x7f07007f to 0x7f0700f0, a gap of 0x71, which is 113, with no field
   * in between.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f0700f0;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0700f1;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f0700f2;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0700f3;

  public static final int btn_radio_off_mtrl = 0x7f0700f4;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0700f5;

  public static final int btn_radio_on_mtrl = 0x7f0700f6;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0700f7;

  public static final int design_fab_background = 0x7f0700f8;

  public static final int design_ic_visibility = 0x7f0700f9;

  public static final int design_ic_visibility_off = 0x7f0700fa;

  public static final int design_password_eye = 0x7f0700fb;

  public static final int design_snackbar_background = 0x7f0700fc;

  /**
   * An id is resolved against the app's resource table at run time. If the table has no drawable
   * at this id, Resources.getDrawable throws Resources.NotFoundException rather than returning
   * null.
   */
  public static final int ic_back = 0x7f0701bf;

  public static final int ic_clock_black_24dp = 0x7f0701c7;

  public static final int ic_keyboard_black_24dp = 0x7f0701d6;

  public static final int ic_m3_chip_check = 0x7f0701d9;

  public static final int ic_m3_chip_checked_circle = 0x7f0701da;

  public static final int ic_m3_chip_close = 0x7f0701db;

  public static final int ic_mtrl_checked_circle = 0x7f0701dc;

  public static final int ic_mtrl_chip_checked_black = 0x7f0701dd;

  public static final int ic_mtrl_chip_checked_circle = 0x7f0701de;

  public static final int ic_mtrl_chip_close_circle = 0x7f0701df;

  /**
   * From 0x7f0701df to 0x7f070397 the index rises by 0x1b8, which is 440, with no field between.
   * This is the widest gap in this class; the next widest is 0x7f070483 to 0x7f070555, a gap of
   * 210.
   */
  public static final int m3_popupmenu_background_overlay = 0x7f070397;

  public static final int m3_radiobutton_ripple = 0x7f070398;

  public static final int m3_selection_control_ripple = 0x7f070399;

  public static final int m3_tabs_background = 0x7f07039a;

  public static final int m3_tabs_line_indicator = 0x7f07039b;

  public static final int m3_tabs_rounded_line_indicator = 0x7f07039c;

  public static final int m3_tabs_transparent_background = 0x7f07039d;

  public static final int material_cursor_drawable = 0x7f07039e;

  public static final int material_ic_calendar_black_24dp = 0x7f07039f;

  public static final int material_ic_clear_black_24dp = 0x7f0703a0;

  public static final int material_ic_edit_black_24dp = 0x7f0703a1;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0703a2;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0703a3;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0703a4;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0703a5;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0703a6;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0703a7;

  /**
   * The sorted order allows a binary search over these values in field order. A lookup by value
   * must still match an exact constant, because gaps such as 0x7f07045f to 0x7f070463 leave
   * numbers that match no field.
   */
  public static final int mtrl_dialog_background = 0x7f07045b;

  public static final int mtrl_dropdown_arrow = 0x7f07045c;

  public static final int mtrl_ic_arrow_drop_down = 0x7f07045d;

  public static final int mtrl_ic_arrow_drop_up = 0x7f07045e;

  public static final int mtrl_ic_cancel = 0x7f07045f;

  public static final int mtrl_ic_error = 0x7f070463;

  public static final int mtrl_navigation_bar_item_background = 0x7f070465;

  public static final int mtrl_popupmenu_background = 0x7f070466;

  public static final int mtrl_popupmenu_background_overlay = 0x7f070467;

  public static final int mtrl_tabs_default_indicator = 0x7f070474;

  /**
   * No field equals 0, the value Android's resource APIs treat as no resource. Any of these can
   * therefore be passed where a real drawable id is required.
   */
  public static final int navigation_empty_icon = 0x7f070476;

  /**
   * An int field here is only an index: holding it neither loads nor keeps the drawable. Each
   * lookup with it goes through the resource system again.
   */
  public static final int notification_action_background = 0x7f070477;

  public static final int notification_bg = 0x7f070478;

  public static final int notification_bg_low = 0x7f070479;

  public static final int notification_bg_low_normal = 0x7f07047a;

  public static final int notification_bg_low_pressed = 0x7f07047b;

  public static final int notification_bg_normal = 0x7f07047c;

  public static final int notification_bg_normal_pressed = 0x7f07047d;

  public static final int notification_icon_background = 0x7f07047e;

  public static final int notification_template_icon_bg = 0x7f070480;

  public static final int notification_template_icon_low_bg = 0x7f070481;

  public static final int notification_tile_bg = 0x7f070482;

  public static final int notify_panel_notification_icon_bg = 0x7f070483;

  public static final int tooltip_frame_dark = 0x7f070555;

  /**
   * This is the last and highest value, 0x7f070556. Its entry index 0x0556, which is 1366, stays
   * well under the 0xFFFF that the 16-bit entry field of the id layout allows per type.
   */
  public static final int tooltip_frame_light = 0x7f070556;
}
