package app.resources.ids;

/** 
 * 앱 리소스 ID 정의 (DimensionIds)
 * 목적: 차원(Dimension) 리소스 ID 관리
 */
public abstract class DimensionIds {
    // 차원 리소스 ID
    public static final int maxWidth = 2131101070;

    // 이 클래스는 추상으로 정의되어 있어 인스턴스화가 불가능하며, 모든 멤버가 정적(static)이므로 직접 사용 가능
}
