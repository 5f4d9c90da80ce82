/*
 * Click callback that finishes the editor's host activity; the mode 1 branch and the default
 * branch do the same, so the mode does not change the result.
 */
package app.editor.ui;

import ads.ClickCallback;
import effects.BitmapRefreshTask;

public final class FinishListener implements BitmapRefreshTask.Callback, ClickCallback {
    public final int mode;
    public final VelneViaBrushEditor host;

    public FinishListener(VelneViaBrushEditor velneViaBrushEditor, int i) {
        this.mode = i;
        this.host = velneViaBrushEditor;
    }

    @Override
    public final void onClick() {
        switch (this.mode) {
            case 1:
                this.host.activity.finish();
                return;
            default:
                this.host.activity.finish();
                return;
        }
    }
}
