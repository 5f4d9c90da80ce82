/*
 * Marker type for the views presenters are bound to; it declares no methods.
 */
package sweet.selfie.adapter.animation;

public interface MvpView {
}
