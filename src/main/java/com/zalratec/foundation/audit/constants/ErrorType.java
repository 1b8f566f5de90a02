/*
 * Three categories an error is filed under: functional, technical or system.
 */
package com.zalratec.foundation.audit.constants;

public enum ErrorType {FUNCTIONAL, TECHNICAL, SYSTEM}
