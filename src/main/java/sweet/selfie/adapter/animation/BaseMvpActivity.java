/*
 * Template activity for screens built from a layout, a view and a presenter. Subclasses supply
 * each piece through the abstract methods, and onCreate calls them in a fixed order after making
 * the window full screen with no title. Pressing back opens a DialogHelper confirmation instead of
 * closing, and only the dialog's confirm action closes the screen, with a fade.
 */
package sweet.selfie.adapter.animation;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.gallery.DialogHelper;

import com.sweet.camera.selfie.R;

public abstract class BaseMvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends AppCompatActivity {
    public abstract int getLayoutRes();

    public abstract void initViews();

    public abstract V createView();

    public abstract P createPresenter();

    public abstract void setupListeners();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because Android throws
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(getLayoutRes());
        // Views are set up before the view and presenter are created; the view is then attached
        // to the presenter, as BasePresenterFragment does.
        this.initViews();
        V view = createView();
        P presenter = createPresenter();
        // A subclass may return null from createPresenter, and then the view is never attached to
        // anything.
        if (presenter != null) {
            presenter.attachView(view);
        }
        setupListeners();

    }

    @Override
    public void onBackPressed() {
        // The default back behaviour is not called, so the screen stays open unless this listener
        // runs.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                finishWithFade();
            }
        };
        DialogHelper.show(
                this,
                getString(R.string.discard_unsave_change),
                getString(R.string.discard),
                listener
        );
    }

    public final void finishWithFade() {
        finish();
        // Called right after finish so the fade animations replace the default exit transition.
        overridePendingTransition(R.anim.qjfade_in, R.anim.qjfade_out);
    }
}
