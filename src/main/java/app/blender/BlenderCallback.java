/*
 * Marker view interface for the blender screen, adding nothing to MvpView.
 */
package app.blender;

import sweet.selfie.adapter.animation.MvpView;

public interface BlenderCallback extends MvpView {}
