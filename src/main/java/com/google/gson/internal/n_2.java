/*
 * Parses the java.version property once when the class loads; a missing property reads as "1.6",
 * giving 6.
 */
package com.google.gson.internal;

/**
 * The major version of the running Java (8 for "1.8.0_x", 17 for "17.0.2").
 */
public final class n_2 {
    public static final int a = majorVersion(System.getProperty("java.version", "1.6"));

    static int majorVersion(String version) {
        String[] parts = version.split("[._-]");
        try {
            int first = Integer.parseInt(parts[0]);
            // "9-ea" splits into 9 and ea and yields 9, while an unparsable first part yields 6.
            return first == 1 && parts.length > 1 ? Integer.parseInt(parts[1]) : first;
        } catch (NumberFormatException e) {
            return 6;
        }
    }
}
