/*
 * Draws a 3x3 dot grid and turns a finger stroke into an ordered list of cells. onTouchEvent feeds
 * each touch point to detectAndAdd. That method finds the dot under the point with hitCell and,
 * through addCell, appends it to pattern and marks it in drawn, filling in a skipped middle dot
 * first. The listener hears onPatternStart on the first cell, onPatternCellAdded on each cell and
 * onPatternDetected when the finger lifts. pattern and drawn must always agree: drawn stops a cell
 * from being added twice, and onDraw fills the dots it marks.
 */
package com.cydetia.view.login.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 gesture pattern view: the finger joins dots and the listener hears the start, each cell,
 * the finished pattern and a clear; the path shows in the Correct or Wrong colour.
 */
public class LockPatternView extends View {

	/**
	 * One dot of the grid; Cell.of gives the one shared instance per row and column.
	 */
	public static class Cell {
		/**
		 * The static block builds every cell once, so Cell.of always returns the same instance for
		 * a position and == compares positions.
		 */
		private static final Cell[][] CELLS = new Cell[3][3];

		static {
			for (int row = 0; row < 3; row++) {
				for (int column = 0; column < 3; column++) {
					CELLS[row][column] = new Cell(row, column);
				}
			}
		}

		private final int row;
		private final int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public static Cell of(int row, int column) {
			if (row < 0 || row > 2 || column < 0 || column > 2) {
				throw new IllegalArgumentException("row and column must be 0..2");
			}
			return CELLS[row][column];
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		@Override
		public String toString() {
			return "(row=" + row + ",clmn=" + column + ")";
		}
	}

	/**
	 * How the drawn path is coloured.
	 */
	public enum DisplayMode {
		Correct, Wrong
	}

	/**
	 * Told of the drawing as it goes.
	 */
	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	private static final int COLOR_DOT = Color.parseColor("#FFBDBDBD");
	private static final int COLOR_CORRECT = Color.parseColor("#FF1E88E5");
	private static final int COLOR_WRONG = Color.parseColor("#FFE53935");

	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();

	private final ArrayList<Cell> pattern = new ArrayList<Cell>(9);
	/**
	 * Mirrors membership in pattern: detectAndAdd checks it to skip repeats, and onDraw uses it to
	 * fill dots.
	 */
	private final boolean[][] drawn = new boolean[3][3];

	private OnPatternListener onPatternListener;
	private DisplayMode displayMode = DisplayMode.Correct;
	private boolean inputEnabled = true;
	/**
	 * True once a cell has been added in the current stroke; it gates onPatternStart and the
	 * report on lift.
	 */
	private boolean inProgress;
	/**
	 * -1 means no finger is down; onDraw draws the trailing line to the finger only when fingerX
	 * >= 0.
	 */
	private float fingerX = -1;
	private float fingerY = -1;

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		dotPaint.setStyle(Paint.Style.STROKE);
		dotPaint.setStrokeWidth(2 * density);
		dotPaint.setColor(COLOR_DOT);
		selectedPaint.setStyle(Paint.Style.FILL);
		pathPaint.setStyle(Paint.Style.STROKE);
		pathPaint.setStrokeWidth(4 * density);
		pathPaint.setStrokeCap(Paint.Cap.ROUND);
		pathPaint.setStrokeJoin(Paint.Join.ROUND);
	}

	public void setOnPatternListener(OnPatternListener onPatternListener) {
		this.onPatternListener = onPatternListener;
	}

	/**
	 * Shows the given pattern in the given mode, as if it had been drawn.
	 */
	public void setPattern(DisplayMode displayMode, List<Cell> pattern) {
		// Replaces the shown cells without calling the listener; a null list throws
		// NullPointerException in the loop.
		this.pattern.clear();
		clearDrawn();
		for (Cell cell : pattern) {
			this.pattern.add(cell);
			drawn[cell.getRow()][cell.getColumn()] = true;
		}
		setDisplayMode(displayMode);
	}

	public void setDisplayMode(DisplayMode displayMode) {
		this.displayMode = displayMode;
		invalidate();
	}

	public void clearPattern() {
		pattern.clear();
		clearDrawn();
		// Resets to Correct so the next pattern is not shown in the Wrong colour; the listener is
		// not told of this clear.
		displayMode = DisplayMode.Correct;
		invalidate();
	}

	public void enableInput() {
		inputEnabled = true;
	}

	public void disableInput() {
		inputEnabled = false;
	}

