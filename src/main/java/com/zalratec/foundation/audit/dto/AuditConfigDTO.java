/*
 * Carries one named audit configuration entry with its value, the value's data type and an enabled
 * flag.
 */
package com.zalratec.foundation.audit.dto;

import com.zalratec.foundation.audit.constants.ConfigDataType;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class AuditConfigDTO {
    private Long id;

    private String name;

    private String value;

    private ConfigDataType dataType;

    private boolean enabled;
}
