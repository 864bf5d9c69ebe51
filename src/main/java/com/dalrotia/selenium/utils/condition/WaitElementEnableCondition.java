/*
 * Wait condition on whether an element is enabled: with positiveCondition true it holds once the
 * located element is enabled, and with false once it is disabled, missing or stale.
 */
package com.dalrotia.selenium.utils.condition;

import org.openqa.selenium.By;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.StaleElementReferenceException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedCondition;

public class WaitElementEnableCondition implements ExpectedCondition<Boolean> {
    
    protected By eltLocator;
    
    protected boolean positiveCondition;
    
    public WaitElementEnableCondition( By eltLocator, boolean positiveCondition ) {
        this.eltLocator = eltLocator;
        this.positiveCondition = positiveCondition;
    }
    
    @Override
    public Boolean apply( WebDriver webDriver )
    {
        boolean validCondition = false;
        
        try {
            // The element is looked up again on every apply call, so each poll reads its current
            // state.
            WebElement elt = webDriver.findElement(eltLocator);
            
            if (positiveCondition) {
                validCondition = elt.isEnabled();
            } else {
                validCondition = !elt.isEnabled();
            }
            
        } catch (NoSuchElementException ex ) {
            // a missing element counts as not enabled
            validCondition = !positiveCondition;
        } catch (StaleElementReferenceException e) {
            // A stale reference, thrown when the element changes between find and isEnabled, is
            // treated like a missing one, so it satisfies only the negative condition.
            validCondition = !positiveCondition;
        }
        
        return validCondition;
    }
}
