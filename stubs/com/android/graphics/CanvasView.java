/*
 * Records each touch from down to up as one path with the current width and colour, draws the
 * background bitmap and the first historyPointer strokes over white, and moves that pointer for
 * undo and redo.
 */
package com.android.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the drawing view: pen strokes over a background bitmap on white, undo and redo.
 */
public class CanvasView extends View {

    public enum Mode {DRAW}

    public enum Drawer {PEN}

    private final List<Pair<Path, Paint>> strokes = new ArrayList<>();
    /**
     * Number of strokes shown; the ones past it can be redone
     */
    private int historyPointer = 0;
    private Bitmap bitmap;
    private float strokeWidth = 3f;
    private int strokeColor = Color.BLACK;

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(Mode mode) {
    }

    public void setDrawer(Drawer drawer) {
    }

    public void setPaintStrokeWidth(float width) {
        strokeWidth = width;
    }

    public void setPaintStrokeColor(int color) {
        strokeColor = color;
    }

    public void drawBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public boolean canUndo() {
        return historyPointer > 0;
    }

    public boolean canRedo() {
        return historyPointer < strokes.size();
    }

    public void undo() {
        if (canUndo()) {
            historyPointer--;
            invalidate();
        }
    }

    public void redo() {
        if (canRedo()) {
            historyPointer++;
            invalidate();
        }
    }

    /**
     * Drops the background and every stroke
     */
    public void clear() {
        strokes.clear();
        historyPointer = 0;
        bitmap = null;
        invalidate();
    }

    /**
     * The background with the strokes on it, at the view's size
     */
    public Bitmap getBitmap() {
        Bitmap b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(b));
        return b;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        for (int i = 0; i < historyPointer; i++) {
            canvas.drawPath(strokes.get(i).first, strokes.get(i).second);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new stroke drops the strokes that could be redone
                strokes.subList(historyPointer, strokes.size()).clear();
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeWidth(strokeWidth);
                paint.setColor(strokeColor);
                Path path = new Path();
                path.moveTo(x, y);
                strokes.add(new Pair<>(path, paint));
                historyPointer++;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                strokes.get(historyPointer - 1).first.lineTo(x, y);
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }
}
