/*
 * Stand-in for the maker's share SDK (com.cysatro.social) class PlatformType.
 * The real SDK is a share service (WeChat and others through their own apps and servers), which
 * is not available here. This plain stand-in names the share targets the app asks for.
 */
package com.cysatro.social;

public enum PlatformType {
    WEIXIN, WEIXIN_CIRCLE
}
