// Development launcher, not part of the service: starts the real Apache Kafka broker (KRaft, one
// node) through spring-kafka-test's embedded broker on localhost:9092 and keeps it running until
// the process is stopped. Run it with stubs/kafka-broker.sh.

import org.springframework.kafka.test.EmbeddedKafkaKraftBroker;

public class KafkaBroker {

    public static void main(String[] args) throws Exception {
        // The KRaft broker ignores kafkaPorts, so the listener is set as a broker property.
        EmbeddedKafkaKraftBroker broker = new EmbeddedKafkaKraftBroker(1, 1);
        broker.brokerProperty("listeners", "EXTERNAL://localhost:9092,CONTROLLER://localhost:0");
        broker.afterPropertiesSet();
        System.out.println("Kafka broker listening on " + broker.getBrokersAsString());
        Thread.currentThread().join();
    }
}
