/*
 * ViewPager visibility drives loading: setUserVisibleHint records the flag and calls lazyLoad
 * every time the page becomes visible, so subclasses should cope with repeated calls. Successful
 * activity results are tagged and passed to activityResult, which does nothing unless a subclass
 * overrides it. Placing a call takes two steps: checkPhone only asks for the permission, and
 * CallPhone does the dialing.
 */
package com.galdarix.intelligent_community.models.serviceorder.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.galdarix.intelligent_community.constants.ActivityResult;

import kr.co.namee.permissiongen.PermissionGen;

/**
 * Base of the service-order pages: loads only while the page is visible (lazyLoad), places calls
 * after the CALL_PHONE permission (request code 200, answered by the page's
 * {@code @PermissionSuccess(requestCode = 200)} method) and hands a RESULT_OK result to
 * activityResult, tagged with the page that asked for it ("from": "allFragment" for
 * EVALUATE_ALL, "finishFragment" for EVALUATE).
 */
public abstract class LazyFragment extends Fragment {

    /**
     * The last value passed to setUserVisibleHint; false until the first call.
     */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // Called on every switch to visible, not only the first.
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();

    public void activityResult(Intent data) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // A null result Intent is replaced by an empty one so the tag can still be attached.
            Intent result = data == null ? new Intent() : data;
            if (requestCode == ActivityResult.EVALUATE_ALL) {
                result.putExtra("from", "allFragment");
            } else if (requestCode == ActivityResult.EVALUATE) {
                result.putExtra("from", "finishFragment");
            }
            // Results with other request codes reach activityResult untagged; results other than
            // RESULT_OK never get here.
            activityResult(result);
        }
    }

    public void checkPhone(String phone) {
        // PermissionGen shows the system prompt if needed and reports through the annotated
        // method; this method never dials.
        PermissionGen.with(this)
                .addRequestCode(200)
                .permissions(Manifest.permission.CALL_PHONE)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Without this forwarding, PermissionGen never learns the user's answer and the annotated
        // success method is never invoked.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    public void CallPhone(String phone) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // ACTION_CALL dials at once without the dialer's confirmation, which is why CALL_PHONE
        // must already be granted; "12345" becomes tel:12345.
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }
}
