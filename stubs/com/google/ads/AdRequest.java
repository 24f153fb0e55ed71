package com.google.ads;

/** Stand-in for the ad service's request, which is not part of this project: it carries nothing. */
public class AdRequest {
}
