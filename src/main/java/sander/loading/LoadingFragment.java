/*
 * Holds app start until four runtime permissions are granted, then opens the main screen. On each
 * start, checkPermission either schedules run directly (below Android 6.0, or when all four are
 * already granted) or shows an AskDialog. Confirming the dialog requests the permissions, and
 * cancelling it closes the host activity. The result handler prompts again while the system would
 * still show a rationale, and otherwise opens the app's settings page. run launches SanDerActivity
 * with SanDerMainFragment, loads the user session if logged in, and finishes the current activity.
 */
package sander.loading;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;

import app.SanDerActivity;

import com.x62.sander.R;
import com.x62.sander.widget.AskDialog;

import commons.annotations.LayoutBind;

import sander.base.SanDerFragment;
import sander.main.SanDerMainFragment;
import sander.mine.UserInfoSession;

@LayoutBind(R.layout.activity_loading)
public class LoadingFragment extends SanDerFragment implements AskDialog.OnOperateListener, Runnable {

    /**
     * This request code is matched in onRequestPermissionsResult to pick out this fragment's own
     * permission request.
     */
    private static final int PERMISSIONS_REQUEST = 10;
    final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    final String CAMERA = Manifest.permission.CAMERA;
    final String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    final int PERMISSION_GRANTED = PackageManager.PERMISSION_GRANTED;
    /**
     * The result handler reads grantResults by index 0 to 3, so the order of this array matters.
     */
    final String[] permissions = new String[]{
            READ_EXTERNAL_STORAGE,
            WRITE_EXTERNAL_STORAGE,
            CAMERA,
            READ_PHONE_STATE
    };

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every onStart, so returning from the settings screen checks the permissions
        // again.
        checkPermission();
    }

    private void checkPermission() {
        // Below Android 6.0, permissions are granted at install time, so no runtime check is
        // needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            initTempData(true);
            return;
        }
        // Checking stops at the first missing permission, because one missing is enough to show
        // the prompt, and the prompt then requests all four.
        boolean request = false;
        if (ContextCompat.checkSelfPermission(mContext, READ_EXTERNAL_STORAGE) != PermissionChecker.PERMISSION_GRANTED) {
            request = true;
        }
        if (!request && ContextCompat.checkSelfPermission(mContext, WRITE_EXTERNAL_STORAGE) != PermissionChecker.PERMISSION_GRANTED) {
            request = true;
        }
        if (!request && ContextCompat.checkSelfPermission(mContext, CAMERA) != PermissionChecker.PERMISSION_GRANTED) {
            request = true;
        }
        if (!request && ContextCompat.checkSelfPermission(mContext, READ_PHONE_STATE) != PermissionChecker.PERMISSION_GRANTED) {
            request = true;
        }
        if (!request) {
            initTempData(true);
        } else {
            // The dialog's buttons call back into onConfirm and onCancel.
            AskDialog dialog = new AskDialog(mContext);
            dialog.setContent("APP运行需要一些权限，请授权");
            dialog.setOnOperateListener(this);
            dialog.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_REQUEST) {
            // Success needs exactly four results, all granted; for example, an interrupted request
            // with empty arrays falls to the else branch, and its loop then runs zero times.
            if (grantResults.length == 4
                    && grantResults[0] == PERMISSION_GRANTED
                    && grantResults[1] == PERMISSION_GRANTED
                    && grantResults[2] == PERMISSION_GRANTED
                    && grantResults[3] == PERMISSION_GRANTED) {
                initTempData(false);
            } else {
                // The prompt is shown again only if the system would still show a rationale for
                // every denied permission. Otherwise the user is sent to the app's settings screen.
                boolean reason = true;
                // This loop uses the permissions parameter, which shadows the field, so its
                // indices line up with grantResults.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PERMISSION_GRANTED
                            && !ActivityCompat.shouldShowRequestPermissionRationale(mContext, permissions[i])) {
                        reason = false;
                        break;
                    }
                }
                if (reason) {
                    // At least one permission is still missing, so running the check again shows
                    // the dialog again.
                    checkPermission();
                } else {
                    // Permissions permanently denied: send the user to the app's system settings
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * With delay true, run starts 200 ms later; after a granted request it is posted at once. Both
     * go through a new Handler on the current thread.
     */
    private void initTempData(boolean delay) {
        Handler handler = new Handler();
        if (delay) {
            handler.postDelayed(this, 200);
        } else {
            handler.post(this);
        }
    }

    @Override
    public void onConfirm() {
        // This guard keeps requestPermissions from being called below 6.0, where checkPermission
        // never shows the dialog anyway.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, PERMISSIONS_REQUEST);
        }
    }

    @Override
    public void onCancel() {
        // Declining closes the host activity, so the app does not go on without the permissions.
        mContext.finish();
    }

    @Override
    public void run() {
        Intent intent = new Intent(mContext, SanDerActivity.class);
        intent.putExtra("clazz", SanDerMainFragment.class);
        // Session data is loaded only when the user is already logged in, before the main screen
        // opens.
        if (UserInfoSession.getInstance().isLogin()) {
            UserInfoSession.getInstance().load();
        }
        startActivity(intent);
        // Finishing removes the loading screen from the back stack.
        mContext.finish();
    }
}
