/*
 * Hosts a toolbar, a three-tab bar and a frame where fragments are stacked, and serves as the
 * FragmentApi those fragments call back into. Once views are bound, it creates the DAOConnection
 * around a Handler and shows the login fragment. From then on, each message the connection posts
 * goes first to the top fragment and then through the handler's switch. That switch keeps the
 * shared car list, queues alarm dialogs, and opens message dialogs or web pages. Two
 * self-rescheduling timers, one for stale cars and one for alarm sound, run between onResume and
 * onPause.
 */
package co.renvanor.dscarspy.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import co.renvanor.dscarspy.MsgType;
import co.renvanor.dscarspy.R;
import co.renvanor.dscarspy.alarms.AlarmChecker;
import co.renvanor.dscarspy.alarms.AlarmShow;
import co.renvanor.dscarspy.api.DAOConnection;
import co.renvanor.dscarspy.fragments.AccountListFragment;
import co.renvanor.dscarspy.fragments.BaseFragment;
import co.renvanor.dscarspy.fragments.FragmentApi;
import co.renvanor.dscarspy.fragments.ListFragment;
import co.renvanor.dscarspy.fragments.ListFragment_;
import co.renvanor.dscarspy.fragments.LoginFragment;
import co.renvanor.dscarspy.fragments.LoginFragment_;
import co.renvanor.dscarspy.fragments.MapFragment;
import co.renvanor.dscarspy.fragments.MapFragment_;
import co.renvanor.dscarspy.fragments.SettingsFragment;
import co.renvanor.dscarspy.fragments.SettingsFragment_;
import co.renvanor.dscarspy.fragments.WebViewFragment;
import co.renvanor.dscarspy.fragments.WebViewFragment_;
import co.renvanor.dscarspy.obj.CarDescription;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@EActivity(R.layout.activity_main)
public class MainActivity extends AppCompatActivity implements FragmentApi {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context before the superclass sees it lets Calligraphy apply its font
        // handling to the views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    /**
     * The view fields below are null until MainActivity_.onViewChanged assigns them during
     * setContentView.
     */
    @ViewById(R.id.activity_home_fragmentTabHost)
    FrameLayout fragmentTabHost;
    @ViewById(R.id.activity_main_root)
    LinearLayout rootView;
    @ViewById(R.id.activity_main_toolbar)
    Toolbar mainToolbar;
    @ViewById(R.id.activity_main_tabs_top)
    TabLayout tabLayout;
    @ViewById(R.id.activity_main_logo)
    ImageView mainLogo;

    /**
     * Assigned in afterViews; switchTo and closeWholeStack depend on it being set first.
     */
    private FragmentManager fragmentManager;
    private DAOConnection daoConnection;
    /**
     * The same list object is handed to fragments through getCars and carListUpdated, and
     * LOGGED_IN clears it in place.
     */
    private List<CarDescription> cars = new LinkedList<>();
    private String filter;
    private AlarmChecker alarmChecker;
    /**
     * Queue of pending alarm dialogs; index 0 is the one on screen, and it is removed only when
     * its OK button is pressed.
     */
    private List<AlarmShow> alarms = new LinkedList<>();
    /**
     * True from just before an alarm dialog is shown until its OK is pressed; the ALARM_SOUND tick
     * plays only while it is set.
     */
    private boolean alarmIsVisible = false;
    private long alarmShowTs = 0;

    public static final int REQUEST_PERMISSION_FRAGMENT = 667;
    /**
     * Matched in onRequestPermissionsResult to route the answer to the pending permInterface.
     */
    public static final int REQUEST_API_PERMISSION = 669;

    @Override
    public String getFilter() {
        return filter;
    }

    @Override
    public void setFilter(String filter) {
        this.filter = filter;
    }

    /**
     * The top flag means the stack is at its root; it is forced false on login and account
     * screens. Example: top=true, hideTopIfNot=false shows tabs and logo and hides the up arrow.
     * top=true, hideTopIfNot=true keeps the logo, shows the up arrow and hides the tabs. top=false
     * hides both logo and tabs and shows the up arrow.
     */
    private void configureUi(boolean top, boolean hideTopIfNot) {
        // getActiveFragment can return null; instanceof on null is false, so an empty stack keeps
        // top as passed.
        top = top && !(getActiveFragment() instanceof LoginFragment) &&
                !(getActiveFragment() instanceof AccountListFragment);

        getSupportActionBar().setDisplayHomeAsUpEnabled(!top || hideTopIfNot);
        tabLayout.setVisibility(top && !hideTopIfNot ? View.VISIBLE : View.GONE);

        if (top) {
            mainLogo.setVisibility(View.VISIBLE);
        }else {
            mainLogo.setVisibility(View.GONE);
        }
    }

