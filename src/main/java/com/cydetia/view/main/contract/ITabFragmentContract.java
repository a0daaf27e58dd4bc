/*
 * Declares one query for tab fragments: whether they intercept the back event.
 */
package com.cydetia.view.main.contract;

/**
 * 各个底栏TabFragment需要实现的通用接口
 */
public interface ITabFragmentContract {
    boolean shouldInterceptBackEvent();
}
