package com.dalrotia.selenium.utils.annotations;

import com.dalrotia.selenium.utils.annotations.teams.TeamList;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation to specify the test owner and owning team
 */
@Documented
@Retention(value = RetentionPolicy.RUNTIME)
public @interface TestOwner {
	/** Username of the test owner */
	String owner();
	/** Team of the test owner */
	TeamList team();
}
