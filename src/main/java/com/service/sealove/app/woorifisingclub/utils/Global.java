package com.service.sealove.app.woorifisingclub.utils;

import android.os.Environment;

/** 글로벌 클래스*/
public class Global {
	/** 로컬 루트 경로 */
	public static final String LOCAL_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sealove";
	/** 로그 태그 */
	public static final String DEBUG_LOG = "SeaLove";

	/** 리퀘스트 코드 값 */
	public static final int CONFIG_RESULT_CODE_ShipBoardUploadActivity = 10000;

	/** 앱 scheme 이름 */
	public static final String URL_SCHEME = "bdsr";
	/** 앱 host 이름 - scheme 을 통한 푸시메세지 링크 연결시 사용됨 */
	public static final String URL_HOST_NAME = "woori";
	/** 유저 에이전트 태그 */
	public static String USER_AGENT_TAG = " bdsr_hosting_app woori ";
	/** URL 루트 도메인 - 경로의 맨뒤에는 '/' 가 빠져야함 */
	public static String URL_ROOT = "http://www.sample-club.example";

	/** 접속 유저 기기의 연락처를 해당 파라메타로 관리자 메일로 전송할때 메인 정보에 사용되는 유니크키 */
	public static final String CONTACT_ADMIN_ID = "user_id";
	/** 첨부 메모 텍스트 */
	public static final String CONTACT_MEMO = "샘플낚시회";

	/** 홈으로 첫 진입접속 페이지 */
	public static String URL_PAGE_MAIN = "" ;
	/** 로그인 페이지 */
	public static String URL_PAGE_LOGIN = "" ;
	/** 로그아웃 페이지 */
	public static String URL_PAGE_LOGOUT = "" ;

	/** 앱의 버젼 ( 앱 업데이트 여부 ) 을 체크할 페이지 */
	public static String URL_CHK_APP_VERSION = "";
	/** 연락처 정보를 관리자에게 전송하는 페이지 */
	public static String URL_AJAX_CHK_CONTACT = "/sms/app_mobile_contact" ;

	/** 배 정보를 등록하는 페이지 */
	public static String URL_PAGE_UPLOAD_SHIP_BOARD_WRITE ="/board_write/m_write";

	/** 배 정보를 등록, 변경시 카테고리 값을 가져오기 위한 페이지 */
	public static String URL_AJAX_SHIP_CATEGORY ="/board_write/m_category" ;

	/** 시스템 토스트 사용 */
	public static boolean IS_USE_PROCESS_LOG_SHOW_TOAST = false;

	/** 이미지 업로드 기능 사용 여부 */
	public static boolean IS_USE_PROCESS_IMAGE_FILE_UPLOAD = true ;

	/** 앱 종료 전 커스텀 팝업 사용 */
	public static boolean IS_USE_PROCESS_APP_CLOSE_CUSTOM_POPUP = true;

	/** 로그인유지를 위한 자동로그인 사용 여부 */
	public static boolean IS_USE_PROCESS_APP_AUTOLOGIN = true;

	/** 전화번호부 연락처 동기화 기능 사용 여부 */
	public static boolean IS_USE_SYNC_CONTACT = false;

	/** 푸시 토큰값 */
	public static String PUSH_TOKEN = "";

	/** 푸쉬메세지 카운트 수 관리 */
	public static int PUSH_NOTIFICATION_COUNT = 0;
	/** 푸시서버 사용 여부 */
	public static boolean IS_USE_PROCESS_PUSH_GCM = false;
	/** 푸쉬혜택, 뱃지를 사용할 경우 true */
	public static boolean IS_USE_PROCESS_PUSH_BADGE = false;
	/** 앱 아이콘 뱃지 카운트를 서버의 값을 사용할 경우, 해당값을 true 처리 */
	public static boolean IS_USE_PROCESS_PUSH_BADGE_CUSTOM_COUNT = false;
	/** 푸쉬 알림음을 사용하는 경우 true */
	public static boolean IS_USE_PROCESS_PUSH_SOUND = false;
	/** 푸쉬 알림음 리소스 ( 0 이면 미지정 ) */
	public static int resource_sound_file = 0;
	/** 푸쉬 알림 큰텍스트 사용하는 경우 true */
	public static boolean IS_USE_PROCESS_PUSH_GESTURE_BIG_TEXT = true;
	/** 푸쉬 알림 큰이미지 사용하는 경우 true */
	public static boolean IS_USE_PROCESS_PUSH_GESTURE_BIG_IMAGE = false;
	/** 진동을 사용하는 경우 true */
	public static boolean IS_USE_PROCESS_PUSH_VIBRATE = true;
	/** 커스텀 진동패턴 사용 여부 */
	public static boolean IS_USE_PROCESS_PUSH_VIBRATE_CUSTOM_USE = false;
}
