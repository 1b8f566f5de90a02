/*
 * Lists the thirteen processing stages, such as ingestion and quality, that an audit record can
 * name.
 */
package com.zalratec.foundation.audit.constants;

public enum Step {
    REGISTRATION, APPROVAL, MIGRATION, INGESTION, TRANSFORMATION, LOAD, RECONCILIATION,
    QUALITY, ANONYMIZATION, CATALOGUE, ATTRIBUTE, SCHEDULED, TOKENIZATION
}
