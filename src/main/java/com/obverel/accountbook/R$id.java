/*
 * Maps view id names to the int ids that Android views carry, so code can look a view up by id and
 * can use an id as a switch case label, which is allowed because each field is a compile-time
 * constant. The constants are listed in name order, with uppercase letters sorting before
 * lowercase, and their values rise along the list. Some names also appear in R$layout with
 * different values; the two sets are not interchangeable even though both are plain ints.
 */
package com.obverel.accountbook;

public final class R$id {

    /**
     * activity_fingerprint_layout and activity_main here are view ids. R$layout has constants with
     * the same names but other values, for example R$id.activity_main is 2131296315 and
     * R$layout.activity_main is 2131427368. Passing one where the other is expected still
     * compiles, because both are int.
     */
    public static final int activity_fingerprint_layout = 2131296314;
    public static final int activity_main = 2131296315;
    /**
     * btnCancel and btnSubmit are distinct from tv_CancelBtn, tv_CancelButton and tv_SubmitBtn
     * further down, which have their own values.
     */
    public static final int btnCancel = 2131296324;
    public static final int btnSubmit = 2131296325;
    public static final int ccp_Exes = 2131296329;
    public static final int ccp_Income = 2131296330;
    /**
     * center, left and right are separate ids spread through the list by alphabetical position:
     * 2131296331, 2131296448 and 2131296506.
     */
    public static final int center = 2131296331;
    public static final int content_container = 2131296342;
    public static final int cv_AppcachePath = 2131296346;
    public static final int cv_DefaultPath = 2131296347;
    public static final int cv_ManualChoose = 2131296348;
    /**
     * day is one of five plain time-unit names, together with hour, min, month and year. They are
     * not grouped; alphabetical order places them at 2131296349, 2131296396, 2131296480,
     * 2131296481 and 2131296692.
     */
    public static final int day = 2131296349;
    /**
     * The twenty-five et_ ids are consecutive, from 2131296357 for et_Amount to 2131296381 for
     * et_vCode. et_vCode comes last because its lowercase v sorts after every uppercase letter.
     */
    public static final int et_Amount = 2131296357;
    public static final int et_BorrowName = 2131296358;
    public static final int et_CmPassWord = 2131296359;
    public static final int et_EndDate = 2131296360;
    public static final int et_FbConent = 2131296361;
    public static final int et_FbEmail = 2131296362;
    public static final int et_FbPhone = 2131296363;
    public static final int et_FbQQ = 2131296364;
    public static final int et_FbUname = 2131296365;
    public static final int et_FpEmail = 2131296366;
    public static final int et_ItemEdit = 2131296367;
    public static final int et_LoginPassWord = 2131296368;
    public static final int et_LoginUserName = 2131296369;
    public static final int et_NewPassWord = 2131296370;
    public static final int et_OldPassWord = 2131296371;
    public static final int et_RegCmPassWord = 2131296372;
    public static final int et_RegEmail = 2131296373;
    public static final int et_RegPassWord = 2131296374;
    public static final int et_RegUserName = 2131296375;
    public static final int et_SearchInput = 2131296376;
    public static final int et_ShowOutput = 2131296377;
    public static final int et_StartDate = 2131296378;
    public static final int et_Text = 2131296379;
    public static final int et_TypeName = 2131296380;
    public static final int et_vCode = 2131296381;
    /**
     * forgetPwd (2131296388) and tv_ForgetPwdBtn (2131296611) are two different ids.
     */
    public static final int forgetPwd = 2131296388;
    public static final int gv_Item = 2131296392;
    public static final int gv_Key = 2131296393;
    public static final int hour = 2131296396;
    public static final int hsv_ScrollView = 2131296397;
    /**
     * These ids begin with the literal prefix id_, so in code they read as R$id.id_gridView and so
     * on. They run consecutively from 2131296400 to 2131296409.
     */
    public static final int id_bottom_ly = 2131296400;
    public static final int id_choose_dir = 2131296401;
    public static final int id_dir_item_count = 2131296402;
    public static final int id_dir_item_image = 2131296403;
    public static final int id_dir_item_name = 2131296404;
    public static final int id_gridView = 2131296405;
    public static final int id_item_image = 2131296406;
    public static final int id_item_select = 2131296407;
    public static final int id_list_dir = 2131296408;
    public static final int id_total_count = 2131296409;
    public static final int img_dir_item_select = 2131296412;
    /**
     * The thirty-three iv_ ids are consecutive, from 2131296415 to 2131296447. iv_fingerprint is
     * last because it starts with a lowercase letter after the iv_ prefix.
     */
    public static final int iv_AddBorrow = 2131296415;
    public static final int iv_AddTypeBtn = 2131296416;
    public static final int iv_AddTypeCloseBtn = 2131296417;
    public static final int iv_AutoLogin = 2131296418;
    public static final int iv_Back = 2131296419;
    public static final int iv_CalculatorCloseBtn = 2131296420;
    public static final int iv_CalendarChoose = 2131296421;
    public static final int iv_ChooseState = 2131296422;
    public static final int iv_CloseBtn = 2131296423;
    public static final int iv_ExpenditureItem = 2131296424;
    public static final int iv_ExportCloseBtn = 2131296425;
    public static final int iv_Image = 2131296426;
    public static final int iv_IncomeItem = 2131296427;
    public static final int iv_InfoIco = 2131296428;
    public static final int iv_IsChoose = 2131296429;
    public static final int iv_IsNotReadMsg = 2131296430;
    public static final int iv_ItemIcon = 2131296431;
    public static final int iv_LoginCloseBtn = 2131296432;
    public static final int iv_More = 2131296433;
    public static final int iv_Msg = 2131296434;
    public static final int iv_QQLogin = 2131296435;
    public static final int iv_RegCloseBtn = 2131296436;
    public static final int iv_RightMoreIcon = 2131296437;
    public static final int iv_SavaPassWord = 2131296438;
    public static final int iv_SettingBtn = 2131296439;
    public static final int iv_SharpMore = 2131296440;
    public static final int iv_SharpQQ = 2131296441;
    public static final int iv_SharpQzone = 2131296442;
    /**
     * iv_SharpWechat (2131296443) and iv_SharpWeixin (2131296444) are two separate ids, and each
     * refers to its own view.
     */
    public static final int iv_SharpWechat = 2131296443;
    public static final int iv_SharpWeixin = 2131296444;
    public static final int iv_UserHead = 2131296445;
    public static final int iv_WeixinLogin = 2131296446;
    public static final int iv_fingerprint = 2131296447;
    public static final int left = 2131296448;
    /**
     * The eighteen lin_ ids run from 2131296449 to 2131296466. lin_1 comes first because a digit
     * sorts before any letter.
     */
    public static final int lin_1 = 2131296449;
    public static final int lin_Amount = 2131296450;
    public static final int lin_Choose = 2131296451;
    public static final int lin_ChooseBackDate = 2131296452;
    public static final int lin_ChooseDate = 2131296453;
    public static final int lin_ChooseType = 2131296454;
    public static final int lin_ContM = 2131296455;
    public static final int lin_Content = 2131296456;
    public static final int lin_ExesContent = 2131296457;
    public static final int lin_ExpenditureItem = 2131296458;
    public static final int lin_IncomeContent = 2131296459;
    public static final int lin_IncomeItem = 2131296460;
    public static final int lin_IsBack = 2131296461;
    public static final int lin_Item = 2131296462;
    public static final int lin_ItemOption = 2131296463;
    public static final int lin_Nav = 2131296464;
    public static final int lin_Show = 2131296465;
    public static final int lin_Type = 2131296466;
    /**
     * llv_Borrow and llv_MesgList are separate from the four lv_ ids below, since the prefixes
     * differ by one letter.
     */
    public static final int llv_Borrow = 2131296471;
    public static final int llv_MesgList = 2131296472;
    /**
     * lock_9_view is an id; the lock9_ names in R$attr are attribute handles with unrelated
     * values.
     */
    public static final int lock_9_view = 2131296473;
    public static final int lv_ChooseList = 2131296474;
    public static final int lv_ListView = 2131296475;
    public static final int lv_RecordList = 2131296476;
    public static final int lv_TypeList = 2131296477;
    public static final int min = 2131296480;
    public static final int month = 2131296481;
    /**
     * options1, options2 and options3 are followed by optionspicker, because digits sort before
     * letters.
     */
    public static final int options1 = 2131296489;
    public static final int options2 = 2131296490;
    public static final int options3 = 2131296491;
    public static final int optionspicker = 2131296492;
    public static final int outmost_container = 2131296493;
    /**
     * The seven re_ ids run from 2131296498 to 2131296504, and relaLayout follows at 2131296505
     * because an underscore sorts before l.
     */
    public static final int re_BorrowItem = 2131296498;
    public static final int re_ChooseItem = 2131296499;
    public static final int re_CountItem = 2131296500;
    public static final int re_EditItem = 2131296501;
    public static final int re_Item = 2131296502;
    public static final int re_SettingItem = 2131296503;
    public static final int re_StatisticsItem = 2131296504;
    public static final int relaLayout = 2131296505;
    public static final int right = 2131296506;
    public static final int rl_ChooseItem = 2131296509;
    public static final int rl_dir_item_root = 2131296510;
    public static final int rl_dir_photo_root = 2131296511;
    public static final int rl_title_root = 2131296512;
    /**
     * The nine siv_ ids are consecutive, from 2131296532 to 2131296540.
     */
    public static final int siv_AboutCode = 2131296532;
    public static final int siv_CheckVersion = 2131296533;
    public static final int siv_CustomerItem = 2131296534;
    public static final int siv_Explanation = 2131296535;
    public static final int siv_FeedbackItem = 2131296536;
    public static final int siv_FingerSetting = 2131296537;
    public static final int siv_Lock9Setting = 2131296538;
    public static final int siv_ProblemItem = 2131296539;
    public static final int siv_PushMsg = 2131296540;
    public static final int slb_Switch = 2131296541;
    public static final int sv_Content = 2131296551;
    public static final int tbv_TitleBar = 2131296561;
    /**
     * textView, titleBar, title_view, tvTitle and tbv_TitleBar are five unrelated ids despite
     * their similar names. For instance, titleBar is 2131296571 and tbv_TitleBar is 2131296561.
     */
    public static final int textView = 2131296566;
    public static final int tg_Recommend = 2131296567;
    public static final int timepicker = 2131296569;
    public static final int titleBar = 2131296571;
    public static final int title_view = 2131296574;
    /**
     * tvTitle and tvToastContent come before every tv_ id because uppercase T sorts before an
     * underscore.
     */
    public static final int tvTitle = 2131296577;
    public static final int tvToastContent = 2131296578;
    /**
     * The tv_ block runs from tv_AddTypeBtn at 2131296579 to tv_cancelButton at 2131296657,
     * seventy-nine consecutive ids.
     */
    public static final int tv_AddTypeBtn = 2131296579;
    public static final int tv_Amount = 2131296580;
    public static final int tv_BackData = 2131296581;
    public static final int tv_BalanceTitle = 2131296582;
    public static final int tv_BorrowDate = 2131296583;
    public static final int tv_BorrowName = 2131296584;
    public static final int tv_CalculatorItem = 2131296585;
    /**
     * tv_CancelBtn (2131296586), tv_CancelButton (2131296587) and tv_cancelButton (2131296657) are
     * three distinct ids. Java names are case-sensitive, so the last two are not the same
     * constant.
     */
    public static final int tv_CancelBtn = 2131296586;
    public static final int tv_CancelButton = 2131296587;
    public static final int tv_ChooesTitle = 2131296588;
    public static final int tv_ChooesType = 2131296589;
    public static final int tv_ChooseBackDate = 2131296590;
    public static final int tv_ChooseDate = 2131296591;
    public static final int tv_ChooseDesc = 2131296592;
    public static final int tv_ChooseName = 2131296593;
    public static final int tv_ChooseSavePath = 2131296594;
    public static final int tv_ChooseTitle = 2131296595;
    public static final int tv_ConfirmButton = 2131296596;
    public static final int tv_Content = 2131296597;
    public static final int tv_Count = 2131296598;
    public static final int tv_CreateTime = 2131296599;
    public static final int tv_Delete = 2131296600;
    public static final int tv_DialogTitle = 2131296601;
    public static final int tv_Edit = 2131296602;
    public static final int tv_EndDate = 2131296603;
    public static final int tv_ExBackData = 2131296604;
    public static final int tv_ExesTitle = 2131296605;
    public static final int tv_ExitLogin = 2131296606;
    public static final int tv_Expenditure = 2131296607;
    public static final int tv_ExportBtn = 2131296608;
    public static final int tv_ExportData = 2131296609;
    public static final int tv_ExportOption = 2131296610;
    public static final int tv_ForgetPwdBtn = 2131296611;
    public static final int tv_GetVcode = 2131296612;
    public static final int tv_Hint = 2131296613;
    public static final int tv_Income = 2131296614;
    public static final int tv_IncomeTitle = 2131296615;
    public static final int tv_ItemContent = 2131296616;
    public static final int tv_ItemState = 2131296617;
    public static final int tv_ItemTitle = 2131296618;
    public static final int tv_LoadText = 2131296619;
    public static final int tv_LoginBtn = 2131296620;
    public static final int tv_MailAddress = 2131296621;
    public static final int tv_Month = 2131296622;
    public static final int tv_MonthCount = 2131296623;
    public static final int tv_MsgIntroduction = 2131296624;
    public static final int tv_MsgText = 2131296625;
    public static final int tv_MsgTitle = 2131296626;
    public static final int tv_OnlyExes = 2131296627;
    public static final int tv_OnlyIncome = 2131296628;
    public static final int tv_PrivacyPolicy = 2131296629;
    public static final int tv_ProgressText = 2131296630;
    public static final int tv_QQCustomer = 2131296631;
    public static final int tv_Recommend = 2131296632;
    public static final int tv_RecordDate = 2131296633;
    public static final int tv_RecordingBtn = 2131296634;
    public static final int tv_RegisteredBtn = 2131296635;
    public static final int tv_Remember = 2131296636;
    public static final int tv_Repayment = 2131296637;
    public static final int tv_SavePath = 2131296638;
    public static final int tv_SaveUserInfo = 2131296639;
    public static final int tv_SetPassWord = 2131296640;
    public static final int tv_SettingTittle = 2131296641;
    public static final int tv_SettingValue = 2131296642;
    public static final int tv_ShowAll = 2131296643;
    public static final int tv_StartBind = 2131296644;
    public static final int tv_StartDate = 2131296645;
    public static final int tv_StateTitle = 2131296646;
    public static final int tv_SubmitBtn = 2131296647;
    public static final int tv_TagList = 2131296648;
    public static final int tv_Text = 2131296649;
    public static final int tv_Third = 2131296650;
    public static final int tv_Title = 2131296651;
    public static final int tv_TypeName = 2131296652;
    public static final int tv_UserIndex = 2131296653;
    public static final int tv_UserName = 2131296654;
    public static final int tv_UserServiceAgreement = 2131296655;
    /**
     * tv_YearMonth (2131296656) comes just before tv_cancelButton (2131296657), because uppercase
     * Y sorts before lowercase c.
     */
    public static final int tv_YearMonth = 2131296656;
    public static final int tv_cancelButton = 2131296657;
    /**
     * The eight uiei_ ids are consecutive, from 2131296658 to 2131296665.
     */
    public static final int uiei_Birday = 2131296658;
    public static final int uiei_Contact = 2131296659;
    public static final int uiei_Email = 2131296660;
    public static final int uiei_Gender = 2131296661;
    public static final int uiei_Integral = 2131296662;
    public static final int uiei_Location = 2131296663;
    public static final int uiei_Name = 2131296664;
    public static final int uiei_NickName = 2131296665;
    /**
     * The eleven view_ ids run from 2131296669 to 2131296679. view_lin and view_lin0 through
     * view_lin4 are six different ids.
     */
    public static final int view_Bg = 2131296669;
    public static final int view_IsRead = 2131296670;
    public static final int view_State = 2131296671;
    public static final int view_Statistics = 2131296672;
    public static final int view_cont = 2131296673;
    public static final int view_lin = 2131296674;
    public static final int view_lin0 = 2131296675;
    public static final int view_lin1 = 2131296676;
    public static final int view_lin2 = 2131296677;
    public static final int view_lin3 = 2131296678;
    public static final int view_lin4 = 2131296679;
    /**
     * viewsContainer and viewsContainer1 follow the view_ block because an underscore sorts before
     * s.
     */
    public static final int viewsContainer = 2131296683;
    public static final int viewsContainer1 = 2131296684;
    public static final int wv_WebView = 2131296688;
    /**
     * The three xlistview_footer_ ids are view ids. The xlistview_ entries in R$string are text
     * handles with other values.
     */
    public static final int xlistview_footer_content = 2131296689;
    public static final int xlistview_footer_hint_textview = 2131296690;
    public static final int xlistview_footer_progressbar = 2131296691;
    /**
     * year has the highest value in the list, 2131296692.
     */
    public static final int year = 2131296692;

    /**
     * Private and empty; since the class is final as well, it only groups the static ids.
     */
    private R$id() {
    }
}
