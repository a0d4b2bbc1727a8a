/*
 * Draws the countdown ring into a real bitmap and checks pixels at known points. The test needs
 * NATIVE graphics mode so that drawing writes actual pixels.
 */
package hjk.wuhandialect.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CountdownDrawableTest {
	private static final int TRACK = 0xffbdbdbd, DISC = 0xffeeeeee, ARC = 0xff43a047, NUMBER = 0xffe53935;

	@Test
	public void arcCoversTheProgressShareClockwiseFromTop() {
		CountdownDrawable ring = new CountdownDrawable(100, TRACK, DISC, ARC, 50, NUMBER);
		assertEquals(100, ring.getIntrinsicWidth());
		ring.setBounds(0, 0, 100, 100);
		ring.setProgress(0.25f);
		ring.setShowNumber(8);
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		ring.draw(new Canvas(bitmap));
		// The radius is 45 and the ring spans 40 to 50 from (50, 50); both ring probes lie about
		// 43.8 away, so they hit the ring, while the disc probe, 25 away, hits the fill.
		assertEquals(ARC, bitmap.getPixel(81, 19)); // 45 degrees past the top: inside the quarter
		assertEquals(TRACK, bitmap.getPixel(19, 81)); // 225 degrees: the track shows
		assertEquals(DISC, bitmap.getPixel(50, 25)); // the inner disc
		int numberPixels = 0;
		for (int x = 35; x < 65; x++) {
			for (int y = 30; y < 70; y++) {
				// Counts only pixels of exactly the number colour, since anti-aliased edges blend
				// into the disc.
				numberPixels += bitmap.getPixel(x, y) == NUMBER ? 1 : 0;
			}
		}
		assertTrue(numberPixels > 20); // the "8" in the middle
	}
}
