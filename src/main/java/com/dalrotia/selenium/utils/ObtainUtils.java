package com.dalrotia.selenium.utils;

import com.dalrotia.selenium.runner.SeleniumSEPTest;

import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.Select;

/**
 * Read helpers that never throw for a missing or hidden element. They report the failure through
 * the test's reporter and return null, so every caller must handle null.
 */
public class ObtainUtils {
	
	/**
	 * Get the value of an <input/> field : text field, checkbox, radio button.
	 * @param test
	 * @param eltLocator
	 * @return the value found, or null if the element is missing or not displayed
	 */
	public static String obtainInputValue(SeleniumSEPTest test, By eltLocator){

		// A null result is treated as a missing element. A null locator is shown as "null" in the
		// failure message.
		WebElement input = CheckUtils.getElement(test, eltLocator);

		if (input != null) {

			if (input.isDisplayed()) {

				return(input.getAttribute("value"));
				
			}
			else {
				
				// A hidden element is reported as a failure and its value is not read.
				test.getReporter().fail("Input element " + ((eltLocator != null) ? eltLocator.toString() : "null") + " is not displayed");

			}
		}
		else {
			
			test.getReporter().fail("Input element " + ((eltLocator != null) ? eltLocator.toString() : "null") + " does not exist");

		}

		return(null);

	}
	
	/**
	 * Get the text value selected of a <select/> field.
	 * @param test
	 * @param eltLocator
	 * @return the option text selected, or null if no option selected
	 */
	public static String obtainSelectVisibleTextSelected(SeleniumSEPTest test, By eltLocator){		


		WebElement select = CheckUtils.getElement(test, eltLocator);

		if (select != null) {

			if (select.isDisplayed()) {

				// The Select constructor throws UnexpectedTagNameException if the located element
				// is not a <select>. That exception is not caught here.
				Select selectDropdown = new Select(select);
				// getFirstSelectedOption throws NoSuchElementException when nothing is selected.
				// Checking the list first turns that case into a reported failure and a null
				// return.
				WebElement option = selectDropdown.getAllSelectedOptions().isEmpty() ? null : selectDropdown.getFirstSelectedOption();

				if(option!=null){
					return option.getText();
				}
				else{
					test.getReporter().fail("Select element " + ((eltLocator != null) ? eltLocator.toString() : "null") + " contains no option selected");
				}
			}
			else {

				test.getReporter().fail("Select element " + ((eltLocator != null) ? eltLocator.toString() : "null") + " is not displayed");

			}
		}
		else {

			test.getReporter().fail("Select element " + ((eltLocator != null) ? eltLocator.toString() : "null") + " does not exist");

		}

		return(null);

	}

	/**
	 * Get the value selected of a <select/> field.
	 * @param test
	 * @param eltLocator
	 * @return the option value selected, or null if no option selected
	 */
	public static String obtainSelectValueSelected(SeleniumSEPTest test, By eltLocator){


		WebElement select = CheckUtils.getElement(test, eltLocator);

		if (select != null) {

			if (select.isDisplayed()) {

				Select selectDropdown = new Select(select);
				WebElement option = selectDropdown.getAllSelectedOptions().isEmpty() ? null : selectDropdown.getFirstSelectedOption();

				if(option!=null){
					// Returns the option's value attribute, which can differ from the visible text
					// returned by obtainSelectVisibleTextSelected.
					return option.getAttribute("value");
				}
				else{
					test.getReporter().fail("Select element " + ((eltLocator != null) ? eltLocator.toString() : "null") + " contains no option selected");
				}
			}
			else {

				test.getReporter().fail("Select element " + ((eltLocator != null) ? eltLocator.toString() : "null") + " is not displayed");

			}
		}
		else {

			test.getReporter().fail("Select element " + ((eltLocator != null) ? eltLocator.toString() : "null") + " does not exist");

		}

		return(null);

	}

	/**
	 * Indicate if the check-box is selected.
	 * @param test
	 * @param eltLocator
	 * @return true/false accordingly, or null if error occurs
	 */
	public static Boolean obtainCheckboxSelected(SeleniumSEPTest test, By eltLocator){

		WebElement input = CheckUtils.getElement(test, eltLocator);

		if (input != null) {

			if (input.isDisplayed()) {

				// The result is boxed so that null can signal an error. A caller that unboxes it
				// into a boolean gets a NullPointerException on the error path.
				return(input.isSelected());

			}
			else {

				test.getReporter().fail("Check-box element " + ((eltLocator != null) ? eltLocator.toString() : "null") + " is not displayed");

			}

		}
		else {

			test.getReporter().fail("Check-box element " + ((eltLocator != null) ? eltLocator.toString() : "null") + " does not exist");

		}

		return(null);
	}
	
	/**
	 * Get the inner text of a element.
	 * @param test
	 * @param eltLocator
	 * @return the text found, or null if the element is missing or not displayed
	 */
	public static String obtainText(SeleniumSEPTest test, By eltLocator){
		
		WebElement elt = CheckUtils.getElement(test, eltLocator);
		
		if (elt != null) {

			if (elt.isDisplayed()) {

				return(elt.getText());
				
			}
			else {
				
				test.getReporter().fail("Element " + ((eltLocator != null) ? eltLocator.toString() : "null") + " is not displayed");

			}
		}
		else {
			
			test.getReporter().fail("Element " + ((eltLocator != null) ? eltLocator.toString() : "null") + " does not exist");

		}

		return(null);
	}

}
