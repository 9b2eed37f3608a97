/*
 * Holds a school's id, city id and name, set only by the three-argument constructor and read
 * through getters. The no-arg constructor leaves all three null, so getter callers must handle
 * null.
 */
package com.zallabex.yxbd.model;

public class School {

    String mId = null;

    String mCityId = null;

    String mSchoolName = null;

    public School() {

    }

    /**
     * 学校
     *
     * @param id Id
     * @param cityId CityId
     * @param schoolName 学校名
     */
    public School(String id, String cityId, String schoolName) {
        this.mId = id;
        this.mCityId = cityId;
        this.mSchoolName = schoolName;
    }

    public String getId() {
        return mId;
    }

    public String getCityId() {
        return mCityId;
    }

    public String getSchoolName() {
        return mSchoolName;
    }

}
