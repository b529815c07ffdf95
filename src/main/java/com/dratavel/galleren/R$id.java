/*
 * Holds 924 named int constants and nothing else: no methods, no mutable state, no order of calls
 * to keep. The values run without a gap from 2131230720 up to 2131231643, and they rise in the
 * same order as the names, which are sorted by character code. Every field is static final and set
 * from a literal, so each is a compile-time constant that Java copies into any class that reads
 * it, rather than a shared value looked up at run time.
 */
package com.dratavel.galleren;

/**
 * The class is final, so it cannot be subclassed, and it declares no constructor, so Java supplies
 * the default one. An instance would carry no state, since every field is static. Because the
 * constants are inlined into code compiled against them, a changed value here is not seen by
 * already-built readers until they are rebuilt too, and a renamed or removed field breaks any
 * reader that names it at its next compile.
 */
public final class R$id {
  /**
   * The first and smallest value. Each later field is exactly one above the field before it, so a
   * field's value equals 2131230720 plus its zero-based position in the list. For example, BOTTOM
   * is the fourth field, so its value is 2131230720 + 3 = 2131230723.
   */
  public static final int ALT = 2131230720;
  
  /**
   * BLOCK follows ALT because the names are ordered by plain character codes. In that ordering
   * every capital letter comes before every lower-case letter, and digits and '_' fall between
   * them. Because values rise with the names, putting a new name in the middle of the list while
   * keeping the run gapless moves every later value up by one. Any code compiled against the old
   * numbers would then hold stale values.
   */
  public static final int BLOCK = 2131230721;
  
  /**
   * All values are distinct, because the sequence rises strictly by one each time. That lets two
   * or more of these constants label separate cases of one switch statement. Two fields that
   * shared a value would make such a switch fail to compile with a duplicate case label.
   */
  public static final int BOTH = 2131230722;
  
  /**
   * BOTTOM (2131230723) and the lower-case bottom (2131230854) are two separate constants with
   * different values, because Java names are case-sensitive. Picking the wrong case compiles
   * without complaint but yields the other number. The same split holds for TOP/top, LEFT/left,
   * RIGHT/right, NONE/none, NORMAL/normal, Scale/scale and TRIANGLE/triangle.
   */
  public static final int BOTTOM = 2131230723;
  
  /**
   * BOTTOM_END sorts before BOTTOM_START because 'E' comes before 'S'. Both come after plain
   * BOTTOM, since a name that begins with the whole of a shorter name sorts after that shorter
   * name. That gives BOTTOM, BOTTOM_END and BOTTOM_START the consecutive values 2131230723,
   * 2131230724 and 2131230725.
   */
  public static final int BOTTOM_END = 2131230724;
  
  public static final int BOTTOM_START = 2131230725;
  
  /**
   * The BaseQuickAdapter_ names sort after BOTTOM_START even though "Ba" would come before "Bo"
   * alphabetically. The order compares character codes, and upper-case 'O' (79) is below
   * lower-case 'a' (97). The four BaseQuickAdapter_ fields then take 2131230726 through
   * 2131230729.
   */
  public static final int BaseQuickAdapter_databinding_support = 2131230726;
  
  public static final int BaseQuickAdapter_dragging_support = 2131230727;
  
  public static final int BaseQuickAdapter_swiping_support = 2131230728;
  
  public static final int BaseQuickAdapter_viewholder_support = 2131230729;
  
  /**
   * CTRL is the eleventh field, so its value is 2131230720 + 10 = 2131230730. It sorts after every
   * name that starts with 'B', because 'C' (67) is above 'B' (66).
   */
  public static final int CTRL = 2131230730;
  
  /**
   * ChasingDots comes after CTRL because the second letters compare as 'T' (84) against 'h' (104),
   * and any capital is below any lower-case letter. For the same reason, the mixed-case names here
   * are not in dictionary order.
   */
  public static final int ChasingDots = 2131230731;
  
  public static final int Circle = 2131230732;
  
  public static final int CubeGrid = 2131230733;
  
  public static final int DoubleBounce = 2131230734;
  
  public static final int FUNCTION = 2131230735;
  
  public static final int FadingCircle = 2131230736;
  
  public static final int FixedBehind = 2131230737;
  
  public static final int FixedFront = 2131230738;
  
  public static final int FoldingCube = 2131230739;
  
  /**
   * LEFT is at position 20, so its value is 2131230720 + 20 = 2131230740. The lower-case left sits
   * much further down at 2131231121.
   */
  public static final int LEFT = 2131230740;
  
  public static final int META = 2131230741;
  
  public static final int MatchLayout = 2131230742;
  
  public static final int MultiplePulse = 2131230743;
  
  public static final int MultiplePulseRing = 2131230744;
  
  /**
   * NONE is 2131230745 and the lower-case none is 2131231258, a gap of 513 positions. The two
   * names are interchangeable only in spelling, not in value.
   */
  public static final int NONE = 2131230745;
  
  /**
   * NORMAL sorts between NONE and NO_DEBUG because their third characters compare as 'N' (78), 'R'
   * (82) and '_' (95). So '_' sorts after every capital letter but before every lower-case letter.
   */
  public static final int NORMAL = 2131230746;
  
  public static final int NO_DEBUG = 2131230747;
  
  public static final int Pulse = 2131230748;
  
  public static final int PulseRing = 2131230749;
  
  public static final int RIGHT = 2131230750;
  
  public static final int RotatingCircle = 2131230751;
  
  public static final int RotatingPlane = 2131230752;
  
  public static final int SELECT = 2131230753;
  
  public static final int SHIFT = 2131230754;
  
  /**
   * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS take three consecutive values, 2131230755 to 2131230757.
   * Their order comes from the text after the shared "SHOW_" prefix.
   */
  public static final int SHOW_ALL = 2131230755;
  
  public static final int SHOW_PATH = 2131230756;
  
  public static final int SHOW_PROGRESS = 2131230757;
  
  public static final int SYM = 2131230758;
  
  /**
   * Scale (2131230759) and scale (2131231356) are distinct constants whose names differ only in
   * the case of the first letter. Scale sorts right after SYM because 'Y' (89) is below 'c' (99).
   */
  public static final int Scale = 2131230759;
  
  /**
   * TOP is followed by TOP_END and TOP_START, mirroring the BOTTOM group. The values are
   * 2131230760, 2131230761 and 2131230762.
   */
  public static final int TOP = 2131230760;
  
  public static final int TOP_END = 2131230761;
  
  public static final int TOP_START = 2131230762;
  
  public static final int TRIANGLE = 2131230763;
  
  public static final int ThreeBounce = 2131230764;
  
  public static final int Translate = 2131230765;
  
  public static final int WanderingCubes = 2131230766;
  
  /**
   * Wave is the last name that starts with a capital. So the capital-led names fill 48 values,
   * 2131230720 through 2131230767. Every later name starts with a lower-case letter, beginning at
   * 2131230768 on the next field.
   */
  public static final int Wave = 2131230767;
  
  /**
   * a_action_rl_root_container comes before accelerate because, after the shared 'a', the next
   * characters compare as '_' (95) against 'c' (99).
   */
  public static final int a_action_rl_root_container = 2131230768;
  
  public static final int accelerate = 2131230769;
  
  public static final int accessibility_action_clickable_span = 2131230770;
  
