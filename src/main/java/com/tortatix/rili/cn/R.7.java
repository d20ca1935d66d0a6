package com.tortatix.rili.cn;

// This file is an excerpt of the generated resource-id class R. It holds the nested string id constants.
public final class R {

    public static final class string {
        public static final int daibanneirongbunengchaoguo=0x7f06030b;
        public static final int dangtian = 0x7f060142;

        public static final int dao = 0x7f060143;
        public static final int day_after = 0x7f060144;

        public static final int day_ago = 0x7f060145;

        public static final int deadline_the_day_after_tomorrow = 0x7f06030c;
        public static final int deadline_today = 0x7f06030d;
        public static final int deadline_tomorrow = 0x7f06030e;
        public static final int deadline_warning_text = 0x7f06030f;

        public static final int delete = 0x7f060146;

        public static final int delete_fail = 0x7f060147;

        public static final int delete_pic_confirm = 0x7f060148;

        public static final int delete_punch_task_content = 0x7f060310;
        public static final int delete_punch_task_title = 0x7f060311;

        public static final int deleted_successfully = 0x7f060149;

        public static final int deleteing_calendar = 0x7f06014a;

        public static final int deletemessage = 0x7f06014b;

        public static final int deleteselectedmessage = 0x7f06014c;

        public static final int dengchuzhanghaojiangqingchubendishuju = 0x7f06014d;

        public static final int des_content_out_of_scope =0x7f060312;
        public static final int desktop_widget_settings = 0x7f06014e;

        public static final int details = 0x7f06014f;

        public static final int dialog_close = 0x7f060150;


        public static final int dialog_ok = 0x7f060151;
        public static final int dialog_through_365=0x7f060313;
        public static final int dialog_through_copy=0x7f060314;
        public static final int dialog_through_qq=0x7f060315;

        public static final int dialog_through_weixin=0x7f060316;

        public static final int dismiss_edit_content=0x7f060317;
        public static final int dismiss_edit_titlte=0x7f060318;
        public static final int display_sys_calendar = 0x7f060152;

        public static final int download_and_install = 0x7f060153;

        public static final int download_starts = 0x7f060154;

        public static final int downloading_img = 0x7f060319;

        public static final int duigaidaibandecaozuo = 0x7f06031a;

        public static final int edit = 0x7f06031b;

        public static final int edit_content_no_saved = 0x7f06031c;


        public static final int edit_des_cancellation=0x7f06031d;
        public static final int email = 0x7f060155;

        public static final int email_address_not_verified = 0x7f060156;

        public static final int email_format_error = 0x7f060157;

        public static final int email_has_modified = 0x7f06031e;

        public static final int email_have_Binding = 0x7f06031f;

        public static final int email_hint2 = 0x7f060158;

        public static final int email_occupied = 0x7f060159;

        public static final int email_send_fail = 0x7f06015a;

        public static final int email_sent_successfully = 0x7f06015b;

        public static final int email_set_fail = 0x7f060320;

        public static final int email_unset = 0x7f060321;

        public static final int enter_365 = 0x7f06015c;

        public static final int errcode_auth = 0x7f060322;
        public static final int errcode_cancel = 0x7f06015d;
        public static final int errcode_deny = 0x7f06015e;
        public static final int errcode_success = 0x7f06015f;
        public static final int errcode_unknown = 0x7f060160;

        public static final int exit_creat_group_or_not = 0x7f060323;

        public static final int exit_group = 0x7f060324;


        public static final int failed_delete_calendar = 0x7f060161;

        public static final int failed_load_weather = 0x7f060162;
        public static final int fangqi = 0x7f060163;

        public static final int fasheng = 0x7f060164;

        public static final int fb_commit = 0x7f060325;
        public static final int fb_commiting = 0x7f060326;
        public static final int fb_hint = 0x7f060327;
        public static final int fb_no_his_hint = 0x7f060328;
        public static final int fb_see_his = 0x7f060329;
        public static final int fb_see_his_title = 0x7f06032a;
        public static final int fb_title = 0x7f06032b;


