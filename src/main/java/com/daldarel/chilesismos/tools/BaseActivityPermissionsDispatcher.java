/*
 * Checks, requests and reports two permission groups for a BaseActivity: write-external storage,
 * and fine plus coarse location. Each WithCheck method calls the accept callback at once when the
 * group is already granted. When the system asks for an explanation first, it hands the rationale
 * callback a PermissionRequest; otherwise it asks the system directly. The activity must pass its
 * permission result to onRequestPermissionsResult, which maps the request code back to its group
 * and chooses the accept, denied or never-ask-again callback. The two nested request classes hold
 * the activity weakly, so a pending rationale does not keep it reachable.
 */
package com.daldarel.chilesismos.tools;

import android.support.v4.app.ActivityCompat;

import com.daldarel.chilesismos.Activity.BaseActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Routes the activity's storage and location permission requests and results to BaseActivity
 * callbacks. Each request and its result share one REQUEST_ code.
 */
public class BaseActivityPermissionsDispatcher {
    /**
     * The two codes must differ so that onRequestPermissionsResult can tell which group a result
     * belongs to.
     */
    private static final int REQUEST_LOCATION = 1;
    private static final int REQUEST_WRITE_EXTERNAL = 0;
    private static final String[] PERMISSION_WRITE_EXTERNAL = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Both location permissions are checked and requested together as one group.
     */
    private static final String[] PERMISSION_LOCATION = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    private BaseActivityPermissionsDispatcher() {
    }

    /**
     * Exactly one outcome per call: the callback runs now, the rationale is shown, or the system
     * dialog opens and the answer arrives later through onRequestPermissionsResult.
     */
    public static void showWriteExternalWithCheck(BaseActivity target) {
        if(PermissionUtils.hasSelfPermissions(target, PERMISSION_WRITE_EXTERNAL)) {
            target.acceptWriteExternal();
        } else if(PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_WRITE_EXTERNAL)) {
            // The activity decides when to call proceed, which re-issues the request, or cancel,
            // which reports a denial.
            target.showRationaleForWriteExternal(new BaseActivityPermissionsDispatcher.ShowWriteExternalPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_WRITE_EXTERNAL, REQUEST_WRITE_EXTERNAL);
        }
    }

    public static void showLocationWithCheck(BaseActivity target) {
        if(PermissionUtils.hasSelfPermissions(target, PERMISSION_LOCATION)) {
            target.acceptLocation();
        } else if(PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOCATION)) {
            target.showRationaleForLocation(new BaseActivityPermissionsDispatcher.ShowLocationPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_LOCATION, REQUEST_LOCATION);
        }
    }

    public static void onRequestPermissionsResult(BaseActivity target, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case REQUEST_WRITE_EXTERNAL:
                // For apps targeting below API 23, the live permission state decides instead of
                // grantResults, and a missing permission counts as a plain denial.
                if(PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_WRITE_EXTERNAL)) {
                    target.onWriteExternalDenied();
                } else if(PermissionUtils.verifyPermissions(grantResults)) {
                    target.acceptWriteExternal();
                } else if(!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_WRITE_EXTERNAL)) {
                    target.onWriteExternalNeverAskAgain();
                } else {
                    target.onWriteExternalDenied();
                }
                break;
            // Any request code other than these two is ignored.
            case REQUEST_LOCATION:
                if(PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_LOCATION)) {
                    target.onLocationDenied();
                } else if(PermissionUtils.verifyPermissions(grantResults)) {
                    target.acceptLocation();
                } else if(!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOCATION)) {
                    target.onLocationNeverAskAgain();
                } else {
                    target.onLocationDenied();
                }
        }

    }

    /**
     * Created only for the rationale path; it keeps the same permissions and request code as a
     * direct request, so its result takes the same branch in onRequestPermissionsResult.
     */
    private static final class ShowLocationPermissionRequest implements PermissionRequest {
        private final WeakReference<BaseActivity> weakTarget;

        private ShowLocationPermissionRequest(BaseActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        public void proceed() {
            // If the activity has already been collected, proceed does nothing.
            BaseActivity target = this.weakTarget.get();
            if(target != null) {
                ActivityCompat.requestPermissions(target, BaseActivityPermissionsDispatcher.PERMISSION_LOCATION, REQUEST_LOCATION);
            }

        }

        public void cancel() {
            BaseActivity target = this.weakTarget.get();
            if(target != null) {
                target.onLocationDenied();
            }

        }
    }

    /**
     * Mirrors the location request for storage: proceed asks again with REQUEST_WRITE_EXTERNAL,
     * and cancel reports a denial.
     */
    private static final class ShowWriteExternalPermissionRequest implements PermissionRequest {
        private final WeakReference<BaseActivity> weakTarget;

        private ShowWriteExternalPermissionRequest(BaseActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        public void proceed() {
            BaseActivity target = this.weakTarget.get();
            if(target != null) {
                ActivityCompat.requestPermissions(target, BaseActivityPermissionsDispatcher.PERMISSION_WRITE_EXTERNAL, REQUEST_WRITE_EXTERNAL);
            }

        }

        public void cancel() {
            BaseActivity target = this.weakTarget.get();
            if(target != null) {
                target.onWriteExternalDenied();
            }

        }
    }
}
