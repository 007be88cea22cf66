package com.bridevan.sdk.subData;

/**
 * A role submit the FD server accepted.
 */
public class SubmitResult {
}