        public static final int fill_profile = 0x7f060165;

        public static final int find_pwd = 0x7f06032c;

        public static final int find_user_failed = 0x7f060166;

        public static final int finish = 0x7f06032d;

        public static final int five = 0x7f060167;

        public static final int five_days_later = 0x7f06032e;

        public static final int forgot_pwd = 0x7f060168;

        public static final int forgot_pwd_hint = 0x7f060169;
        public static final int four = 0x7f06016a;
        public static final int four_days_later = 0x7f06032f;
        public static final int friday = 0x7f06016b;
        public static final int from_calendar = 0x7f06016c;


        public static final int gathering_account_info = 0x7f060330;

        public static final int ge = 0x7f06016d;
        public static final int ge_name = 0x7f06016e;
        public static final int get_calendar_failed = 0x7f06016f;

        public static final int get_none = 0x7f060331;

        public static final int getting_group_type = 0x7f060332;

        public static final int getting_hot_group_calendar = 0x7f060333;

        public static final int geyue = 0x7f060170;


        public static final int give_up_edit_or_not = 0x7f060334;

        public static final int googlezhanghaoshixiao = 0x7f060171;
        public static final int grantfailed = 0x7f060172;

        public static final int grantsuccessfully = 0x7f060173;

        public static final int greater_than = 0x7f060174;
        public static final int group_agree_join=0x7f060335;
        public static final int group_apply_for_join=0x7f060336;


        public static final int group_chengyuan=0x7f060337;

        public static final int group_create_calendar_name_pattern=0x7f060338;
        public static final int group_immediately_join=0x7f060339;

        public static final int group_later_processing=0x7f06033a;

        public static final int group_message=0x7f06033b;
        public static final int group_msg_no_save=0x7f06033c;
        public static final int group_schedule=0x7f06033d;

        public static final int group_type_finish=0x7f06033e;
        public static final int group_xiao_ma=0x7f06033f;

        public static final int had_allow=0x7f060340;

        public static final int half_an_hour_age = 0x7f060175;

        public static final int half_an_hour_later = 0x7f060176;

        public static final int has_no_update = 0x7f060177;

        public static final int he = 0x7f060178;
        public static final int hint = 0x7f060341;
        public static final int hint_login_pwd = 0x7f060179;
        public static final int hint_reg_email = 0x7f06017a;
        public static final int hint_text = 0x7f060342;

        public static final int hot_cities = 0x7f06017b;

        public static final int hot_group_calendar=0x7f060343;
        public static final int hour = 0x7f06017c;

        public static final int hour_after = 0x7f06017d;

        public static final int hour_ago = 0x7f06017e;

        public static final int huangli_no = 0x7f06017f;

        public static final int huangli_prompt = 0x7f060180;

        public static final int huangli_text = 0x7f060344;

        public static final int huodong_alert_no_network=0x7f060345;

        public static final int i_know=0x7f060346;
        public static final int i_see = 0x7f060181;

        public static final int img_save_fail = 0x7f060182;

        public static final int img_saveto = 0x7f060183;

        public static final int include_sensitive_words=0x7f060347;
        public static final int importing_from_contacts = 0x7f060184;

        public static final int inconsistent_password = 0x7f060185;

        public static final int incorrect_password = 0x7f060186;

        public static final int innerversion = 0x7f060348;

        public static final int inpit_schedule =0x7f060349;
        public static final int installed_no_support_sdk = 0x7f060187;

        public static final int installed_wx_no_support_api = 0x7f060188;
        public static final int isshowmonth=0x7f06034a;
        public static final int item_alarm = 0x7f060189;

        public static final int ji = 0x7f06018a;

        public static final int ji_name = 0x7f06018b;

        public static final int jierijieqi_show=0x7f06034b;
        public static final int jieshu = 0x7f06018c;

        public static final int jieshushijian = 0x7f06018d;

