/*
 * A numeric keypad view for entering a food amount in one of the food's units, with a running gram
 * equivalent shown beside it. At construction it loads the unit list from the passed food, from
 * the record's food or from the database. It then presets either the record's unit and amount or
 * 100 grams, and renders up to six unit labels. Digit, dot and back keys edit a text buffer that
 * is parsed into the shared ValueInfo, capped per unit and copied into the optional amount label.
 * Tapping a unit label resets the value for that unit.
 */
package com.veldatia.record;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldatia.model.CommonFood;
import com.veldatia.model.Food;
import com.veldatia.model.FoodRecord;
import com.veldatia.model.FoodUnit;
import com.veldatia.modeldao.FoodDao;
import com.veldatia.modeldao.FoodUnitDao;
import com.veldatia.one.R;
import com.veldatia.utils.Helper;

import java.util.ArrayList;

public class DietUnitPicker extends FrameLayout {

    private static String TAG = DietUnitPicker.class.getName();
    /**
     * Holds the entered amount, the current unit name, its gram ratio and FoodUnit; created in
     * initUI before setDefaultIndex fills it.
     */
    private ValueInfo valInfo = null;

    private Context     ctx           = null;
    private TextView    unitTxt       = null;
    private TextView    numTxt        = null;
    private TextView    gramtempTxt   = null;
    private TextView    unitString;
    /**
     * True once the buffer holds a decimal point; the dot key is ignored while it is set, and
     * doBack clears it when no point remains.
     */
    private boolean     dotMark       = false;
    /**
     * True once a digit follows the point, so at most one decimal digit is accepted.
     */
    private boolean     dotNumMark    = false;
    /**
     * That single decimal digit; in gram mode ValueInfo.getTempValue rounds up when it is 5 or
     * more.
     */
    private int         dotNum;
    private String      gramText      = null;
    /**
     * Digits typed since the last reset; starts empty even though numTxt shows a preset, so the
     * first key press begins a new number rather than appending to the preset.
     */
    private StringBuffer    numDisplay = null;
    private ArrayList<FoodUnit> foodList = null;
    private ArrayList<TextView> unitList = null;
    /**
     * Number of unit labels actually rendered, at most 6; UnitListener loops only over these.
     */
    private int         unitCount     = 0;
    private boolean     unitMark      = false;
    private CommonFood  mCommonFood = null;
    private FoodRecord  calory_record = null;
    private Food mFood = null;

    private Button  btn0 = null;
    private Button  btn1 = null;
    private Button  btn2 = null;
    private Button  btn3 = null;
    private Button  btn4 = null;
    private Button  btn5 = null;
    private Button  btn6 = null;
    private Button  btn7 = null;
    private Button  btn8 = null;
    private Button  btn9 = null;
    private Button  btnDot = null;
    private Button  btnBack = null;
    /**
     * Cap for non-gram units, with 999 as the cap for grams; larger input is clamped to the cap.
     */
    private static final int OVERFLOWOTHER = 100;
    private static final int OVERFLOWGRAM = 999;
    /**
     * Value after tapping a non-gram label, with 100 used after tapping the gram label and as the
     * preset for a new entry.
     */
    private static final int DEFAULT_NUMVALUE = 1;
    private static final int DEFAULT_GRAMVALUE = 100;

