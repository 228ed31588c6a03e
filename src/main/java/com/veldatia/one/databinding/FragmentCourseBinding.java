/*
 * Declares the binding for the course fragment layout. It exposes the layout's RecyclerView,
 * NestedScrollView and SwipeRefreshLayout, keeps the bound CourseHomeVM in mVm and leaves setVm to
 * the implementing subclass. Every static inflate and bind overload ends in DataBindingUtil with
 * R.layout.fragment_course. Overloads that take no component use DataBindingUtil's default
 * component.
 */
package com.veldatia.one.databinding;

public abstract class FragmentCourseBinding extends android.databinding.ViewDataBinding {

    /**
     * This field is protected so the subclass's setVm can assign it. getVm returns it as is, so it
     * is null until a view model is set.
     */
    @android.databinding.Bindable
    protected com.veldatia.one.ui.viewmodel.CourseHomeVM mVm;

    // views
    @android.support.annotation.NonNull
    public final android.support.v7.widget.RecyclerView rv;
    @android.support.annotation.NonNull
    public final android.support.v4.widget.NestedScrollView scrollView;
    @android.support.annotation.NonNull
    public final android.support.v4.widget.SwipeRefreshLayout srl;

    /**
     * localFieldCount is the number of observable slots the subclass will register. The views
     * arrive already cast from the bindings array.
     */
    protected FragmentCourseBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root_, int localFieldCount
        , android.support.v7.widget.RecyclerView rv
        , android.support.v4.widget.NestedScrollView scrollView
        , android.support.v4.widget.SwipeRefreshLayout srl
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.rv = rv;
        this.scrollView = scrollView;
        this.srl = srl;
    }
    /**
     * This method is abstract so the implementation can mark its dirty bits and schedule a rebind
     * after storing the view model.
     */
    public abstract void setVm(@android.support.annotation.Nullable com.veldatia.one.ui.viewmodel.CourseHomeVM Vm);

    @android.support.annotation.Nullable
    public com.veldatia.one.ui.viewmodel.CourseHomeVM getVm() {
        return mVm;
    }

    @android.support.annotation.NonNull
    public static FragmentCourseBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default binding component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static FragmentCourseBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates fragment_course under root and attaches it only when attachToRoot is true. The
        // cast depends on that layout producing this binding type.
        return (FragmentCourseBinding)android.databinding.DataBindingUtil.<FragmentCourseBinding>inflate(inflater, com.veldatia.one.R.layout.fragment_course, root, attachToRoot, bindingComponent);
    }
    @android.support.annotation.NonNull
    public static FragmentCourseBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static FragmentCourseBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, so the layout's root is returned unattached.
        return (FragmentCourseBinding)android.databinding.DataBindingUtil.<FragmentCourseBinding>inflate(inflater, com.veldatia.one.R.layout.fragment_course, null, false, bindingComponent);
    }
    public static FragmentCourseBinding bind(@android.support.annotation.NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentCourseBinding bind(@android.support.annotation.NonNull android.view.View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Wraps a view that is already inflated. That view must be the root of fragment_course.
        return (FragmentCourseBinding)bind(bindingComponent, view, com.veldatia.one.R.layout.fragment_course);
    }
}
