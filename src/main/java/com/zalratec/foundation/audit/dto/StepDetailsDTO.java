/*
 * Records one processing step's result on top of the shared audit base fields: batch and row
 * counts, quality scores, node and source version, status and timing.
 */
package com.zalratec.foundation.audit.dto;

import com.zalratec.foundation.audit.constants.Status;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class StepDetailsDTO extends AbstractAuditBaseDTO {

    /**
     * The numeric fields are primitives, so an omitted count or time reads as 0 rather than null.
     */
    private long batchNumber = 0l;

    private long rowsProcessed = 0l;

    private long rowsInserted = 0l;

    private long rowsUpdated = 0l;

    private long rowsDeleted = 0l;

    @NotEmpty
    private String nodeId;
    private float technicalQuality = 0f;

    private float businessQuality = 0f;

    @NotEmpty
    private String sourceVersion;
    @NotNull
    private Status status;

    private long startTime;

    private long endTime;
}
