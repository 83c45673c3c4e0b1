#!/usr/bin/env bash
# Starts the web add-on on localhost:9000 with the stand-ins: lays out the server's files, starts the
# LDAP sync servlet's stand-in on localhost:8080, then runs Ninja (the SOAP SDK stand-in runs inside
# it). Extra arguments go to java, e.g. -Dmode=test.
set -e
cd "$(dirname "$0")/.."
bash stubs/server/layout.sh
mvn -B -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java -cp target/classes ldapsync.LdapSyncServlet 8080 &
trap "kill $!" EXIT
java --add-opens java.base/java.lang=ALL-UNNAMED "$@" -cp "target/classes:$(cat target/classpath.txt)" ninja.standalone.NinjaJetty
