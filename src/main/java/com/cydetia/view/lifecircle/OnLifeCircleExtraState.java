/*
 * Lists the two custom lifecycle events, each labelled with the name of its matching Activity
 * callback.
 */
package com.cydetia.view.lifecircle;

import android.support.annotation.NonNull;

/**
 * 自定义生命周期事件
 */

public enum OnLifeCircleExtraState {
    RESTART("onRestart"), PAUSE("onPause");

    private String name;

    OnLifeCircleExtraState(String name) {
        this.name = name;
    }

    @NonNull
    @Override
    public String toString() {
        // Returns that label, so PAUSE prints as "onPause" rather than as its constant name.
        return name;
    }
}
