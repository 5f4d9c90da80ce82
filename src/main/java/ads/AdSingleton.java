/*
 * Holds a public static AdSingleton reference that this class never assigns.
 */
package ads;

public final class AdSingleton {
    public static AdSingleton instance;
}
