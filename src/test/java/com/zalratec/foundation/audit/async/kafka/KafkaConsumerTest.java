/*
 * Drives the audit consumer end to end: each test builds events with event(), publishes them as
 * JSON through send, then polls the database through count and awaitRows until the service has
 * written the expected rows. The AuditService bean is a spy, so saves run for real unless a test
 * stubs them, as the redelivery test does to make one save fail. All tests share one topic and
 * database, so every check filters by the random audit or entity id of its own events instead of
 * counting whole tables.
 */
package com.zalratec.foundation.audit.async.kafka;

import static com.zalratec.foundation.audit.model.AbstractAuditingBaseEntity.END_OF_WORLD_INSTANT;
import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.doThrow;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalratec.foundation.audit.constants.ErrorType;
import com.zalratec.foundation.audit.constants.Status;
import com.zalratec.foundation.audit.dto.AuditEventDTO;
import com.zalratec.foundation.audit.dto.ChangesDTO;
import com.zalratec.foundation.audit.dto.ErrorDTO;
import com.zalratec.foundation.audit.dto.FieldsDTO;
import com.zalratec.foundation.audit.dto.StepDetailsDTO;
import com.zalratec.foundation.audit.model.StepAuditEntity;
import com.zalratec.foundation.audit.repository.StepAuditRepository;
import com.zalratec.foundation.audit.service.AuditService;

import java.sql.Timestamp;
import java.time.Duration;
import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.kafka.clients.admin.AdminClient;
import org.apache.kafka.clients.admin.AdminClientConfig;
import org.apache.kafka.clients.consumer.OffsetAndMetadata;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.serialization.StringSerializer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.kafka.core.DefaultKafkaProducerFactory;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.context.EmbeddedKafka;
import org.springframework.kafka.test.utils.KafkaTestUtils;
import org.springframework.test.context.bean.override.mockito.MockitoSpyBean;
import org.springframework.transaction.CannotCreateTransactionException;

/**
 * Sends records to the consumer topic of the embedded broker and reads what the service stored in
 * PostgreSQL.
 */
@SpringBootTest
@EmbeddedKafka(partitions = 1, bootstrapServersProperty = "spring.kafka.bootstrap-servers",
    topics = {"${spring.kafka.consumer.topic.name}", "${spring.kafka.producer.topic.name}"})
@ExtendWith(OutputCaptureExtension.class)
class KafkaConsumerTest {

  // The end_date of a row that is still active, as a SQL timestamp so it can be bound into the
  // queries below.
  private static final Timestamp ACTIVE = Timestamp.from(END_OF_WORLD_INSTANT);

  @Autowired
  private EmbeddedKafkaBroker broker;

  @Autowired
  private JdbcTemplate jdbc;

  @Autowired
  private StepAuditRepository stepAuditRepository;

  @MockitoSpyBean
  private AuditService auditService;

  @Value("${spring.kafka.consumer.topic.name}")
  private String topic;

  // Used to read the offsets that the listener's group has committed.
  @Value("${spring.kafka.consumer.group-id}")
  private String groupId;

  /**
   * A complete event with a new audit id and entity id.
   */
  static AuditEventDTO event() {
    AuditEventDTO event = new AuditEventDTO();
    // Each call draws fresh audit and entity ids, so events from different tests or calls never
    // match each other's queries, while all other fields are fixed and reused by
    // KafkaProducerTest.
    event.setAuditId(UUID.randomUUID().toString());
    event.setEntityId("orders-" + UUID.randomUUID());
    event.setEntityType("PRODUCER");
    event.setUserId("jdoe");
    event.setProducerId("crm-export");
    event.setStep("INGESTION");
    event.setAction("CREATED");
    event.setEventTime(1797000000000L);
    event.setCorrelationId("corr-42");
    StepDetailsDTO stepDetails = new StepDetailsDTO();
    stepDetails.setNodeId("node-1");
    stepDetails.setSourceVersion("v3");
    stepDetails.setStatus(Status.SUCCESS);
    stepDetails.setBatchNumber(7);
    stepDetails.setRowsProcessed(120);
    // Ten seconds, 10000 ms, before the end time set next.
    stepDetails.setStartTime(1796999990000L);
    stepDetails.setEndTime(1797000000000L);
    event.setStepDetails(stepDetails);
    event.setError(new ErrorDTO(ErrorType.FUNCTIONAL, "2 rows rejected"));
    ChangesDTO status = new ChangesDTO();
    status.setTableName("orders");
    status.setAttribute("status");
    status.setOldValue("NEW");
    status.setNewValue("SHIPPED");
    // This change has no old value, so its oldValue stays null; together with the status change it
    // gives the two field_audit rows the tests expect per save.
    ChangesDTO amount = new ChangesDTO();
    amount.setTableName("orders");
    amount.setAttribute("amount");
    amount.setNewValue("12.50");
    event.setFields(new FieldsDTO("rules-9", List.of(status, amount)));
    return event;
  }

