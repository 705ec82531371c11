/*
 * Lets the user draw a two-segment line over a loaded image, measures the angle at its middle
 * point, draws a dashed arc and a degree label there, and can save the result as a JPEG. setPath
 * or setmBitmap supply the image and the size, and clear() then allocates the transparent overlay
 * bitmap that onDraw repaints from the start, middle and end points on every frame. onTouchEvent
 * creates or drags those points. checkMidPoint places the middle point where a drag turns, and
 * fillNineAngle builds a right angle when a drag ends without one. Listeners receive each computed
 * angle and the outcome of a save.
 */
package com.selretix.bunny.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selretix.api.utils.AppUtils;
import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.utils.PictureFileUtils;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class MeasuresLiteView extends View {
    /**
     * Circle clip for the magnifier; deawMaginer rebuilds it before each use, with the frame line
     * width taken off its radius.
     */
    private final Path mPath = new Path();
    /**
     * Scales both the source image and the overlay by FACTOR when they are drawn into the
     * magnifier.
     */
    private final Matrix matrix = new Matrix();
    private Path linePath;
    private Paint paint;
    private Path path;
    private RectF rectf;
    private Paint arcPaint;
    /**
     * Radius in pixels of the circular magnifier shown in a top corner while a finger is down; the
     * MagerRadius attribute can override it.
     */
    private int RADIUS = 150;
    /**
     * Zoom of the magnifier: with 2, a circle of radius 150 shows the 75 pixels around the finger.
     */
    private int FACTOR = 2;
    /**
     * Source image. onDraw does not paint it (drawRectBackGround does, at xoffset, yoffset); it
     * feeds the magnifier and is the base of the saved picture.
     */
    private Bitmap cachebBitmap;
    /**
     * Transparent overlay of width by height that holds the lines, arc and label; every clear()
     * recreates it.
     */
    private Bitmap canvasBitmap;
    /**
     * Draws into canvasBitmap; onDraw wipes it and repaints every mark on each frame.
     */
    private Canvas cacheCanvas;
    private RectF clipRectf;
    /**
     * Left and top position of the centred image inside the view, used to map view coordinates
     * onto the image.
     */
    private float xoffset;
    private float yoffset;
    /**
     * Radius of the three point handles, and also the margin that keeps touches, points and text
     * away from the view edges.
     */
    private int radius = 20;
    /**
     * Working arc radius. canvasArcAndText shrinks it on each draw so the arc fits inside the
     * shorter arm, and canvasAngle resets it from finalArcRadius.
     */
    private int arcRadius = 120;
    private int finalArcRadius;
    private int lineWidth = 7;
    private int lineStrokeWidth = 9;
    private int lineColor = 0xFF0FC9D2;
    private int pointColor = 0xFF0FC9D2;
    private int lineStorkeColor = 0xFF0FC9D2;
    private int pointStorkeColor = 0xFF0FC9D2;
    private int magerStrokdColor= 0xFF999999;
    /**
     * startP is the first touch, midP the vertex where the angle is measured and endP the far end;
     * currentP follows the finger, and lastP is the previous sample used to detect a turn.
     */
    private Point startP;
    private Point currentP;
    private Point lastP;
    private Point midP;
    private Point endP;
    private int textSize=35;
    private Paint textPaint;
    private MeaasureAngleListener meaasureAngleListener;
    /**
     * Distance from midP to the angle label; canvasAngle recomputes it as arcRadius plus 80.
     */
    int argLength = arcRadius + 50;
    /**
     * Last measured angle in whole degrees, written by canvasArcAndText.
     */
    private int angle;
    /**
     * Label position from canvasAngle; onDraw also widens its screen clip around this point so the
     * label is not cut off.
     */
    float tx3;
    float ty3;
    /**
     * Slopes of the start-to-mid and mid-to-end segments, set in canvasArcAndText and read by
     * canvasAngle.
     */
    float k1;
    float k2;
    /**
     * Slope from startP to lastP, kept between moves by checkMidPoint.
     */
    float lastK;
    /**
     * True from a down or move until the next up or cancel; it shows the magnifier and the live
     * arc.
     */
    private boolean isTouch;
    /**
     * Set on the first finger lift and kept until clear(); after that, touches edit the existing
     * points instead of drawing new ones.
     */
    private boolean isActionUp = false;
    DecimalFormat df = new DecimalFormat("0.0");
    String angelDes;
    /**
     * Touch target: -1 means nothing drawn yet, so a down starts a new line; 0 is set after a
     * lift; 1, 2 or 3 means startP, midP or endP is being dragged.
     */
    private int what = -1;
    private int width;
    private int height;
    /**
     * Limits the event sent on every lift to the first lift on this view.
     */
    private boolean isFirstMobAngent=true;
    Context context;
    private int degree;//旋转图片
    public MeaasureAngleListener getMeaasureAngleListener() {
        return meaasureAngleListener;
    }

    public void setMeaasureAngleListener(MeaasureAngleListener meaasureAngleListener) {
        this.meaasureAngleListener = meaasureAngleListener;
    }

    public interface MeaasureAngleListener {
        void measureAngle(int angle);
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public MeasuresLiteView(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public MeasuresLiteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public MeasuresLiteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(attrs);

    }

    /**
     * Reads size and colour attributes when given, then builds the line paint, the dashed arc
     * paint and the bold centred text paint. finalArcRadius is assigned only inside the attribute
     * branch.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MeasuresLiteView);
            lineWidth = a.getDimensionPixelSize(R.styleable.MeasuresLiteView_LineWidth, lineWidth);
            radius = a.getDimensionPixelSize(R.styleable.MeasuresLiteView_PointRadius, radius);
            LogUtils.e(radius + "--------");
            arcRadius = a.getDimensionPixelSize(R.styleable.MeasuresLiteView_ArcRadius, arcRadius);
            LogUtils.e(arcRadius + "--------");
            finalArcRadius=arcRadius;
            textSize = a.getDimensionPixelSize(R.styleable.MeasuresLiteView_textSize, textSize);
            lineColor = a.getColor(R.styleable.MeasuresLiteView_lineColor, lineColor);
            lineStorkeColor = a.getColor(R.styleable.MeasuresLiteView_lineStorkeColor, lineStorkeColor);
            // Both point colours fall back to the line stroke colour, not to their own field
            // defaults.
            pointColor = a.getColor(R.styleable.MeasuresLiteView_pointColor, lineStorkeColor);
            pointStorkeColor = a.getColor(R.styleable.MeasuresLiteView_pointStorkeColor, lineStorkeColor);
            lineStrokeWidth = a.getDimensionPixelSize(R.styleable.MeasuresLiteView_LineStrokeWidth, lineStrokeWidth);
            RADIUS = a.getDimensionPixelSize(R.styleable.MeasuresLiteView_MagerRadius, RADIUS);
            magerStrokdColor=a.getColor(R.styleable.MeasuresLiteView_MagerStrokeColor,magerStrokdColor);
            if (a != null) {
                a.recycle();
            }
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        linePath = new Path();
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Initial magnifier clip; deawMaginer replaces it before every use.
        mPath.addCircle(RADIUS, RADIUS, RADIUS, Path.Direction.CW);
        matrix.setScale(FACTOR, FACTOR);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        // Dashes of 12 pixels drawn and 12 skipped, with phase 1, for the angle arc.
        PathEffect effects = new DashPathEffect(new float[]{12, 12, 12, 12}, 1);
        arcPaint.setPathEffect(effects);

        textPaint = new Paint();
        textPaint.reset();
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setColor(lineColor);
        textPaint.setStrokeWidth(lineWidth);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        path = new Path();
        rectf = new RectF();
        argLength = arcRadius + 50;

    }

    /*清空
    * */
    public void clear() {
        // Resets all points and touch state so that the next down starts a new line. It then
        // allocates a fresh overlay through initCanvas, which needs width and height to be set
        // first by setPath or setmBitmap.
        if (linePath != null) linePath.reset();
        if (path != null) path.reset();
        startP = null;
        currentP = null;
        endP = null;
        midP = null;
        what = -1;
        isActionUp = false;
        lastK = 0;
        lastP = null;
        initCanvas();
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until an image is set; that same call runs clear(), which creates
        // cacheCanvas.
        if (cachebBitmap == null) return;
        // Wipes the overlay to transparent; every mark below is repainted from the stored points.
        cacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // This is null while the first line is drawn, because endP is only set on lift, so no clip
        // is applied at that stage.
        clipRectf = getClipRectF();
        // While the first line is still being drawn, the finger stands in for endP just long
        // enough to draw the arc. endP is then cleared again so that the lift logic still finds it
        // missing.
        if (isTouch && !isActionUp && midP != null) {
            if (endP == null && currentP != null)
                endP = currentP;
            canvasArcAndText(cacheCanvas);
            endP = null;
        }
        // After the lift, a line without a vertex is turned into a right angle by fillNineAngle;
        // otherwise the arc is drawn from the fixed points.
        if (isActionUp) {
            if (midP == null) fillNineAngle(cacheCanvas);
            else canvasArcAndText(cacheCanvas);
        }
        // Lines and handles are clipped to the padded bounding box of the three points.
        if (clipRectf != null) {
            cacheCanvas.save();
            cacheCanvas.clipRect(clipRectf);
            drawLineAndArc(cacheCanvas);
            cacheCanvas.restore();
        } else {
            drawLineAndArc(cacheCanvas);
        }
        if (isTouch && !isActionUp && midP != null) {
            if (endP == null && currentP != null)
                endP = currentP;
            canvasAngle(cacheCanvas, k1, k2);
            endP = null;
        }
        if (isActionUp && midP != null) {
            canvasAngle(cacheCanvas, k1, k2);
        }
        // Copies the overlay to the screen, clipped to the union of the point box, a box around
        // the label and the arc square grown by the handle radius.
        if (clipRectf != null) {
            canvas.save();
            canvas.clipRect(Math.min(clipRectf.left, Math.min(tx3 - 150, rectf.left - radius)), Math.min(clipRectf.top, Math.min(ty3 - 100, rectf.top - radius)),
                    Math.max(clipRectf.right, Math.max(tx3 + 150, rectf.right + radius)), Math.max(clipRectf.bottom, Math.max(ty3 + 150, rectf.bottom + radius)));
            canvas.drawBitmap(canvasBitmap, 0, 0, null);
            canvas.restore();
        } else canvas.drawBitmap(canvasBitmap, 0, 0, null);

        // The magnifier is drawn last, straight onto the screen canvas, above the overlay.
        if (isTouch && currentP != null && cachebBitmap != null) {
            deawMaginer(canvas);
        }
    }

    /*填充90°三个角的测量
    * */
    private void fillNineAngle(Canvas canvas) {

        // Runs on lift when no vertex was found. The drag end becomes midP, and endP is moved to a
        // right angle from the drawn segment at the same length. A missing start, a tap with no
        // movement, or a segment shorter than arcRadius resets everything.
        if (startP == null) {
            clear();
            return;
        }
        if (currentP == null || currentP.equals(startP)) {
            clear();
            return;
        }

        float k = (currentP.y - startP.y) / (currentP.x - startP.x);
        float d = (float) (Math.pow(currentP.y - startP.y, 2) + Math.pow(currentP.x - startP.x, 2));
        if (d < arcRadius * arcRadius) {
            currentP = null;
            clear();
            return;
        }
        // x3 and y3 are the absolute x and y extents of the segment, because d/(k²+1) equals dx².
        // Example: start (100,100) and finger (400,500) give k = 4/3, d = 250000, x3 = 300 and y3
        // = 400.
        float x3 = (float) Math.sqrt(d / (k * k + 1));
        float y3 = Math.abs(k) * x3;

        // Adding (y3, x3) or (y3, -x3) gives a vector perpendicular to the segment, so endP lands
        // right of the vertex: down-right for k < 0, otherwise up-right. In the example above, k >
        // 0, so endP is (800,200).
        if (k < 0) {
            endP.x = currentP.x + y3;
            endP.y = currentP.y + x3;
            // An end that would leave the view is pulled back onto the edge along the same
            // direction, using similar triangles.
            if (endP.x > width - radius) {
                endP.x = width - radius;
                endP.y = currentP.y + (width - radius - currentP.x) * x3 / y3;
            }
            if (endP.y > height - radius) {
                endP.y = height - radius;
                endP.x = currentP.x + (height - radius - currentP.y) * y3 / x3;
            }
        } else {
            endP.x = currentP.x + y3;
            endP.y = currentP.y - x3;
            if (endP.x > width - radius) {
                endP.x = width - radius;
                endP.y = currentP.y - (width - radius - currentP.x) * x3 / y3;
            }
            if (endP.y < radius) {
                endP.y = radius;
                endP.x = currentP.x - (radius - currentP.y) * y3 / x3;
            }
        }
        // The drag end becomes the vertex; currentP is dropped so that drawLineAndArc uses endP.
        if(midP==null){
            midP=new Point(currentP.x,currentP.y);
        }else{
            midP.x=currentP.x;
            midP.y=currentP.y;
        }
        currentP = null;
        drawLineAndArc(canvas);
        canvasArcAndText(canvas);
    }

    public void drawRectBackGround(Canvas canvas) {
        // Paints the source image at its centring offset; onDraw does not call this.
        canvas.drawBitmap(cachebBitmap, xoffset, yoffset, null);
    }

    /*绘制放大镜,
    * 首先在mager圆形中绘制cachebBitmap的原图放大FACTOR倍
    * 然后在同一区域绘制canvasBitmap上的测量线条实现了画中画
    * */
    private void deawMaginer(Canvas canvas) {
        canvas.save();
        mPath.reset();
        mPath.addCircle(RADIUS, RADIUS, RADIUS - lineWidth, Path.Direction.CW);
        paint.setColor(magerStrokdColor);
        paint.setStrokeWidth(lineWidth);
        paint.setStyle(Paint.Style.STROKE);
        // The ring sits in the top-left corner, unless the finger is inside that corner's 2*RADIUS
        // square; then it moves to the top-right.
        if (currentP.x < RADIUS * 2 && currentP.y < RADIUS * 2) {
            canvas.translate(getWidth() - RADIUS * 2, 0.0f);
            canvas.drawCircle(RADIUS, RADIUS, RADIUS - 6, paint);
        } else {
            canvas.translate(0f, 0.0f);
            canvas.drawCircle(RADIUS, RADIUS, RADIUS - 6, paint);
        }
        canvas.clipPath(mPath);
        // Shifts the zoomed image so the finger lands on the ring centre. Example: RADIUS 150,
        // FACTOR 2, finger (400,500), offsets 0 give a translation of (-650,-850), which maps
        // (800,1000) to (150,150). The image offset is subtracted because the source sits at
        // xoffset, yoffset.
        canvas.translate(RADIUS - (currentP.x - xoffset) * FACTOR, RADIUS - (currentP.y - yoffset) * FACTOR);
        canvas.drawBitmap(cachebBitmap, matrix, null);
        canvas.restore();
        //画中画时，截取mager区域形状绘制测量线条，在mager中
        canvas.save();
        if (currentP.x < RADIUS * 2 && currentP.y < RADIUS * 2) {
            canvas.translate(getWidth() - RADIUS * 2, 0.0f);
        } else {
            canvas.translate(0f, 0.0f);
        }
        canvas.clipPath(mPath);
        // The overlay covers the whole view from (0,0), so no offset is subtracted here. Both
        // passes share the clip and the corner, which keeps the zoomed lines over the zoomed
        // image.
        canvas.translate(RADIUS - currentP.x * FACTOR, RADIUS - currentP.y * FACTOR);
        canvas.drawBitmap(canvasBitmap, matrix, null);
        canvas.restore();

    }

    /**
     * 绘制折线并绘制停驻的三个小圆点
     *
     * @param canvas
     */
    private void drawLineAndArc(Canvas canvas) {
        // Rebuilds the polyline on each call: start, then the vertex if there is one, then endP or
        // the finger. Handles are drawn after the lines so they lie on top. Without a vertex, the
        // path runs straight from the start.
        linePath.reset();
        if (startP == null) return;
        linePath.moveTo(startP.x, startP.y);
        if (midP != null) {
            linePath.lineTo(midP.x, midP.y);
            if (endP != null) {
                linePath.lineTo(endP.x, endP.y);
            } else {
                linePath.lineTo(currentP.x, currentP.y);
            }
            drawLine(canvas);
            drawCycle(canvas, midP);
            if (endP != null)
                drawCycle(canvas, endP);

        } else {
            if (endP != null) {
                linePath.lineTo(endP.x, endP.y);
                drawCycle(canvas, endP);
            } else if (currentP != null) {
                linePath.lineTo(currentP.x, currentP.y);
            }
            drawLine(canvas);
        }

        drawCycle(canvas, startP);
    }

    private void drawLine(Canvas canvas) {
        //先用描边色绘制一遍更粗的边界，再用线条色绘制内线
        paint.setColor(lineStorkeColor);
        paint.setStrokeWidth(lineStrokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(linePath, paint);
        paint.setColor(lineColor);
        paint.setStrokeWidth(lineWidth);
        canvas.drawPath(linePath, paint);
    }

    private void drawCycle(Canvas canvas, Point p) {
        paint.setColor(pointColor);
        // setAlpha must follow setColor, because setColor replaces the alpha; 150 of 255 lets the
        // line show through the handle.
        paint.setAlpha(150);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(p.x, p.y, radius, paint);
    }

    public boolean onTouchEvent(MotionEvent event) {
        //没有原图则不做任何处理
        if (cachebBitmap == null) return super.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        // Clamps the touch so a whole handle stays inside the view; every point stored below is
        // therefore at least radius from each edge.
        if (x < radius) x = radius;
        if (x > getWidth() - radius) x = getWidth() - radius;
        if (y < radius) y = radius;
        if (y > getHeight() - radius) y = getHeight() - radius;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentP = new Point(x, y);
                // A down while what is still -1 starts a new line. After the first lift what is 0,
                // so a down away from all handles only shows the magnifier.
                what = checkWhatPoint(currentP);
                if (what < 0) {
                    LogUtils.e("create startp x=" + x + "y" + y);
                    startP = new Point(x, y);
                }
                isTouch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentP == null) {
                    currentP = new Point(x, y);
                } else {
                    currentP.x = x;
                    currentP.y = y;
                }
                // Only the first line can gain a vertex here, because checkMidPoint returns early
                // once midP exists.
                checkMidPoint(x, y);
                // checkWhatPoint only changes a value that is not positive, so a handle chosen on
                // down stays chosen for the whole drag.
                what = checkWhatPoint(currentP);
                isTouch = true;
                break;
            case MotionEvent.ACTION_UP:
                // During the first line the lift point becomes endP; a line with no vertex is then
                // completed by fillNineAngle in onDraw.
                if (what < 0) {
                    endP = new Point(x, y);
                }
                if (what > 0) {
                        MobclickAgentValue.onEvent(context, "measureangle_draw");
                }
                isActionUp = true;
                isTouch = false;
                // 0 marks the line as finished, both for checkWhatPoint and for the next down.
                what = 0;
                if (isFirstMobAngent){
                    MobclickAgentValue.onEvent(context, "measureangle_draw");
                    isFirstMobAngent=false;
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                isTouch = false;
                break;
        }
        // Moves the dragged handle to the clamped finger position on every event type, the down
        // included.
        if (what == 1) {
            startP.x = x;
            startP.y = y;
        } else if (what == 2) {

            midP.x = x;
            midP.y = y;
        } else if (what == 3) {
            endP.x = x;
            endP.y = y;
        }
        invalidate();
        return true;
    }

    /*计算三个点的包围矩形作为clipRect返回
    * */
    private RectF getClipRectF() {
        // Returns null until both midP and endP exist. The box is padded by the handle radius plus
        // 5 pixels so that handles are not cut, and one RectF is reused.
        if (midP == null || endP == null) return null;
        if (clipRectf == null) clipRectf = new RectF();
        float x1 = Math.min(startP.x, Math.min(midP.x, endP.x));
        float x2 = Math.max(startP.x, Math.max(midP.x, endP.x));
        float y1 = Math.min(startP.y, Math.min(midP.y, endP.y));
        float y2 = Math.max(startP.y, Math.max(midP.y, endP.y));
        clipRectf.left = x1 - radius - 5;
        clipRectf.right = x2 + radius + 5;
        clipRectf.top = y1 - radius - 5;
        clipRectf.bottom = y2 + radius + 5;
        return clipRectf;
    }

    /*根据斜率是否增加一个拐点(当投影向量斜率方向变化时)
    */
    private boolean checkMidPoint(float x, float y) {

        // Runs on each move of the first line. Samples closer than 7 pixels to lastP are ignored,
        // and no vertex is placed while lastP is within arcRadius + radius of the start. A turn is
        // found when the finger is over 10 pixels off the line through startP and lastP, or the
        // slope jumps between steep positive and steep negative, or between zero and non-zero.
        // lastP then becomes midP.
        if (startP == null) {
            LogUtils.e("check startP");
            return false;
        }

        if (lastP != null && startP != null && lastP.equals(startP)) {
            LogUtils.e("check startP==lastP");
            lastP.x = x;
            lastP.y = y;
            return false;
        }

        if (midP != null) {
            LogUtils.e("check midP");
            return false;
        }
        if (lastP != null && Math.pow(x - lastP.x, 2) + Math.pow(y - lastP.y, 2) < 7 * 7) {
            LogUtils.e("check move distance");
            return false;
        }
        // The first sample only seeds lastP; because it equals currentP, the slope test below is
        // skipped this time.
        if (lastP == null) {
            LogUtils.e("check lastP==null x=" + x + "y=" + y);
            lastP = new Point(x, y);
        }

        if (currentP == null) {
            LogUtils.e("check currentP==null");
            return false;
        }

        if (lastP.x != currentP.x) {
            LogUtils.e("check currentP!=lastP");
            float currentK = (currentP.y - lastP.y) / (currentP.x - lastP.x);
            lastK = (lastP.y - startP.y) / (lastP.x - startP.x);
            boolean isVertical = false;
            // A narrow vertical drag makes the slopes unstable, so it only advances lastP.
            if (Math.abs(currentP.x - lastP.x) < Math.abs(currentP.y - lastP.y)
                    && Math.abs(currentP.x - lastP.x) < 2 && Math.abs(startP.x - lastP.x) < 4
                    && Math.abs(startP.x - lastP.x) < Math.abs(startP.y - lastP.y)) {
                isVertical = true;
            }
            LogUtils.e("isVerticla--" + isVertical);
            if (isVertical) {
                lastP.x = currentP.x;
                lastP.y = currentP.y;
                return false;
            }


            if (Math.pow(lastP.x - startP.x, 2) + Math.pow(lastP.y - startP.y, 2) < Math.pow(arcRadius + radius, 2) ) {
                lastP.x = currentP.x;
                lastP.y = currentP.y;
                return false;
            }
            LogUtils.e("currentK=" + currentK + "--lastK=" + lastK);
            // y2 is the height of the start-to-last line at the finger's x, and dividing the
            // vertical gap by √(k²+1) gives the perpendicular distance. Example: start (100,100),
            // last (300,100), finger (310,130): lastK is 0 and d is 30, while currentK is 3, which
            // also sets isk, so midP becomes (300,100).
            float y2 = startP.y + lastK * (currentP.x - startP.x);
            //点到直线的距离d=|Ax0+By0+C|/√(A^2+B^2)
            float d = (float) Math.sqrt((y2 - currentP.y) * (y2 - currentP.y) / (lastK * lastK + 1));
            boolean isk = false;
            if ((currentK > 1 && lastK < -1)
                    || (currentK < -1 && lastK > 1)
                    || (currentK == 0 && lastK != 0)
                    || (currentK != 0 && lastK == 0))
                isk = true;
            if (d > 10 || isk) {
                if (midP == null) {
                    midP = new Point(lastP.x, lastP.y);
                } else {
                    midP.x = lastP.x;
                    midP.y = lastP.y;
                }
            }
            // lastP always advances to the finger, so the next test compares against the latest
            // sample.
            lastP.x = currentP.x;
            lastP.y = currentP.y;

            return true;
        }
        return false;
    }

    /**
     * 通过画弧线效果
     *
     * @param canvas
     */
    public void canvasArcAndText(Canvas canvas) {
        // Needs startP, midP and endP, and draws nothing while endP is missing.
        if (endP == null) return;
        float arg2 = (float) Math.sqrt(Math.pow(midP.x - endP.x, 2) + Math.pow(midP.y - endP.y, 2));
        float arg3 = (float) Math.sqrt(Math.pow(midP.x - startP.x, 2) + Math.pow(midP.y - startP.y, 2));
        // Starts from the configured radius each time, then keeps the arc 10 pixels inside the
        // shorter arm, with 10 as the floor. Example: radius 120 with arms of 100 and 300 gives
        // 90.
        arcRadius = finalArcRadius;
        LogUtils.e(arcRadius+"--------"+finalArcRadius+"-----"+ arg2 +"--------"+ arg3);
        //当弧的半径过大时，自动调整，保证影藏在两条线直线下
        if (arcRadius > arg2) arcRadius = Math.round(arg2) - 10;
        if (arcRadius > arg3) arcRadius = Math.round(arg3) - 10;
        if (arcRadius< 0) arcRadius =10;
        path.reset();
        rectf.left = midP.x - arcRadius;
        rectf.top = midP.y - arcRadius;
        rectf.right = midP.x + arcRadius;
        rectf.bottom = midP.y + arcRadius;

        //求夹角
        angle = Math.round(countAngle());
        //避免分母为0，直线的斜率范围为(-90度,90度),用arctan
        if (midP.x - startP.x == 0) startP.x = startP.x + 1;
        if (endP.x - midP.x == 0) endP.x = endP.x + 1;
        k1 = (midP.y - startP.y) / (midP.x - startP.x);
        k2 = (endP.y - midP.y) / (endP.x - midP.x);
        // A zero angle draws no arc, but k1 and k2 are already set for canvasAngle.
        if (angle == 0) return;

        canvas.save();
        // The clip is applied to the canvas that is passed in.
        canvas.clipRect(rectf.left - radius, rectf.top - radius, rectf.right + radius, rectf.bottom + radius);


        //分四个象限,通过斜率k的变化来调整绘制弧线在哪个方向
        //---顺时钟+逆时针
        if (startP.y < midP.y && startP.x < midP.x) {
            float startAngle = -(180 - (float) (Math.atan(k1) / 2 / Math.PI * 360));
            if (endP.x < midP.x && endP.y < midP.y) {
                if (k2 > k1) {
                    drawArcShun(canvas, angle, startAngle);
                } else drawNiEffect(canvas, angle, startAngle);
            }
            if (endP.x < midP.x && endP.y > midP.y) {
                drawNiEffect(canvas, angle, startAngle);

            }
            if (endP.x > midP.x && endP.y < midP.y) {
                drawArcShun(canvas, angle, startAngle);
            }
            if (endP.x > midP.x && endP.y > midP.y) {
                if (k2 < k1) {
                    drawArcShun(canvas, angle, startAngle);
                } else drawNiEffect(canvas, angle, startAngle);
            }

        }
        //顺时针+顺时针
        if (startP.y < midP.y && startP.x > midP.x) {
            float startAngle = -Math.abs((float) (Math.atan(k1) / 2 / Math.PI * 360));
            if (endP.x < midP.x && endP.y < midP.y) {
                drawNiEffect(canvas, angle, startAngle);
            }
            if (endP.x < midP.x && endP.y > midP.y) {
                if (k2 < k1) {
                    drawArcShun(canvas, angle, startAngle);
                } else drawNiEffect(canvas, angle, startAngle);
            }
            if (endP.x > midP.x && endP.y < midP.y) {
                if (k2 > k1) {
                    drawArcShun(canvas, angle, startAngle);
                } else drawNiEffect(canvas, angle, startAngle);
            }
            if (endP.x > midP.x && endP.y > midP.y) {
                drawArcShun(canvas, angle, startAngle);
            }
        }
        //逆时针+逆时针
        if (startP.y > midP.y && startP.x < midP.x) {
            float startAngle = 180 - Math.abs((float) (Math.atan(k1) / 2 / Math.PI * 360));
            if (endP.x < midP.x && endP.y < midP.y) {
                drawArcShun(canvas, angle, startAngle);
            }
            if (endP.x < midP.x && endP.y > midP.y) {
                if (k2 > k1) {
                    drawArcShun(canvas, angle, startAngle);
                } else drawNiEffect(canvas, angle, startAngle);
            }
            if (endP.x > midP.x && endP.y < midP.y) {
                if (k2 < k1) {
                    drawArcShun(canvas, angle, startAngle);
                } else drawNiEffect(canvas, angle, startAngle);
            }
            if (endP.x > midP.x && endP.y > midP.y) {
                drawNiEffect(canvas, angle, startAngle);
            }
        }
        //逆时针+顺时针
        if (startP.y > midP.y && startP.x > midP.x) {
            float startAngle = Math.abs((float) (Math.atan(k1) / 2 / Math.PI * 360));
            if (endP.x < midP.x && endP.y < midP.y) {
                if (k2 < k1) {
                    drawArcShun(canvas, angle, startAngle);
                } else drawNiEffect(canvas, angle, startAngle);
            }
            if (endP.x < midP.x && endP.y > midP.y) {
                drawArcShun(canvas, angle, startAngle);
            }
            if (endP.x > midP.x && endP.y < midP.y) {
                drawNiEffect(canvas, angle, startAngle);
            }
            if (endP.x > midP.x && endP.y > midP.y) {
                if (k2 > k1) {
                    drawArcShun(canvas, angle, startAngle);
                } else drawNiEffect(canvas, angle, startAngle);
            }

        }


        canvas.restore();
    }

    /**
     * 在两条线夹角的平分方向上绘制角度文字
     *
     * @param canvas
     */
    private void canvasAngle(Canvas canvas, float k1, float k2) {

        // Uses the arcRadius that canvasArcAndText shrank, so for a given frame it must run after
        // that method; it restores the configured radius at the end.
        argLength = arcRadius + 80;
        float x1;
        float y1;
        float x2;
        float y2;
        //求延长线的坐标
        x1 = (float) Math.sqrt(argLength * argLength / (k1 * k1 + 1));
        y1 = Math.abs(k1) * x1;


        x2 = (float) Math.sqrt(argLength * argLength / (k2 * k2 + 1));
        y2 = Math.abs(k2) * x2;
        if (startP.x > midP.x) {
            x1 = midP.x + x1;
            if (startP.y > midP.y) y1 = midP.y + y1;
            else y1 = midP.y - y1;
        } else {
            x1 = midP.x - x1;
            if (startP.y > midP.y) y1 = midP.y + y1;
            else y1 = midP.y - y1;
        }
        if (endP.x > midP.x) {
            x2 = midP.x + x2;
            if (endP.y > midP.y) y2 = midP.y + y2;
            else y2 = midP.y - y2;

        } else {
            x2 = midP.x - x2;

            if (endP.y > midP.y) y2 = midP.y + y2;
            else y2 = midP.y - y2;

        }


        angelDes = angle + "°";
        // The listener is called on every redraw that shows the label, not only when the angle
        // changes.
        if (meaasureAngleListener != null)
            meaasureAngleListener.measureAngle(angle);

        //求出两点的中点坐标
        float x3 = (x1 + x2) / 2;
        float y3 = (y1 + y2) / 2;

        float k3 = (y3 - midP.y) / (x3 - midP.x);

        //求中点方向延长线上距离midP为argLength的点坐标
        tx3 = (float) Math.sqrt(argLength * argLength / (k3 * k3 + 1));
        ty3 = Math.abs(k3) * tx3;
        if (x3 > midP.x) {
            tx3 = midP.x + tx3;
            if (y3 > midP.y) ty3 = midP.y + ty3;
            else ty3 = midP.y - ty3;
        } else {
            tx3 = midP.x - tx3;
            if (y3 > midP.y) ty3 = midP.y + ty3;
            else ty3 = midP.y - ty3;
        }
        // Keeps the label inside the view. Example: text 60 wide at tx3 = 20 crosses the left edge
        // and is moved to 60.
        float wd = textPaint.measureText(angelDes) / 2;
        if (tx3 - wd < 0) tx3 = wd * 2;
        if (tx3 + wd > width) tx3 = width - wd * 2;
        if (ty3 + textSize / 2 > height) ty3 = height - textSize;
        if (ty3 - textSize / 2 < 0) ty3 = textSize;
        //裁剪出文字区域
        canvas.save();
        // The 300-pixel square clip limits drawing to the label area; the text is drawn twice, as
        // a stroke outline and then a fill.
        canvas.clipRect(tx3-150,ty3-150,tx3+150,ty3+150);
        textPaint.setTextSize(textSize);
        textPaint.setColor(lineStorkeColor);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(lineWidth / 2);
        canvas.drawText(angelDes, tx3, ty3 + 5, textPaint);
        textPaint.setColor(lineColor);
        textPaint.setStyle(Paint.Style.FILL);
        canvas.drawText(angelDes, tx3, ty3 + 5, textPaint);
        canvas.restore();
        arcRadius = finalArcRadius;

    }


    /**
     * 画出来的弦为顺时针方向
     *
     * @param canvas
     * @param arg
     */
    private void drawArcShun(Canvas canvas, float arg, float startAngle) {
        // A thick stroke-colour pass is drawn first, then the thinner line colour on top, giving
        // an outlined dashed arc; the positive sweep runs clockwise on screen.
        arcPaint.setColor(lineStorkeColor);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(lineStrokeWidth);
        canvas.drawArc(rectf, startAngle, arg, false, arcPaint);
        arcPaint.setColor(lineColor);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(lineWidth);
        canvas.drawArc(rectf, startAngle, arg, false, arcPaint);
    }

    /**
     * 画出来的弦为逆时针方向（表现为逆时针加负数，顺时针加正数）
     *
     * @param canvas
     * @param arg
     */
    private void drawNiEffect(Canvas canvas, float arg, float startAngle) {
        //先用描边色绘制一遍更粗的边界，再用线条色绘制内线
        arcPaint.setColor(lineStorkeColor);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(lineStrokeWidth);
        // The negative sweep covers the same length anticlockwise from startAngle.
        canvas.drawArc(rectf, startAngle, -arg, false, arcPaint);
        arcPaint.setColor(lineColor);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(lineWidth);
        canvas.drawArc(rectf, startAngle, -arg, false, arcPaint);
    }

    /**
     * 计算以midP为顶点的夹角
     *
     * @return
     */
    public float countAngle() {
        // c^2 = a^2 + b^2 - 2*a*b*cosC
        float spow = ((midP.x - startP.x) * (midP.x - startP.x) + (midP.y - startP.y) * (midP.y - startP.y));
        float epow = (midP.x - endP.x) * (midP.x - endP.x) + (midP.y - endP.y) * (midP.y - endP.y);
        float cpow = (endP.x - startP.x) * (endP.x - startP.x)
                + (endP.y - startP.y) * (endP.y - startP.y);
        double arg = (float) ((epow + spow - cpow)
                / (Math.sqrt(epow) * 2 * Math.sqrt(spow)));
        return (float) (Math.acos(arg) / 2 / Math.PI * 360);
    }

    /**
     * Mutable coordinate pair; equals compares the coordinates exactly, and checkMidPoint and
     * fillNineAngle use it to spot a point that has not moved.
     */
    class Point {
        public float x;
        public float y;

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public boolean equals(Object obj) {
            Point p = (Point) obj;
            return x == p.x && y == p.y;
        }
    }

    private KeepMeasureFileListener keepMeasureFileListener;

    public KeepMeasureFileListener getKeepMeasureFileListener() {
        return keepMeasureFileListener;
    }

    public void setKeepMeasureFileListener(KeepMeasureFileListener keepMeasureFileListener) {
        this.keepMeasureFileListener = keepMeasureFileListener;
    }

    /**
     * getDetialBitmapFile reports the saved path, or a failure, through this interface.
     */
    public interface KeepMeasureFileListener {
        void saveSuccess(String path);

        void saveFailue();
    }

    public float getXoffset() {
        return xoffset;
    }

    public void setXoffset(float xoffset) {
        this.xoffset = xoffset;
    }

    public float getYoffset() {
        return yoffset;
    }

    public void setYoffset(float yoffset) {
        this.yoffset = yoffset;
    }

    /**
     * Loads a scaled copy of the image file to fit the current view size and centres it. This path
     * sets width and height from the view size, which clear() uses to size the drawing layer.
     */
    public void setPath(final String path) {
        // Offsets use integer division. Example: a 1080×1920 view with a 1080×1440 image gives
        // offsets 0 and 240.
        cachebBitmap = PictureFileUtils.getSmallBitmap(path,getWidth(),getHeight());
            xoffset = (getWidth() - cachebBitmap.getWidth()) / 2;
            yoffset = (getHeight() - cachebBitmap.getHeight()) / 2;
            width = getWidth();
            height = getHeight();
            clear();
            invalidate();
    }

    /**
     * Works like setPath with a bitmap and size from the caller. This width and height size the
     * overlay and the saved picture, and bound the edge clamping in fillNineAngle.
     */
    public void setmBitmap(Bitmap bitmap, int width, int heigh) {
        this.cachebBitmap = bitmap;
        xoffset = (width - cachebBitmap.getWidth()) / 2;
        yoffset = (heigh - cachebBitmap.getHeight()) / 2;
        this.width = width;
        this.height = heigh;
        clear();
        invalidate();

    }

    private void initCanvas() {
        // Allocates a new overlay on every clear(). Bitmap.createBitmap rejects a zero size, so
        // width and height must already be set.
        canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        cacheCanvas = new Canvas(canvasBitmap);
        if (!isHardwareAccelerated()) {
            LogUtils.e("未开启硬件加速");
        } else {
            LogUtils.e("已开启开启硬件加速");
            // Canvas.clipPath, which the magnifier uses, works on hardware-accelerated canvases
            // only from API 18, so older versions draw this view in software.
            if (Build.VERSION.SDK_INT < 18) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

        }
    }


    /**
     * 当前旋转点的坐标
     *
     * @param currentPoint
     * @return
     */
    public Point rotatePoint(Point currentPoint, int degree) {
        // For degree 90, reflects the given point about the image centre by quadrant, changing it
        // and returning it; any other degree returns it unchanged. The checks run in order on the
        // already changed point, so (10,10) with centre (50,50) becomes (90,10), then (90,90),
        // then (10,90). A point on a centre line matches no check.
        Point centerPoint = new Point(cachebBitmap.getWidth() / 2, cachebBitmap.getHeight() / 2);
        if (currentPoint.x < centerPoint.x && currentPoint.y < centerPoint.y && degree == 90) {
            currentPoint.x = currentPoint.x + (centerPoint.x - currentPoint.x) * 2;
        }

        if (currentPoint.x > centerPoint.x && currentPoint.y < centerPoint.y && degree == 90) {
            currentPoint.y = currentPoint.y + (centerPoint.y - currentPoint.y) * 2;
        }
        if (currentPoint.x < centerPoint.x && currentPoint.y > centerPoint.y && degree == 90) {
            currentPoint.y = currentPoint.y - (currentPoint.y - centerPoint.y) * 2;
        }
        if (currentPoint.x > centerPoint.x && currentPoint.y > centerPoint.y && degree == 90) {
            currentPoint.x = currentPoint.x - (currentPoint.x - centerPoint.x) * 2;
        }
        return currentPoint;
    }

    /**
     * @param currentPoint
     * @param point
     * @return true-代表包含该点
     */
    public boolean checkContainPoint(Point currentPoint, Point point) {

        // The hit area is a square of half-side 5*radius around the handle; with radius 20, a
        // touch within 100 pixels on both axes counts.
        boolean flagx = (Math.abs(currentPoint.x - point.x) < radius * 5);
        boolean flagy = (Math.abs(currentPoint.y - point.y) < radius * 5);
        return flagx && flagy;

    }

    /*检查接触到哪一个点
    *       1-start 2-mid 3-end
    * */
    public int checkWhatPoint(Point currentPoint) {
        // Keeps the current target unless all three points exist and the value is not positive. In
        // that case the first matching handle wins, in the order start, mid, end, so overlapping
        // handles resolve to the earlier one.
        int what=this.what;
        if (startP == null || midP == null || endP == null) return what;
        if (checkContainPoint(currentPoint, startP) && what <= 0) {
            what = 1;

        }
        if (checkContainPoint(currentPoint, midP) && what <= 0) {
            what = 2;
        }
        if (checkContainPoint(currentPoint, endP) && what <= 0) {
            what = 3;
        }
       return what;
    }


    /**
     * 重新设置图片旋转的角度
     *
     * @param degree
     */
    public void setDegree(int degree) {
        // Adds to the stored rotation instead of replacing it.
        this.degree = degree + this.degree;
        invalidate();
    }

    public String keepBitmapToFile() throws IOException {
        // Returns null unless there is an image and a complete angle.
        if (cachebBitmap == null || startP == null || midP == null || endP == null) {
            return null;
        }

        int x = (int) getXoffset();
        int y = (int) getYoffset();
        // Renders a fresh RGB_565 picture at view size: the image at its offset, then the arc, the
        // lines and the label. canvasArcAndText runs first so that arcRadius, k1 and k2 are
        // current before canvasAngle uses them and resets the radius.
        Bitmap mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(mBitmap);
        canvas.drawBitmap(cachebBitmap, x, y, null);
        canvasArcAndText(canvas);
        drawLineAndArc(canvas);
        canvasAngle(canvas, k1, k2);
        Bitmap newBitmap;
        // When the bars beside the image are more than 10 pixels and all handles lie inside it,
        // the picture is cropped to the image width with the view height. With only top and bottom
        // bars it is cropped on both axes. Otherwise the full view is kept.
        if(x>10) {
            if(checkBitmapCotainerThreePoint(x,y)){
                newBitmap= Bitmap.createBitmap(mBitmap, x, y, width - x * 2, height);
            }else
                newBitmap = Bitmap.createBitmap(mBitmap, 0, 0, width, height);
        }
        else{
            if(y>10){
                if(checkBitmapCotainerThreePoint(x,y))
                    newBitmap= Bitmap.createBitmap(mBitmap, x,y, width-x*2,height-y*2);
                else
                    newBitmap = Bitmap.createBitmap(mBitmap, 0, 0, width, height);
            }else{
                LogUtils.e("else---------------");
                newBitmap = Bitmap.createBitmap(mBitmap, 0, 0, width, height);
            }
        }
        if (mBitmap != null) {
            mBitmap.recycle();
        }
        // mkdir creates a single level, so DCIM and then DCIM/Camera are made in two steps when
        // missing.
        File file = new File(AppUtils.getSDCardPath(), "DCIM");
        if (!file.exists())
            file.mkdir();
        File cameraFile = new File(AppUtils.getSDCardPath() + File.separator + "DCIM" + File.separator, "Camera");
        if (!cameraFile.exists())
            cameraFile.mkdir();

        // The file is named by the current time in whole seconds, so two saves in the same second
        // share a name.
        String path = AppUtils.getSDCardPath() + "DCIM" + File.separator + "Camera" + File.separator + String.valueOf(System.currentTimeMillis() / 1000) + ".jpg";
        LogUtils.e(path);
        if (newBitmap != null) {
            LogUtils.e("保存文件");
            PictureFileUtils.compressBmpToFile(newBitmap, path);
            LogUtils.e("保存文件完毕");
        }
        return path;
    }

    /**
     * 检查原图包含三个点
     *
     * @param x
     * @param y
     * @return
     */
    public boolean checkBitmapCotainerThreePoint(int x, int y) {
        // All three handles must lie inside the image rectangle at (x,y), inset by the handle
        // radius. Example: offsets 0 and 240, a 1080×1440 image and radius 20 allow y from 260 to
        // 1660.
        int rightx= x + cachebBitmap.getWidth();
        int bottomy=y+cachebBitmap.getHeight();
        if (startP.x >= x+radius && startP.x <= rightx-radius
                && startP.y >= y+radius && startP.y <= bottomy-radius) {
            if (endP.x >= x+radius && endP.x <= rightx-radius
                    && endP.y >= y+radius && endP.y <= bottomy-radius) {
                if (midP.x >= x+radius && midP.x <= rightx-radius
                        && midP.y >= y+radius && midP.y <= bottomy-radius) {

                    return true;
                }
            }
        }
        return false;

    }

    /*
    * 在主线程中保存检测后的图片，通过监听回调结果
    * */
    public void getDetialBitmapFile(){

        // Without an image and a complete angle, it shows a prompt and reports failure instead of
        // saving.
        if (cachebBitmap == null || startP == null || midP == null || endP == null) {
            ShowMessage.showToast(context, "请量角后再保存图片");
            if (keepMeasureFileListener != null) {
                keepMeasureFileListener.saveFailue();
            }
            return ;
        }
        LogUtils.e("UI线程中发送保存-----------");
        // Both subscription and observation use the main thread, so keepBitmapToFile runs on the
        // UI thread, and an IOException reaches onError, which reports failure and shows a
        // message.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    LogUtils.e("线程中开始执行-----------");
                    String canvasUri = keepBitmapToFile();
                    LogUtils.e("线程中执行完毕-----------");
                    subscriber.onNext(canvasUri);
                } catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e.getMessage() + e.toString());
                        if (keepMeasureFileListener != null) {
                            keepMeasureFileListener.saveFailue();
                        }
                        ShowMessage.showToast(context, "保存图片失败");
                    }

                    @Override
                    public void onNext(String s) {
                        // Asks the media scanner to index the new file, then reports its path;
                        // both happen only when a listener is set.
                        if (keepMeasureFileListener != null) {
                            Intent intent1 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri uri = Uri.fromFile(new File(s));
                            intent1.setData(uri);
                            context.sendBroadcast(intent1);
                            keepMeasureFileListener.saveSuccess(s);
                        }
                    }
                });
    }

    public void cleanAll(){

    }

}
