/*
 * Per-field change record in the field_audit table, linked to an audit event through auditId. It
 * holds a table name, an attribute, old and new values and an optional rule set id. Keys come from
 * the field_audit_seq sequence under the generator name audit_id_generator.
 */
package com.zalratec.foundation.audit.model;

import com.zalratec.foundation.audit.mapper.Default;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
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
import lombok.ToString;

/**
 * This class represents a field audit entity, which is used to store information about changes to a field in the system.
 */
@Entity
@Table(name = "field_audit")
@SequenceGenerator(name = "audit_id_generator", sequenceName = "field_audit_seq")
@EqualsAndHashCode(callSuper = true)
@Data
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class FieldAuditEntity extends AbstractAuditingBaseEntity<Long> {

    @NotNull
    @Column(name = "audit_id")
    private UUID auditId;

    @NotEmpty
    @Column(name = "table_name")
    private String tableName;

    @NotEmpty
    @Column(name = "attribute")
    private String attribute;

    @Column(name = "old_value")
    private String oldValue;

    @Column(name = "new_value")
    private String newValue;

    @Column(name = "rule_set_id")
    private String ruleSetId;

    /**
     * The Lombok all-args constructor covers only the fields declared in this class. This
     * constructor sets the base id and start date instead.
     */
    @Default
    public FieldAuditEntity(Long id, Instant startDate) {
        super(id, startDate);
    }

    @Override
    protected String hashSourceString() {
        // Old and new values and the rule set id are left out. Repeated changes to the same
        // attribute under one audit therefore give the same string.
        return auditId + ":" + tableName + ":" + attribute;
    }
}
