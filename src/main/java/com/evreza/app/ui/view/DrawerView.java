/*
 * Draws calibration layers on a view-pixel canvas and edits the caller's point and box objects in
 * place while the user drags them. onDraw reads the ten flags to choose which layers to paint. On
 * ACTION_DOWN, grab picks one target: first the nearest handle point, then the forward line body,
 * then a winch box's delete mark, corner or body. Each ACTION_MOVE of that gesture then changes
 * only that target. The arrays and the list are read by the activity through the getters, so it
 * sees the edits without any copy being made.
 */
package com.evreza.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Pair;

/**
 * Overlay over the calibration video, in view pixels: draws what each flag turns on and lets the
 * user drag region corners and line points, move the forward BSD line up and down, and move,
 * resize and delete winch boxes. The activity reads the points and boxes back on confirm.
 */
public class DrawerView extends View {
    /**
     * moveRect keeps each winch box at least 60 px wide and high; with right at 520, dragging the
     * left edge to 500 leaves it at 460.
     */
    private static final float MIN_RECT = 60f;   // 卷扬框最小宽高
    /**
     * Entry i of adasDistanceInfo gets colour i; entries after the fourth are not drawn because
     * the loop stops at the shorter length.
     */
    private static final int[] DISTANCE_COLORS = {Color.WHITE, Color.BLUE, Color.YELLOW, Color.RED};  // 由远到近

    /**
     * Each setter calls invalidate. Most of these flags also decide what grab lets the finger
     * take, so a layer that is hidden cannot be dragged.
     */
    private boolean drawFaceRect, drawAdas, drawAdasDistance, drawBsdInitSet, drawBsdLine, drawForwardBsd,
            drawForwardBsdLine, drawInTheCarSet, drawWinchCalibrate, drawWinchRectDelete;
    /**
     * The corners are final and have no setters: callers place the region by writing into the
     * objects the getters return. fitForwardLine also bounds the forward line by them.
     */
    private final PointF leftTopPoint = new PointF(), rightTopPoint = new PointF(),
            rightBottomPoint = new PointF(), leftBottomPoint = new PointF();
    /**
     * Arrays start empty, so the draw and grab loops skip them until they are set. The setters
     * store the caller's array itself, so dragging moves the caller's own PointF objects.
     */
    private PointF[] warnLinePoints = new PointF[0], carLinePoints = new PointF[0],
            forwardBsdLine = new PointF[0], inTheCarLinePoints = new PointF[0];
    /**
     * Distance lines are skipped while this is null.
     */
    private Pair<String, Float>[] adasDistanceInfo;
    /**
     * Boxes are moved and resized in place, and a tap on a delete mark removes them from this
     * list.
     */
    private List<RectF> winchCalibrateRects = new ArrayList<>();

    /**
     * One Paint serves every layer, so each step sets colour and style before drawing, because the
     * step before it leaves them changed.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * touchRadius is the hit distance for points, box corners, the forward line and delete marks.
     * handleRadius sizes the drawn dots, the delete mark and the label offset.
     */
    private final float touchRadius, handleRadius;
    // what the current touch holds
    private PointF dragPoint;
    /**
     * True when the press hit the body of the forward line and not a handle point.
     */
    private boolean dragLine;
    /**
     * A box in winchCalibrateRects, changed directly by moveRect.
     */
    private RectF dragRect;
    private int dragCorner;   // -1 move, 0..3 corner (bit 0: right, bit 1: bottom)
    /**
     * Updated on every move, so a whole-box move shifts by the last step and not by the distance
     * from the press.
     */
    private float lastX, lastY;

