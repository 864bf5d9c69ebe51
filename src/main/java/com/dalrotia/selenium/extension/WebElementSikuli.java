package com.dalrotia.selenium.extension;

import java.io.File;
import java.util.List;

import org.openqa.selenium.By;
import org.openqa.selenium.Dimension;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.Point;
import org.openqa.selenium.WebElement;
import org.sikuli.script.FindFailed;
import org.sikuli.script.Pattern;
import org.sikuli.script.Screen;

/**
 * WebElement backed by a match on screen. Only click and sendKeys work; every other method throws.
 */
public class WebElementSikuli implements WebElement {
  /** Timeout to wait that could provide and image */
  private static double WAIT_TIMEOUT = 10.0D;

  /** Image Pattern to looking for on browser screen */
  private Pattern imagePattern = null;

  /** Text to looking for on browser screen */
  private String imageText = null;

  /**
   * Factory method that could return a web element using an image file
   * @param imageFile Image file to use to found
   * @param similarity similarity coef to use or null for default
   * @param offset to use to click in the element
   * @return WebElement to use for selenium actions
   */
  public static WebElement searchElement(File imageFile, Float similarity, Point offset) {
    if (imageFile != null && imageFile.exists()) {
      Pattern pattern = new Pattern(imageFile.getAbsolutePath());
      if (similarity != null) {
        pattern.similar(similarity);  
      }
      if (offset != null) {
        // Moves the click point this far from the centre of the match.
        pattern.targetOffset(offset.getX(), offset.getY());
      }
      Screen screen = new Screen();
      try {
        // Blocks until the pattern appears or the timeout passes. FindFailed becomes Selenium's
        // NoSuchElementException, so callers handle both locator kinds alike.
        screen.wait(pattern, WAIT_TIMEOUT);
        return new WebElementSikuli(pattern);
      } catch (FindFailed e) {
        throw new NoSuchElementException("Unable to locate image element " + pattern.toString());
      }
    }
    throw new NoSuchElementException("Unable to locate image element file is null or doesn't exist");
  }

  /**
   * Factory method that could return a web element using a text string
   * @param imageText Text to looking for
   * @return WebElement to use for selenium actions
   */
  public static WebElement searchElement(String imageText) {
    // An empty text is rejected like null.
    if (imageText != null && imageText.length() != 0) {
      Screen screen = new Screen();
      try {
        screen.wait(imageText, WAIT_TIMEOUT);
        return new WebElementSikuli(imageText);
      } catch (FindFailed e) {
        throw new NoSuchElementException("Unable to locate image text using text: '" + imageText + "'");
      }
    }
    throw new NoSuchElementException("Image text is null or doesn't exist");
  }

  public WebElementSikuli(Pattern imagePattern) {
    this.imagePattern = imagePattern;
  }

  public WebElementSikuli(String imageText) {
    this.imageText = imageText;
  }

  /**
   * The screen is searched again at click time, so the target must still be visible. The match
   * found by searchElement is not reused.
   */
  public void click() {
    Screen screen = new Screen();
    try {
      if (imagePattern != null) {
        screen.click(imagePattern);
      } else {
        screen.click(imageText);
      }
    } catch (FindFailed e) {
      throw new NoSuchElementException("Unable to click on image element " + ((imagePattern != null) ? imagePattern.toString() : imageText));
    }
  }

  public void submit() {
    notSupportedMethod("submit");
  }

  public void sendKeys(CharSequence... keysToSend) {
    Screen screen = new Screen();
    try {
      // All key sequences are joined into one string and typed on the target in a single call.
      String typeString = "";
      for (int i = 0; i < keysToSend.length; i++) {
        typeString += keysToSend[i].toString();
      }
      if (imagePattern != null) {
        screen.type(imagePattern, typeString);
      } else {
        screen.type(imageText, typeString);
      }
    } catch (FindFailed e) {
      throw new NoSuchElementException("Unable to send keys on image element " + ((imagePattern != null) ? imagePattern.toString() : imageText));
    }
  }

  public void clear() {
    notSupportedMethod("clear");
  }

  public String getTagName() {
    notSupportedMethod("getTagName");
    return null;
  }

  public String getAttribute(String name) {
    notSupportedMethod("getAttribute");
    return null;
  }

  public boolean isSelected() {
    notSupportedMethod("isSelected");
    return false;
  }

  public boolean isEnabled() {
    notSupportedMethod("isEnabled");
    return false;
  }

  public String getText() {
    notSupportedMethod("getText");
    return null;
  }

  public List<WebElement> findElements(By by) {
    notSupportedMethod("findElements");
    return null;
  }

  public WebElement findElement(By by) {
    notSupportedMethod("findElement");
    return null;
  }

  public boolean isDisplayed() {
    notSupportedMethod("isDisplayed");
    return false;
  }

  public Point getLocation() {
    notSupportedMethod("getLocation");
    return null;
  }

  public Dimension getSize() {
    notSupportedMethod("getSize");
    return null;
  }

  public String getCssValue(String propertyName) {
    notSupportedMethod("getCssValue");
    return null;
  }
  
  /**
   * Always throws, so the return statements after calls to it are never reached. They exist only
   * to satisfy the compiler.
   */
  private void notSupportedMethod(String methodName) {
    throw new RuntimeException("Method '" + methodName + "' not supported for element of class " + this.getClass().getSimpleName());
  }
}
