/*
 * Marker view contract that adds no methods to MvpView.
 */
package app.velnevia.ui;

import sweet.selfie.adapter.animation.MvpView;

public interface VelneViaListener extends MvpView {
}