  /**
   * The 32 accessibility_custom_action_ fields take 2131230771 through 2131230802 in text order,
   * not in numeric order of their suffix. So _1 is 2131230772 and _10 through _19 come right after
   * it, while _2 is only 2131230783. Adding a suffix number to the _0 value therefore gives the
   * wrong field. For example, 2131230771 + 2 = 2131230773, which is _10, not _2.
   */
  public static final int accessibility_custom_action_0 = 2131230771;
  
  public static final int accessibility_custom_action_1 = 2131230772;
  
  public static final int accessibility_custom_action_10 = 2131230773;
  
  public static final int accessibility_custom_action_11 = 2131230774;
  
  public static final int accessibility_custom_action_12 = 2131230775;
  
  public static final int accessibility_custom_action_13 = 2131230776;
  
  public static final int accessibility_custom_action_14 = 2131230777;
  
  public static final int accessibility_custom_action_15 = 2131230778;
  
  public static final int accessibility_custom_action_16 = 2131230779;
  
  public static final int accessibility_custom_action_17 = 2131230780;
  
  public static final int accessibility_custom_action_18 = 2131230781;
  
  public static final int accessibility_custom_action_19 = 2131230782;
  
  /**
   * accessibility_custom_action_2 follows _19 because the comparison stops at the first differing
   * character. Here that character is '2' (50) against '1' (49), and the digit that comes after it
   * in _19 plays no part.
   */
  public static final int accessibility_custom_action_2 = 2131230783;
  
  public static final int accessibility_custom_action_20 = 2131230784;
  
  public static final int accessibility_custom_action_21 = 2131230785;
  
  public static final int accessibility_custom_action_22 = 2131230786;
  
  public static final int accessibility_custom_action_23 = 2131230787;
  
  public static final int accessibility_custom_action_24 = 2131230788;
  
  public static final int accessibility_custom_action_25 = 2131230789;
  
  public static final int accessibility_custom_action_26 = 2131230790;
  
  public static final int accessibility_custom_action_27 = 2131230791;
  
  public static final int accessibility_custom_action_28 = 2131230792;
  
  public static final int accessibility_custom_action_29 = 2131230793;
  
  /**
   * accessibility_custom_action_3 sits after _29 and before _30, again because the names are
   * compared as text. The suffix digit 3 ends the name sooner than 30 does, so _3 sorts first.
   */
  public static final int accessibility_custom_action_3 = 2131230794;
  
  public static final int accessibility_custom_action_30 = 2131230795;
  
  public static final int accessibility_custom_action_31 = 2131230796;
  
  public static final int accessibility_custom_action_4 = 2131230797;
  
  public static final int accessibility_custom_action_5 = 2131230798;
  
  public static final int accessibility_custom_action_6 = 2131230799;
  
  public static final int accessibility_custom_action_7 = 2131230800;
  
  public static final int accessibility_custom_action_8 = 2131230801;
  
  public static final int accessibility_custom_action_9 = 2131230802;
  
  /**
   * action0 sorts before action_bar because '0' (48) is below '_' (95). So a digit right after a
   * shared prefix always comes ahead of an underscore at that spot.
   */
  public static final int action0 = 2131230803;
  
  /**
   * action_bar through action_bar_title are eight consecutive values, 2131230804 to 2131230811.
   * The plain action_bar comes first because each longer name begins with it.
   */
  public static final int action_bar = 2131230804;
  
  public static final int action_bar_activity_content = 2131230805;
  
  public static final int action_bar_container = 2131230806;
  
  public static final int action_bar_root = 2131230807;
  
  public static final int action_bar_spinner = 2131230808;
  
  public static final int action_bar_subtitle = 2131230809;
  
  public static final int action_bar_title = 2131230810;
  
  public static final int action_container = 2131230811;
  
  public static final int action_context_bar = 2131230812;
  
  public static final int action_divider = 2131230813;
  
  public static final int action_image = 2131230814;
  
  public static final int action_menu_divider = 2131230815;
  
  public static final int action_menu_presenter = 2131230816;
  
  public static final int action_mode_bar = 2131230817;
  
  public static final int action_mode_bar_stub = 2131230818;
  
  public static final int action_mode_close_button = 2131230819;
  
  public static final int action_search = 2131230820;
  
  public static final int action_text = 2131230821;
  
  public static final int actions = 2131230822;
  
  public static final int activity_chooser_view_content = 2131230823;
  
  public static final int activity_root = 2131230824;
  
  /**
   * add is 2131230825. It sorts after activity_root because the second characters compare as 'd'
   * (100) against 'c' (99).
   */
  public static final int add = 2131230825;
  
  public static final int agentweb_webview_id = 2131230826;
  
  public static final int album_cover = 2131230827;
  
  public static final int album_media_count = 2131230828;
  
  public static final int album_name = 2131230829;
  
  public static final int alertTitle = 2131230830;
  
  public static final int aligned = 2131230831;
  
  /**
   * all and always differ from the fourth character, 'l' against 'w'. That makes them neighbours
   * at 2131230832 and 2131230833.
   */
  public static final int all = 2131230832;
  
  public static final int always = 2131230833;
  
  public static final int animateToEnd = 2131230834;
  
  public static final int animateToStart = 2131230835;
  
  public static final int appBarLayout = 2131230836;
  
  public static final int asConfigured = 2131230837;
  
  public static final int async = 2131230838;
  
  public static final int auto = 2131230839;
  
  public static final int autoComplete = 2131230840;
  
  public static final int autoCompleteToEnd = 2131230841;
  
  public static final int autoCompleteToStart = 2131230842;
  
  public static final int automatic = 2131230843;
  
  /**
   * backId sorts before back_btn_layout because 'I' (73) is below '_' (95). A camel-case name
   * therefore lands ahead of an underscore name that shares its prefix.
   */
  public static final int backId = 2131230844;
  
  public static final int back_btn_layout = 2131230845;
  
  public static final int barrier = 2131230846;
  
  public static final int base_popup_content_root = 2131230847;
  
  public static final int baseline = 2131230848;
  
  public static final int beginning = 2131230849;
  
  public static final int bgaqrcode_camera_preview = 2131230850;
  
  public static final int bidirectional = 2131230851;
  
  public static final int blocking = 2131230852;
  
  public static final int body = 2131230853;
  
  public static final int bottom = 2131230854;
  
  public static final int bottom_toolbar = 2131230855;
  
  public static final int bounce = 2131230856;
  
  /**
   * The camel-case names btnBatchDownload, btnCommit, btnDownload and btnNext all sort before
   * btn_about, because any capital is below '_'. btnCommit (2131230858) and btn_commit
   * (2131230864) are separate constants, as are btnNext (2131230860) and btn_next (2131230873).
   */
  public static final int btnBatchDownload = 2131230857;
  
  public static final int btnCommit = 2131230858;
  
  public static final int btnDownload = 2131230859;
  
  public static final int btnNext = 2131230860;
  
  public static final int btn_about = 2131230861;
  
  public static final int btn_back = 2131230862;
  
  public static final int btn_cancel = 2131230863;
  
  public static final int btn_commit = 2131230864;
  
  public static final int btn_create = 2131230865;
  
  public static final int btn_edit_user = 2131230866;
  
  public static final int btn_exit_login = 2131230867;
  
  public static final int btn_feedback = 2131230868;
  
  public static final int btn_id_code = 2131230869;
  
  public static final int btn_item = 2131230870;
  
  public static final int btn_login = 2131230871;
  
  public static final int btn_make_trip = 2131230872;
  
  public static final int btn_next = 2131230873;
  
  public static final int btn_register = 2131230874;
  
  public static final int btn_reload = 2131230875;
  
  public static final int btn_return_current_works = 2131230876;
  
