package com.dalrotia.selenium.utils.annotations;

import java.lang.annotation.Documented;

/**
 * Annotation to specify which requirements a test tries to cover
 */
@Documented
public @interface TestRequirements {
	/** Requirement numbers related to the test */
	String[] requirement();
}
