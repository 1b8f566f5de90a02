/*
 * Outcome states a step can report, beyond plain success or failure.
 */
package com.zalratec.foundation.audit.constants;

public enum Status {SUCCESS, FAILURE, PAUSED, HALTED}
