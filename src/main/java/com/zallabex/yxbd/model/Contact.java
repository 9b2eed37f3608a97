/*
 * Plain holder for a contact's name, phone and add time, all defaulting to empty strings.
 */
package com.zallabex.yxbd.model;

public class Contact {
    public String name = "";
    public String phone = "";
    public String addTime = "";
}
