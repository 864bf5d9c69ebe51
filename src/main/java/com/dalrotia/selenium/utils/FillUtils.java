package com.dalrotia.selenium.utils;

import com.dalrotia.selenium.runner.SeleniumSEPTest;

import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.Select;

/**
 * 
 * Class that provides utilities to fill form fields
 * 
 */
public class FillUtils {

	/**
	 * Reference to test object
	 */
	private SeleniumSEPTest sepTest = null;

	/**
	 * Default Constructor
	 * @param test Reference to test object
	 */
	public FillUtils(SeleniumSEPTest test) {
		// Every instance method forwards to a static overload with this test, and each of those
		// calls test.getReporter(). The test stored here must not be null for any of them to work.
		sepTest = test;
	}
	
	/**
	 * Internal function to generate the string for unable function calls
	 * @param eltLocator The input locator
	 * @return the unable string
	 */
	private String unable(By eltLocator) {
		// Builds the default message for the overloads that take no message. For By.id("name") it
		// reads "Unable to fill input By.id: name".
		return String.format("Unable to fill input %s", eltLocator);
	}

	/**
	 * Fill input by locator value or send a warning
	 * 
	 * @param test
	 *            Object main test
	 * @param eltLocator
	 *            Element Locator
	 * @param text
	 *            Text to fill
	 * @param warningMessage
	 *            Warning Message
	 * 
	 */
	public static void fillInputOrWarn(SeleniumSEPTest test, By eltLocator, String text, String warningMessage) {
		// This first lookup decides between filling, the "is not displayed" warning and the "does
		// not exist" warning. sendKey repeats the lookup on its own.
		WebElement elt = CheckUtils.getElement(test, eltLocator);
		if (elt != null) {
			if (elt.isDisplayed()) {
				elt.clear();
				// sendKey looks the element up again and clears it a second time. If the page
				// replaced or hid the field since the check above, nothing is typed and no warning
				// is reported.
				sendKey(test, eltLocator, text);
			} else {
				// The locator may be null here. The ternary writes the word null instead of
				// calling toString on it.
				test.getReporter().reportWarning(
						"Input element " + (eltLocator != null ? eltLocator.toString() : "null") + " is not displayed",
						warningMessage);
			}
		} else {
			test.getReporter().reportWarning(
					"Input element " + (eltLocator != null ? eltLocator.toString() : "null") + " does not exist",
					warningMessage);
		}
	}

	/**
	 * Fill input by locator value or send a warning
	 * 
	 * @param eltLocator
	 *            Element Locator
	 * @param text
	 *            Text to fill
	 * @param warningMessage
	 *            Warning Message
	 * 
	 */
	public void fillInputOrWarn(By eltLocator, String text, String warningMessage) {
		// Uses the test given to the constructor. Any missing or hidden field is reported as a
		// warning.
		fillInputOrWarn(this.sepTest, eltLocator, text, warningMessage);
	}

	/**
	 * Fill input by locator value or send a warning
	 * 
	 * @param eltLocator
	 *            Element Locator
	 * @param text
	 *            Text to fill
	 * 
	 */
	public void fillInputOrWarn(By eltLocator, String text) {
		// The warning text defaults to unable(eltLocator), which names the locator.
		fillInputOrWarn(this.sepTest, eltLocator, text, unable(eltLocator));
	}

	/**
	 * Fill input by element value or send a warning
	 * 
	 * @param test
	 *            Object main test
	 * @param elt
	 *            WebElement
	 * @param text
	 *            Text to fill
	 * @param warningMessage
	 *            Warning Message
	 * 
	 */
	public static void fillInputOrWarn(SeleniumSEPTest test, WebElement elt, String text, String warningMessage) {
		if (elt != null) {
			if (elt.isDisplayed()) {
				elt.clear();
				// The WebElement is used as given, with no new lookup. If it was detached from the
				// page, Selenium throws from isDisplayed or clear.
				sendKey(test, elt, text);
			} else {
				test.getReporter().reportWarning("Input element is not displayed", warningMessage);
			}
		} else {
			// A null element reaches this branch, and only the caller's message says which field
			// was meant.
			test.getReporter().reportWarning("Input element", warningMessage);
		}
	}

	/**
	 * Fill input by locator value or raise a failure
	 * 
	 * @param test
	 *            Object main test
	 * @param eltLocator
	 *            Element Locator
	 * @param text
	 *            Text to fill
	 * @param failMessage
	 *            Fail Message
	 * 
	 */
	public static void fillInputOrFail(SeleniumSEPTest test, By eltLocator, String text, String failMessage) {
		// Same double lookup as the warning variant. The field is cleared here and again inside
		// sendKey.
		WebElement elt = CheckUtils.getElement(test, eltLocator);
		if (elt != null) {
			if (elt.isDisplayed()) {
				elt.clear();
				sendKey(test, eltLocator, text);
			} else {
				// reportFailed records the caller's message first, and fail is then called with
				// its own fixed text. Both calls run on every failure path, in this order.
				test.getReporter().reportFailed(
						"Input element " + (eltLocator != null ? eltLocator.toString() : "null") + " is not displayed",
						failMessage);
				test.getReporter()
						.fail("Button element " + (eltLocator != null ? eltLocator.toString() : "null")
								+ " is not displayed");
			}
		} else {
			test.getReporter().reportFailed(
					"Input element " + (eltLocator != null ? eltLocator.toString() : "null") + " does not exist",
					failMessage);
			test.getReporter().fail("Button element " + (eltLocator != null ? eltLocator.toString() : "null")
					+ " does not exist");
		}
	}

