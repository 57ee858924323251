/*
 * Builds and sends the app's JSON POST requests. Each public method puts its arguments into a
 * JSONObject, usually takes teacher_id from the USER_ID value read through PopData, and passes the
 * serialized body, a ConstantValue URL and the caller's Handler to the shared HttpJson, which
 * delivers the reply to that Handler. Many requests also carry a day-based token from
 * Hash.getToken, computed over the URL with its first eight characters removed, plus the tokenday
 * value it came from. The teacherId and activity fields persist between calls, so a value set for
 * one request is still there for the next. The inner HttpHandlerMessage is the only reply handler
 * defined here; GetMessage uses it when flag is not 0, either to toggle an unread marker or to
 * fill the notice detail screen.
 */
package com.example.childidol.Tools.Http;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.childidol.R;
import com.example.childidol.Tools.DataDeal.PopData;
import com.example.childidol.Tools.EmptyUtils.EmptyUtils;
import com.example.childidol.Tools.MD5.Hash;
import com.example.childidol.Tools.Time.CurrentTime;
import com.example.childidol.Tools.Values.ConstantValue;
import com.example.childidol.entity.Message.ListMessage;
import com.example.childidol.ui.Notice.NoticeDetailActivity;
import com.google.gson.Gson;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpPost {

    /**
     * 变量声明块-可分组
     */
    // 给过的参数
    private Activity activity;
    /**
     * Image address from the last notice detail reply handled by HttpHandlerMessage; being static,
     * it is shared by every HttpPost instance.
     */
    public static String img="";
    // 共享数据
    public PopData popData;

    /**
     * 实例声明块-可分组
     */
    // 老师Id
    public String teacherId;
    // json实例
    public HttpJson httpJson;

    /**
     * 构造块-可分组
     */
    // 默认
    public HttpPost(){
        // 老师Id
        this.teacherId = "";
        // 健值对数据类实例
        this.popData = new PopData();
        // json实例
        this.httpJson = new HttpJson();
    }

    /*
    * 001-消息列表
    * @param flag 0-使用传入的Handler，其他-使用内部Handler
    * **/
    public void GetMessage(int flag, String teacherId, String isRead, String id, Handler handler,Activity activity) {
        // 赋值
        this.activity=activity;
        // Handler
        HttpHandlerMessage listHandler = new HttpHandlerMessage();
        // 时间戳
        String timeToken = CurrentTime.getTimeTokenDay();
        // token
        String token = null;
        String url = ConstantValue.URL_GET_MESSAGE.substring(8);
        // 健值对数据类获取数据
        if (!EmptyUtils.isEmpty(this.popData.popStringValue(activity, "USER_ID"))) {
            // Assigns the teacherId parameter, not the field: a non-empty stored USER_ID replaces
            // the caller's value, and the caller's value is used only when nothing is stored.
            // popStringValue is read twice, once to test and once to assign.
            teacherId = this.popData.popStringValue(activity, "USER_ID");
        }
        // token
        try {
            token = Hash.getToken(timeToken, url);
        } catch (NoSuchAlgorithmException e) {
            // If hashing throws, token stays null; Android's JSONObject.put with a null value
            // removes the key, so the request is still sent, just without a token field.
            e.printStackTrace();
        }
        try {
            // 请求网络
            JSONObject jsonObject = new JSONObject();
            // is_read is passed through as the caller's string.
            jsonObject.put("teacher_id", teacherId);
            jsonObject.put("is_read", isRead);
            // 带参数
            if (id != null) {
                // The id key is added only when an id is given, so list and single-message
                // requests share this endpoint.
                jsonObject.put("id", id);
            }
            jsonObject.put("token", token);
            // tokenday carries the same day string that was fed into the token, so the two always
            // match within one request.
            jsonObject.put("tokenday", timeToken);
            // 0-传入的Handler、其他-内部Handler
            if (flag == 0) {
                // With flag 0 the reply goes to the caller's Handler, which then owns parsing it;
                // any other flag uses listHandler, which reads the activity field assigned at the
                // start of this method.
                this.httpJson.asyncPost(handler, ConstantValue.URL_GET_MESSAGE, jsonObject.toString());
            } else {
                this.httpJson.asyncPost(listHandler, ConstantValue.URL_GET_MESSAGE, jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
    * 002-课信息列表
    * **/
    public void GetClassInfo(Handler handler, String id, Activity activity) {
        // 健值对数据类
        if (!EmptyUtils.isEmpty(this.popData.popStringValue(activity, "USER_ID"))) {
            // Refreshes the field from storage; when USER_ID is empty, the field keeps whatever an
            // earlier call on this instance left there, or the constructor's empty string.
            this.teacherId = this.popData.popStringValue(activity, "USER_ID");
        }
        // Hashing and JSON building share one try here, so a NoSuchAlgorithmException skips the
        // request entirely, unlike GetMessage, which still sends without a token.
        try {
            // token
            String timeToken = CurrentTime.getTimeTokenDay();
            String url = ConstantValue.URL_GET_CLASS_INFO.substring(8);
            String token = Hash.getToken(timeToken, url);
            // 请求网络
            JSONObject jsonObject = new JSONObject();
            // teacher_id comes from the field refreshed above, not from an argument.
            jsonObject.put("teacher_id", this.teacherId);
            jsonObject.put("id", id);
            jsonObject.put("token", token);
            jsonObject.put("tokenday", timeToken);
            this.httpJson.asyncPost(handler, ConstantValue.URL_GET_CLASS_INFO, jsonObject.toString());
        } catch (JSONException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /*
    * 003-获取日历上课信息
    * **/
    public void GetShangKe(Handler handler, String day, String seach, Activity activity) {
        // 健值对数据类
        if (!EmptyUtils.isEmpty(this.popData.popStringValue(activity, "USER_ID"))) {
            this.teacherId = this.popData.popStringValue(activity, "USER_ID");
        }
        try {
            // token
            String timeToken = CurrentTime.getTimeTokenDay();
            String url = ConstantValue.URL_GET_SHANGKE.substring(8);
            String token = Hash.getToken(timeToken, url);
            // 请求网络
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("teacher_id", this.teacherId);
            jsonObject.put("day", day);
            // seach is optional; when it is null, the key is left out of the body.
            if (seach != null) {
                jsonObject.put("seach", seach);
            }
            jsonObject.put("token", token);
            jsonObject.put("tokenday", timeToken);
            this.httpJson.asyncPost(handler, ConstantValue.URL_GET_SHANGKE, jsonObject.toString());
        } catch (JSONException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /*
    * 004-课程介绍信息
    * **/
    public void IntroduceLesson(Handler handler, String lessonId, Activity activity) {
        // 健值对数据类
        if (!EmptyUtils.isEmpty(this.popData.popStringValue(activity, "USER_ID"))) {
            this.teacherId = this.popData.popStringValue(activity, "USER_ID");
        }
        try {
            // token
            String timeToken = CurrentTime.getTimeTokenDay();
            String url = ConstantValue.URL_GET_INTRODUCE_LESSON.substring(8);
            String token = Hash.getToken(timeToken, url);
            // 请求网络
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("teacher_id", this.teacherId);
            // lessonId is sent under the key teacher_course_prepare_id.
            jsonObject.put("teacher_course_prepare_id", lessonId);
            jsonObject.put("token", token);
            jsonObject.put("tokenday", timeToken);
            this.httpJson.asyncPost(handler, ConstantValue.URL_GET_INTRODUCE_LESSON, jsonObject.toString());
        } catch (JSONException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /*
    * 005-个人证书
    * **/
    public void PersonalCertificate(Handler handler, String seach, Activity activity) {
        // 健值对数据类
        if (!EmptyUtils.isEmpty(this.popData.popStringValue(activity, "USER_ID"))) {
            this.teacherId = this.popData.popStringValue(activity, "USER_ID");
        }
        try {
            // token
            String timeToken = CurrentTime.getTimeTokenDay();
            String url = ConstantValue.URL_GET_CERTIFICATE.substring(8);
            String token = Hash.getToken(timeToken, url);
            // 请求网络
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("teacher_id", this.teacherId);
            if (seach != null) {
                jsonObject.put("seach", seach);
            }
            jsonObject.put("token", token);
            jsonObject.put("tokenday", timeToken);
            this.httpJson.asyncPost(handler, ConstantValue.URL_GET_CERTIFICATE, jsonObject.toString());
        } catch (JSONException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /*
    * 006-平台课表
    * **/
    public void PlatCourse(Handler handler, String search, String library, String course_type, String dance, String level, String order, int curr, String limit, Activity activity) {
        // 健值对数据类
        if (!EmptyUtils.isEmpty(this.popData.popStringValue(activity, "USER_ID"))) {
            this.teacherId = this.popData.popStringValue(activity, "USER_ID");
        }
        try {
            // token
            String timeToken = CurrentTime.getTimeTokenDay();
            String url = ConstantValue.URL_GET_PLATCOURSE.substring(8);
            String token = Hash.getToken(timeToken, url);
            // 请求网络类
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("teacher_id", this.teacherId);
            // Every filter is put as given, and a null argument drops its key because put with
            // null removes the mapping.
            jsonObject.put("search", search);
            jsonObject.put("library", library);
            jsonObject.put("course_type", course_type);
            jsonObject.put("dance", dance);
            jsonObject.put("level", level);
            jsonObject.put("order", order);
            // curr is an int and goes into the JSON as a number, while limit is a String and goes
            // in quoted.
            jsonObject.put("curr", curr);
            jsonObject.put("limit", limit);
            jsonObject.put("token", token);
            jsonObject.put("tokenday", timeToken);
            this.httpJson.asyncPost(handler, ConstantValue.URL_GET_PLATCOURSE, jsonObject.toString());
        } catch (JSONException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /*
    * 007-课表
    * **/
    public void LessonList(int flag, Handler handler, int curr, String limit, String search, String library, String status, String order, String course_type, String dance, String level, Activity activity) {
        // 健值对数据类
        if (!EmptyUtils.isEmpty(this.popData.popStringValue(activity, "USER_ID"))) {
            this.teacherId = this.popData.popStringValue(activity, "USER_ID");
        }
        try {
            // token
            String timeToken = CurrentTime.getTimeTokenDay();
            String url = ConstantValue.URL_GET_LESSON_LIST.substring(8);
            String token = Hash.getToken(timeToken, url);
            // 请求网络类
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("teacher_id", this.teacherId);
            jsonObject.put("curr", curr);
            jsonObject.put("limit", limit);
            // 值判断
            if (search == null) {
                // Turns a null search into an empty string so course_name is always present,
                // unlike the filters below, which vanish when null.
                search = "";
            }
            // 带值
            jsonObject.put("course_name", search);
            // 0-带筛选条件
            if (flag == 0) {
                // The filters are sent only when flag is 0; with any other flag the list is
                // requested by page, size and name alone.
                jsonObject.put("library", library);
                jsonObject.put("status", status);
                jsonObject.put("order", order);
                jsonObject.put("course_type", course_type);
                jsonObject.put("dance", dance);
                jsonObject.put("level", level);
            }
            jsonObject.put("token", token);
            jsonObject.put("tokenday", timeToken);
            this.httpJson.asyncPost(handler, ConstantValue.URL_GET_LESSON_LIST, jsonObject.toString());
        } catch (JSONException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /*
    * 008-通用网络jiekou
    **/
    public void PlatIntroduceClass(Handler handler, String course_id, String school_id, Activity activity, String jiekou) {
        // 健值对数据类
        if (!EmptyUtils.isEmpty(this.popData.popStringValue(activity, "USER_ID"))) {
            this.teacherId = this.popData.popStringValue(activity, "USER_ID");
        }
        try {
            // 网络对象类
            JSONObject jsonObject = new JSONObject();
            // teacher_id and course_id go into every variant, and the switch picks the endpoint
            // and any extra field. A null jiekou makes the string switch throw
            // NullPointerException, and a value matching no case sends nothing.
            jsonObject.put("teacher_id", this.teacherId);
            jsonObject.put("course_id", course_id);
            // 判断jiekou
            switch (jiekou) {
                // 1-课详情
                case "introduceClass":
                    // Only the introduceClass case computes a token; the other three endpoints are
                    // posted without token or tokenday.
                    String timeToken = CurrentTime.getTimeTokenDay();
                    String url = ConstantValue.URL_PLAT_INTRODUCE_CLASS.substring(8);
                    String token = Hash.getToken(timeToken, url);
                    // 请求网络
                    jsonObject.put("token", token);
                    jsonObject.put("tokenday", timeToken);
                    this.httpJson.asyncPost(handler, ConstantValue.URL_PLAT_INTRODUCE_CLASS, jsonObject.toString());
                    break;
                // 2-备课
                case "addbeike":
                    // school_id is added only for addbeike.
                    jsonObject.put("school_id", school_id);
                    this.httpJson.asyncPost(handler, ConstantValue.URL_ADD_BEIKE, jsonObject.toString());
                    break;
                // 3-移出库
                case "removeku":
                    this.httpJson.asyncPost(handler, ConstantValue.URL_REMOVE_KU, jsonObject.toString());
                    break;
                // 4-加入库
                case "addku":
                    this.httpJson.asyncPost(handler, ConstantValue.URL_ADD_KU, jsonObject.toString());
                    break;
            }
        } catch (JSONException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /*
    * 08-通用移动库
    * **/
    public void MoveKe(Handler handler, String id, String ke, Activity activity) {
        try {
            // 网络对象类
            JSONObject jsonObject = new JSONObject();
            // Only the id is sent, with no teacher_id or token; ke picks the endpoint, and a value
            // matching neither case returns without a request.
            jsonObject.put("id", id);
            // 判断ke
            switch (ke) {
                // 1-已上备课
                case "yihuibeike":
                    this.httpJson.asyncPost(handler, ConstantValue.URL_YIHUI_BEIKE, jsonObject.toString());
                    break;
                // 2-移出备课库
                case "removebei":
                    this.httpJson.asyncPost(handler, ConstantValue.URL_REMOVE_BEI, jsonObject.toString());
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
    * 009-个人手机
    * **/
    public void PersonalPhone(Handler handler, String tel, String yzm, String card_id, Activity activity) {
        // 健值对数据类
        if (!EmptyUtils.isEmpty(this.popData.popStringValue(activity, "USER_ID"))) {
            this.teacherId = this.popData.popStringValue(activity, "USER_ID");
        }
        try {
            // 网络对象类
            JSONObject jsonObject = new JSONObject();
            // The body holds tel, yzm, teacher_id and card_id, with no token pair.
            jsonObject.put("tel", tel);
            jsonObject.put("yzm", yzm);
            jsonObject.put("teacher_id", this.teacherId);
            jsonObject.put("card_id", card_id);
            this.httpJson.asyncPost(handler, ConstantValue.URL_BAND_PHONE, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
    * 010-短信验证码
    * **/
    public void sendYZM(Handler handler, String tel, Activity activity) {
        // token
        String timeToken = CurrentTime.getTimeTokenDay();
        // No teacher_id is read here; the body is just the phone number plus the token pair, and a
        // hashing failure still sends it without the token.
        String url = ConstantValue.URL_PHONE_CODE.substring(8);
        String token = null;
        try {
            token = Hash.getToken(timeToken, url);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            // 网络对象类
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tel", tel);
            jsonObject.put("token", token);
            jsonObject.put("tokenday", timeToken);
            this.httpJson.asyncPost(handler, ConstantValue.URL_PHONE_CODE, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
    * 011-个人邮箱
    * **/
    public void personalEmail(Handler handler, String tel, String yzm, String email, Activity activity) {
        // 健值对数据类
        if (!EmptyUtils.isEmpty(this.popData.popStringValue(activity, "USER_ID"))) {
            this.teacherId = this.popData.popStringValue(activity, "USER_ID");
        }
        try {
            // 网络对象类
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tel", tel);
            jsonObject.put("yzm", yzm);
            // The body carries tel and yzm alongside teacher_id and email, with no token pair.
            jsonObject.put("teacher_id", this.teacherId);
            jsonObject.put("email", email);
            this.httpJson.asyncPost(handler, ConstantValue.URL_BAND_EMAIL, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
    * 012-实名制
    * **/
    public void personalRealName(Handler handler, String name, String card_id, Activity activity) {
        // 健值对数据类
        if (!EmptyUtils.isEmpty(this.popData.popStringValue(activity, "USER_ID"))) {
            this.teacherId = this.popData.popStringValue(activity, "USER_ID");
        }
        try {
            // 网络对象类
            JSONObject jsonObject = new JSONObject();
            // Name and card_id go with the refreshed teacher_id, with no token.
            jsonObject.put("name", name);
            jsonObject.put("card_id", card_id);
            jsonObject.put("teacher_id", this.teacherId);
            this.httpJson.asyncPost(handler, ConstantValue.URL_REAL_NAME, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
    * 013-备课状态
    * **/
    public void BeiKeStatus(Handler handler, String chapter_id, Activity activity) {
        // 健值对数据类
        if (!EmptyUtils.isEmpty(this.popData.popStringValue(activity, "USER_ID"))) {
            this.teacherId = this.popData.popStringValue(activity, "USER_ID");
        }
        try {
            // 网络对象类
            JSONObject jsonObject = new JSONObject();
            // Only chapter_id and teacher_id are posted.
            jsonObject.put("chapter_id", chapter_id);
            jsonObject.put("teacher_id", this.teacherId);
            this.httpJson.asyncPost(handler, ConstantValue.URL_BEI_KE, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
    * 014-上传头像
    **/
    public void UploadImg(Handler handler, String temPicPath, Activity activity) {
        // Hands the local file path straight to HttpJson.asyncPostImg, with no teacher_id or token
        // attached here.
        this.httpJson.asyncPostImg(handler, ConstantValue.URL_UPLOAD_ICON, temPicPath);
    }

    /*
    * 015-头像
    * **/
    public void HeadImag(Handler handler, String headimg, Activity activity) {
        // 健值对数据类
        if (!EmptyUtils.isEmpty(this.popData.popStringValue(activity, "USER_ID"))) {
            this.teacherId = this.popData.popStringValue(activity, "USER_ID");
        }
        try {
            // 网络对象类
            JSONObject jsonObject = new JSONObject();
            // headimg is sent as given, together with the refreshed teacher_id.
            jsonObject.put("headimg", headimg);
            jsonObject.put("teacher_id", this.teacherId);
            // 请求网络
            this.httpJson.asyncPost(handler, ConstantValue.URL_HEAD_IMG, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
    * 016-生日
    * **/
    public void ShengRi(Handler handler, String date, Activity activity) {
        // 健值对数据类
        if (!EmptyUtils.isEmpty(this.popData.popStringValue(activity, "USER_ID"))) {
            this.teacherId = this.popData.popStringValue(activity, "USER_ID");
        }
        try {
            // 网络对象类
            JSONObject jsonObject = new JSONObject();
            // date is passed through exactly as the caller formatted it.
            jsonObject.put("date", date);
            jsonObject.put("teacher_id", this.teacherId);
            // 请求网络
            this.httpJson.asyncPost(handler, ConstantValue.URL_CHANGE_BIRTHDAY, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
    * 017-日历指示图
    * **/
    public void CalendarIndex(Handler handler, Activity activity) {
        // 健值对数据类
        if (!EmptyUtils.isEmpty(this.popData.popStringValue(activity, "USER_ID"))) {
            this.teacherId = this.popData.popStringValue(activity, "USER_ID");
        }
        try {
            // token
            String timeToken = CurrentTime.getTimeTokenDay();
            String url = ConstantValue.URL_GET_CALENDAR_INDEX.substring(8);
            String token = Hash.getToken(timeToken, url);
            // 请求网络
            JSONObject jsonObject = new JSONObject();
            // This request needs only teacher_id and the token pair.
            jsonObject.put("teacher_id", this.teacherId);
            jsonObject.put("token", token);
            jsonObject.put("tokenday", timeToken);
            this.httpJson.asyncPost(handler, ConstantValue.URL_GET_CALENDAR_INDEX, jsonObject.toString());
        } catch (JSONException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /*
    * 018-课程学习具体内容(开课)
    * **/
    public void StudyDetail(Handler handler, String chapterId, String anchorId, String type, String listId, Activity activity) {
        // 健值对数据类
        if (!EmptyUtils.isEmpty(this.popData.popStringValue(activity, "USER_ID"))) {
            this.teacherId = this.popData.popStringValue(activity, "USER_ID");
        }
        // token
        String timeToken = CurrentTime.getTimeTokenDay();
        String url = ConstantValue.URL_LESSON_STUDY_DETAIL.substring(8);
        String token = null;
        try {
            // A hashing failure is tolerated as in GetMessage: the body is still sent, with the
            // token key removed.
            token = Hash.getToken(timeToken, url);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            // 网络对象类
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("teacher_id", this.teacherId);
            jsonObject.put("chapter_id", chapterId);
            // anchorId goes out as anchorid, and listId goes out as teacher_course_list_id.
            jsonObject.put("anchorid", anchorId);
            jsonObject.put("teacher_course_list_id", listId);
            jsonObject.put("type", type);
            jsonObject.put("token", token);
            jsonObject.put("tokenday", timeToken);
            this.httpJson.asyncPost(handler, ConstantValue.URL_LESSON_STUDY_DETAIL, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
    * 019-学校列表
    * **/
    public void getSchoolList(Handler handler, String teacherId, Activity activity) {
        // token
        String timeToken = CurrentTime.getTimeTokenDay();
        String url = ConstantValue.URL_GET_SCHOOL_LIST.substring(8);
        String token = null;
        try {
            token = Hash.getToken(timeToken, url);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            // 网络对象类
            JSONObject jsonObject = new JSONObject();
            // Uses the teacherId argument as given; neither stored USER_ID nor the field is
            // consulted.
            jsonObject.put("teacher_id", teacherId);
            jsonObject.put("token", token);
            jsonObject.put("tokenday", timeToken);
            this.httpJson.asyncPost(handler, ConstantValue.URL_GET_SCHOOL_LIST, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
    * 020-验证激活
    * **/
    public void checkBand(Handler handler, String teacherId, Activity activity) {
        try {
            // 网络对象类
            JSONObject jsonObject = new JSONObject();
            // The body is just the teacherId argument, with no token.
            jsonObject.put("teacher_id", teacherId);
            this.httpJson.asyncPost(handler, ConstantValue.URL_CHECK_BAND, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
    * 021-校点激活
    * **/
    public void checkSchool(Handler handler, String schoolId, Activity activity) {
        try {
            // 网络对象类
            JSONObject jsonObject = new JSONObject();
            // Only school_id is sent.
            jsonObject.put("school_id", schoolId);
            this.httpJson.asyncPost(handler, ConstantValue.URL_CHECK_SCHOOL, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
    * 022-个人信息
    * **/
    public void getPersonalInfo(Handler handler, Activity activity) {
        // 健值对数据类
        if (!EmptyUtils.isEmpty(this.popData.popStringValue(activity, "USER_ID"))) {
            this.teacherId = this.popData.popStringValue(activity, "USER_ID");
        }
        try {
            // 网络对象类
            JSONObject jsonObject = new JSONObject();
            // Only teacher_id is posted, and the reply goes straight to the caller's handler.
            jsonObject.put("teacher_id", this.teacherId);
            this.httpJson.asyncPost(handler, ConstantValue.URL_GET_PERSONAL_INFO, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
    * 023-积分分类
    * **/
    public void getPointsType(Handler handler, Activity activity) {
        // 健值对数据类
        if (!EmptyUtils.isEmpty(this.popData.popStringValue(activity, "USER_ID"))) {
            this.teacherId = this.popData.popStringValue(activity, "USER_ID");
        }
        try {
            // 网络对象类
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("teacher_id", this.teacherId);
            this.httpJson.asyncPost(handler, ConstantValue.URL_POINTS_TYPE, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
    * 024-积分列表
    * **/
    public void getPointsList(Handler handler, String type, Activity activity) {
        // 健值对数据类
        if (!EmptyUtils.isEmpty(this.popData.popStringValue(activity, "USER_ID"))) {
            this.teacherId = this.popData.popStringValue(activity, "USER_ID");
        }
        try {
            // 网络对象类
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("teacher_id", this.teacherId);
            // type selects the points category; a null type drops the key.
            jsonObject.put("type", type);
            this.httpJson.asyncPost(handler, ConstantValue.URL_POINTS_DETAIL, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
    * 025-上课班级列表
    * **/
    public void getClassList(int flag, Handler handler, String level, String week, String time, String campus, String room, String className, int curr, String limit, Activity activity) {
        // 健值对数据类
        if (!EmptyUtils.isEmpty(this.popData.popStringValue(activity, "USER_ID"))) {
            this.teacherId = this.popData.popStringValue(activity, "USER_ID");
        }
        try {
            // 网络对象类
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("teacher_id", this.teacherId);
            // The level, week, time, campus and room filters go in only when flag is 0, using
            // these server-side key names.
            if (flag == 0) {
                jsonObject.put("course_level", level);
                jsonObject.put("week", week);
                jsonObject.put("school_time", time);
                jsonObject.put("school_campus", campus);
                jsonObject.put("school_room", room);
            }
            // class_name and paging are sent whatever the flag; a null className drops its key.
            jsonObject.put("class_name", className);
            jsonObject.put("curr", curr);
            jsonObject.put("limit", limit);
            this.httpJson.asyncPost(handler, ConstantValue.URL_GET_CLASS, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
    * 026-版本更新
    * **/
    public void getVersion(int flag, Handler handler, String brand, Activity activity) {
        // 安卓版本名
        String version = null;
        // packagemanager对象
        try {
            // Looks up this app's own package with flags 0; if that throws NameNotFoundException,
            // version stays null.
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 请求网络
        HttpJson httpJson = new HttpJson();
        // Posts to the update URL through a newly created HttpJson via asyncPostPath, which takes
        // no JSON body; the reply goes to the caller's handler.
        httpJson.asyncPostPath(handler, ConstantValue.URL_UPDATE_NEW_VERSION);
    }

    /**
     * Handler块-可分组
     */
    // Handler处理消息列表结果
    class HttpHandlerMessage extends Handler {
        /**
         * Built in GetMessage with Handler's no-argument constructor, so it binds to the Looper of
         * the calling thread and runs there. GetMessage therefore has to be called on a thread
         * with a Looper, normally the UI thread, which is also where the view updates below must
         * happen.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reply is read as msg.obj's string form. The activity field used next holds
            // whatever the latest GetMessage call stored, so a reply that arrives after a newer
            // call is applied to the newer activity.
            String string = msg.obj.toString();
            if (string != null) {
                // JSON解析
                Gson gson = new Gson();
                // A reference comparison with NoticeDetailActivity's static activity picks the
                // reply shape: the list shape for any other screen, the detail shape for the
                // notice detail screen.
                if (activity != NoticeDetailActivity.activity) {
                    ListMessage message = gson.fromJson(string, ListMessage.class);
                    // 控件
                    View imgView = activity.findViewById(R.id.point);
                    // 内容不为空
                    if (message.getData() != null) {
                        // 接受数据
                        ArrayList<String> arrayList = new ArrayList<>();
                        // Collects each item's look value; an item whose look is "0" is what turns
                        // the marker on.
                        for (int i = 0; i < message.getData().size(); i++) {
                            arrayList.add(message.getData().get(i).getLook());
                        }
                        // 判断是否包括0
                        if (arrayList.contains("0")) {
                            // 显示
                            if (imgView != null) {
                                // For example, looks ["1","0"] show the point marker, while
                                // ["1","1"] or an empty list hide it; null data leaves the marker
                                // as it was, and a screen without R.id.point is skipped.
                                imgView.setVisibility(View.VISIBLE);
                            }
                        } else if (imgView != null) {
                            imgView.setVisibility(View.GONE);
                        }
                    }
                } else if (activity == NoticeDetailActivity.activity) {
                    // Detail replies use a different ListMessage class with the same simple name,
                    // hence the fully qualified type.
                    com.example.childidol.entity.Message.Detail.ListMessage message = gson.fromJson(string, com.example.childidol.entity.Message.Detail.ListMessage.class);
                    // 控件
                    ImageView imgView = (ImageView) activity.findViewById(R.id.img_notice_head);
                    // These views are looked up regardless of the reply, but image, title and time
                    // are set only when data is non-null.
                    TextView title = (TextView) activity.findViewById(R.id.txt_notice_title);
                    TextView time = (TextView) activity.findViewById(R.id.txt_time);
                    // 数据不为空
                    if (message.getData() != null) {
                        // load图
                        NoticeDetailActivity.img = message.getData().getImg();
                        // The image address is stored both on NoticeDetailActivity and in this
                        // class's static img, so it stays readable after the reply has been
                        // handled.
                        img = message.getData().getImg();
                        // Glide shows img_notice_bg while loading and again if the load fails.
                        Glide.with(activity).load(message.getData().getImg()).placeholder(R.drawable.img_notice_bg).error(R.drawable.img_notice_bg).into(imgView);
                        // 内容
                        title.setText(message.getData().getTitle());
                        time.setText(message.getData().getSend_time());
                    }
                }
            }
        }
    }
}
