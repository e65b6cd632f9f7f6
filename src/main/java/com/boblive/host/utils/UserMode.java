package com.boblive.host.utils;

/**
 * 插件登录后的当前用户
 */
public class UserMode {
}
