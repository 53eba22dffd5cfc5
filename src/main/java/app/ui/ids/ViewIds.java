/*
 * Declares 445 public static final int constants, 136 in a first block through refreshLayout and
 * 309 in a second block, with no methods, no instance state and no setup to run. Each is a
 * constant variable with a literal initializer, so a class that names one takes its value when
 * that class is compiled; changing a number here only reaches users that are rebuilt. Values of
 * both blocks fall between 2131296256 (ALT) and 2131296700 (wrap_content) and interleave. The
 * first block follows no numeric order. The second block is mostly ascending.
 */
package app.ui.ids;

/**
 * Marked final so no subclass can add or hide constants. Members are read statically, as
 * ViewIds.viewPager. Nothing here checks that two names hold different values. Any code comparing
 * plain ints cannot tell such names apart. A switch using both as case labels fails to compile,
 * since Java rejects duplicate case constants.
 */
public final class ViewIds {
    /**
     * The first block runs from 2131296308 (btADASSet) up to 2131296696 (webView) in no numeric
     * order: viewPager is 2131296685 and the next line, ivMenu, is 2131296422. Adding a constant
     * anywhere in this block changes no other value. Nothing derives one value from its neighbour.
     */
    public final static int viewPager = 2131296685;
    public final static int ivMenu = 2131296422;
    public final static int wbHome = 2131296695;
    public final static int restart = 2131296491;
    public final static int tabLayout = 2131296586;
    public final static int webView = 2131296696;
    public final static int tvName = 2131296655;
    public final static int tvTime = 2131296662;
    /**
     * The four arrow-named constants are not consecutive: ivUp 2131296427, ivLeft 2131296421,
     * ivCenter 2131296416, ivRight 2131296426, ivDown 2131296418. Code cannot step from one to the
     * next by adding 1.
     */
    public final static int ivUp = 2131296427;
    public final static int ivLeft = 2131296421;
    public final static int ivCenter = 2131296416;
    public final static int ivRight = 2131296426;
    public final static int ivDown = 2131296418;
    public final static int ivInstall = 2131296420;
    public final static int tvInstallExplain = 2131296641;
    public final static int tvSwitch = 2131296661;
    public final static int etInstallHeight = 2131296376;
    public final static int tvHeightUnit = 2131296638;
    public final static int rvList = 2131296518;
    /**
     * tvAdasHint1 to tvAdasHint4 hold 2131296617 to 2131296620 in order, so tvAdasHint1 + 3 equals
     * tvAdasHint4 in value. Nothing in the class fixes this adjacency, and tvAdd in the second
     * block takes the next value, 2131296621. Arithmetic past tvAdasHint4 would land on tvAdd, not
     * on another hint.
     */
    public final static int tvAdasHint1 = 2131296617;
    public final static int tvAdasHint2 = 2131296618;
    public final static int tvAdasHint3 = 2131296619;
    public final static int tvAdasHint4 = 2131296620;
    public final static int llResult = 2131296452;
    public final static int ivResult = 2131296425;
    public final static int tvFullHint = 2131296637;
    public final static int llHint = 2131296450;
    public final static int btADASSet = 2131296308;
    /**
     * The L1 and L2 names pair up at steady gaps only in some groups. cbL1Photo 2131296318 and
     * cbL2Photo 2131296320 differ by 2. cbL1Video 2131296319 and cbL2Video 2131296321 also differ
     * by 2. The switch names go L1Hearing 578, L1Report 579, L1Sight 580, then L2Hearing 581,
     * L2Report 582, L2Sight 583 (last three digits), so each L2 switch is its L1 partner plus 3. A
     * rule built on one group does not carry over to another.
     */
    public final static int llLevel1 = 2131296451;
    public final static int cbL1Video = 2131296319;
    public final static int rlL1Video = 2131296503;
    public final static int tvL1Video = 2131296645;
    public final static int switchL1Report = 2131296579;
    public final static int tvL1Time = 2131296644;
    public final static int cbL1Photo = 2131296318;
    public final static int rlL1Photo = 2131296502;
    public final static int switchL1Hearing = 2131296578;
    public final static int switchL1Sight = 2131296580;
    /**
     * tvL2Hint is 2131296646, between tvL1Video 2131296645 and tvL2Video 2131296647. The tv L1 and
     * L2 names do not split into two separate runs the way the switch names do.
     */
    public final static int tvL2Hint = 2131296646;
    public final static int ivMute = 2131296423;
    public final static int llWinch = 2131296453;
    public final static int cbL2Video = 2131296321;
    public final static int rlL2Video = 2131296505;
    public final static int tvL2Video = 2131296647;
    public final static int switchL2Report = 2131296582;
    public final static int cbL2Photo = 2131296320;
    public final static int rlL2Photo = 2131296504;
    public final static int switchL2Hearing = 2131296581;
    public final static int switchL2Sight = 2131296583;
    /**
     * btStartSet 2131296314 and btSave 2131296313, with btLeft 2131296311 and btRight 2131296312
     * further down, fill the gap between btConfirm 2131296310 and buttonPanel 2131296315 in the
     * second block. Values of the two blocks share one number line, so a value picked for a new
     * constant must be checked against both blocks.
     */
    public final static int btStartSet = 2131296314;
    public final static int btSave = 2131296313;
    public final static int rlAlarmSensitivity = 2131296496;
    public final static int tvAlarmSensitivity = 2131296622;
    public final static int tvAlarmSensitivityText = 2131296623;
    public final static int rlBsdStartSpeed = 2131296498;
    public final static int tvBsdStartSpeed = 2131296626;
    public final static int rlStrideMinus = 2131296513;
    public final static int tvInTheCarAlarmTime = 2131296640;
    public final static int rlStridePlus = 2131296514;
    public final static int switchLongDistance = 2131296584;
    public final static int switchCloseDistance = 2131296577;
    public final static int llBsdMain = 2131296447;
    public final static int switchMain = 2131296585;
    /**
     * The five calibrate constants are scattered, not a run: rlBackBsdCalibrate 497,
     * rlForwardBsdCalibrate 500, rlLeftForwardBsdCalibrate 506, rlRightBackBsdCalibrate 508,
     * rlRightForwardBsdCalibrate 511 (last three digits). Second-block names such as
     * rlRightBsdInitSet 509 and rlRightBsdParamsSet 510 sit between them.
     */
    public final static int rlForwardBsdCalibrate = 2131296500;
    public final static int rlLeftForwardBsdCalibrate = 2131296506;
    public final static int rlRightForwardBsdCalibrate = 2131296511;
    public final static int rlBackBsdCalibrate = 2131296497;
    public final static int rlRightBackBsdCalibrate = 2131296508;
    public final static int rvItem = 2131296517;
    public final static int tvEdit = 2131296634;
    public final static int tvEditCancel = 2131296635;
    public final static int tvEditConfirm = 2131296636;
    public final static int btLeft = 2131296311;
    public final static int tvLeft = 2131296648;
    public final static int btRight = 2131296312;
    public final static int tvRight = 2131296656;
    public final static int tvCameraResolution = 2131296629;
    public final static int tvBlockTime = 2131296625;
    /**
     * Left and right partners do not differ by one fixed offset. etLeftDistance 2131296377 and
     * etRightDistance 2131296379 differ by 2. tvLeftOutUnit 2131296650 and tvRightOutUnit
     * 2131296658 differ by 8. view_line_left_distance 2131296687 and view_line_right_distance
     * 2131296688 differ by 1. A side cannot be found from its partner by arithmetic.
     */
    public final static int etLeftDistance = 2131296377;
    public final static int tvLeftOutUnit = 2131296650;
    public final static int tvLeftOutDistance = 2131296649;
    public final static int view_line_left_distance = 2131296687;
    public final static int etRightDistance = 2131296379;
    public final static int tvRightOutUnit = 2131296658;
    public final static int tvRightOutDistance = 2131296657;
    public final static int view_line_right_distance = 2131296688;
    /**
     * The et names in this block, etInput 375, etInstallHeight 376, etLeftDistance 377, etMinSpeed
     * 378, etRightDistance 379, etSpeedThreshold 380 and et_lane_deviate_distance 381 (last three
     * digits), form one unbroken run even though they are declared far apart.
     */
    public final static int etInput = 2131296375;
    public final static int tvClientState = 2131296631;
    public final static int etMinSpeed = 2131296378;
    public final static int tvMinSpeed = 2131296653;
    public final static int view_line_height_distance = 2131296686;
    public final static int etSpeedThreshold = 2131296380;
    public final static int tvSpeedThreshold = 2131296659;
    /**
     * Names mix camelCase and snake_case. Java identifiers are case-sensitive and underscores
     * count, so tvMinSpeed (2131296653) and tv_min_speed (2131296674) are two separate constants
     * with different values. Using one in place of the other compiles without error.
     */
    public final static int et_lane_deviate_distance = 2131296381;
    public final static int tv_lane_deviate_distance = 2131296672;
    public final static int tvCancel = 2131296630;
    public final static int tvConfirm = 2131296633;
    public final static int tv_min_speed = 2131296674;
    public final static int tv_unit_mm = 2131296676;
    public final static int tv_max_speed = 2131296673;
    public final static int tvBack = 2131296624;
    public final static int rlTitle = 2131296515;
    public final static int tvCloseDistance = 2131296632;
    public final static int tvLongDistance = 2131296651;
    public final static int llCalibrateHint = 2131296448;
    public final static int tvCalibrateHint = 2131296627;
    public final static int svCalibrate = 2131296576;
    public final static int tvCalibrateMode = 2131296628;
    /**
     * tv_progress_speed 2131296675 and tv_car_progress_speed 2131296664 are eleven apart.
     * seek_speed 2131296542 and seek_car_speed 2131296541 run the other way, car one below plain.
     * The speed pairs share no ordering rule.
     */
    public final static int tv_progress_speed = 2131296675;
    public final static int tv_car_progress_speed = 2131296664;
    public final static int layout_front_car = 2131296436;
    public final static int tv_grade_speed = 2131296669;
    public final static int layout_car_distance = 2131296434;
    public final static int tv_warning_title = 2131296678;
    public final static int sb_warning_status = 2131296523;
    public final static int layout_people_collision_warning = 2131296438;
    public final static int sl_content = 2131296550;
    public final static int cl_warning_info_content = 2131296332;
    /**
     * tvMinWarningSpeed 2131296654 is greater than tvMaxWarningSpeed 2131296652. The numbers
     * follow neither the declaration order nor the min and max naming.
     */
    public final static int tvMinWarningSpeed = 2131296654;
    public final static int seek_speed = 2131296542;
    public final static int tvMaxWarningSpeed = 2131296652;
    public final static int seek_car_speed = 2131296541;
    public final static int layout_lane_deviate = 2131296437;
    public final static int layout_change_channel = 2131296435;
    public final static int tv_lane_deviate = 2131296671;
    /**
     * vs_lane_deviate 2131296694, vs_collision_time 2131296693 and vs_change_channel 2131296692
     * are consecutive but declared in descending order of value.
     */
    public final static int vs_lane_deviate = 2131296694;
    public final static int ivBack = 2131296415;
    public final static int vs_collision_time = 2131296693;
    public final static int vs_change_channel = 2131296692;
    public final static int tv_change_channel_num = 2131296666;
    public final static int tv_choose_lane_deviate_frequency = 2131296667;
    public final static int tv_choose_time = 2131296668;
    public final static int ivPlayPause = 2131296424;
    public final static int ivFullScreen = 2131296419;
    public final static int playSurface = 2131296482;
    /**
     * refreshLayout 2131296490 ends the first block. The blank line below separates the blocks,
     * and the language gives that gap no meaning; both blocks are plain members of the same class.
     */
    public final static int refreshLayout = 2131296490;

