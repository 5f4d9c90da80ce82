package app.blur.editor;

/**
 * The cut tab's listener: its blur bar acts on this fragment's mask view.
 */
public final class AnimationListener implements BlurCutFragment.ProgressListener {
    public final BlurEraserFragment fragment;

    public AnimationListener(BlurEraserFragment fragment) {
        this.fragment = fragment;
    }
}
