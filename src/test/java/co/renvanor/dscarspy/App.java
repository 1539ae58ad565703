package co.renvanor.dscarspy;

import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.EditText;

import co.renvanor.dscarspy.activities.MainActivity;
import co.renvanor.dscarspy.activities.MainActivity_;
import co.renvanor.dscarspy.api.DAOConnection;
import co.renvanor.dscarspy.db.CarSpyOpenHelper;
import co.renvanor.dscarspy.fragments.BaseFragment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Drives the app as a user would: starts MainActivity_, logs in against the server stand-in and
 * lets the main looper run while the connection works in the background.
 */
public class App {

    private static MainActivity_ last;

    public static ActivityController<MainActivity_> launch() throws Exception {
        quietLast();
        resetDatabase();
        TestServer.start();
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class).setup();
        idle();
        last = controller.get();
        return controller;
    }

    /**
     * An earlier test's poll may still be on its way; once it has answered, its messages and its
     * next poll are dropped, so they don't reach this test's looper.
     */
    private static void quietLast() throws Exception {
        if (last == null) {
            return;
        }
        Field executor = DAOConnection.class.getDeclaredField("executor");
        executor.setAccessible(true);
        ((ExecutorService) executor.get(last.getDaoConnection())).submit(() -> { }).get(20, TimeUnit.SECONDS);
        Field handler = MainActivity.class.getDeclaredField("handler");
        handler.setAccessible(true);
        ((Handler) handler.get(last)).removeCallbacksAndMessages(null);
        last = null;
    }

    /** The shared database handle of an earlier test belongs to that test's application. */
    public static void resetDatabase() throws Exception {
        for (String name : new String[]{"DB", "HELPER"}) {
            Field field = CarSpyOpenHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            if (field.get(null) instanceof SQLiteDatabase) {
                ((SQLiteDatabase) field.get(null)).close();
            }
            field.set(null, null);
        }
    }

    public static MainActivity_ start() throws Exception {
        return launch().get();
    }

    /** Starts the app and logs in; returns once the account's cars are listed. */
    public static MainActivity_ login(String login, String password, int cars) throws Exception {
        return login(start(), login, password, cars);
    }

    public static MainActivity_ login(MainActivity_ activity, String login, String password, int cars) throws Exception {
        typeLogin(activity, login, password);
        activity.findViewById(R.id.fragment_login_button).performClick();
        waitFor(() -> activity.getCars().size() == cars);
        return activity;
    }

    public static void typeLogin(MainActivity activity, String login, String password) {
        ((EditText) activity.findViewById(R.id.fragment_login_login)).setText(login);
        ((EditText) activity.findViewById(R.id.fragment_login_password)).setText(password);
    }

    /** Lets the clock run to the next poll and waits until the condition holds. */
    public static void poll(Callable<Boolean> condition) throws Exception {
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        waitFor(condition);
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            idle();
        }
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Menu menu(MainActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.activity_main_toolbar)).getMenu();
    }

    public static BaseFragment top(MainActivity activity) {
        return activity.getActiveFragment();
    }
}