	/**
	 * Fill input by element value or raise a failure
	 * 
	 * @param test
	 *            Object main test
	 * @param elt
	 *            Field Element
	 * @param text
	 *            Text to fill
	 * @param failMessage
	 *            Fail Message
	 * 
	 */
	public static void fillInputOrFail(SeleniumSEPTest test, WebElement elt, String text, String failMessage) {
		if (elt != null) {
			if (elt.isDisplayed()) {
				// Field is cleared here and again in sendKey, after a backspace keystroke.
				elt.clear();
				sendKey(test, elt, text);
			} else {
				test.getReporter().reportFailed("Input element is not displayed", failMessage);
				test.getReporter().fail("Button element is not displayed");
			}
		} else {
			test.getReporter().reportFailed("Input element", failMessage);
			test.getReporter().fail("Button element does not exist");
		}
	}

	/**
	 * Fill input by locator value or raise a failure
	 * 
	 * @param eltLocator
	 *            Element Locator
	 * @param text
	 *            Text to fill
	 * @param failMessage
	 *            Fail Message
	 * 
	 */
	public void fillInputOrFail(By eltLocator, String text, String failMessage) {
		// Uses the test given to the constructor. A missing or hidden field is reported as a
		// failure.
		fillInputOrFail(this.sepTest, eltLocator, text, failMessage);
	}

	/**
	 * Fill input by locator value or raise a failure
	 * 
	 * @param eltLocator
	 *            Element Locator
	 * @param text
	 *            Text to fill
	 * 
	 */
	public void fillInputOrFail(By eltLocator, String text) {
		// The failure text defaults to unable(eltLocator), which names the locator.
		fillInputOrFail(this.sepTest, eltLocator, text, unable(eltLocator));
	}

	/*
	 * WEB ELEMENT UTILS
	 */
	/**
	 * Put keyboard input into targeted element.
	 * 
	 * @param test
	 *            Object main test
	 * @param byElmt
	 *            Targeted input location, can be created from dom identifier
	 *            id, class, name, xpath or css
	 * @param keySend
	 *            keyboard input value
	 * 
	 */
	public static void sendKey(SeleniumSEPTest test, By byElmt, String keySend) {
		// The light screenshot is taken before the lookup, so it is saved even when the element is
		// missing or hidden and nothing is typed.
		test.getReporter().savePNGLightReport();
		WebElement elmt = CheckUtils.getElement(test, byElmt);
		// A missing or hidden element is skipped with no warning and no failure. Callers that need
		// a report must check first, as the fillInput methods do.
		if (elmt != null && elmt.isDisplayed()) {
			// One backspace keystroke reaches the field before clear(), so the page gets a real
			// key event on it even when the text to type is empty. clear() then empties whatever
			// the backspace left behind, and only then is the new text typed.
			elmt.sendKeys("\b");
			elmt.clear();
			elmt.sendKeys(keySend);
		}
			
	}
	
	/**
	 * Put keyboard input into targeted element.
	 * 
	 * @param test
	 *            Object main test
	 * @param elmt
	 *            Targeted input element
	 * @param keySend
	 *            keyboard input value
	 * 
	 */
	public static void sendKey(SeleniumSEPTest test, WebElement elmt, String keySend) {
		test.getReporter().savePNGLightReport();
		if (elmt != null && elmt.isDisplayed()) {
			// Same sequence as the locator overload: one backspace keystroke, then clear(), then
			// the text. An empty keySend leaves the field empty.
			elmt.sendKeys("\b");
			elmt.clear();
			elmt.sendKeys(keySend);
		}
	}
	
	/**
	 * Put keyboard input into targeted element.
	 * 
	 * @param byElmt
	 *            Targeted input location, can be created from dom identifier
	 *            id, class, name, xpath or css
	 * @param keySend
	 *            keyboard input value
	 * 
	 */
	public void sendKey(By byElmt, String keySend) {
		sendKey(this.sepTest, byElmt, keySend);
	}
	
	/**
	 * Put keyboard input into targeted element.
	 * 
	 * @param elt
	 *            Targeted input element
	 * @param keySend
	 *            keyboard input value
	 * 
	 */
	public void sendKey(WebElement elt, String keySend) {
		sendKey(this.sepTest, elt, keySend);
	}

