package app.typeadapter;

/**
 * Adapters that serve a primitive type and its boxed type together.
 */
public final class BuiltInAdapters {

    /** An adapter for a primitive/boxed pair (int and Integer, ...). */
    public abstract static class TypePairAdapter extends com.google.gson.TypeAdapter<Object> {
    }
}
