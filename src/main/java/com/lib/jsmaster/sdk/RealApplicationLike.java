package com.lib.jsmaster.sdk;

/**
 * The application-like that YSDK's application start loads by the name JSMasterApplication
 * gives. The channel needs nothing of it beyond being created.
 */
public class RealApplicationLike {
}
