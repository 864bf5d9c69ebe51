package com.dalrotia.selenium.utils.annotations.references;

/**
 * Enum with the possible types of references
 */


public enum ReferenceTypeList {
	/**
	 * These constants carry no separate code; each one is identified only by its name.
	 */
	CR, //CR reference
	Non_Reg, //Non Regression Reference
	PTR, //PTR Reference
	Sanity, //Sanity Reference
	Unitary; //Unitary Reference
}
