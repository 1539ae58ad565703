/*
 * Shows one CarDescription as a two-page grid of label/value text views, followed by rows inflated
 * into paramcontainer for its extension parameters. setCarDescription clears old rows, resets to
 * page 0 and draws; nextPage toggles between pages 0 and 1 and redraws. redrawData fills the fixed
 * rows for the current page and then calls prepareExt. On page 0, prepareExt keeps exactly one
 * inflated row per extension field; on page 1 it removes them. The annotated child fields are
 * assigned in SingleCarView_.onViewChanged after inflation, so redrawData must not run before
 * that.
 */
package co.renvanor.dscarspy.map;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.renvanor.dscarspy.R;
import co.renvanor.dscarspy.obj.CarDescription;
import co.renvanor.dscarspy.obj.ParameterValue;
import co.renvanor.dscarspy.utils.TimeConverter;

import java.util.LinkedList;
import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_single_car)
public class SingleCarView extends RelativeLayout {
    @ViewById(R.id.tw_11)
    TextView tw_11;
    @ViewById(R.id.tw_12)
    TextView tw_12;
    @ViewById(R.id.tw_13)
    TextView tw_13;
    @ViewById(R.id.tw_14)
    TextView tw_14;
    @ViewById(R.id.tw_21)
    TextView tw_21;
    @ViewById(R.id.tw_22)
    TextView tw_22;
    @ViewById(R.id.tw_23)
    TextView tw_23;
    @ViewById(R.id.tw_24)
    TextView tw_24;
    @ViewById(R.id.tw_31)
    TextView tw_31;
    @ViewById(R.id.tw_32)
    TextView tw_32;
    @ViewById(R.id.tw_33)
    TextView tw_33;
    @ViewById(R.id.tw_34)
    TextView tw_34;
    @ViewById(R.id.tw_41)
    TextView tw_41;
    @ViewById(R.id.tw_42)
    TextView tw_42;
    @ViewById(R.id.tw_51)
    TextView tw_51;
    @ViewById(R.id.tw_52)
    TextView tw_52;

    @ViewById(R.id.line3)
    LinearLayout line3;

    @ViewById(R.id.line5)
    LinearLayout line5;

    @ViewById(R.id.line6)
    LinearLayout line6;

    @ViewById(R.id.paramcontainer)
    LinearLayout paramcontainer;

    private CarDescription carDescription;
    /**
     * Only ever 0 or 1, because nextPage takes it modulo 2 and setCarDescription resets it to 0.
     */
    private int page = 0;
    private LayoutInflater layoutInflater;
    /**
     * Rows currently added to paramcontainer, in the same order as getExtensionFields, so index i
     * shows field i; access in prepareExt is synchronized on the list itself.
     */
    private List<View> extView = new LinkedList<View>();

    public SingleCarView(Context context) {
        super(context);
        // The inflater is cached here so prepareExt can inflate extension rows on each redraw.
        layoutInflater = LayoutInflater.from(context);
    }

