package app.ads;

/**
 * What runs once the update check lets the user go on (no update, or "Cancel" on an optional one).
 */
public interface CheckTask {
    void execute();
}
