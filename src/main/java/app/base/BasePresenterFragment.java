package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.ads.ConfirmClickListener;
import app.gallery.DialogHelper;

import com.sweet.camera.selfie.R;

import sweet.selfie.adapter.animation.EditActivity;
import sweet.selfie.adapter.animation.MvpPresenter;
import sweet.selfie.adapter.animation.MvpView;

/**
 * Base for fragments that pair a layout with an optional presenter; subclasses supply both through
 * the abstract factory methods.
 */
public abstract class BasePresenterFragment<V extends MvpView, P extends MvpPresenter<V>> extends Fragment implements MvpView {
    public FragmentActivity activity;
    public V view;
    public P presenter;
    public View rootView;
    public Unbinder unbinder;
    public Bundle savedState;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores the result of getActivity() so showDiscardDialog and exitEditMode can use it later.
        activity = getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to container; the view is kept in rootView so onViewCreated can bind it afterwards.
        rootView = inflater.inflate(getLayoutId(), container, false);

        return rootView;
    }

    @Override
    public final void onDestroy() {
        // unbinder is only assigned in onViewCreated, so it may still be null here.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public final void onViewCreated(@NonNull View createdView, Bundle savedInstanceState) {
        // Order matters: views are bound and found first, setupViews runs before the presenter is
        // attached, and onViewReady runs last.
        savedState = savedInstanceState;
        // Bind butterknife
        unbinder = ButterKnife.bind(this, rootView);
        // Find view
        findViews();
        // Initiate presenter & view
        presenter = createPresenter();
        view = createView();
        // setup views
        setupViews();
        // A null presenter is allowed; the view is then created but never attached.
        if (presenter != null) {
            presenter.attachView(view);
        }
        onViewReady();
    }

    public void showDiscardDialog() {
        DialogHelper.show(activity, getString(R.string.discard_unsave_change), getString(R.string.discard),
                new ConfirmClickListener(this, 2));
    }

    /**
     * Initiate presenter on this fragment
     *
     * @return presenter
     */
    public abstract P createPresenter();

    /**
     * Initiate view on this fragment
     *
     * @return the View
     */
    public abstract V createView();

    /**
     * Find views for your layout.
     */
    public abstract void findViews();

    /**
     * Inflate and setup corresponding properties for your views
     */
    public abstract void setupViews();

    public abstract int getLayoutId();

    public abstract void onViewReady();

    public final void exitEditMode() {
        // With no activity, this call only refetches it through getActivity() and does nothing else, so it
        // must be called again.
        if (activity != null) {
            activity.getSupportFragmentManager().beginTransaction().remove(this).commit();
            if (activity instanceof EditActivity) {
                // Clear the menu selection of the hosting editor
                ((EditActivity) activity).menuAdapter.selectedPosition = -1;
                ((EditActivity) activity).menuAdapter.notifyDataSetChanged();
                // Leaving edit mode also finishes the host only when fromToolResult is set.
                if (((EditActivity) activity).fromToolResult) {
                    activity.finish();
                }
            }
        } else {
            activity = getActivity();
        }
    }
}
