package sweet.selfie.pojo.update;

import app.base.BasePresenterFragment;

/**
 * Fragment whose presenter and view types are both Object.
 */
public class StretchFragment extends BasePresenterFragment<Object, Object> {
}
