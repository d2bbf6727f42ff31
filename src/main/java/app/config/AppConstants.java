/*
 * Holds the string and id constants the app shares: endpoint URLs built on one base, form
 * parameter names, intent and bundle keys, preference keys, app ids, directory names and fixed
 * label arrays. One screen writes a key into a bundle or into preferences and another reads it
 * back, so a changed value must match on both sides. The URL fields are static finals set when the
 * class is initialized, so every endpoint follows the same base.
 */
package app.config;

import com.obverel.accountbook.R;

/**
 * Server addresses, request parameter names, intent, bundle and preference keys, and fixed values.
 * A request parameter's wire key is its constant name without "Param", lower-cased.
 */
public class AppConstants {

    /**
     * The port comes from the system property stubserver.port and falls back to 8443 when it is
     * not set. The property is read once, when this class is first loaded, so setting it later
     * changes none of the URLs.
     */
    public static final String baseUrl = "https://localhost:" + System.getProperty("stubserver.port", "8443") + "/";

    /**
     * Every endpoint below is baseUrl plus a path, so changing the base moves them all at once.
     */
    public static final String loginUrl = baseUrl + "api/login";
    public static final String thirdLoginUrl = baseUrl + "api/thirdLogin";
    public static final String registerUrl = baseUrl + "api/register";
    public static final String sendEmailUrl = baseUrl + "api/sendEmail";
    public static final String setPasswordByEmailUrl = baseUrl + "api/setPasswordByEmail";
    public static final String setPasswordUrl = baseUrl + "api/setPassword";
    public static final String getUserInfoUrl = baseUrl + "api/getUserInfo";
    public static final String updateUserInfoUrl = baseUrl + "api/updateUserInfo";
    public static final String uploadImageUrl = baseUrl + "api/uploadImage";
    public static final String addEmailUrl = baseUrl + "api/addEmail";
    public static final String bindEmailUrl = baseUrl + "api/bindEmail";
    public static final String getMessageCountUrl = baseUrl + "api/getMessageCount";
    public static final String getMessageListUrl = baseUrl + "api/getMessageList";
    public static final String getProblemListUrl = baseUrl + "api/getProblemList";
    public static final String getMessageContentUrl = baseUrl + "api/getMessageContent";
    public static final String getProblemContentUrl = baseUrl + "api/getProblemContent";
    public static final String getUpdateInfoUrl = baseUrl + "api/getUpdateInfo";
    public static final String feedbackUrl = baseUrl + "api/feedback";
    public static final String getRecordingUrl = baseUrl + "api/getRecording";
    public static final String addRecordingUrl = baseUrl + "api/addRecording";
    public static final String deleteRecordingUrl = baseUrl + "api/deleteRecording";
    public static final String getExportRecordingUrl = baseUrl + "api/getExportRecording";
    public static final String getStatisticsByYmUrl = baseUrl + "api/getStatisticsByYm";
    public static final String getRecordingTypeUrl = baseUrl + "api/getRecordingType";
    public static final String getTagUrl = baseUrl + "api/getTag";
    public static final String getTypeByRecommendUrl = baseUrl + "api/getTypeByRecommend";
    public static final String addTypeUrl = baseUrl + "api/addType";
    public static final String deleteTypeUrl = baseUrl + "api/deleteType";
    public static final String getBorrowDataUrl = baseUrl + "api/getBorrowData";
    public static final String addBorrowDataUrl = baseUrl + "api/addBorrowData";
    public static final String deleteBorrowDataUrl = baseUrl + "api/deleteBorrowData";
    public static final String backBorrowDataUrl = baseUrl + "api/backBorrowData";
    /**
     * These two point at pages, not at api calls.
     */
    public static final String privacyPolicyUrl = baseUrl + "page/privacyPolicy.html";
    public static final String userAgreementUrl = baseUrl + "page/userAgreement.html";

    /**
     * Request maps are Map<String, String>, so each of these names is used as a form field key.
     */
    public static final String amountParam = "amount";
    public static final String birthdayParam = "birthday";
    public static final String borrowDataParam = "borrowdata";
    public static final String borrowDateParam = "borrowdate";
    public static final String borrowIdParam = "borrowid";
    public static final String codeParam = "code";
    public static final String contactParam = "contact";
    public static final String dataParam = "data";
    public static final String eidParam = "eid";
    public static final String emailParam = "email";
    public static final String endDateParam = "enddate";
    public static final String entryParam = "entry";
    public static final String fatherParam = "father";
    public static final String fromIdParam = "fromid";
    public static final String genderParam = "gender";
    public static final String headImgParam = "headimg";
    public static final String idParam = "id";
    public static final String imgTypeParam = "imgtype";
    public static final String locationParam = "location";
    public static final String monthParam = "month";
    public static final String nameParam = "name";
    public static final String newPwdParam = "newpwd";
    public static final String nicknameParam = "nickname";
    public static final String oldPwdParam = "oldpwd";
    public static final String openIdParam = "openid";
    public static final String pageIndexParam = "pageindex";
    public static final String pageSizeParam = "pagesize";
    public static final String passwordParam = "password";
    public static final String recordIdParam = "recordid";
    public static final String startDateParam = "startdate";
    public static final String textParam = "text";
    public static final String tokenParam = "token";
    public static final String typeNameParam = "typename";
    public static final String typeParam = "type";
    public static final String userIdParam = "userid";
    public static final String yearParam = "year";