  public static final int btn_shop = 2131230877;
  
  public static final int btn_sms_send = 2131230878;
  
  public static final int btn_swap_chip = 2131230879;
  
  public static final int btn_toolbar_right = 2131230880;
  
  public static final int btn_update = 2131230881;
  
  public static final int btn_user_help = 2131230882;
  
  public static final int btn_verify = 2131230883;
  
  public static final int btn_write = 2131230884;
  
  /**
   * buttonPanel follows btn_write because the second characters compare as 'u' (117) against 't'
   * (116).
   */
  public static final int buttonPanel = 2131230885;
  
  public static final int button_apply = 2131230886;
  
  public static final int button_back = 2131230887;
  
  public static final int button_preview = 2131230888;
  
  public static final int buttons_container = 2131230889;
  
  public static final int cameraFrameLayout = 2131230890;
  
  public static final int cameraPreview = 2131230891;
  
  public static final int cancel_action = 2131230892;
  
  public static final int cancel_button = 2131230893;
  
  public static final int cardView = 2131230894;
  
  public static final int center = 2131230895;
  
  public static final int center_horizontal = 2131230896;
  
  public static final int center_vertical = 2131230897;
  
  public static final int chain = 2131230898;
  
  public static final int chains = 2131230899;
  
  public static final int check_view = 2131230900;
  
  public static final int checkbox = 2131230901;
  
  public static final int checked = 2131230902;
  
  /**
   * chip, chip1, chip2, chip3 and chip_group run from 2131230903 to 2131230907. The digits '1' to
   * '3' sort before '_', so the numbered names sit between chip and chip_group.
   */
  public static final int chip = 2131230903;
  
  public static final int chip1 = 2131230904;
  
  public static final int chip2 = 2131230905;
  
  public static final int chip3 = 2131230906;
  
  public static final int chip_group = 2131230907;
  
  public static final int chronometer = 2131230908;
  
  public static final int circleView = 2131230909;
  
  public static final int circle_center = 2131230910;
  
  public static final int circular = 2131230911;
  
  public static final int clear_btn = 2131230912;
  
  public static final int clear_text = 2131230913;
  
  public static final int clip_horizontal = 2131230914;
  
  public static final int clip_vertical = 2131230915;
  
  public static final int collapseActionView = 2131230916;
  
  public static final int confirm_button = 2131230917;
  
  public static final int container = 2131230918;
  
  public static final int content = 2131230919;
  
  public static final int contentPanel = 2131230920;
  
  public static final int content_common = 2131230921;
  
  public static final int content_text = 2131230922;
  
  public static final int controls_shadow = 2131230923;
  
  public static final int controls_wrapper = 2131230924;
  
  public static final int coordinator = 2131230925;
  
  /**
   * cos is 2131230926, placed between coordinator and current_works_viewPager by ordinary
   * character comparison.
   */
  public static final int cos = 2131230926;
  
  public static final int current_works_viewPager = 2131230927;
  
  public static final int custom = 2131230928;
  
  public static final int customPanel = 2131230929;
  
  public static final int custom_image = 2131230930;
  
  public static final int custom_view_container = 2131230931;
  
  public static final int cut = 2131230932;
  
  /**
   * cv_detail_pic is 2131230933. It sorts after cut because 'v' (118) is above 'u' (117).
   */
  public static final int cv_detail_pic = 2131230933;
  
  public static final int cx_agree = 2131230934;
  
  public static final int date_picker_actions = 2131230935;
  
  public static final int decelerate = 2131230936;
  
  public static final int decelerateAndComplete = 2131230937;
  
  public static final int decor_content_parent = 2131230938;
  
  public static final int default_activity_button = 2131230939;
  
  public static final int delProgressBar = 2131230940;
  
  public static final int deltaRelative = 2131230941;
  
  public static final int design_bottom_sheet = 2131230942;
  
  public static final int design_menu_item_action_area = 2131230943;
  
  public static final int design_menu_item_action_area_stub = 2131230944;
  
  public static final int design_menu_item_text = 2131230945;
  
  public static final int design_navigation_view = 2131230946;
  
  public static final int dialog_button = 2131230947;
  
  public static final int dimensions = 2131230948;
  
  public static final int direct = 2131230949;
  
  public static final int disableHome = 2131230950;
  
  public static final int disablePostScroll = 2131230951;
  
  public static final int disableScroll = 2131230952;
  
  public static final int divider = 2131230953;
  
  public static final int dragDown = 2131230954;
  
  public static final int dragEnd = 2131230955;
  
  public static final int dragLeft = 2131230956;
  
  public static final int dragRight = 2131230957;
  
  public static final int dragStart = 2131230958;
  
  public static final int dragUp = 2131230959;
  
  public static final int dropdown_menu = 2131230960;
  
  public static final int easeIn = 2131230961;
  
  public static final int easeInOut = 2131230962;
  
  public static final int easeOut = 2131230963;
  
  /**
   * edImgDesc sorts before ed_code and the other ed_ names because 'I' (73) is below '_' (95).
   */
  public static final int edImgDesc = 2131230964;
  
  public static final int ed_code = 2131230965;
  
  public static final int ed_concat = 2131230966;
  
  public static final int ed_input = 2131230967;
  
  public static final int ed_login_account = 2131230968;
  
  public static final int ed_login_pwd = 2131230969;
  
  public static final int ed_phone = 2131230970;
  
  /**
   * editAccount, editAddition, editName and editSource take 2131230971 to 2131230974. They sort
   * before edit_query because their third-from-prefix characters are capitals, which are below
   * '_'.
   */
  public static final int editAccount = 2131230971;
  
  public static final int editAddition = 2131230972;
  
  public static final int editName = 2131230973;
  
  public static final int editSource = 2131230974;
  
  public static final int edit_query = 2131230975;
  
  public static final int empty_pic = 2131230976;
  
  public static final int empty_view = 2131230977;
  
  public static final int empty_view_content = 2131230978;
  
  public static final int empty_web_layout = 2131230979;
  
  public static final int end = 2131230980;
  
  public static final int end_padder = 2131230981;
  
  public static final int enterAlways = 2131230982;
  
  public static final int enterAlwaysCollapsed = 2131230983;
  
  public static final int error_frame = 2131230984;
  
  public static final int error_text = 2131230985;
  
  public static final int error_x = 2131230986;
  
  public static final int etFirstPress = 2131230987;
  
  public static final int etSecondPress = 2131230988;
  
  public static final int et_desc = 2131230989;
  
  public static final int exitUntilCollapsed = 2131230990;
  
  public static final int expand_activities_button = 2131230991;
  
  public static final int expanded_menu = 2131230992;
  
  public static final int fade = 2131230993;
  
  public static final int fill = 2131230994;
  
  public static final int fill_horizontal = 2131230995;
  
  public static final int fill_vertical = 2131230996;
  
  public static final int filled = 2131230997;
  
  public static final int fitToContents = 2131230998;
  
  public static final int fixed = 2131230999;
  
  public static final int flip = 2131231000;
  
  public static final int floating = 2131231001;
  
  public static final int floating_search_view = 2131231002;
  
  public static final int flowLayout = 2131231003;
  
  public static final int forever = 2131231004;
  
  public static final int ghost_view = 2131231005;
  
  public static final int ghost_view_holder = 2131231006;
  
  public static final int gif = 2131231007;
  
  public static final int glide_custom_view_target_tag = 2131231008;
  
  public static final int gone = 2131231009;
  
  public static final int graph = 2131231010;
  
  public static final int graph_wrap = 2131231011;
  
