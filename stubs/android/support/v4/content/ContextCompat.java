// Stand-in for android.support.v4.content.ContextCompat (later support-v4, not served by Maven Central): getDrawable only.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {

    public static Drawable getDrawable(Context context, int id) {
        // Needs API 21 here; the support class also works on older releases.
        return context.getDrawable(id);
    }
}
