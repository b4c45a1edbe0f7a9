package app.ui.paging;

import androidx.fragment.app.e0_2;
import androidx.fragment.app.w_2;

import java.util.ArrayList;
import java.util.List;

/**
 * The page count always equals the size of the current items list.
 */
public abstract class ListPagerAdapter<T> extends e0_2 {

    private List<? extends T> items;

    public ListPagerAdapter(w_2 fm) {
        super(fm);
        this.items = new ArrayList<>();
    }

    @Override
    public int c() {
        return this.items.size();
    }

    protected final List<T> getItems() {
        return (List<T>) this.items;
    }

    /**
     * Keeps the given list itself, so later changes to it change the page count.
     */
    protected final void setItems(List<? extends T> items) {
        this.items = items;
    }
}
