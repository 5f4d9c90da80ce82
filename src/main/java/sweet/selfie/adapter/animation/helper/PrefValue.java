/*
 * Wraps one preference value and checks at construction that its runtime type is one of Boolean,
 * Integer, Long, Float, any Enum, String or any Set. Only the value is stored in the object.
 */
package sweet.selfie.adapter.animation.helper;

import java.util.Set;

public final class PrefValue {
    public final Object value;

    public PrefValue(String prefKey, Object value) {
        this.value = value;
        // The checks run in order and the first match wins.
        if (value instanceof Boolean) {
            PrefManger.TYPE type = PrefManger.TYPE.BOOLEAN;
        } else if (value instanceof Integer) {
            PrefManger.TYPE type = PrefManger.TYPE.INTEGER;
        } else if (value instanceof Long) {
            PrefManger.TYPE type = PrefManger.TYPE.LONG;
        } else if (value instanceof Float) {
            PrefManger.TYPE type = PrefManger.TYPE.FLOAT;
        } else if (value instanceof Enum) {
            PrefManger.TYPE type = PrefManger.TYPE.ENUM;
        } else if (value instanceof String) {
            PrefManger.TYPE type = PrefManger.TYPE.STRING;
        } else if (value instanceof Set) {
            PrefManger.TYPE type = PrefManger.TYPE.STRING_SET;
        } else {
            // Any other type ends construction with an exception, and so does null, because
            // instanceof is false for null.
            throw new RuntimeException("ValueType is not Supported");
        }
    }
}
