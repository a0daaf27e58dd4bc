/*
 * Holds a piece of text, a flag for whether it is clickable, and an optional no-argument click
 * callback, all mutable through setters. Nothing here ties the flag to the listener, so clickable
 * may be true while the listener is null. Callers must check both before invoking onClick.
 */
package com.cydetia.view.main.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 可点击的文本信息封装类
 */
public class ClickableText {
    private String mContent;
    private boolean mClickable;
    private OnClickListener mClickListener;

    /**
     * Only the constructor carries the NonNull and Nullable annotations. The setters accept any
     * value, including a null content, without checks.
     */
    public ClickableText(@NonNull String content, boolean clickable, @Nullable OnClickListener clickListener) {
        mContent = content;
        mClickable = clickable;
        mClickListener = clickListener;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public boolean isClickable() {
        return mClickable;
    }

    public void setClickable(boolean clickable) {
        mClickable = clickable;
    }

    public OnClickListener getClickListener() {
        return mClickListener;
    }

    public void setClickListener(OnClickListener clickListener) {
        mClickListener = clickListener;
    }

    public interface OnClickListener {
        void onClick();
    }
}
