/*
 * Declares an empty public class with no fields or methods.
 */
package com.dalrotia.selenium.utils.external;

public class GoldenEye {
}
