/*
 * Error record in the errors table, tied through its auditId column to an audit event's UUID and
 * classified by an ErrorType stored by name. Its Long key uses the generator name
 * audit_id_generator, which this class binds to the errors_seq sequence. The constructor hands the
 * id and start date to the base entity.
 */
package com.zalratec.foundation.audit.model;

import com.zalratec.foundation.audit.constants.ErrorType;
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

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * This class represents an errors entity, which is used to store information about errors that occur in the system.
 */
@Entity
@Table(name = "errors")
@SequenceGenerator(name = "audit_id_generator", sequenceName = "errors_seq")
@EqualsAndHashCode(callSuper = true)
@Data
@NoArgsConstructor
@ToString
public class ErrorsEntity extends AbstractAuditingBaseEntity<Long> {

    @NotNull
    @Column(name = "audit_id")
    private UUID auditId;

    @NotNull
    @Enumerated(EnumType.STRING)
    @Column(name = "type")
    private ErrorType errorType;

    @NotEmpty
    @Column(name = "error_details")
    private String errorDetails;

    @Default
    public ErrorsEntity(Long id, Instant startDate) {
        super(id, startDate);
    }

    @Override
    protected String hashSourceString() {
        // The source string uses only the audit id and error type, e.g. <uuid>:<type>. Two errors
        // of the same type for one audit therefore give the same string whatever their details.
        return auditId + ":" + errorType;
    }
}