    /**
     * Defined apart from the Param group above.
     */
    public static final String headParam = "head";
    /**
     * Kept as text because request parameter maps carry only strings.
     */
    public static final String pageSizeDefault = "10";

    /**
     * Used as the extra for a screen's mode. AboutActivity puts problemKey under it to open
     * MessageActivity on the problem list.
     */
    public static final String actionKey = "action_key";
    public static final String bigImgSrcKey = "big_img_src_key";
    public static final String borrowAmountKey = "borrow_amount_key";
    public static final String borrowBackDateKey = "borrow_back_date_key";
    public static final String borrowDateKey = "borrow_date_key";
    public static final String borrowIdKey = "borrow_id_key";
    public static final String borrowNameKey = "borrow_name_key";
    public static final String borrowTextKey = "borrow_text_key";
    /**
     * AboutActivity passes the clicked item's title under this key and the page URL under
     * extraWebUrl when it opens WebViewActivity.
     */
    public static final String extraActivityName = "extra_activity_name";
    public static final String extraWebUrl = "extra_web_url";
    /**
     * AboutActivity puts settingActionKey under this key when a lock switch is turned on and
     * closeActionKey when it is turned off, for both the pattern and the fingerprint screen.
     */
    public static final String lock9ActionKey = "lock9_action_key";
    public static final String recordAmountKey = "record_amount_key";
    public static final String recordDateKey = "record_date_key";
    public static final String recordIdKey = "record_id_key";
    public static final String recordIdNameKey = "record_id_name_key";
    public static final String recordTextKey = "record_text_key";
    public static final String recordTypeNameKey = "record_type_name_key";
    public static final String recordMonthKey = "record_month_key";
    public static final String recordYearKey = "record_year_key";
    public static final String recordingTable = "recording_table";

    /**
     * These values go into the extras named above, not into preferences.
     */
    public static final String messageKey = "message";
    public static final String problemKey = "problem";
    public static final String expenditureType = "expenditure";
    public static final String incomeType = "income";
    public static final String settingActionKey = "setting";
    public static final String closeActionKey = "close";
    public static final String verificationActionKey = "verification";

    /**
     * AboutActivity reads appShareName and appShareUrl from preferences for the share dialog, and
     * customerQqKey for the customer item.
     */
    public static final String appShareName = "app_share_name";
    public static final String appShareUrl = "app_share_url";
    public static final String autoLoginKey = "auto_login";
    public static final String customerQqKey = "customer_qq";
    public static final String exportPathTypeKey = "export_path_type";
    public static final String extraAgreementList = "agreement_list";
    public static final String lockKeyKey = "lock_key";
    public static final String manualPathKey = "manual_path";
    public static final String uTokenKey = "u_token";
    public static final String uidKey = "uid";
    /**
     * Holds one lock at a time: AboutActivity treats a value longer than 16 characters as a
     * pattern lock and a shorter non-empty value as the fingerprint lock.
     */
    public static final String ukeyKey = "ukey";

    public static final String secretKey = "obverel-accountbook-secret";
    public static final String signKey = "obverel-accountbook-sign";
    /**
     * AboutActivity builds the QQ Tencent instance from qqAppId, and BaseApplication registers the
     * WeChat API with wxAppId.
     */
    public static final String qqAppId = "1000000001";
    public static final String wxAppId = "wx0000000000000001";
    public static final String umengAppKey = "accountbook-umeng";

    /**
     * The leading and trailing slashes let these names sit between a root directory and a file
     * name such as headImgFileName.
     */
    public static final String exportPath = "/AccountBook/";
    public static final String cachePath = "/AccountBookCache/";
    public static final String tempPath = "/AccountBookTemp/";
    public static final String headImgFileName = "head.jpg";

    /**
     * Labels in range order: all, the last month, three months, half a year and a year. Code that
     * reads a range by index depends on this order.
     */
    public static final String[] statisticsRangeNames = {"全部", "近一个月", "近三个月", "近半年", "近一年"};
    /**
     * String resource ids, not text, so they are resolved with getString at runtime.
     */
    public static final int[] tabIds = {R.string.tab_album, R.string.tab_big_image};
    /**
     * Male comes before female here, which is not the GenderItem order in LoginInfo (female 1,
     * male 2), so an index into this array is not a gender value.
     */
    public static final int[] menuIds = {R.string.gender_male, R.string.gender_female};
}
