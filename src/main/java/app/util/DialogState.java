package app.util;

import android.app.Dialog;

/**
 * The update dialog on screen, if any, so a resume does not lay a second one over it.
 */
public final class DialogState {
    public static Dialog dialog;
}
