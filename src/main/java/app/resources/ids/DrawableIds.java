package app.resources.ids;

/** 
 * 앱 리소스 ID 정의 파일 (DrawableIds)
 * 목적: 앱에서 사용되는 드로어블 리소스들의 ID 관리
 */
public abstract class DrawableIds {
    // 첫 번째 아이콘 식별자
    public static final int iconFirst = 2131232165;
    // 두 번째 아이콘 식별자
    public static final int iconSecond = 2131232166;
    // 세 번째 아이콘 식별자
    public static final int iconThird = 2131232167;

    // 이 추상 클래스는 직접 인스턴스화되지 않고 정적 멤버로만 사용됨
}
