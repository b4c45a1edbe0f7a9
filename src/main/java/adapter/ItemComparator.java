/*
 * Item identity and content checks used by ItemAdapter's list diffing.
 */
package adapter;

public interface ItemComparator<T> {

    boolean isSameItem(T oldItem, T newItem);

    boolean isSameContent(T oldItem, T newItem);

}
