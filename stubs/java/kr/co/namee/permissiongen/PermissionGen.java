/*
 * Stand-in for PermissionGen (kr.co.namee.permissiongen, not served): asks the system for runtime
 * permissions and hands the answer to the activity's method annotated @PermissionSuccess or
 * @PermissionFail with the same request code. Called members only.
 */
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionGen {

    private final Activity mActivity;
    private Fragment mFragment;
    private int mRequestCode;
    private String[] mPermissions = new String[0];

    private PermissionGen(Activity activity) {
        mActivity = activity;
    }

    public static PermissionGen with(Activity activity) {
        return new PermissionGen(activity);
    }

    /** Asks from the fragment: its own @PermissionSuccess / @PermissionFail methods hear the answer. */
    public static PermissionGen with(Fragment fragment) {
        PermissionGen gen = new PermissionGen(fragment.getActivity());
        gen.mFragment = fragment;
        return gen;
    }

    public PermissionGen addRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public PermissionGen permissions(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    /** Asks only for what is not granted yet; with nothing to ask, success is reported at once. */
    public void request() {
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            invoke(mFragment != null ? mFragment : mActivity, PermissionSuccess.class, mRequestCode);
        } else if (mFragment != null) {
            mFragment.requestPermissions(denied.toArray(new String[denied.size()]), mRequestCode);
        } else {
            ActivityCompat.requestPermissions(mActivity, denied.toArray(new String[denied.size()]), mRequestCode);
        }
    }

    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        answer(fragment, requestCode, grantResults);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        answer(activity, requestCode, grantResults);
    }

    private static void answer(Object target, int requestCode, int[] grantResults) {
        // An empty result array counts as a denial here, while the library, which only looks for
        // denied entries, reports success.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        invoke(target, granted ? PermissionSuccess.class : PermissionFail.class, requestCode);
    }

    private static void invoke(Object target, Class<? extends Annotation> type, int requestCode) {
        for (Method method : target.getClass().getDeclaredMethods()) {
            Annotation annotation = method.getAnnotation(type);
            int code = annotation instanceof PermissionSuccess ? ((PermissionSuccess) annotation).requestCode()
                    : annotation instanceof PermissionFail ? ((PermissionFail) annotation).requestCode() : -1;
            if (annotation != null && code == requestCode) {
                try {
                    method.setAccessible(true);
                    method.invoke(target);
                } catch (Exception e) {
                    // Rethrows a failing callback, while the library prints the stack trace and
                    // goes on.
                    throw new RuntimeException(e);
                }
                return;
            }
        }
    }
}
