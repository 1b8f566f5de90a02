package com.zalratec.foundation.audit.model;

import jakarta.persistence.Column;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.Id;
import jakarta.persistence.MappedSuperclass;

import java.nio.charset.StandardCharsets;
import java.time.Instant;

import lombok.Getter;
import lombok.NoArgsConstructor;

import org.springframework.util.DigestUtils;

/**
 * Base of every audited row. A row is active until its end date; a newer row with the same hash
 * ends it, so the hash is the key under which history is kept.
 */
@MappedSuperclass
@NoArgsConstructor
public abstract class AbstractAuditingBaseEntity<ID> {

    /**
     * End date of an active row.
     */
    public static final Instant END_OF_WORLD_INSTANT = Instant.parse("9999-12-31T23:59:59Z");

    /**
     * Each entity class defines the generator of this name: the id is either given or comes from
     * the database.
     */
    @Id
    @GeneratedValue(generator = "audit_id_generator")
    @Getter
    private ID id;

    /**
     * Set when the object is built, not when the row is inserted, unless the constructor gets a
     * date.
     */
    @Column(name = "start_date")
    private Instant startDate = Instant.now();

    @Column(name = "end_date")
    private Instant endDate = END_OF_WORLD_INSTANT;

    @Column(name = "hash")
    private String hash;

    protected AbstractAuditingBaseEntity(ID id) {
        // No start date, so the row starts now.
        this(id, null);
    }

    /**
     * A null start date means now.
     */
    protected AbstractAuditingBaseEntity(ID id, Instant startDate) {
        this.id = id;
        if (startDate != null) {
            this.startDate = startDate;
        }
    }

    protected abstract String hashSourceString();

    /**
     * Digest of the hash source string; it is kept in the hash column when the row is saved.
     */
    public String getHash() {
        // Recomputed on each call and written into the field, so changes to the source fields show
        // in the hash that is saved next.
        hash = DigestUtils.md5DigestAsHex(hashSourceString().getBytes(StandardCharsets.UTF_8));
        return hash;
    }

    public void setInactive() {
        // From here the row no longer counts as active.
        endDate = Instant.now();
    }
}
