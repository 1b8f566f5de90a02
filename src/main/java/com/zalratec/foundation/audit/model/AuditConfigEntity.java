/*
 * Persists audit configuration entries in the audit_config table, with the data type stored as its
 * enum name rather than its position, and the id assigned by the database on insert.
 */
package com.zalratec.foundation.audit.model;

import com.zalratec.foundation.audit.constants.ConfigDataType;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * This class represents an audit configuration entry, looked up by name.
 */
@Entity
@Table(name = "audit_config")
@Data
@NoArgsConstructor
public class AuditConfigEntity {

    /**
     * AuditConfigMapper leaves the id out when it maps a DTO to an entity, so a new row always
     * gets the value the database generates.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @Column(name = "name")
    private String name;

    @Column(name = "value")
    private String value;

    @Enumerated(EnumType.STRING)
    @Column(name = "data_type")
    private ConfigDataType dataType;

    /**
     * Being a primitive, it is saved as false for any entry built without setting it.
     */
    @Column(name = "enabled")
    private boolean enabled;
}
