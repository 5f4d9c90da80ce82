/*
 * Gson factory that returns the same adapter for either of two raw classes and null for anything
 * else, letting Gson try later factories; it accepts any TypeAdapter.
 */
package app.typeadapter;

public final class PairTypeAdapterFactory implements com.google.gson.TypeAdapterFactory {

    public final Class<?> firstType;
    public final Class<?> secondType;
    public final com.google.gson.TypeAdapter<?> adapter;

    public PairTypeAdapterFactory(Class<?> firstType, Class<?> secondType, com.google.gson.TypeAdapter<?> adapter) {
        this.firstType = firstType;
        this.secondType = secondType;
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final <T> com.google.gson.TypeAdapter<T> create(com.google.gson.Gson gson, com.google.gson.reflect.TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();
        // Raw types are compared with ==, so a subclass of firstType gets null; the unchecked cast
        // holds only if the adapter handles both classes.
        if (rawType == this.firstType || rawType == this.secondType) {
            return (com.google.gson.TypeAdapter<T>) adapter;
        }
        return null;
    }

    @Override
    public final String toString() {
        // The description lists secondType before firstType.
        return "Factory[type=" + secondType.getName()
                + "+" + firstType.getName()
                + ",adapter=" + adapter + "]";
    }
}
