/*
 * Cuts images of page elements out of a browser screenshot, then finds and drives those elements
 * on screen through image locators. It also checks that an image absent from the screen is
 * reported as missing by both lookup paths.
 */
package com.dalrotia.selenium.scenarios;

import static org.junit.Assert.*;

import com.dalrotia.selenium.ScenarioSupport;
import com.dalrotia.selenium.extension.ByExt;
import com.dalrotia.selenium.runner.SeleniumSEPTestAdvanced;
import com.dalrotia.selenium.utils.CheckUtils;
import com.dalrotia.selenium.utils.WaitUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.Point;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebElement;

/** Finds and drives screen elements by image with SikuliX: the page must be shown on the display */
public class ScreenScenario extends SeleniumSEPTestAdvanced {

	/** Cuts the image of an element from a screenshot of the page */
	private String cut(String id) throws Exception {
		// The screenshot is cropped at the element's page location and size; getSubimage throws if
		// that rectangle runs past the edge of the screenshot.
		BufferedImage page = ImageIO.read(new ByteArrayInputStream(((TakesScreenshot) driver).getScreenshotAs(OutputType.BYTES)));
		WebElement element = driver.findElement(By.id(id));
		Point at = element.getLocation();
		File image = new File(getOutpuFolder(), id + ".png");
		ImageIO.write(page.getSubimage(at.getX(), at.getY(), element.getSize().getWidth(), element.getSize().getHeight()), "png", image);
		// The image locators below take this saved path.
		return image.getPath();
	}

	@Test
	public void findAndDriveByImage() throws Exception {
		driver.get(ScenarioSupport.page("sikuli.html"));
		WaitUtils.wait(1);
		String button = cut("go");
		String field = cut("field");
		File absent = new File(getOutpuFolder(), "absent.png");
		// Builds a 60 by 60 image of 6-pixel squares, alternating magenta and green. For i = 66, x
		// = 6 and y = 1 give a square sum of 1 + 0, which is odd, so that pixel is green.
		BufferedImage checkerboard = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 60 * 60; i++) {
			checkerboard.setRGB(i % 60, i / 60, ((i % 60) / 6 + (i / 60) / 6) % 2 == 0 ? 0xff00ff : 0x00ff00);
		}
		ImageIO.write(checkerboard, "png", absent);

		CheckUtils.getElement(this, ByExt.image(button)).click();
		assertEquals("clicked", driver.findElement(By.id("result")).getText());
		CheckUtils.getElement(this, ByExt.image(field, 0.8f)).sendKeys("typed by image");
		assertEquals("typed by image", driver.findElement(By.id("field")).getAttribute("value"));
		assertNotNull(CheckUtils.getElement(this, ByExt.imageText("Search me")));

		// CheckUtils.getElement returns null for the absent image, while the driver's own
		// findElement throws NoSuchElementException.
		assertNull(CheckUtils.getElement(this, ByExt.image(absent.getPath())));
		try {
			driver.findElement(ByExt.image(absent.getPath()));
			// fail throws AssertionError, which the NoSuchElementException catch does not take.
			fail("the image is not on the screen");
		} catch (NoSuchElementException e) {
			assertTrue(e.getMessage().startsWith("Unable to locate image element"));
		}
	}
}
