package com.belrebex.component.base;

/**
 * 业务管理类基类
 */
public class BaseManager {
}
