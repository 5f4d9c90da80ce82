/*
 * Contract for a presenter bound to one view type, which is attached to it and later detached.
 */
package sweet.selfie.adapter.animation;

public interface MvpPresenter<V extends MvpView> {

    void attachView(V view);

    void detachView();

}