        public static final int jieshushijianbunengzaoyukaishishijian = 0x7f06018e;
        public static final int jiezhiriqi=0x7f06034c;
        public static final int jiezhiriqibunengzaoyujintian=0x7f06034d;
        public static final int jinriricheng = 0x7f06018f;

        public static final int jintian = 0x7f060190;
        public static final int join_group_failed=0x7f06034f;
        public static final int join_group_exists=0x7f06034e;
        public static final int join_group_success=0x7f060350;

        public static final int kaishi = 0x7f060191;

        public static final int kaishichulishujugong_num = 0x7f060192;

        public static final int kaishishijian = 0x7f060193;

        public static final int kaishitongbu = 0x7f060194;

        public static final int kaishitongbubirthshuju = 0x7f060195;

        public static final int kaishitongbudaibanshuju = 0x7f060196;

        public static final int kaishitongburichengshuju = 0x7f060197;

        public static final int less_than = 0x7f060198;

        public static final int level = 0x7f060199;

        public static final int load_failed=0x7f060351;
        public static final int load_full=0x7f060352;

        public static final int loading = 0x7f06019a;

        public static final int loading_calendar = 0x7f06019b;

        public static final int locate = 0x7f06019c;

        public static final int location = 0x7f06019d;

        public static final int login365 = 0x7f06019e;
        public static final int login365error = 0x7f06019f;

        public static final int login_by_phone = 0x7f060353;

        public static final int login_failed = 0x7f0601a0;
        public static final int login_failed_no_network = 0x7f0601a1;
        public static final int login_qq = 0x7f0601a2;

        public static final int login_success = 0x7f0601a3;

        public static final int login_successful = 0x7f0601a4;
        public static final int login_text=0x7f0601a5;
        public static final int login_tip = 0x7f060354;
        public static final int login_weibo = 0x7f0601a6;
        public static final int login_weixin_new=0x7f060355;

        public static final int logo=0x7f060356;

        public static final int logout=0x7f0601a7;
        public static final int lunar=0x7f0601a8;
        public static final int mail=0x7f060357;

        public static final int mail_reg_text=0x7f060358;
        public static final int make_sure_operation_title = 0x7f0601a9;

        public static final int make_sure_send_mail = 0x7f0601aa;

        public static final int mei=0x7f0601ab;

        public static final int meigegongzuori=0x7f0601ac;

        public static final int meinian = 0x7f0601ad;
        public static final int meitian = 0x7f0601ae;
        public static final int meiyouwangluo = 0x7f0601af;
        public static final int meiyue = 0x7f0601b0;
        public static final int meizhou = 0x7f0601b1;
        public static final int meizhouerhesi = 0x7f0601b2;
        public static final int meizhouyizhousanhezhouwu = 0x7f0601b3;

        public static final int menu_left_account=0x7f060359;
        public static final int mingtian = 0x7f0601b4;
        public static final int minutes_after = 0x7f0601b5;

        public static final int minutes_ago = 0x7f0601b6;
        public static final int modify_account_hint=0x7f06035a;
        public static final int monday = 0x7f0601b7;

        public static final int more=0x7f06035b;

        public static final int multimessages = 0x7f0601b8;

        public static final int mversion=0x7f06035c;

        public static final int my_active=0x7f06035d;

        public static final int my_calendar=0x7f06035e;

        public static final int my_task=0x7f06035f;
        public static final int mymessage = 0x7f0601b9;

        public static final int mymessagedetail = 0x7f0601ba;

        public static final int name_text = 0x7f0601bb;
        public static final int net_error_try_later=0x7f060360;
        public static final int network_fail = 0x7f060361;

        public static final int new_account_hint = 0x7f0601bc;

        public static final int new_group_cal=0x7f0601bd;

        public static final int new_password_hint = 0x7f0601be;

        public static final int new_pwd = 0x7f0601bf;

        public static final int new_pwd_no_be_null = 0x7f060362;

        public static final int newmessage = 0x7f0601c0;

        public static final int next = 0x7f0601c1;

        public static final int next_alert = 0x7f0601c2;

