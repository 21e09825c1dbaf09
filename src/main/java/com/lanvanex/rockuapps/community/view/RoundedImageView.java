/*
 * An ImageView that can clip its drawing to an oval filling its bounds, such as a circle for a
 * square view.
 */
package com.lanvanex.rockuapps.community.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {

    private final Path clipPath = new Path();
    /**
     * Path and bounds are reused across draws so onDraw allocates nothing.
     */
    private final RectF bounds = new RectF();
    private boolean oval;

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOval(boolean oval) {
        this.oval = oval;
        // The clip is applied only while drawing, so a redraw is requested to show the change.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (oval) {
            // Bounds are read on each draw so the oval follows the view's current size.
            bounds.set(0, 0, getWidth(), getHeight());
            // Reset first so ovals from earlier draws do not pile up in the path.
            clipPath.reset();
            clipPath.addOval(bounds, Path.Direction.CW);
            // The clip is set before the parent draws, so the image is painted only inside the
            // oval.
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
