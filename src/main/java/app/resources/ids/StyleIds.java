package app.resources.ids;

/** 
 * 앱 스타일 리소스 ID 정의
 * 목적: 스타일 리소스 ID 상수 제공
 */
public abstract class StyleIds {
	// 스타일 리소스 ID
    public static final int appTheme = 2132083393;
}
