/*
 * Key that matches a listener by reference identity and its holder string by value. hashCode uses
 * the identity hash so that it agrees with equals.
 */
package unnamed;

public final class ListenerKey<L> {
    public L mListener;
    public String mListenerHolder;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ListenerKey)) {
            return false;
        }
        ListenerKey<L> objKey = (ListenerKey<L>) obj;
        return mListener == objKey.mListener && mListenerHolder.equals(objKey.mListenerHolder);
    }

    @Override
    public final int hashCode() {
        return System.identityHashCode(mListener) * 31 + mListenerHolder.hashCode();
    }
}
