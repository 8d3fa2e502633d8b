package com.sybetro.CatWar2;

/**
 * Build-time switches and push settings; every field is static final, so a change takes effect
 * only after a rebuild and compile-time constants are inlined into callers.
 */
public class Feature {
	static final boolean IS_EMAGINE = false;
	
	// 티스토어
	static final boolean IS_TSTORE = false;
	
	static final boolean USES_NOTICE = false;
	
	/*-----------------------------------------------------
	 * Push
	 ------------------------------------------------------*/
	static final int PUSH_TYPE_NOTIFICATION_ONLY = 0;
	static final int PUSH_TYPE_TOAST = 1;
	
	static final String ID_REGISTRATION_URL = "http://push-server.example/GCM_Manager/setgcmid.php";
	static final String PUSH_SETTING_URL = "http://push-server.example/GCM_Manager/setsendflag.php";
	static final String APP_ID = "YOUR_APP_ID";
	/**
	 * Must be the numeric project number, used for GCM registration; the API key belongs to the
	 * sending server.
	 */
	static final String SENDER_ID = "YOUR_SENDER_ID"; // Project number of the Google API console, not the API key
	
	/*-----------------------------------------------------
	 * 받는 인텐트에 따라 각각 지정.
	 ------------------------------------------------------*/
	static final String EXTRA_MESSAGE = "push_message"; // 메세지 = 메세지 내용
	/**
	 * Intent extra keys must match exactly what the push sender puts in the payload.
	 */
	static final String EXTRA_MESSAGE_LINK = "push_message_link"; // 메세지 링크
	static final String EXTRA_MESSAGE_ID = "push_message_id"; // 메세지 아이디 = 고유번호
	static final String EXTRA_UI_TYPE = "push_ui_type";
}
