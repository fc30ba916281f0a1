// Stand-in for android-gif-drawable's GifDrawable, whose decoder is native Android code:
// it shows the first frame (the wrapped drawable) and does not animate.
package pl.droidsonroids.gif;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

public class GifDrawable extends DrawableWrapper {

    public GifDrawable(Drawable frame) {
        super(frame);
    }

    public void start() {
    }

    public void stop() {
    }

    public void reset() {
    }

    public void recycle() {
    }
}
