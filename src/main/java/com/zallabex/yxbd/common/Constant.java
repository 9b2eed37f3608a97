/*
 * Shared fixed values: a rate, two job type codes, a platform tag, and a query-string template
 * that takes two values through String.format.
 */
package com.zallabex.yxbd.common;

public class Constant {
	public static final float RATE = 0.003f;
	public static final String JOB_TYPE_WORKER = "18";
	public static final String JOB_TYPE_STUDENT = "19";
	
	public static final String PLATFORM = "AND";
	public static final String SERVER_IMAGE_PARAMS = "?sid=%s&f=%s";
}
