/*
 * Names the kinds of operation an audit event can report.
 */
package com.zalratec.foundation.audit.constants;

public enum Action {
    CREATED,
    DELETED,
    UPDATED,
    LINKED,
    READ
}
