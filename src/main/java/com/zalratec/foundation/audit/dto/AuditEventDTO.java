package com.zalratec.foundation.audit.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * One audit event as it travels on Kafka; the event time is in epoch milliseconds, and step and
 * action are names of the Step and Action enums.
 */
@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class AuditEventDTO extends AbstractAuditBaseDTO {
    /**
     * Must parse as a UUID; an event with any other audit id is not stored.
     */
    private String auditId;

    private String eventId;

    private String entityId;

    private String entityType;

    private String userId;

    private String producerId;

    private String consumerId;

    private String jobId;

    private String pipelineId;

    /**
     * A name outside the enum gets the event skipped, not stored.
     */
    private String step;

    private String action;

    private Long eventTime;

    private String correlationId;

    private String comment;

    private ErrorDTO error;

    private StepDetailsDTO stepDetails;

    private FieldsDTO fields;
}
