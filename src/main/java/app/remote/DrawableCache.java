/*
 * Maps arbitrary keys to Drawables, starting with no allocated capacity.
 */
package app.remote;

import android.graphics.drawable.Drawable;

public final class DrawableCache extends androidx.collection.SimpleArrayMap<Object, Drawable> {
    protected DrawableCache() {
        super(0);
    }
}