    public SingleCarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutInflater = LayoutInflater.from(context);
    }

    public SingleCarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * A page of zero or below rebuilds the rows and any positive page clears them. Rows are
     * reused: the list is first resized by appending or trimming at the end, then every row is
     * refilled. For example, with 5 rows and 3 fields, the last two rows are removed and rows 0 to
     * 2 get new text.
     */
    private void prepareExt(int page){
        synchronized (extView) {
            if (page <= 0) {
                List<ParameterValue> parameters = carDescription.getExtensionFields();
                while (parameters.size() > extView.size()) {
                    // Inflated without attaching so the row can be added explicitly and tracked in
                    // extView at the same time.
                    View elemView = layoutInflater.inflate(R.layout.view_singleelem, paramcontainer, false);
                    paramcontainer.addView(elemView);
                    extView.add(elemView);
                }
                while (parameters.size() < extView.size()) {
                    // Trimming from the tail keeps the remaining indices aligned with the
                    // parameters list.
                    View lastView = extView.get(extView.size() - 1);
                    paramcontainer.removeView(lastView);
                    extView.remove(lastView);
                }
                for (int i = 0; i < parameters.size(); i++) {
                    View elemView = extView.get(i);
                    TextView title = (TextView) elemView.findViewById(R.id.view_single_elem_title);
                    title.setText(parameters.get(i).getLabel() + ":");
                    TextView value = (TextView) elemView.findViewById(R.id.view_single_elem_value);
                    // EXT_WORKTIME is parsed as an integer and formatted by
                    // TimeConverter.getDuration; a non-numeric value is shown raw. Unlike the
                    // other values, this branch adds no leading space.
                    if (parameters.get(i).getName().equals("EXT_WORKTIME")) {
                        try {
                            value.setText(TimeConverter.getDuration(Integer.parseInt(parameters.get(i).getValue())));
                        } catch (NumberFormatException ex) {
                            value.setText(parameters.get(i).getValue());
                        }
                    } else value.setText(" " + parameters.get(i).getValue());
                }
            } else if (extView.size() > 0) {
                // On page 1 every extension row is detached and forgotten, so only the fixed rows
                // remain.
                for (View view : extView) {
                    paramcontainer.removeView(view);
                }
                extView.clear();
            }
        }
    }

    public void redrawData(){
        // Without a description nothing on screen changes, including the background and the
        // extension rows.
        if(carDescription == null) {
            Log.d(SingleCarView.class.getSimpleName(),"carDescription == null");
            return;
        }
        // The background is one of four drawables, chosen by the cached isOld flag (not recomputed
        // here) and by whether type is exactly "osobowy".
        if(carDescription.isOld()){
            if(carDescription.getType().equals("osobowy")) setBackgroundResource(R.drawable.background_car7_car_det);
            else setBackgroundResource(R.drawable.background_car7_lorry_det);
        } else {
            if(carDescription.getType().equals("osobowy")) setBackgroundResource(R.drawable.background_car5_car_det);
            else setBackgroundResource(R.drawable.background_car5_lorry_det);
        }
        if(page == 0) {
            tw_11.setText(getContext().getString(R.string.name));
            tw_12.setText(" " + carDescription.getDescriptionOrName());
            tw_13.setText(getContext().getString(R.string.Speed));
            String speed = carDescription.getSpeed();
            // Speed is compared as a string: "255" shows the Off string in red, and any other
            // value, e.g. "60", shows " 60 " plus the kmh string in green.
            if(speed.equals("255")) {
                tw_14.setTextColor(Color.RED);
                tw_14.setText(" " + getContext().getString(R.string.Off));
            } else {
                tw_14.setTextColor(Color.GREEN);
                tw_14.setText(" " + speed + " " + getContext().getString(R.string.kmh));
            }
            tw_21.setText(getContext().getString(R.string.time));
            tw_22.setText(" " + TimeConverter.getTimeAlternative(carDescription.getTime()));
            line6.setVisibility(View.VISIBLE);
            tw_23.setText(getContext().getString(R.string.Fuel));
            tw_24.setText(" " + carDescription.getFuel());
            // Only a fuel value of exactly "0" is red; anything else, including an empty string,
            // is green.
            if("0".equals(carDescription.getFuel())){
                tw_24.setTextColor(ContextCompat.getColor(getContext(), R.color.Red));
            }
            else{
                tw_24.setTextColor(ContextCompat.getColor(getContext(), R.color.Green));
            }
            tw_41.setText(getContext().getString(R.string.Location));
            tw_42.setText(" "+carDescription.getLocName());
            // Rows 31–34 and 51–52 are not filled on page 0, so their lines are hidden.
            line3.setVisibility(View.GONE);
            line5.setVisibility(View.GONE);
        } else if(page == 1) {
            // Page 1 reuses tw_11–tw_14 for ID and coordinates, so tw_14's colour is reset here,
            // since page 0 may have left it red.
            tw_11.setText(getContext().getString(R.string.ID));
            tw_12.setText(" " + carDescription.getVehicle());
            tw_21.setText(getContext().getString(R.string.Lattitude));
            tw_22.setText(" " + carDescription.getLat());
            tw_13.setText(getContext().getString(R.string.Longitude));
            tw_14.setText(" " + carDescription.getLon());
            tw_14.setTextColor(ContextCompat.getColor(getContext(), R.color.Green));
            line3.setVisibility(View.VISIBLE);
            line5.setVisibility(View.VISIBLE);
            tw_14.setTextColor(Color.GREEN);
            line6.setVisibility(View.GONE);
            tw_31.setText(getContext().getString(R.string.HDG));
            tw_32.setText(" " + carDescription.getHDG());
            tw_33.setText(getContext().getString(R.string.Sat));
            tw_34.setText(" " + carDescription.getSat());
            tw_41.setText(getContext().getString(R.string.Device));
            tw_42.setText(" " + carDescription.getDevice());
            tw_51.setText(getContext().getString(R.string.DigitalIn));
            tw_52.setText(" " + carDescription.getDigital());
        }
        // Called after the fixed rows on both pages; the page decides whether extension rows are
        // built or removed.
        prepareExt(page);
    }

    public void setCarDescription(CarDescription carDescription) {
        this.carDescription = carDescription;
        // Rows from the previous car are removed before drawing, so no stale extension rows
        // survive a change of car.
        for (View view : extView) {
            paramcontainer.removeView(view);
        }
        extView.clear();
        page = 0;
        line3.setVisibility(View.GONE);
        line5.setVisibility(View.GONE);
        redrawData();
    }

    public void nextPage(){
        // Cycles 0 → 1 → 0.
        page=(page+1)%2;
        redrawData();
    }
}
