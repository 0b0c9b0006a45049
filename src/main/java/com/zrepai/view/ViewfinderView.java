/*
 * Draws the scanner overlay around the camera manager's framing rectangle: a mask over the area
 * outside it, a 2 px border, and a 3 px laser line that moves 5 px down each frame and wraps back
 * to the top. Each draw schedules a redraw of the frame region 50 ms later, so the laser keeps
 * moving for as long as the view is being drawn.
 */
package com.zrepai.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.jaltaren.shop.R;
import com.zrepai.camera.CameraManager;

/**
 * 扫码取景框：框外蒙一层暗色，框线，框内上下移动的扫描线。
 */
public final class ViewfinderView extends View {

	private static final long ANIMATION_DELAY = 50L;
	private static final int LASER_STEP = 5;

	private final Paint paint = new Paint();
	private final int maskColor;
	private final int frameColor;
	private final int laserColor;
	/**
	 * The laser's distance below frame.top, kept between 0 and frame.height() - 1 from one draw to
	 * the next.
	 */
	private int laserOffset;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskColor = getResources().getColor(R.color.viewfinder_mask);
		frameColor = getResources().getColor(R.color.viewfinder_frame);
		laserColor = getResources().getColor(R.color.viewfinder_laser);
	}

	@Override
	public void onDraw(Canvas canvas) {
		Rect frame = CameraManager.get().getFramingRect();
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		paint.setColor(maskColor);
		// Four rectangles tile everything outside the frame: full-width strips above and below it,
		// and side strips between them.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		paint.setColor(frameColor);
		canvas.drawRect(frame.left, frame.top, frame.right, frame.top + 2, paint);
		canvas.drawRect(frame.left, frame.top, frame.left + 2, frame.bottom, paint);
		canvas.drawRect(frame.right - 2, frame.top, frame.right, frame.bottom, paint);
		canvas.drawRect(frame.left, frame.bottom - 2, frame.right, frame.bottom, paint);

		paint.setColor(laserColor);
		// With a 200 px frame the offset runs 5, 10, … 195, then 0 again.
		laserOffset = (laserOffset + LASER_STEP) % frame.height();
		int laserY = frame.top + laserOffset;
		canvas.drawRect(frame.left + 2, laserY - 1, frame.right - 2, laserY + 2, paint);

		// Only the frame is invalidated, since the laser is the only part that changes and it lies
		// inside the frame.
		postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
	}

	public void drawViewfinder() {
		invalidate();
	}
}
