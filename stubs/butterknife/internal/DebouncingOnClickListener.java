// Stand-in for ButterKnife's butterknife.internal.DebouncingOnClickListener.
package butterknife.internal;

import android.view.View;

/**
 * A click listener that takes one click per frame: a second tap before the main thread has run
 * again (on any view using this class) is dropped.
 */
public abstract class DebouncingOnClickListener implements View.OnClickListener {
    static boolean enabled = true;

    private static final Runnable ENABLE_AGAIN = new Runnable() {
        @Override
        public void run() {
            enabled = true;
        }
    };

    @Override
    public final void onClick(View v) {
        if (enabled) {
            enabled = false;
            v.post(ENABLE_AGAIN);
            doClick(v);
        }
    }

    public abstract void doClick(View v);
}
