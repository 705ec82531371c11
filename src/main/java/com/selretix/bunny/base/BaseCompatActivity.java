package com.selretix.bunny.base;

/**
 * Base of the AppCompat screens: BaseActivity's contract (title bar, progress dialog, request tag,
 * error hooks), with the title-bar actions optional and the location-permission hooks.
 */
public abstract class BaseCompatActivity extends BaseActivity {

    public void dissMissDialog() {
        dissMissloadingDialog();
    }

    @Override
    public void setIcBack() {
    }

    @Override
    public void setTv_next() {
    }

    /**
     * Called once the location permission is granted.
     */
    public void verFyPermissonSuccess() {
    }

    /**
     * Called when the location permission is refused.
     */
    public void verFyPermissonError() {
    }
}