        public static final int nian = 0x7f0601c3;
        public static final int nianhou=0x7f060363;
        public static final int nick_has_modified = 0x7f0601c4;
        public static final int nick_no_allow=0x7f060364;

        public static final int nick_require = 0x7f0601c5;

        public static final int nickname = 0x7f0601c6;

        public static final int nickname_modification_fails = 0x7f0601c7;

        public static final int no = 0x7f0601c8;

        public static final int no_content = 0x7f0601c9;

        public static final int no_market = 0x7f0601ca;

        public static final int no_matching_content = 0x7f0601cb;
        public static final int no_net_hint=0x7f060365;

        public static final int no_network = 0x7f0601cc;

        public static final int no_nickname =  0x7f0601cd;

        public static final int no_query_data= 0x7f060366;

        public static final int no_schedule = 0x7f0601ce;

        public static final int no_title =  0x7f0601cf;

        public static final int no_wifi = 0x7f0601d0;

        public static final int notify_weather=0x7f060367;
        public static final int notify_week_calendar=0x7f060368;

        public static final int no_wind = 0x7f0601d1;
        public static final int noexist = 0x7f0601d2;

        public static final int nomoremessages = 0x7f0601d3;

        public static final int none = 0x7f0601d4;

        public static final int nongli = 0x7f0601d5;

        public static final int normal_menstrual_cycle = 0x7f0601d6;

        public static final int normal_menstruation_date = 0x7f0601d7;

        public static final int not_installed_sina = 0x7f0601d8;

        public static final int not_installed_wx = 0x7f0601d9;

        public static final int ok = 0x7f0601da;

        public static final int old_pwd = 0x7f0601db;

        public static final int old_pwd_error = 0x7f0601dc;
        public static final int old_pwd_no_be_null = 0x7f060369;

        public static final int one = 0x7f0601dd;
        public static final int only_new_nine_weather = 0x7f0601de;

        public static final int op_fail = 0x7f0601df;
        public static final int open_task =0x7f06036a;
        public static final int openmessage = 0x7f0601e0;

        public static final int operating = 0x7f0601e1;

        public static final int operating_success = 0x7f0601e2;
        public static final int other_login_string =0x7f06036b;

        public static final int opt_later = 0x7f0601e3;

        public static final int opt_register = 0x7f0601e4;

        public static final int pailuanqi = 0x7f0601e5;
        public static final int participants=0x7f0601e6;
        public static final int password_format_error = 0x7f0601e7;

        public static final int password_missing = 0x7f0601e8;
        public static final int phone_have_Binding =0x7f06036c;
        public static final int phone_hint = 0x7f0601e9;
        public static final int phone_login_text =0x7f06036d;
        public static final int phone_reg_hint = 0x7f0601ea;
        public static final int phone_reg_text =0x7f06036e;

        public static final int picture_failed_load = 0x7f0601eb;

        public static final int pinjunxingjingriqi = 0x7f0601ec;

        public static final int please_add_city = 0x7f0601ed;
        public static final int please_check_network_status = 0x7f0601ee;
        public static final int please_enter_account = 0x7f06036f;
        public static final int please_enter_confirm_pwd = 0x7f0601ef;


        public static final int please_enter_dates_menstruation = 0x7f0601f0;

        public static final int please_enter_last_menstrual_period = 0x7f0601f1;

        public static final int please_enter_menstrual_cycle = 0x7f0601f2;

        public static final int please_enter_new_pwd = 0x7f0601f3;

        public static final int please_enter_nickname = 0x7f0601f4;

        public static final int please_enter_old_pwd = 0x7f0601f5;

        public static final int please_enter_pwd = 0x7f0601f6;

        public static final int please_input_account = 0x7f060370;
        public static final int please_input_code=0x7f0601f7;
        public static final int please_input_nick = 0x7f060371;
        public static final int please_input_phone = 0x7f060372;

        public static final int please_select_time = 0x7f0601f8;

        public static final int please_wait = 0x7f0601f9;
        public static final int plug_background_setting = 0x7f0601fa;
        public static final int promote_name = 0x7f0601fb;
        public static final int psw=0x7f060373;
        public static final int publish_to=0x7f060374;
        public static final int published = 0x7f0601fc;

