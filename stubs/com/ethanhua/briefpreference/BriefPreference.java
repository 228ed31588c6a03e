// Stand-in for BriefPreference (com.ethanhua.briefpreference), not on Maven Central: makes an interface whose methods get, put, remove and clear SharedPreferences values.
package com.ethanhua.briefpreference;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

public class BriefPreference {

    private final Converter.Factory converterFactory;

    public BriefPreference(Converter.Factory converterFactory) {
        this.converterFactory = converterFactory;
    }

    /** The file is the interface's @SpName, else its name. */
    @SuppressWarnings("unchecked")
    public <T> T create(Context context, Class<T> service) {
        SpName spName = service.getAnnotation(SpName.class);
        String name = spName != null ? spName.value() : service.getName();
        final SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        return call(sp, method, args);
                    }
                });
    }

    private Object call(final SharedPreferences sp, Method method, Object[] args) {
        MethodInfo info = new MethodInfo(method, args);
        final String key = info.getKey();
        switch (info.getActionType()) {
            case 1:
                Object value = args == null || args.length == 0 ? null : args[0];
                Type type = method.getGenericParameterTypes().length > 0 ? method.getGenericParameterTypes()[0] : Object.class;
                sp.edit().putString(key, converterFactory.fromType(type).convert(value)).apply();
                return null;
            case 2:
                sp.edit().remove(key).apply();
                return null;
            case 3:
                sp.edit().clear().apply();
                return null;
            default:
                break;
        }
        final Object defaultValue = defaultArgument(method, args);
        Type returnType = info.getReturnType();
        if (returnType instanceof ParameterizedType
                && ((ParameterizedType) returnType).getRawType() == Observable.class) {
            final Type valueType = ((ParameterizedType) returnType).getActualTypeArguments()[0];
            return Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(final ObservableEmitter<Object> emitter) {
                    emitter.onNext(read(sp, key, valueType, defaultValue));
                    final SharedPreferences.OnSharedPreferenceChangeListener listener =
                            new SharedPreferences.OnSharedPreferenceChangeListener() {
                                @Override
                                public void onSharedPreferenceChanged(SharedPreferences prefs, String changed) {
                                    if (key.equals(changed) || changed == null) {
                                        emitter.onNext(read(sp, key, valueType, defaultValue));
                                    }
                                }
                            };
                    sp.registerOnSharedPreferenceChangeListener(listener);
                    emitter.setCancellable(new Cancellable() {
                        @Override
                        public void cancel() {
                            sp.unregisterOnSharedPreferenceChangeListener(listener);
                        }
                    });
                }
            });
        }
        return read(sp, key, returnType, defaultValue);
    }

    private Object read(SharedPreferences sp, String key, Type type, Object defaultValue) {
        String stored = sp.getString(key, null);
        if (stored == null) {
            return defaultValue;
        }
        Object value = converterFactory.toType(type).convert(stored);
        return value != null ? value : defaultValue;
    }

    private static Object defaultArgument(Method method, Object[] args) {
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < annotations.length && args != null; i++) {
            for (Annotation a : annotations[i]) {
                if (a instanceof Default) {
                    return args[i];
                }
            }
        }
        return null;
    }
}
