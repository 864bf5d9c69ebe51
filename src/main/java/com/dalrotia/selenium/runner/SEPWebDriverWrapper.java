package com.dalrotia.selenium.runner;

import java.net.URL;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

/**
 * Web driver wrapping the one of the test: it adds the URL parameters of the test (option -aup, KEY=VALUE)
 * to the pages it opens, and hands every other call to the wrapped driver.
 *
 */
public class SEPWebDriverWrapper implements WebDriver, JavascriptExecutor, TakesScreenshot {

	private WebDriver driver;
	private SeleniumParameters parameters;

	public SEPWebDriverWrapper(WebDriver driver, SeleniumParameters parameters) {
		this.driver = driver;
		this.parameters = parameters;
	}

	/**
	 * Adds the URL parameters to be added to the given URL, replacing the value of a parameter already there
	 * @param url the URL to open
	 * @return the URL with the parameters
	 */
	protected String addUrlParams(String url) {
		String[] urlParams = parameters.getUrlParamsToBeAdded();
		if (urlParams == null || url == null || url.startsWith("javascript:")) {
			return url;
		}
		String fragment = "";
		if (url.contains("#")) {
			fragment = url.substring(url.indexOf('#'));
			url = url.substring(0, url.indexOf('#'));
		}
		for (String urlParam : urlParams) {
			String key = urlParam.split("=")[0];
			Matcher matcher = Pattern.compile("([?&])" + Pattern.quote(key) + "=[^&]*").matcher(url);
			if (matcher.find()) {
				url = matcher.replaceFirst("$1" + Matcher.quoteReplacement(urlParam));
			} else {
				url = url + (url.contains("?") ? "&" : "?") + urlParam;
			}
		}
		return url + fragment;
	}

	public void get(String url) {
		driver.get(addUrlParams(url));
	}

	public String getCurrentUrl() {
		return driver.getCurrentUrl();
	}

	public String getTitle() {
		return driver.getTitle();
	}

	public List<WebElement> findElements(By by) {
		return driver.findElements(by);
	}

	public WebElement findElement(By by) {
		return driver.findElement(by);
	}

	public String getPageSource() {
		return driver.getPageSource();
	}

	public void close() {
		driver.close();
	}

	public void quit() {
		driver.quit();
	}

	public Set<String> getWindowHandles() {
		return driver.getWindowHandles();
	}

	public String getWindowHandle() {
		return driver.getWindowHandle();
	}

	public TargetLocator switchTo() {
		return driver.switchTo();
	}

	public Navigation navigate() {
		final Navigation navigation = driver.navigate();
		return new Navigation() {
			public void back() {
				navigation.back();
			}

			public void forward() {
				navigation.forward();
			}

			public void to(String url) {
				navigation.to(addUrlParams(url));
			}

			public void to(URL url) {
				to(url.toString());
			}

			public void refresh() {
				navigation.refresh();
			}
		};
	}

	public Options manage() {
		return driver.manage();
	}

	public Object executeScript(String script, Object... args) {
		return ((JavascriptExecutor) driver).executeScript(script, args);
	}

	public Object executeAsyncScript(String script, Object... args) {
		return ((JavascriptExecutor) driver).executeAsyncScript(script, args);
	}

	public <X> X getScreenshotAs(OutputType<X> target) {
		return ((TakesScreenshot) driver).getScreenshotAs(target);
	}
}
