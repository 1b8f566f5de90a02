/*
 * Persistent record of one audit event in the audit table, with validation constraints on its
 * required ids, enum classifiers, event time and correlation id. Its UUID key is not generated by
 * Hibernate: the Assigned generator leaves the caller to supply it through either constructor,
 * which pass it on to the base entity. The hashSourceString override joins the entity id, a
 * type-dependent secondary id, the type, the step and the action with colons.
 */
package com.zalratec.foundation.audit.model;

import com.zalratec.foundation.audit.constants.Action;
import com.zalratec.foundation.audit.constants.EntityType;
import com.zalratec.foundation.audit.constants.Step;
import com.zalratec.foundation.audit.mapper.Default;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Table;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.time.Instant;
import java.util.UUID;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.id.Assigned;

/**
 * This class represents an audit entity, which is used to store information about events that occur in the system.
 */
@Entity
@Table(name = "audit")
@GenericGenerator(name = "audit_id_generator", type = Assigned.class)
@EqualsAndHashCode(callSuper = true)
@Data
@NoArgsConstructor
@ToString
public class AuditEntity extends AbstractAuditingBaseEntity<UUID> {

    @Column(name = "event_id")
    private String eventId;

    @NotEmpty
    @Column(name = "entity_id")
    private String entityId;

    @NotNull
    @Enumerated(EnumType.STRING)
    @Column(name = "entity_type")
    private EntityType entityType;

    @NotEmpty
    @Column(name = "user_id")
    private String userId;

    @Column(name = "producer_id")
    private String producerId;

    @Column(name = "consumer_id")
    private String consumerId;

    @Column(name = "job_id")
    private String jobId;

    @Column(name = "pipeline_id")
    private String pipelineId;

    @NotNull
    @Enumerated(EnumType.STRING)
    private Step step;

    @NotNull
    @Enumerated(EnumType.STRING)
    private Action action;

    @NotNull
    @Column(name = "event_time")
    private Instant eventTime;

    @NotEmpty
    @Column(name = "correlation_id")
    private String correlationId;

    private String comment;

    /**
     * The id has to be set here or later, since the Assigned generator leaves key creation to the
     * application.
     */
    public AuditEntity(UUID id) {
        super(id);
    }

    @Default
    public AuditEntity(UUID id, Instant startDate) {
        super(id, startDate);
    }

    @Override
    protected String hashSourceString() {
        // A null entityId becomes an empty prefix. Null producer, consumer or event ids are
        // appended as the text null by string concatenation.
        String entityId = this.entityId == null ? "" : this.entityId;

        // Example: entity id 42, type PRODUCER and producer id p7 give
        // 42:p7:PRODUCER:<step>:<action>. Any type other than PRODUCER or CONSUMER uses eventId in
        // the second slot.
        if (entityType.equals(EntityType.PRODUCER)) {
            entityId += ":" + producerId;
        } else if (entityType.equals(EntityType.CONSUMER)) {
            entityId += ":" + consumerId;
        } else {
            entityId += ":" + eventId;
        }
        return entityId + ":" + entityType + ":" + step + ":" + action;
    }
}
