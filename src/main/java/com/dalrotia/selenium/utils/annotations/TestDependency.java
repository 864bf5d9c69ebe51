/*
 * Marks a test class with one other test class it depends on, readable through reflection at
 * runtime.
 */
package com.dalrotia.selenium.utils.annotations;

import com.dalrotia.selenium.runner.SeleniumSEPTest;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(value = RetentionPolicy.RUNTIME)
public @interface TestDependency {
	Class<? extends SeleniumSEPTest> testDependency();
}
