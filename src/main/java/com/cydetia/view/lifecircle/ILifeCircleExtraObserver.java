/*
 * Receives the custom lifecycle events an owner broadcasts, one OnLifeCircleExtraState per call.
 */
package com.cydetia.view.lifecircle;

import android.support.annotation.NonNull;

// 自定义生命周期事件监听器,当拥有者(Activity 与 Fragment)产生事件时,可以通知所有注册监听者来进行对应的回调.
public interface ILifeCircleExtraObserver {
    void onReceivedLifeCircleExtraEvent(@NonNull OnLifeCircleExtraState state);
}
