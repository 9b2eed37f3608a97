/*
 * Plain holder for a name, phone number and call time, all empty by default.
 */
package com.zallabex.yxbd.model;

public class TelHistory {
    public String name = "";
    public String phone = "";
    public String callTime = "";
}
