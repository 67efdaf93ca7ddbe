/*
 * Two-value holder created through of; both fields are set once in the private constructor and
 * have no setters.
 */
package com.belrebex.component.base;

/**
 * 两值的泛型pair
 */
public class Pair2<T, K> {

    private T first;
    private K second;

    public static <T, K> Pair2<T, K> of(T first, K second) {
        return new Pair2<>(first, second);
    }

    private Pair2(T first, K second) {
        this.first = first;
        this.second = second;
    }

    public T getFirst() {
        return first;
    }

    public K getSecond() {
        return second;
    }
}
