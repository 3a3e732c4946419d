/*
 * Carries a list of content ad entries that fastjson maps to and from the JSON key family_list;
 * toString prints that list.
 */
package com.free.ads.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * <p>
 * 亲友广告配置
 * </p>
 */
public class FamilyAdsConfig {
    /**
     * Without this annotation fastjson would use the key familyList for this field.
     */
    @JSONField(name = "family_list")
    private List<ContentAdsBean> familyList;

    public List<ContentAdsBean> getFamilyList() {
        return familyList;
    }

    public void setFamilyList(List<ContentAdsBean> familyList) {
        this.familyList = familyList;
    }

    @Override
    public String toString() {
        return "FamilyAdsConfig{" +
                "familyList=" + familyList +
                '}';
    }
}
