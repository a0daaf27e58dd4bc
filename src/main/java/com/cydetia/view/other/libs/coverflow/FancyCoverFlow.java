/*
 * A Gallery subclass that restyles each child at draw time through getChildStaticTransformation.
 * The method compares the child's centre with the centre of the padded content area. The selected
 * child and any child farther away than actionDistance are drawn plainly. Every other child is
 * faded, turned about its vertical axis, scaled about a pivot set by scaleDownGravity, and
 * desaturated through a software layer with a colour-filter paint. The setters only store values
 * and take effect when the Gallery next asks for a child's transformation.
 */
package com.cydetia.view.other.libs.coverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A horizontal cover flow: the selected item sits in the middle at full size, the others within
 * the action distance are drawn smaller, paler, desaturated and turned as set.
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

	private float unselectedAlpha = 0.3f;
	private float unselectedSaturation = 0f;
	private float unselectedScale = 0.75f;
	private float scaleDownGravity = 0.5f;
	private int maxRotation = 75;
	/**
	 * Integer.MAX_VALUE means every child that is not selected gets the unselected look.
	 */
	private int actionDistance = Integer.MAX_VALUE;
	private final Camera camera = new Camera();

	public FancyCoverFlow(Context context) {
		this(context, null);
	}

	public FancyCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without this, Gallery does not call getChildStaticTransformation and no child is
		// restyled.
		setStaticTransformationsEnabled(true);
	}

	@Override
	public void setUnselectedAlpha(float unselectedAlpha) {
		// Passing the value to super keeps Gallery's own alpha handling in step; the field is what
		// the transformation below applies.
		super.setUnselectedAlpha(unselectedAlpha);
		this.unselectedAlpha = unselectedAlpha;
	}

	/**
	 * 1 keeps the colours of the items around the selected one, 0 shows them grey.
	 */
	public void setUnselectedSaturation(float unselectedSaturation) {
		this.unselectedSaturation = unselectedSaturation;
	}

	public void setUnselectedScale(float unselectedScale) {
		this.unselectedScale = unselectedScale;
	}

	/**
	 * Where a shrunk item sits vertically: 0 top, 0.5 centre, 1 bottom.
	 */
	public void setScaleDownGravity(float scaleDownGravity) {
		this.scaleDownGravity = scaleDownGravity;
	}

	/**
	 * Degrees the items around the selected one are turned about their vertical axis.
	 */
	public void setMaxRotation(int maxRotation) {
		this.maxRotation = maxRotation;
	}

	/**
	 * How far (px) from the middle an item still gets the unselected look.
	 */
	public void setActionDistance(int actionDistance) {
		this.actionDistance = actionDistance;
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		t.clear();
		t.setTransformationType(Transformation.TYPE_BOTH);

		// The midpoint of the area inside the padding; e.g. width 1000 with padding 20 left and 40
		// right gives (1000 - 60) / 2 + 20 = 490.
		int center = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
		int childCenter = child.getLeft() + child.getWidth() / 2;
		int distance = childCenter - center;
		// A positive distance means the child lies right of the middle.
		boolean unselected = child != getSelectedView() && Math.abs(distance) <= actionDistance;

		if (!unselected) {
			// A child that had a grey layer while unselected must drop it once it becomes selected
			// or moves out of range.
			setNoLayer(child);
			return true;
		}

		t.setAlpha(unselectedAlpha);

		float pivotX = child.getWidth() / 2f;
		float pivotY = child.getHeight() * scaleDownGravity;
		if (maxRotation != 0) {
			camera.save();
			// Children on the right turn by -maxRotation and children on the left by +maxRotation,
			// so both sides face the middle.
			camera.rotateY(distance > 0 ? -maxRotation : maxRotation);
			camera.getMatrix(t.getMatrix());
			camera.restore();
			// The camera rotates about the origin, so moving the pivot to the origin first and
			// back afterwards makes the child turn about its own centre line.
			t.getMatrix().preTranslate(-pivotX, -pivotY);
			t.getMatrix().postTranslate(pivotX, pivotY);
		}
		// postScale runs after the rotation, about the same pivot; with scaleDownGravity 1 the
		// pivot is the bottom edge, so the shrunk child keeps its bottom line.
		t.getMatrix().postScale(unselectedScale, unselectedScale, pivotX, pivotY);

		// The layer type is only changed when it differs, as each change redraws the child.
		if (unselectedSaturation != 1f) {
			if (child.getLayerType() != View.LAYER_TYPE_SOFTWARE) {
				ColorMatrix matrix = new ColorMatrix();
				// Saturation 0 gives grey; values in between mute the colours.
				matrix.setSaturation(unselectedSaturation);
				Paint paint = new Paint();
				paint.setColorFilter(new ColorMatrixColorFilter(matrix));
				child.setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
			}
		} else {
			setNoLayer(child);
		}
		return true;
	}

	/**
	 * Same rule as above: the layer type is only reset when it differs.
	 */
	private static void setNoLayer(View child) {
		if (child.getLayerType() != View.LAYER_TYPE_NONE) {
			child.setLayerType(View.LAYER_TYPE_NONE, null);
		}
	}
}
