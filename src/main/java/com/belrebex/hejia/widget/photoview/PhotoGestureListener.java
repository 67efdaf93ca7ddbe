/*
 * Turns single and double taps on a PhotoViewAttacher's image into photo or view tap callbacks and
 * zoom steps. It reads the scale limits and listeners from the attacher it holds. With no attacher
 * set, every handler returns false.
 */
package com.belrebex.hejia.widget.photoview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The component of {@link PhotoViewAttacher} which receives gesture events, and delegates to the correct listener
 */
public class PhotoGestureListener implements GestureDetector.OnDoubleTapListener {

	private PhotoViewAttacher attacher;

	public PhotoGestureListener(PhotoViewAttacher attacher) {
		setAttacher(attacher);
	}

	public void setAttacher(PhotoViewAttacher attacher) {
		this.attacher = attacher;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (attacher == null)
			return false;

		ImageView imageView = attacher.getImageView();

		if (null != attacher.getOnPhotoTapListener()) {
			RectF rect = attacher.getDisplayRect();
			if (null != rect) {
                final float x = e.getX(), y = e.getY();

				// Check to see if the user tapped on the photo
				if (rect.contains(x, y)) {
					// Tap coordinates become fractions of the displayed photo: with left 100,
					// width 400 and x 300, xResult is (300-100)/400 = 0.5.
					float xResult = (x - rect.left) / rect.width();
					float yResult = (y - rect.top) / rect.height();
                    attacher.getOnPhotoTapListener().onPhotoTap(imageView, xResult, yResult);
					return true;
				}
			}
		}
		// Taps outside the photo, or taps with no photo listener set, fall through to the view
		// listener with raw view coordinates.
		if (null != attacher.getOnViewTapListener()) {
            attacher.getOnViewTapListener().onViewTap(imageView, e.getX(), e.getY());
		}
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent ev) {
		if (attacher == null)
			return false;
		try {
			float scale = attacher.getScale();
			float x = ev.getX();
			float y = ev.getY();
			// Cycle through medium, maximum and back to minimum scale
			if (scale < attacher.getMediumScale()) {
				attacher.setScale(attacher.getMediumScale(), x, y, true);
			} else if (scale >= attacher.getMediumScale() && scale < attacher.getMaximumScale()) {
				attacher.setScale(attacher.getMaximumScale(), x, y, true);
			} else {
				attacher.setScale(attacher.getMinimumScale(), x, y, true);
			}
		} catch (ArrayIndexOutOfBoundsException e) {
		}
		// The double tap is reported as handled even when setScale threw the swallowed index
		// exception.
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e)
	{
        return false;
	}

}
