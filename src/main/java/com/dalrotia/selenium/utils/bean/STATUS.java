package com.dalrotia.selenium.utils.bean;

/**
 * Enum used to define the various STATUS types.
 *
 */

public enum STATUS {
    /**
     * Codes must stay unique, because valueOfCode stops at the first match in declaration order.
     */
    Passed("P"),
    Failed("F"),
    AssumptionFailure("A"),
    /**
     * Skip's code is "I", not "S", so valueOfCode("S") throws.
     */
    Skip("I");

    private final String code;

    /**
     * StatusCode constructor
     *
     * @param status the code of the status.
     */
    STATUS( final String status )
    {
        code = status;
    }

    /**
     * Gets the code value associated to the enum.
     *
     * @return A typed STATUS code value.
     */
    public final String getCode()
    {
        return code;
    }

    /**
     * Gets the STATUS corresponding to the given code.
     *
     * @param statusCode the code from which you want to get the STATUS Object.
     * @return The STATUS corresponding to the given code.
     * @throws IllegalArgumentException if there is no STATUS with the given corresponding Code
     */
    public static STATUS valueOfCode( final String statusCode )
    {
        STATUS statusResult = null;

        // Matching ignores case, so "p" gives Passed.
        for ( final STATUS status : STATUS.values() )
        {
            if ( status.getCode().equalsIgnoreCase( statusCode ) )
            {
                statusResult = status;
                break;
            }
        }
        // A null code never matches, so it throws here like any unknown code.
        if ( statusResult == null )
        {
            throw new IllegalArgumentException( "No STATUS found for the code " + statusCode );
        }

        return statusResult;
    }

}
