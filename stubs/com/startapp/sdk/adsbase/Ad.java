// Stand-in for the StartApp SDK, which no registry here serves: only the members the app calls.
package com.startapp.sdk.adsbase;

public class Ad {
}
