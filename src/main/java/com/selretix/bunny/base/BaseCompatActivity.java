package com.selretix.bunny.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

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
     * After the must-have permissions, checks the location permission: asks for it unless it was
     * refused before, then reports through the two hooks below.
     */
    @Override
    protected void hasCheckMustPermission() {
        // Fine location alone decides success; coarse is requested along with it but not checked
        // here.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            verFyPermissonSuccess();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            verFyPermissonError();
        } else {
            // Request code 1006 must match the check in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 1006);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // super runs first so other request codes still reach their handlers.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1006) {
            // Only the first result, fine location, counts; an empty array from a cancelled
            // request counts as refused.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                verFyPermissonSuccess();
            } else {
                verFyPermissonError();
            }
        }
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
