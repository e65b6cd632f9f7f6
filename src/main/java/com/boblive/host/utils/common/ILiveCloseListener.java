/*
 * One-method callback; GiftActivity and VideoPayActivity implement it by calling close to finish
 * themselves.
 */
package com.boblive.host.utils.common;

/**
 * 直播关闭时，宿主当前的付费或送礼页随之关闭
 */
public interface ILiveCloseListener {

    void onLiveClose();
}