	/**
	 * The pattern as the digits row * 3 + column of its cells in drawing order, e.g. "0125".
	 */
	public static String patternToPatternString(List<Cell> pattern) {
		// A null pattern gives the empty string rather than an exception.
		if (pattern == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(pattern.size());
		for (Cell cell : pattern) {
			// Example: cells (0,0), (0,1), (0,2), (1,2) append 0, 1, 2 and 5, giving "0125".
			sb.append(cell.getRow() * 3 + cell.getColumn());
		}
		return sb.toString();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Takes the smaller side so the grid is square, e.g. 1080x1600 becomes 1080x1080.
		int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
		setMeasuredDimension(size, size);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!inputEnabled || !isEnabled()) {
			// Returning false lets the touch go on to other views.
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new stroke wipes a pattern still on show.
			boolean hadPattern = !pattern.isEmpty();
			pattern.clear();
			clearDrawn();
			displayMode = DisplayMode.Correct;
			if (hadPattern && onPatternListener != null) {
				onPatternListener.onPatternCleared();
			}
			// Resetting this makes the first cell of the new stroke fire onPatternStart in
			// addCell.
			inProgress = false;
			detectAndAdd(event.getX(), event.getY());
			fingerX = event.getX();
			fingerY = event.getY();
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Batched history points are checked as well, so a fast swipe still picks up dots
			// passed between two events.
			for (int i = 0; i < event.getHistorySize(); i++) {
				detectAndAdd(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			detectAndAdd(event.getX(), event.getY());
			fingerX = event.getX();
			fingerY = event.getY();
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			// The lift point is checked before reporting, so a dot reached only in the last event
			// still counts.
			detectAndAdd(event.getX(), event.getY());
			finishDrawing(true);
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled stroke ends without onPatternDetected, and the cells drawn so far stay
			// on show.
			finishDrawing(false);
			return true;
		default:
			return false;
		}
	}

	private void finishDrawing(boolean report) {
		fingerX = -1;
		fingerY = -1;
		// A stroke that never reached a dot is not reported, because inProgress stayed false.
		boolean wasInProgress = inProgress;
		inProgress = false;
		invalidate();
		if (report && wasInProgress && !pattern.isEmpty() && onPatternListener != null) {
			// The listener gets a copy, so changing it does not alter the view's pattern.
			onPatternListener.onPatternDetected(new ArrayList<Cell>(pattern));
		}
	}

	/**
	 * Adds the cell under the point, with a skipped cell in between first (as when a stroke
	 * passes over the middle dot from one corner to the other).
	 */
	private void detectAndAdd(float x, float y) {
		Cell hit = hitCell(x, y);
		// Dots already drawn are ignored, so each cell appears at most once.
		if (hit == null || drawn[hit.getRow()][hit.getColumn()]) {
			return;
		}
		if (!pattern.isEmpty()) {
			Cell last = pattern.get(pattern.size() - 1);
			int dRow = hit.getRow() - last.getRow();
			int dColumn = hit.getColumn() - last.getColumn();
			// A jump of two in a row or a column, with no step of one, has a cell halfway. For
			// example, (0,0) to (2,2) adds (1,1) first, and (0,0) to (0,2) adds (0,1). A move from
			// (0,0) to (2,1) has a column step of 1, so no middle cell is added.
			if (Math.abs(dRow) != 1 && Math.abs(dColumn) != 1) {
				Cell middle = Cell.of(last.getRow() + dRow / 2, last.getColumn() + dColumn / 2);
				if (!drawn[middle.getRow()][middle.getColumn()]) {
					addCell(middle);
				}
			}
		}
		addCell(hit);
	}

	private void addCell(Cell cell) {
		// Only the first cell of a stroke starts it, so onPatternStart fires once per stroke.
		if (!inProgress) {
			inProgress = true;
			if (onPatternListener != null) {
				onPatternListener.onPatternStart();
			}
		}
		drawn[cell.getRow()][cell.getColumn()] = true;
		pattern.add(cell);
		if (onPatternListener != null) {
			// A fresh copy goes to the listener on every cell.
			onPatternListener.onPatternCellAdded(new ArrayList<Cell>(pattern));
		}
	}

	private Cell hitCell(float x, float y) {
		float cellWidth = cellWidth();
		float cellHeight = cellHeight();
		// Before layout the view has no size, so no touch can hit a cell.
		if (cellWidth <= 0 || cellHeight <= 0) {
			return null;
		}
		// The int cast truncates toward zero, so a point just left of or above the padding would
		// give 0; the next check rejects such points.
		int column = (int) ((x - getPaddingLeft()) / cellWidth);
		int row = (int) ((y - getPaddingTop()) / cellHeight);
		if (x < getPaddingLeft() || y < getPaddingTop() || row > 2 || column > 2) {
			return null;
		}
		// Only a touch near the dot counts, so a stroke can pass between dots.
		float dx = x - centerX(column);
		float dy = y - centerY(row);
		// Example: 300 px cells give a hit radius of 105 px around each centre.
		float hitRadius = Math.min(cellWidth, cellHeight) * 0.35f;
		if (dx * dx + dy * dy > hitRadius * hitRadius) {
			return null;
		}
		return Cell.of(row, column);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// One colour for both the filled dots and the path, picked by the display mode.
		int color = displayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;
		selectedPaint.setColor(color);
		pathPaint.setColor(color);
		// Dots are drawn at a fifth of the cell size, e.g. 60 px for 300 px cells, smaller than
		// the 0.35 hit radius.
		float radius = Math.min(cellWidth(), cellHeight()) * 0.2f;

		if (!pattern.isEmpty()) {
			path.rewind();
			for (int i = 0; i < pattern.size(); i++) {
				Cell cell = pattern.get(i);
				float cx = centerX(cell.getColumn());
				float cy = centerY(cell.getRow());
				if (i == 0) {
					path.moveTo(cx, cy);
				} else {
					path.lineTo(cx, cy);
				}
			}
			// The line to the finger shows only while a stroke is running, not for a pattern set
			// by setPattern.
			if (inProgress && fingerX >= 0) {
				path.lineTo(fingerX, fingerY);
			}
			canvas.drawPath(path, pathPaint);
		}

		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				float cx = centerX(column);
				float cy = centerY(row);
				// Drawn dots are filled in the mode colour; the rest are grey outlines.
				if (drawn[row][column]) {
					canvas.drawCircle(cx, cy, radius, selectedPaint);
				} else {
					canvas.drawCircle(cx, cy, radius, dotPaint);
				}
			}
		}
	}

	private void clearDrawn() {
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				drawn[row][column] = false;
			}
		}
	}

	private float cellWidth() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
	}

	private float cellHeight() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
	}

	private float centerX(int column) {
		return getPaddingLeft() + column * cellWidth() + cellWidth() / 2f;
	}

	private float centerY(int row) {
		return getPaddingTop() + row * cellHeight() + cellHeight() / 2f;
	}
}
