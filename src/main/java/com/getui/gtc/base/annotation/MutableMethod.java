package com.getui.gtc.base.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a method whose result changes with the device state named by {@link #name()}. */
@Retention(RetentionPolicy.CLASS)
public @interface MutableMethod {
    String name();
}
