/*
 * Reports every pair as differing in content; subclasses supply identity.
 */
package adapter;

public abstract class DefaultItemComparator<T> implements ItemComparator<T> {
    @Override
    public boolean isSameContent(T oldItem, T newItem) {
        return false;
    }
}
