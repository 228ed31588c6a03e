/*
 * Food-record editor view with three modes: a new record for a plain Food, a record started from a
 * CommonFood, or an existing FoodRecord. It inflates the layout, then wires three top cells (date,
 * meal category, quantity) and three pickers in the bottom container. Tapping a cell selects only
 * that cell and shows only its picker, and the picker callbacks write the chosen value back into
 * the cell's text. The mode fields must be set before initUI runs, because every init step
 * branches on them; the hosting activity reads the public pickers when saving.
 */
package com.veldatia.record;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.model.CommonFood;
import com.veldatia.model.Food;
import com.veldatia.model.FoodRecord;
import com.veldatia.one.R;
import com.veldatia.utils.DateHelper;

public class AddFoodView extends FrameLayout implements View.OnClickListener {

    static final String TAG = AddFoodView.class.getName();

    /**
     * Both values are copied from RecordCategoryActivity's static fields when the view is
     * constructed, before initUI runs; dateString may be null.
     */
    private int timeType = RecordCategoryActivity.meal_type;
    private String dateString = RecordCategoryActivity.date_string;

    /**
     * The init steps check caloryRecord first, then commonFood, and use the plain food when both
     * are null.
     */
    private CommonFood commonFood;
    private FoodRecord caloryRecord;

    /** 上下文 */
    private Context context;

    /** 添加饮食记录“日期”选择 */
    private LinearLayout pick_food_date;

    /** 添加饮食记录“类型”选择 */
    private LinearLayout pick_food_category;

    /** 添加饮食记录“份量”选择 */
    private LinearLayout pick_food_quantity;

    /** 显示选中的“日期” */
    private TextView date_string;

    /** 显示选中的“类型” */
    private TextView meal_type_string;

    /** 显示选中的“份量” */
    private TextView unit_string;

    /** 删除当前食物按钮 */
    private Button deleteBtn;

    /** 底端选择view的外层容器 */
    private FrameLayout bottomRoot;

    private Food food;

