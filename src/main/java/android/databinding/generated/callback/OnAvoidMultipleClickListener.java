/*
 * Forwards each avoid-multiple-click callback to one shared Listener, adding the source id fixed
 * at construction so a single Listener can tell which bound view fired.
 */
package android.databinding.generated.callback;

public final class OnAvoidMultipleClickListener implements com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener{
    final Listener mListener;
    final int mSourceId;
    public OnAvoidMultipleClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }
    @Override
    public void avoidMultipleClickListener(android.view.View callbackArg_0) {
        mListener._internalCallbackAvoidMultipleClickListener(mSourceId , callbackArg_0);
    }
    public interface Listener {
        void _internalCallbackAvoidMultipleClickListener(int sourceId , android.view.View callbackArg_0);
    }
}
