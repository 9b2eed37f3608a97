package com.zallabex.yxbd;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
