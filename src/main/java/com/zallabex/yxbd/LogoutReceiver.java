/*
 * Empty class with no members and no supertype declared here.
 */
package com.zallabex.yxbd;

public class LogoutReceiver {

}