  public static final int group_divider = 2131231012;
  
  public static final int groups = 2131231013;
  
  public static final int guide_iv_setting = 2131231014;
  
  public static final int guideline = 2131231015;
  
  public static final int hardware = 2131231016;
  
  public static final int header_title = 2131231017;
  
  public static final int hideable = 2131231018;
  
  public static final int hierarchy = 2131231019;
  
  public static final int hint = 2131231020;
  
  public static final int home = 2131231021;
  
  public static final int homeAsUp = 2131231022;
  
  public static final int home_toolbar = 2131231023;
  
  public static final int honorRequest = 2131231024;
  
  public static final int icon = 2131231025;
  
  public static final int icon_group = 2131231026;
  
  public static final int ifRoom = 2131231027;
  
  public static final int ignore = 2131231028;
  
  public static final int ignoreRequest = 2131231029;
  
  public static final int image = 2131231030;
  
  /**
   * imageView, imageView2 and image_view are three distinct constants, 2131231031, 2131231032 and
   * 2131231033. Their order follows 'V' (86) coming before '_' (95), and the digit suffix coming
   * after the bare name.
   */
  public static final int imageView = 2131231031;
  
  public static final int imageView2 = 2131231032;
  
  public static final int image_view = 2131231033;
  
  public static final int image_view_crop = 2131231034;
  
  public static final int image_view_logo = 2131231035;
  
  public static final int image_view_state_aspect_ratio = 2131231036;
  
  public static final int image_view_state_rotate = 2131231037;
  
  public static final int image_view_state_scale = 2131231038;
  
  public static final int img_nfc = 2131231039;
  
  public static final int immersion_fits_layout_overlap = 2131231040;
  
  public static final int immersion_navigation_bar_view = 2131231041;
  
  public static final int immersion_status_bar_view = 2131231042;
  
  public static final int include = 2131231043;
  
  public static final int incoming = 2131231044;
  
  public static final int info = 2131231045;
  
  public static final int inside = 2131231046;
  
  public static final int invisible = 2131231047;
  
  public static final int isexpand = 2131231048;
  
  public static final int italic = 2131231049;
  
  public static final int item_list = 2131231050;
  
  public static final int item_touch_helper_previous_elevation = 2131231051;
  
  public static final int item_tv_indicator = 2131231052;
  
  /**
   * The camel-case iv names, from ivAddition to ivSecWrong, all sort before iv_add because every
   * capital is below '_'. That is why they occupy 2131231053 through 2131231068, ahead of every
   * iv_ field.
   */
  public static final int ivAddition = 2131231053;
  
  public static final int ivArrow = 2131231054;
  
  /**
   * ivArrow_1, ivArrow_2 and ivArrow_3 follow ivArrow. Each begins with ivArrow, and after it
   * comes '_' followed by a digit in ascending order.
   */
  public static final int ivArrow_1 = 2131231055;
  
  public static final int ivArrow_2 = 2131231056;
  
  public static final int ivArrow_3 = 2131231057;
  
  public static final int ivCCKS = 2131231058;
  
  public static final int ivDismiss = 2131231059;
  
  public static final int ivFirstQrView = 2131231060;
  
  public static final int ivFirstWrong = 2131231061;
  
  public static final int ivItemCollections = 2131231062;
  
  public static final int ivLogo = 2131231063;
  
  public static final int ivPhoto = 2131231064;
  
  public static final int ivPicImg = 2131231065;
  
  public static final int ivPressHint = 2131231066;
  
  public static final int ivQrcode = 2131231067;
  
  public static final int ivSecWrong = 2131231068;
  
  public static final int iv_add = 2131231069;
  
  public static final int iv_back = 2131231070;
  
  public static final int iv_bump = 2131231071;
  
  public static final int iv_code = 2131231072;
  
  public static final int iv_collect = 2131231073;
  
  public static final int iv_confirming = 2131231074;
  
  public static final int iv_current_works = 2131231075;
  
  public static final int iv_current_works_logo = 2131231076;
  
  public static final int iv_delete = 2131231077;
  
  public static final int iv_detail = 2131231078;
  
  public static final int iv_detail_pic = 2131231079;
  
  public static final int iv_dismiss = 2131231080;
  
  public static final int iv_empty_view = 2131231081;
  
  public static final int iv_error = 2131231082;
  
  public static final int iv_flashlight = 2131231083;
  
  public static final int iv_img = 2131231084;
  
  public static final int iv_item_works_list = 2131231085;
  
  public static final int iv_jg_logo = 2131231086;
  
  public static final int iv_left_arrow = 2131231087;
  
  public static final int iv_main = 2131231088;
  
  public static final int iv_menu = 2131231089;
  
  public static final int iv_message = 2131231090;
  
  public static final int iv_pic = 2131231091;
  
  public static final int iv_preview = 2131231092;
  
  public static final int iv_purchase = 2131231093;
  
  public static final int iv_qr_view = 2131231094;
  
  public static final int iv_right_arrow = 2131231095;
  
  public static final int iv_scan = 2131231096;
  
  public static final int iv_scan_login = 2131231097;
  
  public static final int iv_setting = 2131231098;
  
  public static final int iv_splash = 2131231099;
  
  public static final int iv_success = 2131231100;
  
  public static final int iv_tab_icon = 2131231101;
  
  public static final int iv_top = 2131231102;
  
  public static final int iv_write_nfc = 2131231103;
  
  public static final int iv_writing = 2131231104;
  
  public static final int jumpToEnd = 2131231105;
  
  public static final int jumpToStart = 2131231106;
  
  /**
   * l_bottom_select_dialog_btn_ok comes before labeled because '_' (95) is below 'a' (97).
   */
  public static final int l_bottom_select_dialog_btn_ok = 2131231107;
  
  public static final int l_bottom_select_dialog_tv_msg = 2131231108;
  
  public static final int labeled = 2131231109;
  
  public static final int largeLabel = 2131231110;
  
  public static final int layout = 2131231111;
  
  public static final int layoutContent = 2131231112;
  
  public static final int layoutQrcode = 2131231113;
  
  public static final int layoutRoot = 2131231114;
  
  public static final int layout_aspect_ratio = 2131231115;
  
  public static final int layout_bottom_select_dialog_btn_cancel = 2131231116;
  
  public static final int layout_bottom_select_dialog_ll = 2131231117;
  
  public static final int layout_bottom_select_dialog_tv_title = 2131231118;
  
  public static final int layout_rotate_wheel = 2131231119;
  
  public static final int layout_scale_wheel = 2131231120;
  
  public static final int left = 2131231121;
  
  public static final int left_action = 2131231122;
  
  public static final int left_icon = 2131231123;
  
  /**
   * Values follow list position, not the digit in a name. line3 is 2131231125, only one above
   * line1 at 2131231124, so the digit in a name cannot be used to work out a value.
   */
  public static final int line1 = 2131231124;
  
  public static final int line3 = 2131231125;
  
  public static final int linear = 2131231126;
  
  public static final int linerlayout = 2131231127;
  
  public static final int listMode = 2131231128;
  
  public static final int list_item = 2131231129;
  
  public static final int literal = 2131231130;
  
  public static final int llDesc = 2131231131;
  
  public static final int llImgDesc = 2131231132;
  
  public static final int llImgHash = 2131231133;
  
  public static final int llListPopView = 2131231134;
  
  public static final int llQrRoot = 2131231135;
  
  public static final int ll_addition = 2131231136;
  
  public static final int ll_agreement = 2131231137;
  
