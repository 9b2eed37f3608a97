/*
 * Plain holder for one region's id, name and parent id, exactly as passed to the constructor. The
 * getters return them unchanged, and nothing here checks or links the hierarchy.
 */
package com.zallabex.yxbd.model;

/**
 * 地区：省、市、区，parentId为上级地区的ID（省的parentId为"0"）
 */
public class Area {

    String mId = null;

    String mName = null;

    String mParentId = null;

    /**
     * 地区
     *
     * @param id Id
     * @param name 地区名
     * @param parentId 上级地区Id
     */
    public Area(String id, String name, String parentId) {
        this.mId = id;
        this.mName = name;
        this.mParentId = parentId;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getParentId() {
        return mParentId;
    }

}