    /**
     * Sizes are given in dp and scaled to pixels; at density 2, touchRadius is 60 px, handleRadius
     * 16 px, stroke 4 px and text 28 px.
     */
    public DrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchRadius = 30 * density;
        handleRadius = 8 * density;
        paint.setStrokeWidth(2 * density);
        paint.setTextSize(14 * density);
    }

    /**
     * Each setter redraws at once, so toggling a layer shows on the next frame.
     */
    public boolean getDrawFaceRect() { return drawFaceRect; }
    public void setDrawFaceRect(boolean draw) { drawFaceRect = draw; invalidate(); }
    public boolean getDrawAdas() { return drawAdas; }
    public void setDrawAdas(boolean draw) { drawAdas = draw; invalidate(); }
    public boolean getDrawAdasDistance() { return drawAdasDistance; }
    public void setDrawAdasDistance(boolean draw) { drawAdasDistance = draw; invalidate(); }
    public boolean getDrawBsdInitSet() { return drawBsdInitSet; }
    public void setDrawBsdInitSet(boolean draw) { drawBsdInitSet = draw; invalidate(); }
    public boolean getDrawBsdLine() { return drawBsdLine; }
    public void setDrawBsdLine(boolean draw) { drawBsdLine = draw; invalidate(); }
    public boolean getDrawForwardBsd() { return drawForwardBsd; }
    public void setDrawForwardBsd(boolean draw) { drawForwardBsd = draw; invalidate(); }
    public boolean getDrawForwardBsdLine() { return drawForwardBsdLine; }
    public void setDrawForwardBsdLine(boolean draw) { drawForwardBsdLine = draw; invalidate(); }
    public boolean getDrawInTheCarSet() { return drawInTheCarSet; }
    public void setDrawInTheCarSet(boolean draw) { drawInTheCarSet = draw; invalidate(); }
    public boolean getDrawWinchCalibrate() { return drawWinchCalibrate; }
    public void setDrawWinchCalibrate(boolean draw) { drawWinchCalibrate = draw; invalidate(); }
    public boolean getDrawWinchRectDelete() { return drawWinchRectDelete; }
    public void setDrawWinchRectDelete(boolean draw) { drawWinchRectDelete = draw; invalidate(); }

    public PointF getLeftTopPoint() { return leftTopPoint; }
    public PointF getRightTopPoint() { return rightTopPoint; }
    public PointF getRightBottomPoint() { return rightBottomPoint; }
    public PointF getLeftBottomPoint() { return leftBottomPoint; }

    public PointF[] getWarnLinePoints() { return warnLinePoints; }
    public void setWarnLinePoints(PointF[] points) { warnLinePoints = points; invalidate(); }
    public PointF[] getCarLinePoints() { return carLinePoints; }
    public void setCarLinePoints(PointF[] points) { carLinePoints = points; invalidate(); }
    public PointF[] getForwardBsdLine() { return forwardBsdLine; }
    public void setForwardBsdLine(PointF[] points) { forwardBsdLine = points; invalidate(); }
    public PointF[] getInTheCarLinePoints() { return inTheCarLinePoints; }
    public void setInTheCarLinePoints(PointF[] points) { inTheCarLinePoints = points; invalidate(); }

    // label and y of each distance line, far to near
    public Pair<String, Float>[] getAdasDistanceInfo() { return adasDistanceInfo; }
    public void setAdasDistanceInfo(Pair<String, Float>[] info) { adasDistanceInfo = info; invalidate(); }

    /**
     * Returns the live list, so boxes added or removed here and in grab are seen by both sides.
     */
    public List<RectF> getWinchCalibrateRects() { return winchCalibrateRects; }

    // null is none; the list is copied (the caller reuses its own), the RectF objects are kept
    public void setWinchCalibrateRects(List<RectF> rects) {
        winchCalibrateRects = rects == null ? new ArrayList<RectF>() : new ArrayList<>(rects);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fixed layers are placed by fractions of the view size; on a 1000-px-wide view the face
        // box runs from x 300 to 700.
        float w = getWidth(), h = getHeight();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GREEN);
        if (drawFaceRect) {   // 人脸框
            canvas.drawRect(w * 0.3f, h * 0.2f, w * 0.7f, h * 0.8f, paint);
        }
        if (drawAdas) {   // ADAS 检测线: 水平中线与垂直中线
            canvas.drawLine(0, h / 2, w, h / 2, paint);
            canvas.drawLine(w / 2, 0, w / 2, h, paint);
        }
        // Each distance line spans the full width at its stored y, and its label sits handleRadius
        // to the right of the left edge and handleRadius above the line.
        if (drawAdasDistance && adasDistanceInfo != null) {
            for (int i = 0; i < adasDistanceInfo.length && i < DISTANCE_COLORS.length; i++) {
                float y = adasDistanceInfo[i].getSecond();
                paint.setColor(DISTANCE_COLORS[i]);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawLine(0, y, w, y, paint);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawText(adasDistanceInfo[i].getFirst(), handleRadius, y - handleRadius, paint);
            }
        }
        // The outline joins the corners in the order LT, RT, RB, LB, so it only stays a simple
        // quadrilateral while the user keeps them in that order around the shape.
        if (drawBsdInitSet || drawForwardBsd) {   // 区域四边形
            Path path = new Path();
            path.moveTo(leftTopPoint.x, leftTopPoint.y);
            path.lineTo(rightTopPoint.x, rightTopPoint.y);
            path.lineTo(rightBottomPoint.x, rightBottomPoint.y);
            path.lineTo(leftBottomPoint.x, leftBottomPoint.y);
            path.close();
            paint.setColor(Color.GREEN);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
            // The handles take the green that is still set on the paint.
            drawHandles(canvas, new PointF[]{leftTopPoint, rightTopPoint, rightBottomPoint, leftBottomPoint});
        }
        if (drawBsdLine) {
            drawLines(canvas, warnLinePoints, Color.RED, 2);   // 三条预警线
            drawLines(canvas, carLinePoints, Color.BLUE, 1);   // 车头角度线, 折线
        }
        if (drawForwardBsdLine) {
            drawLines(canvas, forwardBsdLine, Color.RED, 2);
        }
        if (drawInTheCarSet) {
            drawLines(canvas, inTheCarLinePoints, Color.YELLOW, 2);
        }
        // Boxes are drawn in list order, so later ones lie on top; grab scans in reverse to match.
        if (drawWinchCalibrate) {
            for (RectF r : winchCalibrateRects) {
                paint.setColor(Color.GREEN);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(r, paint);
                if (drawWinchRectDelete) {   // 右上角删除标记
                    paint.setColor(Color.RED);
                    paint.setStyle(Paint.Style.FILL);
                    // The delete mark is centred on the box's top-right corner, the same point
                    // that grab tests against touchRadius.
                    canvas.drawCircle(r.right, r.top, handleRadius * 1.5f, paint);
                    paint.setColor(Color.WHITE);
                    canvas.drawLine(r.right - handleRadius, r.top - handleRadius, r.right + handleRadius, r.top + handleRadius, paint);
                    canvas.drawLine(r.right - handleRadius, r.top + handleRadius, r.right + handleRadius, r.top - handleRadius, paint);
                }
            }
        }
    }

    // step 2: separate lines p0-p1, p2-p3...; step 1: one polyline
    private void drawLines(Canvas canvas, PointF[] points, int color, int step) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        // With step 2, an odd count leaves the last point unpaired: 5 points draw p0-p1 and p2-p3,
        // and p4 gets only a handle.
        for (int i = 0; i + 1 < points.length; i += step) {
            canvas.drawLine(points[i].x, points[i].y, points[i + 1].x, points[i + 1].y, paint);
        }
        drawHandles(canvas, points);
    }

    /**
     * Handles use whatever colour the caller left on the paint.
     */
    private void drawHandles(Canvas canvas, PointF[] points) {
        paint.setStyle(Paint.Style.FILL);
        for (PointF p : points) {
            canvas.drawCircle(p.x, p.y, handleRadius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            // Every press clears the previous target. Returning grab's false when nothing is hit
            // leaves the press unconsumed, so the later moves of that gesture are not delivered to
            // this view.
            case MotionEvent.ACTION_DOWN:
                dragPoint = null;
                dragLine = false;
                dragRect = null;
                lastX = x;
                lastY = y;
                return grab(x, y);
            case MotionEvent.ACTION_MOVE:
                if (dragPoint != null) {
                    // dragPoint is one of the shared objects, so moving it changes the caller's
                    // array directly.
                    dragPoint.set(x, y);
                    // the forward line keeps its ends on the region's side edges
                    if (drawForwardBsdLine && forwardBsdLine.length == 2) {
                        // Re-fitting at the line's current height lets a dragged region corner
                        // pull the line's ends along its side edges.
                        fitForwardLine(forwardBsdLine[0].y);
                    }
                } else if (dragLine) {
                    // Only the finger's y matters here; fitForwardLine works out both x positions.
                    fitForwardLine(y);
                } else if (dragRect != null) {
                    moveRect(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
        }
        // Up and cancel also return true; the target stays set until the next press clears it.
        return true;
    }

    /**
     * Priority is handle points, then the forward line, then winch boxes. The first match returns
     * true, so nothing further down is checked.
     */
    private boolean grab(float x, float y) {
        List<PointF> points = new ArrayList<>();
        if (drawBsdInitSet || drawForwardBsd) {
            Collections.addAll(points, leftTopPoint, rightTopPoint, rightBottomPoint, leftBottomPoint);
        }
        if (drawBsdLine) {
            Collections.addAll(points, warnLinePoints);
            Collections.addAll(points, carLinePoints);
        }
        if (drawInTheCarSet) {
            Collections.addAll(points, inTheCarLinePoints);
        }
        // best starts at touchRadius, so only points within that radius count. Because of <=, a
        // tie goes to the point later in the list, so a car-line point beats a region corner at
        // the same distance.
        float best = touchRadius;
        for (PointF p : points) {   // 取半径内最近的点
            float d = (float) Math.hypot(p.x - x, p.y - y);
            if (d <= best) {
                best = d;
                dragPoint = p;
            }
        }
        if (dragPoint != null) {
            return true;
        }
        // The line is hit within touchRadius of its height, taken from the first end because
        // fitForwardLine gives both ends the same y, and within its x span widened by touchRadius
        // on each side.
        if (drawForwardBsdLine && forwardBsdLine.length == 2 && Math.abs(y - forwardBsdLine[0].y) <= touchRadius
                && x >= Math.min(forwardBsdLine[0].x, forwardBsdLine[1].x) - touchRadius
                && x <= Math.max(forwardBsdLine[0].x, forwardBsdLine[1].x) + touchRadius) {
            dragLine = true;
            return true;
        }
        if (drawWinchCalibrate) {
            for (int i = winchCalibrateRects.size() - 1; i >= 0; i--) {   // 后画的在上面
                RectF r = winchCalibrateRects.get(i);
                // The delete mark is tested before the corners, so a press on the top-right mark
                // removes the box instead of resizing it. No target is kept, so the moves that
                // follow do nothing.
                if (drawWinchRectDelete && Math.hypot(r.right - x, r.top - y) <= touchRadius) {
                    winchCalibrateRects.remove(i);
                    invalidate();
                    return true;
                }
                for (int c = 0; c < 4; c++) {
                    // Bit 0 of c picks left or right, and c < 2 picks top; for example c = 3 is
                    // the right-bottom corner.
                    if (Math.hypot(((c & 1) == 0 ? r.left : r.right) - x, (c < 2 ? r.top : r.bottom) - y) <= touchRadius) {
                        dragRect = r;
                        dragCorner = c;
                        return true;
                    }
                }
                // The body is tested after the corners, so a press near a corner but inside the
                // box resizes rather than moves.
                if (r.contains(x, y)) {
                    dragRect = r;
                    dragCorner = -1;
                    return true;
                }
            }
        }
        return false;
    }

    private void moveRect(float x, float y) {
        RectF r = dragRect;
        if (dragCorner < 0) {
            // Offsetting by the step since the last event keeps the box's size unchanged.
            r.offset(x - lastX, y - lastY);
            return;
        }
        // Each dragged edge is clamped against the opposite edge, which never moves; dragging
        // corner 0 past the right edge stops left at right − 60.
        if ((dragCorner & 1) == 0) {
            r.left = Math.min(x, r.right - MIN_RECT);
        } else {
            r.right = Math.max(x, r.left + MIN_RECT);
        }
        if (dragCorner < 2) {
            r.top = Math.min(y, r.bottom - MIN_RECT);
        } else {
            r.bottom = Math.max(y, r.top + MIN_RECT);
        }
    }

    // y kept between the two middle corner heights; ends put on the left and right edges at y
    private void fitForwardLine(float y) {
        float[] ys = {leftTopPoint.y, rightTopPoint.y, rightBottomPoint.y, leftBottomPoint.y};
        Arrays.sort(ys);
        // With corner heights 100, 120, 400 and 420, the sorted middle pair bounds y to 120..400,
        // so a drag to 50 puts the line at 120.
        y = Math.max(ys[1], Math.min(ys[2], y));
        forwardBsdLine[0].set(edgeX(leftTopPoint, leftBottomPoint, y), y);
        forwardBsdLine[1].set(edgeX(rightTopPoint, rightBottomPoint, y), y);
    }

    /**
     * Interpolates x along edge a-b at height y, and returns a.x for a horizontal edge to avoid
     * dividing by zero. For a = (100, 100), b = (50, 400) and y = 250, the result is 100 + 150/300
     * × (−50) = 75.
     */
    private static float edgeX(PointF a, PointF b, float y) {
        return a.y == b.y ? a.x : a.x + (y - a.y) / (b.y - a.y) * (b.x - a.x);
    }
}
