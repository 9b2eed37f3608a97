/*
 * Holds one occupation record: an ID, its major and minor category and its name, set once through
 * the constructor and read through getters.
 */
package com.zallabex.yxbd.model;

/**
 * 职业：category为所属大类，subcategory为所属小类
 */
public class Job {

    String mId = null;

    String mCategory = null;

    String mSubcategory = null;

    String mName = null;

    /**
     * 职业
     *
     * @param id Id
     * @param category 大类
     * @param subcategory 小类
     * @param name 职业名
     */
    public Job(String id, String category, String subcategory, String name) {
        // The constructor stores the four arguments as given, with no checks, so any of them may
        // be null and the getters then return null.
        this.mId = id;
        this.mCategory = category;
        this.mSubcategory = subcategory;
        this.mName = name;
    }

    public String getId() {
        return mId;
    }

    public String getCategory() {
        return mCategory;
    }

    public String getSubcategory() {
        return mSubcategory;
    }

    public String getName() {
        return mName;
    }

}
