package com.dalrotia.selenium.utils;

import com.dalrotia.selenium.runner.SeleniumSEPTest;

import org.openqa.selenium.By;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.WebElement;

/**
 * Class that provides utilities to check the elements of a page
 *
 */
public class CheckUtils {

	/**
	 * Get an element of the current page.
	 * @param test
	 * @param eltLocator
	 * @return the element found, or null if there is none
	 */
	public static WebElement getElement(SeleniumSEPTest test, By eltLocator) {
		try {
			return test.getDriverInstance().findElement(eltLocator);
		} catch (NoSuchElementException e) {
			return null;
		}
	}
}
