package app.resources.ids;

/** 
 * 앱 레이아웃 리소스 ID 정의
 * 목적: 레이아웃 리소스 ID 상수 제공
 */
public abstract class LayoutIds {
    /**
     * Compile-time constant, so referencing classes inline it and must be recompiled if it
     * changes.
     */
    public static final int rootLayout = 2131624531; // 레이아웃 리소스 ID

    // 이 추상 클래스는 직접 인스턴스화되지 않으며 상수 값들만 포함하고 있습니다
}
