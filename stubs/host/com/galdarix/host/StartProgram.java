package com.galdarix.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

/**
 * Host stand-in: starts the program as Android would, under Robolectric. The Application from the
 * manifest is created by Robolectric; this runner resolves the launcher activity, resumes it, lets
 * the main looper run, and prints the visible texts of the screen on top.
 * Run: see README ("Start").
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Test
    public void start() throws Exception {
        StandIns.startAll();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        if (launchers.isEmpty()) {
            System.out.println("No launcher activity in the manifest.");
            return;
        }
        String name = launchers.get(0).activityInfo.name;
        Class<? extends Activity> launcher = Class.forName(name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, main.setClassName(app, name)).setup().get();
        show(activity);
        run(app, activity, Long.getLong("start.seconds", 5) * 1000);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        while (next != null && next.getComponent() != null) {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, next).setup().get();
            run(app, activity, 1000);
            show(activity);
            next = Shadows.shadowOf(activity).getNextStartedActivity();
        }
    }

    /**
     * Lets the main looper run for the given time, doing what the system and the user would meanwhile:
     * starts the services the program asks for, and answers a permission request by allowing it.
     */
    private static void run(Application app, Activity activity, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        Object answered = null;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Intent service = Shadows.shadowOf(app).getNextStartedService();
            while (service != null && service.getComponent() != null) {
                System.out.println("Service: " + service.getComponent().getClassName());
                try {
                    // Each started service intent builds a fresh Service and calls onCreate before
                    // onStartCommand with startId 1, whereas Android creates a running service
                    // once and hands later starts to that same instance with a new startId.
                    Robolectric.buildService(Class.forName(service.getComponent().getClassName())
                            .asSubclass(android.app.Service.class), service).create().startCommand(0, 1);
                } catch (RuntimeException e) {
                    System.out.println("  failed: " + e);
                }
                service = Shadows.shadowOf(app).getNextStartedService();
            }
            org.robolectric.shadows.ShadowActivity.PermissionsRequest request =
                    Shadows.shadowOf(activity).getLastRequestedPermission();
            if (request != null && request != answered) {
                answered = request;
                System.out.println("Permissions allowed: " + java.util.Arrays.toString(request.requestedPermissions));
                Shadows.shadowOf(app).grantPermissions(request.requestedPermissions);
                // A new int array holds only zeros, and 0 is PackageManager.PERMISSION_GRANTED, so
                // every requested permission is reported granted at once, where Android would show
                // the request to the user and report each answer.
                int[] granted = new int[request.requestedPermissions.length];
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
            Thread.sleep(50);
        }
    }

    private static void show(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
