package com.obdetia.oneway.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.py.basiclibrary.model.tools.Constants;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Host stand-in, not app code: plays Android's part under Robolectric. It starts the launcher
 * screen, opens the screens the app starts, pauses, stops and destroys them as Android does,
 * prints each screen, toast, dialog and started intent, and keeps the process alive where the
 * app calls System.exit.
 */
public class Host {
    public final Application app = RuntimeEnvironment.getApplication();
    public final Radio radio;
    /** Intents for screens outside this app, in the order they were started. */
    public final List<Intent> started = new ArrayList<>();
    public int exits;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private int toasts;
    private Dialog dialog;

    public Host() {
        this(true);
    }

    /** A radio that is not in range never shows up in a scan. */
    public Host(boolean radioInRange) {
        radio = new Radio(radioInRange);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                for (StackTraceElement e : new Throwable().getStackTrace()) {
                    if (e.getClassName().startsWith("com.py.basiclibrary")) {
                        exits++;
                        System.out.println("exit(" + status + "): the app's process ends here");
                        throw new SecurityException("exit");
                    }
                }
            }
        });
    }

    /** Starts the launcher screen and runs until the app waits for its user. */
    public Activity start() {
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        idle(2000);
        return top();
    }

    /** Runs the main looper for ms of device time, handling what the app starts and finishes. */
    public void idle(long ms) {
        for (long t = 0; t <= ms && exits == 0; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            settle();
        }
        settle();
    }

    /** Runs until the screen of the given class is on top, for at most ten seconds of device time. */
    public Activity until(Class<? extends Activity> screen) {
        for (int i = 0; i < 100 && !screen.isInstance(top()); i++) {
            idle(100);
        }
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public void click(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        System.out.println("click " + idName);
        Dialog showing = ShadowDialog.getLatestDialog();
        View view = showing != null && showing.isShowing() ? showing.findViewById(id) : null;
        view = view != null ? view : top().findViewById(id);
        if (view == null) {
            System.out.println("no " + idName + " on " + top().getClass().getSimpleName());
            return;
        }
        view.performClick();
        idle(300);
    }

    /** The user says no to the system's last question: a permission, or turning Bluetooth on. */
    public void refuse() {
        System.out.println("refuse");
        Activity activity = top();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            int[] denied = new int[request.requestedPermissions.length];
            Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        } else {
            shadowOf(activity).receiveResult(started.get(started.size() - 1), Activity.RESULT_CANCELED, null);
        }
        idle(300);
    }

    public void back() {
        System.out.println("back");
        top().onBackPressed();
        idle(300);
    }

    public void send(String hex) {
        Map<String, String> before = state();
        radio.send(Radio.bytes(hex));
        idle(300);
        for (Map.Entry<String, String> field : state().entrySet()) {
            if (!field.getValue().equals(before.get(field.getKey()))) {
                System.out.println("state: " + field.getKey() + " = " + field.getValue());
            }
        }
    }

    /** The radio's state as the app keeps it in Constants, field by field. */
    private static Map<String, String> state() {
        Map<String, String> out = new TreeMap<>();
        for (Class<?> part : Constants.class.getClasses()) {
            for (Field field : part.getFields()) {
                try {
                    Object value = field.get(null);
                    out.put(part.getSimpleName() + "." + field.getName(),
                            value instanceof int[] ? Arrays.toString((int[]) value) : String.valueOf(value));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return out;
    }

    /** The user leaves the top screen for another app and comes back to it. */
    public void reopen() {
        stack.get(stack.size() - 1).pause().stop().restart().start().resume();
        System.out.println("back to " + describe(top()));
        idle(300);
    }

    private void settle() {
        if (exits > 0) {
            // The process has ended: no screen runs on.
            stack.clear();
            return;
        }
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName())) {
                open(intent);
            } else {
                System.out.println("intent: " + intent);
                started.add(intent);
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                if (wasTop) {
                    controller.pause().stop();
                }
                controller.destroy();
                System.out.println("closed " + controller.get().getClass().getSimpleName());
                if (wasTop && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().start().resume();
                    System.out.println("back to " + describe(top()));
                }
            }
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog latest = ShadowDialog.getLatestDialog();
        if (latest != dialog && latest != null && latest.isShowing()) {
            dialog = latest;
            System.out.println("dialog: " + texts(latest.getWindow().getDecorView()));
        }
    }

    public void open(Intent intent) {
        Activity previous = top();
        if (previous != null) {
            stack.get(stack.size() - 1).pause();
        }
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent);
            stack.add(controller);
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (previous != null) {
            stack.get(stack.size() - 2).stop();
        }
        System.out.println("screen " + describe(top()));
    }

    public static String describe(Activity activity) {
        return activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\": "
                + texts(activity.getWindow().getDecorView());
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("[").append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
