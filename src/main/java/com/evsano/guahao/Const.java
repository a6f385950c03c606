/*
 * Holds the app's shared constants: intent and bundle keys, activity request and result codes,
 * handler message codes, server endpoint URLs and database table and column names. It also holds
 * small date helpers that turn yyyy-MM-dd strings and epoch milliseconds into each other and into
 * weekday labels from a string-array resource. Two nested holders keep process-wide mutable state
 * in static fields: User for the logged-in identity, and HospitalDetail for the selected hospital.
 * HospitalDetail is filled from a server JSON string by updateData and turned into a row for the
 * recent table by toCV, whose column names are the same strings as the JSON keys it reads. Because
 * WEEK and SERVER are computed when the class is initialized, the application context must exist
 * before any helper here is first called.
 */
package com.evsano.guahao;

import android.content.ContentValues;

import com.evsano.guahao.utils.CommonUtils;
import com.evsano.guahao.utils.mLog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Const {


	public static final String HOSPITAL_NAME_GUAHAOXINXI = "hospital_name";
	public static final String ROOM_NAME_GUAHAOXINXI = "room_name";
	public static final String HOSPITAL_ID = "hpid";
	public static final String ROOM_ID = "ksid";
	public static final String DAT_ID = "datid";
	public static final String DOCTOR_GUAHAOXINXI = "doctor";
	public static final String DATE = "date";
	public static final String DATE_START = "date_start";
	public static final String DATE_END = "date_end";
	public static final String SESSION_ID = "session_id";

	// start activity's request code
	public static final int Activity_Jump_To_UserInFo_Activity = 1;// 跳转到 用户基本信息                                   
																	// UserInfoActivity
	public static final int Activity_Jump_To_UserLogin_Activity = 0;
	/**
	 * The request and result codes in this group are all distinct and cover every number from 0 to
	 * 23, so a new code needs a number above 23 to avoid matching another screen's result.
	 */
	public static final int Activity_Jump_To_ChooseRoom_Activity = 2;
	public static final int Activity_Jump_To_ChooseRoom2_Activity = 20;
	public static final int Activity_Jump_To_ChooseHospital_Activity = 3;
	public static final int Activity_Jump_To_ChooseHospital2_Activity = 21;
	public static final int Activity_Jump_To_ChooseHospital3_Activity = 22;
	public static final int Activity_Jump_To_ChooseDoctor2_Activity = 23;

	public static final int Activity_Jump_To_AddQiuHao_Activity = 18;
	// back activity's code
	public static final int Activity_Jump_Back_ChooseHospital_Activity = 4;
	public static final int Activity_Jump_Back_ChooseRoom_Activity = 5;
	public static final int Activity_Jump_Back_ChooseDoctor_Activity = 6;
	public static final int Activity_Jump_Back_Login_Activity_Success = 8;
	public static final int Activity_Jump_Back_UserInfo_Activity = 9;
	public static final int Activity_Jump_Back_UserInfo_Logout_Activity = 10;
	public static final int Activity_Jump_Back_Yuyue_Activity = 14;
	public static final int Activity_Jump_Back_GuahaoXinxi_Activity = 15;
	public static final int Activity_Jump_Back_AddQiuHao_Activity = 19;
	public static final int Activity_Jump_Back_DaiGuaHaoService_Activity = 17;

	public static final int Activity_Jump_To_ChooseDoctor_Activity = 7;
	public static final int Activity_Jump_To_QiuHaoDetail_Activity = 16;
	public static final int Activity_Jump_To_Register_Activity = 12;
	public static final int Activity_Jump_Back_Register_Activity = 11;
	public static final int Activity_Jump_To_GuahaoXinXi_Activity = 13;

	// userinfo's key
	public static final String USER_INFO_TRUENAME = "truename";
	public static final String USER_INFO_SFZHM = "sfzhm";
	public static final String USER_INFO_RECORD = "USER_INFO_RECORD";

	public static final int USER_HAS_LOGIN = 0;
	public static final int USER_HAS_NOT_LOGIN = 1;
	public static final int USER_ISONLINE_ERROR = 2;
	// to update GuahaoXinxi
	public static final int HANDLE_UPDATE_GUAHAOXINXI_SUCCESS = 0;
	public static final int HANDLE_UPDATE_GUAHAOXINXI_FAIL = 1;


	// 每周显示7天号比较合适
	public static final int WEEKDAYS = 7;

	// 预约结果记录字段
	public static final String YU_YUE_SUCCESS = "预约成功";
	public static final String YU_YUE_CANCEL = "预约已取消";
	public static final String YU_YUE_CANCEL_OR_NOT_GET = "预约已取消或已预约未取号";
	

	/**
	 * Handler message codes reuse small numbers across groups; this one equals
	 * HANDLE_UPDATE_GUAHAOXINXI_SUCCESS and several other constants that are 0. A value only has
	 * meaning together with the handler that receives it.
	 */
	public static final int HANDLE_UPDATE_HOSPITAL_DETAIL = 0;

	// http request return code
	public static final int RETURN_CODE_SUCCESS = 200;
	public static final int RETURN_CODE_FAIL = 201;

	// user login or register return value
	public static final int LOGIN_SUCCESS = 0;
	public static final int LOGIN_FAIL = 1;

	/**
	 * These have the same digits as the QueryMode codes: latest is "0" and date is "1".
	 */
	public static final int QUERY_TYPE_BY_LATEST = 0;
	public static final int QUERY_TYPE_BY_DATE = 1;

	public static final String QIUHAO_DATE = "qiuhaodate";
	public static final String QIUHAO_TYPE_KESHI = "1";
	public static final String QIUHAO_TYPE_ZHUANJIA = "0";
	public static final String QIUHAO_KAIJIA = "qiuhaokaijia";
	public static final String QIUHAO_LIUYAN = "qiuhaoliuyan";
	/**
	 * QIUHAO_SFZHM and USER_INFO_SFZHM are both "sfzhm", and QIUHAO_TRUENAME and
	 * USER_INFO_TRUENAME are both "truename", so keys from the two groups overwrite each other if
	 * they are put into one bundle or map.
	 */
	public static final String QIUHAO_SFZHM = "sfzhm";
	public static final String QIUHAO_TRUENAME = "truename";
	public static final String QIUHAO_PHONENUMBER = "phonenumber";

	public static final String QUERY_TYPE = "query_type";
	
	// to update guahaoxinxi
	public static final int HANDLE_UPDATE_TICKET_SUCCESS = 2;
	public static final int HANDLE_UPDATE_TICKET_FAIL = 3;
	public static final String HP_NAME_DAIGUAHAO = "hpname";
	public static final String QIUHAO_XINXI_DAIGUAHAO = "qiuhaoxinxi";
	/**
	 * The seller and buyer codes use the same values 0 to 3 as the ticket and guahaoxinxi codes
	 * above.
	 */
	public static final int HANDLE_UPDATE_SELLERINFO_SUCCESS = 0;
	public static final int HANDLE_UPDATE_SELLERINFO_FAIL = 1;
	public static final int HANDLE_UPDATE_BUYERINFO_SUCCESS = 2;
	public static final int HANDLE_UPDATE_BUYERINFO_FAIL = 3;

	// to update huoqu qiuhaoxinxi
	public static final int HANDLE_UPDATE_QIUHAO_SUCCESS = 0;
	public static final int HANDLE_UPDATE_QIUHAO_FAIL = 1;
	// to make deal
	public static final int HANDLE_MAKE_ORDER_SUCCESS = 2;
	public static final int HANDLE_MAKE_ORDER_FAIL = 3;
	// to add qiuhao
	public static final int HANDLE_ADD_QIUHAO_SUCCESS = 0;
	public static final int HANDLE_ADD_QIUHAO_FAIL = 1;
	// cancel ticket
	public static final int HANDLE_CANCEL_TICKET_SUCCESS = 0;
	public static final int HANDLE_CANCEL_TICKET_FAIL = 1;
	// ResetYZM
	public static final int HANDLE_RESET_YZM = 2;
	// register
	public static final int HANDLE_REGISTER_SUCCESS = 0;
	public static final int HANDLE_REGISTER_FAIL = 1;
	// login
	public static final int HANDLE_LOGIN_SUCCESS = 3;
	public static final int HANDLE_LOGIN_FAIL = 4;
	// send message
	public static final int HANDLE_SEND_MESSAGE_SUCCESS = 0;
	public static final int HANDLE_SEND_MESSAGE_FAIL = 1;
	// search
	public static final int HANDLE_SET_DATE_PERIOD = 1;
	public static final int HANDLE_SEARCH_ONE_DAY_BEFORE = 2;
	public static final int HANDLE_SEARCH_ONE_DAY_AFTER = 3;
	public static final int HANDLE_LOOP_TIME = 4;
	public static final int HANDLE_LOOP_TIME_END = 5;
	// user online state
	public static final int HANDLE_IS_USERONLINE_NO = 6;
	public static final int HANDLE_IS_USERONLINE_YES = 7;
	public static final int HANDLE_SEARCH_IS_USERONLINE_NO = 8;
	public static final int HANDLE_SEARCH_IS_USERONLINE_YES = 9;
	/**
	 * 99 is far above every other handler code in this class, so the error case cannot be confused
	 * with a success or fail code from any group.
	 */
	public static final int HANDLE_ERROR = 99;

	public static final int SEARCHLAYOUT_LISTITEM_HEIGHT = 70;
	
	/**
	 * Builds a new SimpleDateFormat on each call and parses in the default time zone, so "2-digit"
	 * input such as a yyyy-MM-dd day gives the epoch milliseconds of that day's local midnight.
	 * Unparseable text throws instead of returning a value.
	 */
	public static long ConverToTimeInmillion(String strDate)
			throws Exception {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date date = df.parse(strDate);
		return (date.getTime());
	}
	/**
	 * Formats with the shared formatter held in CommonUtils rather than a fresh one, so all
	 * callers see the same pattern and its settings.
	 */
	public static String ConverToyyyyMMdd(long timeinmillion) {
		DateFormat df = CommonUtils.yyyy_MM_dd;
		Date date = new Date(timeinmillion);
		return df.format(date);
	}
	public static String ConverToMMdd(long timeinmillion) {
		DateFormat df = CommonUtils.MM_dd;
		Date date = new Date(timeinmillion);
		return df.format(date);
	}
	
	/**
	 * This is filled during class initialization. Any static method call here, or any read of a
	 * non-constant static field, runs the resource lookup, so APP.context must already be set. The
	 * array needs at least seven entries, ordered to match Calendar.DAY_OF_WEEK.
	 */
	public static String[] WEEK = APP.context.getResources().getStringArray(
			R.array.week);

	/**
	 * Parses the string as yyyy-MM-dd and maps its weekday to a WEEK label.
	 */
	public static String ConverToWeek(String strDate) {
		Date date = new Date();
		try {
			// If parsing fails, the stack trace is printed and date keeps the current time set
			// above. Bad input therefore yields today's weekday label rather than null or an
			// exception.
			date = ConverToDate(strDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. A Sunday gives dayIndex 1 and
		// returns WEEK[0], and a Saturday gives 7 and returns WEEK[6].
		int dayIndex = calendar.get(Calendar.DAY_OF_WEEK);
		if ((dayIndex < 1) || (dayIndex > 7)) {
			return null;
		}
		return WEEK[dayIndex - 1];
	}

	/**
	 * Same weekday lookup as the String overload, but it starts from epoch milliseconds in the
	 * default time zone, so no parsing step can fail.
	 */
	public static String ConverToWeek(long timeinmillion) {
		java.util.Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timeinmillion);
		int dayIndex = c.get(Calendar.DAY_OF_WEEK);
		if ((dayIndex < 1) || (dayIndex > 7)) {
			return null;
		}
		return WEEK[dayIndex - 1];
	}

	/**
	 * Uses a fresh formatter per call and throws on text that does not parse as yyyy-MM-dd.
	 */
	public static Date ConverToDate(String strDate) throws Exception {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.parse(strDate);
	}

	// returns null for a null or empty object
	public static Map<String, String> JSONObject2Map(JSONObject object) {
		if (object == null || object.length() == 0) {
			return null;
		}
		// Each value is read with getString, which turns numbers and booleans into their text, so
		// a JSON value 3 becomes the string "3".
		Iterator<String> keys = object.keys();
		Map<String, String> map = new HashMap<String, String>();
		try {
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, object.getString(key));
			}
		} catch (JSONException e) {
			// A JSONException stops the loop, and the map already holding the keys read so far is
			// still returned.
			e.printStackTrace();
		}
		return map;
	}
	
	/**
	 * Process-wide login state held in static fields; every reader sees the same values until they
	 * are reassigned.
	 */
	public static class User {
		public static String truename;
		public static String sfzhm;
		public static String deviceToken;
		public static String sessionid;

		/**
		 * Sets all four fields back to null, so callers must handle null identity and session
		 * values afterwards.
		 */
		public static void clear(){
			truename = null;
			sfzhm = null;
			deviceToken = null;
			sessionid = null;
		}
	}
	
	/**
	 * Static snapshot of the currently selected hospital and query, shared by every caller.
	 * updateData writes it and toCV reads it.
	 */
	public static class HospitalDetail {
		public static String tel;
		public static String status_code;
		public static String area;
		public static String hp_url;
		public static String first_date;
		public static String fanghaoshijian;
		public static String days;
		public static String last_date;
		public static String hpid;
		public static String hp_pre;
		public static String hp_name;
		public static int ks_count;
		public static String address;
		public static int weeks;
		public static String address_guide;
		public static String tingguashijian;
		public static String tuihaoshijian;
		public static String room ;
		public static String ksid ;
		public static String queryDate;
		public static String doctor;
		/**
		 * Holds a QueryMode name such as latest, not the code from QueryMode.get().
		 * QueryMode.get(String) matches codes only, so it returns null when given this field's
		 * value.
		 */
		public static String mode;//QueryMode

		/**
		 * A null argument resets every field to defaults. Any other string is parsed as JSON and
		 * overwrites the fields from its keys.
		 */
		public static void updateData(String data)
		{
			if(data == null){
				HospitalDetail.tel = "";
				HospitalDetail.status_code = "";
				HospitalDetail.area = "";
				HospitalDetail.hp_url = "";
				// first_date, last_date and queryDate all default to today, formatted with the
				// shared yyyy_MM_dd formatter.
				HospitalDetail.first_date = CommonUtils.yyyy_MM_dd.format(new Date());
				HospitalDetail.fanghaoshijian = "";
				HospitalDetail.days = "";
				HospitalDetail.last_date = CommonUtils.yyyy_MM_dd.format(new Date());
				HospitalDetail.hpid = "";
				HospitalDetail.hp_pre = "";
				HospitalDetail.hp_name = "";
				HospitalDetail.ks_count = 0;
				HospitalDetail.address = "";
				HospitalDetail.weeks = 0;
				HospitalDetail.address_guide = "";
				HospitalDetail.tingguashijian = "";
				HospitalDetail.tuihaoshijian = "";
				HospitalDetail.room = "";
				HospitalDetail.ksid = "";
				HospitalDetail.queryDate = CommonUtils.yyyy_MM_dd.format(new Date());
				HospitalDetail.doctor = "全部医生";
				// name() gives "latest", not the code "0".
				HospitalDetail.mode = QueryMode.latest.name();
		} else {
			try {
				// Invalid JSON throws here, before any field is assigned, so the previous snapshot
				// stays as it was.
				JSONObject object = new JSONObject(data);
				HospitalDetail.tel = object.getString("tel");
				HospitalDetail.status_code = object.getString("status_code");
				HospitalDetail.area = object.getString("area");
				HospitalDetail.hp_url = object.getString("hp_url");
				HospitalDetail.first_date = object.getString("first_date");
				HospitalDetail.fanghaoshijian = object
						.getString("fanghaoshijian");
				HospitalDetail.days = object.getString("days");
				HospitalDetail.last_date = object.getString("last_date");
				HospitalDetail.hpid = object.getString("hpid");
				HospitalDetail.hp_pre = object.getString("hp_pre");
				HospitalDetail.hp_name = object.getString("hp_name");
				// getInt throws if ks_count or weeks is missing or not numeric. The catch below
				// then leaves the fields assigned earlier updated and the later ones still holding
				// old values.
				HospitalDetail.ks_count = object.getInt("ks_count");
				HospitalDetail.address = object.getString("address");
				HospitalDetail.weeks = object.getInt("weeks");
				HospitalDetail.address_guide = object
						.getString("address_guide");
				HospitalDetail.tingguashijian = object
						.getString("tingguashijian");
				HospitalDetail.tuihaoshijian = object
						.getString("tuihaoshijian");
				// These five keys are optional. When a key is absent, the field keeps its value
				// from the previous hospital or from the null reset, so room, ksid, queryDate,
				// doctor and mode can outlive a hospital change.
				if (object.has("room"))
					HospitalDetail.room = object.getString("room");
				if (object.has("ksid"))
					HospitalDetail.ksid = object.getString("ksid");
				if (object.has("queryDate"))
					HospitalDetail.queryDate = object.getString("queryDate");
				if (object.has("doctor"))
					HospitalDetail.doctor = object.getString("doctor");
				if (object.has("mode"))
					HospitalDetail.mode = object.getString("mode");
			} catch (JSONException e1) {
				// Failures are only logged, so after a partial parse the caller cannot tell which
				// fields were refreshed.
				e1.printStackTrace();
			}
		
		}}

		/**
		 * Copies each static field into a new ContentValues keyed by the recent-table column
		 * names. The result reflects the snapshot at the time of the call and ignores later
		 * updates.
		 */
		public static ContentValues toCV() {
			ContentValues cv = new ContentValues();
			cv.put(DB.DB_FIELD_RECENT_TEL, tel);
			cv.put(DB.DB_FIELD_RECENT_STATUS_CODE, status_code);
			cv.put(DB.DB_FIELD_RECENT_AREA, area);
			cv.put(DB.DB_FIELD_RECENT_HP_URL, hp_url);
			cv.put(DB.DB_FIELD_RECENT_FIRST_DATE, first_date);
			cv.put(DB.DB_FIELD_RECENT_FANGHAOSHIJIAN, fanghaoshijian);
			cv.put(DB.DB_FIELD_RECENT_DAYS, days);
			cv.put(DB.DB_FIELD_RECENT_LAST_DATE, last_date);
			cv.put(DB.DB_FIELD_RECENT_HPID, hpid);
			cv.put(DB.DB_FIELD_RECENT_HP_PRE, hp_pre);
			cv.put(DB.DB_FIELD_RECENT_HP_NAME, hp_name);
			// ks_count and weeks go in as Integer values, while every other field goes in as a
			// String.
			cv.put(DB.DB_FIELD_RECENT_KS_COUNT, ks_count);
			cv.put(DB.DB_FIELD_RECENT_ADDRESS, address);
			cv.put(DB.DB_FIELD_RECENT_WEEKS, weeks);
			cv.put(DB.DB_FIELD_RECENT_ADDRESS_GUIDE, address_guide);
			cv.put(DB.DB_FIELD_RECENT_TINGGUASHIJIAN, tingguashijian);
			cv.put(DB.DB_FIELD_RECENT_TUIHAOSHIJIAN, tuihaoshijian);
			cv.put(DB.DB_FIELD_RECENT_ROOM, room);
			cv.put(DB.DB_FIELD_RECENT_KSID, ksid);
			mLog.d("360GuaHao", "toCV : " + queryDate);
			cv.put(DB.DB_FIELD_RECENT_QUERYDATE, queryDate);
			// create_date uses the CommonUtils.yyyyMMdd formatter, which is a different object
			// from the yyyy_MM_dd formatter used for the date fields.
			cv.put(DB.DB_FIELD_RECENT_CREATE_DATE, CommonUtils.yyyyMMdd.format(new Date()));
			cv.put(DB.DB_FIELD_RECENT_DOCTOR, doctor);
			cv.put(DB.DB_FIELD_RECENT_MODE, mode);
			return cv;
		}

	}

	// the server's base address; the system property guahao.server points the app at another one
	public final static String SERVER = System.getProperty("guahao.server", "https://203.0.113.10:8888");
	/**
	 * Every endpoint below is SERVER plus a fixed path, joined once when the class is initialized.
	 * Changing the property later has no effect on these strings.
	 */
	public final static String USERREGISTER_URL = SERVER + "/user/register";
	public final static String USERLOGIN_URL = SERVER + "/user/login";
	public final static String USERLOGOUT_URL = SERVER + "/user/logout";
	/**
	 * This URL already has a query string, as does TICKET_SHOW_ALL_URL, so any extra parameter
	 * must be appended with & rather than ?.
	 */
	public final static String USERSHOW_URL = SERVER + "/user/show?include_login_status=1";
	public final static String TICKET_BOOK_URL = SERVER + "/ticket/book";
	public final static String CANCEL_BOOK_URL = SERVER + "/ticket/cancel";
	public final static String TICKET_SHOW_ALL_URL = SERVER + "/user/show?include_tickets=1&include_book_status=1";
	public final static String SMS_VERIFY_CODE_URL = SERVER + "/ticket/sms_verify_code";
	public final static String TICKET_DOCTORS_URL = SERVER + "/ticket/doctors";
	public final static String MONITORS_URL = SERVER + "/monitor/monitors";
	public final static String MONITORS_SAVE = SERVER + "/monitor/save";
	public final static String MONITORS_SHOW = SERVER + "/monitor/show";
	public final static String MONITORS_DELETE = SERVER + "/monitor/delete";
	public final static String SEARCHTICKETBYLATEST_URL = SERVER + "/ticket/search_latest";
	public final static String SEARCHTICKETBYDATE_URL = SERVER + "/ticket/search_by_date";
	public final static String SEARCHTICKETBYPERIOD_URL = SERVER + "/ticket/search_by_period";
	/**
	 * Ends with deviceToken=, so the caller appends the token value directly to this string.
	 */
	public final static String UPLODE_DEVICETOKEN = SERVER + "/user/uploadToken?deviceToken=";
	public final static String SELLER_GET_ALL_SELLER_INFO = SERVER + "/seller/getallsellerInfo";
	public final static String SELLER_GET_SELF_BUYER_INFO = SERVER + "/seller/getbuyerselfInfo";
	public final static String SELLER_DELETE_BUYER_INFO = SERVER + "/seller/deletebuyerInfo";
	public final static String SELLER_MAKE_DEAL = SERVER + "/seller/makedeal";
	public final static String SELLER_ADD_QIU_HAO = SERVER + "/seller/addqiuhao";
	public final static String LOADYANZHENGMA_URL = SERVER + "/user/login_verify_code";
	public final static String HOSPITAL_INFO_URL = SERVER + "/db/get_hp";

	/**
	 * Each constant carries a display label, and the lookup below maps a label back to its
	 * constant.
	 */
	public static enum SelectorMode {
		SEX("选择性别"), CARD_TYPE("选择证件类型"), PROVINCE("选择省份"), PAIMING_MODE(
				"排名模式"), PAIMING_3k("按医院排名"), PAIMING_1k("按科室排名"), PAIMING_3v(
				"科室排名"), PAIMING_1v("医院排名"), HOSPITAL("选择医院"), ROOM("选择科室"), DOCTOR(
				"选择医生");

		String value;

		SelectorMode(String data) {
			value = data;
		}

		public String get() {
			return value;
		}

		/**
		 * Does a linear scan comparing labels, and returns null when nothing matches. A null
		 * argument throws, because equals is called on data.
		 */
		public static SelectorMode get(String data) {
			SelectorMode[] modes = SelectorMode.values();
			for (SelectorMode aEnum : modes) {
				// Compares against the label, not the constant name, so get("SEX") returns null
				// while passing SEX's own label returns SEX.
				if (data.equals(aEnum.get())) {
					return aEnum;
				}
			}
			return null;
		}

	}

	/**
	 * Each constant carries a short code: latest is "0" and date is "1".
	 */
	public static enum QueryMode {
		latest("0"), date("1"), ;

		String value;

		QueryMode(String data) {
			value = data;
		}

		public String get() {
			return value;
		}

		/**
		 * Looks up by code, so get("1") returns date, while get("date") and any unknown code
		 * return null. A null argument throws.
		 */
		public static QueryMode get(String data) {
			QueryMode[] modes = QueryMode.values();
			for (QueryMode aEnum : modes) {
				if (data.equals(aEnum.get())) {
					return aEnum;
				}
			}
			return null;
		}

	}

	/**
	 * Table and column names used in SQL and ContentValues.
	 */
	static public class DB {

		static public final String DB_TABLE_NAME = "FTSdictionary_content";
		static public final String DB_TABLE_RECENT = "recent";
		static public final String DB_TABLE_RECORD = "record";
		static public final String DB_TABLE_LEVEL = "level";
		static public final String DB_FIELD_HOSPITAL = "c0hospital";
		static public final String DB_FIELD_ROOM = "c1room";
		/**
		 * Several constants here and below map to the same column name _id: DB_FIELD_DOC,
		 * DB_FIELD_LEVEL_ID, DB_FIELD_RECENT_ID and DB_FIELD_RECORD_ID.
		 */
		static public final String DB_FIELD_DOC = "_id";
		static public final String DB_FIELD_HPID = "c2hpid";
		static public final String DB_FIELD_KSID = "c3ksid";
		static public final String DB_FIELD_LEVEL = "level";
		static public final String DB_FIELD_LEVEL_ID = "_id";
		static public final String DB_FIELD_LEVEL_HP_NAME = "hp_name";
		static public final String DB_FIELD_LEVEL_VALUE = "value";

		// recent table fields
		static public final String DB_FIELD_RECENT_TEL = "tel";
		/**
		 * Each recent-table column name from tel to queryDate is identical to the JSON key that
		 * HospitalDetail.updateData reads, and toCV writes to these same names. _id and
		 * create_date have no JSON counterpart.
		 */
		static public final String DB_FIELD_RECENT_STATUS_CODE = "status_code";
		static public final String DB_FIELD_RECENT_AREA = "area";
		static public final String DB_FIELD_RECENT_HP_URL = "hp_url";
		static public final String DB_FIELD_RECENT_FIRST_DATE = "first_date";
		static public final String DB_FIELD_RECENT_FANGHAOSHIJIAN = "fanghaoshijian";
		static public final String DB_FIELD_RECENT_DAYS = "days";
		static public final String DB_FIELD_RECENT_LAST_DATE = "last_date";
		static public final String DB_FIELD_RECENT_HPID = "hpid";
		static public final String DB_FIELD_RECENT_HP_PRE = "hp_pre";
		static public final String DB_FIELD_RECENT_HP_NAME = "hp_name";
		static public final String DB_FIELD_RECENT_KS_COUNT = "ks_count";
		static public final String DB_FIELD_RECENT_ADDRESS = "address";
		static public final String DB_FIELD_RECENT_WEEKS = "weeks";
		static public final String DB_FIELD_RECENT_ADDRESS_GUIDE = "address_guide";
		static public final String DB_FIELD_RECENT_TINGGUASHIJIAN = "tingguashijian";
		static public final String DB_FIELD_RECENT_TUIHAOSHIJIAN = "tuihaoshijian";
		static public final String DB_FIELD_RECENT_ROOM = "room";
		static public final String DB_FIELD_RECENT_KSID = "ksid";
		static public final String DB_FIELD_RECENT_DOCTOR = "doctor";
		static public final String DB_FIELD_RECENT_MODE = "mode";
		static public final String DB_FIELD_RECENT_ID = "_id";
		static public final String DB_FIELD_RECENT_QUERYDATE = "queryDate";
		static public final String DB_FIELD_RECENT_CREATE_DATE = "create_date";

		// record table fields
		static public final String DB_FIELD_RECORD_SFZHM = "sfzhm";
		/**
		 * Record-table columns. DB_FIELD_RECORD_SFZHM reuses the "sfzhm" text that also serves as
		 * a user-info key.
		 */
		static public final String DB_FIELD_RECORD_DATID = "datid";
		static public final String DB_FIELD_RECORD_TID = "tid";
		static public final String DB_FIELD_RECORD_HPID = "hpid";
		static public final String DB_FIELD_RECORD_HP_NAME = "hp_name";
		static public final String DB_FIELD_RECORD_KSID = "ksid";
		static public final String DB_FIELD_RECORD_KS_NAME = "ks_name";
		static public final String DB_FIELD_RECORD_KESHI = "keshi";
		static public final String DB_FIELD_RECORD_YYSBM = "yysbm";
		static public final String DB_FIELD_RECORD_DOCTOR = "doctor";
		static public final String DB_FIELD_RECORD_DOCTOR_TITLE = "doctor_title";
		static public final String DB_FIELD_RECORD_SPECIALITY = "speciality";
		static public final String DB_FIELD_RECORD_FEE = "fee";
		static public final String DB_FIELD_RECORD_QHSJ = "qhsj";
		static public final String DB_FIELD_RECORD_EWEEK = "eweek";
		static public final String DB_FIELD_RECORD_EDAY = "eday";
		static public final String DB_FIELD_RECORD_CREATE_TIME = "create_time";
		static public final String DB_FIELD_RECORD_SHIDUAN = "shiduan";
		static public final String DB_FIELD_RECORD_DXCODE = "dxcode";
		static public final String DB_FIELD_RECORD_STATUS_CODE = "status_code";
		static public final String DB_FIELD_RECORD_SUCCESS = "success";
		static public final String DB_FIELD_RECORD_DETAIL = "detail";
		static public final String DB_FIELD_RECORD_CREATED_AT = "created_at";
		static public final String DB_FIELD_RECORD_CANCEL_LINK = "cancel_link";
		static public final String DB_FIELD_RECORD_ID = "_id";
		static public final String DB_FIELD_RECORD_BOOK_STATUS = "book_status";
	}

	/**
	 * Every member is static, so creating an instance does nothing useful.
	 */
	public Const() {

	}
}