    public DietUnitPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initUI();
    }

    /**
     * XML inflation leaves every food source null, so foodList stays null and the picker shows no
     * unit labels and no preset.
     */
    public DietUnitPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    /**
     * Each source-taking constructor stores its argument before initUI, because setFoodUnit reads
     * mCommonFood, mFood or calory_record; amount_string may be null and is then never updated.
     */
    public DietUnitPicker(Context context, CommonFood commonFood, TextView amount_string){
        super(context);
        mCommonFood = commonFood;
        unitString = amount_string;
        initUI();
    }

    public DietUnitPicker(Context context, Food food, TextView amount_string) {
        super(context);
        mFood = food;
        unitString = amount_string;
        initUI();
    }

    public DietUnitPicker(Context context, FoodRecord caloryRecord, TextView amount_string) {
        super(context);
        calory_record = caloryRecord;
        unitString = amount_string;
        initUI();
    }

    public DietUnitPicker(Context context, Food food) {
        this(context, food, null);
    }

    /**
     *  设置默认模式
     */
    private void setDefaultIndex() {

        // With no units loaded nothing is preset, leaving valInfo at its gram defaults.
        if(foodList == null || foodList.size() == 0) return;

        // Editing a record: show its unit and amount, and take ratio and FoodUnit from the unit
        // whose name matches; if none matches, ratio stays 1 and the FoodUnit stays null.
        if(calory_record != null){
            unitTxt.setText(calory_record.unit_name);
            valInfo.setTempValue(calory_record.amount);
            valInfo.setCurrentUnitValue(calory_record.unit_name);
            for(int i = 0; i < foodList.size(); i++){
                if(calory_record.unit_name.equals(foodList.get(i).unit_name)){
                    valInfo.setRatio(foodList.get(i).eating_weight);
                    valInfo.setFoodUnit(foodList.get(i));
                }
            }
            // Grams show as a whole number with no hint; other units show the float and its gram
            // equivalent, e.g. amount 2 with eating_weight 50 gives '2.0' and '100 g'.
            if(valInfo.getCurrentUnitValue().equals(gramText)){
                numTxt.setText(((int)valInfo.getTempValue()) + "");
                valInfo.setGramTemp(0);
            }else{
                numTxt.setText(valInfo.getTempValue() + "");
                valInfo.setGramTemp(valInfo.getTempValue() * valInfo.getRatio());
            }
        }else{
            // New entry: preset 100 grams with ratio 1 and the first unit as the FoodUnit,
            // whatever its name.
            unitTxt.setText(R.string.gram);
            valInfo.setTempValue(DEFAULT_GRAMVALUE);
            valInfo.setCurrentUnitValue(gramText);
            valInfo.setRatio(1f);
            valInfo.setFoodUnit(foodList.get(0));
            valInfo.setGramTemp(0);
            numTxt.setText(DEFAULT_GRAMVALUE+"");
        }
    }

    /**
     * Order matters: gramText must exist before ValueInfo and setDefaultIndex compare against it,
     * setFoodUnit must fill foodList before setDefaultIndex and initUnitlist read it, and the
     * layout must be inflated before any findViewById.
     */
    private void initUI() {
        ctx = getContext();
        gramText = ctx.getString(R.string.gram);
        setFoodUnit();
        addView(LayoutInflater.from(ctx).inflate(R.layout.diet_unit_picker, null));
        unitTxt = (TextView) findViewById(R.id.unit_txt);
        numTxt = (TextView) findViewById(R.id.num_txt);
        gramtempTxt = (TextView) findViewById(R.id.gramtemp_txt);
        valInfo = new ValueInfo();
        unitList = new ArrayList<>();
        numDisplay = new StringBuffer();
        setDefaultIndex();
        initkey();
        initUnitlist();
    }

    /**
     * For a record, uses the units of the food found by its code; if none is found, it queries the
     * unit table by code with 2 when the unit name equals the part string and 0 otherwise. A Food
     * uses its own non-empty unit list; otherwise the common food's code is queried with 0.
     */
    private void setFoodUnit(){
        if(calory_record != null) {
            Helper.showLog(TAG, "calory_record.code:" + calory_record.code);
            FoodDao dao = new FoodDao(ctx);
            mFood = dao.selectWithCode(calory_record.code);
            dao.closeDB();
            if(mFood == null){
                FoodUnitDao unitDao = new FoodUnitDao(ctx);
                if(calory_record.unit_name.equals(ctx.getString(R.string.part))){
                    foodList = unitDao.selectWithCode(calory_record.code, 2);
                }else{
                    foodList = unitDao.selectWithCode(calory_record.code, 0);
                }
                unitDao.closeDB();
            }else{
                foodList = mFood.units;
            }
        }else if (mFood != null && mFood.units != null && mFood.units.size() > 0){
            foodList = mFood.units;
        }
        else {
            FoodUnitDao unitDao = new FoodUnitDao(ctx);
            if(mCommonFood != null){
                foodList = unitDao.selectWithCode(mCommonFood.code, 0);
            }
            unitDao.closeDB();
        }
    }

    /**
     * Each label's id is its index, so UnitListener can map a tap back to unitList and foodList.
     */
    private void initUnitlist(){

        if(foodList == null || foodList.size() == 0) return;

        unitCount = foodList.size();

        if (unitCount > 6) {
            unitCount = 6;
        }

        LinearLayout llayout = (LinearLayout) findViewById(R.id.unit_list);
        for (int i = 0; i < unitCount; i++) {
            TableLayout.LayoutParams params = new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.MATCH_PARENT, 1);
            TextView unitTxt = new TextView(ctx);
            unitTxt.setText(foodList.get(i).unit_name);
            unitTxt.setGravity(Gravity.CENTER);
            unitTxt.setTextSize(18);
            unitTxt.setTextColor(getResources().getColor(R.color.light_font_color));
            unitTxt.setSingleLine(true);
            unitTxt.setEllipsize(TextUtils.TruncateAt.END);
            unitTxt.setId(i);
            unitTxt.setPadding(0, 0, 0, 0);
            unitTxt.setOnClickListener(new UnitListener());
            unitList.add(unitTxt);
            // Highlights the record's unit when editing, otherwise the gram unit, matching the
            // preset from setDefaultIndex.
            if(calory_record != null){
                if(foodList.get(i).unit_name.equals(calory_record.unit_name)){
                    unitTxt.setTextColor(getResources().getColor(R.color.pinkunit));
                    unitTxt.setBackgroundDrawable(getResources().getDrawable(R.drawable.unit_selected));
                }
            }else{
                if(foodList.get(i).unit_name.equals(gramText)){
                    unitTxt.setTextColor(getResources().getColor(R.color.pinkunit));
                    unitTxt.setBackgroundDrawable(getResources().getDrawable(R.drawable.unit_selected));
                }
            }
            llayout.addView(unitTxt, params);
        }
    }

    /**
     * All twelve buttons share one NumBtnListener, which tells back and dot apart by id and treats
     * every other id as a digit.
     */
    private void initkey() {
        NumBtnListener numBtnListener = new NumBtnListener();
        btn1 = (Button) findViewById(R.id.btn1);
        btn2 = (Button) findViewById(R.id.btn2);
        btn3 = (Button) findViewById(R.id.btn3);
        btn4 = (Button) findViewById(R.id.btn4);
        btn5 = (Button) findViewById(R.id.btn5);
        btn6 = (Button) findViewById(R.id.btn6);
        btn7 = (Button) findViewById(R.id.btn7);
        btn8 = (Button) findViewById(R.id.btn8);
        btn9 = (Button) findViewById(R.id.btn9);
        btn0 = (Button) findViewById(R.id.btn0);
        btnDot = (Button) findViewById(R.id.btn_dot);
        btnBack = (Button) findViewById(R.id.btn_back);
        btn1.setOnClickListener(numBtnListener);
        btn2.setOnClickListener(numBtnListener);
        btn3.setOnClickListener(numBtnListener);
        btn4.setOnClickListener(numBtnListener);
        btn5.setOnClickListener(numBtnListener);
        btn6.setOnClickListener(numBtnListener);
        btn7.setOnClickListener(numBtnListener);
        btn8.setOnClickListener(numBtnListener);
        btn9.setOnClickListener(numBtnListener);
        btn0.setOnClickListener(numBtnListener);
        btnDot.setOnClickListener(numBtnListener);
        btnBack.setOnClickListener(numBtnListener);
    }

    private class ValueInfo{
        public float tempValue;
        /**
         * Grams per one of the current unit (its eating_weight), used for the g hint; 1 for grams.
         */
        public float ratio;
        public String currentUnitValue;
        public FoodUnit foodUnit;

        public ValueInfo(){
            currentUnitValue = gramText;
            ratio = 1;
        }

        public void setFoodUnit(FoodUnit foodUnit){
            this.foodUnit = foodUnit;
        }

        /**
         * Grams come back whole, rounded by the stored decimal digit: 12.6 typed gives dotNum 6
         * and returns 13, 12.4 returns 12. A preset with no typed decimal has dotNum 0 and is
         * truncated; other units return the raw value.
         */
        public float getTempValue() {
            int temp = (int) tempValue;
            return getCurrentUnitValue().equals(gramText) ? dotNum < 5 ? temp : temp + 1f : tempValue;
        }

        public void setTempValue(float tempValue) {
            this.tempValue = tempValue;
        }

        public float getRatio() {
            return ratio;
        }

        public void setRatio(float ratio) {
            this.ratio = ratio;
        }

        public String getCurrentUnitValue() {
            return currentUnitValue;
        }

        public void setCurrentUnitValue(String currentUnitValue) {
            this.currentUnitValue = currentUnitValue;
        }

        /**
         * Zero clears the hint; other values are truncated, so 57.9 shows '57 g'.
         */
        public void setGramTemp(float value){
            if(value == 0){
                gramtempTxt.setText("");
            }else{
                gramtempTxt.setText(((int) value) + " g");
            }
        }

    }

    /**
     * After every key numTxt shows the raw buffer, and the amount label gets that buffer plus the
     * current unit name.
     */
    private class NumBtnListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    doBack();
                    break;
                case R.id.btn_dot:
                    // A point is accepted once and never as the first character, so the buffer
                    // never starts with '.'.
                    if (!dotMark && !numDisplay.toString().equals("")) {
                        numDisplay.append(".");
                        dotMark = true;
                    }
                    break;

                default:
                    doDefault(v);
                    break;
            }
            numTxt.setText(numDisplay.toString());
            // An empty buffer means zero, which EditFoodActivity rejects as no amount entered.
            if(numDisplay.toString().equals("")) {
                valInfo.setTempValue(0);
            }
            if(unitString != null){
                unitString.setText(numDisplay.toString() +valInfo.currentUnitValue);
            }
        }

        /**
         * Removes the last character and brings the dot and decimal-digit flags in line with what
         * is left; an empty buffer is left alone.
         */
        private void doBack() {
            if (!numDisplay.toString().equals("")) {
                numDisplay.deleteCharAt(numDisplay.length() - 1);
                if (!numDisplay.toString().contains(".")) {
                    dotMark = false;
                }
                // A point as the last character means its decimal digit was just removed, so
                // another may be typed.
                if(numDisplay.length() - 1 > 0 && numDisplay.charAt(numDisplay.length() - 1) == '.'){
                    dotNumMark = false;
                    dotNum = 0;
                 }
                if (!numDisplay.toString().equals("")) {
                    valInfo.setTempValue(Float.parseFloat(numDisplay.toString()));
                }else if (!valInfo.getCurrentUnitValue().equals(gramText)) {
                    valInfo.setTempValue(0);
                    valInfo.setGramTemp(0);
                }
                // E.g. '1.5' backed to '1.' parses to 1, and with ratio 80 the hint shows '80 g'.
                if(!valInfo.getCurrentUnitValue().equals(gramText)) {
                    valInfo.setGramTemp(valInfo.getTempValue() * valInfo.getRatio());
                }
            }
        }

        /**
         * Appends the button's tag as a digit: freely before the point, once after it, ignored
         * after that; then reparses and applies the cap for the current unit.
         */
        private void doDefault(View v) {
            if(!dotMark){
                numDisplay.append(v.getTag());
            }else if(!dotNumMark){
                numDisplay.append(v.getTag());
                dotNum = Integer.parseInt(v.getTag()+"");
                dotNumMark = true;
            }
            valInfo.setTempValue(Float.parseFloat(numDisplay.toString()));
            if(valInfo.getCurrentUnitValue().equals(gramText)){
                setOverFlow(OVERFLOWGRAM);
            }else{
                valInfo.setGramTemp(valInfo.getTempValue() * valInfo.getRatio());
                setOverFlow(OVERFLOWOTHER);
            }
        }


        /**
         * Because the check uses the rounded gram value, 999.5 grams (dotNum 5, rounded to 1000)
         * is clamped to 999; the buffer and decimal state are reset to match the cap.
         */
        private void setOverFlow(int overValue){
            if (valInfo.getTempValue() > overValue) {
                Toast.makeText(ctx, R.string.overflow, Toast.LENGTH_SHORT).show();
                // Only non-gram units show a hint here, cap times ratio, e.g. 100 × 30 gives '3000
                // g'.
                if(overValue == OVERFLOWOTHER){
                    valInfo.setGramTemp(overValue * valInfo.getRatio());
                }
                valInfo.setTempValue(overValue);
                numDisplay.replace(0, numDisplay.length(), overValue+ "");
                dotNumMark = false;
                dotMark = false;
                dotNum = 0;
            }
        }

    }

    /**
     * Switches the active unit when a label is tapped and restarts the entry at that unit's
     * default amount.
     */
    private class UnitListener implements OnClickListener {

        @Override
        public void onClick(View v) {

            String temp = unitList.get(v.getId()).getText().toString();

            for (int i = 0; i < unitCount; i++) {
                if(i == v.getId()) {
                    unitList.get(i).setTextColor(getResources().getColor(R.color.pinkunit));
                    unitList.get(i).setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.unit_selected));
                    valInfo.setFoodUnit(foodList.get(v.getId()));
                }else{
                    unitList.get(i).setTextColor(getResources().getColor(R.color.light_font_color));
                    unitList.get(i).setBackgroundDrawable(null);
                }
            }

            unitTxt.setText(unitList.get(v.getId()).getText().toString());

            // The gram label restarts at 100 with no hint; any other unit restarts at 1 with a
            // hint of one unit's weight.
            if(temp.equals(gramText)){
                unitMark = true;
                initCalvalue(v, DEFAULT_NUMVALUE, DEFAULT_GRAMVALUE, unitMark);
            }else{
                unitMark = false;
                initCalvalue(v, DEFAULT_NUMVALUE, DEFAULT_NUMVALUE, unitMark);
            }

            if(valInfo.getCurrentUnitValue().equals(gramText)){
                numTxt.setText(((int)valInfo.getTempValue()) + "");
                if(unitString != null){
                    unitString.setText(((int)valInfo.getTempValue()) +unitList.get(v.getId()).getText().toString());
                }
            }else{
                numTxt.setText(valInfo.getTempValue() + "");
                if(unitString != null){
                    unitString.setText(valInfo.getTempValue() +unitList.get(v.getId()).getText().toString());
                }
            }

        }

        /**
         * Clears the buffer and decimal flags so the next key starts a fresh number, then takes
         * the tapped unit's name and eating_weight; numValue only feeds the hint, e.g. 1 × 250
         * shows '250 g'.
         */
        private void initCalvalue(View v, int numValue, int gramValue, boolean mark){
            dotMark = false;
            dotNumMark = false;
            dotNum = 0;
            numDisplay.replace(0, numDisplay.length(), "");
            valInfo.setTempValue(gramValue);
            valInfo.setCurrentUnitValue(foodList.get(v.getId()).unit_name);
            valInfo.setRatio(foodList.get(v.getId()).eating_weight);
            if(!mark) {
                valInfo.setGramTemp(numValue * valInfo.getRatio());
            }else{
                valInfo.setGramTemp(0);
            }
        }

    }

    /**
     * Null when the edited record's unit name matched none of the loaded units, or when no units
     * loaded.
     */
    public FoodUnit getFoodUnit(){
        return valInfo.foodUnit;
    }

    /**
     * Rounded to whole grams in gram mode; 0 once the buffer has been emptied.
     */
    public float getTempValue(){
        return valInfo.getTempValue();
    }
}
