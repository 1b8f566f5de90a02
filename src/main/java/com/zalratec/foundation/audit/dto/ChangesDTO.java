/*
 * Records one changed attribute of a table row with its old and new value, and inherits an id and
 * epoch-millisecond start date.
 */
package com.zalratec.foundation.audit.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class ChangesDTO extends AbstractAuditBaseDTO {
    private String tableName;

    private String attribute;

    private String oldValue;

    private String newValue;
}
