package com.dalrotia.selenium.utils.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation to be used with enumerations in the com.dalrotia.selenium.utils.annotations package and its subpackages
 * <p/>
 * This allows to provide values other than just the enum name
 * 
 */
@Documented
@Retention(value = RetentionPolicy.RUNTIME)
public @interface EnumValue {
	/** String value associated with the annotated enum constant */
	String value();
}
