package com.veldatia.food;

/**
 * The dish categories of the food library, the most dishes first.
 */
public class MenuCategoryFragment extends FoodCategoryFragment {

    @Override
    protected int isMenu() {
        return 1;
    }
}
