/*
 * Marker view type for the frame screen, adding nothing to MvpView.
 */
package sweet.selfie.adapter.animation;

public interface FrameMvpView extends MvpView {
}