        public static final int pull_to_refresh=0x7f060375;
        public static final int pwd_account_hint = 0x7f060376;

        public static final int qingcharusdkawanchengtixingshezhicaozuo = 0x7f0601fd;

        public static final int qingshurudidian = 0x7f0601fe;

        public static final int qingshuruneirong = 0x7f0601ff;

        public static final int qingxuanzeriqi = 0x7f060200;

        public static final int quantian = 0x7f060201;
        public static final int rate_text=0x7f060377;
        public static final int readonly_introduction = 0x7f060202;
        public static final int recommended_calendar = 0x7f060203;
        public static final int refresh_pull_down = 0x7f060204;
        public static final int refresh_pull_up = 0x7f060205;
        public static final int refresh_release = 0x7f060206;
        public static final int refresh_release_to_load_next_schedules=0x7f060378;
        public static final int refresh_release_to_pre_schedules=0x7f060379;

        public static final int reg_account_hint = 0x7f06037a;
        public static final int reg_by_mail=0x7f06037b;
        public static final int reg_by_phone=0x7f06037c;
        public static final int reg_text = 0x7f060207;
        public static final int register_ok = 0x7f060208;

        public static final int registering = 0x7f060209;

        public static final int release_failed = 0x7f06020a;

        public static final int release_succeed = 0x7f06020b;
        public static final int release_to_refresh = 0x7f06037d;
        public static final int remark = 0x7f06020c;

        public static final int remind = 0x7f06020d;

        public static final int remind_text = 0x7f06020e;
        public static final int renzhengshibaiqingjiancha365zhanghao=0x7f06020f;
        public static final int reset_password = 0x7f060210;

        public static final int reset_pwd_hint = 0x7f060211;
        public static final int retrieving_account_information = 0x7f060212;

        public static final int ri = 0x7f060213;

        public static final int richengneirongbunengchaoguo = 0x7f060214;
        public static final int richengshijiancuowutishi = 0x7f06037e;
        public static final int richengshijianxiugai = 0x7f06037f;
        public static final int richengshijianxiugaitishi = 0x7f060380;
        public static final int saturday = 0x7f060215;
        public static final int save = 0x7f060216;
        public static final int save_img = 0x7f060217;

        public static final int schedule_about_to_begin = 0x7f060381;

        public static final int schedule_activity_alarm = 0x7f060382;
        public static final int schedule_activity_cancel = 0x7f060383;
        public static final int schedule_activity_description = 0x7f060384;
        public static final int schedule_activity_done = 0x7f060385;
        public static final int schedule_activity_repeat = 0x7f060386;
        public static final int schedule_activity_url = 0x7f060387;


        public static final int schedule_added = 0x7f060218;

        public static final int schedule_alarm_setup=0x7f060219;
        public static final int schedule_amap_search_address=0x7f060388;
        public static final int schedule_create_success=0x7f060389;

        public static final int schedule_deleted = 0x7f06038a;
        public static final int schedule_detail = 0x7f06021a;
        public static final int schedule_invite_weixin=0x7f06038b;
        public static final int schedule_invite_weixin_goon=0x7f06038c;

        public static final int schedule_list = 0x7f06021b;

        public static final int schedule_reminder_time = 0x7f06021c;
        public static final int schedule_search = 0x7f06021d;
        public static final int schedule_share_text=0x7f06038d;
        public static final int schedule_text = 0x7f06021e;
        public static final int schedule_todo_create_success=0x7f06038e;
        public static final int scroll_label=0x7f06038f;

        public static final int search_calendar = 0x7f06021f;

        public static final int search_calendar_no_input=0x7f060390;

        public static final int search_edit_hint = 0x7f060220;

        public static final int search_group_edit_hint=0x7f060391;
        public static final int search_group_no_rst=0x7f060392;

        public static final int searching_calendar = 0x7f060221;

        public static final int searching_calendar_apply_failed = 0x7f060222;

