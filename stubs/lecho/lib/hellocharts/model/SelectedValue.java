// Stand-in for the app's fork of HelloCharts (lecho.lib.hellocharts): the fork's version of a 1.5.8 class, which is left out of the served AAR: the value chosen by a touch, with the fork's kind of touch.
package lecho.lib.hellocharts.model;

public class SelectedValue {

    public enum SelectedValueType {
        NONE, LINE, COLUMN
    }

    private int firstIndex;
    private int secondIndex;
    private SelectedValueType type = SelectedValueType.NONE;
    /** The fork's kind of touch: which zone of the value was touched. */
    private int selectedType;

    public SelectedValue() {
        clear();
    }

    public SelectedValue(int firstIndex, int secondIndex, SelectedValueType type) {
        set(firstIndex, secondIndex, type);
    }

    public void set(int firstIndex, int secondIndex, SelectedValueType type) {
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
        this.type = type != null ? type : SelectedValueType.NONE;
    }

    public void set(int firstIndex, int secondIndex, SelectedValueType type, int selectedType) {
        set(firstIndex, secondIndex, type);
        this.selectedType = selectedType;
    }

    public void set(SelectedValue selectedValue) {
        this.firstIndex = selectedValue.firstIndex;
        this.secondIndex = selectedValue.secondIndex;
        this.type = selectedValue.type;
        this.selectedType = selectedValue.selectedType;
    }

    public void clear() {
        set(Integer.MIN_VALUE, Integer.MIN_VALUE, SelectedValueType.NONE, 0);
    }

    public boolean isSet() {
        return firstIndex >= 0 && secondIndex >= 0;
    }

    public int getFirstIndex() {
        return firstIndex;
    }

    public void setFirstIndex(int firstIndex) {
        this.firstIndex = firstIndex;
    }

    public int getSecondIndex() {
        return secondIndex;
    }

    public void setSecondIndex(int secondIndex) {
        this.secondIndex = secondIndex;
    }

    public SelectedValueType getType() {
        return type;
    }

    public void setType(SelectedValueType type) {
        this.type = type;
    }

    public int getSelectedType() {
        return selectedType;
    }

    @Override
    public int hashCode() {
        int result = 31 * firstIndex + secondIndex;
        result = 31 * result + type.hashCode();
        return 31 * result + selectedType;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SelectedValue other = (SelectedValue) obj;
        return firstIndex == other.firstIndex && secondIndex == other.secondIndex && type == other.type
                && selectedType == other.selectedType;
    }

    @Override
    public String toString() {
        return "SelectedValue [firstIndex=" + firstIndex + ", secondIndex=" + secondIndex + ", type=" + type + "]";
    }
}