	/**
	 * Fill a select by visible text
	 * 
	 * @param test
	 *            Object of main test
	 * @param eltLocator
	 *            Select element locator
	 * @param text
	 *            Text to select
	 * @param warningMessage
	 *            Warning Message
	 * 
	 */
	public static void fillSelectByVisibleTextOrWarn(SeleniumSEPTest test, By eltLocator, String text,
			String warningMessage) {
		WebElement elt = CheckUtils.getElement(test, eltLocator);
		if (elt != null) {
			// A displayed but disabled select also takes the else branch and gets the "is not
			// displayed" message.
			if (elt.isDisplayed() && elt.isEnabled()) {
				selectByVisibleText(test, eltLocator, text);
			} else {
				test.getReporter().reportWarning(
						"Input element " + (eltLocator != null ? eltLocator.toString() : "null") + " is not displayed",
						warningMessage);
			}
		} else {
			test.getReporter().reportWarning(
					"Input element " + (eltLocator != null ? eltLocator.toString() : "null") + " does not exist",
					warningMessage);
		}
	}

	/**
	 * Fill a select by visible text
	 * 
	 * @param eltLocator
	 *            Select element locator
	 * @param text
	 *            Text to select
	 * @param warningMessage
	 *            Warning Message
	 * 
	 */
	public void fillSelectByVisibleTextOrWarn(By eltLocator, String text, String warningMessage) {
		fillSelectByVisibleTextOrWarn(this.sepTest, eltLocator, text, warningMessage);
	}

	/**
	 * Fill a select by visible text
	 * 
	 * @param test
	 *            Object of main test
	 * @param eltLocator
	 *            Select element locator
	 * @param text
	 *            Text to select
	 * @param failMessage
	 *            Failure Message
	 * 
	 */
	public static void fillSelectByVisibleTextOrFail(SeleniumSEPTest test, By eltLocator, String text,
			String failMessage) {
		WebElement elt = CheckUtils.getElement(test, eltLocator);
		if (elt != null) {
			if (elt.isDisplayed() && elt.isEnabled()) {
				selectByVisibleText(test, eltLocator, text);
			} else {
				test.getReporter().reportFailed(
						"Input element " + (eltLocator != null ? eltLocator.toString() : "null") + " is not displayed",
						failMessage);
				test.getReporter()
						.fail("Button element " + (eltLocator != null ? eltLocator.toString() : "null")
								+ " is not displayed");
			}
		} else {
			test.getReporter().reportFailed(
					"Input element " + (eltLocator != null ? eltLocator.toString() : "null") + " does not exist",
					failMessage);
			test.getReporter().fail("Button element " + (eltLocator != null ? eltLocator.toString() : "null")
					+ " does not exist");
		}
	}

	/**
	 * Fill a select by visible text
	 * 
	 * @param eltLocator
	 *            Select element locator
	 * @param text
	 *            Text to select
	 * @param failMessage
	 *            Failure Message
	 * 
	 */
	public void fillSelectByVisibleTextOrFail(By eltLocator, String text, String failMessage) {
		fillSelectByVisibleTextOrFail(this.sepTest, eltLocator, text, failMessage);
	}

	/**
	 * Select drop-down list option by it's visible text
	 * 
	 * @param test
	 *            Object main test
	 * @param byElmt
	 *            Targeted drop-down searchBy location, can be created from
	 *            dom identifier id, class, name, xpath or css
	 * @param text
	 *            Text value to select
	 * 
	 */
	public static void selectByVisibleText(SeleniumSEPTest test, By byElmt, String text) {
		test.getReporter().savePNGLightReport();
		WebElement elmt = CheckUtils.getElement(test, byElmt);
		if (elmt != null && (elmt.isDisplayed() && elmt.isEnabled())) {
			// Select is created only after the displayed and enabled checks pass, so a hidden
			// field never reaches the tag check.
			Select select = new Select(elmt);
			// Select picks the option whose displayed text matches. If no option shows this text,
			// it throws, and the exception is not caught here.
			select.selectByVisibleText(text);
		}
	}

	/**
	 * Select drop-down list option by it's visible text
	 * 
	 * @param byElmt
	 *            Targeted drop-down searchBy location, can be created from
	 *            dom identifier id, class, name, xpath or css
	 * @param text
	 *            Text value to select
	 * 
	 */
	public void selectByVisibleText(By byElmt, String text) {
		selectByVisibleText(this.sepTest, byElmt, text);
	}

