// Stand-in for ButterKnife's butterknife.Unbinder.
package butterknife;

/** Undoes a binding: clears the bound fields and removes the listeners. */
public interface Unbinder {
    void unbind();

    Unbinder EMPTY = new Unbinder() {
        @Override
        public void unbind() {
        }
    };
}
