/*
 * Fills a list view with the plate numbers in the same order as the vehicles, so a row position is
 * also the vehicle index, and checks the rows whose vehicle is already selected. Taps change the
 * Vehicle objects themselves, so the listener and the caller see the new flags in the list they
 * passed in. Which listener fires depends on the constructor: the first sets only the single one,
 * the second only the list-wide one.
 */
package com.cysatro.live.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cysatro.live.R;
import com.cysatro.live.bean.resp.Vehicle;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's vehicles to pick from, by plate number. A tap toggles the vehicle's select flag.
 * Picking one (the default) clears the others' flags and closes at once; with multiple, several
 * are toggled and the confirm button closes. The listener gets the tapped vehicle, or the whole
 * list with its flags.
 */
public class PlateSelectDialog extends Dialog {

    public interface OnSelectListener {
        void onSelect(Vehicle vehicle);
    }

    public interface OnMultipleSelectListener {
        void onSelect(List<Vehicle> vehicles);
    }

    private final List<Vehicle> vehicles;
    private final boolean multiple;
    private OnSelectListener selectListener;
    private OnMultipleSelectListener multipleSelectListener;

    public PlateSelectDialog(Context context, List<Vehicle> vehicles, OnSelectListener listener) {
        super(context);
        this.vehicles = vehicles;
        this.multiple = false;
        this.selectListener = listener;
    }

    public PlateSelectDialog(Context context, List<Vehicle> vehicles, boolean multiple, OnMultipleSelectListener listener) {
        super(context);
        this.vehicles = vehicles;
        this.multiple = multiple;
        this.multipleSelectListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_plate_select);
        getWindow().setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85f),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        List<String> numbers = new ArrayList<>();
        for (Vehicle vehicle : vehicles) {
            numbers.add(vehicle.getNumber());
        }

        ListView listView = findViewById(R.id.dialog_plate_list);
        listView.setChoiceMode(multiple ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(getContext(), multiple
                ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice, numbers));
        for (int i = 0; i < vehicles.size(); i++) {
            // Starting checks come from the flags, so reopening with the same list shows the last
            // choice.
            listView.setItemChecked(i, vehicles.get(i).isSelect());
        }
        listView.setOnItemClickListener((parent, view, position, id) -> onVehicleClick(listView, position));

        View confirmView = findViewById(R.id.dialog_plate_confirm_tv);
        confirmView.setVisibility(multiple ? View.VISIBLE : View.GONE);
        confirmView.setOnClickListener(v -> {
            dismiss();
            multipleSelectListener.onSelect(vehicles);
        });
    }

    private void onVehicleClick(ListView listView, int position) {
        Vehicle vehicle = vehicles.get(position);
        // The new state is the opposite of the vehicle's flag, not of the row's check.
        boolean select = !vehicle.isSelect();
        if (multiple) {
            vehicle.setSelect(select);
            // Setting the row from the flag keeps row and flag in step.
            listView.setItemChecked(position, select);
            return;
        }

        // Single pick clears every flag first, so tapping the vehicle already selected leaves none
        // selected, e.g. A selected, tap A: A and B both end false.
        for (Vehicle v : vehicles) {
            v.setSelect(false);
        }
        vehicle.setSelect(select);
        dismiss();
        // The list-wide listener is used in single mode when none was given for one vehicle, as
        // when the second constructor passed multiple false.
        if (selectListener != null) {
            selectListener.onSelect(vehicle);
        } else {
            multipleSelectListener.onSelect(vehicles);
        }
    }
}
