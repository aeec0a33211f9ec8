package com.contrarywind.adapter;

/** Stand-in for the contrarywind wheel view's adapter (not served by the registry). */
public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
