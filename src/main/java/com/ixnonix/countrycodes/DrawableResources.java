/*
 * Holds a flat table of named int constants with no behaviour of its own: other code reads these
 * fields as keys, and nothing here computes, checks or changes them. Every field is static final
 * and set from a literal, so each is a compile-time constant that javac copies into any class that
 * reads it, and a changed value reaches a caller only once that caller is recompiled too. The
 * names are declared in alphabetical order and the values rise strictly with them, from 2131165208
 * at the first field to 2131165961 at the last, with no value used twice.
 */
package com.ixnonix.countrycodes;

/**
 * Being final, the class cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, yet an instance carries no state because every member is static. Callers
 * read the fields through the class name, and since each field is a constant expression it can
 * also serve as a case label in a switch.
 */
public final class DrawableResources {
    /**
     * First contiguous run: the 88 fields from here through avd_show_password take every value
     * from 2131165208 to 2131165295 with no gap, each one greater than the line before. A name
     * inserted inside this run would need a value already taken, or else a renumbering of
     * everything after it. Because the values are inlined into callers, a renumbering leaves stale
     * copies in any class not rebuilt along with this one.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165208;
    public static final int abc_action_bar_item_background_material = 2131165209;
    public static final int abc_btn_borderless_material = 2131165210;
    public static final int abc_btn_check_material = 2131165211;
    public static final int abc_btn_check_material_anim = 2131165212;
    /**
     * The trailing digits belong to the identifier only and have no link to the value, which is
     * simply the next number in the run; abc_btn_check_to_on_mtrl_015 below is likewise just one
     * higher at 2131165214.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165213;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165214;
    public static final int abc_btn_colored_material = 2131165215;
    public static final int abc_btn_default_mtrl_shape = 2131165216;
    public static final int abc_btn_radio_material = 2131165217;
    public static final int abc_btn_radio_material_anim = 2131165218;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165219;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165220;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165221;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165222;
    public static final int abc_cab_background_internal_bg = 2131165223;
    public static final int abc_cab_background_top_material = 2131165224;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165225;
    public static final int abc_control_background_material = 2131165226;
    public static final int abc_dialog_material_background = 2131165227;
    public static final int abc_edit_text_material = 2131165228;
    public static final int abc_ic_ab_back_material = 2131165229;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165230;
    public static final int abc_ic_clear_material = 2131165231;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165232;
    public static final int abc_ic_go_search_api_material = 2131165233;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165234;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165235;
    public static final int abc_ic_menu_overflow_material = 2131165236;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165237;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165238;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165239;
    public static final int abc_ic_search_api_material = 2131165240;
    public static final int abc_ic_star_black_16dp = 2131165241;
    public static final int abc_ic_star_black_36dp = 2131165242;
    public static final int abc_ic_star_black_48dp = 2131165243;
    public static final int abc_ic_star_half_black_16dp = 2131165244;
    public static final int abc_ic_star_half_black_36dp = 2131165245;
    public static final int abc_ic_star_half_black_48dp = 2131165246;
    public static final int abc_ic_voice_search_api_material = 2131165247;
    public static final int abc_item_background_holo_dark = 2131165248;
    public static final int abc_item_background_holo_light = 2131165249;
    public static final int abc_list_divider_material = 2131165250;
    public static final int abc_list_divider_mtrl_alpha = 2131165251;
    public static final int abc_list_focused_holo = 2131165252;
    public static final int abc_list_longpressed_holo = 2131165253;
    public static final int abc_list_pressed_holo_dark = 2131165254;
    public static final int abc_list_pressed_holo_light = 2131165255;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165256;
    public static final int abc_list_selector_background_transition_holo_light = 2131165257;
    public static final int abc_list_selector_disabled_holo_dark = 2131165258;
    public static final int abc_list_selector_disabled_holo_light = 2131165259;
    public static final int abc_list_selector_holo_dark = 2131165260;
    public static final int abc_list_selector_holo_light = 2131165261;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165262;
    public static final int abc_popup_background_mtrl_mult = 2131165263;
    public static final int abc_ratingbar_indicator_material = 2131165264;
    public static final int abc_ratingbar_material = 2131165265;
    public static final int abc_ratingbar_small_material = 2131165266;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165267;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165268;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165269;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165270;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165271;
    public static final int abc_seekbar_thumb_material = 2131165272;
    public static final int abc_seekbar_tick_mark_material = 2131165273;
    public static final int abc_seekbar_track_material = 2131165274;
    public static final int abc_spinner_mtrl_am_alpha = 2131165275;
    public static final int abc_spinner_textfield_background_material = 2131165276;
    public static final int abc_switch_thumb_material = 2131165277;
    public static final int abc_switch_track_mtrl_alpha = 2131165278;
    public static final int abc_tab_indicator_material = 2131165279;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165280;
    public static final int abc_text_cursor_material = 2131165281;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131165282;
    public static final int abc_text_select_handle_left_mtrl_light = 2131165283;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131165284;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131165285;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131165286;
    public static final int abc_text_select_handle_right_mtrl_light = 2131165287;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165288;
    public static final int abc_textfield_default_mtrl_alpha = 2131165289;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165290;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165291;
    public static final int abc_textfield_search_material = 2131165292;
    public static final int abc_vector_test = 2131165293;
    /**
     * These two fields still continue the first run without a break, taking 2131165294 and
     * 2131165295 directly after abc_vector_test at 2131165293, even though their prefix differs.
     */
    public static final int avd_hide_password = 2131165294;
    public static final int avd_show_password = 2131165295;
    /**
     * The run breaks here: the value jumps from 2131165295 to 2131165344, so the 48 values
     * 2131165296 through 2131165343 are not used by this class. The eight btn_ fields then run
     * contiguously up to 2131165351. Code that matches on these numbers must not assume that
     * neighbouring names differ by one across such a break.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165344;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165345;
    public static final int btn_checkbox_unchecked_mtrl = 2131165346;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165347;
    public static final int btn_radio_off_mtrl = 2131165348;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165349;
    public static final int btn_radio_on_mtrl = 2131165350;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165351;
    /**
     * A gap of 47 values, 2131165352 through 2131165398, comes before these six design_ fields,
     * which occupy 2131165399 to 2131165404 without a hole.
     */
    public static final int design_bottom_navigation_item_background = 2131165399;
    public static final int design_fab_background = 2131165400;
    public static final int design_ic_visibility = 2131165401;
    public static final int design_ic_visibility_off = 2131165402;
    public static final int design_password_eye = 2131165403;
    public static final int design_snackbar_background = 2131165404;
    /**
     * The flag_ block is the largest run: 247 fields, contiguous from 2131165412 to 2131165658,
     * after a gap of seven values (2131165405 through 2131165411). Because the run has no holes, a
     * field's offset from flag_afghanistan equals its position in the list. For example,
     * flag_albania at 2131165414 is 2 past 2131165412 and is the third entry. That holds only
     * while no field is added or removed inside the block.
     */
    public static final int flag_afghanistan = 2131165412;
    public static final int flag_aland = 2131165413;
    public static final int flag_albania = 2131165414;
    public static final int flag_algeria = 2131165415;
    public static final int flag_american_samoa = 2131165416;
    public static final int flag_andorra = 2131165417;
    public static final int flag_angola = 2131165418;
    public static final int flag_anguilla = 2131165419;
    public static final int flag_antarctica = 2131165420;
    public static final int flag_antigua_and_barbuda = 2131165421;
    public static final int flag_argentina = 2131165422;
    public static final int flag_armenia = 2131165423;
    public static final int flag_aruba = 2131165424;
    public static final int flag_australia = 2131165425;
    public static final int flag_austria = 2131165426;
    public static final int flag_azerbaijan = 2131165427;
    public static final int flag_bahamas = 2131165428;
    public static final int flag_bahrain = 2131165429;
    public static final int flag_bangladesh = 2131165430;
    public static final int flag_barbados = 2131165431;
    public static final int flag_belarus = 2131165432;
    public static final int flag_belgium = 2131165433;
    public static final int flag_belize = 2131165434;
    public static final int flag_benin = 2131165435;
    public static final int flag_bermuda = 2131165436;
    public static final int flag_bhutan = 2131165437;
    public static final int flag_bolivia = 2131165438;
    public static final int flag_bosnia = 2131165439;
    public static final int flag_botswana = 2131165440;
    public static final int flag_brazil = 2131165441;
    public static final int flag_british_indian_ocean_territory = 2131165442;
    public static final int flag_british_virgin_islands = 2131165443;
    public static final int flag_brunei = 2131165444;
    public static final int flag_bulgaria = 2131165445;
    public static final int flag_burkina_faso = 2131165446;
    public static final int flag_burundi = 2131165447;
    public static final int flag_cambodia = 2131165448;
    public static final int flag_cameroon = 2131165449;
    public static final int flag_canada = 2131165450;
    public static final int flag_cape_verde = 2131165451;
    public static final int flag_cayman_islands = 2131165452;
    public static final int flag_central_african_republic = 2131165453;
    public static final int flag_chad = 2131165454;
    public static final int flag_chile = 2131165455;
    public static final int flag_china = 2131165456;
    public static final int flag_christmas_island = 2131165457;
    public static final int flag_cocos = 2131165458;
    public static final int flag_colombia = 2131165459;
    public static final int flag_comoros = 2131165460;
    public static final int flag_cook_islands = 2131165461;
    public static final int flag_costa_rica = 2131165462;
    public static final int flag_cote_divoire = 2131165463;
    public static final int flag_croatia = 2131165464;
    public static final int flag_cuba = 2131165465;
    public static final int flag_curacao = 2131165466;
    public static final int flag_cyprus = 2131165467;
    public static final int flag_czech_republic = 2131165468;
    public static final int flag_democratic_republic_of_the_congo = 2131165469;
    public static final int flag_denmark = 2131165470;
    public static final int flag_djibouti = 2131165471;
    public static final int flag_dominica = 2131165472;
    public static final int flag_dominican_republic = 2131165473;
    public static final int flag_ecuador = 2131165474;
    public static final int flag_egypt = 2131165475;
    public static final int flag_el_salvador = 2131165476;
    public static final int flag_equatorial_guinea = 2131165477;
    public static final int flag_eritrea = 2131165478;
    public static final int flag_estonia = 2131165479;
    public static final int flag_ethiopia = 2131165480;
    public static final int flag_falkland_islands = 2131165481;
    public static final int flag_faroe_islands = 2131165482;
    public static final int flag_fiji = 2131165483;
    public static final int flag_finland = 2131165484;
    public static final int flag_france = 2131165485;
    public static final int flag_french_polynesia = 2131165486;
    public static final int flag_gabon = 2131165487;
    public static final int flag_gambia = 2131165488;
    public static final int flag_georgia = 2131165489;
    public static final int flag_germany = 2131165490;
    public static final int flag_ghana = 2131165491;
    public static final int flag_gibraltar = 2131165492;
    public static final int flag_greece = 2131165493;
    public static final int flag_greenland = 2131165494;
    public static final int flag_grenada = 2131165495;
    public static final int flag_guadeloupe = 2131165496;
    public static final int flag_guam = 2131165497;
    public static final int flag_guatemala = 2131165498;
    public static final int flag_guernsey = 2131165499;
    public static final int flag_guinea = 2131165500;
    public static final int flag_guinea_bissau = 2131165501;
    public static final int flag_guyana = 2131165502;
    public static final int flag_guyane = 2131165503;
    public static final int flag_haiti = 2131165504;
    public static final int flag_honduras = 2131165505;
    public static final int flag_hong_kong = 2131165506;
    public static final int flag_hungary = 2131165507;
    public static final int flag_iceland = 2131165508;
    public static final int flag_india = 2131165509;
    public static final int flag_indonesia = 2131165510;
    public static final int flag_iran = 2131165511;
    public static final int flag_iraq = 2131165512;
    /**
     * The suffix makes this a separate constant with its own value, 2131165513, exactly one above
     * flag_iraq. The two fields never share a value, so code comparing against one will not match
     * the other.
     */
    public static final int flag_iraq_new = 2131165513;
    public static final int flag_ireland = 2131165514;
    public static final int flag_isleof_man = 2131165515;
    public static final int flag_israel = 2131165516;
    public static final int flag_italy = 2131165517;
    public static final int flag_jamaica = 2131165518;
    public static final int flag_japan = 2131165519;
    public static final int flag_jersey = 2131165520;
    public static final int flag_jordan = 2131165521;
    public static final int flag_kazakhstan = 2131165522;
    public static final int flag_kenya = 2131165523;
    public static final int flag_kiribati = 2131165524;
    public static final int flag_kosovo = 2131165525;
    public static final int flag_kuwait = 2131165526;
    public static final int flag_kyrgyzstan = 2131165527;
    public static final int flag_laos = 2131165528;
    public static final int flag_latvia = 2131165529;
    public static final int flag_lebanon = 2131165530;
    public static final int flag_lesotho = 2131165531;
    public static final int flag_liberia = 2131165532;
    public static final int flag_libya = 2131165533;
    public static final int flag_liechtenstein = 2131165534;
    public static final int flag_lithuania = 2131165535;
    public static final int flag_luxembourg = 2131165536;
    public static final int flag_macao = 2131165537;
    public static final int flag_macedonia = 2131165538;
    public static final int flag_madagascar = 2131165539;
    public static final int flag_malawi = 2131165540;
    public static final int flag_malaysia = 2131165541;
    public static final int flag_maldives = 2131165542;
    public static final int flag_mali = 2131165543;
    public static final int flag_malta = 2131165544;
    public static final int flag_marshall_islands = 2131165545;
    public static final int flag_martinique = 2131165546;
    public static final int flag_mauritania = 2131165547;
    public static final int flag_mauritius = 2131165548;
    public static final int flag_mexico = 2131165549;
    public static final int flag_micronesia = 2131165550;
    public static final int flag_moldova = 2131165551;
    public static final int flag_monaco = 2131165552;
    public static final int flag_mongolia = 2131165553;
    public static final int flag_montserrat = 2131165554;
    public static final int flag_morocco = 2131165555;
    public static final int flag_mozambique = 2131165556;
    public static final int flag_myanmar = 2131165557;
    public static final int flag_namibia = 2131165558;
    public static final int flag_nauru = 2131165559;
    public static final int flag_nepal = 2131165560;
    public static final int flag_netherlands = 2131165561;
    public static final int flag_netherlands_antilles = 2131165562;
    public static final int flag_new_caledonia = 2131165563;
    public static final int flag_new_zealand = 2131165564;
    public static final int flag_nicaragua = 2131165565;
    public static final int flag_niger = 2131165566;
    public static final int flag_nigeria = 2131165567;
    public static final int flag_niue = 2131165568;
    public static final int flag_norfolk_island = 2131165569;
    public static final int flag_north_korea = 2131165570;
    public static final int flag_northern_mariana_islands = 2131165571;
    public static final int flag_norway = 2131165572;
    /**
     * Sorted by its literal name, this field sits between flag_norway and flag_oman rather than
     * among the names starting with m. Moving it would break the rise of values with name order
     * unless its value moved with it.
     */
    public static final int flag_of_montenegro = 2131165573;
    public static final int flag_oman = 2131165574;
    public static final int flag_pakistan = 2131165575;
    public static final int flag_palau = 2131165576;
    public static final int flag_palestine = 2131165577;
    public static final int flag_panama = 2131165578;
    public static final int flag_papua_new_guinea = 2131165579;
    public static final int flag_paraguay = 2131165580;
    public static final int flag_peru = 2131165581;
    public static final int flag_philippines = 2131165582;
    public static final int flag_pitcairn_islands = 2131165583;
    public static final int flag_poland = 2131165584;
    public static final int flag_portugal = 2131165585;
    public static final int flag_puerto_rico = 2131165586;
    public static final int flag_qatar = 2131165587;
    public static final int flag_republic_of_the_congo = 2131165588;
    public static final int flag_romania = 2131165589;
    public static final int flag_russian_federation = 2131165590;
    public static final int flag_rwanda = 2131165591;
    public static final int flag_saint_barthelemy = 2131165592;
    public static final int flag_saint_helena = 2131165593;
    public static final int flag_saint_kitts_and_nevis = 2131165594;
    public static final int flag_saint_lucia = 2131165595;
    public static final int flag_saint_martin = 2131165596;
    public static final int flag_saint_pierre = 2131165597;
    public static final int flag_saint_vicent_and_the_grenadines = 2131165598;
    public static final int flag_samoa = 2131165599;
    public static final int flag_san_marino = 2131165600;
    public static final int flag_sao_tome_and_principe = 2131165601;
    public static final int flag_saudi_arabia = 2131165602;
    public static final int flag_senegal = 2131165603;
    public static final int flag_serbia = 2131165604;
    public static final int flag_serbia_and_montenegro = 2131165605;
    public static final int flag_seychelles = 2131165606;
    public static final int flag_sierra_leone = 2131165607;
    public static final int flag_singapore = 2131165608;
    public static final int flag_sint_maarten = 2131165609;
    public static final int flag_slovakia = 2131165610;
    public static final int flag_slovenia = 2131165611;
    public static final int flag_soloman_islands = 2131165612;
    public static final int flag_somalia = 2131165613;
    public static final int flag_south_africa = 2131165614;
    public static final int flag_south_georgia = 2131165615;
    public static final int flag_south_korea = 2131165616;
    public static final int flag_south_sudan = 2131165617;
    public static final int flag_soviet_union = 2131165618;
    public static final int flag_spain = 2131165619;
    public static final int flag_sri_lanka = 2131165620;
    public static final int flag_sudan = 2131165621;
    public static final int flag_suriname = 2131165622;
    public static final int flag_swaziland = 2131165623;
    public static final int flag_sweden = 2131165624;
    public static final int flag_switzerland = 2131165625;
    public static final int flag_syria = 2131165626;
    public static final int flag_taiwan = 2131165627;
    public static final int flag_tajikistan = 2131165628;
    public static final int flag_tanzania = 2131165629;
    public static final int flag_thailand = 2131165630;
    public static final int flag_tibet = 2131165631;
    public static final int flag_timor_leste = 2131165632;
    public static final int flag_togo = 2131165633;
    public static final int flag_tokelau = 2131165634;
    public static final int flag_tonga = 2131165635;
    /**
     * Sits inside the flag run by name order at 2131165636. Nothing in this class sets it apart
     * from its neighbours, so a loop over the range 2131165412 to 2131165658 would visit it along
     * with the others.
     */
    public static final int flag_transparent = 2131165636;
    public static final int flag_trinidad_and_tobago = 2131165637;
    public static final int flag_tunisia = 2131165638;
    public static final int flag_turkey = 2131165639;
    public static final int flag_turkmenistan = 2131165640;
    public static final int flag_turks_and_caicos_islands = 2131165641;
    public static final int flag_tuvalu = 2131165642;
    public static final int flag_uae = 2131165643;
    public static final int flag_uganda = 2131165644;
    public static final int flag_ukraine = 2131165645;
    public static final int flag_united_kingdom = 2131165646;
    public static final int flag_united_states_of_america = 2131165647;
    public static final int flag_uruguay = 2131165648;
    public static final int flag_us_virgin_islands = 2131165649;
    public static final int flag_uzbekistan = 2131165650;
    public static final int flag_vanuatu = 2131165651;
    public static final int flag_vatican_city = 2131165652;
    public static final int flag_venezuela = 2131165653;
    public static final int flag_vietnam = 2131165654;
    public static final int flag_wallis_and_futuna = 2131165655;
    public static final int flag_yemen = 2131165656;
    public static final int flag_zambia = 2131165657;
    public static final int flag_zimbabwe = 2131165658;
    /**
     * From here the values are sparse. ic_backspace_black_24dp follows a gap of 21 values after
     * 2131165658, and ic_clear_black_24dp comes 33 further on at 2131165713, so these two are
     * adjacent in the list but far apart in number.
     */
    public static final int ic_backspace_black_24dp = 2131165680;
    public static final int ic_clear_black_24dp = 2131165713;
    /**
     * A gap of 90 values, 2131165714 through 2131165803, comes before these four fields, which run
     * contiguously from 2131165804 to 2131165807.
     */
    public static final int ic_mtrl_checked_circle = 2131165804;
    public static final int ic_mtrl_chip_checked_black = 2131165805;
    public static final int ic_mtrl_chip_checked_circle = 2131165806;
    public static final int ic_mtrl_chip_close_circle = 2131165807;
    /**
     * After another 90 unused values (2131165808 through 2131165897), a contiguous run of 17
     * fields begins, covering 2131165898 to 2131165914 across the material_, mtrl_ and navigation_
     * names. The change of prefix does not interrupt the numbering.
     */
    public static final int material_ic_calendar_black_24dp = 2131165898;
    public static final int material_ic_clear_black_24dp = 2131165899;
    public static final int material_ic_edit_black_24dp = 2131165900;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131165901;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131165902;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131165903;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131165904;
    public static final int mtrl_dialog_background = 2131165905;
    public static final int mtrl_dropdown_arrow = 2131165906;
    public static final int mtrl_ic_arrow_drop_down = 2131165907;
    public static final int mtrl_ic_arrow_drop_up = 2131165908;
    public static final int mtrl_ic_cancel = 2131165909;
    public static final int mtrl_ic_error = 2131165910;
    public static final int mtrl_popupmenu_background = 2131165911;
    public static final int mtrl_popupmenu_background_dark = 2131165912;
    public static final int mtrl_tabs_default_indicator = 2131165913;
    public static final int navigation_empty_icon = 2131165914;
    /**
     * Only two values, 2131165915 and 2131165916, are skipped before the twelve notification and
     * notify fields, which run without a hole up to 2131165928.
     */
    public static final int notification_action_background = 2131165917;
    public static final int notification_bg = 2131165918;
    public static final int notification_bg_low = 2131165919;
    public static final int notification_bg_low_normal = 2131165920;
    public static final int notification_bg_low_pressed = 2131165921;
    public static final int notification_bg_normal = 2131165922;
    public static final int notification_bg_normal_pressed = 2131165923;
    public static final int notification_icon_background = 2131165924;
    public static final int notification_template_icon_bg = 2131165925;
    public static final int notification_template_icon_low_bg = 2131165926;
    public static final int notification_tile_bg = 2131165927;
    public static final int notify_panel_notification_icon_bg = 2131165928;
    /**
     * A 26-value gap, 2131165929 through 2131165954, comes before this lone field, and a further
     * four values are skipped before the tooltip pair.
     */
    public static final int test_custom_background = 2131165955;
    /**
     * The final two fields, at 2131165960 and 2131165961, hold the highest values here. 2131165961
     * is still 16317686 below Integer.MAX_VALUE (2147483647), so every value in the class stays
     * positive as an int, and adding or subtracting small offsets cannot overflow.
     */
    public static final int tooltip_frame_dark = 2131165960;
    public static final int tooltip_frame_light = 2131165961;
}
