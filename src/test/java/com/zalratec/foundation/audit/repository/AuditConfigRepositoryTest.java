/*
 * Saves two configuration entries under one random name, one mapped from an enabled DTO and one
 * built directly and left disabled, then checks that findByName returns both, findEnabledByName
 * only the enabled one, and an unknown name nothing.
 */
package com.zalratec.foundation.audit.repository;

import static org.assertj.core.api.Assertions.assertThat;

import com.zalratec.foundation.audit.constants.ConfigDataType;
import com.zalratec.foundation.audit.dto.AuditConfigDTO;
import com.zalratec.foundation.audit.mapper.AuditConfigMapper;
import com.zalratec.foundation.audit.mapper.AuditConfigMapperImpl;
import com.zalratec.foundation.audit.model.AuditConfigEntity;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.jdbc.AutoConfigureTestDatabase;
import org.springframework.boot.test.autoconfigure.jdbc.AutoConfigureTestDatabase.Replace;
import org.springframework.boot.test.autoconfigure.orm.jpa.DataJpaTest;

/**
 * Runs against the configured PostgreSQL database; each test rolls back.
 */
@DataJpaTest
@AutoConfigureTestDatabase(replace = Replace.NONE)
class AuditConfigRepositoryTest {

  @Autowired
  private AuditConfigRepository repository;

  private final AuditConfigMapper mapper = new AuditConfigMapperImpl();

  @Test
  void looksUpEntriesByName() {
    // The random suffix keeps these rows apart from any others with a similar name in the
    // database.
    String name = "retention-days-" + UUID.randomUUID();
    AuditConfigDTO enabled = new AuditConfigDTO();
    // The mapper drops this id, so the saved row gets a database-generated one instead of -1.
    enabled.setId(-1L);
    enabled.setName(name);
    enabled.setValue("30");
    enabled.setDataType(ConfigDataType.NUMBER);
    enabled.setEnabled(true);
    AuditConfigEntity savedEnabled = repository.save(mapper.toEntity(enabled));
    // enabled is never set, so this entry stays disabled.
    AuditConfigEntity disabled = new AuditConfigEntity();
    disabled.setName(name);
    disabled.setValue("7");
    disabled.setDataType(ConfigDataType.NUMBER);
    repository.save(disabled);

    assertThat(repository.findByName(name)).extracting(AuditConfigEntity::getValue)
        .containsExactlyInAnyOrder("30", "7");
    // Copying in the generated id makes the DTO equal to the one mapped back from the stored
    // enabled entry.
    enabled.setId(savedEnabled.getId());
    assertThat(repository.findEnabledByName(name).map(mapper::toDTO)).contains(enabled);
    assertThat(savedEnabled.getId()).isPositive();
    assertThat(repository.findByName("no-" + name)).isEmpty();
    assertThat(repository.findEnabledByName("no-" + name)).isEmpty();
  }
}
