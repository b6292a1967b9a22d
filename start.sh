#!/bin/sh
# The start: builds the app, then runs it under Robolectric with the stand-in server, reading Unity's
# calls from standard input, one a line (see start/com/eltelio/wqds/UnityHost.java).
set -e
cd "$(dirname "$0")"
mvn -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/classpath.txt >&2
exec java -Drobolectric.usePreinstrumentedJars=false -Drobolectric.logging=stdout \
  -cp "target/test-classes:target/classes:target/monitor/classes.jar:$(cat target/classpath.txt)" \
  com.eltelio.wqds.UnityHost