        public static final int searching_calendar_apply_successfully = 0x7f060223;

        public static final int searching_calendar_apply_to_join = 0x7f060224;

        public static final int searching_calendar_pwd_to_join = 0x7f060393;
        public static final int searching_calendar_veri_hint = 0x7f060225;
        public static final int searching_schedule = 0x7f060226;

        public static final int select_group = 0x7f060394;

        public static final int select_widget_bg_color = 0x7f060227;

        public static final int selectallmessage = 0x7f060228;

        public static final int send = 0x7f060395;
        public static final int sended_apply=0x7f060229;

        public static final int sending_notice = 0x7f06022a;

        public static final int sending_vcode = 0x7f06022b;

        public static final int set = 0x7f06022c;

        public static final int set_pwd_hint = 0x7f06022d;

        public static final int seven_day = 0x7f06022e;

        public static final int seven_days_later = 0x7f060396;
        public static final int sha = 0x7f06022f;

        public static final int shangciyuejing = 0x7f060230;

        public static final int shangciyuejingriqi = 0x7f060231;
        public static final int share=0x7f060232;

        public static final int share_2calendar = 0x7f060233;

        public static final int share_365=0x7f060397;
        public static final int share_claendar=0x7f060234;

        public static final int share_schedule=0x7f060235;


        public static final int share_to_wx=0x7f060236;

        public static final int shared_user_label = 0x7f060398;
        public static final int shengliqi = 0x7f060237;

        public static final int shezhididian = 0x7f060238;

        public static final int shifoufangqibaocunnindexiugai = 0x7f060239;
        public static final int shijiebei_background=0x7f060399;
        public static final int shoufa_time=0x7f06039a;
        public static final int show = 0x7f06023a;
        public static final int show_schedule = 0x7f06023b;
        public static final int signing_in = 0x7f06023c;

        public static final int six = 0x7f06023d;
        public static final int six_days_later = 0x7f06039b;
        public static final int sms_not_enable = 0x7f06023e;
        public static final int sorted = 0x7f06023f;
        public static final int start_time_cannot_late_than_end_time =0x7f06039c;
        public static final int status_bar_notification_info_overflow = 0x7f06039d;
        public static final int style_selection = 0x7f060240;

        public static final int sub_calendar_ask_register = 0x7f060241;

        public static final int sub_calendar_exceed_limit = 0x7f060242;

        public static final int submit = 0x7f060243;
        public static final int subscribe = 0x7f060244;

        public static final int subscribe_calendar_failed = 0x7f060245;

        public static final int subscribe_calendar_successfully = 0x7f060246;

        public static final int subscribing_calendar = 0x7f060247;
        public static final int successfully_modified = 0x7f060248;

        public static final int sun = 0x7f060249;
        public static final int sunday = 0x7f06024a;
        public static final int sure_delete_calendar=0x7f06039e;
        public static final int sure_delete_group_calendar=0x7f06039f;
        public static final int system_calendar=0x7f0603a0;
        public static final int taishen = 0x7f06024b;
        public static final int task_detail = 0x7f0603a1;

        public static final int task_result = 0x7f0603a2;

        public static final int task_set_alarm = 0x7f0603a3;
        public static final int temp_back = 0x7f06024c;

        public static final int temporarily_install = 0x7f06024d;


        public static final int tencent = 0x7f0603a4;

        public static final int theme=0x7f0603a5;
        public static final int theme_background = 0x7f06024e;
        public static final int this_month = 0x7f06024f;
        public static final int three = 0x7f060250;
        public static final int three_days_later = 0x7f060251;

        public static final int thursday = 0x7f060252;

        public static final int tian = 0x7f060253;
        public static final int tianhou=0x7f0603a6;
        public static final int tianqian = 0x7f0603a7;

        public static final int time = 0x7f060254;

        public static final int time_left = 0x7f060255;
        public static final int title_vcode = 0x7f060256;

        public static final int tixing = 0x7f060257;

        public static final int tixingshezhi = 0x7f060258;

    }
}
