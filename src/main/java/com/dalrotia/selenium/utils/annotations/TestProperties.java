package com.dalrotia.selenium.utils.annotations;

import com.dalrotia.selenium.utils.annotations.customers.CustomerList;
import com.dalrotia.selenium.utils.annotations.products.ProductList;
import com.dalrotia.selenium.utils.annotations.references.ReferenceTypeList;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation to specify the properties of a test
 */
@Documented
@Retention(value = RetentionPolicy.RUNTIME)
public @interface TestProperties {
	/** QC test name */
	String qcTestName();
	/** Product to be used */
	ProductList product();
	/** Customer the test belongs to */
	CustomerList customer();
	/** Site code to be used if a site code is imposed by the test requirements */
	String siteCode();
	/** Priority of the test */
	int priority();
	/** Reference type the test is capable to run on */
	ReferenceTypeList referenceType();
	/** Number of references the test requires */
	int referenceNumber();
	/** Specifies whether the test creates a PNR as part of its execution */
	boolean createsPNR();
}
