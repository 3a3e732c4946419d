package app.resources.ids;

/** 
 * 앱 문자열 리소스 ID 정의
 * 목적: 앱의 텍스트 리소스를 위한 ID 상수 제공
 */
public abstract class StringIds {
	// 문자열 리소스 ID
    public static final int appName = 2131886089;

    // 이 추상 클래스는 직접 인스턴스화되지 않으며 리소스 ID 상수만 제공합니다
}
