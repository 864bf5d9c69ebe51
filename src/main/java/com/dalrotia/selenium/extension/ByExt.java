/*
 * Adds By locators that find elements by matching an image file or on-screen text, delegating to
 * WebElementSikuli instead of the page DOM. The static factories reject a null argument and build
 * the matching locator, turning a path into a File. Only findElement does a search; the
 * SearchContext passed in is ignored, and the match is made against the whole screen.
 */
package com.dalrotia.selenium.extension;

import java.io.File;
import java.util.List;

import org.openqa.selenium.By;
import org.openqa.selenium.Point;
import org.openqa.selenium.SearchContext;
import org.openqa.selenium.WebElement;

public abstract class ByExt extends By {
  
  public static By image(String imagePath) {
    if (imagePath == null) {
      throw new IllegalArgumentException("Cannot find elements with a null imagePath attribute.");
    }
    // Similarity and offset stay null here, and WebElementSikuli then applies neither to the
    // pattern.
    return new ByImage(new File(imagePath));
  }

  public static By image(String imagePath, Float similarity) {
    if (imagePath == null) {
      throw new IllegalArgumentException("Cannot find elements with a null imagePath attribute.");
    }
    return new ByImage(new File(imagePath), similarity);
  }

  public static By image(String imagePath, Float similarity, Point offset) {
    if (imagePath == null) {
      throw new IllegalArgumentException("Cannot find elements with a null imagePath attribute.");
    }
    return new ByImage(new File(imagePath), similarity, offset);
  }

  public static By imageText(String text) {
    if (text == null) {
      throw new IllegalArgumentException("Cannot find elements with a null text attribute.");
    }
    return new ByImageText(text);
  }

  public static class ByImage extends By {
    private File imagePath = null;
    private Float similarity = null;
    private Point offset = null;

    public ByImage(File imagePath) {
      this.imagePath = imagePath;
    }

    public ByImage(File imagePath, Float similarity) {
      this(imagePath);
      this.similarity = similarity;
    }

    public ByImage(File imagePath, Float similarity, Point offset) {
      this(imagePath, similarity);
      this.offset = offset;
    }

    @Override
    public List<WebElement> findElements(SearchContext context) {
      return null;
    }

    @Override
    public WebElement findElement(SearchContext context) {
      // A missing image file, or no match within the wait timeout, throws NoSuchElementException
      // instead of returning null.
      return WebElementSikuli.searchElement(imagePath, similarity, offset);
    }

    @Override
    public String toString() {
      // Unset similarity or offset prints as "null".
      return "ByExt.ByImage : " + imagePath + " " + similarity + " " + offset;
    }

  }

  public static class ByImageText extends By {
    private String imageText = null;

    public ByImageText(String imageText) {
      this.imageText = imageText;
    }

    @Override
    public List<WebElement> findElements(SearchContext context) {
      return null;
    }

    @Override
    public WebElement findElement(SearchContext context) {
      // Empty text throws NoSuchElementException at search time; null was already rejected by
      // imageText.
      return WebElementSikuli.searchElement(imageText);
    }

    @Override
    public String toString() {
      return "ByExt.ByImageText : " + imageText;
    }

  }
}
