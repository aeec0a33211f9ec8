package com.tencent.could.component.common.util;

/**
 * Fixed-capacity LIFO stack of reusable objects; filled slots are 0 to size-1.
 */
public class ObjectPool <T> {
    private int size;
    private final Object[] items;

    /**
     * Creates a pool with the given positive capacity.
     *
     * @throws IllegalArgumentException if maxPoolSize is not positive
     */
    public ObjectPool(int maxPoolSize, String itemName) {
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }

        items = new Object[maxPoolSize];
    }

    /**
     * Takes the most recently pushed item, or null if the pool is empty.
     */
    public T pop() {
        if (size > 0) {
            int lastIndex = --size;

            @SuppressWarnings("unchecked")
            T item = (T) items[lastIndex];

            // Clears the slot so the pool holds no reference to a handed-out item.
            items[lastIndex] = null;
            return item;
        } else {
            return null;
        }
    }

    /**
     * Puts an item back into the pool; returns false if the pool is full.
     */
    public boolean push(T instance) {
        // Duplicates are found by identity with a linear scan over the filled slots.
        if (contains(instance)) {
            throw new IllegalStateException("Already in the pool!");
        }

        // Example: a pool of capacity 2 already holding 2 items returns false and keeps nothing.
        if (size < items.length) {
            items[size] = instance;
            ++size;

            return true;
        } else {
            // Pool is full, allow this object to be garbage collected
            return false;
        }
    }

    private boolean contains(T instance) {
        for (int i = 0; i < size; i++) {
            if (items[i] == instance) {
                return true;
            }
        }

        return false;
    }
}
