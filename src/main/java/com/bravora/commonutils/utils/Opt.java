/*
 * Wraps a possibly null value so that lookups can be chained without null checks: ofNullable
 * starts a chain, map moves along it, and ifPresent, ifPresentOrElse or orElse end it. All empty
 * instances share one EMPTY object, and a null at any step makes the rest of the chain empty.
 */
package com.bravora.commonutils.utils;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * 可为空值的容器，用于链式取值
 */
public class Opt<T> {

    private static final Opt<?> EMPTY = new Opt<>(null);

    private final T mValue;

    private Opt(T value) {
        mValue = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> Opt<T> ofNullable(T value) {
        // The unchecked cast works for any T because EMPTY holds no value.
        return value == null ? (Opt<T>) EMPTY : new Opt<>(value);
    }

    public <R> Opt<R> map(Function<? super T, ? extends R> mapper) {
        // The mapper is not called on an empty Opt, and a mapper that returns null also yields an
        // empty one.
        return mValue == null ? ofNullable(null) : ofNullable(mapper.apply(mValue));
    }

    public void ifPresent(Consumer<? super T> consumer) {
        if (mValue != null) {
            consumer.accept(mValue);
        }
    }

    public void ifPresentOrElse(Consumer<? super T> consumer, Runnable emptyAction) {
        if (mValue != null) {
            consumer.accept(mValue);
        } else {
            emptyAction.run();
        }
    }

    public T orElse(T other) {
        return mValue != null ? mValue : other;
    }
}