  private long send(String key, Object value) throws Exception {
    // A null value is sent as a record with no payload, which the bad-null case depends on.
    String json = value == null ? null : new ObjectMapper().writeValueAsString(value);
    KafkaTemplate<String, String> template = new KafkaTemplate<>(new DefaultKafkaProducerFactory<>(
        KafkaTestUtils.producerProps(broker), new StringSerializer(), new StringSerializer()));
    // Blocks until the broker acknowledges the record and returns its offset, so a test knows
    // which offset the consumer has to commit past.
    return template.send(topic, key, json).get().getRecordMetadata().offset();
  }

  private int count(String sql, Object... args) {
    // The argument is the rest of the query after FROM, such as a table name with a WHERE clause,
    // and args are bound to its placeholders.
    return jdbc.queryForObject("SELECT count(*) FROM " + sql, Integer.class, args);
  }

  private void awaitRows(String table, UUID auditId, int rows) {
    // Polls for up to 30 seconds until the count equals rows exactly, not merely reaches it.
    await().atMost(Duration.ofSeconds(30))
        .until(() -> count(table + " WHERE audit_id = ?", auditId) == rows);
  }

  @Test
  void storesEventLinkedToItsAuditRowAndAcknowledgesIt() throws Exception {
    AuditEventDTO event = event();
    UUID auditId = UUID.fromString(event.getAuditId());
    // The event has no eventId set, so the event_id 'evt-1' checked below can only come from this
    // record key.
    long offset = send("evt-1", event);

    await().atMost(Duration.ofSeconds(30))
        .until(() -> count("audit WHERE id = ?", auditId) == 1);
    assertThat(count("audit WHERE id = ? AND event_id = 'evt-1' AND end_date = ?", auditId, ACTIVE))
        .isEqualTo(1);
    assertThat(count("step_audit WHERE audit_id = ? AND status = 'SUCCESS' AND node_id = 'node-1'",
        auditId)).isEqualTo(1);
    assertThat(count("errors WHERE audit_id = ? AND type = 'FUNCTIONAL'", auditId)).isEqualTo(1);
    // One row per change in the event's fields, here status and amount.
    assertThat(count("field_audit WHERE audit_id = ? AND rule_set_id = 'rules-9'", auditId))
        .isEqualTo(2);

    try (AdminClient admin = AdminClient.create(
        Map.of(AdminClientConfig.BOOTSTRAP_SERVERS_CONFIG, broker.getBrokersAsString()))) {
      await().atMost(Duration.ofSeconds(30)).until(() -> {
        OffsetAndMetadata committed = admin.listConsumerGroupOffsets(groupId)
            .partitionsToOffsetAndMetadata().get().get(new TopicPartition(topic, 0));
        // A committed offset names the next record to read, so any value above the sent offset
        // shows this record was acknowledged.
        return committed != null && committed.offset() > offset;
      });
    }
  }

  @Test
  void redeliversAnEventWhoseSaveFailed() throws Exception {
    AuditEventDTO event = event();
    // The first save of this event fails and later ones run the real method; the null check keeps
    // the matcher from failing when it sees a null argument.
    doThrow(new CannotCreateTransactionException("database unavailable")).doCallRealMethod()
        .when(auditService)
        .save(argThat(e -> e != null && event.getAuditId().equals(e.getAuditId())));
    send("evt-1", event);
    // A second event with its own audit id follows, which the stub never matches.
    send("evt-2", event());

    // An audit row for the first event can only appear if its record is consumed again after the
    // failed save.
    await().atMost(Duration.ofSeconds(30))
        .until(() -> count("audit WHERE id = ?", UUID.fromString(event.getAuditId())) == 1);
  }

