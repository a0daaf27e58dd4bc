/*
 * Draws a TextView over a rounded rectangle background, either filled or drawn as a 1 px outline
 * in the track color. The color, fill mode and corner radius are read from styled attributes. The
 * corners are either half the view height or a custom dimension. Because half-height corners need
 * the measured size, the background is built lazily in onDraw. Every invalidate, including those
 * from the setters, marks it for a rebuild on the next draw.
 */
package com.cydetia.view.feed.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cydetia.view.yixincaifu.R;

public class TagView extends TextView {

    /**
     * This is the paint color of the background shape, used both for the fill and for the outline
     * ring.
     */
    private int           trackLineColor;
    private boolean       isSolid            = false;                   // 是否是全实心，否则由线条包围控制
    private int           isHalfRadius;                                 // 是否是一半的半径，否则有customRadius控制
    private float         customRadius;                                 // 自定义半径
    private boolean       isInit             = false;                   // 用于表示是否已经对view进行了初始化

    public TagView(Context context) {

        this(context, null, -1);
    }

    public TagView(Context context, AttributeSet attrs) {

        this(context, attrs, -1);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.TrackBackGroundView);
        trackLineColor = mTypedArray.getColor(0, 0xFF0000FF);
        isSolid = mTypedArray.getBoolean(2, false);
        // The values are read by index from the styleable array. A radius mode other than -1
        // selects half-height corners.
        isHalfRadius = mTypedArray.getInt(11, -1);
        customRadius = mTypedArray.getDimension(3, 0);
        mTypedArray.recycle();
    }

    public TagView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {

        // The background is rebuilt on the first draw after any invalidate. The flag is set after
        // setBackgroundDrawable, so an invalidate made during that call cannot leave it false.
        if (!isInit) {
            setBackgroundDrawable(getBackgroundDrawable());
            isInit = true;
        }
        super.onDraw(canvas);
    }

    public void setTrackSolid(boolean isSolid) {

        this.isSolid = isSolid;
        invalidate();
    }

    public void setTrackColor(int trackLineColor) {

        this.trackLineColor = trackLineColor;
        invalidate();
    }

    /**
     * This override makes every setter change force the background to be rebuilt on the next draw.
     */
    @Override
    public void invalidate() {

        isInit = false;
        super.invalidate();

    }

    private Drawable getBackgroundDrawable() {

        // border width of the outlined shape
        int dip2px = 1;
        int radius;
        // With half-height corners, a height of 40 gives corners of 20. Otherwise customRadius is
        // truncated to an int.
        if (isHalfRadius != -1) {
            radius = getHeight() / 2;
        } else {
            radius = (int) customRadius;
        }
        float[] outerR = new float[] { radius, radius, radius, radius, radius, radius, radius, radius };
        RoundRectShape rr;
        // Solid mode fills the whole rounded rectangle. Otherwise an inner area inset by 1 px,
        // with corners one smaller, for example outer 20 and inner 19, is left open, which leaves
        // a 1 px ring in the track color.
        if (isSolid) {
            rr = new RoundRectShape(outerR, null, null);
        } else {
            float[] innerR = new float[] { radius - dip2px, radius - dip2px, radius - dip2px, radius - dip2px, radius - dip2px,
                    radius - dip2px, radius - dip2px, radius - dip2px };
            RectF inset = new RectF(dip2px, dip2px, dip2px, dip2px);
            rr = new RoundRectShape(outerR, inset, innerR);
        }

        ShapeDrawable drawable = new ShapeDrawable(rr);
        drawable.getPaint().setColor(trackLineColor);
        drawable.getPaint().setAntiAlias(true);
        drawable.getPaint().setStyle(Paint.Style.FILL);

        return drawable;
    }

}
