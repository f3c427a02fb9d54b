// Stand-in for the ad library's request: asks for nothing.
package com.google.ads;

public class AdRequest
{
    public void setTesting(boolean testing)
    {
    }
}
