package jp.naver.common.android.notice.appinfo.dto;

/**
 * Part of the small working replacement of the notice library (jp.naver.common.android.notice),
 * over the in-memory NoticeServer stand-in: the app info the server gives, passed on as it is.
 */
public class AppInfoData {
}
