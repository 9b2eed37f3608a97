/*
 * Holds fixed configuration: the API version, the environment names, and a map from each
 * environment name to the address where its server list is fetched.
 */
package com.zallabex.yxbd.net;

import java.util.HashMap;

public class UrlConfig {
    /**
     * 当前的API版本号
     */
    public static final String API_VER = "1.0.3";
    /**
     * 开发环境
     */
    public static final String ENV_TEST = "test";
    /**
     * 生产环境
     */
    public static final String ENV_PRODUCTION = "production";
    /**
     * 当前的环境
     * test开发环境，production生产环境
     */
    public static final String ENV = ENV_PRODUCTION;
    /**
     * 开发环境服务器列表获取地址
     */
    public static final String GET_SERVER_LIST_URL_TEST = "http://203.0.113.10";
    /**
     * 生产环境服务器列表获取地址
     */
    public static final String GET_SERVER_LIST_URL_PRODUCTION = System.getProperty("yxbd.server", "http://api.loan-service.example");

    /**
     * The production entry reads the yxbd.server system property when the class loads and falls
     * back to the built-in address only when the property is unset.
     */
    public static final HashMap<String, String> SERVER_URL_MAP = new HashMap<String, String>() {
        {
            put(ENV_TEST, GET_SERVER_LIST_URL_TEST);
            put(ENV_PRODUCTION, GET_SERVER_LIST_URL_PRODUCTION);
        }
    };
}
