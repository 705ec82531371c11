/*
 * Lets the user drag out an angle over a bitmap. The angle has a start point, a middle point and
 * an end point, and a later touch near an existing point moves that point. The setup order
 * matters: init registers the surface callback, then setmBitmap supplies the bitmap and view size
 * and resets state through clear. surfaceCreated starts a thread that runs run, which calls Draw
 * about every 50 ms until surfaceDestroyed clears isRunning. onTouchEvent and checkMidPoint share
 * startP, midP, endP and currentP, and checkMidPoint infers the middle point from the change in
 * slope while the finger moves.
 */
package com.selretix.bunny.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.selretix.api.utils.LogUtils;

public class MeasureSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	/**
	 * startP is set on a fresh press and endP on a release. midP is only created by checkMidPoint.
	 * currentP follows the latest touch during a drag.
	 */
	private   Point startP, midP, endP, currentP;
	private int degree;
	private float angle;// 度数

	private Bitmap mBitmap;
	private Canvas mCanvas;
	private int width;
	private int height;
	Context context;

	private Paint paint, arcPaint;
	private Paint textPaint;
	private RectF rectf;
	private final Path mPath = new Path();
	private final Matrix matrix = new Matrix();

	private SurfaceHolder mHolder;

	/**
	 * radius serves as both the edge margin and the hit-box scale (radius * 5 = 100 px). arcRadius
	 * + radius = 140 px is how far from the start point a middle point must be.
	 */
	private int RADIUS = 150;
	private int FACTOR = 2;
	private int radius = 20;
	private int arcRadius = 120;
	private int lineWidth = 7;
	private int lineStrokeWidth = 9;
	private int lineColor = 0x0FC9D2;
	private int pointColor = 0x0FC9D2;
	private int lineStorkeColor = 0x0FC9D2;
	private int pointStorkeColor = 0x0FC9D2;
	private int textSize = 35;
	private Bitmap canvasBitmap;// 缓存更新用
	private Bitmap cachebBitmap;
	private Canvas cacheCanvas;
	private Path linePath;
	private Path path;
	private float xoffset, yoffset;
	private KeepMeasureFileListener keepMeasureFileListener;
	/**
	 * Controls the loop in run: surfaceCreated sets it true and surfaceDestroyed sets it false.
	 */
	private boolean isRunning;
	private boolean isActionUp = false;
	private Thread thread;
	private boolean isTouch;

	public MeasureSurfaceView(Context context) {
		this(context, null);
	}

	public MeasureSurfaceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MeasureSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(21)
	public MeasureSurfaceView(Context context, AttributeSet attrs, int defStyleAttr,
							  int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * 初始化
	 */
	public void init(Context context, AttributeSet attrs) {
		// No constructor calls init. Until it is called, no callback is registered, so no drawing
		// thread ever starts.
		mHolder = getHolder();
		mHolder.addCallback(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		isRunning = true;
		// A new thread is started each time the surface is created.
		thread = new Thread(this);
		thread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		isRunning = false;
	}
	@Override
	public void run() {
		// 在run方法中每隔一段时间就进行一些绘图操作
		while (isRunning) {
			// Frames are paced to about 50 ms. If Draw takes 12 ms, the loop sleeps 38 ms; if Draw
			// takes 50 ms or more, it does not sleep.
			long start = System.currentTimeMillis();
			Draw();
			long end = System.currentTimeMillis(); // 绘画结束时间戳
			try {
				if (end - start < 50) {// 由绘图操作我们计算出了所需的时间差，50减去时间差就是需要睡眠的时间，这里睡眠的时间是毫秒（1毫秒=1/1000秒）
					Thread.sleep(50 - (end - start));
				}
			} catch (InterruptedException e) {
				// An interrupt is only logged, and the loop keeps going while isRunning is true.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posts an empty frame each tick. The locked canvas is posted in finally.
	 */
	private void Draw() {
		try {
			mCanvas = mHolder.lockCanvas(); // 获取画布
			// lockCanvas gives null when the surface is not ready. The return still passes through
			// finally, which skips the post because mCanvas is null.
			if (mCanvas == null) {
				return;
			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (mCanvas != null) {
				mHolder.unlockCanvasAndPost(mCanvas); // 结束锁定画图，并提交改变
			}
		}
	}



	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Until setmBitmap has supplied a bitmap, touches fall through to the default handling.
		if (cachebBitmap == null) {
			return super.onTouchEvent(event);
		}
		float xp = event.getX();
		float yp = event.getY();
		// Touches within radius (20 px) of any edge are consumed and ignored, which keeps every
		// point at least 20 px inside the view.
		if(xp<radius||xp>getWidth()-radius||yp<radius||yp>getHeight()-radius){
			return true;
		}
		// checkWhatPoint returns -1 unless all three points exist, and returns 0 when they exist
		// but none is hit.
		int checkPoint = -1;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A press starts a new start point only while the angle is incomplete. Once all
				// three points exist, a press that hits none of them returns 0 and changes
				// nothing.
				checkPoint = checkWhatPoint(new Point(xp, yp));
				if (checkPoint < 0) {
					startP = new Point(xp, yp);
				}
				currentP =new Point(xp, yp);
				isTouch = true;

				break;
			case MotionEvent.ACTION_MOVE:
				// A move with no earlier press seeds currentP at (0, 0) rather than at the touch
				// position.
				if (currentP == null) {
					currentP = new Point(0, 0);
				} else {
					currentP.x = xp;
					currentP.y = yp;
				}
				checkMidPoint(xp, yp);
				checkPoint = checkWhatPoint(currentP);
				isTouch = true;
				break;
			case MotionEvent.ACTION_UP:
				// A release creates the end point only while the angle is incomplete.
				checkPoint = checkWhatPoint(new Point(xp, yp));
				if (checkPoint < 0) {
					endP = new Point(xp, yp);
				}
				isActionUp = true;
				isTouch = false;
				break;
		}

		// Because checkWhatPoint tests the end point last, overlapping hit boxes resolve to the
		// end point, then the middle, then the start. The chosen point jumps straight to the
		// finger.
		if (checkPoint == 1) {//移动开始点
			startP.x = xp;
			startP.y = yp;
		} else if (checkPoint == 2) {//移动中心点
			midP.x = xp;
			midP.y = yp;
		} else if (checkPoint == 3) {//移动终点
			endP.x = xp;
			endP.y = yp;
		}

		invalidate();
		return true;
	}



	// 斜率差知道什么时候形成弧形
	float lastK;//上次的斜率
	/**
	 * lastP is the last sampled position used for slope checks, and clear resets it.
	 */
	private Point lastP;

	/**
	 * Returns true when a new segment was sampled, whether or not midP was set. On the first call
	 * it only seeds lastP at the current touch, so the x test below fails and it returns false.
	 */
	private boolean checkMidPoint(float xp, float yp) {
		if (startP == null) {
			return false;
		}
		if (lastP != null) {
			if (lastP.equals(startP)) {//如果上次点等于开始点
				return false;
			}
		}
		if (midP != null) {//如果已经有中间点了，不需要重新需要中间点
			return false;
		}
		if (lastP != null) {//限制下次点到上次点的长度要大于阀值，画线比较丝滑，不滑动中间点
			// The squared distance is compared with 49, so moves shorter than 7 px are ignored.
			// For example, a move of (3, 4) gives 25 and is skipped.
			double distance = Math.pow(xp - lastP.x, 2) + Math.pow(yp - lastP.y, 2);
			if (distance < 7 * 7)
				return false;
		}
		if (lastP == null) {//将当前点作为上次点
			lastP = new Point(xp, yp);
		}

		if (lastP.x != currentP.x) {//横坐标不等
			// k is the slope of the latest segment and lastK is the slope from the start point to
			// lastP. Float division by zero yields infinity or NaN rather than throwing.
			float k = (currentP.y - lastP.y) / (currentP.x - lastP.x);//计算上次点与当前点的斜率
			lastK = (lastP.y - startP.y) / (lastP.x - startP.x);//计算上次点与起始点的斜率

			// A nearly vertical stroke keeps advancing lastP without creating a middle point. For
			// example, a segment with dx 1 and dy 10 qualifies when lastP is within 3 px of the
			// start horizontally.
			if (Math.abs(currentP.x - lastP.x) < Math.abs(currentP.y - lastP.y) && Math.abs(currentP.x - lastP.x) < 2
					&& Math.abs(startP.x - lastP.x) < 4
					&& Math.abs(startP.x - lastP.x) < Math.abs(startP.y - lastP.y)) {//每次画的竖线都可能不是很直,考虑在某一个范围内都不出现 中间点
				lastP.x = currentP.x;
				lastP.y = currentP.y;
				return false;
			}
			double startDistanceSq = Math.pow(lastP.x - startP.x, 2) + Math.pow(lastP.y - startP.y, 2);
			// The threshold is (120 + 20)² = 19600, so a middle point can never form within 140 px
			// of the start point.
			double minDistanceSq = Math.pow(arcRadius + radius, 2);
			if (startDistanceSq < minDistanceSq) {//起始点和上次绘制的点的距离，小于弧形半径的平方
				lastP.x = currentP.x;
				lastP.y = currentP.y;
				return false;
			}

			//考虑到斜率相差越大中间点越明显，不利于标注点计算，通过bdItem和rItem来约束中间点的生成条件
			float ns = (float) (lastK * (currentP.x - startP.x) + startP.y);
			float lineDistance = (float) Math.sqrt((ns - currentP.y) * (ns - currentP.y) / (lastK * lastK + 1));//上次点和起始点的直线上距离当前点最近的直线距离
			boolean bdItem, rItem;
			// 角度差
			bdItem = (k > 1 && lastK < -1) || (k < -1 && lastK > 1) || (k == 0 && lastK != 0) || (k != 0 && lastK == 0);
			rItem = lineDistance > 10;
			if (rItem || bdItem) {//当满足角度差和距离差的条件，形成弧形
				// The middle point takes lastP, the sample taken before the turn, not the current
				// touch.
				if (midP == null) {
					midP = new Point(lastP.x, lastP.y);
				} else {
					midP.x = lastP.x;
					midP.y = lastP.y;
				}
			}
			lastP.x = currentP.x;
			lastP.y = currentP.y;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns 1, 2 or 3 when the start, middle or end point is hit. Later tests override earlier
	 * ones.
	 */
	public int checkWhatPoint(Point vc) {
		int index = -1;
		if (startP != null)
			if (midP != null && endP != null) {
				index = checkContainPoint(vc, startP) ? 1 : 0;
				if (checkContainPoint(vc, midP)) {
					index = 2;
				}
				if (checkContainPoint(vc, endP)) {
					index = 3;
				}
			}
		return index;
	}

	public boolean checkContainPoint(Point vc, Point p) {
		// The hit area is a square with a half-side of radius * 5 = 100 px around the point.
		return (Math.abs(vc.x - p.x) < radius * 5 && Math.abs(vc.y - p.y) < radius * 5);
	}

	class Point {
		public float x;
		public float y;

		public Point(float x, float y) {
			this.x = x;
			this.y = y;
		}

		public boolean equals(final Object obj) {
			return this.x == ((Point) obj).x && this.y == ((Point) obj).y;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}


	public void setmBitmap(Bitmap mBitmap, int width, int height) {
		
		this.cachebBitmap = mBitmap;
		// The offsets centre the bitmap in the view. For example, a width of 1080 and a bitmap 720
		// wide give an xoffset of 180. The subtraction and halving use integer arithmetic.
		xoffset = (width - cachebBitmap.getWidth()) / 2;
		yoffset = (height - cachebBitmap.getHeight()) / 2;
		this.width = width;
		this.height = height;
		// clear runs initCanvas, which allocates a bitmap of width by height. The size fields must
		// therefore be set first, and Bitmap.createBitmap throws if either is 0.
		clear();
		invalidate();
	}

	public void clear() {
		if (linePath != null)
			linePath.reset();
		if (path != null)
			path.reset();
		startP = null;
		currentP = null;
		endP = null;
		midP = null;
		isActionUp = false;

		// Resetting lastP and lastK lets the next stroke detect its middle point from scratch.
		lastK = 0;
		lastP = null;
		initCanvas();
		invalidate();
	}

	private void initCanvas() {
		// Each clear allocates a new off-screen bitmap and canvas.
		canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		cacheCanvas = new Canvas(canvasBitmap);
		if (!isHardwareAccelerated()) {
			LogUtils.e("未开启硬件加速");
		} else {
			LogUtils.e("已开启开启硬件加速");
			// Below API 18, the view drops to a software layer when hardware acceleration is on.
			if (Build.VERSION.SDK_INT < 18) {
				setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		}
	}

	public interface KeepMeasureFileListener {
		void saveFailue();

		void saveSuccess(String path);
	}

}
