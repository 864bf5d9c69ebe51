package com.dalrotia.selenium.utils.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation to specify the requirements a test tries to cover, together with its tracking and release information
 */
@Deprecated
@Documented
@Retention(value = RetentionPolicy.RUNTIME)
public @interface TestDefinition {
	/**
	 * No member has a default, so every use must set all eight values.
	 */
	String[] requirement();
	
	String ptrNumber();
	
	String crNumber();
	
	String qcTestName();
	
	String customer();
	
	String release();
	
	String userStory();
	
	String sprint();
}
