/*
 * Draws a countdown ring sized to its bounds: a filled inner disc, a grey track over its edge, an
 * arc for the remaining share and a centred number. Callers change the progress and the number
 * through the setters, which trigger a redraw. The stroke width comes from ringSize, not from the
 * bounds.
 */
package hjk.wuhandialect.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 倒计时圆环：灰色轨道、内圆、按 progress (1 到 0) 画的进度弧和中间的数字
 */
public class CountdownDrawable extends Drawable {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int ringSize;
	private final int ringColor;
	private final int innerColor;
	private final int progressColor;
	private final int numberColor;
	private float progress = 1;
	private int showNumber;

	public CountdownDrawable(int ringSize, int ringColor, int innerColor, int progressColor,
			int showNumber, int numberColor) {
		this.ringSize = ringSize;
		this.ringColor = ringColor;
		this.innerColor = innerColor;
		this.progressColor = progressColor;
		this.showNumber = showNumber;
		this.numberColor = numberColor;
		paint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		// Example: ringSize 100 gives a stroke of 10; with 100×100 bounds the radius is 50 − 5 =
		// 45, so the ring covers 40 to 50 from the centre and stays inside the bounds.
		float stroke = ringSize / 10f;
		float radius = Math.min(bounds.width(), bounds.height()) / 2f - stroke / 2;
		float cx = bounds.exactCenterX();
		float cy = bounds.exactCenterY();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(innerColor);
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(ringColor);
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setColor(progressColor);
		// Starts at −90°, the top, and sweeps clockwise by 360 × progress degrees: 0.25 covers the
		// top to the right, and 0 draws no arc.
		canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), -90,
				360 * progress, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(numberColor);
		paint.setTextSize(radius);
		// The text size equals the radius; ascent is negative, so subtracting half of ascent plus
		// descent moves the baseline down and centres the glyphs on cy.
		canvas.drawText(String.valueOf(showNumber), cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidateSelf();
	}

	public void setShowNumber(int showNumber) {
		this.showNumber = showNumber;
		invalidateSelf();
	}

	@Override
	public int getIntrinsicWidth() {
		return ringSize;
	}

	@Override
	public int getIntrinsicHeight() {
		return ringSize;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
