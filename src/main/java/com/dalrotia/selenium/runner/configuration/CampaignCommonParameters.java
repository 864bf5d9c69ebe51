/*
 * Reads an optional campaign properties file named by the run parameters and spreads its entries.
 * The two data-driven keys go to the parameter object, and every other key goes, upper-cased, into
 * the shared default properties of PageFactory. The two overloads run the same steps and differ
 * only in where the parameters come from: a runner's field or a test's getter.
 */
package com.dalrotia.selenium.runner.configuration;

import com.dalrotia.selenium.common.PageFactory;
import com.dalrotia.selenium.runner.SeleniumRunner;
import com.dalrotia.selenium.runner.SeleniumSEPTest;
import com.dalrotia.selenium.utils.ConversionUtils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

public class CampaignCommonParameters {

	
	/**
	 * Load an additional campaign properties file if necessary
	 * @return - true if the parameters were loaded successfully. False otherwise.
	 * @param test a Selenium runner object
	 * @throws Exception if the method fails
	 */
	public static boolean loadCampaignParameters(SeleniumRunner test) throws Exception {
		
		// Becomes true only once the file is both opened and loaded. An open or read failure is
		// caught below and never thrown, so the caller only sees false.
		Boolean loadparameters = false;
		Properties tempProperties = new Properties();
		String campaignPropertiesFile = test.parameters.getCampaignPropertiesFile();
		
		// With no file configured, nothing is read or changed and false is returned.
		if(campaignPropertiesFile != null) {
			boolean resourceFound = false; 
			try {
				InputStream in = new FileInputStream(campaignPropertiesFile);
				resourceFound |= true;
				try {
					tempProperties.load(in);
				} finally {
					// Closing in finally releases the stream even when load throws.
					in.close();
				}
				loadparameters = true;
				
			} catch (Exception e) {
				resourceFound |= false;
			}
			if(!resourceFound){
				loadparameters = false;
			}
			
			// If the file could not be opened, tempProperties is still empty and this loop changes
			// nothing.
			Enumeration<Object> em = tempProperties.keys();
			while(em.hasMoreElements()) {
				String str = (String)em.nextElement();
				// Keys match case-insensitively: 'datadriven.file=cases.csv' sets the data-driven
				// file to 'cases.csv', while 'Server.Name=abc' lands in the defaults as
				// 'SERVER.NAME'.
				if (str.toUpperCase().equals("DATADRIVEN.TEST")) {
					test.parameters.setDataDrivenTest(ConversionUtils.cStringToBoolean(tempProperties.get(str).toString()));
				} else if (str.toUpperCase().equals("DATADRIVEN.FILE")) {
					test.parameters.setDataDrivenFile(tempProperties.get(str).toString());
				} else{
					PageFactory.getDefaultProperties().put(str.toUpperCase(), tempProperties.get(str));
				}
   
			}
		}
		
		return loadparameters;
	}
	
	/**
	 * Load an additional campaign properties file if necessary
	 * @param test a Selenium SEP object
	 * @return - true if the parameters were loaded successfully, false otherwise.
	 * @throws Exception if the method fails
	 */
	public static boolean loadCampaignParameters(SeleniumSEPTest test) throws Exception {
		
		// Same steps as the runner overload above, but reads and writes test.getParameters()
		// instead of the runner's parameters field.
		Boolean loadparameters = false;
		Properties tempProperties = new Properties();
		String campaignPropertiesFile = test.getParameters().getCampaignPropertiesFile();
		
		if(campaignPropertiesFile != null) {
			boolean resourceFound = false; 
			try {
				InputStream in = new FileInputStream(campaignPropertiesFile);
				resourceFound |= true;
				try {
					tempProperties.load(in);
				} finally {
					in.close();
				}
				loadparameters = true;
				
			} catch (Exception e) {
				resourceFound |= false;
			}
			if(!resourceFound){
				loadparameters = false;
			}
			
			Enumeration<Object> em = tempProperties.keys();
			while(em.hasMoreElements()) {
				String str = (String)em.nextElement();
				if (str.toUpperCase().equals("DATADRIVEN.TEST")) {
					test.getParameters().setDataDrivenTest(ConversionUtils.cStringToBoolean(tempProperties.get(str).toString()));
				} else if (str.toUpperCase().equals("DATADRIVEN.FILE")) {
					test.getParameters().setDataDrivenFile(tempProperties.get(str).toString());
				}else {
					PageFactory.getDefaultProperties().put(str.toUpperCase(), tempProperties.get(str));
					
				}

			}
		}
		return loadparameters;
	}
}