    @Override
    public void switchTo(BaseFragment fragment, boolean addToBackStack) {
        // Hides the soft keyboard before the new fragment covers the field that had focus.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).
                hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Class name plus the current millis becomes both the tag and the back-stack name, which
        // lets getActiveFragment find the fragment from the top entry.
        String name = fragment.getClass().getCanonicalName() + System.currentTimeMillis();
        // add rather than replace: earlier fragments stay in the container underneath, and popping
        // the back stack removes the newest one.
        transaction.add(R.id.activity_home_fragmentTabHost, fragment, name);
        transaction.addToBackStack(name);

        // commit only schedules the transaction, so the back-stack count read below still excludes
        // this entry; after closeWholeStack it is 0, which configureUi treats as the root screen.
        transaction.commit();

        // Login and account-list screens show neither tabs nor action bar.
        if (
            fragment instanceof AccountListFragment ||
            fragment instanceof LoginFragment) {
            tabLayout.setVisibility(View.GONE);
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
        }else {
            tabLayout.setVisibility(View.VISIBLE);
            getSupportActionBar().show();
        }

        if (getSupportActionBar() != null) {
            if (fragmentManager != null) {
                configureUi(fragmentManager.getBackStackEntryCount() == 0,
                    fragment instanceof WebViewFragment);
            }
        }
    }
    /**
     * Starts showing only when the queue was empty before, that is when its new size equals the
     * batch size. Otherwise the current dialog's OK handler reaches these in turn. Example: queue
     * holds 1 and 2 arrive, giving 3 against 2, so nothing is shown now.
     */
    @Override
    public void showAlarms(List<AlarmShow> alarms) {
        if (alarms.size() > 0) {
            this.alarms.addAll(alarms);
            if (alarms.size() == this.alarms.size()) {
                showNextAlarm();
            }
        }
    }

