/*
 * Subclasses the PhantomJS driver so that each instance starts with the --ignore-ssl-errors=yes
 * command-line argument, either alone or merged with capabilities supplied by the caller.
 */
package com.dalrotia.selenium.drivers;

import org.openqa.selenium.Capabilities;
import org.openqa.selenium.phantomjs.PhantomJSDriver;
import org.openqa.selenium.remote.DesiredCapabilities;

/**
 * Wraps PhantomJS to ensure ignore-ssl-errors gets set by default.
 */
public class WrappedPhantomJSDriver extends PhantomJSDriver {

  public static Capabilities ignoreSslErrorsCapability() {
    DesiredCapabilities capabilities = new DesiredCapabilities();
    capabilities.setCapability("phantomjs.cli.args", new String[] {"--ignore-ssl-errors=yes"});
    return capabilities;
  }

  public WrappedPhantomJSDriver() {
    super(ignoreSslErrorsCapability());
  }

  public WrappedPhantomJSDriver(Capabilities desiredCapabilities) {
    // Later capabilities override earlier ones, so a caller value for "phantomjs.cli.args"
    // replaces the SSL flag rather than adding to it.
    super(new DesiredCapabilities(ignoreSslErrorsCapability(), desiredCapabilities));
  }

}
