// Stand-in for the ad library's request: holds the test flag, asks for nothing.
package com.google.ads;

public class AdRequest
{
    boolean testing;

    public void setTesting(boolean testing)
    {
        this.testing = testing;
    }
}
