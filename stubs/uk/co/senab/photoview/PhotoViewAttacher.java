/*
 * Stand-in for uk.co.senab.photoview.PhotoViewAttacher (PhotoView): tap handling for an ImageView.
 * A single tap inside the drawn picture calls onPhotoTap with the tap's position relative to the
 * picture (0..1 on each axis); a tap beside it calls onOutsidePhotoTap.
 */
package uk.co.senab.photoview;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Reports single taps on an ImageView, either inside the drawn picture or beside it; unlike the
 * library's attacher, which also zooms on pinch and double tap, this stub never zooms and leaves
 * the view's scale type and image matrix unchanged.
 */
public class PhotoViewAttacher {

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);

        void onOutsidePhotoTap();
    }

    private final ImageView imageView;
    private final RectF displayRect = new RectF();
    private OnPhotoTapListener photoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        final GestureDetector detector = new GestureDetector(imageView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return true;
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        onTap(e.getX(), e.getY());
                        return true;
                    }
                });
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    /** Measures again where the current drawable is drawn; call after the drawable changes. */
    public void update() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            displayRect.setEmpty();
            return;
        }
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageView.getImageMatrix().mapRect(displayRect);
        displayRect.offset(imageView.getPaddingLeft(), imageView.getPaddingTop());
    }

    private void onTap(float x, float y) {
        if (photoTapListener == null) {
            return;
        }
        update();
        if (displayRect.contains(x, y)) {
            photoTapListener.onPhotoTap(imageView, (x - displayRect.left) / displayRect.width(),
                    (y - displayRect.top) / displayRect.height());
        } else {
            photoTapListener.onOutsidePhotoTap();
        }
    }
}
