/*
 * Two roles, producer or consumer, that an audited entity may take.
 */
package com.zalratec.foundation.audit.constants;

public enum EntityType {PRODUCER, CONSUMER}
