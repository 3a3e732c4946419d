package com.free.ads.config;

/**
 * The type Ad place bean.
 */
public class AdPlaceBean {
    /**
     * 预加载开关关闭
     */
    public static final int AD_STATUS_OFF = 0;
    /**
     * 预加载开关打开
     */
    public static final int AD_STATUS_ON = 1;
    /**
     * 返回键屏蔽
     */
    public static final int BACK_MASK = 0;
    /**
     * 返回键不屏蔽
     */
    public static final int BACK_NOT_MASK = 1;
    /**
     * 默认广告展示间隔
     */
    public static final int DEFAULT_INTERVAL = 5;
    /**
     * The constant CACHE_MODE_NO_CACHE.
     * 缓存模式
     */
    public static final int CACHE_MODE_NO_CACHE = 0;
    /**
     * The constant CACHE_MODE_CACHE.
     */
    public static final int CACHE_MODE_CACHE = 1;

    /**
     * The constant PRIOR_MODE_COMPLEMENT.
     * 优先级模式
     */
    public static final int PRIOR_MODE_COMPLEMENT = 0;
    /**
     * 根据权重位用广告
     */
    public static final int PRIOR_MODE_WEIGHT = 1;
    /**
     * The constant AD_STYLE_NORMAL.
     * 广告样式 - 正常
     */
    public static final int AD_STYLE_NORMAL = 0;
    /**
     * 显示倒计时-可跳过
     */
    public static final int AD_STYLE_SKIP = 1;
    /**
     * 显示概率-幸运
     */
    public static final int AD_STYLE_LUCKY = 2;
    /**
     * 广告动画
     */
    public static final int AD_STYLE_HI = 3;
    /**
     * 随机
     */
    public static final int AD_STYLE_RANDOM = 4;
    /**
     * 大原生
     */
    public static final int AD_STYLE_NATIVE_BIG = 10;
    /**
     * 大原生带引导
     */
    public static final int AD_STYLE_NATIVE_BIG_CTA = 11;
    /**
     * 小原生
     */
    public static final int AD_STYLE_NATIVE_SMALL = 12;
    /**
     * Baner原生
     */
    public static final int AD_STYLE_NATIVE_BANNER = 13;
    /**
     * The Ad place i d.
     * 广告位 id
     */
    private String adPlaceID;
    /**
     * The Ad status.
     * 预加载开关
     */
    private int adStatus;
    /**
     * The Prior mode.
     * 优先级模式
     */
    private int priorMode;
    /**
     * The Cache mode.
     * 缓存模式
     */
    private int cacheMode;
    /**
     * The Cache count.
     * 缓存 广告 数量
     */
    private int cacheCount;

    /**
     * The Limit.
     * 最大填充个数 默认3
     */
    private int limit = 3;
    /**
     * The Interval.
     * 广告刷新间隔 默认5
     */
    private int interval = DEFAULT_INTERVAL;
    /**
     * The Show interval.
     * N个页面内展示1次 默认3
     */
    private int showInterval = 3;
    /**
     * The Show close size.
     */
    private int showCloseSize = 30;
    /**
     * The Back ground color.
     * 背景颜色
     */
    private String backGroundColor = "#5c000000";
    /**
     * The Is back.
     * 屏蔽返回键
     */
    private int isBack = BACK_NOT_MASK;
    /**
     * The Show time.
     * 开屏展示时间间隔
     */
    private int showTime;
    /**
     * The Ad style.
     * 插屏样式
     */
    private int adStyle = AD_STYLE_NORMAL;

    public String getAdPlaceID() {
        return adPlaceID;
    }

    /**
     * The int constants reuse the same values across groups: 0 and 1 are each a status, a back-key
     * mode, a cache mode, a priority mode and a style. A stored int therefore says nothing without
     * knowing its field. BACK_MASK is 0 and means the back key is blocked, so the default isBack
     * of 1 leaves it working.
     */
    @Override
    public String toString() {
        // Only for logging. limit and adStyle are not printed, so two beans that differ only in
        // those fields give the same text. The defaults an unset bean shows are interval 5,
        // showInterval 3, showCloseSize 30 and isBack 1.
        return "AdPlaceBean{"
                + "adPlaceID='" + adPlaceID + '\''
                + ", adStatus=" + adStatus
                + ", priorMode=" + priorMode
                + ", cacheMode=" + cacheMode
                + ", cacheCount=" + cacheCount
                + ", interval=" + interval
                + ", showInterval=" + showInterval
                + ", showCloseSize=" + showCloseSize
                + ", backGroundColor='" + backGroundColor + '\''
                + ", isBack=" + isBack
                + ", showTime=" + showTime
                + '}';
    }
}
