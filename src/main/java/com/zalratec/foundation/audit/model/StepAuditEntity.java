/*
 * Maps one audit record per node and batch of a run to the step_audit table, with ids drawn from
 * the step_audit_seq sequence. The row counters and quality scores start at zero. The status,
 * audit id, node id, source version and start time must be set before validation. hashSourceString
 * joins the audit id, node id, status and batch number into one string.
 */
package com.zalratec.foundation.audit.model;

import com.zalratec.foundation.audit.constants.Status;
import com.zalratec.foundation.audit.mapper.Default;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.time.Instant;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "step_audit")
@SequenceGenerator(name = "audit_id_generator", sequenceName = "step_audit_seq")
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
public class StepAuditEntity extends AbstractAuditingBaseEntity<Long> {

  @NotNull
  @Column(name = "audit_id")
  private UUID auditId;

  @Column(name = "batch_number")
  private long batchNumber = 0;

  @Column(name = "rows_processed")
  private long rowsProcessed = 0;

  @Column(name = "rows_inserted")
  private long rowsInserted = 0;

  @Column(name = "rows_updated")
  private long rowsUpdated = 0;

  @Column(name = "rows_deleted")
  private long rowsDeleted = 0;

  @NotEmpty
  @Column(name = "node_id")
  private String nodeId;

  @Column(name = "technical_quality")
  private float technicalQuality = 0;

  @Column(name = "business_quality")
  private float businessQuality = 0;

  @NotEmpty
  @Column(name = "source_version")
  private String sourceVersion;

  /**
   * The enum is stored by constant name, so renaming a constant leaves existing rows unreadable.
   */
  @NotNull
  @Column(name = "status")
  @Enumerated(EnumType.STRING)
  private Status status;

  @NotNull
  @Column(name = "start_time")
  private Instant startTime;

  @Column(name = "end_time")
  private Instant endTime;

  /**
   * Passes only the id and start date to the base class; every other field keeps its default of
   * zero or null.
   */
  @Default
  public StepAuditEntity(Long id, Instant startDate) {
    super(id, startDate);
  }

  @Override
  protected String hashSourceString() {
    // For example, with batch 3 and node "n1" this gives "<auditId>:n1:<status>:3". A null field
    // appears as "null".
    return auditId + ":" + nodeId + ":" + status + ":" + batchNumber;
  }

}
