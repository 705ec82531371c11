package com.selretix.bunny.core;

/**
 * 缓存管理类
 */

public class HttpCacheManager {

}
