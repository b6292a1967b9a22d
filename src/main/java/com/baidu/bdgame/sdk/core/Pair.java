package com.baidu.bdgame.sdk.core;

public class Pair<F, S> {
    public F first;
    public S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Checks the two objects for equality by delegating to their respective {@link Object#equals(Object)} methods.
     * 判断两者是否相等
     *
     * @param o the {@link Pair} to which this one is to be checked for equality
     * @return true if the underlying objects of the Pair are both considered
     *         equal, false otherwise.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Pair<?, ?>)) {
            return false;
        }
        Pair<?, ?> obj = null;
        try {
            obj = (Pair<?, ?>)o;
        } catch (ClassCastException cce) {
            return false;
        }
        return first.equals(obj.first) && second.equals(obj.second);
    }

    /**
     * Compute a hash code using the hash codes of the underlying objects
     * 
     * @return a hashcode of the Pair
     */
    @Override
    public int hashCode() {
        int hash = 17;
        hash = hash * 31 + first.hashCode();
        hash = hash * 31 + second.hashCode();
        return hash;
    }

    /**
     * Convenience method for creating an appropriately typed pair.
     * @param a the first object in the Pair
     * @param b the second object in the pair
     * @return a Pair that is templatized with the types of a and b
     */
    public static <A, B> Pair<A, B> of(A a, B b) {
        return new Pair<A, B>(a, b);
    }
}
