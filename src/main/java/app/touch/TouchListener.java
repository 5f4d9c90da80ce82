package app.touch;

/** Told when a warp edit starts and ends, so the host can show or hide its handles. */
public interface TouchListener {
    void onEditStarted();

    void onEditFinished();
}
