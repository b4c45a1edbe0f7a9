/*
 * Fragment pager adapter whose page count is the size of a list that subclasses supply through
 * setItems; it starts empty. setItems keeps the given list itself, so later changes to that list
 * change getCount.
 */
package app.ui.paging;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public abstract class ListPagerAdapter<T> extends FragmentStatePagerAdapter {

    private List<? extends T> items;

    public ListPagerAdapter(FragmentManager fm) {
        super(fm);
        this.items = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    protected final List<T> getItems() {
        return (List<T>) this.items;
    }

    protected final void setItems(List<? extends T> items) {
        this.items = items;
    }
}
