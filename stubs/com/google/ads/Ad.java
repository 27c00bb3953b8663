/* Stand-in for the ads SDK, which no registry serves: called members only; it serves no ads. */
package com.google.ads;

public interface Ad
{
}
