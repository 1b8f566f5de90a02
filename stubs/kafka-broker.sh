#!/usr/bin/env bash
# Starts the development Kafka broker of stubs/KafkaBroker.java on localhost:9092.
set -e
cd "$(dirname "$0")/.."
mvn -q -B dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/broker.classpath
exec java -cp "$(cat target/broker.classpath)" stubs/KafkaBroker.java
