/*
 * Holds only a nested object that carries the new habit's name.
 */
package com.veldatia.one.model;

/**
 * 描述：用户创建习惯的对象
 */
public class CreateCustomHabitBody {

    public CustomHabitName habit;

}