    /**
     * Shows alarms[0] as a non-cancelable dialog, and its OK handler removes it and shows the
     * next, so alarms appear one at a time in queue order. When finishing, the queue is left
     * intact for onStart.
     */
    private void showNextAlarm() {
        if (isFinishing()) {
            return;
        }
        AlarmShow as = alarms.get(0);
        // Start of the 30-second sound window checked by ALARM_SOUND.
        alarmShowTs = SystemClock.elapsedRealtime();

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle(as.getTitle());
        builder.setMessage(as.getBody());
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                alarms.remove(0);
                alarmIsVisible = false;
                if (alarms.size() > 0) {
                    showNextAlarm();
                }
            }
        });
        // Set before show so the next ALARM_SOUND tick starts ringing.
        alarmIsVisible = true;
        builder.show();
    }

    private void showAlarm(AlarmShow as) {
        if (alarms.size() > 0) {
            alarms.add(as);
        }else {
            showNextAlarm();
        }
    }

    /**
     * Asks the AlarmChecker, with the current login, which alarms this car triggers, then applies
     * the same empty-queue rule as showAlarms.
     */
    private void checkAlarms(CarDescription cd) {
        List<AlarmShow> asL = alarmChecker.getAlarmsToShow(daoConnection.getLogin(), cd);
        if (asL.size() > 0) {
            alarms.addAll(asL);
            if (alarms.size() == asL.size()) {
                showNextAlarm();
            }
        }
    }

    /**
     * The type string picks the title; any other type gives a dialog with no title. Only the OK
     * button closes it.
     */
    private void showMessage(String type, String message) {
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        if (type.equals("warning")) {
            builder.setTitle(getString(R.string.warning));
        }
        else if (type.equals("restriction")) {
            builder.setTitle(getString(R.string.restriction));
        }
        else if (type.equals("error")) {
            builder.setTitle(getString(R.string.error));
        }
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        builder.show();
    }

    @Override
    public List<CarDescription> getCars() {
        return cars;
    }

    @Override
    public DAOConnection getDaoConnection() {
        return daoConnection;
    }
    /**
     * Pops entries synchronously, one by one, until none remain, so the following switchTo starts
     * a fresh stack.
     */
    public synchronized void closeWholeStack() {
        while (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate();
        }
    }

    @Override
    public void onBackPressed() {
        // Predicts the state after the pop. With 2 entries, one remains and that is the root, so
        // top is true. With 3 entries, 2 remain, so it is not the root.
        configureUi(fragmentManager.getBackStackEntryCount() <= 2, false);

        // With one entry left, only the root fragment is showing, so back finishes the activity
        // instead of leaving the container empty.
        if(fragmentManager.getBackStackEntryCount() > 1) {
            super.onBackPressed();
            // The newly exposed fragment gets the current cars, since it may have been covered
            // when updates arrived.
            getActiveFragment().carListUpdated(cars);
        }
        else
        {
            finish();
        }
    }

    /**
     * switchTo hides the tabs and action bar for this fragment.
     */
    private void login() {
        LoginFragment loginFragment = new LoginFragment_();
        loginFragment.initialise(this);
        switchTo(loginFragment, true);
    }
    /**
     * Reads the name of the top back-stack entry and finds the fragment with that tag; this works
     * because switchTo uses the same string for both. Returns null on an empty stack.
     */
    public BaseFragment getActiveFragment() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            return null;
        }
        String tag = getSupportFragmentManager()
            .getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
        return (BaseFragment) getSupportFragmentManager().findFragmentByTag(tag);
    }
    private void notifyAboutUpdate() {
        BaseFragment fragment = getActiveFragment();
        if (fragment != null) {
            fragment.carListUpdated(cars);
        }
    }

    /**
     * Built at field initialisation without a Looper argument, so it runs on the thread that
     * constructs the activity. The active fragment sees each message before the switch, and
     * returning true marks the message handled.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message msg) {
            BaseFragment fragment = getActiveFragment();
            if (fragment != null) {
                fragment.handleMsg(msg);
            }
            switch (msg.what) {
                case MsgType.CAR_CREATED:
                    CarDescription cd = (CarDescription) msg.obj;
                    // Only this case appends to the list. CAR_UPDATED refreshes and checks alarms
                    // for a car it does not add.
                    cars.add(cd);
                    notifyAboutUpdate();
                    checkAlarms(cd);
                    break;
                case MsgType.CAR_UPDATED:
                    notifyAboutUpdate();
                    checkAlarms((CarDescription) msg.obj);
                    break;
                case MsgType.STRING_MESSAGE:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMessage("error", (String) msg.obj);
                        }
                    });
                    break;
                // Order matters: alarms are keyed to the new login, the old cars are dropped, and
                // the stack is emptied before the list becomes the new root.
                case MsgType.LOGGED_IN:
                    alarmChecker.logged(daoConnection.getLogin());
                    cars.clear();
                    closeWholeStack();
                    ListFragment list = new ListFragment_();
                    list.initialise(MainActivity.this);
                    switchTo(list, true);
                    break;
                case MsgType.CHECK_OLD:
                    // Periodically refresh the stale state of the cars
                    boolean updated = false;

                    // changeOld reports whether a car's stale state changed; |= keeps looping over
                    // every car while remembering any change.
                    for (int i = 0; i < cars.size(); i++){
                        updated |= cars.get(i).changeOld();
                    }
                    if (updated){
                        getActiveFragment().carListUpdated(cars);
                    }
                    // Reschedules itself every 30 s until onPause removes pending CHECK_OLD
                    // messages.
                    handler.sendEmptyMessageDelayed(MsgType.CHECK_OLD, 30 * 1000);
                    break;
                case MsgType.ALARM_SOUND:
                    // Repeat the notification sound while an alarm dialog is shown, for up to 30 seconds
                    if (alarmIsVisible && SystemClock.elapsedRealtime() - alarmShowTs <= TimeUnit.SECONDS.toMillis(30)) {
                        try {
                            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                            Ringtone r = RingtoneManager.getRingtone(MainActivity.this, notification);
                            r.play();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Re-posts every 3 s whether or not a dialog is up, so a shown alarm rings
                    // roughly every 3 s during its window.
                    handler.sendEmptyMessageDelayed(MsgType.ALARM_SOUND, 3 * 1000);
                    break;
                // Both URL types open msg.obj in a pushed WebViewFragment; switchTo then shows the
                // up arrow and hides the tabs.
                case MsgType.WARNING_URL:
                case MsgType.RESTRICTION_URL:
                    WebViewFragment webViewFragment = new WebViewFragment_();
                    webViewFragment.init((String)msg.obj);
                    switchTo(webViewFragment, true);
                    break;
                case MsgType.WARNING_MSG:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMessage("warning", (String) msg.obj);
                        }
                    });
                    break;
                case MsgType.RESTRICTION_MSG:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMessage("restriction", (String) msg.obj);
                        }
                    });
                    break;
            }
            return true;
        }
    });
    /**
     * DAOConnection gets the handler first so its messages have a target. fragmentManager is set
     * before login because switchTo uses it. login runs before setSupportActionBar, and its
     * action-bar calls are null-checked, so they are skipped at that point.
     */
    @AfterViews
    public void afterViews() {
        daoConnection = new DAOConnection(getApplicationContext(), handler);

        fragmentManager = getSupportFragmentManager();

        // Each push or pop sets the toolbar title from the fragment now on top.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                BaseFragment fragment = getActiveFragment();
                if (fragment != null) {
                    getSupportActionBar().setTitle(fragment.getTitle());
                }
            }
        });
        login();
        setSupportActionBar(mainToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().hide();

        // The second argument selects the Cars tab; the listener is attached afterwards, so this
        // selection opens no fragment.
        tabLayout.addTab(
            tabLayout.newTab().setIcon(R.drawable.pojazdy).setText(R.string.Cars), true
        );
        tabLayout.addTab(
            tabLayout.newTab().setIcon(R.drawable.mapa).setText(R.string.Map)
        );
        tabLayout.addTab(
            tabLayout.newTab().setIcon(R.drawable.ustawienia).setText(R.string.Settings)
        );

        // Each tab selection empties the stack and pushes that tab's root fragment; the map gets
        // the current filter. Reselecting does nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                closeWholeStack();
                if (tab.getPosition() == 0) {
                    ListFragment listFragment = new ListFragment_();
                    listFragment.initialise(MainActivity.this);

                    switchTo(listFragment, true);
                }else if (tab.getPosition() == 1){
                    MapFragment mapFragment = new MapFragment_();
                    mapFragment.initialiseAllMode(MainActivity.this, getFilter());

                    switchTo(mapFragment, true);
                }else if (tab.getPosition() == 2) {
                    SettingsFragment settingsFragment = new SettingsFragment_();
                    settingsFragment.initialise(MainActivity.this);

                    switchTo(settingsFragment, true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves exactly like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Stops both timer loops; onResume re-posts one message of each, so each loop runs once at
        // a time.
        handler.removeMessages(MsgType.ALARM_SOUND);
        handler.removeMessages(MsgType.CHECK_OLD);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A permission revoked while the activity was in the background is reflected in the "gps"
        // preference on return.
        clearGpsIfNoPermission(this);
        handler.sendEmptyMessageDelayed(MsgType.CHECK_OLD, 30 * 1000);
        handler.sendEmptyMessageDelayed(MsgType.ALARM_SOUND, 3 * 1000);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resumes the alarm queue when alarms are waiting and no dialog is up.
        if (alarms.size() > 0 && !alarmIsVisible) {
            showNextAlarm();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MainActivity_ calls setContentView, and thus afterViews, only after this returns, so
        // alarmChecker exists before any LOGGED_IN message.
        alarmChecker = new AlarmChecker(this);
        clearGpsIfNoPermission(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // Only one permission is requested at a time, so index 0 holds the answer; empty arrays mean
        // the request was interrupted and count as a refusal. The callback is cleared so it fires
        // at most once, and a second request made before the answer replaces the pending one.
        if (requestCode == REQUEST_API_PERMISSION && permInterface != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    permInterface.permResult(permissions.length > 0 ? permissions[0] : null,
                            grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
                    permInterface = null;
                }
            }, 500);
        }
    }

    /**
     * The callback awaiting an answer to REQUEST_API_PERMISSION; null when none is pending.
     */
    private FragmentApiPermInterface permInterface;

    @Override
    public void requestPermission(String permission, FragmentApiPermInterface permInterface) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, permission) ==
                PackageManager.PERMISSION_GRANTED) {
                permInterface.permResult(permission, true);
            } else {
                this.permInterface = permInterface;
                ActivityCompat.requestPermissions(this,
                    new String[]{permission},
                    REQUEST_API_PERMISSION
                );
            }
        } else {
            permInterface.permResult(permission, true);
        }
    }
    /**
     * Turns the "gps" flag in this activity's private preferences off when neither fine nor coarse
     * location is granted. It writes only when the flag was true, and commit writes synchronously.
     */
    public static void clearGpsIfNoPermission(final Activity activity) {
        SharedPreferences sharedPreferences = activity.getPreferences(Activity.MODE_PRIVATE);
        boolean present = sharedPreferences.getBoolean("gps", false);

        boolean gpsGranted = Build.VERSION.SDK_INT < 23 || (
            ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") ==
                PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") ==
                PackageManager.PERMISSION_GRANTED
            );

        if (!gpsGranted && present) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("gps", false);
            editor.commit();
        }
    }
}
