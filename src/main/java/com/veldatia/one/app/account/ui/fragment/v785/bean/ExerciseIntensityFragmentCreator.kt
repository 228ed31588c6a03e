/*
 * Each call builds a new exercise-intensity fragment whose next callback moves the manager on to
 * the healthProblemFragment it holds.
 */
package com.veldatia.one.app.account.ui.fragment.v785.bean

import com.veldatia.one.app.account.ui.fragment.v785.ExerciseIntensityFragment_v785
import com.veldatia.core.app.BaseFragment

internal class ExerciseIntensityFragmentCreator(private val manager: UserInitFragmentManager) :
    () -> ExerciseIntensityFragment_v785 {

    override fun invoke(): ExerciseIntensityFragment_v785 = ExerciseIntensityFragment_v785.newInstance().apply {
        setNext {
            // The cast throws if the property does not hold a BaseFragment.
            manager.nextFragment(manager.healthProblemFragment as BaseFragment)
        }
    }

}
