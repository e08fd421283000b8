package com.mellerex.smartsite.netTools.gsonAdapter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * The type List of the given class, for Gson to read a stored list back.
 */
public class ParameterizedTypeImpl implements ParameterizedType {

    private final Class clazz;

    /**
     * new ParameterizedTypeImpl(Image.class) stands for List<Image>. The owner is null because
     * List is a top-level type.
     */
    public ParameterizedTypeImpl(Class clazz) {
        this.clazz = clazz;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return new Type[]{clazz};
    }

    @Override
    public Type getRawType() {
        return List.class;
    }

    @Override
    public Type getOwnerType() {
        return null;
    }
}
