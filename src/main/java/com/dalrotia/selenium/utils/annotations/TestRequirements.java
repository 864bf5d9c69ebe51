package com.dalrotia.selenium.utils.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation to specify which requirements a test tries to cover
 */
@Documented
@Retention(value = RetentionPolicy.RUNTIME)
public @interface TestRequirements {
	/** Requirement numbers related to the test */
	String[] requirement();
}