	/**
	 * Fill a select by value
	 * 
	 * @param test
	 *            Object of main test
	 * @param eltLocator
	 *            Select element locator
	 * @param value
	 *            Value to select (not visible text)
	 * @param warningMessage
	 *            Warning message
	 * 
	 */
	public static void fillSelectByValueOrWarn(SeleniumSEPTest test, By eltLocator, String value, String warningMessage) {
		try {
			WebElement elt = CheckUtils.getElement(test, eltLocator);
			if (elt != null) {
				if (elt.isDisplayed() && elt.isEnabled()) {
					selectByValue(test, eltLocator, value);
				} else {
					test.getReporter().reportWarning(
							"Input element " + (eltLocator != null ? eltLocator.toString() : "null") + " is not displayed",
							warningMessage);
				}
			} else {
				test.getReporter().reportWarning(
						"Input element " + (eltLocator != null ? eltLocator.toString() : "null") + " does not exist",
						warningMessage);
			}
		} catch (Exception e) {
			// The exception's message is passed twice, plain and localized, and the exception
			// itself is passed as well.
			test.getReporter().reportFailed(e.getMessage(), e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Fill a select by value
	 * 
	 * @param test
	 *            Object of main test
	 * @param elt
	 *            Select element
	 * @param value
	 *            Value to select (not visible text)
	 * @param warningMessage
	 *            Warning message
	 * 
	 */
	public static void fillSelectByValueOrWarn(SeleniumSEPTest test, WebElement elt, String value, String warningMessage) {
		if (elt != null) {
			// The WebElement overloads test only isDisplayed, not isEnabled. A disabled select is
			// therefore handed to selectByValue, which also checks only visibility.
			if (elt.isDisplayed()) {
				selectByValue(test, elt, value);
			} else {
				test.getReporter().reportWarning("Input element is not displayed", warningMessage);
			}
		} else {
			test.getReporter().reportWarning("Input element does not exist", warningMessage);
		}
	}
	
	/**
	 * Fill a select by value
	 * 
	 * @param eltLocator
	 *            Select element locator
	 * @param value
	 *            Value to select (not visible text)
	 * @param warningMessage
	 *            Warning message
	 * 
	 */
	public void fillSelectByValueOrWarn(By eltLocator, String value, String warningMessage) {
		fillSelectByValueOrWarn(this.sepTest, eltLocator, value, warningMessage);
	}

	/**
	 * Fill a select by value
	 * 
	 * @param test
	 *            Object of main test
	 * @param eltLocator
	 *            Select element locator
	 * @param value
	 *            Value to select (not visible text)
	 * @param failMessage
	 *            Failure message
	 * 
	 */
	public static void fillSelectByValueOrFail(SeleniumSEPTest test, By eltLocator, String value, String failMessage) {
		WebElement elt = CheckUtils.getElement(test, eltLocator);
		if (elt != null) {
			if (elt.isDisplayed() && elt.isEnabled()) {
				selectByValue(test, eltLocator, value);
			} else {
				test.getReporter().reportFailed(
						"Input element " + (eltLocator != null ? eltLocator.toString() : "null") + " is not displayed",
						failMessage);
				test.getReporter()
						.fail("Button element " + (eltLocator != null ? eltLocator.toString() : "null")
								+ " is not displayed");
			}
		} else {
			test.getReporter().reportFailed(
					"Input element " + (eltLocator != null ? eltLocator.toString() : "null") + " does not exist",
					failMessage);
			test.getReporter().fail("Button element " + (eltLocator != null ? eltLocator.toString() : "null")
					+ " does not exist");
		}
	}
	
	/**
	 * Fill a select by value
	 * 
	 * @param test
	 *            Object of main test
	 * @param elt
	 *            Select element
	 * @param value
	 *            Value to select (not visible text)
	 * @param failMessage
	 *            Failure message
	 * 
	 */
	public static void fillSelectByValueOrFail(SeleniumSEPTest test, WebElement elt, String value, String failMessage) {
		if (elt != null) {
			if (elt.isDisplayed()) {
				selectByValue(test, elt, value);
			} else {
				test.getReporter().reportFailed("Input element is not displayed", failMessage);
				test.getReporter().fail("Button element is not displayed");
			}
		} else {
			test.getReporter().reportFailed("Input element does not exist", failMessage);
			test.getReporter().fail("Button element does not exist");
		}
	}
	
	/**
	 * Fill a select by value
	 * 
	 * @param test
	 *            Object of main test
	 * @param elmt
	 *            Select element
	 * @param text
	 *            Value to select (not visible text)
	 * 
	 */
	public static void selectByValue(SeleniumSEPTest test, WebElement elmt, String text) {
		test.getReporter().savePNGLightReport();
		if (elmt != null && elmt.isDisplayed()) {
			Select select = new Select(elmt);
			// This matches the option's value attribute, not its label. If no option carries the
			// value, Select throws to the caller.
			select.selectByValue(text);
		}
	}
	
	/**
	 * Fill a select by value
	 * 
	 * @param eltLocator
	 *            Select element locator
	 * @param value
	 *            Value to select (not visible text)
	 * @param failMessage
	 *            Failure message
	 * 
	 */
	public void fillSelectByValueOrFail(By eltLocator, String value, String failMessage) {
		fillSelectByValueOrFail(this.sepTest, eltLocator, value, failMessage);
	}

	/**
	 * Select drop-down list option by it's value
	 * 
	 * @param test
	 *            Object main test
	 * @param byElmt
	 *            Targeted drop-down locate location, can be created from
	 *            dom identifier id, class, name, xpath or css
	 * @param text
	 *            value to select
	 * 
	 */
	public static void selectByValue(SeleniumSEPTest test, By byElmt, String text) {
		test.getReporter().savePNGLightReport();
		WebElement elmt = CheckUtils.getElement(test, byElmt);
		// The locator overloads of the select helpers require the element to be both displayed and
		// enabled. Otherwise they return without selecting anything and without any report.
		if (elmt != null && (elmt.isDisplayed() && elmt.isEnabled())) {
			Select select = new Select(elmt);
			select.selectByValue(text);
		}
	}
	
	/**
	 * Select drop-down list option by it's value
	 * 
	 * @param byElmt
	 *            Targeted drop-down locate location, can be created from
	 *            dom identifier id, class, name, xpath or css
	 * @param text
	 *            value to select
	 * 
	 */
	public void selectByValue(By byElmt, String text) {
		selectByValue(this.sepTest, byElmt, text);
	}


	/**
	 * Fill a select by index
	 * 
	 * @param test
	 *            Object of main test
	 * @param eltLocator
	 *            Select element's locator
	 * @param index
	 *            Index of the element to select
	 * @param warningMessage
	 *            Warning message
	 * 
	 */
	public static void fillSelectByIndexOrWarn(SeleniumSEPTest test, By eltLocator, int index, String warningMessage) {
		WebElement elt = CheckUtils.getElement(test, eltLocator);
		if (elt != null) {
			if (elt.isDisplayed() && elt.isEnabled()) {
				selectByIndex(test, eltLocator, index);
			} else {
				test.getReporter().reportWarning(
						"Input element " + (eltLocator != null ? eltLocator.toString() : "null") + " is not displayed",
						warningMessage);
			}
		} else {
			test.getReporter().reportWarning(
					"Input element " + (eltLocator != null ? eltLocator.toString() : "null") + " does not exist",
					warningMessage);
		}
	}
	
	/**
	 * Fill a select by index
	 * 
	 * @param test
	 *            Object of main test
	 * @param elt
	 *           The Select element
	 * @param index
	 *            Index of the element to select
	 * @param warningMessage
	 *            Warning message
	 * 
	 */
	public static void fillSelectByIndexOrWarn(SeleniumSEPTest test, WebElement elt, int index, String warningMessage) {
		if (elt != null) {
			if (elt.isDisplayed()) {
				selectByIndex(test, elt, index);
			} else {
				test.getReporter().reportWarning("Input element is not displayed", warningMessage);
			}
		} else {
			test.getReporter().reportWarning("Input element does not exist", warningMessage);
		}
	}

	/**
	 * Fill a select by index
	 * 
	 * @param eltLocator
	 *            Select element's locator
	 * @param index
	 *            Index of the element to select
	 * @param warningMessage
	 *            Warning message
	 * 
	 */
	public void fillSelectByIndexOrWarn(By eltLocator, int index, String warningMessage) {
		fillSelectByIndexOrWarn(this.sepTest, eltLocator, index, warningMessage);
	}


	/**
	 * Fill a select by index
	 * 
	 * @param test
	 *            Object of main test
	 * @param eltLocator
	 *            Select element's locator
	 * @param index
	 *            Index of the element to select
	 * @param failMessage
	 *            Failure message
	 * 
	 */
	public static void fillSelectByIndexOrFail(SeleniumSEPTest test, By eltLocator, int index, String failMessage) {
		WebElement elt = CheckUtils.getElement(test, eltLocator);
		if (elt != null) {
			if (elt.isDisplayed() && elt.isEnabled()) {
				selectByIndex(test, eltLocator, index);
			} else {
				test.getReporter().reportFailed(
						"Input element " + (eltLocator != null ? eltLocator.toString() : "null") + " is not displayed",
						failMessage);
				test.getReporter()
						.fail("Button element " + (eltLocator != null ? eltLocator.toString() : "null")
								+ " is not displayed");
			}
		} else {
			test.getReporter().reportFailed(
					"Input element " + (eltLocator != null ? eltLocator.toString() : "null") + " does not exist",
					failMessage);
			test.getReporter().fail("Button element " + (eltLocator != null ? eltLocator.toString() : "null")
					+ " does not exist");
		}
	}

	/**
	 * Fill a select by index
	 * 
	 * @param test
	 *            Object of main test
	 * @param elt
	 *            The Select element
	 * @param index
	 *            Index of the element to select
	 * @param failMessage
	 *            Failure message
	 * 
	 */
	public static void fillSelectByIndexOrFail(SeleniumSEPTest test, WebElement elt, int index, String failMessage) {
		if (elt != null) {
			if (elt.isDisplayed()) {
				selectByIndex(test, elt, index);
			} else {
				test.getReporter().reportFailed("Input element is not displayed", failMessage);
				test.getReporter().fail("Button element is not displayed");
			}
		} else {
			test.getReporter().reportFailed("Input element does not exist", failMessage);
			test.getReporter().fail("Button element does not exist");
		}
	}
	
	/**
	 * Fill a select by index
	 * 
	 * @param test
	 *            Object of main test
	 * @param elmt
	 *            The Select element
	 * @param index
	 *            Index of the element to select
	 * 
	 */
	public static void selectByIndex(SeleniumSEPTest test, WebElement elmt, int index) {
		test.getReporter().savePNGLightReport();
		// Unlike the locator overload, this one does not require the select to be enabled before
		// choosing the index.
		if (elmt != null && elmt.isDisplayed()) {
			Select select = new Select(elmt);
			// The index counts from 0. If no option has that index, Select throws, and nothing
			// here catches it.
			select.selectByIndex(index);
		}
	}

	/**
	 * Fill a select by index
	 * 
	 * @param eltLocator
	 *            Select element's locator
	 * @param index
	 *            Index of the element to select
	 * @param failMessage
	 *            Failure message
	 * 
	 */
	public void fillSelectByIndexOrFail(By eltLocator, int index, String failMessage) {
		fillSelectByIndexOrFail(this.sepTest, eltLocator, index, failMessage);
	}

	/**
	 * Select drop-down list option by it's order in the drop-down
	 * 
	 * @param test
	 *            Object main test
	 * @param byElmt
	 *            Targeted drop-down locate location, can be created from
	 *            dom identifier id, class, name, xpath or css
	 * @param index
	 *            position (number int) of the value in the drop-down option
	 *            list (position start from 0)
	 * 
	 */
	public static void selectByIndex(SeleniumSEPTest test, By byElmt, int index) {
		test.getReporter().savePNGLightReport();
		WebElement elmt = CheckUtils.getElement(test, byElmt);
		if (elmt != null && (elmt.isDisplayed() && elmt.isEnabled())) {
			Select select = new Select(elmt);
			// Same zero-based index rule as the WebElement overload. For a select with three
			// options, only 0, 1 and 2 are accepted.
			select.selectByIndex(index);
		}
	}
	
	/**
	 * Select drop-down list option by it's order in the drop-down
	 * 
	 * @param byElmt
	 *            Targeted drop-down locate location, can be created from
	 *            dom identifier id, class, name, xpath or css
	 * @param index
	 *            position (number int) of the value in the drop-down option
	 *            list (position start from 0)
	 * 
	 */
	public void selectByIndex(By byElmt, int index) {
		selectByIndex(this.sepTest, byElmt, index);
	}

	/**
	 * Function to fill check-box input
	 * 
	 * @param test
	 *            Object of main test
	 * @param eltLocator
	 *            the locator of the html input type check-box
	 * @param selected
	 *            the state that the html field type check-box has to be
	 *            (checked or not), true for checked, false for unchecked
	 * 
	 */
	public static void fillCheckbox(SeleniumSEPTest test, By eltLocator, boolean selected) {
		WebElement elt = CheckUtils.getElement(test, eltLocator);
		if (elt != null) {
			if (elt.isDisplayed()) {
				// This clicks only when the current state differs from the wanted one, because a
				// click toggles the box. A checked box with selected true, or an unchecked box
				// with false, gets no click; an unchecked box with true gets exactly one.
				if (elt.isSelected() && !selected || !elt.isSelected() && selected) {
					// The screenshot in clickCheckbox is saved only on this path. When the box
					// already has the wanted state, nothing is recorded.
					clickCheckbox(test, eltLocator);
				}
			} else {
				// This variant takes no message and calls fail alone, without a reportFailed
				// entry.
				test.getReporter().fail(
						"Check-box element " + (eltLocator != null ? eltLocator.toString() : "null") + " is not displayed");
			}
		} else {
			test.getReporter().fail(
					"Check-box element " + (eltLocator != null ? eltLocator.toString() : "null") + " does not exist");
		}
	}

	/**
	 * Function to fill check-box input
	 * 
	 * @param test
	 *            Object of main test
	 * @param elt
	 *            the check-box element
	 * @param selected
	 *            the state that the html field type check-box has to be
	 *            (checked or not), true for checked, false for
	 *            unchecked
	 * 
	 */
	public static void fillCheckbox(SeleniumSEPTest test, WebElement elt, boolean selected) {
		if (elt != null) {
			if (elt.isDisplayed()) {
				// Same toggle rule as the locator overload: a click is made only when isSelected()
				// differs from selected.
				if (elt.isSelected() && !selected || !elt.isSelected() && selected) {
					clickCheckbox(test, elt);
				}
			} else {
				test.getReporter().fail("Check-box element is not displayed");
			}
		} else {
			test.getReporter().fail("Check-box element does not exist");
		}
	}
	
	/**
	 * Function to fill check-box input
	 * 
	 * @param eltLocator
	 *            the locator of the html input type check-box
	 * @param selected
	 *            the state that the html field type check-box has to be
	 *            (checked or not), true for checked, false for unchecked
	 * 
	 */
	public void fillCheckbox(By eltLocator, boolean selected) {
		fillCheckbox(this.sepTest, eltLocator, selected);
	}

	/**
	 * Function to fill check-box input
	 * 
	 * @param test
	 *            Object of main test
	 * @param eltLocator
	 *            the locator of the html input type check-box
	 * @param selected
	 *            the state that the html field type check-box has to be
	 *            (checked or not), true for checked, false for unchecked
	 * @param warningMessage
	 *            warning message
	 * 
	 */
	public static void fillCheckboxOrWarn(SeleniumSEPTest test, By eltLocator, boolean selected, String warningMessage) {
		WebElement elt = CheckUtils.getElement(test, eltLocator);
		if (elt != null) {
			if (elt.isDisplayed()) {
				// Same toggle rule. A missing or hidden box yields a warning and the test goes on.
				if (elt.isSelected() && !selected || !elt.isSelected() && selected) {
					clickCheckbox(test, eltLocator);
				}
			} else {
				test.getReporter().reportWarning(
						"Input element " + (eltLocator != null ? eltLocator.toString() : "null") + " is not displayed",
						warningMessage);
			}
		} else {
			test.getReporter().reportWarning(
					"Input element " + (eltLocator != null ? eltLocator.toString() : "null") + " does not exist",
					warningMessage);
		}
	}
	
	/**
	 * Function to fill check-box input
	 * 
	 * @param test
	 *            Object of main test
	 * @param elt
	 *            the html element of type check-box
	 * @param selected
	 *            the state that the html field type check-box has to be
	 *            (checked or not), true for checked, false for unchecked
	 * @param warningMessage
	 *            warning message
	 * 
	 */
	public static void fillCheckboxOrWarn(SeleniumSEPTest test, WebElement elt, boolean selected, String warningMessage) {
		if (elt != null) {
			if (elt.isDisplayed()) {
				if (elt.isSelected() && !selected || !elt.isSelected() && selected) {
					clickCheckbox(test, elt);
				}
			} else {
				test.getReporter().reportWarning("Input element is not displayed", warningMessage);
			}
		} else {
			test.getReporter().reportWarning("Input element does not exist", warningMessage);
		}
	}
	
	/**
	 * Function to fill check-box input
	 * 
	 * @param eltLocator
	 *            the locator of the html input type check-box
	 * @param selected
	 *            the state that the html field type check-box has to be
	 *            (checked or not), true for checked, false for unchecked
	 * @param warningMessage
	 *            warning message
	 * 
	 */
	public void fillCheckboxOrWarn(By eltLocator, boolean selected, String warningMessage) {
		fillCheckboxOrWarn(this.sepTest, eltLocator, selected, warningMessage);
	}

	/**
	 * Function to fill check-box input or rise a failure
	 * 
	 * @param test
	 *            Object of main test
	 * @param eltLocator
	 *            the locator of the html input type check-box
	 * @param selected
	 *            the state that the html field type check-box has to be
	 *            (checked or not), true for checked, false for unchecked
	 * @param failMessage
	 *            fail message
	 * 
	 */
	public static void fillCheckboxOrFail(SeleniumSEPTest test, By eltLocator, boolean selected, String failMessage) {
		WebElement elt = CheckUtils.getElement(test, eltLocator);
		if (elt != null) {
			if (elt.isDisplayed()) {
				// Same toggle rule: a click is made only when the box is not yet in the wanted
				// state. The failure pair below runs only for a missing or hidden box.
				if (elt.isSelected() && !selected || !elt.isSelected() && selected) {
					clickCheckbox(test, eltLocator);
				}
			} else {
				test.getReporter().reportFailed(
						"Input element " + (eltLocator != null ? eltLocator.toString() : "null") + " is not displayed",
						failMessage);
				test.getReporter()
						.fail("Button element " + (eltLocator != null ? eltLocator.toString() : "null")
								+ " is not displayed");
			}
		} else {
			test.getReporter().reportFailed(
					"Input element " + (eltLocator != null ? eltLocator.toString() : "null") + " does not exist",
					failMessage);
			test.getReporter().fail("Button element " + (eltLocator != null ? eltLocator.toString() : "null")
					+ " does not exist");
		}
	}
	
	/**
	 * Function to fill check-box input or rise a failure
	 * 
	 * @param test
	 *            Object of main test
	 * @param elt
	 *            the html element of type check-box
	 * @param selected
	 *            the state that the html field type check-box has to be
	 *            (checked or not), true for checked, false for unchecked
	 * @param failMessage
	 *            fail message
	 * 
	 */
	public static void fillCheckboxOrFail(SeleniumSEPTest test, WebElement elt, boolean selected, String failMessage) {
		if (elt != null) {
			if (elt.isDisplayed()) {
				// Same toggle rule. A hidden or missing box gets the reportFailed entry first and
				// then fail.
				if (elt.isSelected() && !selected || !elt.isSelected() && selected) {
					clickCheckbox(test, elt);
				}
			} else {
				test.getReporter().reportFailed("Input element is not displayed", failMessage);
				test.getReporter().fail("Button element is not displayed");
			}
		} else {
			test.getReporter().reportFailed("Input element does not exist", failMessage);
			test.getReporter().fail("Button element does not exist");
		}
	}
	
	/**
	 * Function to fill check-box input or rise a failure
	 * 
	 * @param eltLocator
	 *            the locator of the html input type check-box
	 * @param selected
	 *            the state that the html field type check-box has to be
	 *            (checked or not), true for checked, false for unchecked
	 * @param failMessage
	 *            fail message
	 * 
	 */
	public void fillCheckboxOrFail(By eltLocator, boolean selected, String failMessage) {
		fillCheckboxOrFail(this.sepTest, eltLocator, selected, failMessage);
	}

	/**
	 * Click to check-box
	 * 
	 * @param test
	 *            Object main test
	 * @param elt
	 *            WebElement
	 * 
	 */
	public static void clickCheckbox(SeleniumSEPTest test, WebElement elt) {
		test.getReporter().savePNGLightReport();
		if (elt != null && elt.isDisplayed()) {
			// The state is not read back after the click. If the click does not change the box, no
			// report is made.
			elt.click();
		}
	}
	
	/**
	 * Click to check-box
	 * 
	 * @param eltLocator
	 *            WebElement's locator
	 * 
	 */
	public void clickCheckbox(By eltLocator) {
		// Binds the stored test. The static overload does its own lookup and skips a missing or
		// hidden box.
		clickCheckbox(this.sepTest, eltLocator);
	}

	/**
	 * Click to check-box
	 * 
	 * @param test
	 *            Object main test
	 * @param eltLocator
	 *            WebElement's locator, can be created from dom identifier
	 *            id, class, name, xpath or css
	 * 
	 */
	public static void clickCheckbox(SeleniumSEPTest test, By eltLocator) {
		test.getReporter().savePNGLightReport();
		WebElement elt = CheckUtils.getElement(test, eltLocator);
		// A missing or hidden box is skipped silently. The fill methods report those cases before
		// they call here.
		if (elt != null && elt.isDisplayed())
			elt.click();
	}

	/**
	 * Put keyboard input into targeted element.
	 * 
	 * @param test
	 *            Object main test
	 * @param eltLocator
	 *            Targeted input location, can be created from dom identifier
	 *            id, class, name, xpath or css
	 * @param text
	 *            keyboard input value
	 * 
	 */
	@Deprecated 
	public static void fillInput(SeleniumSEPTest test, By eltLocator, String text) {
		WebElement elt = CheckUtils.getElement(test, eltLocator);
		if (elt != null) {
			if (elt.isDisplayed()) {
				// Same double clear as fillInputOrWarn: here, then again inside sendKey after a
				// backspace.
				elt.clear();
				sendKey(test, eltLocator, text);
			} else {
				// Takes no message: a missing or hidden input goes straight to fail, with no
				// reportFailed entry.
				test.getReporter().fail(
						"Input element " + (eltLocator != null ? eltLocator.toString() : "null") + " is not displayed");
			}
		} else {
			test.getReporter().fail(
					"Input element " + (eltLocator != null ? eltLocator.toString() : "null") + " does not exist");
		}
	}

	/**
	 * Select drop-down list option by it's visible text
	 * 
	 * @param test
	 *            Object main test
	 * @param eltLocator
	 *            Targeted drop-down locate location, can be created from
	 *            dom identifier id, class, name, xpath or css
	 * @param text
	 *            Text value to select
	 */
	@Deprecated 
	public static void fillSelectByVisibleText(SeleniumSEPTest test, By eltLocator, String text) {
		WebElement elt = CheckUtils.getElement(test, eltLocator);
		if (elt != null) {
			// Only visibility is checked here, but selectByVisibleText also requires the select to
			// be enabled. A disabled select is left unchanged with no report.
			if (elt.isDisplayed()) {
				selectByVisibleText(test, eltLocator, text);
			} else {
				test.getReporter().fail(
						"Select element " + (eltLocator != null ? eltLocator.toString() : "null") + " is not displayed");
			}
		} else {
			test.getReporter().fail(
					"Select element " + (eltLocator != null ? eltLocator.toString() : "null") + " does not exist");
		}
	}

	/**
	 * Select drop-down list option by it's value
	 * 
	 * @param test
	 *            Object main test
	 * @param eltLocator
	 *            Targeted drop-down locate location, can be created from
	 *            dom identifier id, class, name, xpath or css
	 * @param value
	 *            the value to select
	 * 
	 */
	@Deprecated 
	public static void fillSelectByValue(SeleniumSEPTest test, By eltLocator, String value) {
		WebElement elt = CheckUtils.getElement(test, eltLocator);
		if (elt != null) {
			// Only visibility is checked here, while selectByValue also requires the select to be
			// enabled. A disabled select is left unchanged with no report.
			if (elt.isDisplayed()) {
				selectByValue(test, eltLocator, value);
			} else {
				test.getReporter().fail(
						"Select element " + (eltLocator != null ? eltLocator.toString() : "null") + " is not displayed");
			}
		} else {
			test.getReporter().fail(
					"Select element " + (eltLocator != null ? eltLocator.toString() : "null") + " does not exist");
		}
	}

}
