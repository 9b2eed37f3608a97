/*
 * Declares a public class with no fields or methods of its own.
 */
package com.zallabex.yxbd.util;

public class Functions {

}
