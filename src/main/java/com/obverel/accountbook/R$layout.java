/*
 * Maps layout resource names to int handles, which is what Android's content-view and inflation
 * calls take. The names are alphabetical and the values rise with them, so activity_, dialog_,
 * item_, pickerview_, popup_ and view_ layouts each fall into one run. Each handle is a
 * compile-time constant, so callers keep the value they were compiled with.
 */
package com.obverel.accountbook;

public final class R$layout {

    /**
     * The twenty-two activity_ layouts are consecutive, from 2131427356 to 2131427377.
     */
    public static final int activity_about_layout = 2131427356;
    public static final int activity_bigimage_layout = 2131427357;
    public static final int activity_bindmail_layout = 2131427358;
    public static final int activity_borrow_layout = 2131427359;
    public static final int activity_borrowed_layout = 2131427360;
    public static final int activity_choosepath_layout = 2131427361;
    public static final int activity_feedback_layout = 2131427362;
    /**
     * activity_fingerprint_layout is also a name in R$id, with the value 2131296314 there. Only
     * this one, 2131427363, is a layout.
     */
    public static final int activity_fingerprint_layout = 2131427363;
    public static final int activity_forgetpwd_layout = 2131427364;
    public static final int activity_lock_layout = 2131427365;
    public static final int activity_login_layout = 2131427366;
    public static final int activity_lookrecording_layout = 2131427367;
    /**
     * activity_main is a layout handle here, while R$id.activity_main is a view id. They have
     * different values and cannot be swapped.
     */
    public static final int activity_main = 2131427368;
    public static final int activity_message_layout = 2131427369;
    public static final int activity_messagecontent_layout = 2131427370;
    public static final int activity_picmain = 2131427371;
    public static final int activity_recording_layout = 2131427372;
    public static final int activity_setpassword_layout = 2131427373;
    public static final int activity_statistics_layout = 2131427374;
    public static final int activity_typeadmin_layout = 2131427375;
    public static final int activity_user_info_layout = 2131427376;
    public static final int activity_wewview_layout = 2131427377;
    /**
     * The five dialog_ layouts run from 2131427381 to 2131427385.
     */
    public static final int dialog_agreement_layout = 2131427381;
    public static final int dialog_calculator_layout = 2131427382;
    public static final int dialog_chooselist_layout = 2131427383;
    public static final int dialog_download_file_layout = 2131427384;
    public static final int dialog_showlist_layout = 2131427385;
    /**
     * grid_item is a layout, kept apart from the six item_ layouts below because of alphabetical
     * order.
     */
    public static final int grid_item = 2131427386;
    public static final int include_pickerview_footbar = 2131427387;
    public static final int include_pickerview_topbar = 2131427388;
    /**
     * The six item_ layouts are consecutive, from 2131427389 to 2131427394.
     */
    public static final int item_borrow_layout = 2131427389;
    public static final int item_calculator_layout = 2131427390;
    public static final int item_chooselist_layout = 2131427391;
    public static final int item_listitem_layout = 2131427392;
    public static final int item_messagelist_layout = 2131427393;
    public static final int item_recordinglist_layout = 2131427394;
    public static final int list_dir = 2131427395;
    public static final int list_dir_item = 2131427396;
    public static final int listview_layout = 2131427397;
    public static final int loadmoreview_footer = 2131427398;
    /**
     * The four pickerview_ layouts run from 2131427405 to 2131427408. The two include_pickerview_
     * layouts sit earlier because of alphabetical order.
     */
    public static final int pickerview_address = 2131427405;
    public static final int pickerview_base_layout = 2131427406;
    public static final int pickerview_options = 2131427407;
    public static final int pickerview_time = 2131427408;
    public static final int popup_recordedwindow_layout = 2131427409;
    public static final int popup_userwindow_layout = 2131427410;
    /**
     * The thirteen view_ layouts are consecutive, from 2131427415 to 2131427427.
     */
    public static final int view_addtypedialog_layout = 2131427415;
    public static final int view_choose_layout = 2131427416;
    public static final int view_confirmdialog_layout = 2131427417;
    public static final int view_exportdatadialog_layout = 2131427418;
    public static final int view_logindialog_layout = 2131427419;
    public static final int view_registereddialog_layout = 2131427420;
    public static final int view_runingdialog_layout = 2131427421;
    public static final int view_settingitem_layout = 2131427422;
    public static final int view_sharpdialog_layout = 2131427423;
    public static final int view_statistics_layout = 2131427424;
    public static final int view_titleview_layout = 2131427425;
    public static final int view_toast_layout = 2131427426;
    public static final int view_userinfoedititem_layout = 2131427427;

    /**
     * Private, so the class cannot be instantiated; it only holds the layout handles.
     */
    private R$layout() {
    }
}
