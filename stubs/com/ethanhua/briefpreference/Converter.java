// Stand-in for BriefPreference (com.ethanhua.briefpreference), not on Maven Central: turns a value into the stored text and back.
package com.ethanhua.briefpreference;

import java.lang.reflect.Type;

public interface Converter<F, T> {
    T convert(F value);

    interface Factory {
        <F> Converter<F, String> fromType(Type fromType);

        <T> Converter<String, T> toType(Type toType);
    }
}
