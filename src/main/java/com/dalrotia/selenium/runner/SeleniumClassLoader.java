package com.dalrotia.selenium.runner;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * System class loader which is a URLClassLoader, as SeleniumRunner.addURL needs on Java 9 and later:
 * start the JVM with -Djava.system.class.loader=com.dalrotia.selenium.runner.SeleniumClassLoader
 * and --add-opens java.base/java.net=ALL-UNNAMED
 */
public class SeleniumClassLoader extends URLClassLoader {

	public SeleniumClassLoader(ClassLoader parent) throws MalformedURLException {
		super(classPath(), parent.getParent());
	}

	private static URL[] classPath() throws MalformedURLException {
		String[] entries = System.getProperty("java.class.path").split(File.pathSeparator);
		URL[] urls = new URL[entries.length];
		for (int i = 0; i < entries.length; i++) {
			urls[i] = new File(entries[i]).toURI().toURL();
		}
		return urls;
	}
}
