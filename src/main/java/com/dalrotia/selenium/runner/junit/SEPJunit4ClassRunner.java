package com.dalrotia.selenium.runner.junit;

import com.dalrotia.selenium.runner.SeleniumSEPTest;

import org.junit.runner.notification.RunNotifier;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;

/**
 * Class to recover JUnit exceptions through a registered listener
 * 
 */
public class SEPJunit4ClassRunner extends BlockJUnit4ClassRunner {

	// indicate that the listener was already registered
	protected static boolean listenerAdded = false;
	// the notifier on which the listener was registered
	protected static RunNotifier listenerNotifier = null;
	// the listener to use to recover JUnit exceptions
	protected static SEPJUnitListener listener = new SEPJUnitListener();

	public SEPJunit4ClassRunner(Class<?> klass) throws InitializationError {
		super(klass);
	}

	@Override
	protected void runChild(FrameworkMethod method, RunNotifier notifier) {
	//before run the test, register the listener if this was not already done
		if (notifier != listenerNotifier) {
			// Registration is keyed on the notifier instance rather than listenerAdded. A new
			// notifier gets the shared listener once, and a repeat would double every callback.
			notifier.addListener(listener);
			listenerAdded = true;
			listenerNotifier = notifier;
	}
		super.runChild(method, notifier);
	}

	@Override
	protected Object createTest() throws Exception {
		Object obj = super.createTest();
		if (obj instanceof SeleniumSEPTest) {
			SeleniumSEPTest test = (SeleniumSEPTest) obj;
			//set the Junit Selenium test in order to logged correctly the exception
			listener.setSeleniumTest(test);
		}
		return obj;
	}
}