    /**
     * The layout-inflation constructors leave food, commonFood and caloryRecord null, so initUI
     * takes the plain-food branches.
     */
    public AddFoodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public AddFoodView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initUI();
    }

    public AddFoodView(Context context, Food food, CommonFood commonFood) {
        super(context);
        this.food = food;
        this.commonFood = commonFood;
        initUI();
    }

    public AddFoodView(Context context, FoodRecord caloryRecord) {
        super(context);
        this.caloryRecord = caloryRecord;
        initUI();
    }

    /**
     * Delegates with a null common food, which selects the plain-food mode.
     */
    public AddFoodView(Context context, Food food) {
        this(context, food, null);
    }

    /**
     * Order matters: the cells and text views must exist before the pickers, because the picker
     * listeners write into date_string, meal_type_string and unit_string.
     */
    private void initUI() {
        context = getContext();
        View root = LayoutInflater.from(context).inflate(R.layout.add_food, null);
        addView(root);

        initTopCell();
        initText();
        initPicker();
    }

    private void initTopCell() {
        pick_food_date = (LinearLayout) findViewById(R.id.pick_food_date);
        pick_food_date.setOnClickListener(this);
        // When editing an existing record, the date cell is made unclickable so the stored date is
        // kept, and the delete button is shown.
        if (caloryRecord != null) {
            pick_food_date.setClickable(false);
            pick_food_date.setSelected(false);
            deleteBtn = (Button) findViewById(R.id.delete_diet_record_btn);
            deleteBtn.setVisibility(View.VISIBLE);
        }
        pick_food_category = (LinearLayout) findViewById(R.id.pick_food_category);
        pick_food_category.setOnClickListener(this);
        pick_food_quantity = (LinearLayout) findViewById(R.id.pick_food_quantity);
        // Quantity starts selected, matching the unit picker, which is the only picker made
        // visible in initPicker.
        pick_food_quantity.setSelected(true);
        pick_food_quantity.setOnClickListener(this);
    }

    private void initText() {
        date_string = (TextView) findViewById(R.id.date_string);
        meal_type_string = (TextView) findViewById(R.id.meal_type_string);
        unit_string = (TextView) findViewById(R.id.unit_string);
        // An existing record shows its stored values. A common food shows the page date and its
        // meal, which initDietCategoryPicker then replaces with the picker's meal. Otherwise the
        // page date, or today's month and day without one, is set; the unit text is left to the
        // unit picker.
        if (caloryRecord != null) {
            date_string.setText(caloryRecord.record_on);
            meal_type_string.setText(caloryRecord.getMealName());
            unit_string.setText(caloryRecord.getUnitString());
        } else if (commonFood != null) {
            date_string.setText(dateString);
            meal_type_string.setText(commonFood.getMealName());
        } else {
            date_string.setText(dateString != null ? dateString : DateHelper.monthDay());
        }
    }

    private void initPicker() {
        bottomRoot = (FrameLayout) findViewById(R.id.pick_food_bottom_view);
        initDietDatePicker();
        initDietCategoryPicker();
        initDietUnitPicker();
    }

    public DietDatePicker diet_date_picker;

    private void initDietDatePicker() {
        if (dateString != null) {
            // Starts at the page date when one was given and otherwise at the picker's own
            // default. It stays GONE until a top cell is tapped.
            diet_date_picker = new DietDatePicker(context, DateHelper.parseString(dateString));
        } else {
            diet_date_picker = new DietDatePicker(context);
        }

        diet_date_picker.setVisibility(View.GONE);
        bottomRoot.addView(diet_date_picker);
        diet_date_picker.setScrollListener(new PickerScrollListener() {

            @Override
            public void onScroll() {
                // Each scroll copies the picker's date text into the date cell.
                date_string.setText(diet_date_picker.getDateString());
            }
        });
    }

    public DietCategoryPicker diet_category_picker;

    private void initDietCategoryPicker() {
        // Unlike the other two pickers, this one comes from the inflated layout rather than being
        // created here.
        diet_category_picker = (DietCategoryPicker) findViewById(R.id.diet_category_picker);
        if (caloryRecord != null) {
            diet_category_picker.setDeafultChecked(caloryRecord.time_type);
        } else if (commonFood != null) {
            // Uses the page's meal type, not the common food's stored one, and replaces the meal
            // text set in initText with the picker's category name.
            diet_category_picker.setDeafultChecked(timeType);
            meal_type_string.setText(diet_category_picker.getCategoryName());
        } else {
            // New plain records default to checked position 1.
            diet_category_picker.setDeafultChecked(1);
        }
        diet_category_picker
                .setCategoryCheckListener(new DietCategoryPicker.CategoryCheckListener() {

                    @Override
                    public void onCategoryChecked() {
                        meal_type_string.setText(diet_category_picker.getCategoryName());
                    }
                });
    }

    public DietUnitPicker diet_unit_picker;

    private void initDietUnitPicker() {
        if (caloryRecord != null) {
            // Each variant is given unit_string so that the picker can write the amount text
            // itself.
            diet_unit_picker = new DietUnitPicker(context, caloryRecord, unit_string);
        } else if (commonFood != null) {
            diet_unit_picker = new DietUnitPicker(context, commonFood, unit_string);
        } else {
            diet_unit_picker = new DietUnitPicker(context, food, unit_string);
        }
        diet_unit_picker.setVisibility(View.VISIBLE);
        bottomRoot.addView(diet_unit_picker);
    }

    @Override
    public void onClick(View v) {
        // Marks only the tapped cell as selected, and setBottomPickView then shows the picker for
        // that cell. A tap on the date cell of an existing record never arrives here, because that
        // cell is not clickable.
        switch (v.getId()) {
            case R.id.pick_food_date:
                pick_food_date.setSelected(true);
                pick_food_category.setSelected(false);
                pick_food_quantity.setSelected(false);
                break;
            case R.id.pick_food_category:
                pick_food_date.setSelected(false);
                pick_food_category.setSelected(true);
                pick_food_quantity.setSelected(false);
                break;
            case R.id.pick_food_quantity:
                pick_food_date.setSelected(false);
                pick_food_category.setSelected(false);
                pick_food_quantity.setSelected(true);
                break;
        }
        setBottomPickView();
    }

    private void setBottomPickView() {
        // Hidden pickers use INVISIBLE, so they keep their layout space in the bottom container.
        // The date picker leaves GONE on the first cell tap, since every branch sets it.
        if (pick_food_date.isSelected()) {
            diet_date_picker.setVisibility(View.VISIBLE);
            diet_category_picker.setVisibility(View.INVISIBLE);
            diet_unit_picker.setVisibility(View.INVISIBLE);
        } else if (pick_food_category.isSelected()) {
            diet_date_picker.setVisibility(View.INVISIBLE);
            diet_category_picker.setVisibility(View.VISIBLE);
            diet_unit_picker.setVisibility(View.INVISIBLE);
        } else if (pick_food_quantity.isSelected()) {
            diet_date_picker.setVisibility(View.INVISIBLE);
            diet_category_picker.setVisibility(View.INVISIBLE);
            diet_unit_picker.setVisibility(View.VISIBLE);
        }
    }
}
