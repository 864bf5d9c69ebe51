package com.dalrotia.selenium.utils.annotations.products;

/**
 * Enum with all the possible products
 * <li> It is used to identify the products that are subject of a data driven test.
 */

public enum ProductList {
	/**
	 * Constant names are the values cited in test annotations, so renaming or removing one breaks
	 * every test that cites it.
	 */
	AC,
	ACP,
	AeRE,
	AeTM,
	AmadeusOne,
	Amex,
	APP,
	ARD,
	ARIA,
	ARIA_TEMPLATE,
	CMTNG,
	DemoProduct, //insert here, the products that are covered in your refactored framework to be used as annotation parameter for your data driven test
	eSC,
	LH2,
	MERCI,
	NH_HOTEL,
	OPS,
	Rail_Agent_Track,
	RMS,
	SECO,
	SELL,
	SSCI,
	SPIN,
	SQMOB,
	SWA,
	WDS_AB,
	WDS_AEAGEN,
	WDS_AY,
	WDS_CX,
	WDS_JAL,
	WDS_LH,
	WDS_QF,
	WDS_SAS,
	WDS_SPANAIR,
	WDS_SV,
	WDS_TAM,
	WDS_Vaustralia,
	WQALufthansa;
}
