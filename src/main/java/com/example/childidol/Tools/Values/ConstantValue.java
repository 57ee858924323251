/*
 * Defines every server address as a static string built from BASE. API appends /api/, each URL_
 * constant appends an endpoint name, and the login-service, web-page and download constants attach
 * directly to BASE. Every value is a plain string, so callers append query values themselves.
 */
package com.example.childidol.Tools.Values;

/**
 * 服务器地址。BASE 是唯一的设置（系统属性 childidol.base），其余地址都由它拼出。
 * 签名时代码取 URL_X.substring(8)，服务器用同样的规则核对。
 */
public class ConstantValue {

    // ============================================================
    // 基础地址
    // ============================================================
    public static final String BASE = System.getProperty("childidol.base", "http://127.0.0.1:8080");
    /**
     * BASE calls System.getProperty, so neither it nor anything built from it is a compile-time
     * constant. All of them are computed once when this class initializes and are not inlined into
     * callers, so setting the property after that point has no effect.
     */
    public static final String API = BASE + "/api/";

    // ============================================================
    // 接口
    // ============================================================
    public static final String URL_ADD_BEIKE = API + "add_beike";
    /**
     * Each constant is API plus the literal route name; for example, URL_ADD_KU is BASE followed
     * by /api/add_ku. Because callers sign URL_X.substring(8), the signed text depends on BASE,
     * and changing BASE changes every token.
     */
    public static final String URL_ADD_KU = API + "add_ku";
    public static final String URL_BAND_EMAIL = API + "band_email";
    public static final String URL_BAND_PHONE = API + "band_phone";
    public static final String URL_BAND_SCHOOL = API + "band_school";
    public static final String URL_BAND_SCHOOL_CANCEL = API + "band_school_cancel";
    public static final String URL_BEI_KE = API + "bei_ke";
    public static final String URL_CHANGE_BIRTHDAY = API + "change_birthday";
    public static final String URL_CHECK_BAND = API + "check_band";
    public static final String URL_CHECK_SCHOOL = API + "check_school";
    public static final String URL_DELETE_MESSAGE = API + "delete_message";
    public static final String URL_FORGET_PWD = API + "forget_pwd";
    public static final String URL_GET_CALENDAR_INDEX = API + "get_calendar_index";
    public static final String URL_GET_CALENDAR_SHOW = API + "get_calendar_show";
    public static final String URL_GET_CERTIFICATE = API + "get_certificate";
    public static final String URL_GET_CLASS = API + "get_class";
    public static final String URL_GET_CLASS_INFO = API + "get_class_info";
    public static final String URL_GET_INTRODUCE_LESSON = API + "get_introduce_lesson";
    public static final String URL_GET_LESSON_LIST = API + "get_lesson_list";
    public static final String URL_GET_MESSAGE = API + "get_message";
    public static final String URL_GET_PERSONAL_INFO = API + "get_personal_info";
    public static final String URL_GET_PLATCOURSE = API + "get_platcourse";
    public static final String URL_GET_PLATFORM = API + "get_platform";
    public static final String URL_GET_SCHOOL_LIST = API + "get_school_list";
    public static final String URL_GET_SELECT_LIST_CLASS = API + "get_select_list_class";
    public static final String URL_GET_SELECT_LIST_LESSON = API + "get_select_list_lesson";
    public static final String URL_GET_SHANGKE = API + "get_shangke";
    public static final String URL_GET_WEATHER = API + "get_weather";
    public static final String URL_HEAD_IMG = API + "head_img";
    public static final String URL_LESSON_STUDY_DETAIL = API + "lesson_study_detail";
    public static final String URL_LOGIN = API + "login";
    public static final String URL_MESSAGE_DO = API + "message_do";
    public static final String URL_OPEN_SCHOOL = API + "open_school";
    public static final String URL_OPEN_SCHOOL_CANCEL = API + "open_school_cancel";
    public static final String URL_PHONE_CODE = API + "phone_code";
    public static final String URL_PLAT_INTRODUCE_CLASS = API + "plat_introduce_class";
    public static final String URL_POINTS_DETAIL = API + "points_detail";
    public static final String URL_POINTS_TYPE = API + "points_type";
    public static final String URL_REAL_NAME = API + "real_name";
    public static final String URL_REGISTER = API + "register";
    public static final String URL_REMOVE_BEI = API + "remove_bei";
    public static final String URL_REMOVE_KU = API + "remove_ku";
    public static final String URL_UPDATE_NEW_VERSION = API + "update_new_version";
    public static final String URL_UPLOAD_ICON = API + "upload_icon";
    public static final String URL_YIHUI_BEIKE = API + "yihui_beike";

    // ============================================================
    // 第三方登录服务（钉钉、企业微信）
    // ============================================================
    public static final String URL_DING_GETTOKEN = BASE + "/dingtalk/gettoken";
    /**
     * These login-service routes are joined to BASE directly, not to API.
     */
    public static final String URL_WW_GETTOKEN = BASE + "/qyapi/cgi-bin/gettoken";
    public static final String URL_WW_GETUSERINFO = BASE + "/qyapi/cgi-bin/user/getuserinfo";

    // ============================================================
    // 网页（WebView）、安装包
    // ============================================================
    public static final String URL_HTML = BASE + "/index/login/html?id=";
    /**
     * URL_HTML above ends in id=, so the page id is appended directly; the agreement and privacy
     * pages already carry their own query string.
     */
    public static final String URL_AGREEMENT = BASE + "/index/logine/agreement.html?type=ertong";
    public static final String URL_PRIVACY = BASE + "/index/logine/agreement2.html?type=ertong";
    /**
     * The install package comes from BASE as well, so the download follows the same server
     * setting.
     */
    public static final String URL_APK = BASE + "/download/course.apk";
}
