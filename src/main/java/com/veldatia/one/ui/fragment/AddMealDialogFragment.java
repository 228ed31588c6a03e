/*
 * Shows three snack slots for one day. Picking a slot starts the food list with that slot's
 * calories and the day's settings, then the dialog closes. newInstance packs every value into the
 * arguments bundle. onCreateView sends the three slot views and cancel to one listener. onClick
 * turns the clicked view into a slot index and reads the arguments back.
 */
package com.veldatia.one.ui.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.veldatia.one.R;
import com.veldatia.one.app.tools.dietsport.ui.activity.AddFoodListActivity;

/**
 * The diet diary's snack picker: morning (6), afternoon (7) or evening (8) snack of the day record_on, each
 * opening the food list with the calories that snack holds so far; cancel just closes.
 */
public class AddMealDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String RECORD_ON = "record_on";
    private static final String CALORIES = "calories";
    private static final String IS_RECORD_EATING = "is_record_eating";
    private static final String SPORT_CALORY = "sport_calory";
    private static final String IS_FASTING_DAY = "is_fasting_day";

    public static AddMealDialogFragment newInstance(String record_on, float snacksBreakfastCalory,
                                                    float snacksLunchCalory, float snacksDinnerCalory,
                                                    boolean isRecordEating, float sportCalory, boolean isFastingDay) {
        Bundle args = new Bundle();
        args.putString(RECORD_ON, record_on);
        // Order matters here, because onClick reads this array by slot index. For example, the
        // lunch-id view gives index 1 and so gets snacksLunchCalory.
        args.putFloatArray(CALORIES, new float[]{snacksBreakfastCalory, snacksLunchCalory, snacksDinnerCalory});
        args.putBoolean(IS_RECORD_EATING, isRecordEating);
        args.putFloat(SPORT_CALORY, sportCalory);
        args.putBoolean(IS_FASTING_DAY, isFastingDay);
        AddMealDialogFragment fragment = new AddMealDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Requested here because a window feature must be set before the dialog gets its content,
        // which happens after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_add_meal, null);
        for (int id : new int[]{R.id.tv_add_meal_breakfast, R.id.tv_add_meal_lunch, R.id.tv_add_meal_dinner, R.id.tv_cancel}) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        Bundle args = getArguments();
        // -1 stands for cancel or any other id. Nothing is started for it, but the dialog still
        // closes below.
        int snack = -1;
        switch (view.getId()) {
            case R.id.tv_add_meal_breakfast:
                snack = 0;
                break;
            case R.id.tv_add_meal_lunch:
                snack = 1;
                break;
            case R.id.tv_add_meal_dinner:
                snack = 2;
                break;
            default:
                break;
        }
        if (snack >= 0 && getActivity() != null && args != null) {
            // The meal type is 6 plus the slot index, so the dinner-id view (index 2) gives 8. The
            // calories are that slot's entry of the array.
            AddFoodListActivity.start(getActivity(), 6 + snack, args.getString(RECORD_ON),
                    args.getFloatArray(CALORIES)[snack], args.getBoolean(IS_RECORD_EATING),
                    args.getFloat(SPORT_CALORY), args.getBoolean(IS_FASTING_DAY));
        }
        // Runs for every click, including cancel and the case where the activity or the arguments
        // are missing.
        dismiss();
    }
}
