/*
 * A list row that shows one CarDescription: its position, name, fuel, speed, timestamp, place,
 * monitor-button state, vehicle picture and alarm icon. The annotated view and resource fields are
 * filled by the ListElementView_ subclass, so rows come from ListElementView_.build, and bind must
 * run before setup reads carDescription. A click on the row opens a MapFragment for this car, and
 * a click on the monitor button opens a ParametersFragment. A long click on either toggles the
 * car's show state and redraws the row.
 */
package co.renvanor.dscarspy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.renvanor.dscarspy.R;
import co.renvanor.dscarspy.fragments.FragmentApi;
import co.renvanor.dscarspy.fragments.MapFragment;
import co.renvanor.dscarspy.fragments.MapFragment_;
import co.renvanor.dscarspy.fragments.ParametersFragment;
import co.renvanor.dscarspy.fragments.ParametersFragment_;
import co.renvanor.dscarspy.obj.CarDescription;
import co.renvanor.dscarspy.utils.TimeConverter;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.StringRes;

@EViewGroup(R.layout.view_list_element)
public class ListElementView extends LinearLayout {
    @ViewById(R.id.view_list_element_fuel) TextView fuel;
    @ViewById(R.id.view_list_element_speed) TextView speed;
    @ViewById(R.id.view_list_element_alarm) ImageView alarm;
    @ViewById(R.id.view_list_element_name) TextView name;
    @ViewById(R.id.view_list_element_place) TextView place;
    @ViewById(R.id.view_list_element_ts) TextView ts;
    @ViewById(R.id.view_list_element_button_monitor) ImageView buttonMonitor;
    @ViewById(R.id.view_list_element_car_image) ImageView carImage;
    @StringRes(R.string.kmh) String kmh;
    /**
     * Despite its name, this holds the backgroundColor resource, which is the text color for fuel
     * and speed whenever the speed is not "255".
     */
    @ColorRes(R.color.backgroundColor) int colorRed;
    @ColorRes(R.color.carspyGray) int colorGray;

    /**
     * Zero-based index in the list; it is displayed one-based.
     */
    private int position;
    private CarDescription carDescription;
    private FragmentApi fragmentApi;

    public ListElementView(Context context) {
        super(context);
    }

    public ListElementView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListElementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The same view can be rebound to another car, so every field setup reads is replaced here
     * before the redraw.
     */
    public void bind(int position, CarDescription carDescription, FragmentApi fragmentApi) {
        this.carDescription = carDescription;
        this.position = position;
        this.fragmentApi = fragmentApi;
        setup();
    }

    public void setup() {
        // Example: position 0 is shown as "1. " followed by the description or name and the value
        // of getKierowca.
        name.setText((position + 1) + ". " + carDescription.getDescriptionOrName() + " " + carDescription.getKierowca());
        fuel.setText(carDescription.getFuel() + " l.");
        String speedS = carDescription.getSpeed();
        // A speed string of exactly "255" shows the Off string and grays both fuel and speed;
        // getSpeed must not return null, or equals throws.
        if (speedS.equals("255")) {
            speed.setText(R.string.Off);
            fuel.setTextColor(colorGray);
            speed.setTextColor(colorGray);
        } else {
            speed.setText(speedS + " " + kmh);
            fuel.setTextColor(colorRed);
            speed.setTextColor(colorRed);
        }
        ts.setText(TimeConverter.getTime(carDescription.getTime()));
        place.setText(carDescription.getLocName());
        // Two flags choose among four button images: isOld picks the light-red variants, and
        // showOnMap picks monitor versus dont_monitor.
        if (carDescription.isOld()) {
            if (carDescription.showOnMap()) {
                buttonMonitor.setImageResource(R.drawable.button_monitor_light_red);
            } else {
                buttonMonitor.setImageResource(R.drawable.button_dont_monitor_light_red);
            }
        } else {
            if (carDescription.showOnMap()) {
                buttonMonitor.setImageResource(R.drawable.button_monitor);
            } else {
                buttonMonitor.setImageResource(R.drawable.button_dont_monitor);
            }
        }
        // The first matching branch wins. Three types need an exact match, two need only a
        // substring, and null or any other value falls back to pojazd1.
        String type = carDescription.getType();
        if (type != null) {
            if (type.equals("osobowy")) carImage.setImageResource(R.drawable.pojazd2);
            else if (type.indexOf("kontenter") != -1)
                carImage.setImageResource(R.drawable.pojazd3);
            else if (type.equals("motocykl")) carImage.setImageResource(R.drawable.pojazd4);
            else if (type.equals("pies")) carImage.setImageResource(R.drawable.pojazd5);
            else if (type.indexOf("zek wid") != -1) carImage.setImageResource(R.drawable.pojazd6);
            else carImage.setImageResource(R.drawable.pojazd1);
        } else carImage.setImageResource(R.drawable.pojazd1);
        // GONE rather than INVISIBLE, so a row without alarms gives up the icon's space.
        if (carDescription.hasAlarms()) alarm.setVisibility(VISIBLE);
        else alarm.setVisibility(GONE);
    }

    /**
     * After changeShow, setup runs again so the button image follows whatever showOnMap now
     * returns.
     */
    @LongClick({R.id.view_list_element_button_monitor, R.id.view_list_element_root})
    public void longClicked() {
        carDescription.changeShow();
        setup();
    }

    @Click(R.id.view_list_element_root)
    public void clicked() {
        // The fragment is set to single mode with this car before switchTo hands it to
        // fragmentApi, so it has its data when it is shown.
        MapFragment mapFragment = new MapFragment_();
        mapFragment.initialiseSingleMode(fragmentApi, carDescription);
        fragmentApi.switchTo(mapFragment, true);
    }

    @Click(R.id.view_list_element_button_monitor)
    public void buttonMonitorClicked() {
        // As with the map, the car is passed in through initialise before the fragment is switched
        // to.
        ParametersFragment parametersFragment = new ParametersFragment_();
        parametersFragment.initialise(fragmentApi, carDescription);
        fragmentApi.switchTo(parametersFragment, true);
    }
}