    /**
     * The second block starts with SHOW_PATH 2131296263 and SHOW_PROGRESS 2131296264. These sit
     * out of the block's ascending order, because ALT, two lines down, holds 2131296256, the
     * smallest value in the class.
     */
    public final static int SHOW_PATH = 2131296263;
    public final static int SHOW_PROGRESS = 2131296264;
    /**
     * The upper-case names ALT through SYM, together with SHOW_PATH and SHOW_PROGRESS, fill
     * 2131296256 to 2131296265 with no gap. They are Java constants like the rest and need no
     * special handling.
     */
    public final static int ALT = 2131296256;
    public final static int CTRL = 2131296257;
    public final static int FUNCTION = 2131296258;
    public final static int META = 2131296259;
    public final static int NO_DEBUG = 2131296260;
    public final static int SHIFT = 2131296261;
    public final static int SHOW_ALL = 2131296262;
    public final static int SYM = 2131296265;
    /**
     * From accelerate (2131296266) the block ascends, skipping the values held by first-block
     * constants. For example it jumps from bounce 2131296307 to btCancel 2131296309 because
     * btADASSet holds 2131296308.
     */
    public final static int accelerate = 2131296266;
    public final static int action0 = 2131296267;
    public final static int action_bar = 2131296268;
    public final static int action_bar_activity_content = 2131296269;
    public final static int action_bar_container = 2131296270;
    public final static int action_bar_root = 2131296271;
    public final static int action_bar_spinner = 2131296272;
    public final static int action_bar_subtitle = 2131296273;
    public final static int action_bar_title = 2131296274;
    public final static int action_container = 2131296275;
    public final static int action_context_bar = 2131296276;
    public final static int action_divider = 2131296277;
    public final static int action_image = 2131296278;
    public final static int action_menu_divider = 2131296279;
    public final static int action_menu_presenter = 2131296280;
    public final static int action_mode_bar = 2131296281;
    public final static int action_mode_bar_stub = 2131296282;
    public final static int action_mode_close_button = 2131296283;
    public final static int action_text = 2131296284;
    public final static int actions = 2131296285;
    public final static int activity_chooser_view_content = 2131296286;
    public final static int add = 2131296287;
    public final static int alertTitle = 2131296288;
    public final static int aligned = 2131296289;
    public final static int all = 2131296290;
    public final static int always = 2131296291;
    public final static int animateToEnd = 2131296292;
    public final static int animateToStart = 2131296293;
    public final static int asConfigured = 2131296294;
    public final static int async = 2131296295;
    public final static int auto = 2131296296;
    public final static int autoComplete = 2131296297;
    public final static int autoCompleteToEnd = 2131296298;
    public final static int autoCompleteToStart = 2131296299;
    public final static int barrier = 2131296300;
    public final static int baseline = 2131296301;
    public final static int beginOnFirstDraw = 2131296302;
    public final static int beginning = 2131296303;
    public final static int blocking = 2131296304;
    public final static int both = 2131296305;
    public final static int bottom = 2131296306;
    public final static int bounce = 2131296307;
    public final static int btCancel = 2131296309;
    public final static int btConfirm = 2131296310;
    public final static int buttonPanel = 2131296315;
    public final static int cache_measures = 2131296316;
    public final static int cancel_action = 2131296317;
    /**
     * center is 2131296322 and the preceding cancel_action is 2131296317. The values in between
     * are cbL1Photo, cbL1Video, cbL2Photo and cbL2Video in the first block.
     */
    public final static int center = 2131296322;
    public final static int center_horizontal = 2131296323;
    public final static int center_vertical = 2131296324;
    public final static int chain = 2131296325;
    public final static int chains = 2131296326;
    public final static int checkbox = 2131296327;
    public final static int chronometer = 2131296328;
    public final static int civHead = 2131296329;
    public final static int clInputInfo = 2131296330;
    public final static int cl_time = 2131296331;
    public final static int clip_horizontal = 2131296333;
    public final static int clip_vertical = 2131296334;
    public final static int collapseActionView = 2131296335;
    public final static int container = 2131296336;
    public final static int content = 2131296337;
    public final static int contentPanel = 2131296338;
    public final static int coordinator = 2131296339;
    public final static int cos = 2131296340;
    public final static int custom = 2131296341;
    public final static int customActionBar = 2131296342;
    public final static int customPanel = 2131296343;
    public final static int decelerate = 2131296344;
    public final static int decelerateAndComplete = 2131296345;
    public final static int decor_content_parent = 2131296346;
    public final static int default_activity_button = 2131296347;
    public final static int deltaRelative = 2131296348;
    public final static int dependency_ordering = 2131296349;
    public final static int design_bottom_sheet = 2131296350;
    public final static int design_menu_item_action_area = 2131296351;
    public final static int design_menu_item_action_area_stub = 2131296352;
    public final static int design_menu_item_text = 2131296353;
    public final static int design_navigation_view = 2131296354;
    public final static int dimensions = 2131296355;
    public final static int direct = 2131296356;
    public final static int disableHome = 2131296357;
    public final static int disablePostScroll = 2131296358;
    public final static int disableScroll = 2131296359;
    public final static int dragDown = 2131296360;
    public final static int dragEnd = 2131296361;
    public final static int dragLeft = 2131296362;
    public final static int dragRight = 2131296363;
    public final static int dragStart = 2131296364;
    public final static int dragUp = 2131296365;
    public final static int drawerView = 2131296366;
    public final static int easeIn = 2131296367;
    public final static int easeInOut = 2131296368;
    public final static int easeOut = 2131296369;
    public final static int edit_query = 2131296370;
    public final static int end = 2131296371;
    public final static int end_padder = 2131296372;
    public final static int enterAlways = 2131296373;
    public final static int enterAlwaysCollapsed = 2131296374;
    public final static int exitUntilCollapsed = 2131296382;
    public final static int expand_activities_button = 2131296383;
    public final static int expanded_menu = 2131296384;
    public final static int fill = 2131296385;
    public final static int fill_horizontal = 2131296386;
    public final static int fill_vertical = 2131296387;
    public final static int filled = 2131296388;
    public final static int fixed = 2131296389;
    public final static int flChild = 2131296390;
    public final static int flContent = 2131296391;
    public final static int flTitleEnd = 2131296392;
    public final static int flip = 2131296393;
    public final static int forever = 2131296394;
    public final static int ghost_view = 2131296395;
    public final static int gone = 2131296396;
    public final static int graph = 2131296397;
    public final static int graph_wrap = 2131296398;
    public final static int group_divider = 2131296399;
    public final static int grouping = 2131296400;
    public final static int groups = 2131296401;
    public final static int home = 2131296402;
    public final static int homeAsUp = 2131296403;
    public final static int honorRequest = 2131296404;
    public final static int icon = 2131296405;
    public final static int icon_group = 2131296406;
    public final static int ifRoom = 2131296407;
    public final static int ignore = 2131296408;
    public final static int ignoreRequest = 2131296409;
    public final static int image = 2131296410;
    public final static int info = 2131296411;
    public final static int invisible = 2131296412;
    public final static int italic = 2131296413;
    public final static int item_touch_helper_previous_elevation = 2131296414;
    /**
     * ivConfirm 2131296417 falls between first-block ivCenter 2131296416 and ivDown 2131296418.
     * Similar iv, tv and rl names are spread across both blocks, so no prefix has all its
     * constants in one place.
     */
    public final static int ivConfirm = 2131296417;
    public final static int iv_icon = 2131296428;
    public final static int jumpToEnd = 2131296429;
    public final static int jumpToStart = 2131296430;
    public final static int labeled = 2131296431;
    public final static int largeLabel = 2131296432;
    public final static int layout = 2131296433;
    public final static int left = 2131296439;
    public final static int line1 = 2131296440;
    public final static int line3 = 2131296441;
    public final static int lineMinSpeed = 2131296442;
    public final static int lineSpeedThreshold = 2131296443;
    public final static int linear = 2131296444;
    public final static int listMode = 2131296445;
    public final static int list_item = 2131296446;
    public final static int llEdit = 2131296449;
    public final static int masked = 2131296454;
    public final static int media_actions = 2131296455;
    public final static int message = 2131296456;
    public final static int middle = 2131296457;
    public final static int mini = 2131296458;
    public final static int motion_base = 2131296459;
    public final static int mtrl_child_content_container = 2131296460;
    public final static int mtrl_internal_children_alpha_tag = 2131296461;
    public final static int multiply = 2131296462;
    public final static int navigation_header_container = 2131296463;
    public final static int never = 2131296464;
    public final static int none = 2131296465;
    public final static int normal = 2131296466;
    public final static int notification_background = 2131296467;
    public final static int notification_main_column = 2131296468;
    public final static int notification_main_column_container = 2131296469;
    public final static int outline = 2131296470;
    public final static int packed = 2131296471;
    public final static int parallax = 2131296472;
    public final static int parent = 2131296473;
    public final static int parentPanel = 2131296474;
    public final static int parentRelative = 2131296475;
    public final static int parent_matrix = 2131296476;
    public final static int path = 2131296477;
    public final static int pathRelative = 2131296478;
    public final static int pb_footer_progress = 2131296479;
    public final static int percent = 2131296480;
    public final static int pin = 2131296481;
    public final static int position = 2131296483;
    public final static int postLayout = 2131296484;
    public final static int progress_circular = 2131296485;
    public final static int progress_horizontal = 2131296486;
    public final static int radio = 2131296487;
    public final static int ratio = 2131296488;
    public final static int rectangles = 2131296489;
    public final static int reverseSawtooth = 2131296492;
    public final static int right = 2131296493;
    public final static int right_icon = 2131296494;
    public final static int right_side = 2131296495;
    /**
     * rlButton 2131296499 and the other rl names here sit among first-block rl values such as
     * rlBsdStartSpeed 2131296498 and rlForwardBsdCalibrate 2131296500. The next free value after
     * rlButton is already taken.
     */
    public final static int rlButton = 2131296499;
    public final static int rlInTheCarAlarmTime = 2131296501;
    public final static int rlMinSpeed = 2131296507;
    public final static int rlRightBsdInitSet = 2131296509;
    public final static int rlRightBsdParamsSet = 2131296510;
    public final static int rlSpeedThreshold = 2131296512;
    public final static int rlView = 2131296516;
    public final static int save_image_matrix = 2131296519;
    public final static int save_non_transition_alpha = 2131296520;
    public final static int save_scale_type = 2131296521;
    public final static int sawtooth = 2131296522;
    public final static int screen = 2131296524;
    public final static int scroll = 2131296525;
    public final static int scrollIndicatorDown = 2131296526;
    public final static int scrollIndicatorUp = 2131296527;
    public final static int scrollView = 2131296528;
    public final static int scrollable = 2131296529;
    public final static int search_badge = 2131296530;
    public final static int search_bar = 2131296531;
    public final static int search_button = 2131296532;
    public final static int search_close_btn = 2131296533;
    public final static int search_edit_frame = 2131296534;
    public final static int search_go_btn = 2131296535;
    public final static int search_mag_icon = 2131296536;
    public final static int search_plate = 2131296537;
    public final static int search_src_text = 2131296538;
    public final static int search_voice_btn = 2131296539;
    public final static int second_wheelView = 2131296540;
    public final static int select_dialog_listview = 2131296543;
    public final static int selected = 2131296544;
    public final static int shortcut = 2131296545;
    public final static int showCustom = 2131296546;
    public final static int showHome = 2131296547;
    public final static int showTitle = 2131296548;
    public final static int sin = 2131296549;
    public final static int smallLabel = 2131296551;
    public final static int snackbar_action = 2131296552;
    public final static int snackbar_text = 2131296553;
    public final static int snap = 2131296554;
    public final static int snapMargins = 2131296555;
    public final static int spacer = 2131296556;
    public final static int spline = 2131296557;
    public final static int split_action_bar = 2131296558;
    public final static int spread = 2131296559;
    public final static int spread_inside = 2131296560;
    public final static int square = 2131296561;
    public final static int src_atop = 2131296562;
    public final static int src_in = 2131296563;
    public final static int src_over = 2131296564;
    public final static int standard = 2131296565;
    public final static int start = 2131296566;
    public final static int startHorizontal = 2131296567;
    public final static int startVertical = 2131296568;
    public final static int staticLayout = 2131296569;
    public final static int staticPostLayout = 2131296570;
    public final static int status_bar_latest_event_content = 2131296571;
    public final static int stop = 2131296572;
    public final static int stretch = 2131296573;
    public final static int submenuarrow = 2131296574;
    public final static int submit_area = 2131296575;
    public final static int tabMode = 2131296587;
    public final static int tag_transition_group = 2131296588;
    public final static int tag_unhandled_key_event_manager = 2131296589;
    public final static int tag_unhandled_key_listeners = 2131296590;
    public final static int text = 2131296591;
    public final static int text2 = 2131296592;
    public final static int textSpacerNoButtons = 2131296593;
    public final static int textSpacerNoTitle = 2131296594;
    public final static int textStart = 2131296595;
    public final static int text_input_password_toggle = 2131296596;
    public final static int textinput_counter = 2131296597;
    public final static int textinput_error = 2131296598;
    public final static int textinput_helper_text = 2131296599;
    /**
     * time 2131296600 and title 2131296601 are separate from tvTime 2131296662 and tvTitle
     * 2131296663. A constant is found only by its exact name.
     */
    public final static int time = 2131296600;
    public final static int title = 2131296601;
    public final static int titleDividerNoCustom = 2131296602;
    public final static int title_template = 2131296603;
    public final static int toggle = 2131296604;
    public final static int toolbar = 2131296605;
    public final static int top = 2131296606;
    public final static int topPanel = 2131296607;
    public final static int touch_outside = 2131296608;
    public final static int transitionToEnd = 2131296609;
    public final static int transitionToStart = 2131296610;
    public final static int transition_current_scene = 2131296611;
    public final static int transition_layout_save = 2131296612;
    public final static int transition_position = 2131296613;
    public final static int transition_scene_layoutid_cache = 2131296614;
    public final static int transition_transform = 2131296615;
    public final static int triangle = 2131296616;
    /**
     * tvAdd 2131296621 directly follows first-block tvAdasHint4 2131296620. Arithmetic that steps
     * past the last hint reaches this constant.
     */
    public final static int tvAdd = 2131296621;
    public final static int tvHint = 2131296639;
    public final static int tvInstallHeight = 2131296642;
    public final static int tvItem = 2131296643;
    public final static int tvState = 2131296660;
    public final static int tvTitle = 2131296663;
    public final static int tv_change_channel = 2131296665;
    public final static int tv_hint = 2131296670;
    public final static int tv_warning_time = 2131296677;
    public final static int uniform = 2131296679;
    public final static int unlabeled = 2131296680;
    public final static int up = 2131296681;
    public final static int useLogo = 2131296682;
    public final static int viewCurtain = 2131296683;
    public final static int viewLine1 = 2131296684;
    public final static int view_line_title = 2131296689;
    public final static int view_offset_helper = 2131296690;
    public final static int visible = 2131296691;
    /**
     * The last four constants, wheelView 2131296697 to wrap_content 2131296700, hold the largest
     * values in the class. wrap_content is 16186947 below Integer.MAX_VALUE (2147483647), so each
     * value fits in an int. Adding more than that to any of them overflows to a negative number.
     */
    public final static int wheelView = 2131296697;
    public final static int withText = 2131296698;
    public final static int wrap = 2131296699;
    public final static int wrap_content = 2131296700;

}
