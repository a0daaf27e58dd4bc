package com.cydetia.view.other.context;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide自定义配置类
 */
public final class MyAppGlideModule extends AppGlideModule {
}
