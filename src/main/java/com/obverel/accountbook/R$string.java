/*
 * Maps string resource names to int handles. The text itself lives in the resources and is fetched
 * at run time, for example through Context.getString. Names are alphabetical, uppercase before
 * lowercase, and values rise with them, so hint_, msg_, permission_, pickerview_, title_ and
 * xlistview_ strings each form one run. Each field is a compile-time constant, so a value changed
 * here reaches a caller only after that caller is recompiled. Several names differ by one or two
 * letters, and because all are ints, picking a neighbour by mistake compiles silently.
 */
package com.obverel.accountbook;

public final class R$string {

    /**
     * app_name is the lowest value in the list, 2131558439.
     */
    public static final int app_name = 2131558439;
    /**
     * Three path options each have a name and a _pathdesc partner: appcache_path and
     * appcache_pathdesc, default_path and default_pathdesc, and manualchoose_path and
     * manualchoose_pathdesc.
     */
    public static final int appcache_path = 2131558440;
    public static final int appcache_pathdesc = 2131558441;
    public static final int choose_savepath = 2131558442;
    public static final int default_path = 2131558448;
    public static final int default_pathdesc = 2131558449;
    /**
     * The twenty hint_ strings are consecutive, from 2131558450 for hint_add_tag to 2131558469 for
     * hint_vcode.
     */
    public static final int hint_add_tag = 2131558450;
    public static final int hint_agreement = 2131558451;
    public static final int hint_cont = 2131558452;
    public static final int hint_emailtitle = 2131558453;
    public static final int hint_feedcontent = 2131558454;
    public static final int hint_feedtitle = 2131558455;
    public static final int hint_feedusername = 2131558456;
    public static final int hint_loginpassword = 2131558457;
    public static final int hint_loginuname = 2131558458;
    public static final int hint_oldpassword = 2131558459;
    public static final int hint_phonetitle = 2131558460;
    public static final int hint_qqtitle = 2131558461;
    public static final int hint_regcmpassword = 2131558462;
    public static final int hint_regemail = 2131558463;
    public static final int hint_regpassword = 2131558464;
    public static final int hint_reguname = 2131558465;
    public static final int hint_searchtitle = 2131558466;
    public static final int hint_textinput = 2131558467;
    public static final int hint_typename = 2131558468;
    public static final int hint_vcode = 2131558469;
    public static final int manualchoose_path = 2131558470;
    public static final int manualchoose_pathdesc = 2131558471;
    /**
     * masg_exitapp starts with masg_, not msg_, so it sorts before the msg_ block. A search for
     * the msg_ prefix will not find it.
     */
    public static final int masg_exitapp = 2131558472;
    /**
     * The msg_ block runs from 2131558473 for msg_actionerr to 2131558536 for msg_vcodeempty,
     * sixty-four consecutive strings.
     */
    public static final int msg_actionerr = 2131558473;
    public static final int msg_addsuccess = 2131558474;
    public static final int msg_amountempty = 2131558475;
    public static final int msg_amounterr = 2131558476;
    public static final int msg_bindsuccess = 2131558477;
    public static final int msg_bnameempty = 2131558478;
    public static final int msg_choosetype = 2131558479;
    public static final int msg_closepushmsg = 2131558480;
    public static final int msg_cmpasswordempty = 2131558481;
    public static final int msg_codesuccess = 2131558482;
    public static final int msg_data_generation_failed = 2131558483;
    public static final int msg_datanull = 2131558484;
    public static final int msg_emailaddresserr = 2131558485;
    public static final int msg_emailempty = 2131558486;
    public static final int msg_failed_to_extract_path = 2131558487;
    public static final int msg_fbcontennull = 2131558488;
    public static final int msg_fbemailerr = 2131558489;
    public static final int msg_fbphoneerr = 2131558490;
    public static final int msg_fbqqerr = 2131558491;
    public static final int msg_fbunamelong = 2131558492;
    public static final int msg_feedback = 2131558493;
    public static final int msg_file_manager_failed_to_start = 2131558494;
    public static final int msg_file_save_failed = 2131558495;
    public static final int msg_file_write_failed = 2131558496;
    public static final int msg_itemchoose = 2131558497;
    public static final int msg_launchqqerr = 2131558498;
    public static final int msg_loaddata = 2131558499;
    /**
     * The nine msg_lock strings run from 2131558500 to 2131558508. msg_lockcmerr (2131558501) and
     * msg_lockfcmerr (2131558504) differ by one letter but are distinct strings.
     */
    public static final int msg_lockclear = 2131558500;
    public static final int msg_lockcmerr = 2131558501;
    public static final int msg_lockdetected = 2131558502;
    public static final int msg_lockenrolled = 2131558503;
    public static final int msg_lockfcmerr = 2131558504;
    public static final int msg_lockfp = 2131558505;
    public static final int msg_locknull = 2131558506;
    public static final int msg_lockpermissions = 2131558507;
    public static final int msg_locksecure = 2131558508;
    /**
     * msg_maxchoose and msg_minchoose are adjacent, at 2131558509 and 2131558510.
     */
    public static final int msg_maxchoose = 2131558509;
    public static final int msg_minchoose = 2131558510;
    public static final int msg_networkerr = 2131558511;
    public static final int msg_nikenameempty = 2131558512;
    public static final int msg_no_external_storage = 2131558513;
    public static final int msg_no_pictures_scanned = 2131558514;
    public static final int msg_notnewversion = 2131558515;
    public static final int msg_oldpasswordempty = 2131558516;
    public static final int msg_openpushmsg = 2131558517;
    public static final int msg_passworddifferent = 2131558518;
    /**
     * msg_passwordempty, msg_passwordlen and msg_passworddifferent are three separate strings,
     * next to msg_cmpasswordempty and msg_oldpasswordempty elsewhere in the block.
     */
    public static final int msg_passwordempty = 2131558519;
    public static final int msg_passwordlen = 2131558520;
    public static final int msg_path_empty = 2131558521;
    public static final int msg_picture_empty = 2131558522;
    public static final int msg_processing_please_wait = 2131558523;
    public static final int msg_registeredsuccess = 2131558524;
    public static final int msg_save_path_exception = 2131558525;
    public static final int msg_saveno = 2131558526;
    public static final int msg_savesuccess = 2131558527;
    public static final int msg_setheadsuccess = 2131558528;
    public static final int msg_setpwdsuccess = 2131558529;
    public static final int msg_sharperr = 2131558530;
    public static final int msg_sharpurlempty = 2131558531;
    public static final int msg_typeempty = 2131558532;
    public static final int msg_unameempty = 2131558533;
    public static final int msg_unlogin = 2131558534;
    public static final int msg_useridnull = 2131558535;
    public static final int msg_vcodeempty = 2131558536;
    /**
     * The nine permission_..._hint strings run from 2131558537 to 2131558545. R$array.permissions
     * is a separate array handle, and nothing in these classes pairs an array entry with a hint.
     */
    public static final int permission_access_coarse_location_hint = 2131558537;
    public static final int permission_access_fine_location_hint = 2131558538;
    public static final int permission_call_phone_hint = 2131558539;
    public static final int permission_camera_hint = 2131558540;
    public static final int permission_get_accounts_hint = 2131558541;
    public static final int permission_read_external_hint = 2131558542;
    public static final int permission_read_phone_hint = 2131558543;
    public static final int permission_recode_audio_hint = 2131558544;
    public static final int permission_white_external_hint = 2131558545;
    /**
     * The eight pickerview_ strings are sorted alphabetically, not by time unit: cancel, day,
     * hours, minutes, month, seconds, submit and then year.
     */
    public static final int pickerview_cancel = 2131558546;
    public static final int pickerview_day = 2131558547;
    public static final int pickerview_hours = 2131558548;
    public static final int pickerview_minutes = 2131558549;
    public static final int pickerview_month = 2131558550;
    public static final int pickerview_seconds = 2131558551;
    public static final int pickerview_submit = 2131558552;
    public static final int pickerview_year = 2131558553;
    /**
     * The title_ block starts here at 2131558558 and ends with title_woman at 2131558701. It is
     * the largest group in the class.
     */
    public static final int title_about = 2131558558;
    public static final int title_aboutcode = 2131558559;
    public static final int title_addtype = 2131558560;
    public static final int title_againcode = 2131558561;
    public static final int title_all_picture = 2131558562;
    public static final int title_amount = 2131558563;
    public static final int title_appfingerlock = 2131558564;
    public static final int title_applock = 2131558565;
    public static final int title_appversion = 2131558566;
    public static final int title_autologin = 2131558567;
    public static final int title_backborrowdate = 2131558568;
    public static final int title_bindmail = 2131558569;
    public static final int title_birday = 2131558570;
    public static final int title_borrowamount = 2131558571;
    public static final int title_borrowdate = 2131558572;
    /**
     * title_borrowex and title_borrowexp (2131558573, 2131558574) are two strings, and so are
     * title_borrowincom and title_borrowincome (2131558575, 2131558576).
     */
    public static final int title_borrowex = 2131558573;
    public static final int title_borrowexp = 2131558574;
    public static final int title_borrowincom = 2131558575;
    public static final int title_borrowincome = 2131558576;
    public static final int title_borrowname = 2131558577;
    /**
     * title_cancel is separate from pickerview_cancel (2131558546), even though both names end in
     * cancel.
     */
    public static final int title_cancel = 2131558578;
    public static final int title_checkversion = 2131558579;
    public static final int title_choosebackbdate = 2131558580;
    public static final int title_choosebdate = 2131558581;
    public static final int title_choosedate = 2131558582;
    public static final int title_choosetype = 2131558583;
    public static final int title_close9lockerr = 2131558584;
    public static final int title_closefingererr = 2131558585;
    public static final int title_closemsg = 2131558586;
    public static final int title_codeemail = 2131558587;
    public static final int title_contact = 2131558588;
    /**
     * title_crepaymented, title_repaymented and title_erepayment are three separate strings, at
     * 2131558589, 2131558669 and 2131558604.
     */
    public static final int title_crepaymented = 2131558589;
    public static final int title_customertitle = 2131558590;
    public static final int title_date = 2131558591;
    public static final int title_deleteitme = 2131558592;
    public static final int title_deleterecord = 2131558593;
    public static final int title_deletesuccess = 2131558594;
    public static final int title_deletetype = 2131558595;
    public static final int title_download_failed = 2131558596;
    public static final int title_downloading_file = 2131558597;
    public static final int title_editrecord = 2131558598;
    public static final int title_edittype = 2131558599;
    public static final int title_eibalance = 2131558600;
    public static final int title_email = 2131558601;
    public static final int title_enddate = 2131558602;
    public static final int title_entryrecommend = 2131558603;
    public static final int title_erepayment = 2131558604;
    public static final int title_exesstatistics = 2131558605;
    public static final int title_exitlogin = 2131558606;
    public static final int title_expenditure = 2131558607;
    /**
     * The five title_export_title_ strings are consecutive, from 2131558608 to 2131558612, and
     * sort as amount, category, date, income_expenditure, remark.
     */
    public static final int title_export_title_amount = 2131558608;
    public static final int title_export_title_category = 2131558609;
    public static final int title_export_title_date = 2131558610;
    public static final int title_export_title_income_expenditure = 2131558611;
    public static final int title_export_title_remark = 2131558612;
    public static final int title_exportall = 2131558613;
    public static final int title_exportdata = 2131558614;
    public static final int title_exportfailure = 2131558615;
    public static final int title_exportoption = 2131558616;
    public static final int title_exportstate = 2131558617;
    /**
     * title_exportsuccess, title_exportsuccess_send and title_exportsuccesst are three distinct
     * strings, at 2131558618 to 2131558620.
     */
    public static final int title_exportsuccess = 2131558618;
    public static final int title_exportsuccess_send = 2131558619;
    public static final int title_exportsuccesst = 2131558620;
    public static final int title_feedbacktitle = 2131558621;
    public static final int title_fingerclose = 2131558622;
    public static final int title_fingerprint = 2131558623;
    public static final int title_fingerprinterr = 2131558624;
    public static final int title_fingerprintfailure = 2131558625;
    public static final int title_fingersetting = 2131558626;
    public static final int title_forgetpwd = 2131558627;
    public static final int title_gender = 2131558628;
    public static final int title_getvcode = 2131558629;
    public static final int title_ieselect = 2131558630;
    public static final int title_income = 2131558631;
    public static final int title_incomestatistics = 2131558632;
    public static final int title_inoutcount = 2131558633;
    /**
     * The four title_inputlock strings are adjacent, from 2131558634 to 2131558637.
     */
    public static final int title_inputlock = 2131558634;
    public static final int title_inputlockclose = 2131558635;
    public static final int title_inputlockcm = 2131558636;
    public static final int title_inputlockver = 2131558637;
    public static final int title_integral = 2131558638;
    public static final int title_ito = 2131558639;
    public static final int title_location = 2131558640;
    public static final int title_login = 2131558641;
    public static final int title_loginstate = 2131558642;
    public static final int title_lookbighead = 2131558643;
    public static final int title_man = 2131558644;
    public static final int title_mcontent = 2131558645;
    public static final int title_message = 2131558646;
    public static final int title_name = 2131558647;
    public static final int title_nickname = 2131558648;
    public static final int title_nogender = 2131558649;
    public static final int title_nonub = 2131558650;
    public static final int title_notlogin = 2131558651;
    public static final int title_onlogin = 2131558652;
    public static final int title_onlyex = 2131558653;
    public static final int title_onlyincome = 2131558654;
    public static final int title_pcontent = 2131558655;
    public static final int title_picture = 2131558656;
    public static final int title_picture_number = 2131558657;
    public static final int title_privacy_policy = 2131558658;
    public static final int title_problem = 2131558659;
    public static final int title_pushmsg = 2131558660;
    public static final int title_pwderr = 2131558661;
    public static final int title_qqlogin = 2131558662;
    public static final int title_recordexp = 2131558663;
    public static final int title_recordincome = 2131558664;
    public static final int title_recording = 2131558665;
    public static final int title_recordquery = 2131558666;
    public static final int title_registered = 2131558667;
    public static final int title_remember = 2131558668;
    public static final int title_repaymented = 2131558669;
    /**
     * title_sava, title_savapassword and title_savepath sort this way because a shorter prefix
     * comes first and a comes before e.
     */
    public static final int title_sava = 2131558670;
    public static final int title_savapassword = 2131558671;
    public static final int title_savepath = 2131558672;
    public static final int title_sendfile = 2131558673;
    public static final int title_setpwd = 2131558674;
    public static final int title_setting = 2131558675;
    public static final int title_sharpapp = 2131558677;
    public static final int title_sharptitle = 2131558678;
    public static final int title_showall = 2131558679;
    public static final int title_smore = 2131558680;
    public static final int title_sqq = 2131558681;
    public static final int title_sqzone = 2131558682;
    public static final int title_startbind = 2131558683;
    public static final int title_startdate = 2131558684;
    public static final int title_submit = 2131558685;
    public static final int title_swechat = 2131558686;
    public static final int title_sweixin = 2131558687;
    public static final int title_thirdlogin = 2131558688;
    public static final int title_tmsg = 2131558689;
    public static final int title_toi = 2131558690;
    public static final int title_type = 2131558691;
    public static final int title_typecount = 2131558692;
    public static final int title_typemanagement = 2131558693;
    public static final int title_update = 2131558694;
    public static final int title_updatehead = 2131558695;
    /**
     * title_user_service_agreement (2131558696) precedes title_userindex (2131558697) because an
     * underscore sorts before i.
     */
    public static final int title_user_service_agreement = 2131558696;
    public static final int title_userindex = 2131558697;
    public static final int title_verificationno = 2131558698;
    public static final int title_verificationok = 2131558699;
    public static final int title_wechatlogin = 2131558700;
    public static final int title_woman = 2131558701;
    /**
     * The seven xlistview_ strings are three footer hints and four header texts. The R$id ids with
     * the xlistview_footer_ prefix are different constants.
     */
    public static final int xlistview_footer_hint_load_over = 2131558702;
    public static final int xlistview_footer_hint_normal = 2131558703;
    public static final int xlistview_footer_hint_ready = 2131558704;
    public static final int xlistview_header_hint_loading = 2131558705;
    public static final int xlistview_header_hint_normal = 2131558706;
    public static final int xlistview_header_hint_ready = 2131558707;
    public static final int xlistview_header_last_time = 2131558708;

    /**
     * Private and empty, so no instance exists; the class is only a namespace for the string
     * handles.
     */
    private R$string() {
    }
}
