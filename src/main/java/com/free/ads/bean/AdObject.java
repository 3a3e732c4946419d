/*
 * Base for one ad slot holding a single SDK ad item of type T, its placement id, an index, a
 * source config bean and load and cache timestamps. Subclasses implement loading, showing and
 * destruction, and call the protected onBase hooks from their SDK callbacks. Each hook records
 * timestamps or flags, logs through AdEventLogger, reports to AdAnalytics under the key built by
 * getAdObjectAdPlaceId, and then forwards to whichever optional listener is set. A successful load
 * stamps cacheTime, which subclasses compare with EXPIRED_TIME to decide availability. setAdItem
 * hands each stored item to the subclass's setAdListener so SDK callbacks get attached to it.
 */
package com.free.ads.bean;

import com.free.ads.config.AdSourcesBean;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.rewarded.RewardItem;

import l3.AdEventLogger;

import z2.AdClickListener;
import z2.AdLoadListener;
import z2.AdRewardedListener;

import e4.AdAnalytics;

import x2.AdManager;

import rl.TimeUtils;

import h3.AdLog;

/**
 * <p> mAdmobAd Object Base.</p>
 */
public abstract class AdObject<T> {
    /*
     * 广告数据异常
     */
    public static final int AD_ERROR_CODE_LOAD_EXCEPTION = -100;
    public static final int AD_ERROR_CODE_STATUS_OFF = -200;
    public static final int AD_ERROR_CODE_VIP = -300;

    /**
     * Subclasses compare this with the millisecond gap between now and cacheTime; an ad cached at
     * t=1,000 and checked at t=3,001,000 is not available, because the gap equals this limit
     * instead of staying below it.
     */
    protected final static int EXPIRED_TIME = 3000000;

    protected T adItem;
    protected String adPlaceId;
    protected int index;
    protected long startLoadTime;
    protected long loadSuccessTime;
    protected long loadFinishTime;
    /**
     * Set to the success time in onBaseAdLoadSuccess and 0 until then, which getCachedSeconds
     * treats as not cached.
     */
    protected long cacheTime;
    /**
     * Stamped when the object is constructed; setCreateTime can replace it.
     */
    protected long createTime = System.currentTimeMillis();
    /**
     * isLoadSuccess and isLoadFailed are set independently by the success and failure hooks, and
     * neither hook clears the other flag.
     */
    public boolean isLoadSuccess;
    public boolean isLoadFailed;
    protected AdSourcesBean adSourcesBean;

    public AdObject() {
    }

    public AdObject(String adPlaceId, AdSourcesBean adSourcesBean) {
        this.adPlaceId = adPlaceId;
        this.adSourcesBean = adSourcesBean;
    }

    protected int adStyle;//广告样式
    //-------------------各类广告监听回调-----------------------
    public AdLoadListener adCallback;
    public AdClickListener adClickCallback;
    public AdRewardedListener adOnRewardedCallback;
    //-------------------各类广告监听回调-----------------------

    public T getAdItem() {
        return adItem;
    }

    public String getAdPlaceId() {
        return adPlaceId;
    }

