/*
 * Single callback invoked when a click happens.
 */
package ads;

public interface ClickCallback {
    void onClick();
}
