package com.zalratec.foundation.audit.dto;

import lombok.Data;

/**
 * Base of the audit DTOs; the start date is in epoch milliseconds.
 */
@Data
public abstract class AbstractAuditBaseDTO {
    /**
     * Equality in both subclasses covers these two fields, since they use callSuper.
     */
    private Long id;

    private Long startDate;
}