  public static final int ll_content = 2131231138;
  
  public static final int ll_edit_copyright = 2131231139;
  
  public static final int ll_first_line = 2131231140;
  
  public static final int ll_flashlight = 2131231141;
  
  public static final int ll_guide = 2131231142;
  
  public static final int ll_guide_item_works = 2131231143;
  
  public static final int ll_indicator = 2131231144;
  
  public static final int ll_item_collections = 2131231145;
  
  public static final int ll_item_indicator = 2131231146;
  
  public static final int ll_item_works = 2131231147;
  
  public static final int ll_logo = 2131231148;
  
  public static final int ll_nfc = 2131231149;
  
  public static final int ll_or = 2131231150;
  
  public static final int ll_pop_view = 2131231151;
  
  public static final int ll_qr_download = 2131231152;
  
  public static final int ll_right = 2131231153;
  
  public static final int ll_search_history = 2131231154;
  
  public static final int ll_second_line = 2131231155;
  
  public static final int ll_tap = 2131231156;
  
  public static final int ll_tv_times = 2131231157;
  
  public static final int ll_upload = 2131231158;
  
  public static final int ll_upload_title = 2131231159;
  
  /**
   * ll_webView (2131231160) and ll_web_view (2131231161) are different constants that differ only
   * in case and an underscore. 'V' (86) sorts before '_' (95), so the camel-case one is first.
   */
  public static final int ll_webView = 2131231160;
  
  public static final int ll_web_view = 2131231161;
  
  public static final int ll_write = 2131231162;
  
  public static final int load_more_load_end_view = 2131231163;
  
  public static final int load_more_load_fail_view = 2131231164;
  
  public static final int load_more_loading_view = 2131231165;
  
  public static final int loading = 2131231166;
  
  public static final int loadingView = 2131231167;
  
  public static final int loading_progress = 2131231168;
  
  public static final int loading_text = 2131231169;
  
  public static final int lottieView = 2131231170;
  
  public static final int lottie_layer_name = 2131231171;
  
  public static final int main_content = 2131231172;
  
  public static final int main_fl_container = 2131231173;
  
  public static final int mainframe_error_container_id = 2131231174;
  
  public static final int mainframe_error_viewsub_id = 2131231175;
  
  public static final int mask_left = 2131231176;
  
  public static final int mask_right = 2131231177;
  
  public static final int masked = 2131231178;
  
  public static final int material_clock_display = 2131231179;
  
  public static final int material_clock_face = 2131231180;
  
  public static final int material_clock_hand = 2131231181;
  
  public static final int material_clock_period_am_button = 2131231182;
  
  public static final int material_clock_period_pm_button = 2131231183;
  
  public static final int material_clock_period_toggle = 2131231184;
  
  public static final int material_hour_text_input = 2131231185;
  
  public static final int material_hour_tv = 2131231186;
  
  public static final int material_label = 2131231187;
  
  public static final int material_minute_text_input = 2131231188;
  
  public static final int material_minute_tv = 2131231189;
  
  public static final int material_textinput_timepicker = 2131231190;
  
  public static final int material_timepicker_cancel_button = 2131231191;
  
  public static final int material_timepicker_container = 2131231192;
  
  public static final int material_timepicker_edit_text = 2131231193;
  
  public static final int material_timepicker_mode_button = 2131231194;
  
  public static final int material_timepicker_ok_button = 2131231195;
  
  public static final int material_timepicker_view = 2131231196;
  
  public static final int material_value_index = 2131231197;
  
  public static final int md_button_layout = 2131231198;
  
  public static final int md_button_negative = 2131231199;
  
  public static final int md_button_neutral = 2131231200;
  
  public static final int md_button_positive = 2131231201;
  
  public static final int md_checkbox_prompt = 2131231202;
  
  public static final int md_content_layout = 2131231203;
  
  public static final int md_control = 2131231204;
  
  public static final int md_icon_title = 2131231205;
  
  public static final int md_recyclerview_content = 2131231206;
  
  public static final int md_root = 2131231207;
  
  public static final int md_scrollview_content = 2131231208;
  
  public static final int md_scrollview_frame_content = 2131231209;
  
  public static final int md_text_message = 2131231210;
  
  public static final int md_text_title = 2131231211;
  
  public static final int md_title = 2131231212;
  
  public static final int md_title_layout = 2131231213;
  
  public static final int media_actions = 2131231214;
  
  public static final int media_thumbnail = 2131231215;
  
  public static final int menu_crop = 2131231216;
  
  public static final int menu_loader = 2131231217;
  
  public static final int menu_view = 2131231218;
  
  public static final int message = 2131231219;
  
  public static final int middle = 2131231220;
  
  public static final int mini = 2131231221;
  
  public static final int month_grid = 2131231222;
  
  public static final int month_navigation_bar = 2131231223;
  
  public static final int month_navigation_fragment_toggle = 2131231224;
  
  public static final int month_navigation_next = 2131231225;
  
  public static final int month_navigation_previous = 2131231226;
  
  public static final int month_title = 2131231227;
  
  /**
   * motion_base is 2131231228. It comes before the mtrl_ names because 'o' (111) is below 't'
   * (116).
   */
  public static final int motion_base = 2131231228;
  
  /**
   * The mtrl_ names run from 2131231229 to 2131231249 in plain text order. For example,
   * mtrl_calendar_ entries precede mtrl_card_ because "cal" sorts before "car".
   */
  public static final int mtrl_calendar_day_selector_frame = 2131231229;
  
  public static final int mtrl_calendar_days_of_week = 2131231230;
  
  public static final int mtrl_calendar_frame = 2131231231;
  
  public static final int mtrl_calendar_main_pane = 2131231232;
  
  public static final int mtrl_calendar_months = 2131231233;
  
  public static final int mtrl_calendar_selection_frame = 2131231234;
  
  public static final int mtrl_calendar_text_input_frame = 2131231235;
  
  public static final int mtrl_calendar_year_selector_frame = 2131231236;
  
  public static final int mtrl_card_checked_layer_id = 2131231237;
  
  public static final int mtrl_child_content_container = 2131231238;
  
  public static final int mtrl_internal_children_alpha_tag = 2131231239;
  
  public static final int mtrl_motion_snapshot_view = 2131231240;
  
  public static final int mtrl_picker_fullscreen = 2131231241;
  
  public static final int mtrl_picker_header = 2131231242;
  
  public static final int mtrl_picker_header_selection_text = 2131231243;
  
  public static final int mtrl_picker_header_title_and_selection = 2131231244;
  
  public static final int mtrl_picker_header_toggle = 2131231245;
  
  public static final int mtrl_picker_text_input_date = 2131231246;
  
  public static final int mtrl_picker_text_input_range_end = 2131231247;
  
  public static final int mtrl_picker_text_input_range_start = 2131231248;
  
  public static final int mtrl_picker_title_text = 2131231249;
  
  /**
   * multiply sorts after every mtrl_ name because the second characters compare as 'u' (117)
   * against 't' (116).
   */
  public static final int multiply = 2131231250;
  
  public static final int navigation_header_container = 2131231251;
  
  public static final int neutral_button = 2131231252;
  
  public static final int never = 2131231253;
  
  public static final int nfc_layout_view = 2131231254;
  
  /**
   * noId, noLeftAction and noScroll sort before none because their third characters are capitals.
   * 'I', 'L' and 'S' are all below 'n' (110).
   */
  public static final int noId = 2131231255;
  
  public static final int noLeftAction = 2131231256;
  
  public static final int noScroll = 2131231257;
  