    public AdSourcesBean getAdSourcesBean() {
        return adSourcesBean;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    /**
     * 返回缓存时间（秒）
     */
    protected long getCachedSeconds() {
        // Returns -1 while cacheTime is 0 or negative, that is before any successful load;
        // otherwise now and cacheTime go to TimeUtils.elapsedUnits with a unit of 1000 ms.
        long currentTime = System.currentTimeMillis();
        if (cacheTime > 0) {
            return TimeUtils.elapsedUnits(currentTime, cacheTime, 1000);
        }
        return -1;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getIndex() {
        return index;
    }

    public long getLoadFinishTime() {
        return loadFinishTime;
    }

    public long getStartLoadTime() {
        return startLoadTime;
    }

    public void onBaseAdClicked() {
        // Reports the click under the indexed key before notifying the click listener.
        AdAnalytics.trackClick(getAdObjectAdPlaceId());
        if (adClickCallback != null) {
            adClickCallback.onAdClicked();
        }
    }

    public void onBaseAdClosed() {
        AdAnalytics.trackClose(getAdObjectAdPlaceId());
        if (adClickCallback != null) {
            adClickCallback.onAdClosed();
        }
    }

    /**
     * Same failure bookkeeping as onBaseAdLoadError but for show-time AdError values: marks
     * failure, stamps loadFinishTime and forwards the SDK error code to the load listener.
     */
    protected void onBaseAdError(AdError adError) {
        isLoadFailed = true;
        loadFinishTime = System.currentTimeMillis();
        AdEventLogger.logError(this, 2, String.valueOf(adError));
        AdAnalytics.trackLoadError(getAdObjectAdPlaceId(), adError.getCode());
        if (adCallback != null) {
            adCallback.onLoadFailed(adError.getCode());
        }
    }

    protected void onBaseAdLoadError(LoadAdError loadAdError) {
        isLoadFailed = true;
        loadFinishTime = System.currentTimeMillis();
        AdEventLogger.logError(this, 2, String.valueOf(loadAdError));
        AdAnalytics.trackLoadError(getAdObjectAdPlaceId(), loadAdError.getCode());
        if (adCallback != null) {
            adCallback.onLoadFailed(loadAdError.getCode());
        }
    }

    protected void onBaseAdLoadStart() {
        // Subclasses call this right after issuing the SDK request, so startLoadTime is taken
        // after the request is sent but before any SDK callback.
        startLoadTime = System.currentTimeMillis();
        AdEventLogger.logStatus(this, 0);
        AdAnalytics.trackLoadStart(getAdObjectAdPlaceId());
        if (adCallback != null) {
            adCallback.onLoadStart();
        }
    }

    protected void onBaseAdLoadSuccess() {
        // The three timestamps come from separate clock reads and can differ by a millisecond;
        // cacheTime is the one the availability checks use, and this object itself is passed to
        // onLoadSuccess.
        isLoadSuccess = true;
        loadSuccessTime = System.currentTimeMillis();
        loadFinishTime = System.currentTimeMillis();
        cacheTime = System.currentTimeMillis();
        AdEventLogger.logStatus(this, 1);
        AdAnalytics.trackLoadSuccess(getAdObjectAdPlaceId());
        if (adCallback != null) {
            adCallback.onLoadSuccess(this);
        }
    }

    public void onBaseAdOnRewardVideoClosed() {

    }

    public void onBaseAdOnRewardVideoOpened() {

    }

    public void onBaseAdOnRewardVideoStarted() {

    }

    public void onBaseAdOnRewarded(RewardItem item) {

    }

    /**
     * Counts the show in AdManager under the key with the index appended. setAdStyle reads
     * AdManager's show count for the same key.
     */
    protected void onBaseAdShow() {
        AdManager.recordShow(getAdObjectAdPlaceId());
        AdAnalytics.trackShow(getAdObjectAdPlaceId());
        if (adClickCallback != null) {
            adClickCallback.onAdImpression();
        }
    }

    public abstract void loadAd();

    public abstract boolean isLoading();

    public abstract boolean isAdAvailable();

    protected abstract void setAdListener();

    // 有的话才实现，没有就不实现
    public abstract boolean showAd();

    public abstract void destroy();


    /**
     * Returns this so the load listener can be set in the same expression that creates the object.
     */
    public AdObject setAdCallback(AdLoadListener callback) {
        this.adCallback = callback;
        return this;
    }

    public void setAdClickCallback(AdClickListener callback) {
        this.adClickCallback = callback;
    }

    public void setAdOnRewardedCallback(AdRewardedListener callback) {
    }


    public void setAdItem(T adItem) {
        // setAdListener runs right after the field is assigned, so subclass listeners are attached
        // to the new item; subclasses read adItem there.
        this.adItem = adItem;
        setAdListener();
    }

    public void setAdPlaceId(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setAdSourcesBean(AdSourcesBean adSourcesBean) {
        this.adSourcesBean = adSourcesBean;
    }

    public void setAdStyle(int adStyle) {
        // Style 4 rotates through 1, 2, 3 by show count. For example, a count of 5 gives index 5 %
        // 3 = 2 and style 3. adPlaceId (and index) must be set first, because they form the key for the count.
        if (adStyle == 4) {//4: 按展示次数轮换样式
            int styleArray[] = {1, 2, 3};//只接受配出来的 1 2 3数值
            int adShowCount = AdManager.getShowCount(getAdObjectAdPlaceId());//上一次缓存到显示的次数
            int index = adShowCount % 3;
            int style = styleArray[index];
            AdLog.log("adPlaceId = " + adPlaceId + " showCount = " + adShowCount + " index = " + index + " finalStyle = " + style);
            this.adStyle = style;
        } else {
            // Any other value, including 1 to 3, is stored unchanged.
            this.adStyle = adStyle;
        }
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    // 获取广告对象指定的adPlaceId，拼接上index
    private String getAdObjectAdPlaceId() {
        try {
            // With a config bean the key is the placement id, an underscore and the index, so
            // "home" with index 2 gives "home_2"; without a bean it is the bare placement id.
            if (adSourcesBean != null) {
                return adPlaceId + "_" + index;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adPlaceId;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLoadFinishTime(long loadFinishTime) {
        this.loadFinishTime = loadFinishTime;
    }

    public void setStartLoadTime(long startLoadTime) {
        this.startLoadTime = startLoadTime;
    }

    @Override
    public String toString() {
        // Reads adSourcesBean.getAdPlaceID() when adSourcesBean is set.
        return "AdObject{" +
                "\n\tadPlaceId='" + adPlaceId + '\'' +
                "\n\tcacheSeconds=" + getCachedSeconds() + "s" +
                "\n\tadPlacementId = " + (adSourcesBean != null ? adSourcesBean.getAdPlaceID() : null) +
                "\n\tcacheTime=" + TimeUtils.formatTime(cacheTime) +
                "\n\tcreateTime=" + TimeUtils.formatTime(createTime) +
                "\n}";
    }

    /**
     * Receives the request configuration built before a load; the base version does nothing, so a
     * subclass that needs to adjust the configuration must override it.
     */
    protected void checkIfAddAdmobNPA(RequestConfiguration requestConfiguration) {

    }
}
