/*
 * Gson factory that hands one shared adapter to exactly two raw classes and returns null for every
 * other type, so Gson moves on to its next factory.
 */
package app.typeadapter;

public final class OrderedPairTypeAdapterFactory implements com.google.gson.TypeAdapterFactory {

    public final Class<?> firstType;
    public final Class<?> secondType;
    public final com.google.gson.TypeAdapter<?> adapter;

    public OrderedPairTypeAdapterFactory(Class<?> firstType, Class<?> secondType, BuiltInAdapters.TypePairAdapter adapter) {
        this.firstType = firstType;
        this.secondType = secondType;
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final <T> com.google.gson.TypeAdapter<T> create(com.google.gson.Gson gson, com.google.gson.reflect.TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();
        // Matching uses identity on the raw class, so subclasses and interfaces are not matched,
        // while every parameterisation of a registered raw class is; List<String> and
        // List<Integer> both match if List is registered.
        if (rawType == this.firstType || rawType == this.secondType) {
            return (com.google.gson.TypeAdapter<T>) adapter;
        }
        return null;
    }

    @Override
    public final String toString() {
        // The description lists firstType before secondType.
        return "Factory[type=" + firstType.getName()
                + "+" + secondType.getName()
                + ",adapter=" + adapter + "]";
    }
}