  public static final int none = 2131231258;
  
  public static final int normal = 2131231259;
  
  public static final int notch_container = 2131231260;
  
  public static final int notification_background = 2131231261;
  
  public static final int notification_main_column = 2131231262;
  
  public static final int notification_main_column_container = 2131231263;
  
  public static final int off = 2131231264;
  
  public static final int on = 2131231265;
  
  public static final int original = 2131231266;
  
  public static final int originalLayout = 2131231267;
  
  public static final int outgoing = 2131231268;
  
  public static final int outline = 2131231269;
  
  public static final int packed = 2131231270;
  
  public static final int pager = 2131231271;
  
  public static final int parallax = 2131231272;
  
  public static final int parent = 2131231273;
  
  public static final int parentPanel = 2131231274;
  
  public static final int parentRelative = 2131231275;
  
  public static final int parent_matrix = 2131231276;
  
  public static final int password_toggle = 2131231277;
  
  public static final int path = 2131231278;
  
  public static final int pathId = 2131231279;
  
  public static final int pathRelative = 2131231280;
  
  public static final int pb = 2131231281;
  
  public static final int pdfView = 2131231282;
  
  public static final int peekHeight = 2131231283;
  
  public static final int percent = 2131231284;
  
  public static final int pin = 2131231285;
  
  public static final int pop_title = 2131231286;
  
  public static final int position = 2131231287;
  
  public static final int postLayout = 2131231288;
  
  public static final int progressBar = 2131231289;
  
  public static final int progressWheel = 2131231290;
  
  public static final int progress_circular = 2131231291;
  
  public static final int progress_dialog = 2131231292;
  
  public static final int progress_horizontal = 2131231293;
  
  public static final int pwd_checkbox = 2131231294;
  
  public static final int radio = 2131231295;
  
  public static final int ratio = 2131231296;
  
  /**
   * The rbFirst fields end in H, L, M and Q in that order, giving 2131231297 to 2131231300. The
   * rbSec fields repeat the same suffix order at 2131231301 to 2131231304, so matching suffixes in
   * the two groups are always four apart.
   */
  public static final int rbFirstH = 2131231297;
  
  public static final int rbFirstL = 2131231298;
  
  public static final int rbFirstM = 2131231299;
  
  public static final int rbFirstQ = 2131231300;
  
  public static final int rbSecH = 2131231301;
  
  public static final int rbSecL = 2131231302;
  
  public static final int rbSecM = 2131231303;
  
  public static final int rbSecQ = 2131231304;
  
  public static final int rb_all = 2131231305;
  
  public static final int rb_finish = 2131231306;
  
  public static final int rb_none = 2131231307;
  
  public static final int rb_some = 2131231308;
  
  public static final int rectangles = 2131231309;
  
  public static final int recyclerview = 2131231310;
  
  public static final int red_line = 2131231311;
  
  public static final int red_point = 2131231312;
  
  public static final int refreshLayout = 2131231313;
  
  public static final int relativeLayout = 2131231314;
  
  public static final int relativeLayout1 = 2131231315;
  
  public static final int relativeLayout2 = 2131231316;
  
  public static final int restart = 2131231317;
  
  public static final int reverse = 2131231318;
  
  public static final int reverseSawtooth = 2131231319;
  
  public static final int rgFirst = 2131231320;
  
  public static final int rgSecond = 2131231321;
  
  public static final int rg_main = 2131231322;
  
  public static final int right = 2131231323;
  
  public static final int right_icon = 2131231324;
  
  public static final int right_side = 2131231325;
  
  public static final int rlContent = 2131231326;
  
  public static final int rlContentView = 2131231327;
  
  public static final int rlPicView = 2131231328;
  
  public static final int rlQrView = 2131231329;
  
  public static final int rl_about = 2131231330;
  
  public static final int rl_btn_commit = 2131231331;
  
  public static final int rl_content = 2131231332;
  
  public static final int rl_indicator = 2131231333;
  
  public static final int rl_make_trip = 2131231334;
  
  public static final int rl_pws_login = 2131231335;
  
  public static final int rl_qr_view = 2131231336;
  
  public static final int rl_root = 2131231337;
  
  public static final int rl_user_agreement = 2131231338;
  
  public static final int rl_write_success = 2131231339;
  
  public static final int root = 2131231340;
  
  public static final int rotate_scroll_wheel = 2131231341;
  
  public static final int rounded = 2131231342;
  
  /**
   * row_index_key is 2131231343, between rounded and rtv_msg_tip, because "row" sorts after "rou"
   * and before "rtv".
   */
  public static final int row_index_key = 2131231343;
  
  public static final int rtv_msg_tip = 2131231344;
  
  public static final int rv_base_info = 2131231345;
  
  public static final int rv_code_records = 2131231346;
  
  public static final int rv_detail_pic = 2131231347;
  
  public static final int rv_img = 2131231348;
  
  public static final int rv_indicator = 2131231349;
  
  public static final int rv_item_detail_pic = 2131231350;
  
  public static final int rv_works_list = 2131231351;
  
  /**
   * ry_common follows rv_works_list because the second characters compare as 'y' (121) against 'v'
   * (118).
   */
  public static final int ry_common = 2131231352;
  
  public static final int save_non_transition_alpha = 2131231353;
  
  public static final int save_overlay_view = 2131231354;
  
  public static final int sawtooth = 2131231355;
  
  public static final int scale = 2131231356;
  
  public static final int scale_scroll_wheel = 2131231357;
  
  public static final int scan_view = 2131231358;
  
  public static final int screen = 2131231359;
  
  public static final int scroll = 2131231360;
  
  public static final int scrollIndicatorDown = 2131231361;
  
  public static final int scrollIndicatorUp = 2131231362;
  
  public static final int scrollView = 2131231363;
  
  public static final int scrollable = 2131231364;
  
  public static final int search_badge = 2131231365;
  
  public static final int search_bar = 2131231366;
  
  public static final int search_bar_left_action_container = 2131231367;
  
  public static final int search_bar_mic_or_ex = 2131231368;
  
  public static final int search_bar_overflow_menu = 2131231369;
  
  public static final int search_bar_search_progress = 2131231370;
  
  public static final int search_bar_text = 2131231371;
  
  public static final int search_button = 2131231372;
  
  public static final int search_close_btn = 2131231373;
  
  public static final int search_edit_frame = 2131231374;
  
  public static final int search_go_btn = 2131231375;
  
  public static final int search_input_parent = 2131231376;
  
  public static final int search_mag_icon = 2131231377;
  
  public static final int search_plate = 2131231378;
  
  public static final int search_query_section = 2131231379;
  
  public static final int search_src_text = 2131231380;
  
  public static final int search_suggestions_section = 2131231381;
  
  public static final int search_voice_btn = 2131231382;
  
  public static final int select_dialog_listview = 2131231383;
  
  public static final int selected = 2131231384;
  
  public static final int selected_album = 2131231385;
  
  public static final int selection_type = 2131231386;
  
  public static final int shortcut = 2131231387;
  
  public static final int showCustom = 2131231388;
  
  public static final int showHamburger = 2131231389;
  
  public static final int showHome = 2131231390;
  
  public static final int showSearch = 2131231391;
  
  public static final int showTitle = 2131231392;
  
  public static final int sin = 2131231393;
  
  public static final int size = 2131231394;
  
  public static final int skipCollapsed = 2131231395;
  
  public static final int slide = 2131231396;
  
  public static final int smallLabel = 2131231397;
  
