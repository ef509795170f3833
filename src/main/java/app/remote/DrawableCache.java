package app.remote;

import android.graphics.drawable.Drawable;

/**
 * Keys are untyped Objects and the values are Drawables.
 */
public final class DrawableCache extends p.e_2<Object, Drawable> {
    protected DrawableCache() {
        super(0);
    }
}
