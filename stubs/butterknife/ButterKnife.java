// Stand-in for the ButterKnife runtime (8.x bind/Unbinder and 6.x inject/reset/Finder/Injector in one class).
package butterknife;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Binds a target to the views of its layout through the binder class generated beside it: the
 * 8.x form {@code <Target>_ViewBinding} (constructor (target, View)) for bind, the 6.x form
 * {@code <Target>$$ViewInjector} (an {@link Injector}) for inject and reset. A class without a
 * binder of its own uses its nearest superclass's; a class with none is left unbound.
 */
public final class ButterKnife {
    private ButterKnife() {
    }

    private static final Map<Class<?>, Constructor<? extends Unbinder>> BINDINGS = new LinkedHashMap<>();
    private static final Map<Class<?>, Injector<Object>> INJECTORS = new LinkedHashMap<>();
    private static final Injector<Object> NOP_INJECTOR = new Injector<Object>() {
        @Override
        public void inject(Finder finder, Object target, Object source) {
        }

        @Override
        public void reset(Object target) {
        }
    };

    public static Unbinder bind(Activity target) {
        return bind(target, target.getWindow().getDecorView());
    }

    public static Unbinder bind(View target) {
        return bind(target, target);
    }

    /**
     * Only an activity, a view, or a target with a view source can be bound in this stub, unlike
     * ButterKnife 8, which also has overloads for a Dialog and for a target whose source is an
     * Activity or a Dialog.
     */
    public static Unbinder bind(Object target, View source) {
        Constructor<? extends Unbinder> constructor = findBindingConstructor(target.getClass());
        if (constructor == null) {
            return Unbinder.EMPTY;
        }
        try {
            return constructor.newInstance(target, source);
        } catch (IllegalAccessException | InstantiationException e) {
            throw new RuntimeException("Unable to invoke " + constructor, e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException("Unable to create binding instance.", cause);
        }
    }

    public static void inject(Activity target) {
        findInjector(target.getClass()).inject(Finder.ACTIVITY, target, target);
    }

    public static void inject(View target) {
        findInjector(target.getClass()).inject(Finder.VIEW, target, target);
    }

    public static void inject(Object target, View source) {
        findInjector(target.getClass()).inject(Finder.VIEW, target, source);
    }

    public static void reset(Object target) {
        findInjector(target.getClass()).reset(target);
    }

    private static boolean isFramework(String name) {
        return name.startsWith("android.") || name.startsWith("java.");
    }

    @SuppressWarnings("unchecked")
    private static synchronized Constructor<? extends Unbinder> findBindingConstructor(Class<?> cls) {
        if (BINDINGS.containsKey(cls)) {
            return BINDINGS.get(cls);
        }
        Constructor<? extends Unbinder> constructor;
        if (cls == null || isFramework(cls.getName())) {
            return null;
        }
        try {
            Class<?> binding = Class.forName(cls.getName() + "_ViewBinding", true, cls.getClassLoader());
            constructor = (Constructor<? extends Unbinder>) binding.getConstructor(cls, View.class);
        } catch (ClassNotFoundException e) {
            constructor = findBindingConstructor(cls.getSuperclass());
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Unable to find binding constructor for " + cls.getName(), e);
        }
        BINDINGS.put(cls, constructor);
        return constructor;
    }

    @SuppressWarnings("unchecked")
    private static synchronized Injector<Object> findInjector(Class<?> cls) {
        Injector<Object> injector = INJECTORS.get(cls);
        if (injector != null) {
            return injector;
        }
        if (cls == null || isFramework(cls.getName())) {
            return NOP_INJECTOR;
        }
        try {
            Class<?> injectorClass = Class.forName(cls.getName() + "$$ViewInjector", true, cls.getClassLoader());
            injector = (Injector<Object>) injectorClass.getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            injector = findInjector(cls.getSuperclass());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to create view injector for " + cls.getName(), e);
        }
        INJECTORS.put(cls, injector);
        return injector;
    }

    /** Looks views up in the source a 6.x injector is given: an activity or a view. */
    public enum Finder {
        /**
         * The stub's Finder has only VIEW and ACTIVITY, unlike ButterKnife 6, which also has
         * DIALOG, so a 6.x injector here can only look views up in a view or an activity.
         */
        VIEW {
            @Override
            protected View findView(Object source, int id) {
                return ((View) source).findViewById(id);
            }
        },
        ACTIVITY {
            @Override
            protected View findView(Object source, int id) {
                return ((Activity) source).findViewById(id);
            }
        };

        protected abstract View findView(Object source, int id);

        public View findRequiredView(Object source, int id, String who) {
            View view = findView(source, id);
            if (view == null) {
                throw new IllegalStateException("Required view with id '" + id + "' for " + who
                        + " was not found. If this view is optional add '@Optional' annotation.");
            }
            return view;
        }

        @SuppressWarnings("unchecked")
        public <T> T castView(View view, int id, String who) {
            return (T) view;
        }
    }

    /** The 6.x generated injector of a target class. */
    public interface Injector<T> {
        void inject(Finder finder, T target, Object source);

        void reset(T target);
    }
}