  /**
   * smart_commom (2131231398) and smart_common (2131231399) are two separate constants that differ
   * in one letter. 'm' (109) is below 'n' (110), so smart_commom sorts first. Referencing one
   * where the other is meant still compiles but gives the other value.
   */
  public static final int smart_commom = 2131231398;
  
  public static final int smart_common = 2131231399;
  
  public static final int snackbar_action = 2131231400;
  
  public static final int snackbar_text = 2131231401;
  
  public static final int snap = 2131231402;
  
  public static final int snapMargins = 2131231403;
  
  public static final int software = 2131231404;
  
  public static final int spacer = 2131231405;
  
  public static final int spline = 2131231406;
  
  public static final int split_action_bar = 2131231407;
  
  public static final int spread = 2131231408;
  
  public static final int spread_inside = 2131231409;
  
  public static final int square = 2131231410;
  
  public static final int src_atop = 2131231411;
  
  public static final int src_in = 2131231412;
  
  public static final int src_over = 2131231413;
  
  /**
   * The five srl_classics_ fields are consecutive, from 2131231414 to 2131231418, ordered arrow,
   * center, progress, title and update by their suffix text.
   */
  public static final int srl_classics_arrow = 2131231414;
  
  public static final int srl_classics_center = 2131231415;
  
  public static final int srl_classics_progress = 2131231416;
  
  public static final int srl_classics_title = 2131231417;
  
  public static final int srl_classics_update = 2131231418;
  
  public static final int standard = 2131231419;
  
  public static final int start = 2131231420;
  
  public static final int startHorizontal = 2131231421;
  
  public static final int startVertical = 2131231422;
  
  public static final int state_aspect_ratio = 2131231423;
  
  public static final int state_rotate = 2131231424;
  
  public static final int state_scale = 2131231425;
  
  public static final int staticLayout = 2131231426;
  
  public static final int staticPostLayout = 2131231427;
  
  public static final int status_bar_latest_event_content = 2131231428;
  
  public static final int stop = 2131231429;
  
  public static final int stretch = 2131231430;
  
  public static final int stub_net_error = 2131231431;
  
  public static final int submenuarrow = 2131231432;
  
  public static final int submit_area = 2131231433;
  
  public static final int success_frame = 2131231434;
  
  public static final int success_tick = 2131231435;
  
  public static final int suggestions_list = 2131231436;
  
  public static final int suggestions_list_container = 2131231437;
  
  public static final int swipe_layout = 2131231438;
  
  public static final int tab = 2131231439;
  
  public static final int tabLayout = 2131231440;
  
  public static final int tabMode = 2131231441;
  
  public static final int tab_layout = 2131231442;
  
  /**
   * The eight tag_ fields take 2131231443 through 2131231450. The five tag_accessibility_ names
   * come first because "acc" sorts before "scr", "tra" and "unh".
   */
  public static final int tag_accessibility_actions = 2131231443;
  
  public static final int tag_accessibility_clickable_spans = 2131231444;
  
  public static final int tag_accessibility_heading = 2131231445;
  
  public static final int tag_accessibility_pane_title = 2131231446;
  
  public static final int tag_screen_reader_focusable = 2131231447;
  
  public static final int tag_transition_group = 2131231448;
  
  public static final int tag_unhandled_key_event_manager = 2131231449;
  
  public static final int tag_unhandled_key_listeners = 2131231450;
  
  /**
   * The four test_ fields run from 2131231451 to 2131231454. The checkbox names precede the
   * radiobutton names because 'c' is below 'r'.
   */
  public static final int test_checkbox_android_button_tint = 2131231451;
  
  public static final int test_checkbox_app_button_tint = 2131231452;
  
  public static final int test_radiobutton_android_button_tint = 2131231453;
  
  public static final int test_radiobutton_app_button_tint = 2131231454;
  
  /**
   * text, text2, text3 and textEnd follow one another because digits sort below capitals. '2' (50)
   * and '3' (51) come before 'E' (69).
   */
  public static final int text = 2131231455;
  
  public static final int text2 = 2131231456;
  
  public static final int text3 = 2131231457;
  
  public static final int textEnd = 2131231458;
  
  public static final int textSpacerNoButtons = 2131231459;
  
  public static final int textSpacerNoTitle = 2131231460;
  
  public static final int textStart = 2131231461;
  
  public static final int textTop = 2131231462;
  
  /**
   * textView, textView2 and textView3 are 2131231463 to 2131231465. The bare name comes first
   * because it is a prefix of the other two.
   */
  public static final int textView = 2131231463;
  
  public static final int textView2 = 2131231464;
  
  public static final int textView3 = 2131231465;
  
  public static final int text_input_end_icon = 2131231466;
  
  public static final int text_input_start_icon = 2131231467;
  
  public static final int text_view_crop = 2131231468;
  
  public static final int text_view_rotate = 2131231469;
  
  public static final int text_view_scale = 2131231470;
  
  public static final int textinput_counter = 2131231471;
  
  public static final int textinput_error = 2131231472;
  
  public static final int textinput_helper_text = 2131231473;
  
  public static final int textinput_placeholder = 2131231474;
  
  public static final int textinput_prefix_text = 2131231475;
  
  public static final int textinput_suffix_text = 2131231476;
  
  public static final int time = 2131231477;
  
  public static final int title = 2131231478;
  
  public static final int titleDividerNoCustom = 2131231479;
  
  public static final int titleId = 2131231480;
  
  public static final int titleLayoutId = 2131231481;
  
  public static final int title_template = 2131231482;
  
  public static final int title_text = 2131231483;
  
  public static final int tl_detail_img = 2131231484;
  
  public static final int toast_icon = 2131231485;
  
  public static final int toast_root = 2131231486;
  
  public static final int toast_text = 2131231487;
  
  public static final int toggle = 2131231488;
  
  public static final int toolbar = 2131231489;
  
  public static final int toolbarShadow = 2131231490;
  
  public static final int toolbar_contentTitle = 2131231491;
  
  public static final int toolbar_right_img = 2131231492;
  
  public static final int toolbar_right_text = 2131231493;
  
  public static final int toolbar_title = 2131231494;
  
  public static final int top = 2131231495;
  
  public static final int topPanel = 2131231496;
  
  public static final int top_toolbar = 2131231497;
  
  public static final int touch_outside = 2131231498;
  
  public static final int transitionToEnd = 2131231499;
  
  public static final int transitionToStart = 2131231500;
  
  public static final int transition_current_scene = 2131231501;
  
  public static final int transition_layout_save = 2131231502;
  
  public static final int transition_position = 2131231503;
  
  public static final int transition_scene_layoutid_cache = 2131231504;
  
  public static final int transition_transform = 2131231505;
  
  public static final int triangle = 2131231506;
  
  /**
   * tv3 sorts before tvAdditionTitle because '3' (51) is below 'A' (65). All the tvX camel-case
   * names, ending with tvTxHashLabel at 2131231535, come before tv_account at 2131231536 because
   * every capital is below '_'.
   */
  public static final int tv3 = 2131231507;
  
  public static final int tvAdditionTitle = 2131231508;
  
  public static final int tvAdditionValue = 2131231509;
  
  public static final int tvAgreeLayout = 2131231510;
  
  public static final int tvCCKS = 2131231511;
  
  public static final int tvCollectionsName = 2131231512;
  
  public static final int tvCopyRight = 2131231513;
  
  public static final int tvCopyWorks = 2131231514;
  
  public static final int tvDelete = 2131231515;
  
  public static final int tvDesc = 2131231516;
  
