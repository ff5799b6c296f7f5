package com.service.sealove.app.woorifisingclub.utils;

/** 멤버 정보를 관리하는 클래스 */
public class Member {

	/** 멤버 일련번호 */
	public static String LOGIN_MID = "";
	/** 멤버 아이디 */
	public static String LOGIN_ID = "";
	/** 멤버 비밀번호 */
	public static String LOGIN_PWD = "";
	/** 자동로그인 여부 */
	public static boolean IS_AUTOLOGIN = false;
	/** 연락처 자동연동 동기화 여부 */
	public static boolean CONTACT_SYNC = false;

	/** 멤버 정보 초기화 */
	public static void clear() {
		// Resets every field to its declared default, so a cleared member matches a fresh start.
		LOGIN_MID = "";
		LOGIN_ID = "";
		LOGIN_PWD = "";
		IS_AUTOLOGIN = false;
		CONTACT_SYNC = false;
	}
}
