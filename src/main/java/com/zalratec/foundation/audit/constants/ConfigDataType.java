/*
 * Value kinds a configuration entry may hold, with SECRET distinct from STRING.
 */
package com.zalratec.foundation.audit.constants;

public enum ConfigDataType {STRING, NUMBER, BOOLEAN, SECRET}