  public static final int tvDownloadQr = 2131231517;
  
  public static final int tvEdition = 2131231518;
  
  public static final int tvEditionLabel = 2131231519;
  
  public static final int tvFirstWrong = 2131231520;
  
  public static final int tvGrant = 2131231521;
  
  public static final int tvHint = 2131231522;
  
  public static final int tvImgDesc = 2131231523;
  
  public static final int tvImgHash = 2131231524;
  
  public static final int tvInputLayout = 2131231525;
  
  public static final int tvItemCode = 2131231526;
  
  public static final int tvItemName = 2131231527;
  
  public static final int tvQrcodeDesc = 2131231528;
  
  public static final int tvSecWrong = 2131231529;
  
  public static final int tvTimers = 2131231530;
  
  public static final int tvTips = 2131231531;
  
  public static final int tvTitle = 2131231532;
  
  public static final int tvTitleLabel = 2131231533;
  
  public static final int tvTxHash = 2131231534;
  
  public static final int tvTxHashLabel = 2131231535;
  
  public static final int tv_account = 2131231536;
  
  public static final int tv_account_pwd = 2131231537;
  
  public static final int tv_check_chip = 2131231538;
  
  public static final int tv_check_chip_hint = 2131231539;
  
  public static final int tv_checkbox = 2131231540;
  
  public static final int tv_choose_pic = 2131231541;
  
  public static final int tv_code = 2131231542;
  
  public static final int tv_content = 2131231543;
  
  public static final int tv_current_business_name = 2131231544;
  
  public static final int tv_current_works_title = 2131231545;
  
  public static final int tv_current_works_value = 2131231546;
  
  public static final int tv_date = 2131231547;
  
  public static final int tv_date_title = 2131231548;
  
  public static final int tv_desc = 2131231549;
  
  public static final int tv_dismiss = 2131231550;
  
  public static final int tv_download_qr = 2131231551;
  
  public static final int tv_edit = 2131231552;
  
  public static final int tv_empty_view = 2131231553;
  
  public static final int tv_filter = 2131231554;
  
  public static final int tv_flashlight = 2131231555;
  
  public static final int tv_forgetPwd = 2131231556;
  
  public static final int tv_hash = 2131231557;
  
  public static final int tv_help = 2131231558;
  
  public static final int tv_hint = 2131231559;
  
  public static final int tv_history = 2131231560;
  
  public static final int tv_how = 2131231561;
  
  public static final int tv_how_content = 2131231562;
  
  public static final int tv_interval = 2131231563;
  
  public static final int tv_item_works_name = 2131231564;
  
  public static final int tv_item_works_press_num = 2131231565;
  
  public static final int tv_item_works_press_times = 2131231566;
  
  public static final int tv_logo = 2131231567;
  
  public static final int tv_menu = 2131231568;
  
  public static final int tv_msg = 2131231569;
  
  public static final int tv_name = 2131231570;
  
  public static final int tv_next = 2131231571;
  
  public static final int tv_operate = 2131231572;
  
  public static final int tv_policy = 2131231573;
  
  public static final int tv_pop_touch = 2131231574;
  
  public static final int tv_position = 2131231575;
  
  public static final int tv_press = 2131231576;
  
  public static final int tv_press_hint = 2131231577;
  
  public static final int tv_press_title = 2131231578;
  
  public static final int tv_print_number = 2131231579;
  
  public static final int tv_progress = 2131231580;
  
  public static final int tv_prompt = 2131231581;
  
  public static final int tv_qr_hint = 2131231582;
  
  public static final int tv_real_name = 2131231583;
  
  public static final int tv_record_status = 2131231584;
  
  public static final int tv_record_time = 2131231585;
  
  /**
   * tv_rivacy_policy is used exactly as spelled. It sits at 2131231586, between tv_record_time and
   * tv_scan by character order.
   */
  public static final int tv_rivacy_policy = 2131231586;
  
  public static final int tv_scan = 2131231587;
  
  public static final int tv_tab_title = 2131231588;
  
  public static final int tv_tag = 2131231589;
  
  public static final int tv_tag_state = 2131231590;
  
  public static final int tv_time = 2131231591;
  
  public static final int tv_title = 2131231592;
  
  public static final int tv_transfer_code = 2131231593;
  
  public static final int tv_transfer_state = 2131231594;
  
  public static final int tv_upload_pic = 2131231595;
  
  public static final int tv_upload_status = 2131231596;
  
  public static final int tv_upload_title = 2131231597;
  
  public static final int tv_verify = 2131231598;
  
  public static final int tv_version = 2131231599;
  
  public static final int tv_works_position = 2131231600;
  
  public static final int ucrop = 2131231601;
  
  public static final int ucrop_frame = 2131231602;
  
  public static final int ucrop_photobox = 2131231603;
  
  public static final int unchecked = 2131231604;
  
  public static final int uniform = 2131231605;
  
  public static final int unlabeled = 2131231606;
  
  public static final int up = 2131231607;
  
  public static final int upper = 2131231608;
  
  public static final int useLogo = 2131231609;
  
  public static final int use_height = 2131231610;
  
  public static final int use_padding_top = 2131231611;
  
  public static final int verifyCardView = 2131231612;
  
  public static final int versionchecklib_failed_dialog_cancel = 2131231613;
  
  public static final int versionchecklib_failed_dialog_retry = 2131231614;
  
  public static final int versionchecklib_loading_dialog_cancel = 2131231615;
  
  public static final int versionchecklib_version_dialog_cancel = 2131231616;
  
  public static final int versionchecklib_version_dialog_commit = 2131231617;
  
  public static final int video_duration = 2131231618;
  
  public static final int video_play_button = 2131231619;
  
  /**
   * view, view1, view2, view3, viewPager2 and view_offset_helper are consecutive, from 2131231620
   * to 2131231625. The order follows '1' to '3', then 'P' (80), then '_' (95) after the shared
   * prefix.
   */
  public static final int view = 2131231620;
  
  public static final int view1 = 2131231621;
  
  public static final int view2 = 2131231622;
  
  public static final int view3 = 2131231623;
  
  public static final int viewPager2 = 2131231624;
  
  public static final int view_offset_helper = 2131231625;
  
  public static final int view_overlay = 2131231626;
  
  public static final int viewpager = 2131231627;
  
  public static final int visible = 2131231628;
  
  public static final int warning_frame = 2131231629;
  
  public static final int web_parent_layout_id = 2131231630;
  
  public static final int withText = 2131231631;
  
  public static final int withinBounds = 2131231632;
  
  public static final int wrap = 2131231633;
  
  public static final int wrap_content = 2131231634;
  
  public static final int wrapper_controls = 2131231635;
  
  public static final int wrapper_reset_rotate = 2131231636;
  
  public static final int wrapper_rotate_by_angle = 2131231637;
  
  public static final int wrapper_states = 2131231638;
  
  /**
   * x is 2131231639 and y is 2131231640. yesId sorts between y and z because a name that begins
   * with y comes after y itself.
   */
  public static final int x = 2131231639;
  
  public static final int y = 2131231640;
  
  public static final int yesId = 2131231641;
  
  public static final int z = 2131231642;
  
  /**
   * The last and largest value. Since 2131231643 − 2131230720 = 923, the class holds 924
   * constants. The top value is 16252004 below Integer.MAX_VALUE (2147483647), so extending the
   * run by one per new name stays well inside int range. A name sorting after zero_corner_chip
   * would take 2131231644 if the run is kept gapless.
   */
  public static final int zero_corner_chip = 2131231643;
}
