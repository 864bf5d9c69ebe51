/*
 * Wait condition on whether a locator finds an element: with positiveCondition true it holds when
 * the element is present, and with false when it is absent.
 */
package com.dalrotia.selenium.utils.condition;

import org.openqa.selenium.By;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.support.ui.ExpectedCondition;

public class WaitElementCondition implements ExpectedCondition<Boolean> {
    
    protected By eltLocator;
    
    protected boolean positiveCondition;
    
    public WaitElementCondition( By eltLocator, boolean positiveCondition ) {
        this.eltLocator = eltLocator;
        this.positiveCondition = positiveCondition;
    }
    
    @Override
    public Boolean apply( WebDriver webDriver )
    {
        boolean validCondition = false;
        
        // findElement throws NoSuchElementException when nothing matches, so the catch handles the
        // absent case; for example, positiveCondition false with no element gives true.
        try {
            webDriver.findElement(eltLocator);
            validCondition = positiveCondition;
        } catch (NoSuchElementException ex ) {
            validCondition = !positiveCondition;
        }
        
        return validCondition;
    }
}
