/*
 * Declares one query, needDisableBottomNav, for implementers that must disable the bottom
 * navigation.
 */
package com.cydetia.view.main.contract;

/**
 * 底栏禁用功能统一契约（作为所有留在不同底栏上的事件时需要实现的接口）
 */
public interface IMainBottomDisableContract {
    boolean needDisableBottomNav();
}
