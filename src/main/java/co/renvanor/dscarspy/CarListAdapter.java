/*
 * Supplies list rows for the cars taken from the fragment API, building or reusing a
 * ListElementView for each and binding it with its position, car and the API. A text set through
 * filter() hides non-matching cars on the next redraw, while the count stays the same.
 */
package co.renvanor.dscarspy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import co.renvanor.dscarspy.fragments.FragmentApi;
import co.renvanor.dscarspy.obj.CarDescription;
import co.renvanor.dscarspy.views.ListElementView;
import co.renvanor.dscarspy.views.ListElementView_;

import java.util.List;

public class CarListAdapter extends BaseAdapter {
	private List<CarDescription> cars;
	private Context context;
    private String filter;
    private FragmentApi fragmentApi;

	public CarListAdapter(Context context, FragmentApi fragmentApi) {
        this.fragmentApi = fragmentApi;
		this.context = context;
		// The list is read once here; getCount and getItem use it directly, so the API must return
		// a non-null list.
		this.cars = fragmentApi.getCars();
	}

	@Override
	public int getCount() {
		return cars.size();
	}

	@Override
	public CarDescription getItem(int position) {
		return cars.get(position);
	}


    @Override
	public long getItemId(int position) {
		return position;
	}
	

	@Override
	public View getView(int position, View convertView,	ViewGroup parent) {
		CarDescription car = getItem(position);


        // A null or empty filter shows every car; otherwise a case-insensitive substring test
        // applies, e.g. filter "van" keeps "Van 12". A car that does not match still holds its
        // position but renders as a bare empty View.
        if (filter != null && !filter.equals("")) {
            if (!car.getDescriptionOrName().toLowerCase().contains(filter.toLowerCase())) {
                return new View(context);
            }
        }

        // Recycled views of another type, such as the blank filler above, are replaced rather than
        // bound.
        if (convertView == null || !(convertView instanceof ListElementView)) {
			convertView = ListElementView_.build(context);
        }

        ((ListElementView) convertView).bind(position, car, fragmentApi);


		return convertView;
	}

    public void filter(String text) {
        this.filter = text;
        // Only the redraw changes; the car list itself stays as it was.
        super.notifyDataSetChanged();
    }
}
