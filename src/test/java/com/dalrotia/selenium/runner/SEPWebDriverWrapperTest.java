/*
 * Checks that SEPWebDriverWrapper rewrites the URLs it opens by get and navigate().to and leaves
 * javascript: URLs untouched. Two dynamic proxies record the first argument of every call in the
 * order the calls are made.
 */
package com.dalrotia.selenium.runner;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.openqa.selenium.WebDriver;

public class SEPWebDriverWrapperTest {

	@Test
	public void urlParametersAreAddedOrReplacedInThePagesOpened() {
		final List<String> opened = new ArrayList<String>();
		WebDriver.Navigation navigation = (WebDriver.Navigation) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { WebDriver.Navigation.class }, (proxy, method, args) -> opened.add((String) args[0]));
		WebDriver driver = (WebDriver) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { WebDriver.class },
				(proxy, method, args) -> method.getName().equals("navigate") ? navigation : opened.add((String) args[0]));
		SeleniumParameters parameters = new SeleniumParameters();
		parameters.setUrlParamsToBeAdded(new String[] { "lang=fr", "debug=1" });
		SEPWebDriverWrapper wrapper = new SEPWebDriverWrapper(driver, parameters);

		wrapper.get("http://app.test/page?lang=en&x=2#top");
		wrapper.navigate().to("http://app.test/page");
		wrapper.navigate().to("javascript:document.getElementById('overridelink').click();");
		// lang=en is replaced in place, x=2 is kept, debug=1 is appended with & as the query
		// already has ?, and #top is split off first and put back at the end.
		assertEquals("http://app.test/page?lang=fr&x=2&debug=1#top", opened.get(0));
		// With no query, lang=fr is appended after ? and debug=1 after &.
		assertEquals("http://app.test/page?lang=fr&debug=1", opened.get(1));
		assertEquals("javascript:document.getElementById('overridelink').click();", opened.get(2));
	}
}