  @Test
  void newerEventClosesTheActiveRowsWithTheSameHash() throws Exception {
    AuditEventDTO event = event();
    UUID auditId = UUID.fromString(event.getAuditId());
    send("evt-1", event);
    // Two field rows show the first save is complete before the same event is sent again.
    awaitRows("field_audit", auditId, 2);

    // Taken before the resend, so rows closed by it must end after this instant and before the
    // database's now().
    Instant secondSave = Instant.now();
    send("evt-1", event);
    // Four field rows, two from each save.
    awaitRows("field_audit", auditId, 4);

    for (String table : List.of("step_audit", "errors", "field_audit")) {
      int rows = count(table + " WHERE audit_id = ?", auditId);
      // Each save writes one copy, so half the rows stay active and half are closed: step_audit
      // has 2 rows, 1 and 1, and field_audit has 4 rows, 2 and 2.
      assertThat(count(table + " WHERE audit_id = ? AND end_date = ?", auditId, ACTIVE))
          .as(table).isEqualTo(rows / 2);
      assertThat(count(table + " WHERE audit_id = ? AND end_date BETWEEN ? AND now()", auditId,
          Timestamp.from(secondSave))).as(table).isEqualTo(rows / 2);
    }
    // However often the event is saved, the audit table keeps one active row for the audit id.
    assertThat(count("audit WHERE id = ? AND end_date = ?", auditId, ACTIVE)).isEqualTo(1);

    String hash = jdbc.queryForObject("SELECT hash FROM step_audit WHERE audit_id = ? LIMIT 1",
        String.class, auditId);
    // Both step rows share one hash because both saves carried the same step details, while
    // findActiveByHash keeps only the row whose end date is still the active value.
    assertThat(stepAuditRepository.findByHash(hash)).hasSize(2);
    List<StepAuditEntity> active = stepAuditRepository.findActiveByHash(hash);
    assertThat(active).hasSize(1);
    // The row left active is the newer one, which has the highest id.
    assertThat(active.get(0).getId()).isEqualTo(jdbc.queryForObject(
        "SELECT max(id) FROM step_audit WHERE audit_id = ?", Long.class, auditId));

    // Another status gives another step hash, so the step rows before it stay active.
    event.getStepDetails().setStatus(Status.FAILURE);
    send("evt-1", event);
    // Three step rows: the first closed, the second still active since the FAILURE row has another
    // hash, and the new FAILURE row.
    awaitRows("step_audit", auditId, 3);
    assertThat(count("step_audit WHERE audit_id = ? AND end_date = ?", auditId, ACTIVE)).isEqualTo(2);
  }

  @Test
  void skipsBadRecordsAndGoesOn(CapturedOutput output) throws Exception {
    // Five records that must not be stored, followed by one good event.
    AuditEventDTO unknownStep = event();
    unknownStep.setStep("BREWING");
    AuditEventDTO unknownAction = event();
    unknownAction.setAction("SHOUTED");
    AuditEventDTO malformedAuditId = event();
    malformedAuditId.setAuditId("not-a-uuid");
    AuditEventDTO good = event();

    // Plain text cannot be read as JSON, so the deserializer fails on it.
    send("bad-json", "this is not an audit event");
    send("bad-null", null);
    send("bad-step", unknownStep);
    send("bad-action", unknownAction);
    send("bad-id", malformedAuditId);
    // Sent last on the single partition, so once it is stored every bad record before it has been
    // handled and the zero counts below can no longer change.
    send("evt-good", good);

    await().atMost(Duration.ofSeconds(30))
        .until(() -> count("audit WHERE id = ?", UUID.fromString(good.getAuditId())) == 1);
    // The malformed audit id cannot be turned into a UUID for a lookup, so these events are found
    // by entity id instead.
    assertThat(count("audit WHERE entity_id IN (?, ?, ?)", unknownStep.getEntityId(),
        unknownAction.getEntityId(), malformedAuditId.getEntityId())).isZero();
    assertThat(count("step_audit WHERE audit_id IN (?, ?)",
        UUID.fromString(unknownStep.getAuditId()), UUID.fromString(unknownAction.getAuditId())))
        .isZero();
    assertThat(output).contains("Error deserializing AuditEvent from topic [" + topic + "]");
    // The listener's failures are retried; each bad record is logged by the error handler once.
    assertThat(output.toString().split("Error Occurred while consuming message"))
        .hasSizeGreaterThan(5);
    // Six pieces mean the phrase occurs five times, one for each bad record.
    assertThat(output.toString().split("exhausted for " + topic)).hasSize(6);
  }
}
